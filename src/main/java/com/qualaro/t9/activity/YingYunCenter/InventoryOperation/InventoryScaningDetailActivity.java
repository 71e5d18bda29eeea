/*
 * Drives an inventory count for one InventoryPlan. It loads the plan's packages into
 * unscannedPackages, moves them into scannedPackages by list taps, camera scans or manual entry,
 * and posts the results to the update procedure. Server callbacks report back through
 * messageHelper.refreshData with a tag, and OnRefreshData dispatches on that tag. Saving from the
 * menu sends every scanned package in one request. When autoAdd is set, fully counted packages
 * queue in pendingPackages and are posted one at a time, with the uploading flag blocking a second
 * request. The inline scanner adds a camera view to llBox, and onPause and the cancel button stop
 * the decode handler before closing the camera.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.InventoryPlan;
import com.qualaro.t9.model.KuaiZhao;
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
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.PrintChoiceDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;

public class InventoryScaningDetailActivity extends PDABaseActivity implements MessageHelper.RefreshListener
        , PackageLoadCallback
        , View.OnClickListener, SurfaceHolder.Callback, CaptureCallback {


    private UIViewPager viewPager;
    private ListView lvAdd; //未盘点
    private ListView lvDelete; //已盘点

    private InventoryPlan inventoryPlan;
    /**
     * Bound to unscannedPackages; tapping a row's button goes through onLoadRequested and moves
     * that package into scannedPackages.
     */
    private BillListAdapter addAdapter;
    /**
     * Bound to scannedPackages; its rows either ask to remove the package or open the operation
     * dialog.
     */
    private PackageLoadAdapter3 deleteAdapter;


    private EditText txtInput;
    private Button btnOk;


    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by whichever surface callback arrives first, so the camera is opened once per surface;
     * cleared only in surfaceDestroyed.
     */
    private boolean bHasSurface;
    /**
     * decodeFormats and characterSet are reset to null in showInlineScanner and passed unchanged
     * to each new CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Cleared when the ringer is not in normal mode; vibrate is always set true when the scanner
     * opens.
     */
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    /**
     * Null means no decode loop is running; it is created in initCamera and quit and nulled in
     * onPause and on cancel, and the delayed restart checks it again.
     */
    private CaptureActivityHandler handler;
    private static final long VIBRATE_DURATION = 200L;
    private ViewfinderView viewfinderView;
    private ImageView btnCancel;
    private LinearLayout llBox;
    /**
     * The inflated scanner view; when it is non-null and attached, showInlineScanner does nothing.
     */
    private View box;
    /**
     * Text read from the "卸车" input on save and shown in the confirmation dialog.
     */
    private String notUnloadedTickets = "";
    /**
     * Fully counted packages waiting for upload; only the head is posted, and it is removed only
     * after the server reports success.
     */
    private ArrayList<Package_load> pendingPackages = new ArrayList<>();


    /**
     * Reads the plan from the "InventoryPlan" extra and stops after a toast when it is missing, so
     * the adapters stay null, which is why OnRefreshData checks them. Both adapters get true as
     * their last argument unless the scan source is ScanSource.PDA扫描, and then the package list is
     * requested.
     */
    @Override
    public void DataToUI() {
        inventoryPlan = (InventoryPlan) getIntent().getSerializableExtra("InventoryPlan");
        if (inventoryPlan == null) {
            Toast.makeText(this, "数据有误...", Toast.LENGTH_SHORT).show();
            return;
        }


        inventoryFlag = inventoryPlan.getInoneflag();
        addAdapter = new BillListAdapter(this, unscannedPackages, R.mipmap.menu_add, scanSource != ScanSource.PDA扫描);
        deleteAdapter = new PackageLoadAdapter3(this, scannedPackages, R.mipmap.delete, scanSource != ScanSource.PDA扫描 ? true : false);
        deleteAdapter.setListener(this);
        addAdapter.setListener(this);
        lvAdd.setAdapter(addAdapter);
        lvDelete.setAdapter(deleteAdapter);


        // loadInventoryDetail does not use its four arguments; the request carries only the plan's
        // inoneflag.
        loadInventoryDetail("", "", "", "");
    }

    /**
     * Tag 0 arrives after the package list loads, 1 after the full save, 3 after a single queued
     * upload and 4 after reprint data is fetched; other tags are ignored.
     */
    @Override
    public void OnRefreshData(int Tag) {
        switch (Tag) {
            //加载数据
            case 0:
                if (addAdapter != null) {
                    addAdapter.notifyDataSetChanged();
                }
                if (deleteAdapter != null) {
                    deleteAdapter.notifyDataSetChanged();
                }
                refreshViews();
                // Recomputed after every load and sent as "errorunit" by buildUpdateRequest.
                errorUnit = collectErrorUnits();

                break;
            //保存数据
            case 1:
                // Local records are saved before RESULT_OK is set and the activity finishes.
                saveRecords();
                setResult(RESULT_OK);
                finish();


                break;

            //后台保存数据
            case 3:

                // When both lists are empty, every package has been uploaded, so the code reuses
                // tag 1 to save and finish.
                if (unscannedPackages.size() == 0 && scannedPackages.size() == 0) {
                    Toast.makeText(this, String.format("批次号[%s]盘点！", inventoryPlan.getInoneflag()), Toast.LENGTH_SHORT).show();
                    OnRefreshData(1);
                } else {
                    Toast.makeText(this, String.format("运单号[%s]已盘点成功！", currentPackage.getUnit()), Toast.LENGTH_SHORT).show();
                    // Tries to post the next queued package; the call returns at once if the queue
                    // is empty or a request is still marked as uploading.
                    uploadPendingPackage();
                    refreshLists(scannedPackages);
                }
                break;

            //补打印
            case 4:
                if (snapshot != null) {
                    new PrintChoiceDialog(this, snapshot).show();
                }
                break;

        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.clearResult();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void onClick(View v) {
        // The OK button submits the typed text as a manual count; the cancel icon shuts the inline
        // scanner.
        if (v == btnOk) {
            inputInventory(txtInput.getText().toString(), "手工盘点", "盘点件数", "确认盘点");
        } else if (v == btnCancel) {
            AppLog.debug("", "onClick: box里" + llBox.getChildCount());
            // Stop the decode handler before closing the camera, so no decode restart reaches a
            // closed camera.
            if (handler != null) {
                handler.quitSynchronously();
                handler = null;
            } //释放摄像头
            CameraManager.getInstance().closeDriver();
            // box keeps its reference but loses its parent, so the next showInlineScanner inflates
            // a new scanner.
            llBox.removeView(box);

            //修改对应的画面
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Zero top margin undoes the 150 dp margin that showInlineScanner gave the view pager.
            params.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem btnSave = menu.findItem(R.id.action_save);
        // The save item is hidden by default in the menu, and this screen shows it.
        btnSave.setVisible(true);
        return true;
    }


    @Override
    protected void onDestroy() {
        // Releases the beep player created by initBeep.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();


    }


    /**
     * Scan opens the inline scanner only for PDA scanning with scanlongtime "1"; otherwise it
     * opens QR_ScanActivityCapture with request code 22. Save needs at least one scanned package
     * and asks for confirmation when the "卸车" input is not empty.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //扫描
        int id = item.getItemId();
        if (id == R.id.action_Scan) {

            final Intent intent;

            if (scanSource == ScanSource.PDA扫描) {

                // loadConfig is called before argConfig is read.
                AppSettings.loadConfig();
                if (AppSettings.argConfig.getScanlongtime().equals("1")) {
                    showInlineScanner();
                    return true;
                } else {
                    intent = new Intent(this, QR_ScanActivityCapture.class);
                    startActivityForResult(intent, 22);
                }
            } else {
                intent = new Intent(this, QR_ScanActivityCapture.class);
                startActivityForResult(intent, 22);
            }
            return true;

        } else if (id == R.id.action_save) {
            if (scannedPackages == null || scannedPackages.size() == 0) {
                messageHelper.showError("请先添加卸车清单记录再执行此操作...");
                // Returns false without calling super when there is nothing to save.
                return false;
            }
            notUnloadedTickets = readInputText("卸车").trim();
            if (!notUnloadedTickets.equals("")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("未卸车的票：" + notUnloadedTickets + "\n是否继续保存?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        uploadInventory();
                    }
                });
                dialog.show();
            } else {

                uploadInventory();
            }

        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Builds four parallel '@'-terminated strings with one segment per scanned package in list
     * order. For example, A with qty 3 entered by hand at t1 and B with qty 2 scanned at t2 give
     * units "A@B@", quantities "3@2@" and scan times "t1 手工@t2@", plus one barcode segment per
     * unit from buildBarcodes.
     */
    private void uploadInventory() {
        ArrayList<String> unitList = getManualUnits();
        ArrayList recordList = getBarcodeRecords();


        String unitStr = "";
        String qtyUnitStr = "";
        String scanTimeStr = "";
        String barcodeStr = "";
        for (Package_load pl : scannedPackages) {
            unitStr += pl.getUnit() + "@";
            qtyUnitStr += pl.getLoadqty() + "@";
            if (unitList.contains(pl.getUnit())) {
                scanTimeStr += pl.getScantime() + " 手工@";
                // Removing the matched unit means a unit listed once as manual marks only its
                // first scanned entry with " 手工".
                unitList.remove(pl.getUnit());
            } else {
                scanTimeStr += pl.getScantime() + "@";
            }
            barcodeStr += buildBarcodes(pl.getUnit(), recordList) + "@";
        }


        ServiceRequest2 req = buildUpdateRequest(notUnloadedTickets, unitStr, qtyUnitStr, scanTimeStr, barcodeStr);
        new ApiClient().postRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String data, int tag) {
                messageHelper.dismissDialog();
                try {

                    com.alibaba.fastjson.JSONArray arr = JSON.parseArray(data);
                    JSONObject obj = (JSONObject) arr.get(0);
                    int num = obj.getInteger("num");
                    // Only a positive "num" in the first array element counts as saved; an empty
                    // array or unparsable text throws, and the raw response is shown instead.
                    if (num > 0) {
                        messageHelper.refreshData(1);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception ex) {
                    messageHelper.showError(data);
                }
            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }
        });
    }


    /**
     * The package whose upload request is in flight, still read by the tag 3 toast after the
     * request completes.
     */
    private Package_load currentPackage = null;
    private boolean uploading = false;

    /**
     * Posts only the head of pendingPackages with its own unit scan list. On success it removes
     * the package from both lists, reopens the scanner through onMessage and raises tag 3. On
     * failure the package stays at the head and is retried by the next call. uploading is reset on
     * every path because parse errors are caught.
     */
    private void uploadPendingPackage() {
        if (uploading) return;
        if (pendingPackages.size() == 0) return;
        uploading = true;
        currentPackage = pendingPackages.get(0);
        ArrayList recordList = getUnitScanList(currentPackage.getUnit());
        ServiceRequest2 req = buildUpdateRequest("", currentPackage.getUnit() + "@", currentPackage.getLoadqty() + "@",
                currentPackage.getScantime() + "@",
                buildBarcodes(currentPackage.getUnit(), recordList) + "@");
        new ApiClient().postRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data, int tag) {
                try {
                    com.alibaba.fastjson.JSONArray arr = JSON.parseArray(data);
                    JSONObject obj = (JSONObject) arr.get(0);
                    int num = obj.getInteger("num");
                    if (num > 0) {
                        onMessage(currentPackage);
                        scannedPackages.remove(currentPackage);
                        pendingPackages.remove(currentPackage);
                        messageHelper.refreshData(3);
                    } else {
                        messageHelper.showError("保存失败...");
                    }
                } catch (Exception ex) {
                    messageHelper.showError(data);
                }
                uploading = false;
            }

            @Override
            public void onFailure(String message) {
                messageHelper.showError(message);
                uploading = false;
            }
        });
    }


    /**
     * Beeps only when the player was prepared and the ringer allowed it.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }


    /**
     * Prepares the beep player once from the raw beep resource at 0.1 volume; on IOException the
     * player is left null, so playBeepAndVibrate only vibrates.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);

            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has used it.
                file.close();

                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }

        }
    }

    /**
     * 蜂鸣回调
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds so the next start plays the beep from the beginning.
            mp.seekTo(0);
        }
    };


    /**
     * Releases the decode handler and the camera while paused; the surface callbacks open the
     * camera again on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();


    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // surfaceCreated and surfaceChanged can both fire for one surface, and the flag keeps the
        // camera from being opened twice.
        if (!bHasSurface) {
            bHasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!bHasSurface) {
            bHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Only clears the flag; the camera is closed in onPause or by the cancel button.
        bHasSurface = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }


    /**
     * Shows the camera scanner above the list. It opens the camera at once if a surface already
     * exists; otherwise it registers this activity for surface callbacks, and the first callback
     * opens it.
     */
    private void showInlineScanner() {
        if (box != null && box.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the view pager down 150 dp, scaled by screen density, to make room for the
        // scanner.
        params.setMargins(0, (int) (150 * AppSettings.screenDensity), 0, 0);
        viewPager.setLayoutParams(params);

        LayoutInflater factory = LayoutInflater.from(this);
        box = factory.inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinderView = (ViewfinderView) box.findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) box.findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        btnCancel = (ImageView) box.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        llBox.addView(box);

        if (bHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off the beep before initBeep runs.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        initBeep();
        vibrate = true;
    }


    //初始化摄像头
    private void initCamera(SurfaceHolder surfaceHolder) {

        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }

    }


    /**
     * The last code submitted. Repeats of it are ignored until a different code is decoded, so
     * scanning A, A, B, A submits A, B, A.
     */
    private String lastScanText = "";

    @Override
    public void onDecodeSuccess(Result rawResult, Bitmap barcode) {


        // The beep and vibration happen even when the decoded text is empty, and in that case no
        // restart is scheduled.
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        if (resultString.equals("")) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {

            if (!TextUtils.isEmpty(resultString) && !resultString.equals(lastScanText)) {
                submitScanCode(resultString);
                lastScanText = resultString;
            }

            // 一秒后重新开始预览和解码
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    final CaptureActivityHandler h = handler;
                    if (h != null) {
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.restartPreviewAndDecode();
                                }

                            }
                        });
                    }

                }
            }, 1000);
        }

    }


    /**
     * Ignores its argument and opens the inline scanner; it runs after each queued upload succeeds
     * and after each removal.
     */
    @Override
    public void onMessage(Object data) {
        showInlineScanner();
    }

    @Override
    protected void onTextInput(String text) {

    }

    /**
     * Only the manual-entry layout is added as a tab, and lvDelete, the text box and the OK button
     * all come from it. CameraManager is initialised here, before any surface callback can call
     * openDriver.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_short_bar_info_detail);
        viewPager = (UIViewPager) findViewById(R.id.view_pager);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        lvAdd = new ListView(this);
        View rlManualEntry = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        lvDelete = (ListView) rlManualEntry.findViewById(R.id.lvPostData);
        txtInput = (EditText) rlManualEntry.findViewById(R.id.edContent);
        btnOk = (Button) rlManualEntry.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);


        pageSize = 10;
        maxItems = 60;
        setPageTag("xm7");
        autoAdd = false;
        viewPager.addTab("盘点清单", rlManualEntry);


        messageHelper.setRefreshListener(this);

        if (scanSource == ScanSource.PDA扫描) {
            //PDA设备扫描 显示 图片扫描按钮
            rlManualEntry.findViewById(R.id.rlayMain).setVisibility(View.VISIBLE);
        } else {
            autoAdd = false;
        }


        llBox = (LinearLayout) findViewById(R.id.llBox);


        bHasSurface = false;
        CameraManager.init(this, 1);
    }

    /**
     * The old contents are cleared before parsing. unscannedPackages is cleared and refilled, not
     * replaced, so it stays the list object the adapter was given. allPackages is replaced by the
     * parsed list.
     */
    protected void loadInventoryDetail(String unit, String qtyStr, String scanTimeStr, String barcodeStr) {
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_INVENTORY_DETAIL_APP_V3");
        req.putParam("inoneflag", inventoryPlan.getInoneflag());
        loadingBills = true;
        new ApiClient().postRequest(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String data, int tag) {
                messageHelper.dismissDialog();
                unscannedPackages.clear();
                allPackages.clear();
                try {
                    allPackages = (ArrayList) JSON.parseArray(data, Package_load.class);
                    if (allPackages != null) {
                        for (Package_load pl : allPackages) {
                            // Sets loadqty from the qty string, using 0 when it is empty. A
                            // non-numeric qty throws before addAll, so unscannedPackages stays
                            // empty and the raw response is shown.
                            pl.setLoadqty(TextUtils.isEmpty(pl.getQty()) ? 0 : Integer.parseInt(pl.getQty()));
                        }
                    }
                    if (allPackages != null) {
                        unscannedPackages.addAll(allPackages);
                    }
                } catch (Exception ex) {
                    messageHelper.showError(data);
                }
                loadingBills = false;
                // Tag 0 is raised even after a parse error, so the adapters and labels still
                // refresh.
                messageHelper.refreshData(0);
            }

            @Override
            public void onFailure(String message) {
                loadingBills = false;
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }
        });
    }

    /**
     * Builds the same update request for the full save and for single uploads. It adds the plan
     * flag, the four '@' strings, errorUnit, an empty device number and ispdamode, which is "1"
     * only for PDA scanning.
     */
    private ServiceRequest2 buildUpdateRequest(String Transfer, String unitStr, String qtyUnitStr, String scanTimeStr, String barcodeStr) {
        ServiceRequest2 req = new ServiceRequest2("USP_UPDATE_INVENTORY_APP_V3");
        req.putParam("inonevehicleflag", inventoryPlan.getInoneflag());
        req.putParam("unit", unitStr);
        req.putParam("qtystr", qtyUnitStr);
        req.putParam("scantimestr", scanTimeStr);
        req.putParam("errorunit", errorUnit);
        req.putParam("deviceno", "");
        req.putParam("barcodestr", barcodeStr);
        req.putParam("ispdamode", scanSource == ScanSource.PDA扫描 ? "1" : "0");
        return req;
    }

    /**
     * Ignores its argument; both adapters are redrawn and the total label is rebuilt with the
     * "已卸：" prefix.
     */
    @Override
    public void refreshLists(ArrayList<Package_load> localLoadsInfo) {
        addAdapter.notifyDataSetChanged();
        deleteAdapter.notifyDataSetChanged();
        totalLabel.setText(formatCountLabel("已卸："));
    }


    /**
     * A tap in the add list moves the package into scannedPackages and also drops it from
     * allPackages. In the scanned list, "移除" asks for confirmation before undoing, and any other
     * action opens the operation dialog. The lists refresh in every case.
     */
    @Override
    public void onLoadRequested(Package_load p, BaseAdapter adapter, int position, String action) {
        if (adapter == addAdapter) {
            scannedPackages.add(p);
            unscannedPackages.remove(p);
            allPackages.remove(p);
        } else if (adapter == deleteAdapter) {
            if (action.equals("移除")) {//点击了移除
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:" + p.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new RemoveConfirmListener(this, p));
                dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                showOperationDialog(p, "手工盘点", "盘点件数", "确认盘点");
            }
        }
        refreshLists(scannedPackages);
    }


    /**
     * "检查未扫编码" is offered only for PDA scanning; any choice other than the two fixed ones calls
     * confirmInventory with the given action.
     */
    @Override
    protected void showOperationDialog(final Package_load p, final String actionName, final String confirmTitle, final String confirmButton) {
        String[] itemsArray;
        if (scanSource == ScanSource.PDA扫描) {
            itemsArray = new String[]{"补打印", "检查未扫编码", actionName};
        } else {
            itemsArray = new String[]{"补打印", actionName};
        }

        SearchSingleDialog<String> dialog = new SearchSingleDialog<>(this);
        dialog.setTitle("请选择操作类型");
        dialog.setItemsArray(itemsArray);
        dialog.setSingleColumn(true);
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener<String>() {
            @Override
            public void OnClick(String data) {

                if (data.equals("检查未扫编码")) {
                    checkUnscanned(p);
                } else if (data.equals("补打印")) {
                    reprintLabel(p);

                } else {
                    confirmInventory(p, actionName, confirmTitle, confirmButton, true);
                }
            }
        });
        dialog.show();
    }

    /**
     * With autoAdd, a package whose remainqty equals its loadqty is queued and posted (for
     * example, remainqty 5 and loadqty 5). Action -1 moves the package into the scanned list as if
     * it had been tapped in the add list.
     */
    @Override
    protected void onPackageAction(Package_load p, int action) {
        if (autoAdd) {
            if (p != null && p.getRemainqty() - p.getLoadqty() == 0) {
                pendingPackages.add(p);
                if (!uploading) uploadPendingPackage();
            }
        }
        if (action == -1) {
            onLoadRequested(p, addAdapter, -1, "添加");
        } else {
            refreshLists(scannedPackages);
        }
    }

    //补打印
    private KuaiZhao snapshot = null;//复打数据

    /**
     * Fetches the waybill by unit and keeps the first parsed element as snapshot. Each element's
     * "package" value is then set on it in turn, so the last one stays. After printing the DPM
     * list it raises tag 4. An empty result or a parse error returns early without that tag.
     */
    private void reprintLabel(Package_load p) {
        ServiceRequest2 req = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
        req.putParam("unit", p.getUnit());
        ApiClient client = new ApiClient();
        client.postParsWithCode(req.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String data, int statusCode) {

                messageHelper.dismissDialog();
                try {
                    List<KuaiZhao> results = JSON.parseArray(data, KuaiZhao.class);
                    if (results == null || results.size() == 0) {
                        messageHelper.showError("查无运单...");
                        return;
                    }
                    snapshot = results.get(0);

                    JSONArray jsonArray2 = new JSONArray(data);
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        org.json.JSONObject job = (org.json.JSONObject) jsonArray2.opt(i); // 遍历 jsonarray 数组，把每一个对象转成 json 对象
                        snapshot.setPackages(job.getString("package"));
                    }

                    ArrayList<DuoPinMing> list = snapshot.AdapterDPMUi(snapshot);
                    snapshot.PrintDPM(list);

                } catch (Exception ex) {
                    messageHelper.showError(data);
                    return;
                }
                messageHelper.refreshData(4);
            }

            @Override
            public void onFailure(String message) {

                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }
        });
    }


}
