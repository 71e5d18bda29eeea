/*
 * Shows a paged list of goods filtered by start and end region, plus a message list on a second
 * pager tab, both loaded from the server through ApiClient. Tapping an address field opens a
 * picker, and the select flag records which field the chosen province, city and area belong to;
 * the search button then reloads page one with those values. Each successful load fills goodList
 * or newsList and calls messageHelper.refreshData, which calls back into OnRefreshData with 0 for
 * goods or 1 for messages. A timer recomputes each good's remaining time once a second, and
 * returning OK from a detail screen reloads whichever tab is showing.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter3.GoodAdapter;
import com.qualaro.t9.adapter3.NewsAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.wttx.model.news;
import com.qualaro.t9.wttx.model.wt_Good;
import com.qualaro.t9.wttx.widget.AddressSelectDialog;
import com.qualaro.t9.wttx.widget.ChoiceAddressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class GoodSourceActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener, ScanListener, ChoiceAddressView.AddressSelectedListener {

    private UIViewPager viewPager;
    private MessageHelper messageHelper;
    private ListView goodListView;//货源
    GoodAdapter goodAdapter;
    NewsAdapter adapter;
    private ListView newsListView;//消息

    private SwipeRefreshLayout swipeRefresh;
    private ArrayList<wt_Good> goodList = new ArrayList<wt_Good>();
    private ArrayList<news> newsList = new ArrayList<news>();
    /**
     * 0 is the goods tab and 1 the messages tab; the pager listener sets it and onActivityResult
     * reads it to choose what to reload.
     */
    private int currentPage = 0;
    /**
     * Makes messages load on their own only the first time tab 1 is selected; later reloads come
     * from onActivityResult.
     */
    private boolean isNewsloaded = false;
    private LinearLayout newsLayout;
    private EditText edBsite;//开始地址
    private EditText edEsite;//结束地址
    private LinearLayout printerLl1;//搜索按钮
    /**
     * 1 means the picker fills the start address and 2 the end address; while it is still -1,
     * onAddressSelected stores nothing.
     */
    private int select = -1;
    private String Bprovince = "";
    private String Bcity = "";
    private String Barea = "";
    private String Eprovince = "";
    private String Ecity = "";
    private String Earea = "";


    /**
     * Scheduled in DataToUI and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    /**
     * One-based page number sent to the server; it is reset to 1 on swipe refresh, search and
     * return from a detail screen, and raised by one on load more.
     */
    private int pageIndex = 1;

    @Override
    public void OnRefreshData(int msgId) {
        switch (msgId) {
            case 0:
                // A goods load has finished, so the swipe spinner is stopped if it is running.
                goodAdapter.notifyDataSetChanged();
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // An empty list after a page-one load shows a toast instead of rows.
                if (goodList.size() == 0) {
                    Toast.makeText(GoodSourceActivity.this, "暂时货源信息", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                // A new adapter is built over newsList on every messages load; tapping an item
                // opens the detail screen with state "1" and that news item.
                adapter = new NewsAdapter(GoodSourceActivity.this, newsList);
                adapter.setOnItemActionListener(new ValueCallback() {
                    @Override
                    public void onTextConfirmed(String txt, int position) {
                        Intent intent = new Intent(GoodSourceActivity.this, GoodSourceDetailActivity.class);
                        intent.putExtra("state", "1");
                        intent.putExtra("news", newsList.get(position));
                        startActivityForResult(intent, 10);
                    }
                });
                newsListView.setAdapter(adapter);
                break;
            case 2:
                // Creates and attaches the goods adapter only if none exists yet; otherwise the
                // existing one is redrawn.
                if (goodAdapter == null) {
                    goodAdapter = new GoodAdapter(this, goodList);
                    goodAdapter.setOnItemActionListener(new ValueCallback() {
                        @Override
                        public void onTextConfirmed(String text, int position) {
                            Intent intent = new Intent(GoodSourceActivity.this, GoodSourceDetailActivity.class);
                            intent.putExtra("Goods", goodList.get(position));
                            intent.putExtra("state", "0");
                            startActivityForResult(intent, 10);
                        }
                    });
                    goodListView.setAdapter(goodAdapter);
                } else {
                    goodAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void DataToUI() {
        // The first tick comes after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //在创建这个TimerTask的时候一定要重写run方法
            runOnUiThread(new Runnable() {
                public void run() {
                    if (goodAdapter != null) {
                        if (goodList.size() > 0) {
                            for (int i = 0; i < goodList.size(); i++) {
                                wt_Good item = goodList.get(i);
                                // The null check also skips the null entry that loadGoods appends
                                // after a full page.
                                if (item != null && !item.getEnddata().equals("")) {
                                    String surplusdate = formatElapsed(DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), item.getEnddata());
                                    item.setSurplusdate(surplusdate);
                                }
                            }
                            goodAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    };
    /**
     * Returns time2 minus time1 as hours:minutes:seconds, with the hours not wrapped at 24. For
     * example, a difference of 90,061,000 ms gives 25 from diff / 3600000, and the formatter gives
     * "01:01:01", whose tail ":01:01" makes "25:01:01". A zero or negative difference gives
     * "00:00:00".
     */
    private String formatElapsed(String time1, String time2) {
        long diff = 0;
        //毫秒ms
        long t1 = parseTime(time1);
        long t2 = parseTime(time2);
        diff = t2 - t1;

        if (diff <= 0) {
            return "00:00:00";
        }
        String surplusdate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Formatting the millisecond count at GMT makes the minutes and seconds match the elapsed
        // time, whatever the device's time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        surplusdate = String.format("%02d", diff / 3600000) + formatter.format(diff).substring(2);
        return surplusdate;

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default zone to epoch milliseconds. On failure
     * it shows a toast and returns 0, so an end date that cannot be parsed gives a negative
     * difference and "00:00:00".
     */
    private long parseTime(String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long time = 0;
        //毫秒ms
        try {
            time = simpleDateFormat.parse(timeStamp).getTime();
        } catch (ParseException e) {
            Toast.makeText(GoodSourceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

        }
        return time;
    }

    public void InitUI() {
        viewPager = (UIViewPager) findViewById(R.id.view_pager);
        // view1 is the goods page, with the search fields and swipe refresh; view2 is the messages
        // page.
        View view1 = LayoutInflater.from(this).inflate(R.layout.wt_layout_good_source1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.wt_layout_good_source, null);
        goodListView = (ListView) view1.findViewById(R.id.lv);

        edBsite = (EditText) view1.findViewById(R.id.edBsite);
        edEsite = (EditText) view1.findViewById(R.id.edEsite);
        edBsite.setOnClickListener(this);
        edEsite.setOnClickListener(this);
        printerLl1 = (LinearLayout) view1.findViewById(R.id.printerLl1);
        printerLl1.setOnClickListener(this);

        swipeRefresh = view1.findViewById(R.id.swipe_ly);
        swipeRefresh.setColorSchemeResources(R.color.newblue);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadGoods(0);
            }
        });
        goodAdapter = new GoodAdapter(this, goodList);
        goodAdapter.setOnItemActionListener(new ValueCallback() {
            @Override
            public void onTextConfirmed(String text, int position) {
                Intent intent = new Intent(GoodSourceActivity.this, GoodSourceDetailActivity.class);
                intent.putExtra("Goods", goodList.get(position));
                intent.putExtra("state", "0");
                startActivityForResult(intent, 10);
            }
        });
        // Load more requests the next page; loadGoods appends that page instead of clearing the
        // list, because pageIndex is no longer 1.
        goodAdapter.setLoadMoreListener(new GoodAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadGoods(0);
            }
        });
        goodListView.setAdapter(goodAdapter);

        newsListView = (ListView) view2.findViewById(R.id.lv);
        newsLayout = (LinearLayout) view2.findViewById(R.id.llayMain);
        // The messages container starts hidden.
        newsLayout.setVisibility(View.GONE);

        viewPager.addPage("货源", view1);
        viewPager.addPage("消息", view2);
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        messageHelper.setShowProgress(true);
        viewPager.setOnPageChangeListener(new UIViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {

                currentPage = page;
                if (currentPage == 1) {
                    if (!isNewsloaded) {
                        isNewsloaded = true;
                        loadMessages();
                    }
                }
            }
        });
    }


    ////////////////////////消息下载开始/////////////////////

    private void loadMessages() {
        // The openid parameter is the company id and the current username joined by "-".
        ServiceRequest request = new ServiceRequest("QSP_GET_READ_MSG_APP");
        request.putPar("openid", AppSettings.getInstance().companyId + "-" + AppSettings.getInstance().getCurrentUser().getUsername());
        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject responseBody, int tag) {
                messageHelper.dismissDialog();
                try {
                    String tableJson = responseBody.get("Table").toString();

                    List<news> list = JSON.parseArray(tableJson, news.class);
                    // Old messages are cleared before the new set is added, so a null or empty
                    // result leaves the list empty. A parsing error is caught and ignored, and in
                    // that case no refresh is sent.
                    newsList.clear();
                    if (list != null && list.size() > 0) {
                        newsList.addAll(list);
                    }
                    messageHelper.refreshData(1);
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }
        });
    }


    ////////////////////////消息下载结束////////////////////////


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results returned as OK are handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10:
                // Request 10 comes from the detail screens; the tab that is showing is reloaded,
                // and goods restart from page one.
                if (currentPage == 0) {
                    pageIndex = 1;
                    loadGoods(0);
                } else if (currentPage == 1) {
                    loadMessages();
                }
                break;
            case 22:
                // Request 22 passes the "result" extra, or an empty string if it is absent, to
                // onScanResult.
                String code = data.getExtras().getString("result", "");
                onScanResult(code);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScanResult(String code) {

    }

    @Override
    public void onClick(View v) {

        if (v == edBsite) {
            select = 1;
            showAddressPicker();
        } else if (v == edEsite) {
            select = 2;
            showAddressPicker();
        } else if (v == printerLl1) {
            // Both address fields must be filled before a search is sent.
            if (edBsite.getText().toString().equals("")) {
                Toast.makeText(GoodSourceActivity.this, "请选择出发地", Toast.LENGTH_LONG).show();
                return;
            }
            if (edEsite.getText().toString().equals("")) {
                Toast.makeText(GoodSourceActivity.this, "请选择目的地", Toast.LENGTH_LONG).show();
                return;
            }
            pageIndex = 1;
            loadGoods(0);
        }
    }

    /**
     * Sends the chosen start and end regions, the current page number and a fixed page size of 10.
     */
    private void loadGoods(int tag) {
        ServiceRequest request = new ServiceRequest("QSP_GET_HY_APP");
        request.putPar("sendprovince", Bprovince);
        request.putPar("sendcity", Bcity);
        request.putPar("sendarea", Barea);
        request.putPar("arrivedprovince", Eprovince);
        request.putPar("arrivedcity", Ecity);
        request.putPar("arrivedarea", Earea);
        request.putPar("pageIndex", pageIndex + "");
        request.putPar("pageSize", "10");
        request.toString();
        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject responseBody, int tag) {
                messageHelper.dismissDialog();
                try {
                    String tableJson = responseBody.get("Table").toString();
                    List<wt_Good> list = JSON.parseArray(tableJson, wt_Good.class);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // A page-one response replaces the list; if page one is empty, loading stops
                    // here after the refresh so the empty-list toast appears.
                    if (pageIndex == 1) {
                        goodList.clear();
                        if (list.size() == 0) {
                            messageHelper.refreshData(0);
                            return;
                        }
                    }
                    // When the list holds more than ten entries, its last entry is dropped before
                    // appending. After a full first page this is the null added below: ten goods
                    // plus the null make eleven entries, the null is removed, and page two follows
                    // the tenth good.
                    if (goodList.size() > 10) {
                        goodList.remove(goodList.size() - 1);
                    }
                    goodList.addAll(list);

                    // A full page of ten adds a trailing null entry; a shorter page adds none.
                    if (list.size() >= 10) {
                        goodList.add(null);
                    }
                    messageHelper.refreshData(0);


                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                // Stops the swipe spinner on failure; on success it is stopped in OnRefreshData
                // case 0.
                swipeRefresh.setRefreshing(false);
                messageHelper.showError(message);
            }
        });
    }

    @Override
    public void onAddressSelected(String Pprovince, String Pcity, String Pcounty,
                                  String Ptown, String Paddressr) {
        // select decides which group of fields receives the picked values. Ptown is not stored,
        // and the field shows the full address string.
        if (select == 1) {
            Bprovince = Pprovince;
            Bcity = Pcity;
            Barea = Pcounty;
            edBsite.setText(Paddressr);
        } else if (select == 2) {
            Eprovince = Pprovince;
            Ecity = Pcity;
            Earea = Pcounty;
            edEsite.setText(Paddressr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_activity_good_source);
        InitUI();
        DataToUI();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so the posted runnable no longer touches the list after
        // the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示地区选择器
     */
    private void showAddressPicker() {
        // The dialog reports the chosen address back through onAddressSelected on this activity.
        AddressSelectDialog addressSelectDialog = new AddressSelectDialog(this);
        //设置地址监听
        addressSelectDialog.setAddressListener(this);
        //显示
        addressSelectDialog.showPicker();

    }

}
