/*
 * Lets the user edit a list of transport lines between branch sites and save them all in one
 * request. onCreate runs InitUI, which wires the views and the MessageHelper and copies site names
 * from AppSettings. It then runs DataToUI, which fetches the saved lines. The fetch and save
 * callbacks call stateHelper.refreshData, which reaches OnRefreshData with code 1 to build a new
 * adapter or code 2 to refresh the existing one. lineInformationList is shared by the fetch, the
 * add button and the save callback, while saving reads its rows from the adapter and sends each
 * column as an '@'-terminated string with one segment per row.
 */
package com.qualaro.t9.wttx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.adapter3.LineInformationAdapter;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.wttx.model.LineInformation;

import java.util.ArrayList;
import java.util.List;

public class LineInformationActivity extends BaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener {

    private static final String TAG = "LineInformationActivity";
    private RecyclerView recyclerView;//路线列表
    private LinearLayout addLineLayout;//增加路线按钮
    private Button saveButton;//保存按钮
    private LineInformationAdapter adapter; //适配器
    /**
     * The fetch replaces this reference with a parsed list when Table is non-empty, and
     * OnRefreshData(1) hands whichever instance is current to the new adapter.
     */
    private List<LineInformation> lineInformationList = new ArrayList<>();//路线信息集合
    private MessageHelper stateHelper;
    /**
     * Filled in InitUI from the getBsite value of each site in AppSettings, then passed to the
     * adapter as its labels.
     */
    private List<String> siteNames = new ArrayList<>();//网点信息集合

    private void showToast(String info) {
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }

    //拉取已保存的路线信息
    private void loadLines() {
        // Fetches the company's saved lines; onSuccess parses Table and triggers OnRefreshData(1),
        // while onFailure only shows the error.
        ServiceRequest request = new ServiceRequest("QSP_GET_LINE_INFO_APP");
        request.putPar("tms_code", AppSettings.getInstance().companyId);
        ApiClient.JsonCallback callback = new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String strError) {
                stateHelper.dismissDialog();
                stateHelper.showError(strError);
                AppLog.debug(TAG, "obtainLineInformationList onFailure strError = " + strError);
            }

