/*
 * Collects waybills for modification, either scanned or typed. Each accepted unit is recorded in
 * scannedUnits and fetched from the server, and the returned rows are appended to scanList, which
 * the adapter displays. A failed fetch or an empty answer removes the unit from scannedUnits so it
 * can be scanned again. Item action 101 opens the order editor; when the editor returns OK with
 * the record and position, that row and its unit are removed, and any other action removes them
 * directly. The PDA scanner is registered on resume, unregistered on pause, stopped on destroy and
 * fed key events.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.adapter.ScanUnitAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码获取数据
 */

public class ScanModificationActivity extends BaseActivity implements MessageHelper.RefreshListener, ScanUnitAdapter.OnItemActionListener, ScanListener, View.OnClickListener {

    /**
     * Created in initViews from PdaScanHelper and delivers its results to onScanResult.
     */
    private PdaDevice scanner;
    private ListView scanListView;
    private EditText searchEdit;
    private ImageView searchIcon;
    private MessageHelper progressHelper;
    private ScanUnitAdapter unitAdapter;

    private String unitNumber = "";

    /**
     * The same list object is handed to the adapter. It must be changed in place and followed by
     * notifyDataSetChanged, not reassigned.
     */
    private List<KuaiZhao> scanList = new ArrayList<>();
    /**
     * Units accepted so far. Each is added before its fetch completes, so scanning the same unit
     * again while the request is pending is rejected as a duplicate.
     */
    private List<String> scannedUnits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_modification);
        InitUI();
        DataToUI();
    }

    private ServiceRequest2 buildUnitRequest(String unit) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SCAN_UNIT_APP_V3");
        request.putParam("unit", unit);
        return request;
    }

    private void fetchKuaiZhao(String unit) {
        new ApiClient().postRequestWithCallback(buildUnitRequest(unit), new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int statusCode) {
                progressHelper.dismissDialog();
                try {
                    // One unit can return several rows and all are appended, so positions in
                    // scanList do not line up with entries in scannedUnits.
                    List<KuaiZhao> list = JSON.parseArray(result, KuaiZhao.class);
                    if (list == null || list.size() == 0) {
                        progressHelper.showError("运单" + unit + "不存在或无法改单");
                        // Removing the unit again lets the same number be scanned or typed once
                        // more.
                        scannedUnits.remove(unit);
                        return;
                    }
                    scanList.addAll(list);
                    AppLog.debug("ScanModification", "obtainRemoteKuaiZhao mScanList : " + scanList);
                } catch (Exception err) {
                    progressHelper.showError(result);
                    scannedUnits.remove(unit);
                    return;
                }

                // 显示列表
                progressHelper.refreshData(1);
                AppLog.debug("ScanModification", "obtainRemoteKuaiZhao strResult : " + result);
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
                scannedUnits.remove(unit);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

        });
    }

    private void handleScan(String _unit) {
        // Duplicates are checked on the parsed unit, while the length check below uses the raw
        // scan. A raw value of fewer than two characters is rejected.
        String unit = PdaScanHelper.parseCodeHead(_unit);
        if (scannedUnits.contains(unit)) {
            progressHelper.showError("运单号：[" + unit + "]已经扫描！");
            return;
        }
        if (_unit != null && _unit.length() > 1) {
            scannedUnits.add(unit);
            fetchKuaiZhao(unit);
        } else {
            progressHelper.showError("扫描结果有误！");
        }
    }

    @Override
    public void DataToUI() {

    }

    private void initViews() {
        scanListView = (ListView) findViewById(R.id.scan_unit_list_view);
        searchEdit = (EditText) findViewById(R.id.tbSearch);
        searchIcon = (ImageView) findViewById(R.id.iv_Search);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);

        PdaScanHelper humSmart = new PdaScanHelper(this);
        scanner = humSmart.createPdaDevice();
        scanner.setListener(this);

        searchIcon.setOnClickListener(this);
    }

    public void InitUI() {
        setTitle("扫码改单");
        initViews();
    }

    @Override
    public void OnRefreshData(int result) {
        if (result == 1) {
            // The adapter is built on the first successful fetch and reused afterwards; until then
            // unitAdapter is null.
            if (unitAdapter == null) {
                unitAdapter = new ScanUnitAdapter(scanList, this);
                scanListView.setAdapter(unitAdapter);
                unitAdapter.setListener(this);
            } else {
                unitAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScanResult(String strResult) {
        AppLog.debug("ScanModification", "OnResult strResult :" + strResult);

        // 判断是否有改单权限
        if (!AppSettings.getInstance().hasEnabledXmOption()) {
            Toast.makeText(this, "请联系管理员获取修改的权限", Toast.LENGTH_LONG).show();
            return;
        }

        handleScan(strResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("ScanModification", "onActivityResult requestCode: " + requestCode + " , resultCode: " + resultCode);
        // Any non-OK result returns before the superclass call.
        if (resultCode != RESULT_OK) {
            return;
        }

        try {
            // The text comes from the "result" extra, or "" if absent, and goes through the same
            // duplicate and length checks as a scan.
            if (requestCode == 22) {
                String strResult = data.getExtras().getString("result", "");
                AppLog.debug("ScanModification", "onActivityResult mUnit: " + unitNumber);
                handleScan(strResult);
            }

            // Request 100 is the editor opened by openKaiDanActivity. It must return the record
            // and the position it was opened with.
            if (requestCode == 100) {
                KuaiZhao kuaiZhao = (KuaiZhao) data.getExtras().getSerializable("KuaiZhao");
                int position = data.getIntExtra("position", -1);
                AppLog.debug("ScanModification", "onActivityResult kuaiZhao: " + kuaiZhao.toString() + " p:" + position);
                // 是否更改
                if (kuaiZhao != null && position != -1) {
                    // Removing by index relies on the list not having shifted since the editor
                    // opened. The unit is then dropped from scannedUnits so it can be scanned
                    // again.
                    scanList.remove(position);
                    scannedUnits.remove(kuaiZhao.getUnit());
                    AppLog.debug("ScanModification", "mScanUnitList : " + scannedUnits.toString());
                    if (unitAdapter != null) {
                        unitAdapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // Empty input is refused; otherwise the trimmed text goes through handleScan just like a
        // scan.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            Toast.makeText(this, "请输入运单号再执行此操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        handleScan(searchEdit.getText().toString().trim());

    }

    @Override
    protected void onDestroy() {
        if (scanner != null)
            scanner.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the scanner first and then to normal handling, so neither consumes them here.
        if (scanner != null)
            scanner.onKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Registration follows the foreground period: the scanner is unregistered here and
        // registered again in onResume.
        if (scanner != null)
            scanner.unregister();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (scanner != null)
            scanner.register();
        super.onResume();
    }

    @Override
    public void onItemAction(int action, int p, KuaiZhao kuaiZhao) {
        AppLog.debug("ScanModification", "toChangeUnit position :" + p + ",KuaiZhao :" + kuaiZhao.toString());

        try {
            // Action 101 opens the editor, and any other action removes the row and its unit.
            // unitAdapter is set here because the actions come from it.
            switch (action) {
                case 101:
                    openKaiDanActivity(p, kuaiZhao);
                    break;
                default:
                    scannedUnits.remove(kuaiZhao.getUnit());
                    scanList.remove(p);
                    unitAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onActivityResult reads "KuaiZhao" and "position" back from the result, so the position
     * passed here identifies the row to remove after an edit.
     */
    private void openKaiDanActivity(int p, KuaiZhao kuaiZhao) {
        Intent mIntent = new Intent(this, KaiDanActivityNew.class);
        mIntent.putExtra("KuaiZhao", kuaiZhao);
        mIntent.putExtra("position", p);
        mIntent.putExtra("activity_name", ScanModificationActivity.class.getSimpleName());
        mIntent.putExtra("Ismodify", 1);
        mIntent.putExtra("IsOut", 1);
        mIntent.putExtra("IsLX", 0);
        AppLog.debug("ScanModification", "openKaiDanActivity activity_name :" + ScanModificationActivity.class.getSimpleName());
        startActivityForResult(mIntent, 100);
    }
}
