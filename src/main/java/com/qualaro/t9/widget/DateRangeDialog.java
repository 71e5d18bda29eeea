/*
 * Shows a dialog for picking a date range, either from a grid of preset labels or from two
 * tappable date fields that open a range picker. Preset taps compute start and end strings with a
 * Calendar and report them at once. The OK button reports whatever text the two fields hold. Both
 * paths go through notifyResult, which makes sure the end carries " 23:59:59", calls the range
 * listener if one is set and dismisses. The start fields keep the last picker choice, so reopening
 * the picker starts from it.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Handles its own clicks: the grid's item clicks, the OK and cancel labels, and both date fields.
 */
public class DateRangeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {


    private GridView gvMenu;
    private TextView labCacel;
    private TextView labOK, labTitle;
    private TextView tbStartDate, tbEndDate;


    private View.OnClickListener clickListener;
    private OnRangeSelectListener rangeListener;

    /**
     * Built in initViews but never shown here; onClick only checks it before opening the separate
     * range picker.
     */
    private DateTimeDialog dateTimeDialog;
    private Context context;

    /**
     * -1 means the picker has not been opened yet. The first open replaces all six values with
     * today. Months are 0-based, as Calendar uses them.
     */
    int startYear = -1;
    int startMonth = 0;
    int startDay = 0;

    int endMonth = 0;
    int endDay = 0;
    int endYear = 0;
    /**
     * Each label must match a case string in onItemClick exactly, because the switch there
     * compares by label, not by position.
     */
    private String[] mMenu = new String[]{"今天", "昨天", "前三日", "本月", "前三月", "前六月"};
    /**
     * Produces date-only text such as year-MM-dd with zero-padded month and day. It is used for
     * the defaults and for every preset.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Stays empty until a choice is made. It then holds the tapped preset label, or "自定义" when OK
     * is pressed.
     */
    private String selectItem = "";

    public DateRangeDialog(Context con) {
        this(con, R.style.DateDialog);
    }

    public DateRangeDialog(Context con, int themeResId) {
        super(con, themeResId);
        context = con;
        initViews();

    }

    private void initViews() {
        this.setContentView(R.layout.layout_choicedate_dialog);
        dateTimeDialog = new DateTimeDialog(context);

        gvMenu = (GridView) this.findViewById(R.id.gv_menu);
        labCacel = (TextView) this.findViewById(R.id.labCacel);
        labOK = (TextView) this.findViewById(R.id.labOK);
        labTitle = (TextView) this.findViewById(R.id.labTitle);
        tbStartDate = (TextView) this.findViewById(R.id.tbStartDate);
        tbEndDate = (TextView) this.findViewById(R.id.tbEndDate);


        // The column count comes from the shared app setting, so the six labels wrap by that
        // value.
        gvMenu.setNumColumns(AppSettings.spanCount);  // 指定网格列数
        gvMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));  // 去除默认颜色
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.layout_search_list_item, android.R.id.text1, mMenu);
        gvMenu.setAdapter(adapter); // 绑定Adapter

        gvMenu.setOnItemClickListener(this);
        labOK.setOnClickListener(this);
        labCacel.setOnClickListener(this);

        tbStartDate.setOnClickListener(this);
        tbEndDate.setOnClickListener(this);

