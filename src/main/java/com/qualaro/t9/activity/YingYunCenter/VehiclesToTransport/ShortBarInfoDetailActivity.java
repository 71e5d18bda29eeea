/*
 * Runs the receiving screen for one short-haul batch, whose GlobalBean arrives in the "duanbo"
 * intent extra. loadDuanboDetail fetches the batch's waybills into the arrival list. Scans, list
 * buttons and manual dialogs move waybills into the unload list. The save action then posts every
 * unloaded waybill in one request. When autoUpload is on, fully loaded waybills are instead queued
 * and posted one by one through uploadNextLoad. In PDA mode the camera scanner can be shown
 * inline: openScanView inserts it into boxLayout, the SurfaceHolder callbacks open the camera, and
 * onDecodeSuccess feeds each new barcode to the base class's onBarcodeScanned.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Acts as its own refresh listener, adapter callback, click listener, surface callback and decode
 * callback, so all UI, network and camera events arrive here. The arrival, unload and detail
 * lists, the scan source and the message helper are inherited and shared with the base class.
 */
public class ShortBarInfoDetailActivity extends PDABaseActivity implements MessageHelper.RefreshListener, PackageLoadCallback, View.OnClickListener, SurfaceHolder.Callback, CaptureCallback {
    private UIViewPager viewPager;
    private ListView postDataList;
    private ListView loadListView;
    private EditText duanboFlagEdit;
    private EditText webEdit;
    private EditText dateEdit;
    private EditText createByEdit;
    private EditText accDuanboEdit;
    private EditText vehicleNoEdit;
    private EditText chaufferEdit;
    private EditText chaufferMobileEdit;
    private Button saveButton;
    private PackageLoadAdapter3 unloadAdapter;

    private EditText contentEdit;

    private GlobalBean duanboBean;

    private BillListAdapter loadAdapter;

    /**
     * Holds the waybills still not unloaded when saving starts, plus the abnormal barcodes if the
     * user confirms. It is sent as excmsg, but only in PDA mode.
     */
    private String unloadNote = "";

    private Button okButton;
    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    /**
     * Ensures initCamera runs once per surface, whichever of surfaceCreated or surfaceChanged
     * fires first. surfaceDestroyed clears it.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private boolean playBeep;
    private boolean vibrateOnScan;
    private MediaPlayer beepPlayer;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * FIFO queue of waybills waiting for a single-waybill upload. An entry leaves it only after
     * the server reports success, so a failed upload stays at the head.
     */
    private ArrayList<Package_load> pendingLoads = new ArrayList<>();
    /**
     * The waybill whose upload is in flight. The success callback and the type 3 refresh read it
     * after the request returns.
     */
    private Package_load currentLoad = null;
    /**
     * Keeps at most one single-waybill request running. It is reset in both the success and the
     * failure callbacks.
     */
    private boolean uploading = false;

    private ImageView cancelButton;

    private LinearLayout boxLayout;

    /**
     * The inflated inline scanner. A non-null parent means it is currently shown, which stops
     * openScanView from adding it twice.
     */
    private View scanDialogView;

