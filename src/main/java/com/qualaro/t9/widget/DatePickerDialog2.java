/*
 * Extends the range picker with a single-value form built entirely inside show(). The constructor
 * parses the two string bounds once; show() parses the opening date into the shared selected
 * calendar, clamps it, and builds five DatePickerView wheels in a new Dialog. Every wheel change
 * writes into selected, clamps it again and refills all the wheels, so the wheels always mirror
 * selected. OK formats selected through getPicked() and passes it to the DatePickListener.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker in two forms. With an OnDateSetListener it is the start/end range picker of
 * DateRangePickerDialog. With a DatePickListener and two bounds ("yyyy-MM-dd HH:mm") it picks one
 * date and time on five wheels (year, month, day, hour, minute) and hands back "yyyy-MM-dd HH:mm",
 * kept between the bounds.
 */
public class DatePickerDialog2 extends DateRangePickerDialog {

    public interface OnDateSetListener extends DateRangePickerDialog.OnDateRangeSetListener {
    }

    public interface DatePickListener {
        void onDatePicked(String value);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private boolean timeSelectable = false;
    private DatePickListener pickListener;
    private Calendar startCal;
    private Calendar endCal;
    /**
     * The one value the wheels read and write. show() loads it through toCalendar, so seconds and
     * milliseconds are zero, and clamp keeps it between startCal and endCal.
     */
    private final Calendar selected = Calendar.getInstance();

    public DatePickerDialog2(Context context, int theme, OnDateSetListener callBack, int startYear, int startMonth, int startDay,
                             int endYear, int endMonth, int endDay, boolean showDay) {
        super(context, theme, callBack, startYear, startMonth, startDay, endYear, endMonth, endDay, showDay);
    }

    public DatePickerDialog2(Context context, DatePickListener listener, String startDate, String endDate) {
        // Gives the parent a range of January 1st to January 1st of the current year and no range
        // listener; Calendar months are zero-based, so 0 is January. The single-date form works
        // from startCal and endCal instead.
        super(context, 0, null, Calendar.getInstance().get(Calendar.YEAR), 0, 1, Calendar.getInstance().get(Calendar.YEAR), 0, 1, true);
        this.pickListener = listener;
        this.startCal = toCalendar(startDate);
        this.endCal = toCalendar(endDate);
    }

    /**
     * Whether the range form offers times too; its result carries dates only.
     */
    public DatePickerDialog2 setTimeSelectable(boolean timeSelectable) {
        this.timeSelectable = timeSelectable;
        return this;
    }

    public void showWithDefault(String date) {
        show(date);
    }

    public void showWithDate(String date) {
        show(date);
    }

