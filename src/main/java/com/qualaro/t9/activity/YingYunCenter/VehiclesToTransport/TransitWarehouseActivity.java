/*
 * Moves package loads from a stock list fetched from the server into a transit list, collects
 * vehicle and driver details, and posts the result as a transit-out record. queryLoadList fills
 * allLoads and displayList and then calls refreshData(0) on progressHelper, whose refresh listener
 * is this activity; OnRefreshData(0) builds the two list adapters. Row actions and the select-all
 * bar move items between allLoads/displayList and loadList, and refreshLists recomputes the totals
 * and the destination label each time. saveTransit joins loadList fields into '@'-terminated
 * strings, can encrypt the driver phone, and on success calls refreshData(1), which leads to a
 * continue-or-exit prompt. In PDA scan mode with long-time scanning, a camera preview is embedded
 * in scanContainer; decoded codes go to handleScanResult, repeats are suppressed, and decoding
 * resumes after a one-second pause.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 车辆入库中转
 */
public class TransitWarehouseActivity extends PDABaseActivity implements View.OnClickListener, View.OnTouchListener,
        TextWatcher, MessageHelper.RefreshListener, PackageLoadCallback, SurfaceHolder.Callback,
        CaptureCallback {
    private Button saveButton;
    private UIViewPager contentPager;
    private TextView operTypeLabel;
    private EditText endSiteEdit;
    private EditText searchEdit;
    private EditText vehicleNoEdit;
    private EditText chaufferEdit;
    private EditText chaufferPhoneEdit;
    private TextView beginSiteLabel;
    private TextView endSiteLabel;
    private EditText accShoutEdit;
    private EditText accUpEdit;
    private EditText accDownEdit;
    private EditText contentEdit;
    private Button okButton;
    private ListView dataListView;
    /**
     * Shows loadList (the transit list) through itemDeleteAdapter. It sits on the second pager
     * page.
     */
    ListView postListView;
    /**
     * Adapter over displayList for the stock page. It stays null until the first OnRefreshData(0),
     * which is why the filters and refreshLists check for null before notifying it.
     */
    private BillListAdapter itemAddAdapter;
    private TextView sortView;
    /**
     * Adapter over loadList. Its "移除" action and manual-load action come back through
     * onLoadRequested.
     */
    private PackageLoadAdapter3 itemDeleteAdapter;
    private LinearLayout allLayout;
    private MessageHelper progressHelper;

    /**
     * Set on ACTION_DOWN and compared on ACTION_UP in onTouch. Only a touch that ends at exactly
     * the same point counts as a tap.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Built in initViews. onClick and onTouch rebuild it if it is still null.
     */
    private SearchSingleDialog siteDialog = null;

    /**
     * Returns early while the scan view is attached, so repeated triggers from onMessage or the
     * menu never add a second preview.
     */
    private void startScanView() {
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the pager down by 150 density-scaled pixels to make room for the preview. The
        // cancel branch in onClick sets this margin back to 0.
        params2.setMargins(0, (int) (150 * AppSettings.screenDensity), 0, 0);
        contentPager.setLayoutParams(params2);
        scanDialogView = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_dialog, null);

        viewfinderView = (ViewfinderView) scanDialogView.findViewById(R.id.viewfinder_view);
        previewSurfaceView = (SurfaceView) scanDialogView.findViewById(R.id.preview_view);
        surfaceHolder = previewSurfaceView.getHolder();
        cancelButton = (ImageView) scanDialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        scanContainer.addView(scanDialogView);

        // If a surface already exists, the camera opens at once. Otherwise this activity registers
        // as the holder callback, and surfaceCreated or surfaceChanged opens it later.
        if (surfaceReady)
            initCamera(surfaceHolder);
        else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats and charset are what initCamera passes when it creates the
        // CaptureActivityHandler.
        decodeFormats = null;
        characterSet = null;

        beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal (silent or vibrate) turns the beep off. initBeep then
        // builds no player, while vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        initBeep();
        vibrateEnabled = true;

    }

    @Override
    public void DataToUI() {
        List<View> views = new ArrayList<>();
        // Each of the three inflated pages becomes a pager tab: stock list, transit list and
        // outbound details.
        View alllayout1 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item1, null);
        View alllayout2 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        View alllayout3 = LayoutInflater.from(this).inflate(R.layout.layout_trant_item1, null);

        // The destination field lives in the activity layout, not in one of the pages, so it is
        // looked up with findViewById on the activity.
        endSiteEdit = (EditText) findViewById(R.id.tbESite);

        searchEdit = alllayout1.findViewById(R.id.tbSearch);
        dataListView = (ListView) alllayout1.findViewById(R.id.lvData);
        sortView = alllayout1.findViewById(R.id.tvSort);

        postListView = (ListView) alllayout2.findViewById(R.id.lvPostData);
        contentEdit = alllayout2.findViewById(R.id.edContent);
        okButton = alllayout2.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        vehicleNoEdit = alllayout3.findViewById(R.id.tbVehicleno);
        chaufferEdit = alllayout3.findViewById(R.id.tbChauffer);
        chaufferPhoneEdit = alllayout3.findViewById(R.id.tbchauffermb);
        accShoutEdit = alllayout3.findViewById(R.id.tbaccshout);
        beginSiteLabel = alllayout3.findViewById(R.id.labBSite);
        endSiteLabel = alllayout3.findViewById(R.id.labESite);
        accUpEdit = alllayout3.findViewById(R.id.tbAccUp);
        accDownEdit = alllayout3.findViewById(R.id.tbAccDown);
        saveButton = (Button) alllayout3.findViewById(R.id.btnSave);

        endSiteEdit.setOnTouchListener(this);
        saveButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);

        endSiteEdit.setOnClickListener(this);
        vehicleNoEdit.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        sortView.setVisibility(View.VISIBLE);
        sortView.setOnClickListener(this);

        // In PDA mode, the rlayMain block of the transit page is made visible; it holds
        // contentEdit and okButton, which feed manual loading.
        if (scanSource == ScanSource.PDA扫描)
            alllayout2.findViewById(R.id.rlayMain).setVisibility(View.VISIBLE);

        // PDA扫描模式下不显示库存记录页
        if (scanSource != ScanSource.PDA扫描) {
            views.add(alllayout1);
            contentPager.addTabWithCorner("库存记录", alllayout1, false);
        }
        views.add(alllayout2);
        views.add(alllayout3);

        contentPager.addTabWithCorner("中转清单", alllayout2, true);
        contentPager.addTabWithCorner("出库信息", alllayout3, false);

        // "全部" matches the first item that initSiteDialog puts in the dialog, and choosing it
        // means no destination filter.
        endSiteEdit.setText("全部");
        beginSiteLabel.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        // Not focusable and no input type, so no keyboard appears. A tap is handled by onTouch,
        // which opens the site dialog instead.
        endSiteEdit.setFocusable(false);
        endSiteEdit.setInputType(InputType.TYPE_NULL);

        // 加载库存列表
        queryLoadList("", "", "", "");
    }

    @Override
    protected void initViews() {
        // Views used by DataToUI are located here first, so this has to run before DataToUI.
        setContentView(R.layout.activity_vehicles_to_transport);
        contentPager = (UIViewPager) findViewById(R.id.view_Content);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        operTypeLabel = (TextView) findViewById(R.id.labOperType);
        allLayout = (LinearLayout) findViewById(R.id.llAll);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);

        operTypeLabel.setOnClickListener(this);
        operTypeLabel.setVisibility(View.VISIBLE);
        moduleType = 2;
        moduleId = 52;
        setModuleCode("xm8");

        // The select-all bar is hidden in PDA mode, matching the missing stock page there.
        allLayout.setVisibility(scanSource == ScanSource.PDA扫描 ? View.GONE : View.VISIBLE);

        initSiteDialog();

        // 初始化扫描布局
        scanContainer = (LinearLayout) findViewById(R.id.llBox);
        // surfaceReady stays false until a surface callback fires. startScanView uses it to choose
        // between opening the camera at once and waiting for the callback.
        surfaceReady = false;
        CameraManager.init(this, 1);
    }

    private void initSiteDialog() {
        siteDialog = new SearchSingleDialog(this);
        // One slot larger than the site list, so index 0 can hold "全部" and site i is stored at i +
        // 1.
        String[] sites = new String[AppSettings.getInstance().getSites().size() + 1];
        sites[0] = "全部";
        int size = AppSettings.getInstance().getSites().size();
        for (int i = 0; i < size; i++)
            sites[i + 1] = ((Site) AppSettings.getInstance().getSites().get(i)).toString();
        siteDialog.setTitle("请选择目的地");

        // 启用按线路查询时（超级管理员除外）只显示线路目的地
        AppSettings.getInstance();
        // When line search is enabled (value 1) and the user is not in the admin group, the items
        // come from the user's line destinations instead. In that case the sites array with its
        // "全部" entry is not used.
        if (AppSettings.argConfig.getIsusesearchline() == 1 && AppSettings.getInstance().isAdminGroup() == false) {
            siteDialog.setItemsArray(PrintUtils.getEsiteLineList(AppSettings.getInstance().getCurrentUser()).toArray(new Object[0]));
        } else {
            siteDialog.setItemsArray(sites);
        }

        siteDialog.setAllowCustomInput(false);
        siteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object selectedItem) {
                endSiteEdit.setText(selectedItem.toString());
                String endSite = selectedItem.toString();
                displayList.clear();
                if (endSite.equals("全部")) {
                    displayList.addAll(allLoads);
                } else {
                    for (Package_load l : allLoads) {
                        if (l.getEsite().contains(endSite) || l.getMiddlesite().contains(endSite)) {
                            displayList.add(l);
                        }
                    }
                }

                if (itemAddAdapter != null)
                    itemAddAdapter.notifyDataSetChanged();
            }

        });
    }

    protected void queryLoadList(String keyword, String esite, String beginDate, String endDate) {
        // isLoading blocks overlapping requests. It is cleared on failure and after a success
        // response, whether or not parsing works.
        if (isLoading)
            return;
        isLoading = true;

        ServiceRequest2 request = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_OUT_APP_V3");
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        // gettype is "0" while the label reads 本地 and "1" otherwise, so changing the label in
        // onClick changes what a reload returns.
        request.putParam("gettype", operTypeLabel.getText().toString().equals("本地") ? "0" : "1");
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        new ApiClient().sendRequest(request, new ApiClient.RequestCallback() {
            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
                isLoading = false;
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int code) {
                progressHelper.dismissDialog();
                displayList.clear();
                try {
                    // On a parse exception, allLoads keeps its previous value but displayList has
                    // already been cleared, and the raw result is shown as the error.
                    allLoads = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                    if (allLoads != null) {
                        for (Package_load load : allLoads) {
                            // The server sends qty as text. loadqty is the integer working count,
                            // and an empty qty becomes 0.
                            load.setLoadqty(TextUtils.isEmpty(load.getQty()) ? 0 : Integer.parseInt(load.getQty()));
                        }
                    }
                    if (allLoads != null)
                        displayList.addAll(allLoads);
                } catch (Exception ex) {
                    progressHelper.showError(result);
                }
                isLoading = false;
                // Rebuilds the adapters in OnRefreshData(0) even after a parse error, so the lists
                // show whatever displayList and loadList now hold.
                progressHelper.refreshData(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Saving needs at least one transit record and a vehicle number.
            if (loadList == null || loadList.size() == 0) {
                progressHelper.showError("暂无中转清单记录，无法保存...");
                return;
            }

            if (TextUtils.isEmpty(vehicleNoEdit.getText())) {
                // Jumps to the last tab, which is always the details page in both layouts, but
                // only when the user is not already on it. The error is shown either way.
                if (contentPager.getCurrentItem() != contentPager.getItemCount() - 1) {
                    vehicleNoEdit.requestFocus();
                    contentPager.setCurrentItem(contentPager.getItemCount() - 1);
                }
                progressHelper.showError("请先输入车号再继续此操作...");
                return;
            }

            // In PDA mode, the scan text box is taken as the list of tickets that were not loaded.
            // A non-empty value needs confirmation and is later sent as excmsg. In other modes it
            // is empty and the save goes ahead directly.
            unloadedTicket = (scanSource == ScanSource.PDA扫描) ? readScanText().trim() : "";
            if (!unloadedTicket.equals("")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("未装车的票:" + unloadedTicket + "\n是否继续保存?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String value) {
                        saveTransit();
                    }
                });

                dialog.show();
            } else {
                saveTransit();
            }
        } else if (v == endSiteEdit) {
            if (siteDialog == null) {
                initSiteDialog();
            }

            if (!siteDialog.isShowing())
                siteDialog.show();
        } else if (v == operTypeLabel) {
            SearchSingleDialog dialog = new SearchSingleDialog(this);
            dialog.setSingleColumn(true);
            dialog.setItemsArray(new String[]{"本地", "终端"});
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object selectedItem) {
                    operTypeLabel.setText(selectedItem.toString());
                    // Switching between local and terminal clears the transit list and its corner
                    // count. The stock list is then reloaded with the new gettype, because the old
                    // selections belonged to the other query.
                    loadList.clear(); // 重新加装车货物
                    contentPager.setCornerText(cornerIndex, "0");
                    queryLoadList("", "", "", "");
                }
            });
            dialog.show();
        } else if (v == vehicleNoEdit) {
            VehicleSearchDialog dialog = new VehicleSearchDialog(this);
            dialog.setSearchText(vehicleNoEdit.getText().toString());
            dialog.setSaveMode(true);
            dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                @Override
                public void OnClick(Object selected) {
                    // The vehicle dialog can return free text, which only fills the number, or a
                    // Vehicles record, which also fills the driver name and phone.
                    if (selected instanceof String) {
                        vehicleNoEdit.setText(selected.toString());
                    } else if (selected instanceof Vehicles) {
                        Vehicles vehicle = (Vehicles) selected;
                        vehicleNoEdit.setText(vehicle.getVehicleno());
                        chaufferEdit.setText(vehicle.getchauffer());
                        chaufferPhoneEdit.setText(vehicle.getSjmb());
                    }
                }
            });
            dialog.show();
        } else if (v == allLayout) {
            // The select-all bar works by tab: on the stock tab it moves every displayed record
            // into the transit list, and on any other tab it moves them all back.
            if (contentPager.getCurrentName().equals("库存记录")) {
                showMoveAllDialog(displayList, allLoads, loadList, true, "是否将所有库存记录添加到配载清单中去?");
            } else {
                showMoveAllDialog(displayList, allLoads, loadList, false, "是否将所有配载清单记录移除回库存记录中去?");
            }
        } else if (v == okButton) {
            // Manual loading takes the ticket text typed into contentEdit.
            showManualLoadDialog(contentEdit.getText().toString(), "手工上车", "装车件数", "确认上车");
        } else if (v == sortView) {
            ListSortUtils.showSortDialog(this, displayList, itemAddAdapter);
        } else if (v == cancelButton) {
            AppLog.debug("", "onClick: box里" + scanContainer.getChildCount());
            // Stops the decode handler before closing the camera, and nulls it so the delayed
            // restart in onDecodeSuccess finds no handler.
            if (captureHandler != null) {
                captureHandler.quit();
                captureHandler = null;
            }

            CameraManager.getInstance().closeDriver();

            // 取消扫描
            scanContainer.removeView(scanDialogView);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 0);
            contentPager.setLayoutParams(params2);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MediaPlayer built by initBeep. The reference is nulled so nothing later
        // calls into a released player.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_Scan) {
            if (scanSource == ScanSource.PDA扫描) {
                AppSettings.getInstance();
                // The embedded scanner is used only in PDA mode with scanlongtime set to "1".
                // Every other case opens the full-screen scanner activity with request code 22.
                if (AppSettings.argConfig.getScanlongtime().equals("1")) {
                    startScanView();
                    return true;
                }
            }
            startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 22);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops decoding and closes the camera; the surface callbacks open it
        // again on return.
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    private void saveTransit() {
        // Builds one entry per loadList item, each ending in '@', in loadList order, so the server
        // can match units, quantities, scan times and barcodes by position. Loads U1 and U2 with
        // loadqty 3 and 5 give unit "U1@U2@" and qtystr "3@5@".
        ArrayList<String> scanStateUnits = collectUnits();
        ArrayList codeTimes = getBarcodes();
        String unitStr = "";
        String qtyStr = "";
        String scantimeStr = "";
        String barcodeStr = "";
        for (int i = 0; i < loadList.size(); i++) {
            Package_load item = loadList.get(i);
            unitStr += item.getUnit() + "@";
            qtyStr += item.getLoadqty() + "@";
            // Units returned by collectUnits get " 手工" added to their scan time. The unit is then
            // removed from that list, so when the same unit appears twice in loadList only its
            // first occurrence is marked.
            if (scanStateUnits.contains(item.getUnit())) {
                scantimeStr += item.getScantime() + " 手工@";
                scanStateUnits.remove(item.getUnit());
            } else {
                scantimeStr += item.getScantime() + "@";
            }

            barcodeStr += findBarcodes(item.getUnit(), codeTimes) + "@";
        }

        // An empty field counts as 0. Any other text must parse as a float, and it is sent as
        // float text, so an empty accShout goes out as "0.0".
        float accShout = TextUtils.isEmpty(accShoutEdit.getText()) ? 0 : Float.parseFloat(accShoutEdit.getText().toString());
        float accUp = TextUtils.isEmpty(accUpEdit.getText()) ? 0 : Float.parseFloat(accUpEdit.getText().toString());
        float accDown = TextUtils.isEmpty(accDownEdit.getText()) ? 0 : Float.parseFloat(accDownEdit.getText().toString());

        final String outstate = operTypeLabel.getText().toString().equals("本地") ? "0" : "1";

        // 保存中转车
        ServiceRequest2 request = new ServiceRequest2(ProcedureNames.addOutsend);
        request.putParam("bsite", beginSiteLabel.getText().toString());
        request.putParam("unit", unitStr);
        request.putParam("outvehicleno", vehicleNoEdit.getText().toString());
        request.putParam("outman", chaufferEdit.getText().toString());
        request.putParam("outmantel", chaufferPhoneEdit.getText().toString());
        request.putParam("accshout", "" + accShout);
        request.putParam("acczc", "" + accUp);
        request.putParam("accxc", "" + accDown);
        request.putParam("outsendmadeby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("outstate", outstate);
        request.putParam("qtystr", qtyStr);
        // Scan times and the unloaded-ticket message are sent only in PDA mode. Barcodes are sent
        // only when batch mode is also on.
        if (scanSource == ScanSource.PDA扫描) {
            request.putParam("ispdamode", "1");
            request.putParam("scantimestr", scantimeStr);
            request.putParam("excmsg", unloadedTicket);
            if (AppSettings.batchMode)
                request.putParam("barcodestr", barcodeStr);
        }

        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                progressHelper.setMessage("正在保存记录，请稍候...");
                progressHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean success) {
                progressHelper.dismissDialog();
                if (success) {
                    // The save counts as done only when the first element of the returned JSON
                    // array has num > 0. A response that cannot be parsed leaves num at -1, and
                    // the raw text is shown.
                    int num = -1;
                    try {
                        num = ((JSONObject) JSON.parseArray(result).get(0)).getInteger("num");
                    } catch (Exception ex) {
                    }
                    if (num > 0) {
                        String units = "";
                        // BS edition sends one WeixinPusher for all units joined with '@'. Other
                        // editions create one WeixinNotifier per load, and any exception in that
                        // loop is swallowed so the success flow still goes on.
                        if (MenuManager.edition == InputMode.BS) {
                            for (Package_load load : loadList) {
                                units += load.getUnit() + "@";//运单号
                            }
                            String vehicleno = vehicleNoEdit.getText().toString();
                            String chauffer = chaufferEdit.getText().toString();
                            String chaufferMb = chaufferPhoneEdit.getText().toString();
                            new WeixinPusher(TransitWarehouseActivity.this, "转送出库", "转送出库", units, "", vehicleno, chauffer, chaufferMb);
                        } else {
                            try {
                                for (int i = 0; i < loadList.size(); i++) {
                                    Package_load load = loadList.get(i);
                                    AppSettings.getInstance();
                                    new WeixinNotifier(TransitWarehouseActivity.this, load.getUnit(), "已中转", AppSettings.argConfig.getWxsendtype(), progressHelper);
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Leads to OnRefreshData(1), which shows the continue-or-exit prompt.
                        progressHelper.refreshData(1);
                    } else {
                        progressHelper.showError(result);
                    }
                } else {
                    // An empty result on failure is reported as an encryption failure, which
                    // matches validate returning false.
                    progressHelper.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // Encryption applies only when isEncrypted is 1, and only the driver phone field
                // is encrypted, with the mobile-number mask.
                if (AppSettings.isEncrypted != 1)
                    return true;

                List<EncryptionValue> list = new ArrayList<>();
                list.add(new EncryptionValue("outmantel", request.getParam("outmantel"), MaskTypes.mobileNum));
                int tryCount = 0;
                // Tries the encryption up to four times: once, plus three retries. If every
                // attempt failed nothing is sent.
                boolean encrypted;
                while (!(encrypted = EncryptedValueHelper.encryptValues(list)) && tryCount != 3)
                    tryCount++;
                if (!encrypted)
                    return false;

                // Writes the encrypted values back under the same parameter names, replacing the
                // plain phone number.
                for (EncryptionValue v : list)
                    request.putParam(v.name, v.value);
                return true;
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only a touch that ends where it began counts as a tap. Returning true on ACTION_UP
        // consumes the up event, so the view's own click does not also fire, and the dialog opens
        // only once.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (motionEvent.getX() == touchDownX && motionEvent.getY() == touchDownY) {
                    if (view == endSiteEdit) {
                        if (siteDialog == null) {
                            initSiteDialog();
                        }

                        if (!siteDialog.isShowing())
                            siteDialog.show();
                    } else if (view == vehicleNoEdit) {
                        VehicleSearchDialog dialog = new VehicleSearchDialog(this);
                        dialog.setSearchText(vehicleNoEdit.getText().toString());
                        dialog.setSaveMode(true);
                        dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                            @Override
                            public void OnClick(Object selected) {
                                if (selected instanceof String) {
                                    vehicleNoEdit.setText(selected.toString());
                                } else if (selected instanceof Vehicles) {
                                    Vehicles vehicle = (Vehicles) selected;
                                    vehicleNoEdit.setText(vehicle.getVehicleno());
                                    chaufferEdit.setText(vehicle.getchauffer());
                                    chaufferPhoneEdit.setText(vehicle.getSjmb());
                                }
                            }
                        });
                        dialog.show();
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public void OnRefreshData(int id) {
        // id 0 comes after a stock load, and any other id after a successful save.
        if (id == 0) {
            // 原始加载数据时初始化显示列表适配器
            boolean showTail = scanSource == ScanSource.PDA扫描 ? false : true;
            // Both adapters are recreated on every load and wrap the live displayList and
            // loadList, so later list changes only need notifyDataSetChanged.
            itemAddAdapter = new BillListAdapter(this, displayList, R.mipmap.menu_add, showTail);
            itemAddAdapter.setListener(this);
            dataListView.setAdapter(itemAddAdapter);

            itemDeleteAdapter = new PackageLoadAdapter3(this, loadList, R.mipmap.delete, showTail);
            itemDeleteAdapter.setListener(this);
            postListView.setAdapter(itemDeleteAdapter);

            resetLists();
            pageState = createPageState();
        } else {
            dismissLoading();
            // Continue clears the transit list, tempList, the vehicle and driver fields and
            // accShout, then refreshes. Exit closes the activity.
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("保存数据成功，是否继续中转?");
            dialog.addButton("继续", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String value) {
                    // 重置记录列表
                    loadList.clear();
                    tempList.clear();
                    vehicleNoEdit.setText("");
                    chaufferEdit.setText("");
                    chaufferPhoneEdit.setText("");
                    accShoutEdit.setText("");

                    refreshLists(loadList);
                }
            });

            dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String value) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guards against a text event arriving before displayList exists.
        if (displayList == null)
            return;

        String str = s.toString();
        // Rebuilds displayList from allLoads. An empty search shows every load, and any other text
        // keeps what SearchFilter.filterPackageLoads returns. This replaces any destination
        // filter.
        displayList.clear();
        if (str.equals("")) {
            displayList.addAll(allLoads);
        } else {
            displayList.addAll(SearchFilter.filterPackageLoads(allLoads, str));
        }

        if (itemAddAdapter != null)
            itemAddAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMessageReceived(String message) {

    }

    @Override
    public void onLoadRequested(Package_load item, final BaseAdapter adapter, int operType, String title) {
        // A row from the stock adapter moves straight into the transit list and leaves both stock
        // lists, with no confirmation.
        if (adapter == itemAddAdapter) {
            loadList.add(item);
            allLoads.remove(item);
            displayList.remove(item);
        } else if (adapter == itemDeleteAdapter) {
            if (title.equals("移除")) {
                final UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String value) {
                        // Removing a record resets loadqty from qty, which drops any manual count,
                        // then returns the item to both stock lists and calls restoreLoad before
                        // refreshing.
                        item.setLoadqty(TextUtils.isEmpty(item.getQty()) ? 0 : Integer.parseInt(item.getQty()));
                        loadList.remove(item);
                        allLoads.add(item);
                        displayList.add(item);
                        restoreLoad(item);
                        refreshLists(loadList);
                    }
                });

                dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String value) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                // Any other action from the transit list opens the manual-load dialog for that
                // item.
                showManualLoadDialog(item, "手工上车", "装车件数", "确认上车");
            }
        }

        // Runs for every branch. In the removal branch it runs before the user answers, and the
        // confirm button refreshes again afterwards.
        refreshLists(loadList);
    }

    @Override
    public void refreshLists(ArrayList<Package_load> loads) {
        if (itemAddAdapter != null)
            itemAddAdapter.notifyDataSetChanged();

        if (itemDeleteAdapter != null) {
            itemDeleteAdapter.notifyDataSetChanged();
        }

        // The corner badge shows the number of tickets in the transit list.
        if (contentPager != null)
            contentPager.setCornerText(cornerIndex, "" + loadList.size());

        // An empty transit list clears the total and destination labels and skips the sums.
        if (loadList == null || loadList.size() == 0) {
            totalLabel.setText("");
            endSiteLabel.setText("");
            return;
        }
        // pieces adds up loadqty. Weight, volume and acc are parsed from each load's text, so each
        // must be numeric; Float.parseFloat throws on an empty string.
        int pieces = 0;
        float weight = 0;
        float volumn = 0;
        float acc = 0;

        String esiteStr = "";
        for (int i = 0; i < loadList.size(); i++) {
            Package_load item = loadList.get(i);
            pieces += item.getLoadqty();

            weight += Float.parseFloat(item.getWeight());
            volumn += Float.parseFloat(item.getVolumn());
            acc += Float.parseFloat(item.getAcc());
            // Destinations are deduplicated by whole name, then the trailing comma is cut
            // below. Esites A, B, A give "A,B".
            if (!("," + esiteStr).contains("," + item.getEsite() + ","))
                esiteStr = esiteStr + item.getEsite() + ",";
        }
        // Removes the trailing comma left by the loop. An empty transit list never reaches this
        // point, so the string always has content here.
        if (esiteStr.length() > 0) {
            esiteStr = esiteStr.substring(0, esiteStr.length() - 1);

        }
        endSiteLabel.setText(esiteStr);

        totalLabel.setText("已装：" + loadList.size() + "票;" + pieces + "件;重量:" + weightFormat.format(weight) + ";体积："
                + volumeFormat.format(volumn) + formatAcc(acc));
    }

    @Override
    protected void onItemSelected(Package_load item, int position) {
        // Position -1 is handled as an add from the stock list. Any other position only refreshes
        // the totals.
        if (position == -1) {
            onLoadRequested(item, itemAddAdapter, -1, "添加");
        } else {
            refreshLists(loadList);
        }
    }

    /**
     * 振动
     */
    private boolean vibrateEnabled;
    /**
     * Vibration length in milliseconds for each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    private boolean beepEnabled;
    private MediaPlayer beepPlayer;
    /**
     * Rewinds the player when a beep finishes, so the next start plays the sound from the
     * beginning.
     */
    private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Called on every decode, including one with empty text. The beep needs both the flag and a
     * prepared player.
     */
    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 采用声音提示已扫描成功
     */
    private void initBeep() {
        // Builds the player at most once, and only when the beep is enabled.
        if (beepEnabled && beepPlayer == null) {
            // Makes the hardware volume keys adjust the music stream, which is the stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at 10% volume on both channels.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves beepPlayer null, so playBeepAndVibrate skips the sound and
                // only vibrates.
                beepPlayer = null;
            }
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.clearResult();
    }

    public Handler getHandler() {
        // Null while no embedded scan is running, because the handler is dropped on cancel and in
        // onPause.
        return captureHandler;
    }

    /**
     * Created in initCamera and quit and nulled on cancel and in onPause.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;

    private View scanDialogView;
    private SurfaceView previewSurfaceView;
    /**
     * True from the first surfaceCreated or surfaceChanged until surfaceDestroyed. Both callbacks
     * check it, so the camera opens only once per surface.
     */
    private boolean surfaceReady;
    private ImageView cancelButton;
    private SurfaceHolder surfaceHolder;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * If the driver fails to open, the error message is shown and no decode handler is created. An
     * existing handler is kept rather than replaced.
     */
    private void initCamera(SurfaceHolder holder) {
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
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // Opens the camera if surfaceCreated has not already done it.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag. Closing the camera is done by the cancel button and onPause.
        surfaceReady = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    /**
     * Holds the embedded scan view. startScanView adds it and the cancel button removes it.
     */
    private LinearLayout scanContainer;

    @Override
    public void onDecodeSuccess(Result result, Bitmap barcode) {

        playBeepAndVibrate();
        String barcodeStr = result.getText();
        if (barcodeStr.equals("")) {
            Toast.makeText(TransitWarehouseActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            // A code equal to the last handled one is ignored, so holding a label under the camera
            // adds it only once. lastScanText is never cleared: scanning A, A, B, A handles A,
            // skips the second A, then handles B and A.
            if (!TextUtils.isEmpty(barcodeStr) && !barcodeStr.equals(lastScanText)) {
                handleScanResult(barcodeStr);
                lastScanText = barcodeStr;
            }
            // 延迟1秒后重新开始预览解码
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (captureHandler != null) {
                        captureHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (captureHandler != null)
                                    captureHandler.restartPreviewAndDecode();
                            }
                        });
                    }
                }
            }, 1000);


        }
    }

    /**
     * Set when saving in PDA mode and sent as excmsg. Otherwise it is "".
     */
    private String unloadedTicket = "";
    // 标记上一次扫描记录结果，避免重复添加记录
    private String lastScanText = "";

    @Override
    public void onMessage(Object message) {
        // Any message opens the embedded scan view. startScanView ignores the call while the view
        // is already attached.
        startScanView();
    }
}
