/*
 * Drives the unloading and arrival confirmation of one dispatched batch, whose vehicle data
 * arrives as a GlobalBean intent extra. DataToUI binds allPackages (not yet unloaded) and
 * postPackages (unloaded) to two list adapters, then loadArrivalDetail fills them from the server
 * and signals OnRefreshData(0). Items move between the lists through onLoadRequested,
 * updateLoadItem and the select-all menu. Saving sends every unloaded unit at once through
 * submitArrival, or one fully unloaded unit at a time through the pendingLoads queue in
 * submitPendingLoad. An embedded camera panel (openScanDialog, the surface callbacks, startCamera,
 * onDecodeSuccess) feeds decoded text into onScanResult.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.model.GlobalBean;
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
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

//发车--到站--到货
public class SendArrivalGoodDetaiActivity extends PDABaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, PackageLoadCallback, SurfaceHolder.Callback, CaptureCallback {
    //ADAPTER
    private PackageLoadAdapter3 scanAdapter;
    /**
     * Lists allPackages with an add icon; scanAdapter lists postPackages with a delete icon, and
     * both report taps to onLoadRequested, which tells them apart by adapter identity.
     */
    private BillListAdapter arrivalAdapter;
    //VIEW
    private UIViewPager viewPager;
    private EditText contentEdit;        //运单号输入框
    private Button okButton;            //按键
    private ListView arrivalList;        //列表
    ListView scanList;            //列表
    private RelativeLayout mainLayout;    //布局
    private CheckBox shipperCheck;        //发货人短信
    private CheckBox consigneeCheck;    //收货人短信
    /**
     * Names of units not fully unloaded plus abnormal PDACode codes; built at save time and sent
     * as the excmsg parameter.
     */
    private String unloadText = "";
    /**
     * Batch read from the intent in DataToUI; its flags and vehicle fields feed every request and
     * SMS in this screen.
     */
    private GlobalBean sendBean;
    /**
     * Counts OnRefreshData(0) calls so that the first-load work runs only once.
     */
    private int refreshCount = 0;
    //扫描框参数
    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    /**
     * True while the preview surface exists; guards startCamera so the camera is opened once per
     * surface lifetime.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Set in openScanDialog only when the ringer is in normal mode; gates both creating and
     * starting beepPlayer.
     */
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer beepPlayer;
    /**
     * Decode handler created by startCamera; set to null on cancel and pause, so every use checks
     * it first.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    private ImageView cancelButton;
    /**
     * Container the scan panel is added to and removed from; scanDialogView is that panel while it
     * is shown.
     */
    private LinearLayout boxLayout;
    private View scanDialogView;

    //在线扫描优化，及时写入数据库
    private ArrayList<Package_load> pendingLoads = new ArrayList<>();
    /**
     * Head of pendingLoads whose single-unit save is in flight; pendingLoads queues fully unloaded
     * items for online saving in order.
     */
    private Package_load currentLoad = null;
    /**
     * True while one pending save request is outstanding, so at most one single-unit request runs
     * at a time.
     */
    private boolean savingPending = false;
    /**
     * Last decoded text; a repeat of the same text is ignored until a different code is decoded.
     */
    private String lastScanText = "";

    /**
     * Rewinds the beep after it plays so the next start() plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    //接收发车到货界面 传过来的车辆信息
    @Override
    public void DataToUI() {
        // Without the batch bean the method returns before any adapter is created or any request
        // is sent.
        sendBean = (GlobalBean) getIntent().getSerializableExtra("Maoli");
        if (sendBean == null) {
            Toast.makeText(this, "数据有误...", Toast.LENGTH_SHORT).show();
            return;
        }
        // oneVehicleFlag and vehicleNo are base-class fields; oneVehicleFlag later filters the
        // Scan_List lookup in submitPendingLoad.
        oneVehicleFlag = sendBean.getInonevehicleflag();
        vehicleNo = sendBean.getVehicleno();

        arrivalAdapter = new BillListAdapter(this, allPackages, R.mipmap.menu_add, false);
        arrivalAdapter.setLoadCallback(this);
        arrivalList.setAdapter(arrivalAdapter);

        scanAdapter = new PackageLoadAdapter3(this, postPackages, R.mipmap.delete, true);
        scanAdapter.setLoadCallback(this);
        scanList.setAdapter(scanAdapter);

        // The four arguments are not read by loadArrivalDetail; only the batch flag from sendBean
        // is sent.
        loadArrivalDetail("", "", "", "");
    }

    @Override
    public void OnRefreshData(int refreshtype) {//refreshtype=0 数据加载完成，refreshtype=1代表保存成功，refreshType=3代表单票上传成功
        // Values 0, 1 and 3 are handled; any other value does nothing.
        switch (refreshtype) {
            case 0:
                if (arrivalAdapter != null) arrivalAdapter.notifyDataSetChanged();
                if (scanAdapter != null) scanAdapter.notifyDataSetChanged();
                refreshCount++;
                // Only the first completed detail load runs loadAllCodes and captures the
                // scanned-code string, so later reloads keep them.
                if (refreshCount == 1) {//初次进入时加载
                    loadAllCodes();
                    unknownCodes = getScannedCodesString();
                }
                break;
            case 1://保存成功
                // Batch save succeeded: local scan records are cleared and the caller gets
                // RESULT_OK before the screen closes.
                clearScanRecords();
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                // currentLoad is the unit just saved by submitPendingLoad and already removed from
                // postPackages, so this sends its arrival notices.
                printLoadLabel(currentLoad);
                // Both lists empty means every unit of the batch has been saved, so it reuses case
                // 1 to clear records and close.
                if (allPackages.size() == 0 && postPackages.size() == 0) {
                    Toast.makeText(this, String.format("批次号[%s]已到货完成！", sendBean.getSendinoneflag()), Toast.LENGTH_SHORT).show();
                    OnRefreshData(1);
                } else {
                    Toast.makeText(this, String.format("运单号[%s]已到货成功！", currentLoad.getUnit()), Toast.LENGTH_SHORT).show();
                    // Tries the next queued unit; submitPendingLoad returns without sending when
                    // the queue is empty or savingPending is still set.
                    submitPendingLoad();
                    refreshList(postPackages);
                }
                break;
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.clearResult();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void onClick(View view) {
        // Manual entry: the typed waybill number goes through the same unload path as a scan, with
        // dialog labels for manual unloading.
        if (view == okButton) {
            scanUnitLoad(contentEdit.getText().toString(), "手工卸车", "卸车件数", "确认卸车");
        } else if (view == cancelButton) {
            AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
            // Closing the panel stops decoding and the camera, then resets the viewPager top
            // margin that openScanDialog set to 150 dp.
            if (captureHandler != null) {
                captureHandler.quit();
                captureHandler = null;
            }
            CameraManager.get().closeDriver();
            boxLayout.removeView(scanDialogView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only the save action is shown; refresh and control are hidden.
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_control).setVisible(false);
        return true;
    }

    @Override
    protected void onMenuAction(String action) {

    }

    @Override
    protected void onDestroy() {
        // Frees the beep player created by prepareBeep.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    //下面监听右上角点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_select_all:
                final UiDialog dialog = new UiDialog(this);
                // Tab 1 moves the arrival list into the unload list; tab 0 moves the unload list
                // back.
                String msg = viewPager.getCurrentItem() == 1 ? "是否将所有到货记录添加到卸车清单中去?" : "是否将所有卸车清单记录移除到货存记录中去?";
                dialog.setMessage(msg);
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String data) {
                        // Tab 1 is 到货清单, the second tab added in initViews. Tab 0 is 卸车清单.
                        if (viewPager.getCurrentItem() == 1) {
                            // The same objects move in bulk; scannedPackages is kept in step with
                            // allPackages in both directions.
                            postPackages.addAll(allPackages);
                            allPackages.clear();
                            scannedPackages.clear();
                        } else if (viewPager.getCurrentItem() == 0) {
                            allPackages.addAll(postPackages);
                            scannedPackages.addAll(postPackages);
                            postPackages.clear();
                        }
                        refreshList(null);
                    }
                });
                dialog.show();
                break;
            case R.id.action_Scan: {//扫描
                // The embedded panel is used only in PDA scan mode with the long-scan setting "1";
                // otherwise the separate capture activity opens with request code 22.
                if (scanMode == ScanSource.PDA扫描 && AppSettings.getInstance().argConfig.getScanlongtime().equals("1")) {
                    openScanDialog();
                } else {
                    Intent qrIntent = new Intent(this, QR_ScanActivityCapture.class);
                    startActivityForResult(qrIntent, 22);
                }
            }
            break;
            case R.id.action_save: {//上传
                // Saving with no unloaded items is refused before any query or request.
                if (postPackages == null || postPackages.size() == 0) {
                    messageHelper.showError("暂无扫描数据，不能保存...");
                    return true;
                }
                String ids = "";
                // Collects every PDACode code of this billType as a comma-terminated list, such as
                // "A1,B2,"; rows that fail to read are skipped.
                Cursor cursor = AppSettings.getInstance().personDb.rawQuery("select  Code from PDACode where Type=" + billType);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            ids += cursor.getString(0) + ",";
                        } catch (Exception ex) {
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
                unloadText = getLoadedText("卸车").trim();
                // If units are still not unloaded or abnormal codes exist, the user must confirm
                // before submitArrival runs; otherwise it runs at once.
                if (!TextUtils.isEmpty(unloadText) || !(TextUtils.isEmpty(ids))) {//未卸完车的
                    unloadText += "   扫描异常的条码：" + ids;
                    final UiDialog uiDialog = new UiDialog(this);
                    uiDialog.setMessage("未卸完车的票:" + unloadText + "\n是否继续保存?");
                    uiDialog.addPlainButton("取消");
                    uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String data) {
                            submitArrival();
                        }
                    });
                    uiDialog.show();
                } else {
                    submitArrival();
                }
            }
            break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops decoding and releases the camera whenever the screen leaves the foreground.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // Both surface callbacks start the camera, and the hasSurface check makes only the first
        // of them do it.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next created surface opens the camera again.
        hasSurface = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    private void submitArrival() {
        // Units flagged by getScanUnits; each match is removed once, so a duplicate unit later in
        // postPackages gets the marker only if it was listed twice.
        ArrayList<String> manualCodes = getScanUnits();
        // This local list shadows the ListView field of the same name and holds barcode beans
        // passed to buildBarCodeSuffix.
        ArrayList<GlobalBean> scanList = getAllBarCodes();
        String unitStr = "";
        String qtyStr = "";
        String scanTimeStr = "";
        String barCodeStr = "";
        // Builds parallel '@'-terminated strings, one segment per unloaded item in list order.
        // Example: U1 (manual, qty 3, time t1) then U2 (qty 1, time t2) give "U1@U2@", "3@1@" and
        // "t1 手工@t2@".
        for (Package_load item : postPackages) {
            unitStr += item.getUnit() + "@";
            qtyStr += item.getLoadqty() + "@";
            if (manualCodes.contains(item.getUnit())) {
                scanTimeStr += item.getScantime() + " 手工@";
                manualCodes.remove(item.getUnit());
            } else {
                scanTimeStr += item.getScantime() + "@";
            }
            barCodeStr += buildBarCodeSuffix(item.getUnit(), scanList) + "@";
        }
        //上传保存请求
        ServiceRequest2 req = buildSaveRequest(unloadText, unitStr, qtyStr, scanTimeStr, barCodeStr);
        new ApiClient().sendRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onFailure(String strMsg) {
                messageHelper.dismissDialog();
                messageHelper.showError(strMsg);
            }

            @Override
            public void onSuccess(String data, int count) {
                messageHelper.dismissDialog();
                try {
                    JSONArray job = JSON.parseArray(data);
                    // The reply is a JSON array whose first object's "num" above zero means saved;
                    // any parse error shows the raw reply.
                    int number = ((JSONObject) job.get(0)).getInteger("num").intValue();
                    if (number > 0) {
                        // Notifications run for each saved item; an exception stops the loop but
                        // still lets the success refresh follow.
                        try {
                            for (int i=0; i<postPackages.size();i++) {
                                printLoadLabel(postPackages.get(i));
                            }
                        } catch (Exception ex) {

                        }
                        // Routes to OnRefreshData(1), which clears records and finishes.
                        messageHelper.refreshData(1);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception e) {
                    messageHelper.showError(data);
                }
            }
        });
    }

    //在线扫描，卸完车的单及时上传
    private void submitPendingLoad() {
        // Only one single-unit save runs at a time, always taking the oldest queued item.
        if (savingPending || pendingLoads.size() == 0) {
            return;
        }
        savingPending = true;
        currentLoad = pendingLoads.get(0);
        //看看是否手工扫描过
        boolean isScannedByPDA = false;
        //转义单引号，防止拼接SQL出错
        String unitArg = currentLoad.getUnit() == null ? null : currentLoad.getUnit().replace("'", "''");
        // Any Scan_List row for this unit, bizType and batch vehicle flag marks the scan time with
        // " 手工".
        Cursor cursor = AppSettings.getInstance().personDb
                .rawQuery(String.format("select unit from Scan_List where scantype='%s' and unit='%s' and inonevehicleflag='%s'" +
                        "group by unit ", bizType, unitArg, oneVehicleFlag));
        if (cursor != null && cursor.getCount() > 0) {
            isScannedByPDA = true;
        }
        if (cursor != null) cursor.close();
        String scanTimes = isScannedByPDA ? currentLoad.getScantime() + " 手工@" : currentLoad.getScantime() + "@";
        ArrayList<GlobalBean> barCodeStr = getBarCodesByUnit(currentLoad.getUnit());
        // A one-unit save with an empty excmsg; each field is a single '@'-terminated segment in
        // the same format as submitArrival.
        ServiceRequest2 req = buildSaveRequest("",
                currentLoad.getUnit() + "@", currentLoad.getLoadqty() + "@", scanTimes,
                buildBarCodeSuffix(currentLoad.getUnit(), barCodeStr) + "@"
        );
        new ApiClient().sendRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String strMsg) {
                messageHelper.showError(strMsg);
                // On failure the item stays queued, so a later submitPendingLoad call retries it.
                savingPending = false;
            }

            @Override
            public void onSuccess(String data, int count) {
                try {
                    JSONArray job = JSON.parseArray(data);
                    int number = ((JSONObject) job.get(0)).getInteger("num").intValue();
                    if (number > 0) {
                        // The saved unit leaves both postPackages and the queue before
                        // OnRefreshData(3) runs, so that handler sees the lists after removal.
                        refreshUnitStatus(currentLoad);
                        postPackages.remove(currentLoad);
                        pendingLoads.remove(currentLoad);
                        messageHelper.refreshData(3);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception e) {
                    AppLog.debug("保存异常",data);
                    messageHelper.showError(data);
                }
                // Runs after both success and error replies, reopening the queue for the next
                // item.
                savingPending = false;
            }
        });
    }

    private void prepareBeep() {
        // Creates the player only once and only when the beep is allowed.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            // Loads the raw beep resource at a tenth of full volume; if loading fails the player
            // stays null and beepAndVibrate skips the sound.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void beepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 200 ms vibration after each decode.
            vibrator.vibrate(200);
        }
    }

    //打开扫描框
    private void openScanDialog() {
        // Returns if the panel is already attached, so repeated scan requests don't stack panels.
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the tabs down 150 dp to make room for the panel; with a density of 2.0 that is
        // 300 px.
        params.setMargins(0, (int) (AppSettings.screenDensity * 150.0F), 0, 0);
        viewPager.setLayoutParams(params);
        scanDialogView = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinderView = (ViewfinderView) scanDialogView.findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) scanDialogView.findViewById(R.id.preview_view);
        previewHolder = previewView.getHolder();
        cancelButton = (ImageView) scanDialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        boxLayout.addView(scanDialogView);
        // A surface that already exists gets no new created callback, so the camera is started
        // directly; otherwise this activity waits for the surface callbacks.
        if (hasSurface) {
            // surface 已存在，直接打开相机
            startCamera(previewHolder);
        } else {
            // 等待 surfaceCreated() 后再打开相机
            previewHolder.addCallback(this);
            previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off; vibration is always on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        prepareBeep();
        vibrate = true;

    }

    //到货后发微信通知，并按勾选发短信
    private void printLoadLabel(Package_load item) {
        //卸车后微信通知
        new WeixinNotifier(this, item.getUnit(), "已到货", AppSettings.getInstance().argConfig.getWxsendtype(), messageHelper);
        //卸车后，发短信
        List<GlobalBean> list = new ArrayList<>();
        // The package is converted to a GlobalBean through a JSON round trip because the SMS
        // sender takes a list of GlobalBean.
        GlobalBean Maoli = JSON.parseObject(JSON.toJSONString(item), GlobalBean.class);
        list.add(Maoli);

        // SMS goes only when the unit's destination site equals the current user's site, and then
        // to each party whose checkbox is ticked.
        if (AppSettings.getInstance().getCurrentUser().getBSite().equals(item.getEsite())) {
            if (consigneeCheck.isChecked()){
                SmsSender smsSender = new SmsSender(this);
                smsSender.sendArrivalNoticeSms(list, sendBean.getVehicleno(), sendBean.getChauffer(), sendBean.getChauffermb(), SmsSender.SmsParty.收货人);
            }
            if (shipperCheck.isChecked()){
                SmsSender smsSender = new SmsSender(this);
                smsSender.sendArrivalNoticeSms(list, sendBean.getVehicleno(), sendBean.getChauffer(), sendBean.getChauffermb(), SmsSender.SmsParty.发货人);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_arrival_good_detai);
        // bizType filters the Scan_List lookup in submitPendingLoad and billType filters the
        // PDACode query at save time.
        bizType = 15;
        billType = 65;
        setScanModeFromConfig("xm10");
        boxLayout = (LinearLayout) findViewById(R.id.llBox);
        viewPager = (UIViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.labTotal);
        // Tab 0 is the inflated unload layout holding the scan list, the input and the checkboxes;
        // tab 1 is the arrival ListView.
        arrivalList = new ListView(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_arrival_item, null);
        viewPager.addTab("卸车清单", view);
        viewPager.addTab("到货清单", arrivalList);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rlayMain);
        mainLayout.setVisibility(View.VISIBLE);
        scanList = (ListView) view.findViewById(R.id.lvPostData);
        contentEdit = (EditText) view.findViewById(R.id.edContent);
        okButton = (Button) view.findViewById(R.id.btnOk);
        shipperCheck = (CheckBox) view.findViewById(R.id.chbShipper);
        consigneeCheck = (CheckBox) view.findViewById(R.id.chbConsignee);

        //判断是否有发货人短信权限
        if (!AppSettings.getInstance().hasAppPermission(this.tag, 1)) {
            // Each checkbox is hidden when the user lacks the matching app permission, 1 for the
            // shipper and 2 for the consignee.
            shipperCheck.setVisibility(View.GONE);
        }
        if (!AppSettings.getInstance().hasAppPermission(this.tag, 2)) {
            consigneeCheck.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(this);
        messageHelper.setRefreshListener(this);
        hasSurface = false;
        // Camera setup runs here so the embedded scan panel can open the driver later.
        CameraManager.init(this, 1);
    }

    public void loadPdaCodes() {//刷新列表ui
        arrivalAdapter.notifyDataSetChanged();
        scanAdapter.notifyDataSetChanged();
        // The title shows the base-class remaining text only while at least one item is unloaded.
        if (postPackages != null && postPackages.size() != 0) {
            titleView.setText(getRemainText("已卸："));
        } else {
            titleView.setText("");
        }
    }

    //加载批次的到货明细
    protected void loadArrivalDetail(final String CNoteID, final String unit, final String qty, final String unitType) {
        // Locks scanning until the detail request finishes; both callbacks release the lock.
        scanLocked = true;
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_SEND_FCD_DETAIL_APP_V3");
        req.putParam("sendinoneflag", sendBean.getSendinoneflag());
        scanLocked = true;
        new ApiClient().sendRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onFailure(String strMsg) {
                scanLocked = false;
                messageHelper.dismissDialog();
                messageHelper.showError(strMsg);
            }

            @Override
            public void onSuccess(String data, int count) {
                messageHelper.dismissDialog();
                // Both lists are cleared before parsing, so a failed parse leaves them empty while
                // the refresh below still runs.
                allPackages.clear();
                scannedPackages.clear();
                try {
                    // The parsed list replaces scannedPackages, and allPackages receives the same
                    // objects, so both lists share each item.
                    scannedPackages = (ArrayList<Package_load>) JSON.parseArray(data, Package_load.class);
                    if (scannedPackages != null) {
                        for (Package_load item : scannedPackages) {
                            // loadqty starts at the server qty, with an empty qty counting as 0; a
                            // non-numeric qty throws into the catch before allPackages is filled.
                            item.setLoadqty(TextUtils.isEmpty(item.getQty()) ? 0 : Integer.parseInt(item.getQty()));
                        }
                    }
                    if (scannedPackages != null) {
                        allPackages.addAll(scannedPackages);
                    }
                } catch (Exception ex) {
                    messageHelper.showError(data);
                }
                scanLocked = false;
                // Leads to OnRefreshData(0), which refreshes both adapters.
                messageHelper.refreshData(0);
            }
        });
    }

    /**
     * The argument is not read; the refresh uses the fields, and tab 1's corner badge shows the
     * postPackages count.
     */
    @Override
    public void refreshList(ArrayList<Package_load> allPackages) {
        loadPdaCodes();
        //在后面设置数量
        viewPager.setCornerText(1, postPackages.size() + "");
    }

    @Override
    public void onLoadRequested(Package_load item, BaseAdapter adapter, final int which, String type) {
        // A tap in the arrival list moves the item to the top of the unload list and out of both
        // arrival lists.
        if (adapter == arrivalAdapter) {
            postPackages.add(0, item);
            allPackages.remove(item);
            scannedPackages.remove(item);
        } else if (adapter == scanAdapter) {
            // In the unload list, "移除" asks for confirmation and then deletes the scan record when
            // online or calls markAllLoaded otherwise; any other type opens the manual unload
            // dialog.
            if (type.equals("移除")) {
                final UiDialog dialog = new UiDialog(SendArrivalGoodDetaiActivity.this);
                dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String data) {
                        if (onlineScan) {
                            deleteScanRecord(item);
                        } else {
                            markAllLoaded(item);
                        }
                    }
                });
                dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String data) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                showScanChoiceDialog(item, "手工卸车", "卸车件数", "确认卸车");//手工加载
            }
        }
        // Runs right away, before any dialog choice is made.
        refreshList(postPackages);
    }

    //到货保存请求，PDA扫描模式时附带扫描时间、异常信息和条码明细
    private ServiceRequest2 buildSaveRequest(String excmsg, String unitStr, String qtyStr, String scanTimeStr, String barCodeStr) {
        // vehicleno and inoneflag come from the batch; scan times, excmsg and barcodes are added
        // only in PDA scan mode and are dropped otherwise.
        ServiceRequest2 req = new ServiceRequest2("USP_SET_SEND_ARRIVED_OK_PDA_APP_V3");
        req.putParam("vehicleno", sendBean.getSendvehicleno());
        req.putParam("inoneflag", sendBean.getSendinoneflag());
        req.putParam("unit", unitStr);
        req.putParam("qtystr", qtyStr);
        if (scanMode == ScanSource.PDA扫描) {
            req.putParam("ispdamode", "1");
            req.putParam("scantimestr", scanTimeStr);
            req.putParam("excmsg", excmsg);
            req.putParam("barcodestr", barCodeStr);
        }
        return req;
    }

    @Override
    protected void updateLoadItem(Package_load item, int which) {
        // With appOption55 on, an item whose load quantity equals its remaining quantity is queued
        // for online saving: remaining 5 and loaded 5 queues it, loaded 4 does not.
        if (appOption55 && item != null && item.getRemainqty() - item.getLoadqty() == 0) {
            pendingLoads.add(item);
            if (!savingPending) {
                submitPendingLoad();
            }
        }
        // which == -1 means the item came from a scan and still sits in the arrival list, so it is
        // moved as if tapped there.
        if (which == -1) {
            onLoadRequested(item, arrivalAdapter, -1, "添加");
        } else {
            refreshList(postPackages);
        }
    }

    private void startCamera(SurfaceHolder holder) {//相机扫描代码
        try {
            // If the driver fails to open, the error is shown and no decode handler is created, so
            // nothing is decoded.
            CameraManager.get().openDriver(holder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        // An existing handler is reused instead of a second one being created.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 扫描成功，处理反馈信息
     */
    @Override
    public void onDecodeSuccess(Result rawResult, Bitmap barcode) {
        // The beep and vibration happen before the text is checked, even for an empty result.
        beepAndVibrate();
        String resultString = rawResult.getText();
        if (resultString.equals("")) {
            Toast toast = Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Consecutive identical codes are passed on only once, which blocks a held barcode
            // from being processed on every frame.
            if (!TextUtils.isEmpty(resultString) && (!resultString.equals(lastScanText))) {
                onScanResult(resultString);
                lastScanText = resultString;
            }
            //延时一秒
            final Timer timer = new Timer();
            // Restarts the preview after one second on the handler's thread; both null checks
            // cover a panel closed or a pause during the wait.
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    if (captureHandler != null) {
                        captureHandler.post(new Runnable() {
                            public void run() {
                                if (captureHandler != null)
                                    captureHandler.restartPreview();
                            }
                        });
                    }
                }
            }, 1000);//one second
        }
    }

    @Override
    public void onMessage(Object msg) {
        // Any message opens the embedded scan panel.
        openScanDialog();
    }

}
