/*
 * Shows a dashboard of thirteen metric cards in a three-column grid, under five date tabs (today,
 * yesterday, this week, this month, custom) that pick the time range. Tapping a tab, or calling
 * selectToday, works out a start and end time, slides the indicator view under the tab and calls
 * loadData. loadData posts fifteen server requests at once. Each request's callbacks write figures
 * and a State value into one card model in boardItems, then ask progressHelper to refresh. The
 * shared pendingCount and loading flag turn away further tab taps until all fifteen have reported
 * back, and tapping a card opens a detail screen with that card's model, the last time range and
 * the site filter.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.KanBanCenter.NewBoradDataDetailActivity;
import com.qualaro.t9.adapter.BoardAdapter;
import com.qualaro.t9.model.BoradMoedel;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays three listener roles at once: tab clicks arrive in onClick, MessageHelper refresh
 * callbacks in OnRefreshData, and card taps from BoardAdapter in onItemClick.
 */
public class DataBoardControl extends LinearLayout implements View.OnClickListener, MessageHelper.RefreshListener, BoardAdapter.BoardItemClickListener {

    /**
     * Prints at most two decimals, drops trailing zeros and has no grouping separator: 3.456
     * becomes "3.46", 2.0 becomes "2" and 12345 stays "12345".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private Context context;
    private TextView todayView, yesterdayView, weekView, monthView, customView;
    private View guideView;
    private MessageHelper progressHelper;
    private ApiClient httpClient;
    /**
     * The five tabs in tag order 0 to 4; onClick walks this list to restyle every tab except the
     * custom one.
     */
    private ArrayList<TextView> tabViews = new ArrayList<>();
    /**
     * The tab behind the current data: today after initView, the tapped tab after a date tab, and
     * customView only once a custom search is run. Cancelling the custom dialog replays this tab
     * through onClick.
     */
    private View selectedView = null;
    private RecyclerView recyclerView;
    /**
     * The thirteen card models handed to the adapter in initView; the callbacks in loadData change
     * these objects in place by index and then ask for a redraw.
     */
    private ArrayList<BoradMoedel> boardItems = new ArrayList<>();
    /**
     * Gives a date only; onClick appends the time of day itself where it needs one.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Set at the start of loadData and cleared only when pendingCount falls to zero; onClick
     * refuses any tab change while it is set.
     */
    private boolean loading = false;
    /**
     * Number of requests in the current load that have not reported back yet: loadData resets it
     * to 15 and every onSuccess or onFailure takes one off.
     */
    private AtomicInteger pendingCount = new AtomicInteger();
    private BoardAdapter adapter = null;
    /**
     * selectedIndex and previousIndex are tab tags that give the indicator animation its end and
     * start; itemWidth and indicatorOffset are pixel sizes computed in initView.
     */
    private int selectedIndex = 0, previousIndex = 0, itemWidth = 0, indicatorOffset = 0;
    /**
     * startTime and endTime hold the range of the latest request built, and site is the filter
     * sent with every request; onItemClick passes all three on to the detail screen.
     */
    private String startTime = "", endTime = "", site = "";
    public boolean enabled = false;