//        init default datetime
        Calendar cdl = Calendar.getInstance();
        // Both fields start at today, so pressing OK straight away reports a one-day range.
        tbStartDate.setText(sdf.format(cdl.getTime()));
        tbEndDate.setText(sdf.format(cdl.getTime()));

    }

    @Override
    public void onClick(View v) {
        // Sends the fields' current text unchanged. notifyResult adds the end-of-day time to the
        // end value.
        if (v == labOK) {
            selectItem = "自定义";
            notifyResult(tbStartDate.getText().toString(), tbEndDate.getText().toString());
        } else if (v == tbStartDate || v == tbEndDate) {
            // Returns early while dateTimeDialog is showing. Otherwise a fresh DatePickerDialog2
            // is created on every tap.
            if (dateTimeDialog == null || dateTimeDialog.isShowing()) {
                return;
            } else {
                Calendar cdl = Calendar.getInstance();
                // Seeds start and end with today only on the first open. Later opens reuse the
                // last picked values.
                if (startYear == -1) {
                    endYear = cdl.get(Calendar.YEAR);
                    endMonth = cdl.get(Calendar.MONTH);
                    endDay = cdl.get(Calendar.DAY_OF_MONTH);
                    startYear = cdl.get(Calendar.YEAR);
                    startMonth = cdl.get(Calendar.MONTH);
                    startDay = cdl.get(Calendar.DAY_OF_MONTH);
                }
                // Either field opens the same two-date picker. The start and end are passed in
                // with limits enabled.
                new DatePickerDialog2(context, 0, new DatePickerDialog2.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker sView, int sYear, int sMonth, int sDay, DatePicker dView, int eYear, int eMonth, int eDay) {
                        startYear = sYear;
                        startMonth = sMonth;
                        startDay = sDay;
                        endYear = eYear;
                        endMonth = eMonth;
                        endDay = eDay;

                        // Month is stored 0-based, so 1 is added for display. Unlike sdf, the
                        // parts are not zero-padded: month index 2, day 5 shows as year-3-5.
                        String dateStart = String.format("%d-%d-%d", sYear, sMonth + 1, sDay);
                        String dateEnd = String.format("%d-%d-%d", eYear, eMonth + 1, eDay);
                        tbStartDate.setText(dateStart);
                        tbEndDate.setText(dateEnd);

                    }

                }, startYear, startMonth, startDay, endYear, endMonth, endDay, true).setLimitEnabled(true).show();
            }

        } else if (v == labCacel) {
            // Dismisses first and then forwards the cancel click to clickListener, if it is set.
            dismiss();
            if (clickListener != null)
                clickListener.onClick(v);
        }

    }


    public void setOnRangeSelectListener(OnRangeSelectListener listener) {
        rangeListener = listener;
    }

    /**
     * Takes String, so a String argument picks this overload. It writes into the layout's title
     * label instead of the window title.
     */
    public void setTitle(String title) {
        labTitle.setText(title);
    }

    public String getSelectedOption() {
        return selectItem;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Calendar cdl = Calendar.getInstance();
        // Records the label before computing, so getSelectedOption is already up to date when the
        // listener runs.
        selectItem = mMenu[i];
        String dateStart = "", dateEnd = "";
        switch (mMenu[i]) {
            case "今天":
                dateStart = sdf.format(cdl.getTime());
                dateEnd = dateStart + " 23:59:59";
                break;
            case "昨天":
                // Start and end fall on the same previous day. End gets the end-of-day time, while
                // start stays date-only.
                cdl.add(Calendar.DAY_OF_YEAR, -1);
                dateStart = sdf.format(cdl.getTime());
                dateEnd = sdf.format(cdl.getTime()) + " 23:59:59";
                break;
            case "前三日":
                dateEnd = sdf.format(cdl.getTime()) + " 23:59:59";
                // End is formatted before going back three days, so the range covers four calendar
                // days including today.
                cdl.add(Calendar.DAY_OF_YEAR, -3);
                dateStart = sdf.format(cdl.getTime());
                break;
            case "本月":
                // Setting the month to its own value keeps the current month. Day 1 then gives the
                // first day.
                cdl.setTime(new Date());
                int curMonth = cdl.get(Calendar.MONTH);
                cdl.set(Calendar.MONTH, curMonth);
                cdl.set(Calendar.DAY_OF_MONTH, 1); //设置为1号,当前日期既为本月第一天
                dateStart = sdf.format(cdl.getTime());
                // getActualMaximum gives the month's real length, 28 to 31, so the end is the last
                // day of the current month.
                cdl.set(Calendar.DAY_OF_MONTH, cdl.getActualMaximum(Calendar.DAY_OF_MONTH));
                dateEnd = sdf.format(cdl.getTime()) + " 23:59:59";
                break;
            case "前三月":
                dateEnd = sdf.format(cdl.getTime()) + " 23:59:59";
                // Calendar.add clamps the day. Day 31 minus three months that lands in a 30-day
                // month becomes day 30.
                cdl.add(Calendar.MONTH, -3);
                dateStart = sdf.format(cdl.getTime());
                break;
            case "前六月":
                dateEnd = sdf.format(cdl.getTime()) + " 23:59:59";
                cdl.add(Calendar.MONTH, -6);
                dateStart = sdf.format(cdl.getTime());
                break;
            case "本年":
                cdl.set(Calendar.MONTH, 0);
                cdl.set(Calendar.DAY_OF_MONTH, 1);
                dateStart = sdf.format(cdl.getTime());
                cdl.set(Calendar.MONTH, 11);
                cdl.set(Calendar.DAY_OF_MONTH, cdl.getActualMaximum(Calendar.DAY_OF_MONTH));
                dateEnd = sdf.format(cdl.getTime()) + " 23:59:59";
                break;
        }
        notifyResult(dateStart, dateEnd);
    }

    private void notifyResult(String start, String end) {
        if (rangeListener != null) {
            // Only the end is padded, and only if the time is not already there. A start value is
            // never given a time.
            if (!end.contains("23:59:59")) {
                end = end + " 23:59:59";
            }
            rangeListener.OnClick(start, end);
        }
        // Runs whether or not a listener is set, so every result path closes the dialog.
        dismiss();
    }


    /**
     * Gets the start as a date and the end as a date followed by " 23:59:59".
     */
    public interface OnRangeSelectListener {
        public void OnClick(String StartTime, String EndTime);
    }
}
