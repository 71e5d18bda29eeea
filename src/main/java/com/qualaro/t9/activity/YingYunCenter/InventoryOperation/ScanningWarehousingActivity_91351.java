/*
 * Runs warehouse check-in scanning: each scanned or typed code is reduced to a waybill unit,
 * matched against the in-memory packageList, and either counted up locally or looked up on the
 * server and appended. Scans arrive from four places: the PDA hardware path
 * (onBarcodeScanned/handleResultCode), the OK button, an external capture activity returned under
 * request code 22, and an embedded camera preview decoded through CaptureActivityHandler and
 * onDecodeSuccess. Scanned barcodes are kept in scannedCodes and in the local database through
 * PdaScanHelper. Saving is either a batch from the save menu (savePackages, which ends in
 * refreshData(2) and an exit dialog) or, in PDA mode, an auto-save queue that saveNextPackage
 * drains one request at a time. Results flow back through messageHelper.refreshData(n) into
 * OnRefreshData(n). Company id "91351" switches lookups to the delivery-number query path
 * (handleScanCode and queryAndLoadPackage).
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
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
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SpeechHelper;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.UiDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Implements RefreshListener so messageHelper can call OnRefreshData, and OnClickListener for the
 * OK, cancel and site views. It implements SurfaceHolder.Callback and CaptureCallback for the
 * embedded camera scanner that startQrScan adds to boxLayout.
 */
public class ScanningWarehousingActivity_91351 extends PDABaseActivity implements MessageHelper.RefreshListener, View.OnClickListener, SurfaceHolder.Callback, CaptureCallback {
    private ListView listView;//listView
    private Button okButton;
    private EditText editContent;
    private LinearLayout titleLayout;
    private ImageView cancelButton;
    private LinearLayout boxLayout;
    private EditText siteEdit;//站点
    /**
     * Inflated camera panel; it is non-null and attached to a parent only while the embedded
     * scanner is open, which startQrScan checks to avoid adding it twice.
     */
    private View scanDialogView;
    private ViewfinderView viewfinderView;        //4.0扫描显示视图
    private SurfaceView previewView;              //4.0相机处理视图
    private SurfaceHolder surfaceHolder;           //4.0相机处理视图
    /**
     * Set by the surface callbacks once a surface exists, so startQrScan can open the camera at
     * once instead of waiting for surfaceCreated.
     */
    private boolean surfaceReady;                  //4.0相机状态
    private Vector<BarcodeFormat> decodeFormats;  //4.0条码解码
    private String characterSet;
    /**
     * Decoding session handler; it is null whenever the camera is closed (cancel button, onPause),
     * and code posting to it re-checks for null.
     */
    private CaptureActivityHandler captureHandler;
    private boolean playBeep;
    private boolean vibrateOnScan;              //4.0 震动
    private MediaPlayer beepPlayer;           //4.0播放
    /**
     * Rewinds the beep to the start after each playback, so the next start() on the same prepared
     * player plays the whole sound again.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    private PackageLoadAdapter3 packageAdapter = null;

    /**
     * Holds the raw code being looked up; the server callbacks re-derive the unit from it and
     * reset it to "" when they finish.
     */
    private String currentScanCode = "";//当前扫货单单号
    /**
     * Filled when saving starts and sent to the server as the excmsg parameter of the batch
     * update; it stays "" when no unfinished units were reported.
     */
    private String unsavedTicket = "";//未入库票号
    /**
     * FIFO of rows whose loaded quantity reached their remaining quantity while auto-save is on;
     * saveNextPackage always sends element 0 and removes it only after the server confirms.
     */
    private ArrayList<Package_load> finishedPackages=new ArrayList<Package_load>();//自动保存队列
    /**
     * The row whose auto-save request is in flight; OnRefreshData(3) reads it for the success
     * toast.
     */
    private Package_load currentPackage=null;//当前自动保存的货单
    /**
     * Allows only one auto-save request at a time; a failed request resets it, leaving the row at
     * the head of the queue for the next attempt.
     */
    private boolean savingInProgress=false;//保存中标志

    /**
     * Set only for company id "67237"; an empty value disables area filtering in queryPackage,
     * otherwise a row is accepted when its sites appear as substrings of it.
     */
    private String siteFilter="";//如果有管理区域，可通过管理区域过滤
    /**
     * Only consecutive identical camera results are suppressed; scanning A, then B, then A again
     * passes A twice.
     */
    private String lastResult="";//上次扫描结果，用于去重

    /**
     * Created lazily on the first click on the site field and then reused, so earlier selections
     * stay in the dialog.
     */
    private SearchMultipleDialog2 siteDialog;//多选区域弹窗