    /**
     * Used when the control is created in code; context must be stored before initView, which
     * inflates the layout and reads resources through it.
     */
    public DataBoardControl(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Registered on progressHelper in initView; it ignores flag and redraws the whole grid,
     * because the load callbacks only change the models.
     */
    @Override
    public void OnRefreshData(int flag) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A second load while one is running would reset pendingCount to 15 while older callbacks
        // are still counting down, so tab changes are refused until the current load has finished.
        if (loading) {
            Toast.makeText(context, "正在加载数据，请稍候再选择时间筛选...", Toast.LENGTH_LONG).show();
            return;
        }
        // Bolds and colours the tapped tab and resets the rest. customView is skipped in both
        // branches, so it never gets the selected style, and tapping it leaves every other tab
        // shown as unselected.
        for (TextView view : tabViews) {
            if (view != customView) {
                if (v == view) {
                    view.setTextColor(context.getResources().getColor(R.color.kanban_date_color));
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    view.setTextColor(Color.BLACK);
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
        // The custom tab neither moves the indicator nor changes selectedIndex; its range and site
        // come from the dialog, and nothing loads until the user searches.
        if (v == customView) {

            DateSiteDialog dialog = new DateSiteDialog(context);
            ArrayList<String> sites;
            // Users with this permission may pick any site, with the all-sites entry as default;
            // others can only pick their own site.
            if (AppSettings.getInstance().hasPermission("app_3_01")) {
                sites = PrintUtils.getAllBsiteNames();

                dialog.setDefaultSendSite("全部");
            } else {
                sites = new ArrayList<>();
                sites.add(AppSettings.getInstance().getCurrentUser().getBSite());
            }
            dialog.setSendSites(sites);
            // Only a sending site is asked for; the end site field is hidden, and the fourth
            // onSearch argument is not used.
            dialog.setEndSiteVisibility(View.GONE);

            dialog.setOnSearchListener(new DateSiteDialog.SearchListener() {
                @Override
                public void onSearch(String starttime, String endtime, String start, String end) {
                    // Marking the custom tab as current means a later cancel of the dialog does
                    // not replay an older tab over the custom range.
                    selectedView = customView;
                    site = start;
                    // The all-sites entry is sent as "%%", the same value initView uses for users
                    // with the permission.
                    if (site.equals("全部")) site = "%%";
                    loadData(starttime, endtime);
                }
            });
            // Tapping custom already cleared the highlight on the other tabs, so cancelling
            // replays a click on the previous tab to restore it. That also re-runs that tab's
            // animation and reloads its data. After a custom search, selectedView is customView
            // and nothing is replayed.
            dialog.setOnCancelListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != customView)
                        DataBoardControl.this.onClick(selectedView);
                }
            });
            dialog.show();
        } else {
            // Tags 0 to 3 were set in initView and give the tab's column for the indicator; the
            // cast needs v to be one of the tabs, which holds for taps, selectToday and the cancel
            // replay.
            int tag = (Integer) v.getTag();
            selectedView = v;
            // For today and yesterday both bounds fall on the same day, so t1 is a bare date and
            // t2 is that date at 23:59:59.
            String t1 = "";
            String t2 = "";
            Calendar calendar = Calendar.getInstance();
            if (v == todayView) {
                t1 = dateFormat.format(calendar.getTime());
            } else if (v == yesterdayView) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                t1 = dateFormat.format(calendar.getTime());
            } else if (v == weekView) {
                // With Monday as first day of the week, c is moved to Monday of the current week
                // at 00:00:00 for t1 and calendar to Sunday for t2. On a Wednesday, for example,
                // the range runs from the Monday two days back to the Sunday four days ahead.
                Calendar c = Calendar.getInstance();
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 设置为周一
                // Only this branch adds a time to t1; the other tabs send a bare date as the
                // start.
                t1 = dateFormat.format(c.getTime()) + " 00:00:00";
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置为周日
            } else if (v == monthView) {
                // t1 is day 1 of the current month and t2 the last day reported by
                // getActualMaximum, so a 30-day month ends on day 30 and a leap-year February on
                // day 29.
                calendar.setTime(new Date());
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));// 获取当月
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                t1 = dateFormat.format(calendar.getTime());
                int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//获取本月份天数
                calendar.set(Calendar.DAY_OF_MONTH, lastDay);
            }
            // Every date tab ends at 23:59:59 on whatever day calendar now holds: the current date
            // for today, the day before for yesterday, Sunday for the week and the last day for
            // the month.
            t2 = dateFormat.format(calendar.getTime()) + " 23:59:59";
            selectedIndex = tag;
            // Slides from the old tab's column to the new one. With itemWidth 196 and
            // indicatorOffset 128, going from tab 0 to tab 2 moves from x 128 to x 520.
            // previousIndex is updated right after so the next slide starts from here.
            TranslateAnimation animation = new TranslateAnimation(previousIndex * itemWidth + indicatorOffset,
                    indicatorOffset + itemWidth * selectedIndex, 0, 0);
            previousIndex = selectedIndex;
            animation.setFillAfter(true);// true:图片停在动画结束位置
            animation.setDuration(300);
            guideView.startAnimation(animation);
            // Loads run only after the range, tab style and indicator are set, so the loading
            // guard applies from this call on.
            loadData(t1, t2);
        }
    }


    /**
     * Used when the control is inflated from XML; like the code constructor, it stores context
     * before initView needs it.
     */
    public DataBoardControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates the layout straight into this LinearLayout, so the findViewById calls below
        // search its children.
        layoutInflater.inflate(R.layout.layout_databoard, this);
        todayView = (TextView) findViewById(R.id.labToday);
        yesterdayView = (TextView) findViewById(R.id.labYesterDay);
        weekView = (TextView) findViewById(R.id.labToWeek);
        monthView = (TextView) findViewById(R.id.labMonth);
        customView = (TextView) findViewById(R.id.labCustom);
        recyclerView = (RecyclerView) findViewById(R.id.rclview);
        guideView = findViewById(R.id.iv_gude);
        todayView.setOnClickListener(this);
        yesterdayView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        customView.setOnClickListener(this);
        // The tags are the column positions that onClick reads for the indicator; they must match
        // the order of tabViews.
        todayView.setTag(0);
        yesterdayView.setTag(1);
        weekView.setTag(2);
        monthView.setTag(3);
        customView.setTag(4);
        tabViews.add(todayView);
        tabViews.add(yesterdayView);
        tabViews.add(weekView);
        tabViews.add(monthView);
        tabViews.add(customView);
        // Today is the default, so cancelling the custom dialog before any other tab was picked
        // replays a tap on today.
        selectedView = todayView;
        // The control registers itself as refresh listener, so OnRefreshData is where redraw
        // requests from the load callbacks reach the adapter.
        progressHelper = new MessageHelper(context);
        progressHelper.setRefreshListener(this);
        httpClient = new ApiClient();

        Resources res = context.getResources();
        // The order of these cards fixes the indexes that loadData writes to: m1 is index 0 and is
        // filled by the first three requests, and m2 to m13 are indexes 1 to 12, filled by
        // requests 4 to 15.
        BoradMoedel m1 = new BoradMoedel("营业额", "0", "0笔", res.getColor(R.color.kanban_blue_color), res.getColor(R.color.colorPrimary), true, true, null, "QSP_Look_1_Detail_APP_V3", "元", "笔");
        BoradMoedel m2 = new BoradMoedel("开单准确率", "80", "0", res.getColor(R.color.kanban_blue_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_4_Detail_APP_V3", "%", "笔");
        BoradMoedel m3 = new BoradMoedel("干线发车量", "0", "", res.getColor(R.color.kanban_green_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_5_Detail_APP_V3", "车", "");
        BoradMoedel m4 = new BoradMoedel("当前库存", "0", "", res.getColor(R.color.kanban_violet_color), res.getColor(R.color.kanban_green_color), true, true, null, "QSP_Look_6_Detail_APP_V3", "T", "笔");
        BoradMoedel m5 = new BoradMoedel("配送比例", "0", "", res.getColor(R.color.kanban_blue_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_7_Detail_APP_V3", "%", "笔");
        BoradMoedel m6 = new BoradMoedel("平均配送收入", "0", "", res.getColor(R.color.kanban_yellow_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_8_Detail_APP_V3", "元", "笔");
        BoradMoedel m7 = new BoradMoedel("平均配送成本", "0", "", res.getColor(R.color.kanban_yellow_color), res.getColor(R.color.kanban_green_color), false, false, null, "QSP_Look_9_Detail_APP_V3", "元", "");
        BoradMoedel m8 = new BoradMoedel("异常票数", "0", "", res.getColor(R.color.kanban_green_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_10_Detail_APP_V3", "笔", "");
        BoradMoedel m9 = new BoradMoedel("理赔票数", "0", "", res.getColor(R.color.kanban_green_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_11_Detail_APP_V3", "笔", "");
        BoradMoedel m10 = new BoradMoedel("开单保险", "0", "", res.getColor(R.color.kanban_yellow_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_12_Detail_APP_V3", "元", "");
        BoradMoedel m11 = new BoradMoedel("回单票数", "0", "", res.getColor(R.color.kanban_green_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_13_Detail_APP_V3", "笔", "");
        BoradMoedel m12 = new BoradMoedel("回单比例", "0", "", res.getColor(R.color.kanban_blue_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_14_Detail_APP_V3", "%", "");
        BoradMoedel m13 = new BoradMoedel("当前投诉", "0", "", res.getColor(R.color.kanban_red_color), res.getColor(R.color.colorPrimary), false, false, null, "QSP_Look_15_Detail_APP_V3", "笔", "");

        // the first item spans the whole row
        m1.DataType = 1;
        // Insertion order is the display order and the index each callback uses, so reordering
        // these lines would send figures to the wrong cards.
        boardItems.add(m1);
        boardItems.add(m2);
        boardItems.add(m3);
        boardItems.add(m4);
        boardItems.add(m5);
        boardItems.add(m6);
        boardItems.add(m7);
        boardItems.add(m8);
        boardItems.add(m9);
        boardItems.add(m10);
        boardItems.add(m11);
        boardItems.add(m12);
        boardItems.add(m13);

        indicatorOffset = guideView.getLayoutParams().width;
        // Splits the screen width, minus 32 dp of side margin, into five tab columns: a 1080 px
        // screen at density 3 gives (1080 - 96) / 5 = 196 px.
        itemWidth = (int) ((AppSettings.screenWidth - 32 * AppSettings.screenDensity) / 5);
        // Centres a 12 dp span inside the first column after a 16 dp margin: with itemWidth 196
        // and density 3 this is (196 - 36) / 2 + 48 = 128 px. It replaces the value read from
        // guideView's layout width just above.
        indicatorOffset = (int) ((itemWidth - 12 * AppSettings.screenDensity) / 2 + 16 * AppSettings.screenDensity);
        // Three columns per row; the span lookup below lets a card claim the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int result = 1;
                // A card with DataType 1 takes all three spans, and every other card takes one;
                // only m1 is given DataType 1 here.
                if (boardItems.get(position).DataType == 1) {
                    result = 3;
                }
                return result;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports card taps back to onItemClick through setListener.
        adapter = new BoardAdapter(context, boardItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Same rule as the custom dialog: permitted users start with "%%" for every site, and
        // others with their own site.
        site = AppSettings.getInstance().hasPermission("app_3_01") ? "%%" : AppSettings.getInstance().getCurrentUser().getBSite();
    }

    /**
     * Public entry point for the first load. It goes through onClick, so it gets the same loading
     * guard, tab styling, indicator slide and fetch as a tap on the today tab.
     */
    public void selectToday() {
        onClick(todayView);
    }

    /**
     * 加载数据
     */
    private void loadData(String t1, String t2) {
        // loading is set before any request is posted, so a tap that arrives while callbacks are
        // running is turned away by onClick.
        loading = true;
        // 15 is the number of requests posted below, and the callback that brings it to zero
        // clears loading. Adding or removing a request without changing this number would leave
        // loading stuck on or clear it too early.
        pendingCount.set(15);
        // The first three requests all fill card 0: this one writes its main figure Num from acc
        // and Num1 from num. Each post carries its own index from 0 to 14.
        ServiceRequest2 _request = buildRequest("QSP_Look_1_APP_V3", t1, t2);
        httpClient.postParsWithCode(_request.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                // On failure card 0 gets State 2 and zeros in Num and Num1; the counter is still
                // decremented so the load can finish.
                BoradMoedel model = boardItems.get(0);
                model.State = 2;
                setValuesByIndex(model, "0", "0", 0);
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                // Three requests set and clear card 0's State, so the State it ends with is
                // whatever the last of the three callbacks wrote.
                boardItems.get(0).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                double acc = 0;
                int num = 0;
                BoradMoedel model = boardItems.get(0);
                try {
                    // Every response must be a JSON array whose first element is an object. An
                    // empty array or text that is not an array throws here and lands in the catch,
                    // which zeros the card and sets State 2.
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    // A missing key makes getDouble return null, so the card shows "0" instead of
                    // failing; an acc of 1234.567 is shown as "1234.57".
                    if (object.getDouble("acc") != null) {
                        acc = object.getDouble("acc");
                        model.Num = decimalFormat.format(acc);
                    } else
                        model.Num = "0";
                    // The key is tested with getDouble but read with getIntValue, so Num1 holds
                    // the count as an int.
                    if (object.getDouble("num") != null) {
                        num = object.getIntValue("num");
                        model.Num1 = num + "";
                    } else
                        model.Num1 = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValuesByIndex(model, "0", "0", 0);
                    AppLog.debug("看板数据", e.getMessage() + ":1" + response);
                }
                // This decrement sits after the try/catch, so it runs whether parsing worked or
                // not.
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Second request for card 0; it only fills Num2, scaled to ten-millions or ten-thousands
        // when large.
        ServiceRequest2 _request1 = buildRequest("QSP_Look_2_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request1.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(0);
                // Index 1 in setValuesByIndex writes only Num2, so the "占比0" argument is never
                // used here.
                setValuesByIndex(model, "0", "占比0", 1);
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(0).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                double acc = 0;
                BoradMoedel model = boardItems.get(0);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("acc") != null) {
                        acc = object.getDouble("acc");
                        // Anything above 99999999 is shown in 千万 and anything above 99999 in 万:
                        // 123456789 becomes "12.35千万", 250000 becomes "25万" and 8800.5 stays
                        // "8800.5".
                        if (acc > 99999999)
                            model.Num2 = decimalFormat.format(acc / 1e7) + "千万";
                        else if (acc > 99999)
                            model.Num2 = decimalFormat.format(acc / 1e4) + "万";
                        else
                            model.Num2 = decimalFormat.format(acc);

                    } else
                        model.Num2 = "0";

                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValuesByIndex(model, "0", "占比0%", 1);
                    AppLog.debug("看板数据", e.getMessage() + ":2" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Third request for card 0; it fills Num4 with an amount in 元 and Num3 with a share text.
        ServiceRequest2 _request2 = buildRequest("QSP_Look_3_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request2.buildJson(), 2, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(0);
                model.State = 2;
                setValuesByIndex(model, "0元", "占比0%", 2);
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(0).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                double acc = 0;
                BoradMoedel model = boardItems.get(0);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("acc") != null) {
                        acc = object.getDouble("acc");
                        // Above 99999 the amount is shown in 万元, so 150000 becomes "15万元" and 3200
                        // becomes "3200元".
                        if (acc > 99999)
                            model.Num4 = decimalFormat.format(acc / 1e4) + "万元";
                        else
                            model.Num4 = decimalFormat.format(acc) + "元";
                    } else
                        model.Num4 = "0元";
                    if (object.getDouble("num") != null) {
                        // The share is joined as a raw double without decimalFormat, so 12.5 gives
                        // "占比12.5%" and 12 gives "占比12.0%".
                        double num = object.getDoubleValue("num");
                        model.Num3 = "占比" + (num) + "%";
                    } else
                        model.Num3 = "占比0%";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValuesByIndex(model, "0元", "占比0%", 2);
                    AppLog.debug("看板数据", e.getMessage() + ":3" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });

        // From here on, request n fills boardItems index n - 3 (request 4 is card 1) and writes
        // through setValues instead of setValuesByIndex.
        ServiceRequest2 _request4 = buildRequest("QSP_Look_4_APP_V3", t1, t2);
        httpClient.postParsWithCode(_request4.buildJson(), 3, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(1);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(1).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                BoradMoedel model = boardItems.get(1);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    // Read as a double, so 92.345 is shown as "92.35"; a missing key gives "0".
                    if (object.getDouble("num") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":4" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 5 fills card 2; its count is read as an Integer.
        ServiceRequest2 _request5 = buildRequest("QSP_Look_5_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request5.buildJson(), 4, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(2);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(2).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                int num = 0;
                BoradMoedel model = boardItems.get(2);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    // An Integer passed to decimalFormat prints as plain digits with no grouping,
                    // so 1500 shows as "1500".
                    if (object.getInteger("num") != null)
                        model.Num = decimalFormat.format(object.getInteger("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":5" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });

        // Request 6 fills card 3 with two figures, acc in Num and num in Num1, and a failure zeros
        // both.
        ServiceRequest2 _request6 = buildRequest("QSP_Look_6_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request6.buildJson(), 5, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(3);
                model.State = 2;
                setValues(model, "0", "0");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(3).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                int num = 0;
                double acc = 0;
                BoradMoedel model = boardItems.get(3);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("acc") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("acc"));
                    else
                        model.Num = "0";
                    if (object.getInteger("num") != null)
                        model.Num1 = decimalFormat.format(object.getInteger("num"));
                    else
                        model.Num1 = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "0");
                    AppLog.debug("看板数据", e.getMessage() + ":6" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 7 fills card 4 with a single decimal figure read from num.
        ServiceRequest2 _request7 = buildRequest("QSP_Look_7_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request7.buildJson(), 6, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(4);
                model.State = 2;
                setValues(model, "0", "0");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(4).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                double num = 0;
                BoradMoedel model = boardItems.get(4);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("num") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "0");
                    AppLog.debug("看板数据", e.getMessage() + ":7" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 8 fills card 5 with a single decimal figure read from num.
        ServiceRequest2 _request8 = buildRequest("QSP_Look_8_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request8.buildJson(), 7, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(5);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(5).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                BoradMoedel model = boardItems.get(5);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("num") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":8" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 9 fills card 6 with a single decimal figure read from num.
        ServiceRequest2 _request9 = buildRequest("QSP_Look_9_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request9.buildJson(), 8, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(6);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(6).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                double num = 0;
                BoradMoedel model = boardItems.get(6);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("num") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("num"));
                    else
                        model.Num = "0";

                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":9" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });

        // Request 10 fills card 7 with a whole-number count.
        ServiceRequest2 _request10 = buildRequest("QSP_Look_10_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request10.buildJson(), 9, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(7);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(7).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                int num = 0;
                BoradMoedel model = boardItems.get(7);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getInteger("num") != null)
                        model.Num = decimalFormat.format(object.getInteger("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":10" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });

        // Request 11 fills card 8 with a whole-number count.
        ServiceRequest2 _request11 = buildRequest("QSP_Look_11_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request11.buildJson(), 10, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(8);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(8).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                int num = 0;
                BoradMoedel model = boardItems.get(8);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getInteger("num") != null)
                        model.Num = decimalFormat.format(object.getInteger("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":11" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 12 fills card 9 and reads two keys of its own, accdeclare and acc2, instead of
        // acc and num.
        ServiceRequest2 _request12 = buildRequest("QSP_Look_12_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request12.buildJson(), 11, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(9);
                model.State = 2;
                setValues(model, "0", "0");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(9).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                double num = 0, acc = 0;
                BoradMoedel model = boardItems.get(9);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    // accdeclare goes through decimalFormat, so 1000.456 is shown as "1000.46".
                    if (object.getDouble("accdeclare") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("accdeclare"));
                    else
                        model.Num = "0";
                    // acc2 is joined as a raw double, so a value of 5 is shown as "5.0" rather
                    // than "5".
                    if (object.getDouble("acc2") != null)
                        model.Num1 = object.getDoubleValue("acc2") + "";
                    else
                        model.Num1 = "0";

                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "0");
                    AppLog.debug("看板数据", e.getMessage() + ":12" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 13 fills card 10 with a whole-number count.
        ServiceRequest2 _request13 = buildRequest("QSP_Look_13_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request13.buildJson(), 12, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(10);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(10).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                int num = 0;
                BoradMoedel model = boardItems.get(10);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getInteger("num") != null)
                        model.Num = decimalFormat.format(object.getInteger("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":13" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 14 fills card 11 with a decimal figure read from num.
        ServiceRequest2 _request14 = buildRequest("QSP_Look_14_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request14.buildJson(), 13, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(11);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(11).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                BoradMoedel model = boardItems.get(11);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getDouble("num") != null)
                        model.Num = decimalFormat.format(object.getDoubleValue("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":14" + response);
                }
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
        // Request 15 fills card 12, the last card, with a whole-number count.
        ServiceRequest2 _request15 = buildRequest("QSP_Look_15_APP_V3", t1, t2);

        httpClient.postParsWithCode(_request15.buildJson(), 14, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                BoradMoedel model = boardItems.get(12);
                model.State = 2;
                setValues(model, "0", "");
                progressHelper.refreshData(0);
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
            }

            @Override
            public void onStart() {
                boardItems.get(12).State = 0;
                progressHelper.refreshData(0);
            }

            @Override
            public void onSuccess(String response, int index) {
                int num = 0;
                BoradMoedel model = boardItems.get(12);
                try {
                    JSONArray array = JSON.parseArray(response);
                    JSONObject object = (JSONObject) array.get(0);
                    if (object.getInteger("num") != null)
                        model.Num = decimalFormat.format(object.getInteger("num"));
                    else
                        model.Num = "0";
                    model.State = 1;
                } catch (Exception e) {
                    model.State = 2;
                    setValues(model, "0", "");
                    AppLog.debug("看板数据", e.getMessage() + ":15" + response);
                }

                // Whichever of the fifteen callbacks runs last brings the counter to zero here or
                // in one of its siblings and frees the tabs again.
                if (pendingCount.decrementAndGet() == 0)
                    loading = false;
                progressHelper.refreshData(0);
            }
        });
    }

    /**
     * Besides building the request, this records t1 and t2 in startTime and endTime, which
     * onItemClick later hands to the detail screen. All fifteen calls in one load store the same
     * pair.
     */
    private ServiceRequest2 buildRequest(String proc, String t1, String t2) {
        startTime = t1;
        endTime = t2;
        ServiceRequest2 _request = new ServiceRequest2(proc);
        _request.putParam("t1", t1);
        _request.putParam("t2", t2);
        _request.putParam("site", site);
        return _request;
    }

    /**
     * Zeros the part of card 0 that belongs to one of its three requests: 0 sets Num and Num1, 1
     * sets only Num2, and 2 sets Num4 and Num3. Any other index changes nothing.
     */
    private void setValuesByIndex(BoradMoedel model, String num, String name, int index) {
        switch (index) {
            case 0:
                model.Num = num;
                model.Num1 = name;
                break;
            case 1:
                model.Num2 = num;
                break;
            case 2:
                model.Num4 = num;
                model.Num3 = name;
                break;
        }
    }

    /**
     * Used by the single-card requests 4 to 15 to put fallback values into the two main figures.
     */
    private void setValues(BoradMoedel model, String num, String num1) {
        model.Num = num;
        model.Num1 = num1;
    }

    /**
     * Opens the detail screen for a card, using the range and site of the last load.
     */
    @Override
    public void onItemClick(View v, int position, String name) {
        BoradMoedel model = boardItems.get(position);
        // State 0 is what onStart writes, so a card whose request is still running cannot be
        // opened.
        if (model.State == 0) {
            Toast.makeText(context, "数据暂未加载完毕，请稍候...", Toast.LENGTH_SHORT).show();
            return;
        }
        // A card with no detail procedure does nothing when tapped.
        if (TextUtils.isEmpty(model.DetailProc))
            return;
        // Card 0 shows three figures, and the name passed by the adapter chooses which detail
        // procedure and title to use. The change is written to the shared model, so it stays until
        // another sub-item is tapped; an unmatched name keeps whatever was set before.
        if (position == 0) {
            switch (name) {
                case "营业额":
                    model.DetailProc = "QSP_Look_1_Detail_APP_V3";
                    model.Name = "营业额";
                    break;
                case "货款发生额":
                    model.DetailProc = "QSP_Look_2_Detail_APP_V3";
                    model.Name = "货款发生额";
                    break;
                case "回扣发生额":
                    model.DetailProc = "QSP_Look_3_Detail_APP_V3";
                    model.Name = "回扣发生额";
                    break;
            }
        }
        // The detail screen gets the card model, the last time range recorded by buildRequest, and
        // the current site filter.
        Intent intent = new Intent(context, NewBoradDataDetailActivity.class);
        intent.putExtra("Borad", model);
        intent.putExtra("t1", startTime);
        intent.putExtra("t2", endTime);
        intent.putExtra("site", site);
        context.startActivity(intent);
    }
}
