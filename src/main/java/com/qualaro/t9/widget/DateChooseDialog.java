/*
 * Shows a four-wheel picker for year, month-day, hour and minute, with a long-term toggle, and
 * reports the choice through OnDateConfirmListener. The constructor inflates the layout into an
 * inner Dialog, then fills every wheel from the current clock. Each init method builds its list,
 * wraps it in a StringWheelAdapter and stores the chosen label in a selected* field. Wheel
 * listeners keep those fields and the highlight in step while the user scrolls. The confirm button
 * joins the selected* strings into one dash-separated text, and showDialog and dismissAll act only
 * on the main thread.
 */
package com.qualaro.t9.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends Dialog, but all content lives in the separate dialog field; no method here shows this
 * outer instance, and dismissAll dismisses it together with the inner one.
 */
public class DateChooseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private WheelView yearWheel, dateWheel, hourWheel, minuteWheel;
    private Dialog dialog;
    private TextView titleText, longTermText;
    private Button sureButton, closeButton;
    // 储存候选数据
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minuteList = new ArrayList<>();
    private ArrayList<String> yearList = new ArrayList<>();
    private StringWheelAdapter dateAdapter, hourAdapter, minuteAdapter, yearAdapter;
    /**
     * Positions of the current time in each list, set while the init methods and fillDates build
     * the lists and used as each wheel's starting item.
     */
    private int dateIndex = 0, hourIndex = 0, minuteIndex = 0, yearIndex = 0;
    /**
     * Flipped by taps on long_term_tv and passed as the second argument of onDateConfirmed.
     */
    private boolean longTermChecked = false;
    /**
     * Picks formatDate (no time part) over formatDateTime when the confirm button builds the
     * callback text.
     */
    private boolean dateOnly = false;
    private OnDateConfirmListener callback;


    public DateChooseDialog(Context context, OnDateConfirmListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // The inner dialog carries the inflated layout and the dialog style; showDialog and
        // dismissAll work on it.
        dialog = new Dialog(context, R.style.dialog);
        // initViews must run first, because every wheel init method reads the wheel fields that
        // initViews looks up.
        initViews();
        initWheels();
    }

    /**
     * 初始化年 WheelView
     */
    private void initYearWheel() {
        // The list covers 100 years, from 30 before the current year to 69 after it. For a current
        // year Y, entry 0 is Y-30 and entry 99 is Y+69.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearList.clear();
        String temp;
        for (int i = 0; i <= 99; i++) {
            temp = (year - 30 + i) + "年";
            yearList.add(temp);
            // This is true only when i is 30, so yearIndex always ends at 30, the current year.
            if (year == (year - 30 + i)) {
                yearIndex = yearList.size() - 1;
            }
        }
        yearAdapter = new StringWheelAdapter(context, yearList, yearIndex, 18, 16);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        // Starts as the current year's label, made of the number and the year suffix, until the
        // year listener replaces it.
        selectedYear = yearList.get(yearIndex);

    }

    /**
     * These hold wheel label text, not numbers; they are only turned into a date string when the
     * confirm button is pressed.
     */
    private String selectedYear, selectedHour, selectedMinute, selectedDate;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing sends no callback; the selections are dropped.
        if (id == R.id.date_choose_close_btn) {
            dismissAll();

        } else if (id == R.id.long_term_tv) {
            // The toggle's state shows only through the swapped background drawable, so the flag
            // and the drawable must change together.
            if (!longTermChecked) {
                longTermText.setBackgroundResource(R.drawable.gouxuanok);
                longTermChecked = true;

            } else {
                longTermText.setBackgroundResource(R.drawable.gouxuanno);
                longTermChecked = false;
            }

        } else if (id == R.id.sure_btn) {
            if (dateOnly) {
                // The callback runs before dismissAll, so a listener sees the dialog still
                // showing.
                callback.onDateConfirmed(formatDate(selectedYear, selectedDate), longTermChecked);
            } else {
                callback.onDateConfirmed(formatDateTime(selectedYear, selectedDate, selectedHour, selectedMinute), longTermChecked);
            }
            dismissAll();
        }

    }

    /**
     * 初始化小时 WheelView
     */
    private void initHourWheel() {
        // Builds 24 two-digit labels; for example, hour 7 becomes "07" at index 7, so the index
        // always equals the hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        hourList.clear();
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hourList.add("0" + i);

            } else {
                hourList.add(i + "");
            }
            if (hour == i) {
                hourIndex = hourList.size() - 1;
            }
        }
        hourAdapter = new StringWheelAdapter(context, hourList, hourIndex, 18, 16);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        selectedHour = hourList.get(hourIndex) + "";
        highlightItem(selectedHour, hourAdapter);
    }

    /**
     * Each wheel gets two listeners. The changing listener re-highlights the label at the new
     * position and updates the matching selected* field. The scrolling listener only
     * re-highlights, at the start of a scroll.
     */
    private void setWheelListeners() {
        yearWheel.addChangingListener(new OnValueChangedListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, yearAdapter);
                selectedYear = yearList.get(wheel.getCurrentItem()) + "";
                // Strips the year suffix so the label parses as an int, for example "Y年" gives Y.
                int year = Integer.parseInt(selectedYear.replace("年", ""));
                // A full list has 365 entries (7×31 + 4×30 + 28), or 366 when 29 February is
                // present. The list is rebuilt only when the new year's leap status disagrees with
                // the current list size.
                if (isLeapYear(year) != (dateList.size() == 366)) {
                    String previousDate = selectedDate;
                    dateList.clear();
                    fillDates(year);
                    // Keeps the previously chosen month-day when it still exists. Moving from 29
                    // February into a non-leap year finds nothing, so the choice falls back to 28
                    // February.
                    int index = dateList.indexOf(previousDate);
                    if (index < 0) {
                        index = dateList.indexOf("2月28日");
                    }
                    // A fresh adapter is built so the wheel picks up the rebuilt list and the new
                    // current index.
                    dateAdapter = new StringWheelAdapter(context, dateList, index, 18, 16);
                    dateWheel.setViewAdapter(dateAdapter);
                    dateWheel.setCurrentItem(index);
                    selectedDate = dateList.get(index);
                    highlightItem(selectedDate, dateAdapter);
                }
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, yearAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
        dateWheel.addChangingListener(new OnValueChangedListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (dateAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, dateAdapter);
                // selectedDate is taken from dateList by position, so dateList and the adapter's
                // list must stay in the same order.
                selectedDate = dateList.get(wheel.getCurrentItem());
            }
        });
        dateWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                String currentText = (String) (dateAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, dateAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
        hourWheel.addChangingListener(new OnValueChangedListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (hourAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, hourAdapter);
                selectedHour = hourList.get(wheel.getCurrentItem()) + "";
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                String currentText = (String) (hourAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, hourAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
        minuteWheel.addChangingListener(new OnValueChangedListener() {

            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (minuteAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, minuteAdapter);
                selectedMinute = minuteList.get(wheel.getCurrentItem()) + "";
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                String currentText = (String) (minuteAdapter.getItemText(wheel.getCurrentItem()));
                highlightItem(currentText, minuteAdapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
    }

    /**
     * 初始化分钟 WheelView
     */
    private void initMinuteWheel() {

        // Builds 60 two-digit labels, "00" to "59", where the index equals the minute, as with the
        // hour list.
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        minuteList.clear();
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(i + "");

            }

            if (minute == i) {
                minuteIndex = minuteList.size() - 1;
            }
        }
        minuteAdapter = new StringWheelAdapter(context, minuteList, minuteIndex, 18, 16);

        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);

        selectedMinute = minuteList.get(minuteIndex) + "";
        highlightItem(selectedMinute, minuteAdapter);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 选择框视图
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose, null);
        // The layout goes into the inner dialog, so every findViewById below searches that view
        // and not this Dialog.
        dialog.setContentView(view);
        // get wheel
        yearWheel = (WheelView) view.findViewById(R.id.year_wv);
        dateWheel = (WheelView) view.findViewById(R.id.date_wv);
        hourWheel = (WheelView) view.findViewById(R.id.hour_wv);
        minuteWheel = (WheelView) view.findViewById(R.id.minute_wv);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        sureButton = (Button) view.findViewById(R.id.sure_btn);
        closeButton = (Button) view.findViewById(R.id.date_choose_close_btn);
        LinearLayout longTermLayout = (LinearLayout) view.findViewById(R.id.long_term_layout);
        longTermText = (TextView) view.findViewById(R.id.long_term_tv);
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The three clickable views share onClick, which tells them apart by view id.
        longTermText.setOnClickListener(this);
    }

    /**
     * 填充日期
     *
     * @param year
     */
    private void fillDates(int year) {
        // Appends to dateList without clearing it, so callers must clear it first or the months
        // repeat. It also moves dateIndex to today's month-day. For example, 1 March lands at
        // index 59 in a non-leap year (31 + 28) and at 60 in a leap year.
        int currentMonth;
        int currentDate;
        boolean isLeapYear = isLeapYear(year);
        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDate = calendar.get(Calendar.DATE);

        // date
        for (int i = 1; i <= 12; i++) {
            // Groups months by length: seven with 31 days, four with 30, and February with 28 or
            // 29 depending on isLeapYear.
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (int j = 1; j <= 31; j++) {
                        dateList.add(i + "月" + j + "日");
                        if (i == currentMonth && j == currentDate) {
                            dateIndex = dateList.size() - 1;
                        }
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (int j = 1; j <= 30; j++) {
                        dateList.add(i + "月" + j + "日");
                        if (i == currentMonth && j == currentDate) {
                            dateIndex = dateList.size() - 1;
                        }
                    }
                    break;
                case 2:
                    if (isLeapYear) {
                        for (int j = 1; j <= 29; j++) {
                            dateList.add(i + "月" + j + "日");
                            if (i == currentMonth && j == currentDate) {
                                dateIndex = dateList.size() - 1;
                            }
                        }
                    } else {
                        for (int j = 1; j <= 28; j++) {
                            dateList.add(i + "月" + j + "日");
                            if (i == currentMonth && j == currentDate) {
                                dateIndex = dateList.size() - 1;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 初始化全部 WheelView 并设置监听
     */
    private void initWheels() {
        // Listeners are attached last, after every wheel has its adapter and starting item.
        initYearWheel();
        initDateWheel();
        initHourWheel();
        initMinuteWheel();
        setWheelListeners();

    }

    /**
     * 初始化日期 WheelView
     */
    private void initDateWheel() {
        // get data
        int year = Calendar.getInstance().get(Calendar.YEAR);
        dateList.clear();
        // get date
        fillDates(year);
        // init data
        dateAdapter = new StringWheelAdapter(context, dateList, dateIndex, 18, 16);
        dateWheel.setVisibleItems(5);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(dateIndex);
        selectedDate = dateList.get(dateIndex);
        highlightItem(selectedDate, dateAdapter);
    }


    /**
     * 设置标题
     *
     * @param title 标题文字
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 闰年方法
     *
     * @param year
     * @return
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. A century year is a
        // leap year only when it is divisible by 400.
        if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用于高亮所选择的文本
     *
     * @param text
     * @param adapter
     */
    public void highlightItem(String text, StringWheelAdapter adapter) {
        // Walks the adapter's text views and compares their exact text with the given label. The
        // match gets size 18 and colour text_10; every other view gets size 16 and colour text_11,
        // so only one item appears highlighted.
        ArrayList<View> textViews = adapter.getTextViews();
        TextView tv;
        int size = textViews.size();
        for (int i = 0; i < size; i++) {
            tv = (TextView) textViews.get(i);
            if (text.equals(tv.getText().toString())) {
                tv.setTextSize(18);
                tv.setTextColor(context.getResources().getColor(R.color.text_10));
            } else {
                tv.setTextSize(16);
                tv.setTextColor(context.getResources().getColor(R.color.text_11));
            }
        }
    }

    /**
     * 显示选择框
     */
    public void showDialog() {
        // Called from another thread, this returns silently without showing anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        // The context is cast to Activity here, so it must be an Activity; a finishing Activity
        // suppresses the show.
        if (context != null && !((Activity) context).isFinishing()) {
            if (dialog != null) {
                dialog.show();
            } else {
                if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else
                    return;
            }
        } else {
            return;
        }
    }

    /**
     * 关闭 全部窗口
     */
    private void dismissAll() {
        // As in showDialog, a call off the main thread does nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            if (context != null && !((Activity) context).isFinishing()) {
                dialog.dismiss();
                // Dismisses both the inner dialog and this outer Dialog.
                dismiss();
            }
        }
    }

    /**
     * Serves string lists to a wheel; the extra constructor arguments are passed straight to
     * BaseWheelTextAdapter with the item layout and text view id.
     */
    private class StringWheelAdapter extends com.qualaro.t9.widget.wheel.BaseWheelTextAdapter {
        ArrayList<String> items;

        protected StringWheelAdapter(Context context, ArrayList<String> items, int current, int itemResourceID, int itemTextResourceID) {
            super(context, R.layout.item_birth_year, R.id.tempValue, current, itemResourceID, itemTextResourceID);
            this.items = items;
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            View view = super.getView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The label is returned as it is stored, so highlightItem can compare it directly with
            // the selected* strings.
            return items.get(index) + "";
        }
    }

    public interface OnDateConfirmListener {
        /**
         * Receives the formatted date text and the long-term flag when the user confirms.
         */
        public void onDateConfirmed(String date, boolean longTerm);
    }

    /**
     * For example, year "Y年", date "3月5日", hour "08" and minute "07" give "Y-3-5 08:07". The day
     * suffix becomes the space before the time, and month and day are not zero-padded.
     */
    private String formatDateTime(String selectedYear, String selectedDate, String hour, String minute) {
        selectedYear = selectedYear.replace("年", "-");
        selectedDate = selectedDate.replace("月", "-").replace("日", " ");
        return selectedYear + selectedDate + hour + ":" + minute;

    }

    /**
     * Same as formatDateTime but with the day suffix removed, so "Y年" and "3月5日" give "Y-3-5".
     */
    private String formatDate(String selectedYear, String selectedDate) {
        selectedYear = selectedYear.replace("年", "-");
        selectedDate = selectedDate.replace("月", "-").replace("日", "");
        return selectedYear + selectedDate;
    }
}
