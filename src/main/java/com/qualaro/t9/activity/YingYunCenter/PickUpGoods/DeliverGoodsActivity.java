/*
 * Runs a delivery screen where the user moves in-stock packages into a delivery list, sets
 * vehicle, driver, destination and delivery-fee options, and submits the list to the server.
 * DataToUI downloads the stock into allStockList and stockList and then triggers OnRefreshData
 * through progressHelper. Packages move between stockList/allStockList and loadList through
 * onLoadRequested, removeFromLoad and showQtyDialog, and each of these ends in onLoadListChanged
 * so both adapters and the totals stay in step. Whenever the list or the fee total changes,
 * distributeFreight splits the fee across loadList by feeMode. submitDelivery joins the
 * per-package fields into '@'-separated strings for one request. In PDA mode, showScanDialog
 * embeds a camera preview whose surface callbacks open the camera, and decoded codes go to
 * handleBarcode.
 */
package com.qualaro.t9.activity.YingYunCenter.PickUpGoods;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TableRow;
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
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.print.utils.PrinterUtils;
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
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SiteUtils;
import com.qualaro.t9.widget.AddressPickerDialog;
import com.qualaro.t9.widget.DatePickerDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.ShareDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 送货
 */

public class DeliverGoodsActivity extends PDABaseActivity implements View.OnClickListener, PackageLoadCallback, TextWatcher, MessageHelper.RefreshListener, SurfaceHolder.Callback, CaptureCallback {
    /**
     * Public static so other classes can reach the region buttons; their text doubles as the
     * current filter, and the placeholder texts '省', '城市', '区县' and '乡镇' mean no choice at that
     * level.
     */
    public static Button provinceButton;
    public static Button cityButton;
    public static Button areaButton;
    public static Button townButton;

    private UIViewPager viewPager;
    private ListView goodsListView;
    private ListView postListView;
    private TextView totalLabel;
    private EditText searchEdit;
    private EditText vehicleEdit;
    private EditText chaufferEdit;
    private EditText chaufferMbEdit;
    private EditText accSendEdit;
    private EditText sendFeeTypeEdit;
    private View sendLabelView;
    private EditText remarkEdit;
    private Button okButton;
    private TextView chaufferLabel;
    private TextView chaufferMbLabel;
    private BillListAdapter goodsAdapter;
    private PackageLoadAdapter3 postAdapter;
    private MessageHelper progressHelper;
    private AddressPickerDialog addressDialog;
    private CheckBox sendCheckBox;
    private CheckBox siteCheckBox;
    private CheckBox webCheckBox;

    private EditText sendSiteEdit;
    private EditText sendWebEdit;
    private EditText sendDateEdit;
    private TableRow sendDateRow;
    private CheckBox printCheckBox;
    private CheckBox chaufferCheckBox;

    /**
     * Level of the address list last opened ('省', '市', '县' or '乡'); it is passed to
     * AddressPickerDialog together with the tapped button.
     */
    public String addressLevel = "";
    private EditText scanContentEdit;
    private Button scanOkButton;
    private TextView sortView;
    /**
     * Holds the first response object of the last save when that object carries 'sendinoneflag';
     * the bill number, bill date and driver phone used for printing and the driver push are read
     * from it.
     */
    private JSONObject sendInOneJson;
    //PDA相关
    private SurfaceView previewSurfaceView;
    /**
     * Camera preview state for the embedded PDA scanner, set in showScanDialog and used by
     * initCamera and the surface callbacks.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * True once the preview surface exists and initCamera has run for it; surfaceDestroyed clears
     * it so the next surface opens the camera again.
     */
    private boolean cameraReady;
    /**
     * Left null in showScanDialog and passed unchanged to CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * beepEnabled is cleared when the ringer is not in normal mode, which keeps the beep silent in
     * silent or vibrate mode.
     */
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    private MediaPlayer mediaPlayer;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    private ImageView cancelButton;
    private LinearLayout scanContainer;
    private View scanDialogView;

    /**
     * False only for the company id checked in initViews; the fee-type picker in onClick returns
     * at once while it is false.
     */
    private boolean allowSend = true;
    /**
     * Last decoded text, kept so the same code read again by the continuously running scanner is
     * handled only once.
     */
    private String lastScanText = "";

    @Override
    public void DataToUI() {
        //获取可送货的库存清单
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SEND_LOAD_APP_V3");
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());

