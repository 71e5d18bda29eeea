/*
 * Shows a dialog where the user picks a date range and a start and end site, then reports that
 * choice to a SearchListener and closes. initViews fills the fields with today's date for both
 * ends, the current user's own site as the start and "全部" as the end. Tapping a date field opens a
 * two-date picker. Tapping a site field opens a list picker built from sendSites or receiveSites.
 * Choosing a quick range from the grid, or pressing OK, goes through notifySearch, which makes
 * sure the end time carries " 23:59:59" before calling the listener. When the line-permission
 * setting is 1 and the user is not in the admin group, the site setters replace the lists and
 * default sites passed in with the lists from PrintUtils.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.PrintUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateSiteDialog extends Dialog implements
        android.view.View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {
    /**
     * Option lists for the two site pickers. While either one is null or empty, tapping its site
     * field opens nothing.
     */
    public ArrayList<?> sendSites = null, receiveSites = null;
    /**
     * A startYear of -1 means the picker's start and end fields have not been seeded yet. The
     * first tap on a date field fills them from the current time.
     */
    int startYear = -1, endYear;
    int startMonth, startDay, endMonth, endDay;
    private LinearLayout startDateLayout, endDateLayout, startSiteLayout,
            endSiteLayout;
    private EditText startDateEdit, endDateEdit, startSiteEdit, endSiteEdit;
    private Context context;
    private DateSelectDialog popupDialog;
    private GridView quickRangeGrid;
    private String[] quickRanges = {"今天", "昨天", "前三日", "本月", "前三月",
            "前六月"};
    private TextView cancelLabel, okLabel;
    private Boolean startSiteVisible = true;
    private SearchListener searchListener;
    private View.OnClickListener cancelListener;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    private OptionPickerDialog sendSiteDialog = null, receiveSiteDialog = null;
    /**
     * Where the last ACTION_DOWN landed. onTouch treats an ACTION_UP at exactly these coordinates
     * as a tap.
     */
    private float touchDownX = -1, touchDownY = -1;

    public DateSiteDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    /**
     * The layout is set and the views are bound here, so the setters below can be called as soon
     * as the dialog is constructed.
     */
    public DateSiteDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.layout_choicedate_site_dialog);
        initViews();
    }

    private void initViews() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.llDate);
        quickRangeGrid = (GridView) findViewById(R.id.gv_menu);
        cancelLabel = (TextView) findViewById(R.id.labCacel);
        okLabel = (TextView) findViewById(R.id.labOK);
        TextView labTitle = (TextView) findViewById(R.id.labTitle);
        startDateEdit = (EditText) findViewById(R.id.tbStartDate);
        endDateEdit = (EditText) findViewById(R.id.tbEndDate);
        startDateLayout = (LinearLayout) findViewById(R.id.llStartDate);
        endDateLayout = (LinearLayout) findViewById(R.id.llEndDate);
        TextView labBsite = (TextView) findViewById(R.id.tvBsite);
        startSiteEdit = (EditText) findViewById(R.id.tbBsite);
        endSiteEdit = (EditText) findViewById(R.id.tbEsite);
        startSiteLayout = (LinearLayout) findViewById(R.id.llBsite);
        endSiteLayout = (LinearLayout) findViewById(R.id.llEsite);
        //去除GridView默认背景色
        quickRangeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (!this.startSiteVisible)
            startSiteEdit.setVisibility(LinearLayout.GONE);
        // This dialog is never shown here. onTouch only uses it as a gate: no date picker opens
        // while it is null or showing.
        popupDialog = new DateSelectDialog(context);
        // The grid has AppSettings.spanCount columns. Each cell is one entry of quickRanges, and
        // onItemClick uses its position as an index into that same array.
        quickRangeGrid.setNumColumns(AppSettings.spanCount);
        ArrayAdapter<String> gridAdapter = new ArrayAdapter<String>(context,
                R.layout.layout_search_list_item, android.R.id.text1,
                quickRanges);
        quickRangeGrid.setAdapter(gridAdapter);
        quickRangeGrid.setOnItemClickListener(this);
        okLabel.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
        startDateLayout.setOnTouchListener(this);
        endDateLayout.setOnTouchListener(this);
        startDateEdit.setOnTouchListener(this);
        endDateEdit.setOnTouchListener(this);
        startSiteEdit.setOnTouchListener(this);
        endSiteEdit.setOnTouchListener(this);
        Calendar cal = Calendar.getInstance();

        // Both date fields start as today in yyyy-MM-dd form, with zero padding, unlike the
        // unpadded text the date picker writes later.
        startDateEdit.setText(dateFormat.format(cal.getTime()));
        endDateEdit.setText(dateFormat.format(cal.getTime()));
        startSiteEdit.setText(AppSettings.getInstance().getCurrentUser()
                .getBSite());
        endSiteEdit.setText("全部");
    }

    public void setEndSiteVisibility(int visible) {
        endSiteLayout.setVisibility(visible);
    }

    /**
     * Under line permission the argument is ignored. The list comes from PrintUtils, and the end
     * field is reset at once through setDefaultReceiveSite.
     */
    public void setReceiveSites(ArrayList<?> sites) {//设置到站选项

        if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1 && !AppSettings.getInstance().isAdminGroup()) {//启用了线路权限

            receiveSites = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());

            setDefaultReceiveSite("");

        } else
            receiveSites = sites;
    }

    public void setDefaultReceiveSite(String site) {//设置默认的到站

        if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1 && !AppSettings.getInstance().isAdminGroup()) {//启用了线路权限
            ArrayList<String> list = PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser());

            // Under line permission the first allowed site becomes the default. With no allowed
            // sites, the end field falls back to the user's own start site.
            if (list.size() > 0)
                endSiteEdit.setText(list.get(0));
            else
                endSiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        } else
            endSiteEdit.setText(site);

    }

    public void setStartSiteVisibility(int visible) {
        startSiteLayout.setVisibility(visible);
    }

    public void setOnSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * Works like setReceiveSites, but for the start-site picker and field.
     */
    public void setSendSites(ArrayList<?> sites) {// 从发站

        if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1 && !AppSettings.getInstance().isAdminGroup()) {//启用了线路权限

            sendSites = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());

            setDefaultSendSite("");

        } else

            sendSites = sites;

    }

    public void setDefaultSendSite(String site) {// 设置默认的发站

        if (AppSettings.getInstance().argConfig.getIsusesearchline() == 1 && !AppSettings.getInstance().isAdminGroup()) {//启用了线路权限

            ArrayList<String> list = PrintUtils.getBsiteLineList(AppSettings.getInstance().getCurrentUser());

            // The user's own site is kept if the allowed list contains it. Otherwise the first
            // allowed site is used, or an empty field if the list is empty.
            if (list.contains(AppSettings.getInstance().getCurrentUser()
                    .getBSite()))
                startSiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());

            else {
                if (list.size() > 0)
                    startSiteEdit.setText(list.get(0));
                else
                    startSiteEdit.setText("");
            }

        } else
            startSiteEdit.setText(site);

    }

    private void notifySearch(String startTime, String endTime) {
        // The contains check stops a second suffix when the caller has already added one.
        // onClick's OK path passes "yyyy-MM-dd 23:59:59", which goes through unchanged. A bare
        // "yyyy-MM-dd" gains " 23:59:59".
        if (null != this.searchListener) {

            // 加上时、分、秒
            if (!endTime.contains("23:59:59"))
                endTime = endTime + " 23:59:59";

            searchListener.onSearch(startTime, endTime,
                    startSiteEdit.getText().toString(),
                    endSiteEdit.getText().toString());
        }

        // The dialog closes whether or not a listener is set.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The OK path sends whatever text the fields hold. That may be the zero-padded initial
        // format or the unpadded format written by the date picker.
        if (v == okLabel) {
            this.notifySearch(startDateEdit.getText().toString(),
                    endDateEdit.getText().toString() + " 23:59:59");
        } else if (v == cancelLabel) {
            // Cancel dismisses the dialog first and only then tells the optional cancel listener,
            // passing it the cancel view.
            this.dismiss();
            if (null != this.cancelListener)
                this.cancelListener.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Both bounds stay empty if the label at this position matches none of the cases. In that
        // case notifySearch still runs and sends an end of " 23:59:59".
        String start = "", end = "";
        Calendar calendar = Calendar.getInstance();

        // Each case ends the range on today, or on yesterday, at 23:59:59. The start is today,
        // yesterday, or today shifted back by Calendar.add. Selecting a cell starts the search at
        // once, without OK.
        switch (quickRanges[position]) {
            case "今天":
                start = dateFormat.format(calendar.getTime());
                end = start + " 23:59:59";
                break;

            case "昨天":
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                start = dateFormat.format(calendar.getTime());
                end = dateFormat.format(calendar.getTime()) + " 23:59:59";
                break;

            // The start is three days before today, so the range covers four calendar days
            // including today.
            case "前三日":
                end = dateFormat.format(calendar.getTime()) + " 23:59:59";
                calendar.add(Calendar.DAY_OF_YEAR, -3);
                start = dateFormat.format(calendar.getTime());
                break;

            // The range runs from the 1st of the current month to its last day, as given by
            // getActualMaximum. For a 30-day month this gives day 01 to day 30.
            case "本月":
                Date dt = new Date();
                calendar.setTime(dt);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar.set(Calendar.DATE, 1);
                start = dateFormat.format(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DATE));
                end = dateFormat.format(calendar.getTime()) + " 23:59:59";
                break;

            case "本年":
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DATE, 1);
                start = dateFormat.format(calendar.getTime());
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DATE));
                end = dateFormat.format(calendar.getTime()) + " 23:59:59";
                break;

            // Calendar.add on MONTH clamps the day to the target month's length. So starting from
            // a 31st, moving back into a 30-day month gives the 30th.
            case "前三月":
                end = dateFormat.format(calendar.getTime()) + " 23:59:59";
                calendar.add(Calendar.MONTH, -3);
                start = dateFormat.format(calendar.getTime());
                break;

            case "前六月":
                end = dateFormat.format(calendar.getTime()) + " 23:59:59";
                calendar.add(Calendar.MONTH, -6);
                start = dateFormat.format(calendar.getTime());
                break;
        }

        notifySearch(start, end);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is consumed (true) except on an ACTION_UP that moved from its DOWN point, or a
        // tap on a site field whose list is missing or empty.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The coordinates are floats compared for exact equality, so any movement between
                // DOWN and UP counts as a drag, and the method returns false.
                if (event.getX() == touchDownX && event.getY() == touchDownY) {// 判断点击操作的触发点是DOWN和UP点
                    if (v == startDateLayout || v == endDateLayout
                            || v == startDateEdit || v == endDateEdit) {
                        // Only one picker opens per tap. Nothing opens while popupDialog is null
                        // or showing.
                        if (null == popupDialog || popupDialog.isShowing())
                            break;
                        Calendar calendar = Calendar.getInstance();
                        if (startYear == -1) {
                            endYear = calendar.get(Calendar.YEAR);
                            endMonth = calendar.get(Calendar.MONTH);
                            endDay = calendar.get(Calendar.DAY_OF_MONTH);
                            startYear = calendar.get(Calendar.YEAR);
                            startDay = calendar.get(Calendar.DAY_OF_MONTH);
                            // When first seeded, the start month index is one below the current
                            // zero-based month, and the day and year are unchanged.
                            startMonth = calendar.get(Calendar.MONTH) - 1;
                        }

                        DatePickerDialog2 datePickerDialog = new DatePickerDialog2(
                                context, 0, new DatePickerDialog2.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view,
                                                  int startYear, int startMonth,
                                                  int startDayOfMonth,
                                                  DatePicker view1, int endYear,
                                                  int endMonth, int endDayOfMonth) {
                                DateSiteDialog.this.startYear = startYear;
                                DateSiteDialog.this.startMonth = startMonth;
                                DateSiteDialog.this.startDay = startDayOfMonth;
                                DateSiteDialog.this.endYear = endYear;
                                DateSiteDialog.this.endMonth = endMonth;
                                DateSiteDialog.this.endDay = endDayOfMonth;
                                // The picker's month is zero-based, hence +1. The day and month
                                // are not padded, so month index 2 and day 5 become "3-5", not
                                // "03-05".
                                String startDate = String.format("%d-%d-%d",
                                        startYear, startMonth + 1,
                                        startDayOfMonth);
                                String endDate = String.format("%d-%d-%d",
                                        endYear, endMonth + 1, endDayOfMonth);
                                startDateEdit.setText(startDate);
                                endDateEdit.setText(endDate);
                            }
                        }, startYear, startMonth, startDay, endYear, endMonth,
                                endDay, true);
                        // The picker is built fresh on each tap from the stored fields, so it
                        // reopens on the last range the user chose.
                        datePickerDialog.setLimitEnabled(true).show();
                    } else if (v == startSiteEdit) {

                        // Returning false here leaves the touch unconsumed, so the edit text
                        // handles it normally.
                        if (null == sendSites || sendSites.size() == 0)
                            return false;

                        // The picker is created on the first tap and then reused. setItems is
                        // called only at creation, with the sendSites list held at that time.
                        if (null == this.sendSiteDialog) {

                            sendSiteDialog = new OptionPickerDialog(context);

                            sendSiteDialog.setTitle("请选择发站");
                            sendSiteDialog.setItems(sendSites);
                            sendSiteDialog
                                    .setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                                        @Override
                                        public void OnClick(Object option) {

                                            startSiteEdit.setText(option.toString());
                                        }
                                    });
                        }

                        if (null != sendSites && sendSites.size() > 0) {
                            sendSiteDialog.show();
                        }

                    } else if (v == endSiteEdit) {

                        // The end-site picker follows the same lazy, create-once pattern as the
                        // start-site picker above.
                        if (null == receiveSites || receiveSites.size() == 0)
                            return false;

                        if (null == receiveSiteDialog) {
                            receiveSiteDialog = new OptionPickerDialog(context);

                            receiveSiteDialog.setTitle("请选择到站");
                            receiveSiteDialog.setItems(receiveSites);
                            receiveSiteDialog
                                    .setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                                        @Override
                                        public void OnClick(Object option) {
                                            endSiteEdit.setText(option
                                                    .toString());
                                        }
                                    });
                        }
                        receiveSiteDialog.show();
                    }
                } else {
                    // A moved UP is handed back to the view by returning false.
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Callbacks
     */
    public interface SearchListener {
        /**
         * The times are strings. The start is a date, or a date with time, and the end always
         * carries " 23:59:59". The sites are the current texts of the two site fields.
         */
        void onSearch(String startTime, String endTime, String startSite,
                      String endSite);
    }
}