    /**
     * Opens the single-date form at date (now when it can't be read).
     */
    public void show(String date) {
        // A date that can't be read becomes now, and clamp then pulls it inside the bounds, so the
        // wheels never open outside them.
        selected.setTime(toCalendar(date).getTime());
        clamp();
        final Dialog dialog = new Dialog(getContext(), R.style.DateDialog);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // The order matters: fill addresses the wheels by index 0 to 4 in exactly this order.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        final DatePickerView[] views = new DatePickerView[fields.length];
        for (int i = 0; i < fields.length; i++) {
            views[i] = new DatePickerView(getContext(), null);
            wheels.addView(views[i], new LinearLayout.LayoutParams(0, dp(180), 1));
        }
        for (int i = 0; i < fields.length; i++) {
            final int field = fields[i];
            views[i].setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String value) {
                    // Wheel values are the zero-padded strings from range(), so parseInt reads
                    // "07" as 7.
                    int v = Integer.parseInt(value);
                    if (field == Calendar.MONTH || field == Calendar.YEAR) {
                        // The day is kept where the new month has it, else its last day.
                        int day = selected.get(Calendar.DAY_OF_MONTH);
                        // Going to day 1 first stops lenient Calendar from rolling over. For
                        // example, on day 31 picking month 02 sets day 1, then month index 1, and
                        // then day min(31, 28) = 28 instead of spilling into March.
                        selected.set(Calendar.DAY_OF_MONTH, 1);
                        // The month wheel shows 1 to 12, but Calendar.MONTH counts from 0, hence v
                        // - 1.
                        selected.set(field, field == Calendar.MONTH ? v - 1 : v);
                        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        selected.set(field, v);
                    }
                    // Clamping and refilling after each change keep the day wheel's length and
                    // every selection in step with selected. A choice past endCal snaps back to
                    // endCal on all wheels.
                    clamp();
                    fill(views);
                }
            });
        }
        fill(views);
        root.addView(wheels);
        LinearLayout buttons = new LinearLayout(getContext());
        TextView cancel = button(getContext().getString(android.R.string.cancel));
        TextView ok = button(getContext().getString(android.R.string.ok));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickListener != null) {
                    // The listener gets selected as it stands at the press, already clamped;
                    // cancel delivers nothing.
                    pickListener.onDatePicked(getPicked());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * The chosen date and time as "yyyy-MM-dd HH:mm".
     */
    public String getPicked() {
        // Seconds never appear, which matches the minute resolution of the wheels.
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(selected.getTime());
    }

    /**
     * The lower bound is applied first and the upper second, so if startCal is after endCal the
     * result ends on endCal.
     */
    private void clamp() {
        if (startCal != null && selected.before(startCal)) {
            selected.setTime(startCal.getTime());
        }
        if (endCal != null && selected.after(endCal)) {
            selected.setTime(endCal.getTime());
        }
    }

    /**
     * Each wheel lists the values the bounds allow for the units chosen before it.
     */
    private void fill(DatePickerView[] views) {
        // Only the year list depends on the bounds. Month, hour and minute always offer their full
        // ranges, and clamp, not the lists, keeps a choice in bounds. The day list is rebuilt from
        // selected's month, for example 29 entries for a leap February.
        int year = selected.get(Calendar.YEAR);
        views[0].setData(range(startCal.get(Calendar.YEAR), endCal.get(Calendar.YEAR)));
        views[1].setData(range(1, 12));
        views[2].setData(range(1, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        views[3].setData(range(0, 23));
        views[4].setData(range(0, 59));
        // setSelected gets the same zero-padded form that range() produced, so the selection
        // matches a list entry as a string.
        views[0].setSelected(pad(year));
        views[1].setSelected(pad(selected.get(Calendar.MONTH) + 1));
        views[2].setSelected(pad(selected.get(Calendar.DAY_OF_MONTH)));
        views[3].setSelected(pad(selected.get(Calendar.HOUR_OF_DAY)));
        views[4].setSelected(pad(selected.get(Calendar.MINUTE)));
    }

    private static ArrayList<String> range(int from, int to) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(pad(i));
        }
        return list;
    }

    private static String pad(int v) {
        // Single-digit values get a leading zero: 7 becomes "07", while 12 stays "12".
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    private TextView button(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int v) {
        // Converts dp to pixels with rounding: at density 2.0, dp(180) is 180 * 2 + 0.5 = 360.5,
        // which the cast turns into 360.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm", with or without seconds, or a bare "yyyy-MM-dd"; now when none fits.
     */
    private static Calendar toCalendar(String text) {
        Calendar c = Calendar.getInstance();
        if (text != null) {
            // SimpleDateFormat.parse(String) may stop before the end of the text. So a text with
            // seconds would also fit the shorter pattern, and a text with only minutes fails the
            // first pattern before matching FORMAT. A bare date fails the first two patterns and
            // lands at 00:00 on that day.
            for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", FORMAT, "yyyy-MM-dd"}) {
                try {
                    Date d = new SimpleDateFormat(f, Locale.getDefault()).parse(text.trim());
                    c.setTime(d);
                    break;
                } catch (ParseException ignored) {
                }
            }
        }
        // Zeroed even when falling back to now, so clamp compares whole minutes.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
