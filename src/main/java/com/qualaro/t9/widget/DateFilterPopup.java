/*
 * Shows a full-width popup of five date-range shortcuts plus a site field, and reports the pick
 * through OnFilterSelectedListener. The constructor highlights the shortcut that matches the
 * incoming type code. Tapping a shortcut records its type and label and dismisses. The dismiss
 * override then hands type, site text and label to the listener. Tapping the site field opens an
 * OptionPickerDialog built from items, and the chosen option is written into the field.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.ArrayList;

public class DateFilterPopup extends PopupWindow implements View.OnClickListener {
    private TextView todayLabel, weekLabel, monthLabel, yearLabel;
    private TextView yesterdayLabel;
    private final EditText searchInput;
    private final Context context;
    private View contentView;
    private OnFilterSelectedListener filterListener;
    private String selectedLabel;
    /**
     * Type codes 0 to 4 map to today, this week, this month, this year and yesterday, the same way
     * in the constructor switch and in onClick.
     */
    private int selectedType;
    private OptionPickerDialog itemPopup;
    private ArrayList<?> items;

    public DateFilterPopup(Context context, int type, OnFilterSelectedListener listener) {
        super(context);

        this.filterListener = listener;
        this.selectedType = type;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.date_view, null);
        todayLabel = (TextView) contentView.findViewById(R.id.tv_today);
        weekLabel = (TextView) contentView.findViewById(R.id.tv_week);
        monthLabel = (TextView) contentView.findViewById(R.id.tv_month);
        yearLabel = (TextView) contentView.findViewById(R.id.tv_year);
        searchInput = (EditText) contentView.findViewById(R.id.tbBsite);
        yesterdayLabel = (TextView) contentView.findViewById(R.id.tv_yesterday);
        todayLabel.setOnClickListener(this);
        weekLabel.setOnClickListener(this);
        monthLabel.setOnClickListener(this);
        yearLabel.setOnClickListener(this);
        yesterdayLabel.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        // Only the shortcut matching type is painted blue with white text. Any other code leaves
        // selectedLabel null and nothing highlighted.
        switch (type) {
            case 0:
                selectedLabel = "今天";
                todayLabel.setBackgroundResource(R.drawable.global_item_button_blue);
                todayLabel.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                selectedLabel = "本周";
                weekLabel.setBackgroundResource(R.drawable.global_item_button_blue);
                weekLabel.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                selectedLabel = "本月";
                monthLabel.setBackgroundResource(R.drawable.global_item_button_blue);
                monthLabel.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 3:
                selectedLabel = "本年";
                yearLabel.setBackgroundResource(R.drawable.global_item_button_blue);
                yearLabel.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 4:
                selectedLabel = "昨天";
                yesterdayLabel.setBackgroundResource(R.drawable.global_item_button_blue);
                yesterdayLabel.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        // Tapping the popup's root view dismisses it, which still reports the current type and
        // label through the dismiss override.
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 0x80000000 is ARGB black at half alpha, a dimmed backdrop behind the options.
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss reports, including a backdrop tap with nothing changed, so filterListener
        // must not be null. The site is read from the field at this moment.
        filterListener.onFilterSelected(selectedType, searchInput.getText().toString(), selectedLabel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today:
                selectedLabel = "今天";
                selectedType = 0;
                dismiss();
                break;
            case R.id.tv_month:
                selectedLabel = "本月";
                selectedType = 2;
                dismiss();
                break;
            case R.id.tv_year:
                selectedLabel = "本年";
                selectedType = 3;
                dismiss();
                break;
            case R.id.tv_week:
                selectedLabel = "本周";
                selectedType = 1;
                dismiss();
                break;
            case R.id.tv_yesterday:
                selectedLabel = "昨天";
                selectedType = 4;
                dismiss();
                break;
            case R.id.tbBsite:
                // With no items set, tapping the site field does nothing.
                if (items == null || items.size() == 0)
                    return;
                else {
                    // The picker is built once, on the first tap, from the items list current at
                    // that time; later taps reuse it.
                    if (itemPopup == null) {
                        itemPopup = new OptionPickerDialog<>(context);
                        itemPopup.setTitle("请选择站点");
                        itemPopup.setItems(items);
                        itemPopup.setOnOptionClickListener(new OptionPickerDialog.OptionClickListener() {
                            @Override
                            public void OnClick(Object o) {
                                // The chosen object's toString text becomes the site value that
                                // the next dismiss reports.
                                searchInput.setText(o.toString());
                            }
                        });
                    }
                    if (items != null && items.size() > 0) {
                        itemPopup.show();
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be called with a non-empty list before the site field opens a picker.
     */
    public void setItems(ArrayList<?> items) {
        this.items = items;
    }

    public void setSearchText(String searchText) {
        searchInput.setText(searchText);
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int type, String site, String dateText);
    }

}
