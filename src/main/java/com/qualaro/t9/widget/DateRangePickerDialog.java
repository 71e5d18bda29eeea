/*
 * Shows two DatePickers in an AlertDialog for a start and an end date, and returns both through
 * OnDateRangeSetListener. The constructor seeds each picker and can hide their day spinners for
 * month-only picking. Pressing OK runs checkRange, which applies a span limit when limitEnabled is
 * set. Only a passing check reaches notifyDateSet and closes the dialog. Both dates are saved to
 * and restored from the instance-state Bundle.
 */
package com.qualaro.t9.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.DateUtils2;

import java.lang.reflect.Field;

public class DateRangePickerDialog extends AlertDialog implements View.OnClickListener,
        DatePicker.OnDateChangedListener {
    private final DatePicker startPicker;
    private final DatePicker endPicker;
    private final OnDateRangeSetListener rangeListener;
    /**
     * When true, checkRange rejects spans over 183 days and spans where diffDays is negative; when
     * false, any pair passes.
     */
    private boolean limitEnabled = false;
    private Context context;
    private TextView cancelLabel, okLabel;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateRangeSetListener {
        void onDateSet(DatePicker startPicker, int startYear, int startMonth, int startDayOfMonth, DatePicker endPicker, int endYear, int endMonth, int endDayOfMonth);
    }

    /**
     * Months are 0-based, as DatePicker.init expects. isDestoryDay false hides the day spinner on
     * both pickers.
     */
    public DateRangePickerDialog(Context context, int theme, OnDateRangeSetListener callBack, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, boolean isDestoryDay) {
        super(context, theme);
        this.context = context;
        AppLog.debug("--------->doubleDate", startMonth + "");
        rangeListener = callBack;


        Context themeContext = getContext();
        setIcon(0);

        LayoutInflater inflater =
                (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.date_picker_dialog, null);


        setView(view);
        startPicker = (DatePicker) view.findViewById(R.id.datePickerStart);
        endPicker = (DatePicker) view.findViewById(R.id.datePickerEnd);
        // Both pickers report changes to onDateChanged in this dialog.
        startPicker.init(startYear,//
                startMonth,//
                startDay, this);
        endPicker.init(endYear, endMonth, endDay, this);


        cancelLabel = (TextView) view.findViewById(R.id.labCacel);
        okLabel = (TextView) view.findViewById(R.id.labOK);

        if (!isDestoryDay) {
            hideDaySpinner(startPicker);
            hideDaySpinner(endPicker);
        }

        cancelLabel.setOnClickListener(this);
        okLabel.setOnClickListener(this);
    }

    private void notifyDateSet() {
        if (rangeListener != null) {
            // Focus is cleared first so any value still being typed into a spinner is committed
            // before it is read.
            startPicker.clearFocus();
            endPicker.clearFocus();
            rangeListener.onDateSet(startPicker, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(), endPicker, endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public DateRangePickerDialog setLimitEnabled(boolean isLimitEnabled) {
        limitEnabled = isLimitEnabled;
        return this;
    }

    public void onClick(View v) {
        // A failed checkRange returns before dismiss, keeping the dialog open after its toast. Any
        // other click, such as cancel, just dismisses.
        if (v == okLabel) {
            if (checkRange())
                notifyDateSet();
            else
                return;
        }
        dismiss();
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-initialises whichever picker fired, matched by view id, with the new date and this
        // listener.
        if (view.getId() == R.id.datePickerStart)
            startPicker.init(year, month, day, this);
        if (view.getId() == R.id.datePickerEnd)
            endPicker.init(year, month, day, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same six keys that onSaveInstanceState writes, so the names must stay
        // identical in both methods.
        int startYear = savedInstanceState.getInt("start_year");
        int startMonth = savedInstanceState.getInt("start_month");
        int startDay = savedInstanceState.getInt("start_day");
        startPicker.init(startYear, startMonth, startDay, this);
        int endYear = savedInstanceState.getInt("end_year");
        int endMonth = savedInstanceState.getInt("end_month");
        int endDay = savedInstanceState.getInt("end_day");
        endPicker.init(endYear, endMonth, endDay, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("start_year", startPicker.getYear());
        state.putInt("start_month", startPicker.getMonth());
        state.putInt("start_day", startPicker.getDayOfMonth());
        state.putInt("end_year", endPicker.getYear());
        state.putInt("end_month", endPicker.getMonth());
        state.putInt("end_day", endPicker.getDayOfMonth());
        return state;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Android DatePicker creates day, month and year pickers; find the day
     * picker by reflection and hide it.
     */
    private void hideDaySpinner(DatePicker startPicker2) {
        // Searches only the fields declared on the picker's own class for one named mDaySpinner.
        // If no such field exists, nothing is hidden.
        Field[] datePickerfFields = startPicker2.getClass().getDeclaredFields();
        for (Field datePickerField : datePickerfFields) {
            if ("mDaySpinner".equals(datePickerField.getName())) {
                datePickerField.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = datePickerField.get(startPicker2);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE);
            }
        }
    }

    private boolean checkRange() {
        if (!limitEnabled)
            return true;
        // Adds 1 to each month to turn DatePicker's 0-based value into a calendar month, building
        // text such as "Y-1-5" for 5 January.
        int diffDays = DateUtils2.daysBetween(String.format("%d-%d-%d", startPicker.getYear(), startPicker.getMonth() + 1, startPicker.getDayOfMonth()),
                String.format("%d-%d-%d", endPicker.getYear(), endPicker.getMonth() + 1, endPicker.getDayOfMonth()));
        // The first toast says only data within six months can be queried, and the second says the
        // end must come after the start. Both make onClick keep the dialog open.
        if (diffDays > 183) {
            Toast.makeText(context, "只能查询六个月以内的数据", Toast.LENGTH_LONG).show();
            return false;
        }
        if (diffDays < 0) {
            Toast.makeText(context, "结束时间需比开始时间后", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
