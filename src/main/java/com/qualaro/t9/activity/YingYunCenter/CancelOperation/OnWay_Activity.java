/*
 * Shows a dispatch order's in-transit trace and lets the user add a timed entry. InitUI reads the
 * GlobalBean passed under "fache" and fills the header views, then DataToUI loads the existing
 * records into traceRecords. The save button uploads a new entry, the locate row fills the entry
 * box with the vehicle's current address, and tapping the driver's number dials it. Each network
 * callback reports a code through progressHelper.refreshData, and OnRefreshData handles those
 * codes: 0 saved, 1 save failed, 2 records loaded, 3 address found. The edition and user version
 * choose between two storage formats: one row per record, or all records joined by newlines in one
 * row.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;

public class OnWay_Activity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

    private TextView bsiteView;
    private TextView esiteView;
    private TextView vehiclenoView;
    private TextView billdateView;
    private TextView inoneflagView;
    private TextView chaufferView;
    private TextView chauffermbView;
    private TextView contentView;
    private EditText timeEdit;
    private EditText contentEdit;
    private Button saveButton;
    private LinearLayout zdhqLayout;
    /**
     * Set once in InitUI from the "fache" extra. Every request and click handler dereferences it,
     * so it must be non-null before DataToUI runs.
     */
    private GlobalBean dispatchInfo; //接收派车单的内容
    private MessageHelper progressHelper;
    /**
     * Filled by loadVehiclePosition and copied into the entry box when code 3 arrives.
     */
    private String address = ""; //定位信息
    /**
     * Trace lines as displayed. In the single-row format they also form the full text that is
     * uploaded again on save.
     */
    private ArrayList<String> traceRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onway);
        setTitle("在途信息");
        // InitUI must come first because it creates progressHelper and reads dispatchInfo, and
        // DataToUI uses both.
        InitUI();
        DataToUI();
    }

    //上传在途信息
    private void uploadTrace(String content) {
        // The caller decides what content holds: one new line, or the whole joined history plus
        // the new line in the single-row format.
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_VEHICLE_TRACE_APP_V3");
        request.putParam("vehicleno", dispatchInfo.getVehicleno());
        request.putParam("inoneflag", dispatchInfo.getInonevehicleflag());
        request.putParam("content", content);

        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int code) {
                progressHelper.dismissDialog();
                try {
                    JSONArray array = JSON.parseArray(result);
                    if (array != null && array.size() > 0) {
                        JSONObject item = (JSONObject) array.get(0);
                        // The first row's num decides the outcome. Above zero posts code 0, which
                        // shows a toast and closes the screen; zero or less posts code 1. An empty
                        // array posts nothing, so the screen stays as it is.
                        int num = item.getInteger("num");
                        if (num > 0) {
                            progressHelper.refreshData(0);
                        } else {
                            progressHelper.refreshData(1);
                        }
                    }
                } catch (Exception err) {
                    // Parse errors, including a missing num, show the raw response text.
                    progressHelper.showError(result);
                }
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

        });
    }

    //获取车辆当前定位
    private void loadVehiclePosition() {
        // Cleared first so an address from an earlier lookup is not kept if this one fails.
        address = "";
        ApiClient apiClient = new ApiClient();
        AppSettings.getInstance();
        apiClient.fetchVehiclePoint(AppSettings.companyId, this.dispatchInfo.getVehicleno(), new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int code) {
                progressHelper.dismissDialog();
                AppLog.warn("onway", "onSuccess: " + result);
                try {
                JSONObject jsonObject = JSON.parseObject(result);
                boolean yes = jsonObject.getBoolean("result");
                String msg = jsonObject.getString("Msg");
                String data = jsonObject.getString("Data");
                // A false result flag, or Data that is empty or the literal text "[]" or "null",
                // counts as no position. The server's Msg is shown when present; otherwise a fixed
                // message is shown.
                if (!yes || TextUtils.isEmpty(data) || data.equals("[]") || data.equals("null")) {
                    if (TextUtils.isEmpty(msg)) {
                        progressHelper.showError("当前车辆未按规定使用北斗定制系统，如果继续使用该车，那无法定位!");
                        return;
                    }
                    progressHelper.showError("" + msg);
                    return;
                }

                JSONArray array = JSON.parseArray(data);
                // Only the first point's adr is used, and code 3 then copies it into the entry
                // box.
                JSONObject _obj = array.getJSONObject(0);
                address = _obj.getString("adr");
                progressHelper.refreshData(3);
                } catch (Exception err) {
                    progressHelper.showError(result);
                }
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("USP_GET_VEHICLE_TRACE_APP_V3");
        request.putParam("inoneflag", dispatchInfo.getInonevehicleflag());
        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int code) {
                progressHelper.dismissDialog();
                try {
                    JSONArray jRecords = JSON.parseArray(result);
                    // Replaced on every load so a reload never duplicates earlier records.
                    traceRecords = new ArrayList<String>();
                    if (jRecords != null && jRecords.size() > 0) {
                        // Same edition/version test as in onClick. True means one row per record.
                        // False means a single row whose content holds all records separated by
                        // newlines; for example, "08:00:left\n12:00:arrived" gives two records.
                        if ((MenuManager.edition == InputMode.T9 && AppSettings.getInstance().getCurrentUser().getVersion() > 0) || MenuManager.edition == InputMode.BS) {
                            for (int i = 0; i < jRecords.size(); i++) {
                                JSONObject _obj = jRecords.getJSONObject(i);
                                String content = _obj.getString("content");
                                traceRecords.add(content);
                            }
                        } else {
                            // 旧版本所有记录保存在一条内容中，按行拆分
                            JSONObject _obj = jRecords.getJSONObject(0);
                            String content = _obj.getString("content");
                            String[] temps = content.split("\n");
                            for (String s : temps) {
                                traceRecords.add(s);
                            }
                        }
                    }
                } catch (Exception err) {
                    progressHelper.showError(result);
                }
                // Posted even after a parse error, so the view is redrawn from whatever
                // traceRecords holds at that point.
                progressHelper.refreshData(2);
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    public void InitUI() {
        bsiteView = (TextView) findViewById(R.id.bsiteTv);
        esiteView = (TextView) findViewById(R.id.esiteTv);
        vehiclenoView = (TextView) findViewById(R.id.vehiclenoTv);
        billdateView = (TextView) findViewById(R.id.billdateTv);
        inoneflagView = (TextView) findViewById(R.id.inoneflagTv);
        chaufferView = (TextView) findViewById(R.id.chaufferTv);
        chauffermbView = (TextView) findViewById(R.id.chauffermbTv);
        contentView = (TextView) findViewById(R.id.tv_content); //content
        timeEdit = (EditText) findViewById(R.id.ed_time);
        contentEdit = (EditText) findViewById(R.id.ed_content); //content
        zdhqLayout = (LinearLayout) findViewById(R.id.ll_zdhq);
        saveButton = (Button) findViewById(R.id.btnSave);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);

        saveButton.setOnClickListener(this);
        zdhqLayout.setOnClickListener(this);

        Intent intent = getIntent();
        // The extra must hold a GlobalBean because the lines below dereference it immediately.
        dispatchInfo = (GlobalBean) intent.getSerializableExtra("fache");
        bsiteView.setText(dispatchInfo.getBsite());
        esiteView.setText(dispatchInfo.getEsite());
        vehiclenoView.setText(dispatchInfo.getVehicleno());
        billdateView.setText(dispatchInfo.getBilldate());
        inoneflagView.setText(dispatchInfo.getInonevehicleflag());
        chaufferView.setText(dispatchInfo.getChauffer());
        // Only the display is masked; the dial handler uses the unmasked number from dispatchInfo.
        chauffermbView.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, dispatchInfo.getChauffermb()));
        // Prefills the current time, which becomes the prefix of the saved line in the form
        // "time:text".
        timeEdit.setText(DateUtils2.now());
        timeEdit.setOnClickListener(this);
        // Not focusable, so the time cannot be typed into.
        timeEdit.setFocusable(false);

        chauffermbView.setOnClickListener(this);
    }

    @Override
    public void OnRefreshData(int result) {
        if (result == 0) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (result == 1) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        } else if (result == 2) {
            // Cleared first so an empty load leaves no stale text. Each record is followed by a
            // newline, so records "a" and "b" display as "a\nb\n".
            contentView.setText("");
            if (traceRecords.size() > 0) {
                String content = "";
                for (String s : traceRecords) {
                    content += s + "\n";
                }
                contentView.setText(content);
            }
        } else if (result == 3) {
            // Overwrites whatever the user had typed in the entry box.
            contentEdit.setText(address);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            String trace = contentEdit.getText().toString();
            // Only an exactly empty string is refused; text made only of spaces is saved.
            if (trace.equals("")) {
                Toast.makeText(this, "跟踪信息不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if ((MenuManager.edition == InputMode.T9 && AppSettings.getInstance().getCurrentUser().getVersion() > 0) || MenuManager.edition == InputMode.BS) {
                    uploadTrace(timeEdit.getText().toString() + ":" + contentEdit.getText().toString());
                } else {
                    // The limit counts existing records. With four stored, the save goes through
                    // and the upload holds five lines; with five or more stored, the save is
                    // refused.
                    if (traceRecords.size() > 4) {
                        Toast.makeText(this, "跟踪记录不能超过5条", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String content = "";
                    for (int i = 0; i < traceRecords.size(); i++) {
                        content += traceRecords.get(i) + "\n";
                    }

                    // The new line is added without a trailing newline, which keeps the split on
                    // "\n" in DataToUI from producing an extra empty record.
                    content += timeEdit.getText().toString() + ":" + contentEdit.getText().toString();
                    uploadTrace(content);
                }

            }
        }

        if (view == this.zdhqLayout) {
            // Without a vehicle number the position lookup has nothing to query, so it stops here.
            if (TextUtils.isEmpty(dispatchInfo.getVehicleno())) {
                Toast.makeText(this, "车牌号码暂未填写,请检查...", Toast.LENGTH_SHORT).show();
                return;
            }
            loadVehiclePosition();
        }

        if (view == chauffermbView) {
            //打电话
            if (TextUtils.isEmpty(dispatchInfo.getChauffermb())) {
                Toast.makeText(this, "电话无效,无法拨打...", Toast.LENGTH_SHORT).show();
                return;
            }
            AppHelper.dialPhone(this, dispatchInfo.getChauffermb());
        }

    }
}
