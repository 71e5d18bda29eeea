/*
 * Runs arrival acceptance for one vehicle batch: it loads the batch's in-transit waybills from the
 * server into the arrival list, the user moves them into the unload list by scanning, typing or
 * tapping, and the unload list is then saved to the server. initViews builds the two tabs and sets
 * the business and bill types. DataToUI reads the vehicle from the intent and starts
 * loadInroadData, whose callback reaches OnRefreshData(0) through messageHelper. A full save goes
 * through submitUnload and ends in OnRefreshData(1); fully unloaded waybills can also be queued
 * and saved one at a time by submitCompletedLoad, which reports back through OnRefreshData(3). An
 * optional in-page camera scanner shares previewReady, captureHandler and the CameraManager
 * singleton between showScanner, the surface callbacks, onPause and the cancel button.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ProcedureNames;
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

/**
 * 到货验收功能
 */
public class ArrivalGoodDetaiActivity extends PDABaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, PackageLoadCallback, SurfaceHolder.Callback, CaptureCallback {
    /**
     * List on the unload tab, bound to deleteAdapter, which shows postPackages.
     */
    ListView scanList;
    private UIViewPager viewPager;
    private ListView arrivalList;
    private GlobalBean vehicleBean;
    private EditText contentEdit;
    private Button okButton;

    private RelativeLayout mainLayout;
    /**
     * 车单适配器
     */
    private BillListAdapter addAdapter;
    /**
     * 到车已卸适配器
     */
    private PackageLoadAdapter3 deleteAdapter;
    /**
     * These control the SMS to shipper and consignee in sendArrivalNotice; initViews hides them
     * when the user lacks permission 2 or 3.
     */
    private CheckBox shipperCheck, consigneeCheck;

    private SurfaceView previewView; // 扫描预览Surface
    private SurfaceHolder previewHolder; // 预览Surface的Holder
    /**
     * Set by whichever of surfaceCreated or surfaceChanged fires first, so the camera is opened
     * once per surface; cleared in surfaceDestroyed.
     */
    private boolean previewReady; // Surface是否创建好
    /**
     * decodeFormats and characterSet are handed to CaptureActivityHandler; this class only ever
     * sets them to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private boolean beepEnabled; // 是否启用蜂鸣提示音
    private boolean vibrateEnabled; // 是否启用震动提示
    private MediaPlayer beepPlayer; // 蜂鸣提示音播放器
    private CaptureActivityHandler captureHandler; // 扫描捕获Activity的处理者，处理扫描相关的消息
    private ViewfinderView viewfinder; // 扫描捕捉框
    private ImageView cancelButton; // "取消"按钮
    /**
     * Inflated anew by each showScanner call; when it has a parent, the scanner is on screen.
     */
    private View scanDialogView;
    private LinearLayout boxLayout;


    /**
     * Built on save from the unfinished waybills and the exception codes, and sent as excmsg by
     * submitUnload.
     */
    private String loadedInfo = "";
    /**
     * Counts OnRefreshData(0) calls so that the local code loading runs only after the first
     * server load.
     */
    private int refreshNum = 0;

    /**
     * Queue of fully unloaded waybills waiting for auto-submit; the head is sent and is removed
     * only when the save succeeds.
     */
    private ArrayList<Package_load> completedLoads = new ArrayList<>();

    /**
     * Waybill being auto-submitted; OnRefreshData case 3 reads it back for the notice and the
     * toast.
     */
    private Package_load currentPackageLoad = null;
    /**
     * Stops auto-submits from overlapping; both the success and the failure callback reset it.
     */
    private boolean saving = false;
    /**
     * Holds the last decoded text so that the same code decoded again in a row is ignored.
     */
    private String lastScanResult = "";

