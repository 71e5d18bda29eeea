/*
 * Records arriving goods by scanning waybills and uploads the result. Codes come from the PDA
 * scanner, typed entry, a separate capture screen or an inline camera panel, and each goes to
 * scanWaybill or processWaybillNo depending on the scan granularity setting. Waybills not yet
 * listed are looked up on the server by queryWaybill and added to packageList, while a repeat scan
 * in per-piece mode raises that waybill's loadqty. Saving runs saveArrival, then
 * checkScanBarcodes, which drops piece codes the server already holds, then submitScanResults,
 * which posts @-joined parallel strings. Server callbacks report back through
 * messageHelper.refreshData and are handled in OnRefreshData by flag.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.model.BarCode;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SpeechHelper;
import com.qualaro.t9.widget.UiDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

//到货扫描页面
public class ArrvalGoodScanActivity extends PDABaseActivity implements MessageHelper.RefreshListener , View.OnClickListener, SurfaceHolder.Callback, CaptureCallback {
    /**
     * Manual entry box; the OK button submits its trimmed text through the same path as a scanned
     * code.
     */
    private EditText waybillInput;
    private Button okButton;
    private ListView listView;
    private LinearLayout mainLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder previewHolder;
    /**
     * Decoder settings passed to CaptureActivityHandler when initCamera creates one;
     * showScanDialog resets both to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Set by showScanDialog to true only when the ringer is in normal mode; it gates both creating
     * beepPlayer and starting it.
     */
    private boolean playBeep;
    /**
     * Set to true by showScanDialog, so each camera decode after that also vibrates.
     */
    private boolean shouldVibrate;
    private MediaPlayer beepPlayer;
    /**
     * Decode handler for the inline camera panel; onPause and the cancel button quit it and set it
     * to null, and initCamera creates a new one only when it is null.
     */
    private CaptureActivityHandler captureHandler;
    private LinearLayout boxLayout;
    private ViewfinderView viewfinderView;
    /**
     * Inline scan panel inflated by showScanDialog; while it has a parent it is shown inside
     * boxLayout.
     */
    private View dialogView;
    //标志的开关
    private boolean surfaceReady;
    private ImageView cancelButton;
    /**
     * Raw code waiting for the server lookup: callers set it just before calling queryWaybill,
     * whose callback reads it and then clears it to empty.
     */
    private String waybillNo = "";
    /**
     * Sent unchanged as the excmsg parameter of the save request.
     */
    private String excMessage = "";
    /**
     * Built over packageList itself, so changes to that list appear after notifyDataSetChanged in
     * refreshList.
     */
    private PackageLoadAdapter3 packageAdapter = null;

    /**
     * When non-empty, queryWaybill accepts a waybill only if its middle site or end site text
     * appears inside this string.
     */
    private String siteFilter = "";

    @Override
    protected void initViews() {
        // Scan type 14 labels this screen's rows in the local PDACode table; recordScan writes it
        // and DataToUI filters on it.
        scanType = 14;
        setPageCode("xm4");
        setContentView(R.layout.activity_arrval_scan);
        listView=findViewById(R.id.lvPost);
        this.waybillInput = findViewById(R.id.edContent);
        this.okButton = findViewById(R.id.btnOk);
        this.totalLabel = findViewById(R.id.labTotal);
        this.mainLayout = findViewById(R.id.llmain);
        this.boxLayout = findViewById(R.id.llBox);
        messageHelper.setRefreshListener(this);
        this.okButton.setOnClickListener(this);
        if (scanSource != ScanSource.PDA扫描) {
            scanEnabled = false;
        }

        packageAdapter=new PackageLoadAdapter3(this, packageList, R.mipmap.delete, true);
        // A row button labelled with the remove text asks for confirmation before removing the
        // row; any other button opens the manual inbound entry for that waybill.
        packageAdapter.setListener((item, adapter, viewId, buttonText) -> {
            if (buttonText.equals("移除")) {
                UiDialog removeDialog = new UiDialog(ArrvalGoodScanActivity.this);
                removeDialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                removeDialog.addBlueButton("确定", (dilog, value) -> {
                    // On confirmation the waybill leaves packageList and is added to both
                    // deletedPackages and removedPackages before onPackageRemoved runs; the list
                    // view is then redrawn.
                    packageList.remove(item);
                    deletedPackages.add(item);
                    removedPackages.add(item);
                    onPackageRemoved(item);
                    refreshList(packageList);

                });
                removeDialog.addPlainButton("取消", (dilog, value) -> dilog.dismiss());
                removeDialog.show();
                return;
            } else {
                showManualEntry(item, "手工入库", "入库件数", "确认入库");
            }
        });
        listView.setAdapter(packageAdapter);

        //扫描工具初始化
        this.surfaceReady = false;
        // surfaceReady is cleared just above so that the first surface callback after the panel is
        // shown opens the camera. Camera setup happens once here, but the driver itself is only
        // opened later by initCamera.
        CameraManager.init(this ,1);


    }

    @Override
    protected void processWaybillNo(String waybillNo, int quantity) {
        // A null code or a code of a single character is rejected. The error appears only for
        // single scans (quantity 1), so other callers are turned away without a message.
        if(waybillNo == null || waybillNo.length() == 1){
            if(quantity == 1){
                messageHelper.showError("扫描结果有误！");
            }
            return;
        }else {
            //取扫描数据中的运单号
            String unit = PdaScanHelper.parseCodeHead(PdaScanHelper.parseCodeHead(waybillNo));
            //软件本身存一个需要扫描的运单号列表（放在 packageList 里面）
            Package_load temPackage = null;
            // The unit searched here is parseCodeHead applied twice, where scanWaybill applies it
            // once. This mode never raises counts: an unlisted waybill is looked up on the server,
            // and a listed one is rejected as a duplicate.
            for (Package_load packageLoad : packageList) {
                if (packageLoad.getUnit().equals(unit)) {
                    temPackage = packageLoad;
                    break;
                }
            }
            if (temPackage == null) {//对单个运单（一维码）的首次扫描
                this.waybillNo = waybillNo;//queryWaybill 读取并检查这个扫描的码
                // The trailing @ matches the unit-list format that buildUnitQuery sends.
                queryWaybill(unit + "@");//查询运单信息
            } else {//已经存在于本机的运单号列表里面
                messageHelper.showError("该运单已经在扫描列表中了...");
            }
        }
    }
    /**
     * The loop below walks the copy tempBarcodes while removing from barCodes2, the list
     * getBarCodes returned, so removals do not disturb the iteration.
     */
    private void checkScanBarcodes() {
        final ArrayList<BarCode> tempBarcodes = new ArrayList<>();
        final ArrayList<BarCode> barCodes2 = getBarCodes();
        tempBarcodes.addAll(barCodes2);

        // Joins every listed waybill with a trailing @, e.g. units A and B give A@B@. With an
        // empty list, dataLoading is cleared and no request is sent.
        String strUnits = "";
        for (int i=0;i< packageList.size();i++){
            strUnits+=packageList.get(i).getUnit()+"@";
        }
        if (TextUtils.isEmpty(strUnits)) {
            dataLoading=false;
            return;
        }

        ApiClient apiClient=new ApiClient();
        ServiceRequest2 serviceRequest2=buildUnitQuery(strUnits);

        apiClient.postRequest(serviceRequest2, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int id) {
                messageHelper.dismissDialog();
                try {
                    ArrayList<String> tempScanA4List = new ArrayList<>();
                    // Each row's barcode field lists pieces the server already holds. It is split
                    // on commas, brackets are stripped and the first space-separated token is
                    // kept, so [p1 x],[p2 y] on unit U yields U-p1 and U-p2. A single bracketed
                    // entry without a comma is handled the same way.
                    List<Package_load> packageLoadList= JSON.parseArray(result,Package_load.class);
                    for (Package_load item : packageLoadList) {
                        if (!TextUtils.isEmpty(item.getBarcode())) {
                            if (item.getBarcode().contains(",")) {
                                String[] codePairs = item.getBarcode().split(",");
                                if (codePairs != null && codePairs.length > 0) {
                                    for (int i = 0; i < codePairs.length; i++) {
                                        String[] pairs = codePairs[i].replace("[", "").replace("]", "").split(" ");
                                        if (pairs.length >= 1) {
                                            tempScanA4List.add(item.getUnit() + "-" + pairs[0]);//服务器上已经扫描的条码
                                        }
                                    }
                                }
                            } else if (item.getBarcode().contains("[")) {
                                String[] pairs = item.getBarcode().replace("[", "").replace("]", "").split(" ");
                                if (pairs.length >= 1) {
                                    tempScanA4List.add(item.getUnit() + "-" + pairs[0]);//服务器上已经扫描的条码
                                }
                            }
                        }
                    }

                    // A local code identical to a server code is dropped from the submission, and
                    // its waybill's loadqty falls by one. For example, loadqty 3 with U-p1 already
                    // on the server becomes 2, and U-p1 is not resent.
                    if (tempScanA4List.size() > 0) {

                        for (BarCode item : tempBarcodes) {
                            for (String str : tempScanA4List) {
                                // The waybill is taken as the text before the first dash of the
                                // server code.
                                String unitValue = str.substring(0, str.indexOf("-"));

                                if (item.getCode().equals(str)) {
                                    barCodes2.remove(item);

                                    for (Package_load model : packageList) {
                                        if (model.getUnit().equals(unitValue)) {
                                            model.setLoadqty(model.getLoadqty()-1);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Runs even when nothing matched, submitting whatever barCodes2 still holds.
                    submitScanResults(barCodes2);
                } catch (Exception e) {
                    // A parse failure shows the raw response followed by the exception message and
                    // submits nothing.
                    messageHelper.showError(result + e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
                dataLoading = false;
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }
        });
    }
    /**
     * 加载本地已扫运单的信息
     */

    @Override
    public void DataToUI() {
        //读取本地已扫运单号列表
        Cursor cursor;
        // Companies 58259 and 8888 count only rows whose codeType is null; any other company reads
        // every row of this scan type. The group by returns each stored PDAUnit once.
        if (!AppSettings.getInstance().companyId.equals("58259")) {
            if (!AppSettings.getInstance().companyId.equals("8888")) {
                cursor = AppSettings.getInstance().personDb.rawQuery(String.format("select  PDAUnit from PDACode where Type=%s group by PDAUnit", scanType));
            } else {
                cursor = AppSettings.getInstance().personDb.rawQuery(String.format("select  PDAUnit from PDACode where Type=%s and codeType is null group by PDAUnit", scanType));
            }
        } else {
            cursor = AppSettings.getInstance().personDb.rawQuery(String.format("select  PDAUnit from PDACode where Type=%s and codeType is null group by PDAUnit", scanType));
        }

        // Stored units are joined as A@B@ for the shared unit query. When none are stored,
        // dataLoading is cleared and no request is made.
        StringBuilder strGds = new StringBuilder();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                strGds.append(cursor.getString(0)).append("@");
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        AppLog.debug("ArrvalGoodScan", "DataToUI: 已扫条码" + strGds);
        if (TextUtils.isEmpty(strGds)) {
            dataLoading=false;
            return;
        }
        ApiClient apiClient=new ApiClient();
        ServiceRequest2 serviceRequest2 = buildUnitQuery(strGds.toString());

        apiClient.postRequest(serviceRequest2, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int id) {
                try {
                    List<Package_load> packageLoadList=JSON.parseArray(result,Package_load.class);
                        // Server rows are merged into packageList, skipping any waybill already
                        // present, so reloading does not duplicate entries.
                        for (Package_load item : packageLoadList) {
                            boolean isExist = false;
                            //比对重复
                            for (Package_load p : packageList) {
                                if (p.getUnit().equals(item.getUnit())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                packageList.add(item);
                            }
                        }
                }catch (Exception e){
                    messageHelper.showError(result+e.getMessage());
                }

                // These lines run after the try block, so the display is refreshed and dataLoading
                // cleared even when parsing fails.
                messageHelper.dismissDialog();
                //刷新界面
                messageHelper.refreshData(1);
                //加载结束
                dataLoading=false;
            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
                dataLoading=false;
            }
        });
    }

    /**
     * Only the first waybill whose loadqty differs from remainqty triggers a prompt, e.g.
     * remainqty 5 with loadqty 3. Confirming goes on to checkScanBarcodes without checking the
     * remaining waybills, and cancelling stops the save. When every count matches, the save goes
     * ahead directly.
     */
    private void saveArrival() {
        boolean isSave = true;
        for (Package_load item : packageList) {
            final int viewPackage = item.getRemainqty();
            int loadPackage = item.getLoadqty();
            final String unitValue = item.getUnit();
            if (viewPackage != loadPackage) {
                isSave = false;
                final UiDialog tDialog = new UiDialog(ArrvalGoodScanActivity.this);
                tDialog.setMessage("运单[" + unitValue + "] 尚未扫描完毕，是否继续保存");
                tDialog.addPlainButton("取消");
                tDialog.addPlainButton("确认", (d, value) -> {
                    checkScanBarcodes();
                });
                tDialog.show();
                break;
            }
        }
        if (isSave) {
            checkScanBarcodes();
        }
    }

    /**
     * Relies on the waybillNo field having been set by the caller, because the response callback
     * reads it both to derive the unit and to detect a repeated piece.
     */
    private void queryWaybill(String strUnits) {
        ApiClient apiClient=new ApiClient();
        ServiceRequest2 serviceRequest2=buildUnitQuery(strUnits);
        apiClient.postRequest(serviceRequest2, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int id) {
                messageHelper.dismissDialog();

                try {
                    // The unit here comes from a single parseCodeHead pass over the stored raw
                    // code.
                    String unit = PdaScanHelper.parseCodeHead(waybillNo);
                    List<Package_load> packageLoadList=JSON.parseArray(result,Package_load.class);
                        // An empty result reports the waybill, sounds an alarm, appends the unit
                        // to scanErrors with a trailing comma and passes it to saveScanList.
                        if (packageLoadList.size() == 0) {
                            messageHelper.showError("运单号：[" + unit + "]本线路不存在或已添加到清单");
                            PdaScanHelper.playAlarm(getApplicationContext());
                            scanErrors += unit + ",";
                            PdaScanHelper.saveScanList(unit, siteCode, unit);
                        } else {
                            // Only the first returned row is used.
                            Package_load p = packageLoadList.get(0);
                            if (!TextUtils.isEmpty(siteFilter)) {
                                boolean matched = true;
                                boolean middleMatched;
                                // A blank middle site never matches, and the end site then
                                // decides. Matching is substring containment in siteFilter, so a
                                // site text found anywhere inside it passes.
                                if (!TextUtils.isEmpty(p.getMiddlesite()) && siteFilter.contains(p.getMiddlesite())) {
                                    middleMatched = true;
                                } else {
                                    middleMatched = false;
                                }

                                if (!middleMatched) {
                                    if (!siteFilter.contains(p.getEsite())) {
                                        matched = false;
                                    }
                                }

                                if (!matched) {
                                    messageHelper.showError("运单号：[" + unit + "]本线路不存在...");
                                    PdaScanHelper.playAlarm(getApplicationContext());
                                    scanErrors += unit + ",";
                                    PdaScanHelper.saveScanList(unit, siteCode, unit);
                                    return;
                                }
                            }
                            // A waybill with nothing remaining is refused before any of its piece
                            // codes are read.
                            if (p.getRemainqty() <= 0) {
                                messageHelper.showError("运单号：[" + unit + "] 已扫描完成，不可再扫！");
                                PdaScanHelper.playAlarm(getApplicationContext());
                                return;
                            }

                        // Pieces the server already holds for this waybill go into scannedCodes in
                        // the same unit-dash-code form that checkScanBarcodes builds.
                        if (!TextUtils.isEmpty(p.getBarcode())) {
                            if (p.getBarcode().contains(",")) {
                                String[] codePairs = p.getBarcode().split(",");
                                if (codePairs != null && codePairs.length > 0) {
                                    for (int i = 0; i < codePairs.length; i++) {
                                        String[] pairs = codePairs[i].replace("[", "").replace("]", "").split(" ");
                                        if (pairs.length >= 1) {
                                            scannedCodes.add(unit + "-" + pairs[0]);
                                        }
                                    }
                                }
                            } else if (p.getBarcode().contains("[")) {
                                String[] pairs = p.getBarcode().replace("[", "").replace("]", "").split(" ");
                                if (pairs.length >= 1) {
                                    scannedCodes.add(unit + "-" + pairs[0]);
                                }
                            }
                        }

                        // The raw scanned code is compared with that set, so a repeat is caught
                        // only when the scan text has the same unit-dash-code shape.
                        if (scannedCodes.contains(waybillNo)) {
                            messageHelper.showError("运单号：[" + waybillNo + "]已经扫描！");
                            return;
                        } else {
                            // A newly found waybill joins the list with one piece loaded;
                            // refreshData(0) then redraws the list through OnRefreshData.
                            p.setLoadqty(1);
                            packageList.add(p);
                            recordScan(p, waybillNo, 1, "");
                            messageHelper.refreshData(0);
                        }

                    }
                    } catch(Exception e){
                        messageHelper.showError(result + e.getMessage());
                    }
                // Reached after the try block; the return statements inside it skip this reset.
                waybillNo = "";
            }

            @Override
            public void onFailure(String message) {
                messageHelper.showError(message);
                messageHelper.dismissDialog();
                waybillNo = "";
            }
        });

    }



    /**
     * A single scan gets the current time and a row in the local PDACode table under scanType,
     * which DataToUI reads back later. Other quantities only set the scan time, using the userId
     * argument when it is non-empty and the current time otherwise. In every case the raw code is
     * added to scannedCodes.
     */
    private void recordScan(Package_load p, String waybillNo, int quantity, String userId) {
    if (AppSettings.isPlaySound) {
        SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(p));
    }

    if (quantity == 1) {
        p.setScantime(DateUtils2.currentDayAndTime());
        PdaScanHelper.savePdaCode(p.getUnit(), scanType, waybillNo, p.getScantime());
    } else {
        p.setScantime(TextUtils.isEmpty(userId) ? DateUtils2.currentDayAndTime() : userId);
    }

        scannedCodes.add(waybillNo);
}
    /**
     * Refuses all scans while dataLoading is set, then works out the unit with a single
     * parseCodeHead pass.
     */
    @Override
    protected void scanWaybill(String waybillNo, int quantity, String userId) {
        //扫描一维码
        if (this.dataLoading) {
            Toast.makeText(this, "正在初始化数据,请稍候...", Toast.LENGTH_SHORT).show();
            return;
        }

        if(waybillNo == null || waybillNo.length() == 1){
            if(quantity == 1){
                messageHelper.showError("扫描结果有误！");
            }
            return;
        }else {
            //取扫描数据中的运单号
            String unit = PdaScanHelper.parseCodeHead(waybillNo);
            //软件本身存一个需要扫描的运单号列表（放在 packageList 里面）
            Package_load temPackage = null;
            // Only the first listed entry with a matching unit is examined and counted.
            for (Package_load packageLoad : packageList) {
                if (!packageLoad.getUnit().equals(unit)) {
                    continue;
                }
                int loadPackageNum = packageLoad.getLoadqty();
                int remPackageNum = packageLoad.getRemainqty();
                // A waybill takes another piece only while remainqty minus loadqty is at least 1.
                // With remainqty 3 and loadqty 2, loadqty rises to 3, and the next scan of that
                // waybill is refused.
                if (remPackageNum - loadPackageNum < 1) {
                    if (quantity == 1) {
                        messageHelper.showError("上车件数已经等于剩余件数");
                    }
                    return;
                } else {
                    loadPackageNum++;
                    packageLoad.setLoadqty(loadPackageNum);
                }
                temPackage = packageLoad;
                break;
            }

            if (temPackage != null) {//扫描的运单号，在软件本身存储的运单号列表里面（packageList里面）之后的处理：
                scannedCodes.add(waybillNo);
                recordScan(temPackage, waybillNo, quantity, userId);
                // Moves the scanned waybill to the top so the latest scan shows first.
                if (packageList.contains(temPackage)) {
                    if (packageList.remove(temPackage))
                        packageList.add(0, temPackage);
                }
                // Only single scans redraw at once, and only single scans of unlisted waybills
                // reach the server lookup.
                if (quantity == 1) {
                    refreshList(packageList);
                }
            } else {
                if (quantity == 1) {
                    this.waybillNo = waybillNo;

                    queryWaybill(unit + "@");
                }
            }
        }

    }

    /**
     * 提交保存扫描记录
     * @param barCodes 箱子条码
     */
    private void submitScanResults(ArrayList<BarCode> barCodes) {
        // Only waybills with loadqty above 0 are sent. Each adds one @-terminated entry to five
        // parallel strings in the same order, so position i in every string refers to the same
        // waybill. For example, U1 with 2 and U3 with 1 give unit U1@U3@ and qty 2@1@.
        String loadStrUnits = "";
        String loadStrQty = "";
        String loadScanTime = "";
        String inoneVehicleflag = "";
        String strBarcodes = "";
        for (int i=0;i< packageList.size();i++){
            Package_load item=packageList.get(i);
            if (item.getLoadqty() > 0) {
                loadStrUnits += item.getUnit() + "@";
                loadStrQty += item.getLoadqty() + "@";
                loadScanTime += item.getScantime() + "@";
                // Each waybill's barcode entry comes from lookupBarCode over the list already
                // filtered by checkScanBarcodes.
                strBarcodes += lookupBarCode(item.getUnit(), barCodes) + "@";
                inoneVehicleflag += item.getInonevehicleflag() + "@";

            }
        }
        // Empty when no waybill has a positive count, for instance after checkScanBarcodes lowered
        // every count to zero.
        if (TextUtils.isEmpty(loadStrUnits)) {
            messageHelper.showError("改条码已经被其他成员扫描！不可保存！");
            return;
        }

        //保存提交数据
        ApiClient apiClient=new ApiClient();
        ServiceRequest2 serviceRequest2=buildSaveRequest(excMessage, loadStrUnits, loadStrQty, loadScanTime,strBarcodes, inoneVehicleflag);
        apiClient.postRequest(serviceRequest2, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int id) {
                messageHelper.dismissDialog();
                try {
                    // The save succeeded when the num field of the first returned element is above
                    // 0; refreshData(2) then shows the saved dialog. An empty array or a missing
                    // num field ends in the catch block.
                    Object object=JSON.parseArray(result).get(0);
                    Number number=((JSONObject) object).getInteger("num");
                    if(number.intValue()>0){
                        messageHelper.refreshData(2);
                    }else{
                        messageHelper.showError("保存失败！");
                    }
                }catch (Exception e){
                    messageHelper.showError(result + e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }
        });
    }

    @Override
    public void refreshList(ArrayList<Package_load> list) {
        // Redraws from packageList through the adapter and rebuilds the total label.
        BaseAdapter adapter = packageAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        totalLabel.setText(buildTotalText("已扫："));
    }

    /**
     * Every lookup in this class uses this one procedure; strUnits holds one or more units, each
     * followed by @.
     */
    private ServiceRequest2 buildUnitQuery(String strUnits)
    {
        ServiceRequest2 sr = new ServiceRequest2("QSP_GET_INROAD_UNIT_APP_V3");
        sr.putParam("unitstr", strUnits);
        return sr;
    }
    /**
     * Site and creator come from the logged-in user, and ispdamode is always 1 from this screen.
     */
    private ServiceRequest2 buildSaveRequest(String excMessage, String loadStrUnits, String loadStrQty, String loadScanTime, String strBarcodes,String inoneVehicleflag)
    {
        ServiceRequest2 sr = new ServiceRequest2("USP_SET_ARRIVED_OK_UNIT_APP_V3");
        sr.putParam("site",AppSettings.getInstance().getCurrentUser().getBSite());
        sr.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        sr.putParam("excmsg",excMessage);
        sr.putParam("unit", loadStrUnits);
        sr.putParam("qtystr", loadStrQty);
        sr.putParam("scantimestr", loadScanTime);
        sr.putParam("barcodestr", strBarcodes);
        sr.putParam("ispdamode","1");
        sr.putParam("inonevehicleflag",inoneVehicleflag);
        return sr;
    }
    @Override
    public void onClick(View view) {
        // Typed text is routed by scan granularity like any scan: per-piece mode raises counts,
        // and the other mode only adds waybills.
        if (view == this.okButton) {
            if (TextUtils.isEmpty(this.waybillInput.getText().toString().trim())) {
                Toast.makeText(this, "请输入完整的运单号", Toast.LENGTH_LONG).show();
                return;
            } else {
                this.waybillNo = this.waybillInput.getText().toString().trim();
            }

            if (AppSettings.scanMode == ScanGranularity.按件扫描) {
                scanWaybill(this.waybillNo, 1,"");
            } else {
                processWaybillNo(this.waybillNo, 1);
            }

        } else if (view == this.cancelButton) {
            // Closing the inline scanner quits decoding before closing the camera, then removes
            // the panel and clears the top margin that showScanDialog added.
            AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
            if (captureHandler != null) {
                captureHandler.quitSynchronously();
                captureHandler = null;
            }
            CameraManager.getInstance().closeDriver();
            boxLayout.removeView(dialogView);
            RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pram.setMargins(0, 0, 0, 0);
            mainLayout.setLayoutParams(pram);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.save_and_sacn_menu, menu);
        return true;
    }

    @Override
    //主要是 action_save 保存请求
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving is refused while the list is empty.
        if (item.getItemId() == R.id.action_save) {
            if (this.packageList == null || packageList.size() == 0) {
                Toast.makeText(ArrvalGoodScanActivity.this, "请先扫描数据再执行此操作", Toast.LENGTH_SHORT).show();
                return false;
            }
            saveArrival();
            return true;

        } else if (item.getItemId() == R.id.action_Scan) {
            // A scanlongtime value of 1 selects the inline camera panel; any other value opens a
            // separate capture screen whose result comes back with request code 22.
            if (AppSettings.getInstance().argConfig.getScanlongtime().equals("1")) {
                showScanDialog();
            } else {
                Intent intent = new Intent(ArrvalGoodScanActivity.this,
                        QR_ScanActivityCapture.class);
                this.startActivityForResult(intent, 22);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results that are not OK are dropped before the request code is checked, so super never
        // sees them either.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 22) {
            Bundle bundle = data.getExtras();
            // The capture screen's text is read from the result extra, defaulting to empty, and
            // routed by scan granularity like a manual entry.
            String scanResult = bundle.getString("result", "");
            AppLog.debug("result", "result=" + scanResult);
            if (AppSettings.scanMode == ScanGranularity.按件扫描) {
                this.scanWaybill(scanResult, 1, "");
            } else {
                this.processWaybillNo(scanResult, 1);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void OnRefreshData(int flag) {
        // Flags come from refreshData calls in this class: 0 after a new waybill is added, 1 after
        // DataToUI merges stored waybills, and 2 after a successful save, which reaches the last
        // branch.
        if (flag == 0) {
            //刷新扫描列表
            refreshList(packageList);
        } else if (flag == 1) {
            refreshDisplay();
        } else {
            hideLoading();
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("保存数据成功！");
            // The dialog stays until Exit is pressed, and pressing it also finishes the screen.
            dialog.setAutoDismiss(false);
            dialog.addPlainButton("退出", (d, value) -> {
                d.dismiss();
                finish();
            });
            dialog.show();

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player that initBeepPlayer created.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops decoding and closes the camera whenever the screen pauses, so the camera is not
        // held in the background.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    /**
     * Any incoming message opens the inline scan panel.
     */
    @Override
    public void onMessage(Object message) {showScanDialog();}
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // surfaceReady makes the camera open once per surface, whichever of surfaceCreated or
        // surfaceChanged arrives first.
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            this.initCamera(holder);
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            this.initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next surface, or the next call to showScanDialog, opens the camera
        // again.
        this.surfaceReady = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    /**
     * CaptureCallback hooks for the decoder. The handler stays null until initCamera succeeds, and
     * the viewfinder until showScanDialog runs.
     */
    @Override
    public Handler getHandler() {
        return this.captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.clearResult();
    }

    /**
     * Rewinds after each play so the next start begins from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = mediaPlayer -> {
        mediaPlayer.seekTo(0);
    };

    /**
     * Creates the player only once, and only when beeping is allowed; it plays at one tenth
     * volume. If loading fails, the player stays null and later decodes make no sound.
     */
    private void initBeepPlayer() {
        if (playBeep && this.beepPlayer == null) {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(this.beepCompletionListener);
            AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.beep);
            try {
                this.beepPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                this.beepPlayer.setVolume(0.1F, 0.1F);
                this.beepPlayer.prepare();
            } catch (IOException e) {
                this.beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (this.playBeep && this.beepPlayer != null) {
            this.beepPlayer.start();
        }

        if (this.shouldVibrate) {
            Vibrator v = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
            // Each successful decode vibrates for 200 ms when enabled.
            v.vibrate(200L);
        }

    }

    private void showScanDialog() {
        // Returns when the panel is already attached, so repeated requests do not stack panels.
        if (dialogView != null && dialogView.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the main content down by 150 times screenDensity, e.g. 300 pixels at density 2.0,
        // to leave room for the panel.
        int topMargin = (int) (AppSettings.screenDensity * 150.0F);
        pram.setMargins(0, topMargin, 0, 0);
        mainLayout.setLayoutParams(pram);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        dialogView = layoutInflater.inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinderView = dialogView.findViewById(R.id.viewfinder_view);
        surfaceView = dialogView.findViewById(R.id.preview_view);
        previewHolder = surfaceView.getHolder();
        cancelButton = dialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        boxLayout.addView(dialogView);
        // If a surface already exists the camera opens now. Otherwise this activity registers as
        // the surface callback, and surfaceCreated or surfaceChanged opens the camera.
        if (this.surfaceReady) {
            this.initCamera(this.previewHolder);
        } else {
            this.previewHolder.addCallback(this);
            this.previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager)this.getSystemService(AUDIO_SERVICE);
        // In silent or vibrate mode the beep is
        // turned off.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        // playBeep must be decided first, because initBeepPlayer creates nothing while it is
        // false.
        this.initBeepPlayer();
        this.shouldVibrate = true;
    }

    /**
     * 打开照相机进行初始化
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the camera fails to open, the message is shown and no decode handler is created, so
        // captureHandler stays null.
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        // An existing handler is reused rather than replaced.
        if (this.captureHandler == null) {
            this.captureHandler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
        }
    }


    @Override
    public void onDecodeSuccess(Result result, Bitmap barcode) {
        // After each result, a one-shot timer restarts the preview 1000 ms later. It posts to the
        // handler and checks it again there, because onPause or the cancel button may have set it
        // to null in the meantime.
        this.playBeepAndVibrate();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancels the timer so its thread ends after this single run.
                timer.cancel();
                final CaptureActivityHandler handler = captureHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (captureHandler != null) {
                                captureHandler.restartPreview();
                            }
                        }
                    });
                }
            }
        };
        timer.schedule(task, 1000);
        String value = result.getText();

        if (value.equals("")) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            // Codes already in scannedCodes are rejected before they reach either scan path.
            if (scannedCodes.contains(value)) {
                    messageHelper.showError("运单号：[" + value + "]已经扫描！");
            }else{
                if (AppSettings.scanMode == ScanGranularity.按件扫描) {
                    this.scanWaybill(value, 1, "");
                } else {
                    this.processWaybillNo(value, 1);
                }
            }
        }
    }

    @Override
    protected void updatePackage(Package_load packageLoad, int quantity) {}

    @Override
    protected void handleScanText(String text) {}
}