            @Override
            public void onStart() {
                stateHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject resJSON, int actionID) {
                stateHelper.dismissDialog();
                AppLog.debug(TAG, "obtainLineInformationList onSuccess resJSON = " + resJSON);
                try {
                    // Cleared before parsing, so if parsing throws, the catch shows an error and
                    // refreshData is not called.
                    lineInformationList.clear();
                    JSONObject res = new JSONObject(resJSON);
                    int result = res.getInteger("result");
                    AppLog.debug(TAG, "obtainLineInformationList onSuccess Table = " + res.getString("Table").equals("[]"));
                    //Table为空数组时不解析
                    if (!res.getString("Table").equals("[]")) {
                        lineInformationList = JSON.parseArray(res.getString("Table"), LineInformation.class);
                    }
                    // Only rows that came from the server are marked as saved (isSave 1) here.
                    if (lineInformationList.size() > 0) {
                        for (int i = 0; i < lineInformationList.size(); i++) {
                            lineInformationList.get(i).setIsSave(1);
                        }
                    }
                    //刷新数据
                    stateHelper.refreshData(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    stateHelper.showError("获取路线信息失败");
                }
            }
        };
        new ApiClient().postApiRequest(request, 0, callback);
    }

    //保存操作
    private void postLineInformation() {
        // Each accumulator gets one '@'-terminated segment per row in row order, so columns stay
        // aligned by position; with two rows, bsite becomes "A@B@".
        String bsite = "", esite = "", transport_aging = "", receipt_aging = "",
                wprice = "", vprice = "",
                bpro = "", bcity = "", barea = "", bstreet = "",
                epro = "", ecity = "", earea = "", estreet = "";
        // Nothing can be saved before the fetch has built the adapter.
        if (adapter == null) {
            return;
        }
        // Validation stops at the first bad row and sends nothing; the toast numbers rows from 1,
        // so a missing start site in the third row shows 路线3.
        List<LineInformation> postList = adapter.getAddapterDatas();
        for (int i = 0; i < postList.size(); i++) {
            LineInformation info = postList.get(i);
            if (TextUtils.isEmpty(info.getBsite())) {
                showToast("路线" + (i + 1) + ",未选择出发网点");
                return;
            } else if (TextUtils.isEmpty(info.getEsite())) {
                showToast("路线" + (i + 1) + ",未选择到达网点");
                return;
            } else if (NumberUtils.isZeroOrEmpty(info.getWprice())) {
                showToast("路线" + (i + 1) + ",未输入重量单价或为0");
                return;
            } else if (NumberUtils.isZeroOrEmpty(info.getVprice())) {
                showToast("路线" + (i + 1) + ",未输入体积单价或为0");
                return;
            } else if (NumberUtils.isZeroOrEmpty(info.getReceipt_aging())) {
                showToast("路线" + (i + 1) + ",未输入回单时效或为0");
                return;
            } else if (NumberUtils.isZeroOrEmpty(info.getTransport_aging())) {
                showToast("路线" + (i + 1) + ",未输入运输时效或为0");
                return;
            }
            //按“-”拆分网点，固定取四段，不足的补空
            String[] bpro1 = new String[4];
            String[] epro1 = new String[4];
            // For example, "广东-深圳-南山" splits into three parts, giving [广东, 深圳, 南山, ""]; any parts
            // after the fourth are dropped by the loop bound.
            String[] bproTmp = info.getBsite().split("-");
            String[] eproTmp = info.getEsite().split("-");
            //出发
            for (int j = 0; j < bpro1.length; j++) {
                if (j < bproTmp.length) {
                    bpro1[j] = bproTmp[j];
                } else {
                    bpro1[j] = "";
                }
            }
            //到达
            for (int j = 0; j < epro1.length; j++) {
                if (j < eproTmp.length) {
                    epro1[j] = eproTmp[j];
                } else {
                    epro1[j] = "";
                }
            }
            bsite = bsite + info.getBsite() + "@";
            esite += info.getEsite() + "@";
            transport_aging += info.getTransport_aging() + "@";
            receipt_aging += info.getReceipt_aging() + "@";
            wprice += info.getWprice() + "@";
            vprice += info.getVprice() + "@";
            // The four split parts fill the pro, city, area and street columns. A padded empty
            // part still adds its '@', so every column gets the same number of segments.
            bpro += bpro1[0] + "@";
            bcity += bpro1[1] + "@";
            barea += bpro1[2] + "@";
            bstreet += bpro1[3] + "@";
            epro += epro1[0] + "@";
            ecity += epro1[1] + "@";
            earea += epro1[2] + "@";
            estreet += epro1[3] + "@";
        }
        AppLog.debug(TAG, "postLineInformation postList = " + postList.toString());
        // Sent even when postList is empty, in which case every column is an empty string.
        ServiceRequest request = new ServiceRequest("USP_ADD_LINE_INFO_APP_1");
        request.putPar("tms_code", AppSettings.getInstance().companyId);
        request.putPar("bsite", bsite);
        request.putPar("esite", esite);
        request.putPar("transport_aging", transport_aging);
        request.putPar("receipt_aging", receipt_aging);
        request.putPar("wprice", wprice);
        request.putPar("vprice", vprice);
        //键名末尾带空格
        request.putPar("pro", bpro);
        request.putPar("city", bcity);
        request.putPar("area", barea);
        request.putPar("street", bstreet);
        request.putPar("epro", epro);
        request.putPar("ecity", ecity);
        request.putPar("earea", earea);
        request.putPar("estreet", estreet);
        AppLog.debug(TAG, "postLineInformation jsonHelper = " + request.toJsonString());

        ApiClient.JsonCallback callback = new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String strError) {
                stateHelper.dismissDialog();
                stateHelper.showError(strError);
                AppLog.debug(TAG, "postLineInformation onFailure strError = " + strError);
            }

            @Override
            public void onStart() {
                stateHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject resJSON, int actionID) {
                stateHelper.dismissDialog();
                AppLog.debug(TAG, "postLineInformation onSuccess resJSON = " + resJSON);
                try {
                    JSONObject res = new JSONObject(resJSON);
                    // Success is read from the first row of Table. Only num == 1 updates the list.
                    // Any other value, or an empty Table (get(0) throws), shows the save error.
                    JSONArray array = JSON.parseArray(res.getString("Table"));
                    JSONObject sta = (JSONObject) array.get(0);
                    int num = sta.getInteger("num");
                    if (num == 1) {
                        // On success, the in-memory list becomes the posted rows, all marked as
                        // saved, and OnRefreshData(2) passes the list to the adapter.
                        lineInformationList.clear();
                        lineInformationList.addAll(postList);
                        if (lineInformationList.size() > 0) {
                            for (int i = 0; i < lineInformationList.size(); i++) {
                                lineInformationList.get(i).setIsSave(1);
                            }
                        }
                        // The toast is posted with runOnUiThread, so it shows whichever thread
                        // runs onSuccess.
                        LineInformationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LineInformationActivity.this.getApplicationContext(), "保存路线信息成功", Toast.LENGTH_LONG).show();
                            }
                        });
                        stateHelper.refreshData(2);
                    } else {
                        stateHelper.showError("保存路线信息失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    stateHelper.showError("保存路线信息失败");
                }
            }
        };
        new ApiClient().postApiRequest(request, 0, callback);
    }

    //界面数据获取
    @Override
    public void DataToUI() {
        //拉取路线信息
        loadLines();
    }

    //界面初始化
    public void InitUI() {
        setTitle("线路信息");
        // Must run before DataToUI, because the fetch callbacks and OnRefreshData use stateHelper,
        // recyclerView and siteNames, which are set here.
        recyclerView = (RecyclerView) findViewById(R.id.lineInfoRv);
        addLineLayout = (LinearLayout) findViewById(R.id.addLineLl);
        saveButton = (Button) findViewById(R.id.saveLineInfoBtn);
        stateHelper = new MessageHelper(this);
        stateHelper.setRefreshListener(this);
        addLineLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        //设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by an 8dp divider in the grey background color.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1, NumberUtils.dpToPx(this, 8.0F), getResources().getColor(R.color.global_background_grey)));
        siteNames.clear();
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            siteNames.add(((Site) AppSettings.getInstance().getSites().get(i)).getBsite());
        }
    }

    //界面刷新
    @Override
    public void OnRefreshData(int i) {
        // Code 1 comes from the fetch and builds a fresh adapter; an empty result still gets one
        // blank row, so the user has a form to fill.
        if (i == 1) {
            if (lineInformationList.size() == 0) {
                lineInformationList.add(new LineInformation());
            }
            //初始化Adapter
            adapter = new LineInformationAdapter(this, R.layout.wt_item_line_information, lineInformationList);
            recyclerView.setAdapter(adapter);
            adapter.setActivity(this);
            //传递网点列表
            adapter.setLabels(siteNames);
        } else if (i == 2) {
            // Code 2 comes only from a successful save, which returns early when there is no
            // adapter, so the adapter exists here.
            adapter.refreshDate(lineInformationList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addLineLl:
                // Ignored until the fetch has built the adapter. The list and the adapter each
                // receive a blank LineInformation, then the view scrolls to the last position.
                if (adapter != null) {
                    lineInformationList.add(new LineInformation());
                    adapter.addData(lineInformationList.size(), new LineInformation());
                    recyclerView.scrollToPosition(lineInformationList.size() - 1);
                    AppLog.debug(TAG, "mLineInformationList = " + lineInformationList.toString());
                }
                break;
            case R.id.saveLineInfoBtn:
                //保存操作
                postLineInformation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_activity_line_information);
        // Exceptions from setup or from starting the fetch are only printed, leaving the screen in
        // whatever state it had reached.
        try {
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