        // isLoading is reset on failure and on a successful parse; a null or empty result returns
        // before reaching that reset.
        isLoading = true;
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                isLoading = false;
                progressHelper.dismissDialog();
                progressHelper.showError(error);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String rb, int statusCode) {
                progressHelper.dismissDialog();
                try {
                    // Each row's load quantity starts at its full remaining quantity, so adding a
                    // package to the list sends every remaining piece unless the quantity dialog
                    // changes it.
                    allStockList = (ArrayList) JSON.parseArray(rb, Package_load.class);
                    if (allStockList == null) return;
                    if (allStockList.size() == 0) {
                        return;
                    }
                    for (Package_load pack : allStockList) {
                        pack.setLoadqty(pack.getRemainqty());
                    }
                } catch (Exception ex) {
                    // A body that is not a Package_load array, such as a server error text, is
                    // shown to the user as it is.
                    progressHelper.showError(rb);
                    return;
                }
                isLoading = false;
                //填充listView
                stockList.clear();
                stockList.addAll(allStockList);
                // Refresh code 0 is routed back through MessageHelper to OnRefreshData, which
                // redraws the stock and load views.
                progressHelper.refreshData(0);
            }
        });
    }

    @Override
    public void OnRefreshData(int callFrom) {
        // Only code 0, sent by DataToUI after a load, triggers a redraw here.
        if (callFrom == 0) {
            updateStockView();
            updateLoadView();
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_Scan) {
            if (scanSource == ScanSource.PDA扫描) {
                AppSettings.getInstance();
                if (AppSettings.argConfig.getScanlongtime().equals("1")) {
                    showScanDialog();
                    return true;
                }
            }
            Intent intent = new Intent(DeliverGoodsActivity.this, QR_ScanActivityCapture.class);
            startActivityForResult(intent, 22);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Stops decoding and closes the camera whenever the screen is paused; showScanDialog or a
        // new preview surface reopens it through initCamera.
        super.onPause();
        if (captureHandler != null) {
            captureHandler.stop();
            captureHandler = null;
        }
        CameraManager.getInstance().closeCamera();
    }


    @Override
    public void afterTextChanged(Editable arg0) {
        if (stockList == null) return;
        if (allStockList == null) return;

        String srt = arg0.toString();
        stockList.clear();

        if (srt.equals("")) {
            stockList.addAll(allStockList);
        } else {
            stockList.addAll(SearchFilter.filterPackageLoads(allStockList, srt));
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    protected void onInputText(String text) {

    }

    private View.OnClickListener sendTypeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == sendCheckBox) {
                sendCheckBox.setChecked(true);
                siteCheckBox.setChecked(false);
                webCheckBox.setChecked(false);
                sendSiteEdit.setEnabled(false);
                sendWebEdit.setEnabled(false);
                sendSiteEdit.setText("");
                sendWebEdit.setText("");
            } else if (v == siteCheckBox) {
                siteCheckBox.setChecked(true);
                sendCheckBox.setChecked(false);
                webCheckBox.setChecked(false);
                sendSiteEdit.setEnabled(true);
                sendWebEdit.setEnabled(false);
                sendWebEdit.setText("");
            } else if (v == webCheckBox) {
                webCheckBox.setChecked(true);
                sendCheckBox.setChecked(false);
                siteCheckBox.setChecked(false);
                sendWebEdit.setEnabled(true);
                sendSiteEdit.setEnabled(false);
                sendSiteEdit.setText("");
            }
        }
    };

    @Override
    public void onClick(View arg0) {
        if (arg0 == vehicleEdit) {
            VehicleSearchDialog vehicleDialog = new VehicleSearchDialog(this);
            // Every company id except one limits the vehicle list to the '小车' vehicle type.
            if (!AppSettings.getInstance().companyId.equals("70875")) {
                vehicleDialog.filterByVehicleType("小车");
            }
            vehicleDialog.setSearchText(vehicleEdit.getText().toString());
            vehicleDialog.setSaveMode(true);
            vehicleDialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {

                @Override
                public void OnClick(Object item) {
                    // The dialog returns a plain String for typed free text, which fills only the
                    // vehicle number, and a Vehicles record for a saved vehicle, which also fills
                    // driver name and phone.
                    if (item instanceof String) {
                        vehicleEdit.setText(item.toString());
                        return;
                    }
                    if (item instanceof Vehicles) {
                        Vehicles v = (Vehicles) item;
                        vehicleEdit.setText(v.getVehicleno());
                        chaufferEdit.setText(v.getchauffer());
                        chaufferMbEdit.setText(v.getSjmb());
                    }
                }

            });
            vehicleDialog.show();
        } else if (arg0 == okButton) {
            submitDelivery();
        } else if (arg0 == provinceButton || arg0 == cityButton || arg0 == areaButton || arg0 == townButton) {
            // Builds the distinct values one level below the levels already chosen. For example,
            // with the province button showing P, the city list holds each city of the rows whose
            // province is P, each city once, in first-seen order.
            ArrayList<String> itemList = new ArrayList<>();
            if (arg0 == provinceButton) {
                // Province choices are taken from every row of allStockList, not from the
                // currently filtered stockList.
                for (int i = 0; i < allStockList.size(); i++) {
                    String item = allStockList.get(i).getSheng();
                    if (!itemList.contains(item)) {
                        itemList.add(item);
                    }
                }
                addressLevel = "省";
            }
            if (arg0 == cityButton) {
                for (int i = 0; i < allStockList.size(); i++) {
                    String province = provinceButton.getText().toString();
                    String item = allStockList.get(i).getCity();
                    if (province.equals(allStockList.get(i).getSheng())) {
                        if (!itemList.contains(item)) {
                            itemList.add(item);
                        }
                    }
                }
                addressLevel = "市";
            }
            if (arg0 == areaButton) {
                for (int i = 0; i < allStockList.size(); i++) {
                    String province = provinceButton.getText().toString();
                    String city = cityButton.getText().toString();
                    String item = allStockList.get(i).getArea();
                    if (province.equals(allStockList.get(i).getSheng())) {
                        if (city.equals(allStockList.get(i).getCity())) {
                            if (!itemList.contains(item)) {
                                itemList.add(item);
                            }
                        }
                    }
                }
                addressLevel = "县";
            }
            if (arg0 == townButton) {
                for (int i = 0; i < allStockList.size(); i++) {
                    String province = provinceButton.getText().toString();
                    String city = cityButton.getText().toString();
                    String area = areaButton.getText().toString();
                    String item = allStockList.get(i).getTown();
                    if (province.equals(allStockList.get(i).getSheng())) {
                        if (city.equals(allStockList.get(i).getCity())) {
                            if (area.equals(allStockList.get(i).getArea())) {
                                if (!itemList.contains(item)) {
                                    itemList.add(item);
                                }
                            }
                        }
                    }
                }
                addressLevel = "乡";
            }

            addressDialog = new AddressPickerDialog(this, "", "请选择地址", "搜索", "取消");
            addressDialog.showItems(itemList, arg0, addressLevel);
        } else if (arg0 == sendSiteEdit) {
            SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(
                    this);
            dialog.setItems(SiteUtils.otherSites());

            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    sendSiteEdit.setText(item.toString());
                }

            });
            dialog.show();
        } else if (arg0 == sendWebEdit) {
            SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(
                    this);
            dialog.setItems(SiteUtils.childSites());

            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    sendWebEdit.setText(item.toString());
                }

            });
            dialog.show();
        } else if (arg0 == scanOkButton) {
            // PDA mode only: loads the waybill typed into the scan box by hand, using the same
            // titles as the manual load dialog.
            manualLoadByUnit(scanContentEdit.getText().toString(), "手工上车", "送货件数", "确认上车");
        } else if (arg0 == sendFeeTypeEdit) {
            // allowSend is false only for the company set in initViews, where the fee fields are
            // also hidden.
            if (!allowSend) return;
            // ShareDialog starts on the current feeMode and the current fee total, and returns the
            // chosen mode index as a String plus the entered amount.
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.selectShare(feeMode);
            shareDialog.setPrice(accSendEdit.getText().toString());
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                @Override
                public void onConfirm(Object data, String value) {
                    if (data instanceof String) {
                        // Mode 0 clears the total because each fee is typed per package in
                        // showQtyDialog; modes 1 to 4 copy the amount into accSendEdit, whose
                        // watcher already calls distributeFreight with the new mode.
                        feeMode = Integer.parseInt(data.toString());
                        switch (feeMode) {
                            case 0:
                                sendFeeTypeEdit.setText("手工填写每一票费用");
                                sendLabelView.setVisibility(View.VISIBLE);
                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText("");
                                break;
                            case 1:
                                sendFeeTypeEdit.setText("按该单所占件数比例分摊");
                                sendLabelView.setVisibility(View.VISIBLE);
                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(value);
                                break;
                            case 2:
                                sendFeeTypeEdit.setText("按该单所占运费比例分摊");
                                sendLabelView.setVisibility(View.VISIBLE);
                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(value);
                                break;
                            case 3:
                                sendFeeTypeEdit.setText("按票平均分摊");
                                sendLabelView.setVisibility(View.VISIBLE);
                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(value);
                                break;
                            case 4:
                                sendFeeTypeEdit.setText("送货费合计到第一票");
                                sendLabelView.setVisibility(View.VISIBLE);
                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(value);
                                break;
                        }
                    }
                    // Runs the split again with the confirmed amount, also when the data returned
                    // was not a String and feeMode stayed as before.
                    distributeFreight(value);
                }
            });
            shareDialog.show();
        } else if (arg0 == sendDateEdit) {
            DatePickerDialog2.DatePickListener dateListener = new DatePickerDialog2.DatePickListener() {
                @Override
                public void onDatePicked(String dateText) {
                    sendDateEdit.setText(DateUtils2.formatSlashDate(dateText, "yyyy-MM-dd HH:mm"));
                }
            };
            // Limits the pickable send date to 30 days before and 30 days after today: the
            // calendar moves back 30 days for the start, then forward 60 for the end, both at
            // 00:00.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -30);
            String a = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
            String startDate = a + " 00:00";
            calendar.add(Calendar.DAY_OF_YEAR, 60);
            a = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
            String endDate = a + " 00:00";
            DatePickerDialog2 picker = new DatePickerDialog2(this, dateListener, startDate, endDate);
            // The picker opens on the date already entered, or on the current time when the field
            // is empty.
            String currentDate = TextUtils.isEmpty(sendDateEdit.getText().toString()) ? DateUtils2.formatNow("yyyy-MM-dd HH:mm") : sendDateEdit.getText().toString();
            picker.showWithDate(currentDate);
        } else if (arg0 == sortView) {
            ListSortUtils.showSortDialog(this, stockList, goodsAdapter);
        } else if (arg0 == cancelButton) {
            // Closes the embedded scanner: stops decoding, releases the camera, removes the panel
            // and resets the page margin that showScanDialog moved down.
            AppLog.debug("", "onClick: box里" + scanContainer.getChildCount());

            if (captureHandler != null) {
                captureHandler.stop();
                captureHandler = null;
            }
            CameraManager.getInstance().closeCamera();
            scanContainer.removeView(scanDialogView);
            RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout2.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(layout2);
        }
    }

    /**
     * 按条件筛选
     */
    private TextWatcher regionFilterWatcher = new TextWatcher() {

        // Filters the stock each time a region button or the search box changes. Each level is
        // checked only when the level above matched and its button shows a real choice; a
        // placeholder text at any level accepts every row from there down. For example, province P
        // with city showing '城市' keeps every row whose province is P.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            AppLog.debug("查看输入内容改变", "改变了");
            if (stockList == null) return;
            if (allStockList == null) return;

            String sheng = provinceButton.getText().toString();

            String city = cityButton.getText().toString();

            String area = areaButton.getText().toString();

            String town = townButton.getText().toString();
            String textSearch = searchEdit.getText().toString();
            ArrayList<Package_load> filterList = new ArrayList<>();
            stockList.clear();

            for (Package_load pd : allStockList) {
                if (!sheng.equals("省")) {
                    if (sheng.equals(pd.getSheng())) {
                        if (!city.equals("城市")) {
                            if (city.equals(pd.getCity())) {
                                if (!area.equals("区县")) {
                                    if (area.equals(pd.getArea())) {
                                        if (!town.equals("乡镇")) {
                                            if (town.equals(pd.getTown())) {
                                                filterList.add(pd);
                                            }
                                        } else {
                                            filterList.add(pd);
                                        }
                                    }
                                } else {
                                    filterList.add(pd);
                                }
                            }
                        } else {
                            filterList.add(pd);
                        }
                    }
                } else {
                    filterList.add(pd);
                }
            }

            // The text search runs on the region result, so the two filters combine instead of
            // replacing each other.
            if (textSearch.equals("")) {
                stockList.addAll(filterList);
            } else {
                stockList.addAll(SearchFilter.filterPackageLoads(filterList, textSearch));
            }

            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Validates the form, packs the load list into parallel '@'-terminated strings and posts them;
     * the returned flag only reports whether the request was sent, while the save result arrives
     * later in onResponse.
     */
    private boolean submitDelivery() {
        if ((loadList == null) || (loadList.size() == 0)) {
            progressHelper.showError("暂无送货清单，请添加数据之后再点击提交...");
            return false;
        }
        ArrayList<String> scanInhandList = getManualUnits();
        ArrayList rfgpack = getScannedList();
        // Mode 4 puts the whole delivery fee on the first package and zero on all others, so it is
        // set here instead of in distributeFreight, which skips mode 4.
        if (feeMode == 4) {
            for (Package_load p : loadList) {
                p.setAccsendout("0");
            }
            loadList.get(0).setAccsendout("" + NumberUtils.parseDoubleOrZero(accSendEdit.getText().toString()));
        }
        String address = "";
        String accSendOut = "";
        String accSendQty = "";
        String packQty = "";
        String times = "";
        String scanType = "";
        // Every field string gets one entry per package in the same order, each ending in '@'. For
        // example, units A then B with load quantities 2 and 1 give unit "A@B@" and sendqty
        // "2@1@".
        for (int i = 0; i < loadList.size(); i++) {
            Package_load p = loadList.get(i);
            address += p.getUnit() + "@";
            if (!TextUtils.isEmpty(p.getAccsendout())) {
                accSendOut += p.getAccsendout() + "@";
            } else {
                accSendOut += "0@";
            }
            accSendQty += moneyFormat.format(p.getAccsend_c()) + "@";
            packQty += p.getLoadqty() + "@";
            // Units loaded by hand get the suffix ' 手工' on their scan time; removing the matched
            // entry lets each manual entry tag only one row.
            if (scanInhandList.contains(p.getUnit())) {
                times += p.getScantime() + " 手工@";
                scanInhandList.remove(p.getUnit());
            } else {
                times += p.getScantime() + "@";
            }
            // scanType is built here but not added to the request below.
            scanType += getScanType(p.getUnit(), rfgpack) + "@";
        }

        String web;

        // Delivery to the door sends an empty destination; otherwise the selected box must have a
        // target, and a non-empty site wins over the web point.
        if (sendCheckBox.isChecked()) {
            web = "";
        } else {
            if (siteCheckBox.isChecked()) {
                if (TextUtils.isEmpty(sendSiteEdit.getText())) {
                    Toast.makeText(this, "请选择需要目的分公司...", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            if (webCheckBox.isChecked()) {
                if (TextUtils.isEmpty(sendWebEdit.getText())) {
                    Toast.makeText(this, "请选择需要送到目的网点...", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            if (!TextUtils.isEmpty(sendSiteEdit.getText().toString())) {
                web = sendSiteEdit.getText().toString();
            } else {
                web = sendWebEdit.getText().toString();
            }
        }

        if (TextUtils.isEmpty(vehicleEdit.getText().toString())) {
            progressHelper.showError("请输入车号之后再点击提交...");
            return false;
        }
        // Driver name and phone are required only when the matching config flag is 1. initViews
        // shows the required marks from the same flags.
        if (AppSettings.getInstance().argConfig.getIsRequireChauffer() == 1) {
            if (TextUtils.isEmpty(chaufferEdit.getText().toString())) {
                progressHelper.showError("请输入送货司机...");
                return false;
            }
        }

        if (AppSettings.getInstance().argConfig.getIsRequireChaufferTel() == 1) {
            if (TextUtils.isEmpty(chaufferMbEdit.getText().toString())) {
                progressHelper.showError("请输入送货司机电话...");
                return false;
            }
        }

        // The driver phone is read here as plain text; validate() below may replace it with a
        // masked, encrypted value before the request goes out.
        String chauffmb = chaufferMbEdit.getText().toString();

        //保存送货清单数据
        ServiceRequest2 request = new ServiceRequest2(ProcedureNames.addSendEx);
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("unit", address);
        request.putParam("vehicleno", vehicleEdit.getText().toString());
        request.putParam("sendmadeby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("sendman", chaufferEdit.getText().toString());
        request.putParam("accsendout", accSendOut);
        request.putParam("sendbillno", "");
        request.putParam("sendremark", remarkEdit.getText().toString());
        request.putParam("sendmantel", chauffmb);
        request.putParam("sendwebid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("sendsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("sendqty", packQty);
        request.putParam("accsend_c", accSendQty);
        request.putParam("tosite", web);

        if (!TextUtils.isEmpty(sendDateEdit.getText().toString())) {
            request.putParam("esitesenddate", sendDateEdit.getText().toString());
        }
        // PDA mode also sends the per-package scan times and marks the request as coming from a
        // PDA.
        if (scanSource == ScanSource.PDA扫描) {
            request.putParam("ispdamode", "1");
            request.putParam("scantimestr", times);
            request.putParam("excmsg", "");
        }
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                progressHelper.showDialog();
                progressHelper.setMessage("正在保存中...");
            }

            @Override
            public void onResponse(String strRespond, boolean isSuc) {
                progressHelper.dismissDialog();
                try {
                    // Success means the first object of the response array has num greater than
                    // zero; any parse error or missing field drops into the catch below.
                    JSONArray array = JSON.parseArray(strRespond);
                    JSONObject object = array.getJSONObject(0);
                    if (object.getInteger("num") > 0) {
                        if (object.containsKey("sendinoneflag")) {
                            sendInOneJson = object;
                        }
                        // BS edition sends one WeChat push for the whole list, with all units
                        // joined by '@' and the one-list bill number; other editions create a
                        // WeixinNotifier for each package.
                        if (MenuManager.edition == InputMode.BS) {
                            String billNo;
                            if (sendInOneJson == null) billNo = "";
                            else billNo = sendInOneJson.getString("sendinoneflag");
                            String strUnit = "";
                            for (Package_load p : loadList) {
                                strUnit += p.getUnit() + "@";
                            }
                            new WeixinPusher(DeliverGoodsActivity.this, "已送货", "送货完成",
                                    strUnit, billNo,
                                    vehicleEdit.getText().toString(),
                                    chaufferEdit.getText().toString(),
                                    chaufferMbEdit.getText().toString());
                        } else {
                            try {
                                for (int i = 0; i < loadList.size(); i++) {
                                    Package_load p = loadList.get(i);
                                    //推送微信通知
                                    WeixinNotifier notifier = new WeixinNotifier(DeliverGoodsActivity.this, p.getUnit(), "已送货", AppSettings.getInstance().argConfig.getWxsendtype(), progressHelper);
                                }
                            } catch (Exception e) {

                            }
                        }
                        // afterSave runs before printing and the driver push, which read only
                        // sendInOneJson and the check boxes.
                        afterSave();
                        if (sendInOneJson != null) {
                            if (printCheckBox.isChecked()) {
                                PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, "送货清单",
                                        sendInOneJson.getString("sendinoneflag"), "%%", progressHelper);
                            }
                            //记录司机复选框值
                            AppSettings.saveValue(BaseActivity.currentActivity, "DELIVER_SEND_DRIVER", chaufferCheckBox.isChecked() ? "1" : "0");

                            //如果勾选通知司机，则推送消息
                            if (chaufferCheckBox.isChecked()) {
                                new ApiClient().postWorkCommand(sendInOneJson.getString("sendinoneflag"), sendInOneJson.getString("billdate"),
                                        sendInOneJson.getString("chauffermb"), "送货", new ApiClient.StringCallback() {
                                            @Override
                                            public void onFailure(String error) {
                                                AppLog.debug("送货上门消息推送strError", error);
                                            }

                                            @Override
                                            public void onStart() {
                                                AppLog.debug("送货上门消息推送onStart", "开始");
                                            }

                                            @Override
                                            public void onSuccess(String body, int statusCode) {
                                                AppLog.debug("送货上门消息推送", body);
                                            }
                                        });
                            }
                        }

                        // Clearing the scanned codes lets the same barcodes be scanned again for
                        // the next delivery.
                        scannedCodes.clear();
                        showSaveSuccessDialog();
                    } else {
                        progressHelper.showError("保存失败，请重新再保存...");
                    }
                } catch (Exception e) {
                    // An empty response from a failed request is reported as an encryption
                    // failure, because validate() returning false leaves no response; any other
                    // text is shown as it is.
                    progressHelper.showError(!isSuc && TextUtils.isEmpty(strRespond) ? "数据加密失败,请重新操作!" : strRespond);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // With encryption on, only the driver phone is encrypted and masked as a mobile
                // number before the request is sent.
                if (AppSettings.isEncrypted != 1) return true;
                List<EncryptionValue> values = new ArrayList<>();
                values.add(new EncryptionValue("sendmantel", request.getParam("sendmantel"), MaskTypes.mobileNum));
                // 加密失败时重试
                boolean encrypted = false;
                // The loop makes up to four encryption attempts: it stops at the first success, or
                // after the call made when counter is 3.
                for (int counter = 0; !(encrypted = EncryptedValueHelper.encryptValues(values)) && counter != 3; counter++) {
                }
                // Returning false stops the request from being sent.
                if (!encrypted) return false;
                for (EncryptionValue item : values) {
                    request.putParam(item.name, item.value);
                }
                return true;
            }
        };

        return true;
    }


    @Override
    protected void initViews() {
        // operType 1 is the operation code written with every PDA scan record saved in
        // showQtyDialog.
        operType = 1;
        setMenuCode("xm5");
        setContentView(R.layout.activity_deliver_goods);
        viewPager = findViewById(R.id.view_Content);
        // The three pages are inflated separately and handed to viewPager; the stock page is added
        // only outside PDA mode, where the user picks from the list.
        View 库存 = LayoutInflater.from(this).inflate(R.layout.layout_goods_item1, null);
        View 送货清单 = LayoutInflater.from(this).inflate(R.layout.layout_goods_item2, null);
        View 送货信息 = LayoutInflater.from(this).inflate(R.layout.layout_goods_item3, null);

        searchEdit = 库存.findViewById(R.id.tbSearch);
        goodsListView = 库存.findViewById(R.id.lv);
        provinceButton = 库存.findViewById(R.id.btnSheng);
        provinceButton.setOnClickListener(this);
        cityButton = 库存.findViewById(R.id.btnCity);
        cityButton.setOnClickListener(this);
        areaButton = 库存.findViewById(R.id.btnArea);
        areaButton.setOnClickListener(this);
        townButton = 库存.findViewById(R.id.btnTown);
        townButton.setOnClickListener(this);
        sortView = 库存.findViewById(R.id.tvSort);
        sortView.setVisibility(View.VISIBLE);
        sortView.setOnClickListener(this);

        // Region buttons and the search box share regionFilterWatcher, so changing any of them
        // re-runs the combined filter.
        provinceButton.addTextChangedListener(regionFilterWatcher);
        cityButton.addTextChangedListener(regionFilterWatcher);
        areaButton.addTextChangedListener(regionFilterWatcher);
        townButton.addTextChangedListener(regionFilterWatcher);

        totalLabel = 送货清单.findViewById(R.id.labTotal);
        postListView = 送货清单.findViewById(R.id.lvPost);
        vehicleEdit = 送货信息.findViewById(R.id.tbVehicleno);
        accSendEdit = 送货信息.findViewById(R.id.tbaccSend);
        chaufferEdit = 送货信息.findViewById(R.id.tbChauffer);
        chaufferMbEdit = 送货信息.findViewById(R.id.tbchauffermb);
        sendFeeTypeEdit = 送货信息.findViewById(R.id.tbaccSend_type);
        sendLabelView = 送货信息.findViewById(R.id.labSend);
        remarkEdit = 送货信息.findViewById(R.id.tbRemark);
        okButton = 送货信息.findViewById(R.id.btnOk);
        sendCheckBox = 送货信息.findViewById(R.id.chkSend);
        siteCheckBox = 送货信息.findViewById(R.id.chkSite);
        webCheckBox = 送货信息.findViewById(R.id.chkWeb);
        printCheckBox = 送货信息.findViewById(R.id.chk_Printer);
        chaufferCheckBox = 送货信息.findViewById(R.id.chk_Chauffer);
        sendSiteEdit = 送货信息.findViewById(R.id.tbSendSite);
        sendWebEdit = 送货信息.findViewById(R.id.tbSendWeb);
        EditText bIsInOneVehicle = 送货信息.findViewById(R.id.tbInonevehicleflag);
        sendDateEdit = 送货信息.findViewById(R.id.tbSendDate);
        sendDateRow = 送货信息.findViewById(R.id.trSendDate);
        chaufferLabel = 送货信息.findViewById(R.id.tvChauffer_x);
        chaufferMbLabel = 送货信息.findViewById(R.id.tvchauffermb_x);


        String driverFlag = AppSettings.getString(BaseActivity.currentActivity, "DELIVER_SEND_DRIVER", "");
        chaufferCheckBox.setChecked(TextUtils.equals("1", driverFlag));
        sendCheckBox.setOnClickListener(sendTypeListener);
        siteCheckBox.setOnClickListener(sendTypeListener);
        webCheckBox.setOnClickListener(sendTypeListener);

        // Every edit of the fee total splits the fee across the load list again.
        accSendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //重新分摊送货费
                distributeFreight(s.toString());
            }
        });

        // Both target fields start disabled to match the default send type; sendTypeListener
        // enables one when its box is tapped.
        sendSiteEdit.setEnabled(false);
        sendWebEdit.setEnabled(false);

        okButton.setOnClickListener(this);

        if (scanSource != ScanSource.PDA扫描) {
            viewPager.addPage("库存信息", 库存, false);
        }

        viewPager.addPage("送货清单", 送货清单, true);
        viewPager.addPage("送货信息", 送货信息, false);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        boolean showButtonEdit;

        // In PDA mode the list rows hide their edit buttons, so packages enter the list by
        // scanning or by the manual scan box.
        if (scanSource == ScanSource.PDA扫描) {
            showButtonEdit = false;
        } else {
            showButtonEdit = true;
        }

        goodsAdapter = new BillListAdapter(this, stockList, R.mipmap.menu_add, showButtonEdit);
        goodsListView.setAdapter(goodsAdapter);
        //菜单监听
        goodsAdapter.setCallback(this);

        postAdapter = new PackageLoadAdapter3(this, loadList, R.mipmap.delete, showButtonEdit, true, true);
        postListView.setAdapter(postAdapter);
        //菜单监听
        postAdapter.setCallback(this);

        searchEdit.addTextChangedListener(regionFilterWatcher);

        vehicleEdit.setOnClickListener(this);
        sendWebEdit.setOnClickListener(this);
        sendSiteEdit.setOnClickListener(this);
        sendFeeTypeEdit.setOnClickListener(this);

        if (scanSource == ScanSource.PDA扫描) {//PDA状态界面
            送货清单.findViewById(R.id.rlayMain).setVisibility(View.VISIBLE);
            scanContentEdit = 送货清单.findViewById(R.id.edContent);
            postAdapter.setButtonVisible(false);
            scanOkButton = 送货清单.findViewById(R.id.btnOk);
            scanOkButton.setOnClickListener(this);
        }

        // For one company id the fee fields are hidden and the fee-type picker is blocked through
        // allowSend.
        if (AppSettings.getInstance().companyId.equals("40467")) {
            allowSend = false;
            ((View) accSendEdit.getParent()).setVisibility(View.GONE);
            ((View) sendFeeTypeEdit.getParent()).setVisibility(View.GONE);
        }
        // The optional send-date row is shown and clickable only for one company id.
        if (AppSettings.getInstance().companyId.equals("78323")) {
            sendDateRow.setVisibility(View.VISIBLE);
            sendDateEdit.setOnClickListener(this);
        }

        scanContainer = findViewById(R.id.llBox);
        cameraReady = false;
        // The camera manager is set up here so showScanDialog can open the camera later.
        CameraManager.init(this, 1);
        if (AppSettings.getInstance().argConfig.getIsRequireChauffer() == 1) {
            chaufferLabel.setVisibility(View.VISIBLE);
        }
        if (AppSettings.getInstance().argConfig.getIsRequireChaufferTel() == 1) {
            chaufferMbLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void removeFromLoad(Package_load p) {
        p.setLoadqty(p.getRemainqty());
        stockList.add(p);
        allStockList.add(p);
        loadList.remove(p);
        onPackageRemoved(p);
        onLoadListChanged(loadList);
        distributeFreight(accSendEdit.getText().toString());
    }

    @Override
    public void onLoadListChanged(ArrayList<Package_load> list) {
        // The delivery-list tab shows the number of packages in loadList.
        if (viewPager != null) {
            //显示底部数量
            viewPager.setCornerText(loadPageIndex, "" + loadList.size());
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
        totalLabel.setText(buildTotalText("已装："));
    }

    @Override
    protected void onPackageScanned(Package_load pack, int extra) {
        if (extra == -1) {
            onLoadRequested(pack, goodsAdapter, -1, "添加");
        } else {
            onLoadListChanged(loadList);
        }
    }

    @Override
    public void onLoadRequested(Package_load pack, BaseAdapter adapter, int type, String title) {
        // A tap in the stock list moves the package to the top of loadList and off both stock
        // lists, then splits the fee again.
        if (adapter == goodsAdapter) {
            //切换为待发件
            loadList.add(0, pack);
            stockList.remove(pack);
            allStockList.remove(pack);
            distributeFreight(accSendEdit.getText().toString());
        } else if (adapter == postAdapter) {
            // A tap in the delivery list either asks before removing, dropping the whole bill or a
            // single package depending on removeWholeBill, or opens the manual load dialog.
            if (title.equals("移除")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:" + pack.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog sender, String button) {
                        if (removeWholeBill) {
                            removeBillFromLoad(pack);
                        } else {
                            removeFromLoad(pack);
                        }
                    }
                });
                dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog sender, String button) {
                        sender.dismiss();
                    }
                });
                dialog.show();
            } else {
                showManualLoadDialog(pack, "手工上车", "送货件数", "确认上车");
            }
        }
        // Runs right away, before any confirm dialog above is answered; the removal paths refresh
        // the views again themselves.
        onLoadListChanged(loadList);
    }


    @Override
    protected void showQtyDialog(final Package_load pack, String title, String labelName, String okLabel, final boolean isInLoad) {
        View editView = LayoutInflater.from(this).inflate(R.layout.layout_oper_update_qty_and_accsend, null);
        TextView cneeLabel = editView.findViewById(R.id.labConsignee);
        cneeLabel.setText(pack.getConsignee());
        TextView packQtyLabel = editView.findViewById(R.id.labQty);
        packQtyLabel.setText(pack.getQty());
        TextView inQtyLabel = editView.findViewById(R.id.labLoadQty);
        inQtyLabel.setText(pack.getLoadqty() + "");
        TextView loadNameLabel = editView.findViewById(R.id.labName);
        loadNameLabel.setText(labelName);
        TextView labRemainQty = editView.findViewById(R.id.labRemainQty);
        // Shows the pieces still unloaded: remaining quantity minus current load quantity.
        labRemainQty.setText((pack.getRemainqty() - pack.getLoadqty() + ""));
        if (AppSettings.getInstance().companyId.equals("84421")) {
            editView.findViewById(R.id.rlaccSend_c).setVisibility(View.VISIBLE);
        }
        final EditText loadNumEdit = editView.findViewById(R.id.tb_Input);
        final EditText receFeeEdit = editView.findViewById(R.id.tb_Input_send);
        final EditText weClientPayEdit = editView.findViewById(R.id.tb_Input_send_c);
        receFeeEdit.setText(pack.getAccsendout() + "");
        weClientPayEdit.setText(moneyFormat.format(pack.getAccsend_c()));

        // The per-package fee can be typed only in mode 0; the other modes keep it read-only
        // because distributeFreight sets it.
        if (feeMode == 0) {
            receFeeEdit.setFocusableInTouchMode(true);
            receFeeEdit.setBackgroundResource(R.drawable.edit_blue_selector);
        } else {
            receFeeEdit.setFocusableInTouchMode(false);
            receFeeEdit.setBackgroundResource(R.drawable.edit_gray_pressed_bg);
        }

        UiDialog dialog = new UiDialog(this);
        dialog.setTitle(title);
        dialog.setMessageVisible(false);
        dialog.setContentView(editView);
        dialog.setAutoDismiss(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String button) {
                sender.dismiss();
            }
        });
        dialog.addBlueButton(okLabel, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String button) {
                int loadedPack;
                // An empty quantity counts as 0, which leaves the quantity unchanged while still
                // saving the fee fields below.
                if (TextUtils.isEmpty(loadNumEdit.getText().toString().trim())) {
                    loadedPack = 0;
                } else {
                    loadedPack = Integer.parseInt(loadNumEdit.getText().toString());
                }
                float weclientPay;
                if (TextUtils.isEmpty(weClientPayEdit.getText().toString().trim())) {
                    weclientPay = 0.0f;
                } else {
                    weclientPay = Float.parseFloat(weClientPayEdit.getText().toString());
                }

                // accsend_c is always taken from the dialog, while accsendout is taken only in
                // manual fee mode 0.
                pack.setAccsend_c(weclientPay);
                if (feeMode == 0) {//手动填写
                    double receFee;
                    if (TextUtils.isEmpty(receFeeEdit.getText().toString().trim())) {
                        receFee = 0.0;
                    } else {
                        receFee = Double.parseDouble(receFeeEdit.getText().toString());
                    }
                    pack.setAccsendout(receFee + "");
                }

                if (loadedPack > 0) {
                    if (!isInLoad) {
                        // Replacing the quantity is capped at the remaining quantity. For example,
                        // with remaining 5, entering 6 is rejected and entering 3 sets the load
                        // quantity to 3.
                        if (loadedPack > pack.getRemainqty()) {
                            Toast.makeText(DeliverGoodsActivity.this,
                                    "修改件数不能大于剩余件数！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        pack.setLoadqty(loadedPack);
                    } else {
                        // Adding is capped at the pieces not yet loaded. For example, with
                        // remaining 5 and loaded 2, at most 3 more can be added, which gives 5.
                        if (loadedPack > pack.getRemainqty() - pack.getLoadqty()) {
                            Toast.makeText(DeliverGoodsActivity.this,
                                    "上车件数不能大于未装件数！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        pack.setLoadqty(pack.getLoadqty() + loadedPack);

                        // Weight and volume are scaled by the loaded share of the total pieces.
                        // For example, weight 10 with qty 5 and load quantity 2 gives 4.
                        float w = Float.parseFloat(pack.getWeight()) * pack.getLoadqty() / Float.parseFloat(pack.getQty());
                        float v = Float.parseFloat(pack.getVolumn()) * pack.getLoadqty() / Float.parseFloat(pack.getQty());

                        pack.setWeight(weightFormat.format(w));
                        pack.setVolumn(volumeFormat.format(v));
                        //保存扫描记录
                        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
                        // Scan records are written inside one transaction, with one PDA code per
                        // added piece, all stamped with the same scan time.
                        db.beginTransaction();
                        pack.setScantime(DateUtils2.now());
                        for (int i = 0; i < loadedPack; i++) {
                            PdaScanHelper.savePdaCode(pack.getUnit(), operType, pack.getUnit(), pack.getScantime(), scanBatch);
                        }
                        PdaScanHelper.saveScanList(pack.getUnit(), operType + "", scanBatch);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                }
                // Extra 1 tells onPackageScanned the package is already in the list, so only the
                // views are refreshed.
                onPackageScanned(pack, 1);
                sender.dismiss();
            }
        });
        dialog.show();
    }



    /*********************************************
     * PDA相关方法
     *********************************************************/
    private void showScanDialog() {
        // Returns at once while the scan panel is still attached, so repeated calls never stack
        // two panels.
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        //PDA界面
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Moves the pager down by 150 density-scaled pixels to make room for the scan panel; the
        // cancel branch in onClick sets the margin back to 0.
        layout.setMargins(0, (int) (AppSettings.screenDensity * 150.0F), 0, 0);
        viewPager.setLayoutParams(layout);
        scanDialogView = LayoutInflater.from(this).inflate(
                R.layout.layout_qr_scan_dialog, null);
        viewfinderView = scanDialogView.findViewById(R.id.viewfinder_view);
        previewSurfaceView = scanDialogView.findViewById(R.id.preview_view);
        surfaceHolder = previewSurfaceView.getHolder();
        cancelButton = scanDialogView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        scanContainer.addView(scanDialogView);

        // When the surface from an earlier panel still exists, no surfaceCreated call will come,
        // so the camera is opened here; otherwise the surface callbacks open it.
        if (cameraReady) {
            // surface仍旧存在，surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 在ISurface回调中等待初始化完成
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        beepEnabled = true;

        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        initBeep();
        vibrateEnabled = true;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A failure to open the camera is shown to the user and no capture handler is made, so no
        // decoding starts.
        try {
            CameraManager.getInstance().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }

        // The capture handler is created only once and reused until onPause or cancel sets it to
        // null.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        if (!cameraReady) {
            cameraReady = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!cameraReady) {
            cameraReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next showScanDialog wait for a new surface before opening
        // the camera.
        cameraReady = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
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
    public void onDecodeSuccess(Result strResult, Bitmap bmp) {
        playBeepAndVibrate();
        String resultString = strResult.getText();
        if (resultString.equals("")) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            // Text equal to lastScanText is skipped, so holding the same barcode in view does not
            // load it twice.
            if (!TextUtils.isEmpty(resultString) && !resultString.equals(lastScanText)) {
                handleBarcode(resultString);
                lastScanText = resultString;
            }

            // The one-shot timer fires on its own thread, so the restart is posted to the capture
            // handler; the handler is checked again when the post runs because onPause or cancel
            // may have cleared it meanwhile.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    final CaptureActivityHandler handler = captureHandler;
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (captureHandler != null) captureHandler.restartScan();
                            }
                        });

                    }
                }
            }, 1000);
        }
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    private void initBeep() {
        // The beep player is prepared once, and only when the beep is allowed; it plays at one
        // tenth volume on the music stream.
        if (beepEnabled && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            final AssetFileDescriptor file;

            file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If the beep sound cannot be loaded the player is dropped, so playBeepAndVibrate
                // skips the sound but still vibrates.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (beepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * Rewinds the beep after each play so the same prepared player can start again on the next
     * decode.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // 播放完后回到开头，以便下次再播放
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onMessage(Object sender) {
        showScanDialog();
    }

    private void showSaveSuccessDialog() {
        // The dialog offers only an exit button, which closes the activity.
        UiDialog dialog = new UiDialog(this);
        dialog.setMessage("保存成功!,是否继续送货");
        dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String button) {
                DeliverGoodsActivity.this.finish();
            }
        });
        dialog.show();
    }

    //分摊送货费
    private int feeMode = 0;
    /**
     * feeMode selects how the fee total is split: 0 is typed per package and 4 puts it all on the
     * first package, so both return here; 1 splits by load quantity, 2 by freight and 3 evenly per
     * package. Each share is rounded to two places, and the last package takes what is left, so
     * the shares always add up to the total. For example, 100 over three packages in mode 3 gives
     * 33.33, 33.33 and 33.34.
     */
    private void distributeFreight(String strInput) {
        if (feeMode == 0 || feeMode == 4) return;

        double claimLoadFee = NumberUtils.parseDoubleOrZero(strInput);
        int ascPaperQty = 0;
        double totalPayFee = 0;

        //计算总件数和总运费
        for (int idx = 0; idx < loadList.size(); idx++) {
            Package_load extraLoad = loadList.get(idx);
            double loadFee = NumberUtils.parseDoubleOrZero(extraLoad.getAcc());
            int paperQty = extraLoad.getLoadqty();

            totalPayFee += loadFee;
            ascPaperQty += paperQty;
        }

        // remainingFee starts at the total and drops by each share assigned, so it holds the rest
        // for the last package.
        double remainingFee = claimLoadFee;
        for (int idx = 0; idx < loadList.size(); idx++) {
            Package_load extraLoad = loadList.get(idx);
            double loadFee = NumberUtils.parseDoubleOrZero(extraLoad.getAcc());
            int paperQty = extraLoad.getLoadqty();
            double dispatchedFee = 0;

            if (feeMode == 1) { //按件分摊
                if (paperQty > 0) {
                    // For example, total 100 with load quantities 1 and 2 gives 33.33 to the first
                    // package, and the last then gets the remaining 66.67.
                    dispatchedFee = NumberUtils.roundToTwoPlaces(paperQty * claimLoadFee / ascPaperQty);
                    if (idx == loadList.size() - 1) {
                        // The last package takes the remainder only when its own share is
                        // positive; a package with zero pieces, or in mode 2 zero freight, stays
                        // at 0.
                        if (dispatchedFee > 0) {
                            dispatchedFee = remainingFee;
                        }
                    }
                }
            } else if (feeMode == 2) { //按运费分摊
                if (loadFee > 0) {
                    // A package with no freight gets 0, so totalPayFee is only used as a divisor
                    // when it includes a positive amount.
                    dispatchedFee = NumberUtils.roundToTwoPlaces(loadFee * claimLoadFee / totalPayFee);
                    if (idx == loadList.size() - 1) {
                        if (dispatchedFee > 0) {
                            dispatchedFee = remainingFee;
                        }
                    }
                }
            } else if (feeMode == 3) { //按票平均分摊
                if (idx != loadList.size() - 1) {
                    // Every package but the last gets the rounded average; the last one absorbs
                    // the rounding difference.
                    dispatchedFee = (float) NumberUtils.roundToTwoPlaces(claimLoadFee / loadList.size());
                } else {
                    dispatchedFee = remainingFee;
                }
            }
            extraLoad.setAccsendout(moneyFormat.format(dispatchedFee));
            remainingFee -= dispatchedFee;
        }
        // Shares are shown on the delivery-list rows, so its adapter is refreshed after each
        // split.
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }


}
