/*
 * Shows a single DatePicker dialog and, on OK, passes the picked day as a Date to
 * OnDateSelectListener. The constructor sets the layout and then wires the OK and cancel labels.
 * OK always dismisses, whether or not a listener is set or parsing succeeds.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSelectDialog extends Dialog implements View.OnClickListener {
    private TextView titleLabel, cancelLabel, okLabel;
    private DatePicker datePicker;

    private void initViews() {

        titleLabel = (TextView) findViewById(R.id.labTitle);
        cancelLabel = (TextView) findViewById(R.id.labCacel);
        okLabel = (TextView) findViewById(R.id.labOK);
        datePicker = (DatePicker) findViewById(R.id.calendarView);
        View viewSpace = findViewById(R.id.view_space);

        LinearLayout llbottom = (LinearLayout) findViewById(R.id.llbottom);

        okLabel.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == okLabel) {
            if (null != selectListener) {
                // Builds unpadded text from the 0-based month plus 1, such as "Y-1-5" for 5
                // January. The yyyy-MM-dd pattern still parses single-digit fields.
                String dateStr = String
                        .format("%d-%d-%d", datePicker.getYear(),
                                (datePicker.getMonth() + 1),
                                datePicker.getDayOfMonth());
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date calendar = formatter.parse(dateStr);
                    selectListener.OnSelectDate(calendar);
                    String msg = "onClick mCalendar  dateStr = " + dateStr;
                } catch (Exception ex) {
                }

            }
            dismiss();
        } else if (view == cancelLabel) {
            dismiss();
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleLabel.setText(title);
    }


    public interface OnDateSelectListener {
        void OnSelectDate(Date date);
    }

    private OnDateSelectListener selectListener;

    public DateSelectDialog(Context context) {
        this(context, 0);
    }

    public DateSelectDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before initViews, since its findViewById calls search this
        // content.
        setContentView(R.layout.layout_date_dialog);
        initViews();

    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.selectListener = listener;
    }
}