    //region 初始化界面
    @Override
    protected void initViews() {
        // Scan type 8 selects this screen's rows in the local PDACode and Scan_List tables and is
        // stored with every saved barcode.
        scanType = 8;//扫描类型
        setModuleCode("xm6");
        setContentView(R.layout.activity_scanning_warehousing);
        listView = findViewById(R.id.lvPost);
        editContent = findViewById(R.id.edContent);
        okButton = findViewById(R.id.btnOk);
        totalView = findViewById(R.id.labTotal);
        // Registering here makes every messageHelper.refreshData(n) below arrive in
        // OnRefreshData(n).
        messageHelper.setRefreshListener(this);
        okButton.setOnClickListener(this);
        // Auto-save to the server on completed rows only runs for the PDA scan source.
        if(scanSource!= ScanSource.PDA扫描)
        {
            autoSaveEnabled =false;
        }
        //region 适配器
        packageAdapter = new PackageLoadAdapter3(this, packageList, R.mipmap.delete,true);
        packageAdapter.setListener(new PackageLoadCallback() {
            @Override
            public void onLoadRequested(final Package_load item, BaseAdapter adapter, int position, String tag) {
                // The row callback passes a tag: the removal tag asks for confirmation before
                // dropping the row, and any other tag opens the inherited quantity dialog for
                // manual check-in.
                switch (tag) {
                    case "移除":
                        UiDialog dialog = new UiDialog(ScanningWarehousingActivity_91351.this);
                        dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String button) {
                                // On confirmation the row leaves the visible list and is recorded
                                // in removedPackages, then the totals are redrawn.
                                packageList.remove(item);
                                removedPackages.add(item);
                                selectedSites.add(item);
                                markSaved(item);
                                refreshTotal(packageList);
                            }
                        });
                        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String button) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    default://弹窗选择件数
                        openLoadDialog(item, "手工入库", "入库件数", "确认入库");
                        break;
                }
            }
        });
        //endregion

        //region 管理区域

        AppSettings.getInstance();
        // Only for company id "67237": the filter comes from the Fax field of the first site whose
        // Bsite equals the user's BSite; with no match it stays "".
        if(AppSettings.companyId.equals("67237")) {
            List<Site> sites = AppSettings.getInstance().getSites();
            for (Site s : sites) {
                if (s.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                    siteFilter = s.getFax();
                    break;
                }
            }
        }
        //endregion

        listView.setAdapter(packageAdapter);
        if(scanSource!= ScanSource.PDA扫描)
        {
            UiDialog dialog=new UiDialog(ScanningWarehousingActivity_91351.this);
            dialog.setMessage("该功能暂未开通PDA扫描功能，暂时无法使用...");
            dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String button) {
                    finish();
                }
            });
        }

        titleLayout = findViewById(R.id.llTitle);
        siteEdit = findViewById(R.id.tbSite);
        // "全部" is the initial area, the same value buildDeliveryQuery sends as areaSite when this
        // field is empty.
        siteEdit.setText("全部");
        siteEdit.setVisibility(View.VISIBLE);
        boxLayout = findViewById(R.id.llBox);
        siteEdit.setOnClickListener(this);
        //4.0二维码识别
        surfaceReady = false;
        CameraManager.init(this, 1);
    }
    //endregion

    //region 菜单
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        //region PDA扫描
        if(AppSettings.getInstance().companyId.equals("70739")){
            super.onCreateOptionsMenu(menu);
        }
        else if (AppSettings.getInstance().companyId.equals("67659") ||
                AppSettings.getInstance().companyId.equals("76955") ||
                AppSettings.getInstance().companyId.equals("91351") ) {
            getMenuInflater().inflate(R.menu.save_and_sacn_menu, menu);
        }
        //endregion
        else {
            getMenuInflater().inflate(R.menu.save_menu, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releasing the beep player and nulling the field makes playBeepAndVibrate skip the sound
        // from then on.
        super.onDestroy();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //region 菜单（保存 ， 扫描）
            case R.id.action_save:
                // Saving an empty list is refused and the item reported as not handled.
                if(packageList == null || packageList.size() == 0)
                {
                    Toast.makeText(this, "请先扫描数据再执行此操作", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // A non-empty list of units not fully checked in needs confirmation first; that
                // same text is then sent as excmsg by savePackages.
                unsavedTicket = getUnfinishedUnits("入库").trim();
                if(!unsavedTicket.equals("")){
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("未入库的票:" + unsavedTicket + "\n是否继续保存?");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String button) {
                            savePackages();
                        }
                    });
                    dialog.show();
                }
                else {
                    savePackages();
                }
                return true;
            case R.id.action_Scan:
                // In PDA mode, with the scanlongtime setting "1", the embedded camera panel opens;
                // otherwise the external capture activity runs and its result returns through
                // onActivityResult with request code 22.
                if(scanSource==ScanSource.PDA扫描&&AppSettings.getInstance().argConfig.getScanlongtime().equals("1"))
                {
                    startQrScan();
                    return true;
                }
                Intent newIntent =new Intent(this, QR_ScanActivityCapture.class);
                startActivityForResult(newIntent,22);
                return true;
            //endregion
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onMessage(String data) {

    }

    @Override
    public void onMessage(Object data) {
        startQrScan();
    }
    //endregion

    //region 触摸事件
    @Override
    public void onClick(View v) {
        //region 确定按钮
        if(v==okButton)
        {
            // Manual entry: blank input is refused, the text is reduced to its unit, and a unit
            // already in the list is reported instead of queried again.
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                Toast.makeText(ScanningWarehousingActivity_91351.this, "请输入完整的运单号", Toast.LENGTH_LONG).show();
                return;
            }
            //region 服务端验证
            currentScanCode = editContent.getText().toString().trim();
            String unit = PdaScanHelper.parseCodeHead(currentScanCode);
            //本地验证
            Package_load p1 = null;
            for (Package_load ss : packageList) {
                if (ss.getUnit().equals(unit)) {
                    p1 = ss;
                    break;
                }
            }
            if (p1 == null) {
                // The unit is sent with an "@" terminator, the separator the server queries use
                // for lists of units, e.g. "A@B@".
                queryPackage(unit + "@");
                return;
            } else {
                messageHelper.showError("该运单已经在扫描列表中了...");
                return;
            }
            //endregion
        }
        //endregion
        else if(v==cancelButton) //识别框取消按钮
        {
            // The decode handler is stopped before the camera driver closes, then the panel is
            // removed and the title margin reset to 0, undoing the 150dp offset that startQrScan
            // applied.
            AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
            if (captureHandler != null) {
                captureHandler.quit();
                captureHandler = null;
            }
            CameraManager.getInstance().closeDriver();
            boxLayout.removeView(scanDialogView);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//获取布局管理者
            lp.setMargins(0, 0, 0, 0);//设置外边距
            titleLayout.setLayoutParams(lp);
        }
        else if(v==siteEdit)//选择站点
        {
            // The scan area can only change while the list is empty, so rows already scanned were
            // all looked up under one area.
            if (packageList.size() > 0) {
                messageHelper.showError("请先保存当前数据再选择扫描区域...");
                return;
            }
            if (siteDialog == null) {
                initSiteDialog();
            }
            if (!siteDialog.isShowing()) {
                siteDialog.show();
            }
        }
    }
    //endregion

    //region 生命周期
    @Override
    protected void onPause() {
        // Stopping decoding and releasing the camera on pause; surfaceReady is left to the surface
        // callbacks.
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // surfaceChanged and surfaceCreated share the surfaceReady guard, so whichever fires first
        // opens the camera once per surface.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(arg0);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(arg0);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Reset so the next surface reopens the camera through the callbacks.
        surfaceReady = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }
    //endregion

    //region 初始化多选站点弹窗
    private void initSiteDialog() {
        siteDialog = new SearchMultipleDialog2(this);
        siteDialog.setTitle("请选择目的地");
        siteDialog.setData(PrintUtils.getAllSiteNames());
        siteDialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> data) {
                // Confirming clears selectedSites and turns the selection into comma-separated
                // text; if "全部" is among the choices it replaces everything else. For example,
                // [S1, S2] builds "S1,S2," and trimming the last character gives "S1,S2".
                selectedSites.clear();
                String strSite = "";
                if (data.contains("全部")) {
                    strSite = "全部,";
                } else {
                    for (Object site : data) {
                        strSite += site.toString() + ",";
                    }
                }
                if (strSite.length() > 0)
                    strSite = strSite.substring(0, strSite.length() - 1);
                siteEdit.setText(strSite);
                // An empty selection leaves the field blank and warns; buildDeliveryQuery still
                // sends "全部" for a blank field.
                if (TextUtils.isEmpty(strSite)) {
                    Toast.makeText(ScanningWarehousingActivity_91351.this, "请先选择区域再执行此操作...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    //endregion

    //region 在线数据逻辑

    //region DataToUI（加载已扫描的运单）
    @Override
    public void DataToUI() {
        // dataLoading blocks re-entry, and onBarcodeScanned rejects scans while it is set; each
        // path below (no local rows, failure, success) clears it again.
        if (dataLoading) {
            return;
        }
        dataLoading = true;
        AppSettings.getInstance();
        Cursor co;
        // Companies "58259" and "8888" count only local codes whose codeType is null; every other
        // company takes all codes of this scan type, grouped to one row per unit.
        if (!AppSettings.companyId.equals("58259")) {
            AppSettings.getInstance();
            if (!AppSettings.companyId.equals("8888")) {
                co = AppSettings.getInstance().personDb.rawQuery(String.format("select  PDAUnit from PDACode where Type=%s group by PDAUnit", scanType));
            } else {
                co = AppSettings.getInstance().personDb.rawQuery(String.format("select  PDAUnit from PDACode where Type=%s and codeType is null group by PDAUnit", scanType));
            }
        } else {
            co = AppSettings.getInstance().personDb.rawQuery(String.format("select  PDAUnit from PDACode where Type=%s and codeType is null group by PDAUnit", scanType));
        }
        String unitStr = "";
        if (co != null && co.getCount() > 0) {
            while (co.moveToNext()) {
                // Units are joined with "@" terminators, e.g. rows U1 and U2 give "U1@U2@"; no
                // local rows means nothing to reload.
                unitStr += co.getString(0) + "@";
            }
        }
        if (co != null) co.close();
        if (TextUtils.isEmpty(unitStr)) {
            dataLoading = false;
            return;
        }
        ApiClient apiClient = new ApiClient();
        // Company "91351" reloads through the unit query, others through the scan query; both
        // receive the same "@"-separated list.
        apiClient.send(AppSettings.companyId.equals("91351") ? buildUnitScanQuery(unitStr) : buildScanQuery(unitStr), new ApiClient.StringCallback() {
            @Override
            public void onFailure(String err) {
                messageHelper.dismissDialog();
                messageHelper.showError(err);
                dataLoading = false;
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int code) {

                try {
                    List<Package_load> listTmp = JSON.parseArray(response, Package_load.class);
                    // Reloaded rows are appended to whatever packageList already holds;
                    // refreshData(1) then runs loadLocalData through OnRefreshData.
                    packageList.addAll(listTmp);
                } catch (Exception ex) {
                    messageHelper.showError(response + ex.getMessage());
                }
                messageHelper.dismissDialog();

                messageHelper.refreshData(1);
                dataLoading = false;
            }
        });
    }
    //endregion

    //加载/刷新界面
    //region OnRefreshData（刷新界面）
    @Override
    public void OnRefreshData(int messageId)
    {
        // Message ids: 0 redraws totals, 1 follows a reload, 3 follows one auto-saved row, and any
        // other id (2 from savePackages) finishes a batch save.
        if(messageId==0)
        {
            refreshTotal(packageList);
        }
        else  if(messageId==1)
        {
            if(!AppSettings.companyId.equals("")){
                loadLocalData();
            }
        }
        else if (messageId == 3) {//保存下一单
            // After an auto-saved row the user is told, the notifier is created for that unit, and
            // saveNextPackage is called to continue with the queue.
            Toast.makeText(this, String.format("运单号[%s]已扫描入库成功！", currentPackage.getUnit()), Toast.LENGTH_SHORT).show();
            new WeixinNotifier(this, currentPackage.getUnit(), "已扫描入库",AppSettings.getInstance().argConfig.getWxsendtype());
            refreshTotal(finishedPackages);
            saveNextPackage();
        } else { //保存并关闭界面
            // Batch save success: a notifier per listed unit, then clearScanRecords, then a dialog
            // that stays open (autoDismiss false) until exit finishes the activity.
            for(Package_load p:packageList) {
                new WeixinNotifier(this,p.getUnit(),"已扫描入库",AppSettings.getInstance().argConfig.getWxsendtype());
            }
            clearScanRecords();
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("保存数据成功！");
            dialog.setAutoDismiss(false);
            dialog.addButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String button) {
                    finish();
                }
            });
            dialog.show();
        }
    }
    //endregion

    //查询最新扫描记录（ApiClient）
    private void queryPackage(String unit) {
        // Company "91351" uses the delivery query; others the scan query. On success only the
        // first returned row is used.
        ApiClient apiClient = new ApiClient();
        apiClient.send(AppSettings.companyId.equals("91351")?buildDeliveryQuery(unit + "@"):buildScanQuery(unit), new ApiClient.StringCallback() {
            @Override
            public void onFailure(String err) {
                messageHelper.showError(err);
                messageHelper.dismissDialog();
                currentScanCode = "";
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int code) {
                messageHelper.dismissDialog();
                try {
                    // The unit is rebuilt from currentScanCode, so this callback reads the code
                    // stored by whichever entry point started the lookup.
                    String unit = PdaScanHelper.parseCodeHead(currentScanCode);
                    List<Package_load> listTmp = JSON.parseArray(response, Package_load.class);
                    // An empty result sounds the alarm, appends the unit to unitLog and saves it
                    // through saveScanList, a path shared with rows rejected by the area filter
                    // below.
                    if (listTmp.size() == 0) { //如果不存在
                        messageHelper.showError("运单号：[" + unit + "]本线路不存在或已添加到清单");
                        PdaScanHelper.playAlarm(getApplicationContext());
                        unitLog += unit + ",";
                        PdaScanHelper.saveScanList(unit, siteCode, unit);
                    } else {
                        Package_load item = listTmp.get(0);
                        // The check is done with substring matches: with siteFilter "S1,S2", a row
                        // whose Esite is "S2" is accepted, as is one whose non-empty Middlesite is
                        // "S1".
                        if (TextUtils.isEmpty(siteFilter) ||
                                (!TextUtils.isEmpty(item.getMiddlesite()) && siteFilter.contains(item.getMiddlesite())) ||
                                siteFilter.contains(item.getEsite())
                        )// 没有管理区域，或管理区域包含中转站点或到站时入库
                        {
                            // Per-piece mode starts the row at 1 loaded piece; otherwise the whole
                            // remaining quantity counts as loaded at once.
                            if (AppSettings.scanMode == ScanGranularity.按件扫描) {
                                item.setLoadqty(1);
                            } else {
                                item.setLoadqty(item.getRemainqty()); //数量设置为剩余件数
                            }
                            packageList.add(item);
                            // codeType 1 makes recordScan stamp the current time and store the
                            // scanned code locally.
                            recordScan(item, currentScanCode,1,""); //只保存该货单对应的条码
                            messageHelper.refreshData(0); //更新界面
                        } else //管理区域不包含该运单的站点
                        {
                            messageHelper.showError("运单号：[" + unit + "]本线路不存在...");
                            PdaScanHelper.playAlarm(getApplicationContext());
                            unitLog += unit + ",";
                            PdaScanHelper.saveScanList(unit, siteCode, unit);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    messageHelper.showError(response + ex.getMessage());
                }
                currentScanCode = "";
            }
        });
    }

    private void savePackages() {
        // The four strings are parallel: position i in each belongs to packageList row i. Two rows
        // A (3 pieces) and B (1 piece) give unitStr "A@B@" and qtyStr "3@1@".
        ArrayList pdaRemarks = getAllPdaCodes();
        String unitStr = "";
        String qtyStr = "";
        String scantimeStr = "";
        String barcodeStr = "";
        for (int i = 0; i < packageList.size(); i++) {
            Package_load s = packageList.get(i);
            unitStr += s.getUnit() + "@";
            qtyStr += s.getLoadqty() + "@"; //获取单号条码件数
            scantimeStr += s.getScantime() + "@";
            barcodeStr += buildBarcodeStr(s.getUnit(), pdaRemarks) + "@";
        }
        ApiClient apiClient = new ApiClient();
        apiClient.send(buildUpdateScanQuery(unsavedTicket, unitStr, qtyStr, scantimeStr, barcodeStr),
                new ApiClient.StringCallback() {
                    @Override
                    public void onFailure(String err) {
                        messageHelper.dismissDialog();
                        messageHelper.showError(err);
                    }

                    @Override
                    public void onStart() {
                        messageHelper.showDialog();
                    }

                    @Override
                    public void onSuccess(String response, int code) {
                        messageHelper.dismissDialog();
                        try {
                            // The server answers with an array whose first object carries "num";
                            // any value above 0 counts as saved and leads to refreshData(2), while
                            // a parse or cast error shows the raw response.
                            List<Object> objects = JSON.parseArray(response);
                            int num = ((JSONObject) objects.get(0)).getInteger("num");
                            if (num > 0) {//调用接口修改成功后再刷新界面
                                messageHelper.refreshData(2);
                            } else {
                                messageHelper.showError("保存失败！");
                            }

                        } catch (Exception ex) {
                            messageHelper.showError(response + ex.getMessage());
                        }
                    }
                });
    }

    private void saveNextPackage() {
        // Returns while a request is in flight or the queue is empty, so overlapping calls from
        // onPackageUpdated and OnRefreshData(3) send at most one request.
        if(savingInProgress || finishedPackages.size()==0)
        {
            return;
        }
        savingInProgress=true;
        currentPackage = finishedPackages.get(0);
        // A matching local Scan_List row for this unit, scan type and inOneVehicleFlag adds the
        // suffix " 手工" to the scan time sent for it.
        Cursor co = AppSettings.getInstance().personDb.rawQuery(String.format("select unit from Scan_List where scantype='%s' and unit='%s' and inonevehicleflag='%s'" +
                "group by unit ", scanType, currentPackage.getUnit(), inOneVehicleFlag));
        String scantimeStr = co != null && co.getCount() > 0 ? currentPackage.getScantime() + " 手工@" : currentPackage.getScantime() + "@";
        if (co != null) co.close();
        ArrayList pdaRemarks = getPdaCodes(currentPackage.getUnit());
        ApiClient apiClient = new ApiClient();
        // Same update procedure as the batch save, but for a single unit with an empty excmsg;
        // onStart shows no progress dialog, so this runs in the background while scanning
        // continues.
        apiClient.send(buildUpdateScanQuery("", currentPackage.getUnit() + "@", currentPackage.getLoadqty() + "@", scantimeStr, buildBarcodeStr(currentPackage.getUnit(), pdaRemarks) + "@"), new ApiClient.StringCallback() {
            @Override
            public void onFailure(String err) {
                messageHelper.showError(err);
                savingInProgress=false;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response, int code) {
                try {
                    List<Object> objects = JSON.parseArray(response);
                    int num = ((JSONObject) objects.get(0)).getInteger("num");
                    if (num > 0) {//调用接口修改成功后再移除本地记录
                        // Only after confirmation is the row dropped from both lists;
                        // refreshData(3) then triggers the next save through OnRefreshData.
                        markSaved(currentPackage);
                        packageList.remove(currentPackage);
                        finishedPackages.remove(currentPackage);
                        messageHelper.refreshData(3);
                    } else {
                        messageHelper.showError("保存失败！");
                    }

                } catch (Exception ex) {
                    messageHelper.showError(response + ex.getMessage());
                }
                savingInProgress=false;
            }
        });
    }
    //endregion

    //region PDA扫描逻辑（PDABaseActivity重写方法）
    @Override
    protected void onCursorReady(Cursor c) {
        super.onCursorReady(c);
    }

    //region 处理条码扫描返回结果 onBarcodeScanned
    @Override
    protected void onBarcodeScanned(String codeValue, int codeType, String barcodeTime) {
        // Scans are ignored while DataToUI is loading; a null code or one of length 1 is rejected,
        // and an error is shown only when codeType is 1.
        if (dataLoading) {
            Toast.makeText(this, "正在初始化数据,请稍候...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (codeValue == null || codeValue.length() == 1)
        {
            if (codeType == 1) {
                messageHelper.showError("扫描结果有误！");
            }
            return;
        }

        String unit = PdaScanHelper.parseCodeHead(codeValue);

        //region 列表中已有该运单则件数+1，否则向服务端查询
        Package_load p = null;
        // A unit already listed gains one piece while pieces remain. With remaining 5 and loaded 4
        // it goes to 5; a further scan is refused with an error.
        for (Package_load s : packageList) {
            if (s.getUnit().equals(unit)) {
                if ((s.getRemainqty() - s.getLoadqty()) >= 1) {
                    s.setLoadqty(s.getLoadqty() + 1);
                    p = s;
                    break;
                } else {
                    if (codeType == 1) {
                        messageHelper.showError("上车件数已经等于剩余件数");
                    }
                    return;
                }
            }
        }
        if (p != null) { //序列已存在
            recordScan(p, codeValue, codeType,barcodeTime);
            //添加运单到首位
            if (packageList.contains(p)) {
                if (packageList.remove(p))
                    packageList.add(0, p);
            }
            if (codeType == 1) refreshTotal(packageList);
        } else {
            // Unknown units are looked up on the server only when codeType is 1; other code types
            // are dropped here.
            if (codeType == 1) {
                currentScanCode = codeValue;
                queryPackage(unit + "@");
            }
        }
        //endregion
    }
    //endregion
    @Override
    protected void handleResultCode(String codeValue, int codeType) {
        if (codeValue == null||codeValue.length()==1) {
            if (codeType == 1) {
                messageHelper.showError("扫描结果有误！");
            }
            return;
        }

        // The code head is parsed twice before the lookup; the rest matches the OK-button path: a
        // listed unit is an error, and an unlisted one is queried.
        String unit = PdaScanHelper.parseCodeHead(PdaScanHelper.parseCodeHead(codeValue));

        //本地验证
        Package_load p1 = null;
        for (Package_load ss : packageList) {
            if (ss.getUnit().equals(unit)) {
                p1 = ss;
                break;
            }
        }
        if (p1 == null) {
            queryPackage(unit + "@");
            return;
        } else {
            messageHelper.showError("该运单已经在扫描列表中了...");
            return;
        }
    }
    //endregion

    //region QR_ScanActivityCapture(QR_ScanActivityCapture胶片扫码)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped; request 22 is the external capture activity,
        // whose "result" extra defaults to "".
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 22) {
            onScanResult(data.getExtras().getString("result", ""));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onScanResult(String codeValue) {
        AppLog.debug("result", "result=" + codeValue);
        currentScanCode=codeValue;
        // Companies other than "91351" treat the result like manual entry by unit; "91351" passes
        // the full code to handleScanCode.
        if (!AppSettings.companyId.equals("91351")) {
            String unit = PdaScanHelper.parseCodeHead(currentScanCode);
            Package_load p = null;
            for (Package_load ss : packageList) {
                if (ss.getUnit().equals(unit)) {
                    p = ss;
                    break;
                }
            }
            if (p == null) {
                queryPackage(unit + "@");
                return;
            } else {

                messageHelper.showError("该运单已经在扫描列表中了...");
                return;
            }
        }else {
            handleScanCode(codeValue);
        }
    }
    //endregion

    private void handleScanCode(String codeValue){
        String codeSeq="";
        // The lookup number comes from the code length: 18 characters use positions 2 to 11, while
        // 16 or 14 use the first 10. Any other length is rejected. For example, a 16-character
        // code starting "0000012345" gives "0000012345".
        if(codeValue.length()==18)
        {
            codeSeq=codeValue.substring(2,12);
        }
        else if(codeValue.length()==16)
        {
            codeSeq=codeValue.substring(0,10);
        }
        else if(codeValue.length()==14)
        {
            codeSeq=codeValue.substring(0,10);
        } else{
            messageHelper.showError("交货号：[" + codeValue + "]本线路不存在或已添加到清单");
            return;
        }

        //region 本地验证
        if (scannedCodes.contains(codeValue)) {
            messageHelper.showError("交货号：[" + codeValue + "]已经扫描！");
            vibrator.vibrate(150);
            PdaScanHelper.playAlarm(this);
            return;
        }
        //endregion
        currentScanCode=codeValue;
        // A numeric part is sent without leading zeros ("0000012345" becomes "12345"). Ten digits
        // above 2147483647 fail Integer.parseInt, so isNumeric returns false and the text is sent
        // as it is.
        if(isNumeric(codeSeq))
            queryAndLoadPackage(""+Integer.parseInt(codeSeq));
        else
            queryAndLoadPackage(""+codeSeq);
    }

    /**
     * True only when Integer.parseInt accepts the whole string, so a leading minus sign also
     * counts and an overflowing value does not.
     */
    private boolean isNumeric(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (Exception e) {
            // 发生异常表示不是整数
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lookup for the delivery-number path; the unit returned by the server, not the scanned
     * number, decides which list row is updated.
     */
    private void queryAndLoadPackage(String unit) {
        ApiClient apiClient = new ApiClient();
        apiClient.send(buildDeliveryQuery(unit + "@"), new ApiClient.StringCallback() {
            @Override
            public void onFailure(String err) {
                messageHelper.showError(err);
                messageHelper.dismissDialog();
                currentScanCode = "";
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int code) {
                messageHelper.dismissDialog();
                try {
                    List<Package_load> listTmp = JSON.parseArray(response, Package_load.class);
                    if (listTmp.size() == 0) { //如果不存在
                        messageHelper.showError("接货号：[" + currentScanCode + "]本线路不存在或已添加到清单");
                        PdaScanHelper.playAlarm(getApplicationContext());
                    } else {
                        Package_load item = listTmp.get(0);
                        String unit = item.getUnit();
                        Package_load p = null;
                        for (Package_load p1 : packageList) {
                            if (p1.getUnit().equals(unit)) {
                                p = p1;
                                break;
                            }
                        }
                        // A new unit joins with 1 loaded piece; a listed unit gains one piece
                        // unless loaded already equals remaining.
                        if (p == null) {
                            item.setLoadqty(1);
                            packageList.add(item);
                            p = item;
                        } else {
                            if (p.getRemainqty() - p.getLoadqty() < 1) {
                                messageHelper.showError("上车件数已经等于剩余件数");
                                return;
                            }
                            p.setLoadqty(p.getLoadqty() + 1);
                        }
                        // The full scanned code is recorded for duplicate checks, stored locally
                        // with the server row's unit and a fresh scan time, and the totals
                        // redrawn.
                        scannedCodes.add(currentScanCode);
                        item.setScantime(DateUtils2.currentDayAndTime());
                        PdaScanHelper.savePdaCode(item.getUnit(), scanType, currentScanCode, item.getScantime(), "");
                        messageHelper.refreshData(0);
                        Package_load finalP = p;
                        // onPackageUpdated runs on the UI thread with codeType -1 and may enqueue
                        // the row for auto-save once it is full.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPackageUpdated(finalP, -1);
                            }
                        });
                    }
                } catch (Exception ex) {
                    messageHelper.showError(response + ex.getMessage());
                }
                currentScanCode = "";
            }
        });
    }

    //endregion

    //region 本地数据逻辑

    //region  refreshTotal刷新总体信息
    @Override
    public void refreshTotal(ArrayList<Package_load> list) {
        // The list argument is not read; the adapter redraws the shared packageList, and the label
        // text comes from buildTotalText.
        if (packageAdapter != null) {
            packageAdapter.notifyDataSetChanged();
        }
        //恢复总件数的显示
        totalView.setText(buildTotalText("已扫："));
    }
    //endregion

    //region onPackageUpdated（处理扫描及偏件项）
    @Override
    protected void onPackageUpdated(Package_load item, int codeType) {
        // A row is queued only when it has just become full (remaining minus loaded is exactly 0,
        // e.g. 3 and 3); saving starts at once if nothing is in flight.
        if (autoSaveEnabled && item != null) {
            if ((item.getRemainqty() - item.getLoadqty()) == 0)//数量一致，加入自动保存队列
            {
                finishedPackages.add(item);
                if(!savingInProgress){
                    saveNextPackage();
                }
            }
        }
        refreshTotal(packageList);
    }
    //endregion

    //region recordScan(记录扫描)
    private void recordScan(Package_load item, String scanCode, int codeType,String barcodeTime) {
        // When sound is enabled, the row's status is spoken.
        if (AppSettings.isPlaySound)//语音播报
        {
            SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(item));

        }
        String unit = item.getUnit();
        // Live scans (codeType 1) get the current time and their code stored locally; other types
        // keep the scanner-supplied time, or now when blank, and are not stored here.
        if (codeType == 1) {
            item.setScantime(DateUtils2.currentDayAndTime());
            PdaScanHelper.savePdaCode(unit, scanType, scanCode, item.getScantime());
        } else {
            item.setScantime(TextUtils.isEmpty(barcodeTime) ? DateUtils2.currentDayAndTime() : barcodeTime);

        }
        // Every recorded code is added to scannedCodes, which handleScanCode checks for
        // duplicates.
        scannedCodes.add(scanCode);
    }
    //endregion
    //endregion

    //region 服务端接口
    //region 保存数据（buildUpdateScanQuery）
    private ServiceRequest2 buildUpdateScanQuery(String json,String unitStr,String qtyStr,String scanTimeStr,String barCodeStr){
        // The same procedure serves batch and single-row saves; the caller's "@"-separated strings
        // are passed through unchanged.
        ServiceRequest2 request= new ServiceRequest2("USP_UPDATE_SCAN_FOR_CONNECT_APP_V3");
        // duanboflag is the current time formatted with the pattern "yyyyMMddHHmmsss".
        request.putParam("duanboflag",DateUtils2.formatCurrentTime("yyyyMMddHHmmsss"));
        request.putParam("acceptman", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("dtacceptdate","");
        request.putParam("vehicleno","");
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("excmsg",json);
        request.putParam("unitstr",unitStr);
        request.putParam("qtystr",qtyStr);
        request.putParam("scantimestr",scanTimeStr);
        request.putParam("barcodestr",barCodeStr);
        // ispdamode tells the server whether the PDA scan source was used: "1" or "0".
        request.putParam("ispdamode",scanSource== ScanSource.PDA扫描?"1":"0");
        return request;
    }
    //endregion
    //region 扫描入库查询
    private ServiceRequest2 buildScanQuery(String unitStr){
        // Scan lookup by "@"-separated units, scoped to the user's login site and web id;
        // buildUnitScanQuery differs only in the procedure name.
        ServiceRequest2 request= new ServiceRequest2("QSP_GET_SCANING_FOR_CONNECT_APP_V3");
        request.putParam("unitstr",unitStr);
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getLoginsite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getLoginwebid());
        return request;
    }
    private ServiceRequest2 buildUnitScanQuery(String unitStr){
        ServiceRequest2 request= new ServiceRequest2("QSP_GET_SCANING_FOR_CONNECT_APP_V3_UNIT");
        request.putParam("unitstr",unitStr);
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getLoginsite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getLoginwebid());
        return request;
    }
    private ServiceRequest2 buildDeliveryQuery(String deliveryId) {
        // Delivery lookup also sends the chosen area text, falling back to "全部" when the site
        // field is blank.
        ServiceRequest2 request= new ServiceRequest2("QSP_GET_SCANING_FOR_CONNECT_APP_V3_91351");
        request.putParam("deliveryId",deliveryId);
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getLoginsite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getLoginwebid());
        request.putParam("areaSite", TextUtils.isEmpty(siteEdit.getText().toString())?"全部":siteEdit.getText().toString());
        return request;
    }

    //endregion

    //endregion

    //region 4.0相机扫码

    @Override
    public Handler getHandler() {
        // Null while no camera session runs; CaptureCallback users receive it as it stands.
        return captureHandler;
    }

    @Override
    public void onDecodeSuccess(final com.google.zxing.Result rawResult, Bitmap barcode) {
        // Beep and vibration happen for every decode, including repeats that are suppressed below.
        playBeepAndVibrate();
        final String resultString = rawResult.getText();
        if (resultString.equals("")) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            // Only a result different from the previous one is processed; scanning continues after
            // a 1 second pause whatever the result.
            if (!TextUtils.isEmpty(resultString)&&!resultString.equals(lastResult)) {
                onScanResult(resultString);
                lastResult=resultString;
            }
            // 1秒后恢复扫描
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The timer cancels itself after its single run; captureHandler is read again
                    // on the handler thread because cancel or onPause may null it during the
                    // delay.
                    timer.cancel();
                    final CaptureActivityHandler handler = captureHandler;
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (captureHandler != null) captureHandler.restartPreview();
                            }
                        });
                    }
                }
            };
            timer.schedule(task, 1000);
        }
    }

    @Override
    public void drawViewfinder() {
        // Clears the last result drawn on the viewfinder so the next preview frame shows a clean
        // frame.
        viewfinderView.clearResult();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    /**
     * The player is built once and only when beeping is allowed; the hardware volume keys are
     * routed to the music stream it plays on.
     */
    private void initBeep() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The resource descriptor is closed once the player has its data; an IOException
                // leaves beepPlayer null, which disables the beep.
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        // Vibration is 200 ms; startQrScan always enables it, while the beep depends on the ringer
        // mode.
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    private void startQrScan() {
        // Returns early while the panel is attached, so repeated scan requests do not stack camera
        // panels.
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//获取布局管理者
        // The title moves down by 150 density-independent pixels, converted with the screen
        // density, to make room for the camera panel; the cancel button resets it.
        lp.setMargins(0, (int) (AppSettings.screenDensity * 150.0F), 0, 0);//设置外边距
        titleLayout.setLayoutParams(lp);
        //加载相机识别框布局
        scanDialogView = LayoutInflater.from(this).inflate(
                R.layout.layout_qr_scan_dialog, null);
        viewfinderView = scanDialogView.findViewById(R.id.viewfinder_view);
        previewView = scanDialogView.findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        cancelButton = scanDialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        boxLayout.addView(scanDialogView);

        // Camera opening depends on surfaceReady: an existing surface is used at once, otherwise
        // the surface callbacks open it when a surface appears.
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal (silent or vibrate) turns the beep off for this
        // session.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();

        vibrateOnScan = true;
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            // An IOException or RuntimeException from opening the driver is shown in a dialog, and
            // no decode handler is created.
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        // An existing decode handler is kept, so reopening the camera doesn't create a second
        // handler while the first is still set.
        if (captureHandler == null)
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);

    }
    //endregion

}