    /**
     * The last decoded text. Holding the same code in front of the camera therefore triggers
     * onBarcodeScanned only once, until a different code is read.
     */
    private String lastScanText = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_short_bar_info_detail);
        viewPager = (UIViewPager) findViewById(R.id.view_pager);
        // totalLabel is inherited; onListsChanged writes the unloaded total into it.
        totalLabel = (TextView) findViewById(R.id.labTotal);
        // The arrival list is built in code rather than inflated, because it is used directly as a
        // tab page.
        loadListView = new ListView(this);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        postDataList = (ListView) view2.findViewById(R.id.lvPostData);
        contentEdit = (EditText) view2.findViewById(R.id.edContent);
        okButton = (Button) view2.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);


        View view3 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item5, null);
        duanboFlagEdit = (EditText) view3.findViewById(R.id.tbInonevehicleflag);
        webEdit = (EditText) view3.findViewById(R.id.tbWeb);
        dateEdit = (EditText) view3.findViewById(R.id.tbDate);
        createByEdit = (EditText) view3.findViewById(R.id.tbCreateby);
        accDuanboEdit = (EditText) view3.findViewById(R.id.tbaccduanbo);
        vehicleNoEdit = (EditText) view3.findViewById(R.id.tbVehicleno);
        chaufferEdit = (EditText) view3.findViewById(R.id.tbChauffer);
        chaufferMobileEdit = (EditText) view3.findViewById(R.id.tbchauffermb);
        saveButton = (Button) view3.findViewById(R.id.btnSave);

        boxLayout = (LinearLayout) findViewById(R.id.llBox);
        // Scan type 7 is also the scantype value that uploadNextLoad matches in the local
        // Scan_List table.
        this.scanType = 7;
        this.setModuleCode("xm2");
        // With this false, onItemLoaded never queues waybills for one-by-one upload, so the save
        // action is the way records reach the server.
        this.autoUpload = false;

        viewPager.addTab("卸车清单", view2);
        // The arrival-list tab appears only for users whose version is above zero. The tab order
        // is therefore unload list, then optionally arrival list, then vehicle details.
        if (AppSettings.getInstance().getCurrentUser().getVersion() > 0) {
            viewPager.addTab("到货清单", loadListView);
        }
        viewPager.addTab("车辆信息", view3);
        messageHelper.setRefreshListener(this);
        saveButton.setOnClickListener(this);
        // The rlayMain panel of the unload page is made visible only when scanning comes from the
        // PDA.
        if (ShortBarInfoDetailActivity.this.scanSource == ScanSource.PDA扫描) {
            View switchPdaMode = view2.findViewById(R.id.rlayMain);
            switchPdaMode.setVisibility(View.VISIBLE);
        }

        // Reset before any scanner exists, so the first surface event opens the camera.
        hasSurface = false;
        CameraManager.init(this, 1);
    }

    @Override
    public void DataToUI() {
        // Without the batch bean nothing else can work. The method then returns before creating
        // adapters or loading details, which is why OnRefreshData null-checks the adapters.
        duanboBean = (GlobalBean) getIntent().getSerializableExtra("duanbo");
        if (duanboBean == null) {
            Toast.makeText(this, "数据有误...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored in inherited fields; uploadNextLoad uses inoneVehicleFlag to filter local scan
        // records.
        inoneVehicleFlag = duanboBean.getDuanboflag();
        vehicleNo = duanboBean.getDtvehicleno();
        duanboFlagEdit.setText(duanboBean.getDuanboflag());
        webEdit.setText(duanboBean.getWebid());
        dateEdit.setText(duanboBean.getDtsenddate());
        createByEdit.setText(duanboBean.getDtmadeby());
        accDuanboEdit.setText(duanboBean.getDtaccduantu());
        vehicleNoEdit.setText(duanboBean.getDtvehicleno());
        chaufferEdit.setText(duanboBean.getDtchauffer());
        chaufferMobileEdit.setText(duanboBean.getSjmb());

        // The arrival adapter shows an add icon and the unload adapter a delete icon. Both report
        // taps back to onLoadRequested through the callback.
        loadAdapter = new BillListAdapter(this, arrivalList, R.mipmap.menu_add, scanSource != ScanSource.PDA扫描);
        unloadAdapter = new PackageLoadAdapter3(this, unloadList, R.mipmap.delete,  true);
        unloadAdapter.setCallback(this);
        loadAdapter.setCallback(this);
        loadListView.setAdapter(loadAdapter);
        postDataList.setAdapter(unloadAdapter);
        // The four filter arguments are not read by loadDuanboDetail; it always requests the whole
        // batch.
        loadDuanboDetail("", "", "", "");
    }

    @Override
    public void OnRefreshData(int type) {
        // Type 0 follows a detail load, type 1 a successful full save, and type 3 a successful
        // single-waybill upload.
        switch (type) {
            case 0:
                if (loadAdapter != null)
                    loadAdapter.notifyDataSetChanged();
                if (unloadAdapter != null)
                    unloadAdapter.notifyDataSetChanged();
                refreshTotals();
                // Recomputed after every list reload, so the save confirmation appends the current
                // set of abnormal barcodes.
                abnormalBarcodes = getAbnormalBarcodes();
                break;
            case 1:
                // Local scan records are cleared only after the server has accepted the save, and
                // RESULT_OK tells the caller the batch changed.
                clearScanRecords();
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                // Both lists empty means the last waybill has been accepted. The batch then closes
                // by reusing the type 1 path, which clears records and finishes the activity.
                if (this.arrivalList.size() == 0 && this.unloadList.size() == 0) {
                    Toast.makeText(this, String.format("批次号[%s]短驳接收完成！",
                            duanboBean.getDuanboflag()), Toast.LENGTH_SHORT).show();
                    OnRefreshData(1);
                } else {
                    Toast.makeText(this, String.format("运单号[%s]已短驳接收成功！",
                            currentLoad.getUnit()), Toast.LENGTH_SHORT).show();
                    // Continues the chain: each successful upload triggers the next pending
                    // waybill. uploadNextLoad returns at once if the queue is empty.
                    uploadNextLoad();
                    onListsChanged(unloadList);
                }
                break;
        }
    }

    @Override
    public void onListsChanged(ArrayList<Package_load> allowedPackages) {
        loadAdapter.notifyDataSetChanged();
        unloadAdapter.notifyDataSetChanged();
        totalLabel.setText(buildTotalText("已卸："));
    }

    @Override
    public void onLoadRequested(Package_load item, BaseAdapter adapter, int listViewID, String listViewText) {
        // The adapter identity tells which list was tapped. A tap in the arrival list moves the
        // waybill into the unload list and drops it from the arrival and detail lists.
        if (adapter == this.loadAdapter) {
            this.unloadList.add(item);
            this.arrivalList.remove(item);
            this.detailList.remove(item);
        } else if (adapter == this.unloadAdapter) {
            // In the unload list the button text picks the action. The remove text asks for
            // confirmation; any other text opens the manual unload-count dialog for that waybill.
            if (listViewText.equals("移除")){
                UiDialog dialogTip = new UiDialog(this);
                dialogTip.setMessage("是否移除运单号为:" +item.getUnit()+"的扫描记录");
                dialogTip.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog uiDialog, String s) {
                        // barcodeMode decides whether the waybill's records are removed per
                        // barcode or per waybill unit.
                        if (barcodeMode)
                            ShortBarInfoDetailActivity.this.removeBarcodeScan(item);
                        else
                            ShortBarInfoDetailActivity.this.removeUnitScan(item);
                    }
                });
                dialogTip.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog uiDialog, String s) {
                        uiDialog.dismiss();
                    }
                });
                dialogTip.show();
            }else {
                this.showManualUnloadDialog(item,"手工卸车", "卸车件数", "确认卸车");
            }

        }
        // Runs right after the dialogs are shown, so the lists are refreshed again only when the
        // removal or manual dialogs update them themselves.
        this.onListsChanged(unloadList);
    }

    @Override
    protected void onItemLoaded(Package_load loadedItem, int activityId) {
        // A waybill is queued only when its loaded count equals its remaining count, for example
        // remaining 5 and loaded 5. It is not queued while only part of it is loaded.
        if (autoUpload && loadedItem != null && loadedItem.getRemainqty() - loadedItem.getLoadqty() == 0) {
            pendingLoads.add(loadedItem);
            if (!uploading)
                uploadNextLoad();
        }
        // An activityId of -1 is handled as if the user had tapped add in the arrival list, moving
        // the item into the unload list.
        if (activityId == -1) {
            onLoadRequested(loadedItem, loadAdapter, -1, "添加");
        } else {
            this.onListsChanged(unloadList);
        }
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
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
    public void onClick(View v) {
        if (v == saveButton) {
            // Nothing can be saved without at least one unloaded waybill.
            if (this.unloadList == null || this.unloadList.size() == 0) {
                messageHelper.showError("请先添加卸车清单记录再执行此操作...");
                return;
            }
            // A non-empty result lists waybills not yet unloaded, and the user must confirm before
            // a partial save goes through.
            unloadNote = getUnscannedUnits("卸车").trim();
            if (!unloadNote.equals("")) {
                final UiDialog dialogTip = new UiDialog(this);
                dialogTip.setMessage("未卸车的票：" + unloadNote + "\n" + "是否继续保存?");
                dialogTip.addPlainButton("取消");
                dialogTip.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog uiDialog, String s) {

                        // Abnormal barcodes are appended to the note only on this confirmed
                        // partial-save path; a complete save sends the note without them.
                        unloadNote = unloadNote + "   扫描异常的条码：" + ShortBarInfoDetailActivity.this.abnormalBarcodes;
                        saveScanRecords();
                    }
                });
                dialogTip.show();
            } else {
                saveScanRecords();
            }
        } else if (v == okButton) {
            // Manual entry takes the typed waybill text from the edit box on the unload page.
            this.showManualInputDialog(contentEdit.getText().toString(), "手工卸车", "卸车件数", "确认卸车");
        } else if (v == cancelButton) {
            AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
            // Stops decoding before the camera is closed, in the same order as onPause, then
            // removes the scanner view.
            if (captureHandler != null) {
                captureHandler.quit();
                captureHandler = null;
            }
            CameraManager.getInstance().closeCamera();
            boxLayout.removeView(scanDialogView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Restores the zero top margin, undoing the 150 dp offset set by openScanView.
            params.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adjusts the menu after the base class has set it up: save is shown and refresh is
        // hidden.
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_Scan) {
            // The inline scanner is used only in PDA mode with the scanlongtime setting equal to
            // "1". Otherwise scanning opens the separate QR_ScanActivityCapture screen with
            // request code 22.
            if (scanSource == ScanSource.PDA扫描) {
                AppSettings.getInstance();
                if (AppSettings.argConfig.getScanlongtime().equals("1")) {
                    openScanView();
                    return true;
                }
            }
            Intent scanIntent = new Intent(ShortBarInfoDetailActivity.this, QR_ScanActivityCapture.class);
            startActivityForResult(scanIntent, 22);
            return true;
        } else if (id == R.id.action_save) {
            // The menu save runs through the same checks and confirmation as the save button.
            onClick(saveButton);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onExtraMessage(String extraMessage) {
    }

    private void saveScanRecords() {
        // These are the waybills entered by hand. Each matching unit is removed after its first
        // use, so only one unload entry per manual unit gets the manual marker.
        ArrayList<String> acc = getManualUnits();
        String unitstr = "";
        String qtystr = "";
        String scantimestr = "";
        String barcodestr = "";
        // Every list is '@'-terminated in unload order. For example, waybills A (qty 3) and B (qty
        // 5) give unit "A@B@" and qty "3@5@", so the server pairs entries by position.
        for (Package_load pack : unloadList) {
            unitstr += pack.getUnit() + "@";
            qtystr += pack.getLoadqty() + "@";
            if (acc.contains(pack.getUnit())) {
                scantimestr += pack.getScantime() + " 手工" + "@";
                acc.remove(pack.getUnit());
            } else {
                scantimestr += pack.getScantime() + "@";
            }
            ArrayList<String> barcodeList = getBarcodes(pack.getUnit());
            barcodestr += joinBarcodes(pack.getUnit(), barcodeList) + "@";
        }
        // false selects the full-save procedure. The scan time, note and barcode strings are sent
        // only in PDA mode.
        ServiceRequest2 request2 = this.buildUpdateRequest(unloadNote, unitstr, qtystr, scantimestr, barcodestr, false);
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String outputData, int statusCode) {
                messageHelper.dismissDialog();
                try {
                    // The reply must be a JSON array whose first object has a num field. A value
                    // above zero counts as success, and any parse failure shows the raw reply as
                    // the error.
                    int num = ((JSONObject) JSON.parseArray(outputData).get(0)).getInteger("num");
                    if (num > 0) {
                        messageHelper.refreshData(1);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception e) {
                    messageHelper.showError(outputData);
                }
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorMessage);
            }

        });

    }

    /**
     * Either surface event may come first. The hasSurface guard opens the camera on whichever
     * arrives first and ignores the other.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only clears the flag; the camera itself is released in onPause or by the cancel button.
     */
    public void surfaceDestroyed(SurfaceHolder arg0) {
        hasSurface = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // On IOException or RuntimeException the error message is shown and no decode handler
            // is created, so no scanning starts.
            CameraManager.getInstance().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        // The handler is created only once per open scanner. It is nulled when scanning stops, so
        // the next open builds a fresh one.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting the handler before closing the camera stops decoding first. Nulling it makes
        // the delayed restart in onDecodeSuccess skip its work.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.getInstance().closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    private void startBeep() {
        // The player is built only once and only when beeping is allowed. If loading the sound
        // fails it is released and set to null, so beepAndVibrate stays silent.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            // The raw-resource descriptor is closed in finally whether or not preparation
            // succeeds.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer.release();
                beepPlayer = null;
            } finally {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void beepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play, so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onMessage(Object msg) {
        // Any incoming message opens the inline scanner; the message content is not used.
        openScanView();
    }

    private void openScanView() {
        // Returns early while the scanner is already attached, so repeated requests do not stack
        // views or reopen the camera.
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 150 dp to pixels to shift the pager down and leave room for the scanner. For
        // example, a density of 2.0 gives a 300 px top margin.
        int dp = (int) (150 * AppSettings.screenDensity);
        params.setMargins(0, dp, 0, 0);
        viewPager.setLayoutParams(params);
        scanDialogView = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinderView = (ViewfinderView) scanDialogView.findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) scanDialogView.findViewById(R.id.preview_view);
        previewHolder = previewView.getHolder();
        cancelButton = (ImageView) scanDialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        boxLayout.addView(scanDialogView);
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera(previewHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            previewHolder.addCallback(this);
            // noinspection deprecation
            previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is enabled only in normal ringer mode. Silent and vibrate modes keep it off,
        // but vibration is always turned on below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        startBeep();
        vibrateOnScan = true;
    }

    @Override
    public void onDecodeSuccess(Result obj, Bitmap barcode) {
        beepAndVibrate();
        String scanstr = obj.getText();
        // An empty result only shows a failure toast. The delayed restart below is scheduled only
        // for non-empty results.
        if (scanstr.equals("")) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(scanstr)) {
                if (!scanstr.equals(lastScanText)) {
                    onBarcodeScanned(scanstr);
                    lastScanText = scanstr;
                }
            }
            // Resume decoding after a short pause
            final Timer timer = new Timer();
            // After a one-second pause, decoding restarts on the handler's thread. captureHandler
            // is checked both before posting and inside the runnable, because cancel or onPause
            // may have nulled it in between.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the one-shot timer's thread once it has
                    // fired.
                    timer.cancel();
                    if (captureHandler != null) {
                        captureHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (captureHandler != null)
                                    captureHandler.restartScan();
                            }
                        });
                    }
                }
            }, 1000);
        }
    }

    // Uploads the first pending waybill; a successful upload refreshes with type 3, which uploads the next one
    private void uploadNextLoad () {
        // Returns while a request is in flight or the queue is empty, keeping at most one
        // single-waybill upload active at a time.
        if (uploading || pendingLoads.size() == 0)
            return;
        uploading = true;
        currentLoad = pendingLoads.get(0);
        // The unit and batch values are SQL-escaped, and scanType goes in as a number. If any
        // local Scan_List row exists for this unit and batch, the manual marker is added to the
        // scan time.
        Cursor duanbos = AppSettings.getInstance().personDb.rawQuery(String.format("select unit from Scan_List where scantype='%s' and unit=%s and inonevehicleflag=%sgroup by unit ", scanType,
                DatabaseUtils.sqlEscapeString(String.valueOf(currentLoad.getUnit())),
                DatabaseUtils.sqlEscapeString(String.valueOf(inoneVehicleFlag))));
        String printFlag = currentLoad.getScantime();
        if (duanbos != null && duanbos.getCount() > 0)
            printFlag += " 手工";
        if (duanbos != null)
            duanbos.close();
        ArrayList<String> barcodeList = getBarcodes(currentLoad.getUnit());
        // true selects the single-waybill procedure, and each list holds this one waybill without
        // '@' separators.
        ServiceRequest2 request2 = buildUpdateRequest("", currentLoad.getUnit(), currentLoad.getLoadqty() + "", printFlag, joinBarcodes(currentLoad.getUnit(), barcodeList), true);
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errorMessage) {
                messageHelper.showError(errorMessage);
                uploading = false;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String outputData, int statusCode) {
                try {
                    int num = ((JSONObject) JSON.parseArray(outputData).get(0)).getInteger("num");
                    if (num > 0) {
                        // On success the waybill leaves both the unload list and the queue before
                        // the type 3 refresh. A failure leaves it queued and at the head.
                        onUnitUploaded(currentLoad);
                        unloadList.remove(currentLoad);
                        pendingLoads.remove(currentLoad);
                        messageHelper.refreshData(3);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception e) {
                    messageHelper.showError(outputData);
                }
                uploading = false;
            }
        });
    }

    private ServiceRequest2 buildUpdateRequest(String note, String unitList, String qtyList, String timeList, String barcodeList, boolean includeUndo) {
        // The flag picks between the single-waybill and the full-save procedure; the parameters
        // are the same either way.
        String str = includeUndo ? "USP_UPDATE_CONNECT_PDA_APP_V3" : "USP_UPDATE_CONNECT_APP_V3";
        ServiceRequest2 request2 = new ServiceRequest2(str);
        request2.putParam("duanboflag", duanboBean.getDuanboflag());
        request2.putParam("acceptman", AppSettings.getInstance().getCurrentUser().getUsername());
        request2.putParam("vehicleno", duanboBean.getDtvehicleno());
        request2.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request2.putParam("unit", unitList);
        request2.putParam("qtystr", qtyList);
        // Outside PDA mode only the batch, user, vehicle, site, units and quantities are sent. The
        // scan times, note and barcodes are dropped.
        if (scanSource == ScanSource.PDA扫描) {
            request2.putParam("ispdamode", "1");
            request2.putParam("scantimestr", timeList);
            request2.putParam("excmsg", note);
            // Barcodes go to the server only when batch mode is on.
            if (AppSettings.batchMode)
                request2.putParam("barcodestr", barcodeList);
        }
        return request2;
    }

    protected void loadDuanboDetail(String addFilter, String excludeFilter, String barcode, String auxiliary) {
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_DUANBO_DETAIL_PDA_APP_V3");

            // Only the batch flag is sent, so the server returns the whole batch every time.
            request2.putParam("dtinoneflag", duanboBean.getDuanboflag());

            loading = true;
            new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
                @Override
                public void onSuccess(String response, int code) {
                    messageHelper.dismissDialog();
                    // Both lists are cleared before parsing. A bad reply therefore leaves the
                    // arrival list empty rather than stale.
                    arrivalList.clear();
                    detailList.clear();
                    try {
                        detailList = (ArrayList) JSON.parseArray(response, Package_load.class);
                        if (detailList != null) {
                            for (Package_load Item : detailList) {
                                // Each waybill starts with its loaded count set to its full
                                // quantity, with an empty quantity counted as 0. A non-numeric
                                // quantity throws and is reported as an error.
                                Item.setLoadqty(TextUtils.isEmpty(Item.getQty()) ? 0 : Integer.parseInt(Item.getQty()));
                            }
                        }

                        if (detailList != null) {
                            arrivalList.addAll(detailList);
                        }
                    } catch (Exception e) {
                        messageHelper.showError(response);
                    }
                    loading = false;
                    // Refreshes even after a parse error, so the adapters and totals always match
                    // the now-cleared or reloaded lists.
                    messageHelper.refreshData(0);
                }

                @Override
                public void onStart() {
                    messageHelper.showDialog();
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Clears the loading flag on failure as well, so the base class does not stay
                    // in the loading state.
                    loading = false;
                    messageHelper.dismissDialog();
                    messageHelper.showError(errorMessage);
                }
            });

    }

}