    // 播放完成后回到开头
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Rewinding lets the next start() replay the beep from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * When the "Maoli" extra is missing, it only shows a toast; the adapters stay null and no
     * server load starts.
     */
    @Override
    public void DataToUI() {
        // 得到当前选取的车辆
        vehicleBean = (GlobalBean) getIntent().getSerializableExtra("Maoli");
        if (vehicleBean == null) { // 没有数据
            Toast.makeText(ArrivalGoodDetaiActivity.this, "数据有误...", Toast.LENGTH_SHORT).show();
            return;
        } else {

            oneVehicleFlag = vehicleBean.getInonevehicleflag();
            vehicleNo = vehicleBean.getVehicleno();

            // 初始化添加适配器
            addAdapter = new BillListAdapter(this, allPackages, R.mipmap.menu_add, false);
            addAdapter.setListener(this);
            arrivalList.setAdapter(addAdapter);

            deleteAdapter = new PackageLoadAdapter3(this, postPackages, R.mipmap.delete, true);
            deleteAdapter.setListener(this);
            scanList.setAdapter(deleteAdapter);

            // 加载在途运单

            loadInroadData("", "", "", "");

        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void OnRefreshData(int nWhat) {
        // 0 comes after the server load, 1 after a full save, 3 after a single auto-submitted
        // waybill.
        switch (nWhat) {
            case 0:// 从服务器加载待卸车运单
                if (addAdapter != null) {
                    addAdapter.notifyDataSetChanged();
                }
                if (deleteAdapter != null) {
                    deleteAdapter.notifyDataSetChanged();
                }

                // The pre-increment makes the value 1 on the first refresh only, so loadAllCodes
                // and the unknownCodes snapshot run once.
                if (++refreshNum == 1) {
                    loadAllCodes();
                    unknownCodes = getScannedCodesString();
                }
                break;
            case 1:
                // 提交成功， 重置扫描标识
                resetScanRecordsWithVehicle();
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                sendArrivalNotice(currentPackageLoad);
                // When both lists are empty after the removal, the batch is finished and is
                // handled as a full save through case 1.
                if (allPackages.size() == 0 && postPackages.size() == 0) {
                    Toast.makeText(ArrivalGoodDetaiActivity.this, String.format("批次号[%s]已到货完成！", vehicleBean.getInonevehicleflag()), Toast.LENGTH_SHORT).show();
                    OnRefreshData(1);
                } else {
                    Toast.makeText(ArrivalGoodDetaiActivity.this, String.format("运单号[%s]已到货成功！", currentPackageLoad.getUnit()), Toast.LENGTH_SHORT).show();
                    // Moves on to the next queued waybill; submitCompletedLoad returns at once if
                    // saving is still set.
                    submitCompletedLoad();
                    refreshList(postPackages);
                }

                break;
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinder.clearResult();
    }

    /**
     * 得到Handler对象
     */
    @Override
    public Handler getHandler() {

        return captureHandler;
    }

    /**
     * 得到扫描取景框
     */
    @Override
    public ViewfinderView getViewfinderView() {

        return viewfinder;
    }

    @Override
    public void onClick(View view) {
        // Typed text takes the same scanUnitLoad path as a scanned code, labelled as manual
        // unloading.
        if (view == okButton) {
            String content = contentEdit.getText().toString();
            scanUnitLoad(content, "手工卸车", "卸车件数", "确认卸车");
        } else if (view == cancelButton) {
            AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
            if (captureHandler != null) {
                captureHandler.quitSynchronously();
                captureHandler = null;
            }
            CameraManager.getInstance().closeDriver();
            boxLayout.removeView(scanDialogView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);// 设置外边距
            viewPager.setLayoutParams(params);
        }

    }

    /**
     * 创建options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_control).setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 响应options menu点击
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_Scan://扫码
                // The in-page scanner is used only in PDA scan mode with the scanlongtime option
                // set to "1"; otherwise the separate capture activity starts with request code 22.
                if (scanMode == ScanSource.PDA扫描 && AppSettings.getInstance().argConfig.getScanlongtime().equals("1")) {
                    showScanner();
                } else {
                    // 启动运单扫描界面
                    Intent intent = new Intent(ArrivalGoodDetaiActivity.this, QR_ScanActivityCapture.class);
                    startActivityForResult(intent, 22);
                }
                break;

            case R.id.action_save:// 保存
                // Saving needs at least one waybill in the unload list.
                if (postPackages == null || postPackages.size() == 0) {
                    messageHelper.showError("暂无扫描数据，不能保存...");
                    break;
                }
                String exccode = "";
                // Collects this bill type's (53) exception codes from PDACode into a comma list;
                // for rows A and B it gives "A,B,". Rows that fail to read are skipped.
                Cursor cursor = AppSettings.getInstance().personDb.rawQuery("select  Code from PDACode where Type=" + billType);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            exccode += cursor.getString(0) + ",";
                        } catch (Exception ex) {

                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                // 检查未卸完车的运单
                loadedInfo = getLoadedText("卸车").trim();
                // The user must confirm when waybills are unfinished or exception codes exist. The
                // code suffix is appended even when exccode is empty.
                if (!TextUtils.isEmpty(loadedInfo) || !TextUtils.isEmpty(exccode)) {
                    loadedInfo += "   扫描异常的条码：" + exccode;
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("未卸完车的票:" + loadedInfo + "\n是否继续保存?");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonTag) {
                            submitUnload();
                        }
                    });
                    dialog.show();
                } else {
                    submitUnload();
                }

                break;

            case R.id.action_select_all:// 全选
                UiDialog dialog = new UiDialog(this);
                // Page 1 is the arrival tab, so this moves everything into the unload list; page 0
                // moves the unload list back.
                dialog.setMessage(viewPager.getCurrentItem() == 1 ? "是否将所有到货记录添加到卸车清单中去?" : "是否将所有卸车清单记录移除到货存记录中去?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String buttonTag) {
                        // Page 1 is the arrival list and page 0 is the unload list, in the tab
                        // order set in initViews.
                        if (viewPager.getCurrentItem() == 1) {
                            postPackages.addAll(allPackages);
                            allPackages.clear();
                            scannedPackages.clear();
                        } else if (viewPager.getCurrentItem() == 0) {
                            allPackages.addAll(postPackages);
                            // Moving back also adds the items to scannedPackages again, matching
                            // the clear done in the other direction.
                            scannedPackages.addAll(postPackages);
                            postPackages.clear();
                        }
                        refreshList((ArrayList<Package_load>) null);
                    }
                });
                dialog.show();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the handler makes the next startCamera create a new one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // Both surface callbacks may fire; the flag keeps startCamera to a single call.
        if (!previewReady) {
            previewReady = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!previewReady) {
            previewReady = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera is closed in onPause and on cancel.
        previewReady = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    /**
     * 提交卸车信息
     */
    private void submitUnload() {
        // 得到扫描的运单号和条码
        ArrayList<String> scannedUnits = getScanUnits();
        ArrayList allScannedCodes = getAllBarCodes();

        String units = "", qty = "", exttype = "", barCode = "";
        for (Package_load package_load : postPackages) {
            units += package_load.getUnit() + "@";
            qty += package_load.getLoadqty() + "@";
            // The unit is removed after its first match, so if a unit appears twice in
            // postPackages only its first entry gets the 手工 marker.
            if (scannedUnits.contains(package_load.getUnit())) {
                exttype += package_load.getScantime() + " 手工@";
                scannedUnits.remove(package_load.getUnit());
            } else {
                exttype += package_load.getScantime() + "@";
            }
            // 判断是否有扫描条码
            barCode += buildBarCodeSuffix(package_load.getUnit(), allScannedCodes) + "@";
        }
        ApiClient apiClient = new ApiClient();
        ServiceRequest2 request = buildSaveRequest(loadedInfo, units, qty, exttype, barCode);
        // A successful reply is a JSON array whose first object holds an integer "num". A value
        // above 0 sends notices and refreshes with code 1; a reply that does not parse is shown as
        // an error.
        apiClient.postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                try {
                    JSONArray array = (JSONArray) JSON.parseArray(result);
                    JSONObject object = (JSONObject) array.get(0);
                    int totalCount = object.getInteger("num");
                    if (totalCount > 0) {
                        try {
                            // Notice errors are swallowed so that the completed save still closes
                            // the screen.
                            for (int i = 0; i < postPackages.size(); i++) {
                                sendArrivalNotice(postPackages.get(i));
                            }
                        } catch (Exception e) {

                        }
                        messageHelper.refreshData(1);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception ex) {
                    messageHelper.showError(result);
                }
            }

            @Override
            public void onFailure(String result) {
                messageHelper.dismissDialog();
                messageHelper.showError(result);
            }
        });
    }

    /**
     * 提交已卸车的运单
     */
    private void submitCompletedLoad() {
        // Sends only the head of the queue; the rest wait until the head succeeds and case 3 calls
        // this method again.
        if (saving || completedLoads.size() == 0) {
            return;
        }
        saving = true;
        currentPackageLoad = completedLoads.get(0);
        // A matching Scan_List row for this unit, business type and batch marks the scan time as
        // manual (手工).
        Cursor cursor = AppSettings.getInstance().personDb.rawQuery(String.format("select unit from Scan_List where scantype='%s' and unit=%s and inonevehicleflag=%s" +
                "group by unit ", bizType, DatabaseUtils.sqlEscapeString(String.valueOf(currentPackageLoad.getUnit())),
                DatabaseUtils.sqlEscapeString(String.valueOf(oneVehicleFlag))));
        String exttype;
        if (cursor != null && cursor.getCount() > 0) {
            exttype = currentPackageLoad.getScantime() + " 手工@";
        } else {
            exttype = currentPackageLoad.getScantime() + "@";
        }
        if (cursor != null) {
            cursor.close();
        }
        ArrayList allScannedCodes = getBarCodesByUnit(currentPackageLoad.getUnit());
        String barCode = buildBarCodeSuffix(currentPackageLoad.getUnit(), allScannedCodes) + "@";
        ApiClient apiClient = new ApiClient();
        // One unit per request, with an empty exception message.
        ServiceRequest2 request = buildSaveRequest("", currentPackageLoad.getUnit() + "@", currentPackageLoad.getLoadqty() + "@", exttype, barCode);
        apiClient.postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result, int code) {
                try {
                    JSONArray array = (JSONArray) JSON.parseArray(result);
                    JSONObject object = (JSONObject) array.get(0);
                    int totalCount = object.getInteger("num");
                    if (totalCount > 0) {
                        // On success the waybill leaves the unload list and the queue, and code 3
                        // then sends its notice and continues the queue.
                        refreshUnitStatus(currentPackageLoad);
                        postPackages.remove(currentPackageLoad);
                        completedLoads.remove(currentPackageLoad);
                        messageHelper.refreshData(3);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception ex) {
                    AppLog.debug("保存异常", result);
                    messageHelper.showError(result);
                }
                saving = false;
            }

            @Override
            public void onFailure(String result) {
                messageHelper.showError(result);
                saving = false;
            }
        });
    }

    /**
     * 初始化蜂鸣
     */
    private void initBeep() {
        // Creates the player only once; if preparation fails, the player stays null and
        // playBeepAndVibrate skips the sound.
        if (beepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);// 设置播放完成事件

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

    /**
     * 播放蜂鸣和震动
     */
    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * 显示长时间扫描
     */
    private void showScanner() {
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the pager down by 150dp so the scanner fits above it; at density 2.0 the margin
        // is 300px.
        params.setMargins(0, (int) (150 * AppSettings.screenDensity), 0, 0);// 设置外边距
        viewPager.setLayoutParams(params);
        scanDialogView = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinder = (ViewfinderView) scanDialogView.findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) scanDialogView.findViewById(R.id.preview_view);
        previewHolder = previewView.getHolder();

        cancelButton = (ImageView) scanDialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        boxLayout.addView(scanDialogView);

        // If the surface is already ready, the camera opens now; otherwise the surface callbacks
        // open it later.
        if (previewReady) {
            startCamera(previewHolder);
        } else {
            previewHolder.addCallback(this);
            previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is turned off when the ringer is silent or on vibrate.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        initBeep();
        // 允许震动
        vibrateEnabled = true;
    }

    private void sendArrivalNotice(Package_load packageLoad) {
        // A WeixinPusher is built with the 自提 template for self-pickup waybills or the 送货 template
        // for delivery waybills, together with vehicle and driver details.
        if (packageLoad.getOkprocess().equals("自提")) {
            new WeixinPusher(
                    ArrivalGoodDetaiActivity.this,
                    "已到货",
                    "到货通知自提",
                    packageLoad.getUnit() + "@", oneVehicleFlag, vehicleBean.getVehicleno(), vehicleBean.getChauffer(), vehicleBean.getChauffermb());
        }
        if (packageLoad.getOkprocess().equals("送货")) {
            new WeixinPusher(
                    ArrivalGoodDetaiActivity.this,
                    "已到货",
                    "到货通知送货",
                    packageLoad.getUnit() + "@", oneVehicleFlag, vehicleBean.getVehicleno(), vehicleBean.getChauffer(), vehicleBean.getChauffermb());
        }

        // 构建GlobalBean list
        GlobalBean me = JSON.parseObject(JSON.toJSONString(packageLoad), GlobalBean.class);
        List<GlobalBean> list = new ArrayList<>();
        list.add(me);

        // SMS goes out only when the user's site equals the waybill's destination site, and only
        // to the parties whose box is checked.
        if (AppSettings.getInstance().getCurrentUser().getBSite().equals(packageLoad.getEsite())) {
            if (consigneeCheck.isChecked()) {
                SmsSender smsSender = new SmsSender(this);
                smsSender.sendMessages(list, vehicleBean.getVehicleno(), vehicleBean.getChauffer(), vehicleBean.getChauffermb(), SmsSender.SmsParty.收货人);
            }

            if (shipperCheck.isChecked()) {
                SmsSender smsSender = new SmsSender(this);
                smsSender.sendMessages(list, vehicleBean.getVehicleno(), vehicleBean.getChauffer(), vehicleBean.getChauffermb(), SmsSender.SmsParty.发货人);
            }
        }
    }

    /**
     *业务初始化，包含所有和业务相关的修改项
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_arrival_good_detai);
        // 设置业务类型
        bizType = 3;
        // 车单类型
        billType = 53;
        // 设置默认的提交模式
        setScanModeFromConfig("xm4");

        boxLayout = (LinearLayout) findViewById(R.id.llBox);
        viewPager = (UIViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.labTotal);
        arrivalList = new ListView(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_arrival_item, null);
        // This tab order makes page 0 the unload list and page 1 the arrival list, which the
        // select-all action relies on.
        viewPager.addTab("卸车清单", view);
        viewPager.addTab("到货清单", arrivalList);

        mainLayout = (RelativeLayout) view.findViewById(R.id.rlayMain);
        mainLayout.setVisibility(View.VISIBLE);

        scanList = (ListView) view.findViewById(R.id.lvPostData);

        contentEdit = (EditText) view.findViewById(R.id.edContent);
        okButton = (Button) view.findViewById(R.id.btnOk);

        shipperCheck = (CheckBox) view.findViewById(R.id.chbShipper);
        consigneeCheck = (CheckBox) view.findViewById(R.id.chbConsignee);
        if (!AppSettings.getInstance().hasAppPermission(tag, 2)) {
            shipperCheck.setVisibility(View.GONE);
        }

        if (!AppSettings.getInstance().hasAppPermission(tag, 3)) {
            consigneeCheck.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(this);

        messageHelper.setRefreshListener(this);

        //定义扫描组件
        previewReady = false;

        //初始化摄像头
        CameraManager.init(this, 1);

    }

    /**
     * 刷新列表及已卸数量
     */
    public void loadPdaCodes() {
        // The title shows the unloaded summary only while the unload list has items.
        addAdapter.notifyDataSetChanged();
        deleteAdapter.notifyDataSetChanged();
        if (postPackages == null || postPackages.size() == 0) {
            titleView.setText("");
        } else {
            titleView.setText(getRemainText("已卸："));
        }

    }

    /**
     *加载服务器运单
     */
    protected void loadInroadData(String Vehicleno, String LineNo, String Cityno, String Startstation) {
        // Scan handling is locked while the load runs; both callbacks unlock it.
        scanLocked = true;
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_INROAD_FCD_APP_V3");
        request.putParam("inonevehicleflag", vehicleBean.getInonevehicleflag());
        scanLocked = true;
        ApiClient apiClient = new ApiClient();
        apiClient.postRequestWithCallback(request, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onFailure(String result) {
                scanLocked = false;
                messageHelper.dismissDialog();
                messageHelper.showError(result);
            }

            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                // The lists are cleared before parsing, so a failed parse leaves them empty;
                // allPackages then holds the same objects as scannedPackages.
                allPackages.clear();
                scannedPackages.clear();
                try {

                    scannedPackages = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                    if (scannedPackages != null) {
                        for (Package_load loading_st : scannedPackages) {
                            // The loaded quantity starts at the waybill quantity: "12" gives 12,
                            // and an empty string gives 0.
                            loading_st.setLoadqty(TextUtils.isEmpty(loading_st.getQty()) ? 0 : Integer.parseInt(loading_st.getQty()));
                        }
                    }
                    if (scannedPackages != null)
                        allPackages.addAll(scannedPackages);
                } catch (Exception e) {
                    messageHelper.showError(result);
                }
                scanLocked = false;
                // Refresh code 0 is sent even after a parse error, so the adapters still redraw.
                messageHelper.refreshData(0);
            }
        });
    }

    /**
     * 重新加载ListView数据及更新数量
     */
    @Override
    public void refreshList(ArrayList<Package_load> arrayList) {
        loadPdaCodes();

        viewPager.setCornerText(1, postPackages.size() + "");
    }

    /**
     * 卸车到货请求
     */
    @Override
    public void onLoadRequested(Package_load packageLoad, BaseAdapter adapter, int position, String msg) {
        // A tap in the arrival list moves the waybill to the top of the unload list. In the unload
        // list, "移除" asks for confirmation before removing; any other action opens the manual
        // quantity dialog.
        if (adapter == addAdapter) {
            postPackages.add(0, packageLoad);
            allPackages.remove(packageLoad);
            scannedPackages.remove(packageLoad);
        } else if (adapter == deleteAdapter) {
            if (msg.equals("移除")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:" + packageLoad.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String buttonTag) {
                        // In online scan mode the record is deleted; otherwise markAllLoaded runs.
                        if (onlineScan) {
                            deleteScanRecord(packageLoad);
                        } else {
                            markAllLoaded(packageLoad);
                        }
                    }
                });
                dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String buttonTag) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                showScanChoiceDialog(packageLoad, "手工卸车", "卸车件数", "确认卸车");
            }
        }
        // Runs at once, before any dialog is answered.
        refreshList(postPackages);
    }

    /**
     * 根据设置的参数创建保存请求
     */
    private ServiceRequest2 buildSaveRequest(String excmsg, String units, String qty, String exttype, String barcode) {

        // The PDA fields are added only in PDA scan mode, and barcodes only in batch mode.
        ServiceRequest2 request = new ServiceRequest2(ProcedureNames.setArrivedOkPda);
        request.putParam("vehicleno", vehicleBean.getVehicleno());
        request.putParam("inoneflag", vehicleBean.getInonevehicleflag());
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("unit", units);
        request.putParam("qtystr", qty);

        if (scanMode == ScanSource.PDA扫描) {
            request.putParam("ispdamode", "1");
            request.putParam("scantimestr", exttype);
            request.putParam("excmsg", excmsg);
            if (AppSettings.batchMode) {
                request.putParam("barcodestr", barcode);
            }
        }
        return request;
    }

    /**
     * 更新已卸车运单
     */
    @Override
    protected void updateLoadItem(Package_load packageLoad, int positon) {
        // 如果配置需要自动提交 且已全部卸车
        if (appOption55 && packageLoad != null && packageLoad.getRemainqty() - packageLoad.getLoadqty() == 0) {
            completedLoads.add(packageLoad);
            if (!saving) {
                submitCompletedLoad();
            }
        }
        // Position -1 means the waybill is not yet in the unload list, so it is moved there as if
        // tapped in the arrival list.
        if (positon == -1) {
            onLoadRequested(packageLoad, addAdapter, -1, "添加");
        } else {
            refreshList(postPackages);
        }
    }

    /**
     * 启动摄像头
     */
    private void startCamera(SurfaceHolder holder) {
        // When the camera fails to open, a message dialog is shown and no capture handler is
        // created.
        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void onDecodeSuccess(final Result obj, Bitmap barcode) {
        playBeepAndVibrate();
        String resultString = obj.getText();
        // An empty result shows a toast and does not schedule the preview restart below.
        if (resultString.equals("")) {
            Toast.makeText(ArrivalGoodDetaiActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            // A code equal to the previous one is not handled again until a different code has
            // been read.
            if (!TextUtils.isEmpty(resultString) && !resultString.equals(lastScanResult)) {
                onScanResult(resultString);
                lastScanResult = resultString;
            }
            // 避免连续扫描
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The one-shot timer stops itself, then posts the restart to the handler; the
                    // second null check covers cancel or onPause clearing the handler in between.
                    timer.cancel();
                    if (captureHandler != null) {
                        captureHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (captureHandler != null)
                                            captureHandler.restartPreviewAndDecode();
                                    }
                                }
                        );
                    }

                }

            }, 1000);
        }
    }

    @Override
    public void onMessage(Object body) {
        // Any message opens the in-page scanner, which returns early if it is already shown.
        showScanner();
    }

    @Override
    protected void onMenuAction(String action) {

    }

}
