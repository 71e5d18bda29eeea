/*
 * Builds a vehicle loading record from warehouse stock. The user first picks destinations, and the
 * matching waybills are loaded into the stock tab. Entries move between the stock list and the
 * loading list, then the vehicle, driver and fee fields are filled in and the whole set is posted
 * in one save request. Three package lists are shared across the class: allPackages holds the
 * unfiltered stock, scannedPackages is what the stock tab shows, and postPackages is the loading
 * list. Adapters must be rebuilt whenever loadPackageLoads replaces those list instances.
 * initViews has to run before DataToUI, because DataToUI uses contentPager and destinationEdit,
 * which initViews assigns.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.zckp.activity.CarAndInvoicing.MaiYunBaoLXRActivity;
import com.example.zckp.mybmodel.ManYunBaoContact;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.DateUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.ManYunBaoUtile;
import com.example.zckp.widget.SearchDialog;
import com.example.zckp.widget.SelectCarWindow2;
import com.google.zxing.BarcodeFormat;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.address;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.DateSelectDialog;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One activity instance serves as the click handler, the stock-search text watcher, the
 * MessageHelper refresh target, the adapters' load callback, the preview surface callback and the
 * barcode decode callback, so every handler below shares its fields.
 */
public class VehiclesToTransportActivity extends PDABaseActivity implements View.OnClickListener, TextWatcher, MessageHelper.RefreshListener, PackageLoadCallback, SurfaceHolder.Callback, CaptureCallback {
    /**
     * Stays empty until a choice is made in the car length and type window; doSave refuses to send
     * a platform order while this or carLength is empty.
     */
    private String carModel="";
    private String carLength="";

    private EditText searchEdit;
    private ListView searchResultList;
    ListView postList;
    private EditText contentEdit;
    private Button okButton;
    private RelativeLayout mainLayout;
    private ScrollView scrollView;

    private EditText vehicleNoEdit;
    private EditText billNoEdit;
    private EditText accFirstEdit;
    private EditText accBackEdit;
    private EditText accArrivedEdit;
    private EditText esite1Edit;
    private EditText esite2Edit;
    private EditText esite3Edit;
    private EditText esiteAcc1Edit;
    private EditText esiteAcc2Edit;
    private EditText esiteAcc3Edit;
    private EditText accOtherEdit;
    private EditText accUpDownEdit;
    private EditText accDaishouEdit;
    private EditText accYoukaEdit;
    private EditText accYoukanoEdit;
    private EditText accTotalEdit;
    private EditText personEdit;
    private EditText remarksEdit;
    private EditText accFetchEdit;
    private TextView startSiteLabel;
    private TextView endSiteLabel;
    private Button saveButton;
    private LinearLayout locationLayout;
    private Button locationButton;
    private EditText gcnoEdit;
    private TextView driverChoiceButton;
    private LinearLayout billDateLayout;
    private EditText billDateEdit;
    private CheckBox sendMessageBox;

    private UIViewPager contentPager;
    private LinearLayout allLayout;
    private TextView totalLabel;
    private EditText destinationEdit;
    private CheckBox checkAllBox;
    private TextView filterEdit;

    private BillListAdapter addAdapter;
    private PackageLoadAdapter3 deleteAdapter;

    /**
     * Holds the raw list parsed from the stock query; loadPackageLoads replaces it on each call,
     * and only the entries not already in postPackages are copied into allPackages.
     */
    private ArrayList<Package_load> packageLoads = new ArrayList<>();

    /**
     * Holds the site picker last built by showSiteDialog, which creates a new dialog on every call
     * instead of reusing this one.
     */
    private SearchSingleDialog siteDialog = null;

    /**
     * Shared by the start and end city buttons and told apart by view identity. The picker opens
     * only when no order record is loaded, because order mode locks the address fields. The picked
     * parts are joined with no separator into one display string. Example: province "P", city "C",
     * county "Q", town "T" and detail "D" give "PCQTD". The parts are also stored as an address
     * entity on the matching site field's tag.
     */
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (orderRecord == null) {
                AreaPickDialog dialog = new AreaPickDialog(VehiclesToTransportActivity.this);
                dialog.setListener(new AreaPickDialog.AreaSelectListener() {
                    @Override
                    public void OnClick(String shengName, String shiName, String quName, String zhenName, String xiangxiName, String lng, String lat) {
                        String value = shengName + shiName + quName + zhenName + xiangxiName;
                        address addr = new address();
                        addr.setProvince(shengName);
                        addr.setCity(shiName);
                        addr.setCounty(quName);
                        addr.setTownship(zhenName);
                        addr.setDetailedAdd(xiangxiName);

                        // Any clicked view other than startCityButton is treated as the
                        // destination button, so this listener must only ever be attached to the
                        // two city buttons.
                        if (view == startCityButton) {
                            startAreaLabel.setText(value);
                            startAreaLabel.setTag(value);
                            // The entity has to be on the tag before geocodeAddress runs, because
                            // geocodeAddress reads the tag to get the city and later writes
                            // latitude and longitude back into the same object.
                            startSiteEdit.setTag(addr); //绑定地址实体
                            geocodeAddress(value, startSiteEdit);
                        } else {
                            endAreaLabel.setText(value);
                            endAreaLabel.setTag(value);
                            endSiteEdit.setTag(addr); //绑定地址实体
                            geocodeAddress(value, endSiteEdit);
                        }
                    }
                });
                dialog.show();
            }
        }
    };

    private void goToLXRActivity() {
        // Opens the contact list for a result; onActivityResult matches the reply against
        // requestCode (1004) and copies the returned contact's name and account into the contact
        // fields.
        Intent intent = new Intent(this, MaiYunBaoLXRActivity.class);
        intent.putExtra("Title", "联系人");
        intent.putExtra("APP_Tag", "app_h9_3");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 车长车型弹窗
     */
    private void showCarLengthAndCarXingHaoDialog() {

        // The window is built, given listeners and bound to truckLengths and truckTypes only on
        // first use; later clicks reuse the same window. set(carLength, carModel) preselects
        // whatever was chosen at that moment.
        if (carWindow == null) {
            carWindow = new SelectCarWindow2(VehiclesToTransportActivity.this,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                        }

                    });
            carWindow.setListener(new SelectCarWindow2.MyOnClickListener() {
                @Override
                public void OnClick(String carLengthStr, String carXingStr) {
                    // The picked values are kept in fields because doSave and the platform order
                    // read carModel and carLength, not the label text.
                    carModel=carXingStr;
                    carLength=carLengthStr;
                    carInfoLabel.setText(carLengthStr + "\n" + carXingStr);
                }
            });
            carWindow.BindData(truckLengths, truckTypes);
            carWindow.set(carLength, carModel);
        }

        // Showing is skipped while the window is already open, so repeated taps do not stack
        // drop-downs; it is anchored below destinationEdit.
        if (!carWindow.isShowing()) {
            carWindow.showAsDropDown(destinationEdit);
        }
    }

    /**
     * Inflates the stock, loading-list and vehicle pages and binds their views. It then wires
     * listeners, applies edition, company and permission switches, and adds the pages as tabs.
     * Last, it switches into order mode when the intent carries an order record.
     */
    @Override
    public void DataToUI() {
        ArrayList<View> views = new ArrayList<View>();

        View locationCargoView = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item1, null);
        View Cargo = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        View vehicleDetails = LayoutInflater.from(this).inflate(R.layout.transport_details_view_manyunbao, null);

        //货物搜索
        searchEdit = (EditText) locationCargoView.findViewById(R.id.tbSearch);
        // The hint lists the fields that SearchFilter.filterPackageLoads matches against when
        // afterTextChanged filters the stock list.
        searchEdit.setHint("发货人,收货人,运单号,发站,到站");
        searchResultList = (ListView) locationCargoView.findViewById(R.id.lvData);
        sortLabel = (TextView) locationCargoView.findViewById(R.id.tvSort);  //排序

        //配载清单
        postList = (ListView) Cargo.findViewById(R.id.lvPostData);
        contentEdit = (EditText) Cargo.findViewById(R.id.edContent);
        okButton = (Button) Cargo.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        //车次信息
        scrollView = vehicleDetails.findViewById(R.id.sv3);
        vehicleNoEdit = (EditText) vehicleDetails.findViewById(R.id.tbVehicleno);
        billNoEdit = (EditText) vehicleDetails.findViewById(R.id.tbBillno);
        chaufferEdit = (EditText) vehicleDetails.findViewById(R.id.tbChauffer);
        chaufferMobileEdit = (EditText) vehicleDetails.findViewById(R.id.tbchauffermb);
        accFirstEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccfirst);
        accBackEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccback);
        accArrivedEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccarrived);
        esite1Edit = (EditText) vehicleDetails.findViewById(R.id.tbEstie1);
        esite2Edit = (EditText) vehicleDetails.findViewById(R.id.tbEstie2);
        esite3Edit = (EditText) vehicleDetails.findViewById(R.id.tbEstie3);
        esiteAcc1Edit = (EditText) vehicleDetails.findViewById(R.id.tbesiteacc1);
        esiteAcc2Edit = (EditText) vehicleDetails.findViewById(R.id.tbesiteacc2);
        esiteAcc3Edit = (EditText) vehicleDetails.findViewById(R.id.tbesiteacc3);
        accOtherEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccqita);
        accUpDownEdit = (EditText) vehicleDetails.findViewById(R.id.tbacczx);
        accDaishouEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccdaishou);
        accYoukaEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccyouka);
        accYoukanoEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccyoukano);
        accTotalEdit = (EditText) vehicleDetails.findViewById(R.id.tbacctotal);

        personEdit = (EditText) vehicleDetails.findViewById(R.id.tbPerson);
        remarksEdit = (EditText) vehicleDetails.findViewById(R.id.tbRemarks);
        accFetchEdit = (EditText) vehicleDetails.findViewById(R.id.tbaccfetch);

        startSiteLabel = (TextView) vehicleDetails.findViewById(R.id.labBSite);
        endSiteLabel = (TextView) vehicleDetails.findViewById(R.id.labESite);
        saveButton = (Button) vehicleDetails.findViewById(R.id.btnSave);
        locationLayout = vehicleDetails.findViewById(R.id.ll_location);//定位layout
        locationButton = vehicleDetails.findViewById(R.id.btnlocation);
        gcnoEdit = (EditText) vehicleDetails.findViewById(R.id.tbgcno);

        driverChoiceButton = vehicleDetails.findViewById(R.id.btnChoice);//选择配载人

        billDateLayout = vehicleDetails.findViewById(R.id.llBilldate);
        billDateEdit = vehicleDetails.findViewById(R.id.tbBilldate);

        manYunBaoView = vehicleDetails.findViewById(R.id.vManYunBao);
        manYunBaoCheck = vehicleDetails.findViewById(R.id.cbManYunBao);
        carInfoLabel = vehicleDetails.findViewById(R.id.tbCarLengthAndCarType);
        arriveDateLabel = vehicleDetails.findViewById(R.id.tbDaoDaDate);

        unloadTimeLayout = vehicleDetails.findViewById(R.id.llUnloadTime);
        unloadTimeEdit = (EditText) vehicleDetails.findViewById(R.id.tbUnloadTime);
        // The unload-time row exists only in the BS edition. Its default comes from
        // DateUtils2.formatTwoDaysAhead with an offset argument of 2, and doSave sends it only in
        // that edition.
        if (MenuManager.edition == InputMode.BS) {
            unloadTimeLayout.setVisibility(View.VISIBLE);
            unloadTimeEdit.setOnClickListener(this);
            unloadTimeEdit.setText(DateUtils2.formatTwoDaysAhead("yyyy-MM-dd HH:mm:ss", 2));
        }
        startSiteEdit = (AutoCompleteTextView) vehicleDetails.findViewById(R.id.tbkpbsite);
        startAreaLabel = vehicleDetails.findViewById(R.id.tbkpbarea);
        endSiteEdit = (AutoCompleteTextView) vehicleDetails.findViewById(R.id.tbkpesite);
        endAreaLabel = vehicleDetails.findViewById(R.id.tbkpearea);
        startCityButton = vehicleDetails.findViewById(R.id.btnCity);//起始地区域
        endCityButton = vehicleDetails.findViewById(R.id.btnECity);//目的地区域
        contactImage = vehicleDetails.findViewById(R.id.ivContactman);//联系人头像
        contactNameEdit = vehicleDetails.findViewById(R.id.tbContactman);//联系人
        contactPhoneEdit = vehicleDetails.findViewById(R.id.tbContactmb);//联系人手机号
        depositEdit = vehicleDetails.findViewById(R.id.tbDeposit);//定金
        dealModeLabel = vehicleDetails.findViewById(R.id.tbDealModelStr);//成交模式
        chaufferCheck = vehicleDetails.findViewById(R.id.chk_Chauffer);

        startCityButton.setOnClickListener(cityClickListener);
        endCityButton.setOnClickListener(cityClickListener);
        contactImage.setOnClickListener(this);
        dealModeLabel.setOnClickListener(this);

        // bindAddressSearch links each address autocomplete to the label that shows its area.
        bindAddressSearch(startSiteEdit, startAreaLabel);
        bindAddressSearch(endSiteEdit, endAreaLabel);

        sortLabel.setVisibility(View.VISIBLE);
        sortLabel.setOnClickListener(this);

        // The vehicle location check is offered only for these two company ids; every other
        // company gets the row removed from layout.
        if (AppSettings.getInstance().companyId.equals("61635") || AppSettings.getInstance().companyId.equals("70652")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // The destination label starts empty; updateTotals rewrites it from the loading list every
        // time the list changes.
        endSiteLabel.setText("");//清空目的站文本
        sendMessageBox = (CheckBox) vehicleDetails.findViewById(R.id.sendMessage);//发货信息
        sendMessageBox.setVisibility(View.VISIBLE);

        saveButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        destinationEdit.setOnClickListener(this);
        driverChoiceButton.setOnClickListener(this);
        carInfoLabel.setOnClickListener(this);
        arriveDateLabel.setOnClickListener(this);


        // Only these six fee fields trigger recalculation. accArrivedEdit and accTotalEdit are
        // written by the watcher and carry no watcher themselves, so writing them does not start
        // another pass.
        accFirstEdit.addTextChangedListener(new AmountTextWatcher());
        esiteAcc1Edit.addTextChangedListener(new AmountTextWatcher());
        esiteAcc2Edit.addTextChangedListener(new AmountTextWatcher());
        esiteAcc3Edit.addTextChangedListener(new AmountTextWatcher());
        accBackEdit.addTextChangedListener(new AmountTextWatcher());
        accYoukaEdit.addTextChangedListener(new AmountTextWatcher());


        // The platform order panel stays hidden until its checkbox is ticked, or until
        // fillFromOrderRecord shows it in order mode.
        manYunBaoView.setVisibility(View.GONE);
        manYunBaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // In order mode the panel's state is owned by fillFromOrderRecord, so toggling the
                // box changes nothing.
                if (orderRecord != null) {
                    return;
                }

                if (isChecked) {
                    manYunBaoView.setVisibility(View.VISIBLE);
                    // Waits half a second on a plain thread, then does the scroll and the default
                    // dates on the UI thread. fullScroll therefore runs after the panel's
                    // visibility change has taken effect.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(500);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        if (TextUtils.isEmpty(billDateEdit.getText().toString())) {
                                            billDateEdit.setText(DateUtils2.now());
                                        }
                                        // Each time the box is ticked, the arrival date is reset
                                        // to the value DateUtils.getDateForDay returns for an
                                        // offset of 2, overwriting any earlier choice.
                                        arriveDateLabel.setText(DateUtils.getDateForDay(2, "yyyy-MM-dd HH:mm"));
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    if (orderRecord == null) {
                        manYunBaoView.setVisibility(View.GONE);
                    } else {
                        manYunBaoCheck.setChecked(false);
                    }
                }
            }
        });
        // The site picker opens on the finger-down event. Returning false lets the EditText handle
        // the same touch as usual.
        esite1Edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showSiteDialog(esite1Edit);
                }
                return false;
            }
        });

        esite2Edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showSiteDialog(esite2Edit);
                }
                return false;
            }
        });

        esite3Edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showSiteDialog(esite3Edit);
                }
                return false;
            }
        });

        // A click on the vehicle field opens the vehicle search dialog instead of plain typing;
        // see the vehicleNoEdit branch of onClick.
        vehicleNoEdit.setOnClickListener(this);

        // In PDA scan mode the manual code entry bar on the loading page is shown, and the stock
        // tab below is not added at all.
        if (scanMode == ScanSource.PDA扫描) {
            mainLayout = (RelativeLayout) Cargo.findViewById(R.id.rlayMain);
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (scanMode != ScanSource.PDA扫描) {
            views.add(locationCargoView);
            contentPager.addTabWithCorner("库存记录", locationCargoView, false);
        }
        // The vehicle page is always added last; the save check relies on this when it jumps to
        // getItemCount() - 1 to reach the vehicle number field.
        views.add(Cargo);
        views.add(vehicleDetails);
        contentPager.addTabWithCorner("配载清单", Cargo, true);
        contentPager.addTabWithCorner("车辆信息", vehicleDetails, false);


        // The start site defaults to the current user's site and can be changed through a picker
        // only for the company id checked just below.
        startSiteLabel.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        destinationEdit.setText("");

        if (AppSettings.getInstance().companyId.equals("71580")) {
            startSiteLabel.setOnClickListener(this);
        }
        if (AppSettings.getInstance().companyId.equals("70228")) {
            //费用输入为数字键盘
            accFirstEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accArrivedEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accBackEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accDaishouEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accFetchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accOtherEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accYoukaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accUpDownEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            esiteAcc1Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            esiteAcc2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            esiteAcc3Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The bill date field appears only when the user holds permission 2 on this menu tag;
        // otherwise billDateEdit stays empty, and doSave sends an empty bill date.
        if (AppSettings.getInstance().hasAppPermission(tag, 2)) {
            billDateLayout.setVisibility(View.VISIBLE);
            billDateEdit.setOnClickListener(this);
        }
        try {
            // An OperType of "满运宝生成配载" means the screen was opened from an order. The order record
            // must then be in the intent; without it the activity shows a toast and closes.
            operType = getIntent().getStringExtra("OperType");
            if (TextUtils.equals("满运宝生成配载", operType)) {
                orderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");
                if (orderRecord == null) {
                    Toast.makeText(getApplicationContext(), "货源信息异常,请重新打开！", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                fillFromOrderRecord();
            }
            // The platform checkbox is hidden and unchecked first. It is shown again only when
            // isallowmakebill is 2, the enterprise flag is set and no order record is loaded.
            manYunBaoCheck.setChecked(false);
            manYunBaoCheck.setVisibility(View.GONE);

            if (AppSettings.getInstance().argConfig.getIsallowmakebill() == 2) {
                if (ManYunBaoConstValues.getInstance().isEnterprise) {
                    if (orderRecord == null) {
                        manYunBaoCheck.setVisibility(View.VISIBLE);
                    } else {
                        manYunBaoCheck.setChecked(false);
                        manYunBaoCheck.setVisibility(View.GONE);
                    }
                } else {
                    manYunBaoCheck.setChecked(false);
                    manYunBaoCheck.setVisibility(View.GONE);
                }
            } else {
                manYunBaoCheck.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dataType 0 arrives after a stock load, and any other value after a successful save. Adapters
     * are created again on every load, because loadPackageLoads swaps in new list instances that
     * the old adapters would not see.
     */
    @Override
    public void OnRefreshData(int dataType) {
        if (dataType == 0) {
            // In PDA scan mode both adapters are built with showScan false.
            boolean showScan = scanMode == ScanSource.PDA扫描 ? false : true;
            addAdapter = new BillListAdapter(VehiclesToTransportActivity.this, scannedPackages, R.mipmap.menu_add, showScan);
            addAdapter.setListener(this);
            searchResultList.setAdapter(addAdapter);

            deleteAdapter = new PackageLoadAdapter3(VehiclesToTransportActivity.this, postPackages, R.mipmap.delete, showScan);
            deleteAdapter.setListener(this);
            postList.setAdapter(deleteAdapter);

            // refreshCount is reset to 0 by each destination pick. Only the first load after a
            // pick runs loadAllCodes and takes the snapshot of abnormal barcodes that doSave later
            // reports in excmsg.
            refreshCount++;
            if (refreshCount == 1) {
                loadAllCodes();

                abnormalBarcode = getScannedCodesString();
            }
        } else {
            // This is the post-save path. Scan records are cleared first, then the BS edition
            // registers the vehicle and driver when a driver mobile number is present.
            resetScanRecords();

            if (MenuManager.edition == InputMode.BS && !TextUtils.isEmpty(chaufferMobileEdit.getText().toString())) {
                ServiceRequest2 request = new ServiceRequest2("USP_INCLUDE_VEHICLENO_APP_V3");
                request.putParam("vehicleno", vehicleNoEdit.getText().toString());
                request.putParam("mainchauffer", chaufferEdit.getText().toString());
                request.putParam("sjmb", chaufferMobileEdit.getText().toString());
                // The request starts as soon as the task is created. Only a failure is reported,
                // and an empty failure body is shown as an encryption failure message.
                new HttpPostTask(request) {

                    @Override
                    public void onResponse(String data, boolean isSuccess) {
                        if (!isSuccess) {
                            Toast.makeText(VehiclesToTransportActivity.this, TextUtils.isEmpty(data) ? "数据加密失败,请重新操作!" : data, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public boolean validate(ServiceRequest2 request) {
                        if (AppSettings.isEncrypted != 1) {
                            return true;
                        }
                        // Same rule as the save request: up to four encryption attempts; if all
                        // fail the request is not sent.
                        List<EncryptionValue> encryptionValueList = new ArrayList<EncryptionValue>();
                        encryptionValueList.add(new EncryptionValue("sjmb", request.getParam("sjmb"), MaskTypes.mobileNum));
                        int index = 0;
                        boolean encrypted;
                        while (!(encrypted = EncryptedValueHelper.encryptValues(encryptionValueList))) {
                            if (index == 3) {
                                break;
                            }
                            index++;
                        }
                        if (!encrypted) {
                            return false;
                        }
                        for (EncryptionValue encryptionValue : encryptionValueList) {
                            request.putParam(encryptionValue.name, encryptionValue.value);
                        }
                        return true;
                    }
                };
            }

            // Closing the dialog finishes the screen. In order mode it first sets RESULT_OK, so
            // the caller can tell the order was turned into a loading record.
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("保存数据成功");
            dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {

                    if (TextUtils.equals("满运宝生成配载", operType)) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            });
            dialog.show();
        }
    }


    /**
     * Keeps the two derived fee fields in step with the inputs. The arrived fee is the sum of the
     * three station fees. The total is the first fee plus the arrived fee, the back fee and the
     * card amount; other fees, unloading, collection and pickup, are left out. Example: station
     * fees 100, 50 and empty give 150, and with first fee 200, back fee empty and card 10 the
     * total is 360.
     */
    class AmountTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty text counts as "0". Any other non-numeric text makes parseDouble throw,
                // and the empty catch leaves the fields not yet written unchanged.
                double esiteAcc1 = Double.parseDouble(esiteAcc1Edit.getText().toString().equals("") ? "0" : esiteAcc1Edit.getText().toString());
                double esiteAcc2 = Double.parseDouble(esiteAcc2Edit.getText().toString().equals("") ? "0" : esiteAcc2Edit.getText().toString());
                double esiteAcc3 = Double.parseDouble(esiteAcc3Edit.getText().toString().equals("") ? "0" : esiteAcc3Edit.getText().toString());
                // The arrived fee is written before the total is computed, because the total reads
                // accArrivedEdit back rather than reusing the sum.
                accArrivedEdit.setText(freightFormat.format(esiteAcc1 + esiteAcc2 + esiteAcc3));

                // 总运费
                double acctotal = Double.parseDouble(accFirstEdit.getText().toString().equals("") ? "0" : accFirstEdit.getText().toString())
                        + Double.parseDouble(accArrivedEdit.getText().toString().equals("") ? "0" : accArrivedEdit.getText().toString())
                        + Double.parseDouble(accBackEdit.getText().toString().equals("") ? "0" : accBackEdit.getText().toString())
                        + Double.parseDouble(accYoukaEdit.getText().toString().equals("") ? "0" : accYoukaEdit.getText().toString());

                accTotalEdit.setText(freightFormat.format(acctotal));
            } catch (Exception ex) {

            }
        }
    }

    //扫描异常的条码
    private String abnormalBarcode = "";

    /**
     * True while the preview surface exists. startQrScan and the surface callbacks use it to open
     * the camera once per surface.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are reset to null by startQrScan and passed unchanged to the
     * CaptureActivityHandler that initCamera creates.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * vibrate and playBeep are set by startQrScan; playBeep is false when the ringer is not in
     * normal mode.
     */
    private boolean vibrate;
    private boolean playBeep;

    /**
     * The decode handler gets the viewfinder and the handler through these CaptureCallback
     * methods; both stay null until startQrScan and initCamera have run.
     */
    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void drawViewfinder() {
        viewfinder.clearResult();
    }

    /**
     * Rebuilds the visible stock list from allPackages on every edit. Empty text restores every
     * entry; other text keeps what SearchFilter.filterPackageLoads returns. The adapter may still
     * be null before the first load, so it is checked before being notified.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // scannedPackages can still be null here, before loadPackageLoads has created it.
        if (scannedPackages == null) {
            return;
        }
        String keyword = editable.toString();
        scannedPackages.clear();
        if (keyword.equals("")) {
            scannedPackages.addAll(allPackages);
        } else {
            scannedPackages.addAll(SearchFilter.filterPackageLoads(allPackages, keyword));
        }
        BaseAdapter adapter = addAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only RESULT_OK replies to the contact request (requestCode 1004) are handled here. Other
     * request codes, such as 22 used by the scan activity, are left to the superclass call above.
     */
    @Override
    protected void onActivityResult(int requestCodes, int resultCode, Intent data) {
        super.onActivityResult(requestCodes, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCodes == requestCode) {
            //解析返回值中联系人实体信息填充界面对于控件
            ManYunBaoContact contact = (ManYunBaoContact) data.getSerializableExtra("ManYunBaoContact");
            if (contact != null) {
                contactNameEdit.setText(contact.getUserName());
                contactPhoneEdit.setText(contact.getUserAccount());
            }
        }
    }

    /**
     * Dispatches on view identity. Views that were never created, such as filterEdit outside the
     * one company that enables it, are null and match no real click.
     */
    @Override
    public void onClick(View v) {
        // The save checks run in this order: a non-empty loading list, a vehicle number, one
        // accounting membership when that option is on, distinct stations in the F9BS edition,
        // then the unloaded-tickets confirmation in PDA mode.
        if (v == saveButton) {
            if (postPackages == null || postPackages.size() == 0) {
                messageHelper.showError("暂无配载清单记录，无法保存...");
                return;
            }

            if (TextUtils.isEmpty(vehicleNoEdit.getText())) {
                // Jumps to the vehicle page, which is always the last tab, so the user can see the
                // empty field; focus is requested either way.
                if (contentPager.getCurrentItem() != contentPager.getItemCount() - 1) {
                    vehicleNoEdit.requestFocus();
                    contentPager.setCurrentItem(contentPager.getItemCount() - 1);
                }
                messageHelper.showError("请先输入车号在继续此操作...");
                return;
            }

            if (AppSettings.getInstance().argConfig.getIsopenls_f9() == 1) {
                // Counts packages per non-empty membership name. Only the number of distinct names
                // matters: names A, A, B give two keys and the save is refused. Packages with an
                // empty name are ignored.
                Map<String, Integer> temp = new HashMap<>();
                for (Package_load load : postPackages) {
                    if (!TextUtils.isEmpty(load.getLsname())) {
                        int count = 1;
                        if (temp.get(load.getLsname()) != null) {
                            count = temp.get(load.getLsname()) + 1;
                        }
                        temp.put(load.getLsname(), count);
                    }
                }
                if (temp.size() > 1) {
                    messageHelper.showError("已启动记账隶属，隶属不一致的货物不允许一起配载...");
                    return;
                }
            }

            // 配载到站不能重复
            if (MenuManager.currentEdition == InputMode.F9BS) {
                // Empty station fields are skipped, so only filled pairs are compared. Example:
                // station 1 "X", station 2 empty and station 3 "X" fails with the 1-and-3 message.
                String esiteStr1 = "";
                if (TextUtils.isEmpty(esite1Edit.getText())) {
                    esiteStr1 = "";
                } else {
                    esiteStr1 = esiteStr1 + esite1Edit.getText().toString();
                }
                String esiteStr2 = "";
                if (TextUtils.isEmpty(esite2Edit.getText())) {
                    esiteStr2 = "";
                } else {
                    esiteStr2 = esiteStr2 + esite2Edit.getText().toString();
                }
                String esiteStr3 = "";
                if (TextUtils.isEmpty(esite3Edit.getText())) {
                    esiteStr3 = "";
                } else {
                    esiteStr3 = esiteStr3 + esite3Edit.getText().toString();
                }
                if (!TextUtils.isEmpty(esiteStr1) && !TextUtils.isEmpty(esiteStr2)) {
                    if (esiteStr1.equals(esiteStr2)) {
                        messageHelper.showError("到站1和到站2不能一样...");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(esiteStr1) && !TextUtils.isEmpty(esiteStr3)) {
                    if (esiteStr1.equals(esiteStr3)) {
                        messageHelper.showError("到站1和到站3不能一样...");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(esiteStr2) && !TextUtils.isEmpty(esiteStr3)) {
                    if (esiteStr2.equals(esiteStr3)) {
                        messageHelper.showError("到站2和到站3不能一样...");
                        return;
                    }
                }
            }

            // Only PDA mode asks the base class for units that were not fully loaded; otherwise
            // the string is cleared, so a value left over from an earlier save is not reported
            // again.
            if (scanMode == ScanSource.PDA扫描) {
                unloadedTicketStr = getUnloadedUnits().trim();
            } else {
                unloadedTicketStr = "";
            }

            // If some tickets are not loaded, the save waits for confirmation in a dialog; with
            // none, doSave runs at once.
            if (!unloadedTicketStr.equals("")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("未装车的票:" + unloadedTicketStr + "\n是否继续保存?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        // The abnormal barcodes are appended here. Because unloadedTicketStr is
                        // then non-empty, doSave does not append them to excmsg a second time.
                        unloadedTicketStr += "   扫描异常的条码：" + abnormalBarcode;
                        doSave();
                    }
                });
                dialog.show();
            } else {
                doSave();
            }
        } else if (v == destinationEdit) {

            // The dialog is normally built in initViews; this builds it only if it is missing.
            if (destinationDialog == null) {
                showDestinationDialog();
            }
            if (!destinationDialog.isShowing()) {
                destinationDialog.show();
            }

        } else if (v == vehicleNoEdit) {

            // The vehicle dialog opens only outside order mode, where the vehicle data comes from
            // the order. A typed String fills just the number; a picked Vehicles record also fills
            // driver, mobile and gcno.
            if (orderRecord == null) {
                VehicleSearchDialog dialog = new VehicleSearchDialog(this);
                //发车显示
                dialog.filterByVehicleType("大车");
                dialog.setSearchText(vehicleNoEdit.getText().toString());
                dialog.setSaveMode(true);
                dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                    @Override
                    public void OnClick(Object object) {
                        if (object instanceof String) {
                            String vehicleNo = object.toString();
                            vehicleNoEdit.setText(vehicleNo);
                        } else if (object instanceof Vehicles) {
                            Vehicles vehicles = (Vehicles) object;
                            String vehicleNo = vehicles.getVehicleno();
                            String mainChaufferName = vehicles.getchauffer();
                            String sjmb = vehicles.getSjmb();
                            String gcno = vehicles.getGcno();
                            vehicleNoEdit.setText(vehicleNo);
                            chaufferEdit.setText(mainChaufferName);
                            chaufferMobileEdit.setText(sjmb);
                            gcnoEdit.setText(gcno);
                        }
                    }
                });
                dialog.show();
            }

        } else if (v == okButton) {
            // Manual entry sends the typed code through the base class's scanUnitLoad with the
            // manual load labels, just as a tapped loading-list row does.
            scanUnitLoad(contentEdit.getText().toString(), "手工上车", "装车件数", "确认上车");
        } else if (v == allLayout) {
            // The bulk move direction follows the open tab: from stock to the loading list on the
            // stock tab, and back to stock on any other tab.
            if (contentPager.getCurrentName().equals("库存记录")) {
                showMoveConfirm(scannedPackages, allPackages, postPackages, true, "是否将所有库存记录添加到配载清单中去?");
            } else {
                showMoveConfirm(scannedPackages, allPackages, postPackages, false, "是否将所有配载清单记录移除回库存记录中去?");
            }
        } else if (v == locationButton) {
            queryVehicleLocation();
        } else if (v == startSiteLabel) {
            if (AppSettings.getInstance().companyId.equals("71580")) {
                SearchSingleDialog<String> dataAdapter = new SearchSingleDialog<String>(this);
                // The start site choices are the toString of each configured Site; custom input is
                // allowed, so the label can hold a name not on the list.
                String[] items = new String[AppSettings.getInstance().getSites().size()];
                for (int i = 0, j = AppSettings.getInstance().getSites().size(); i < j; i++) {
                    items[i] = ((Site) AppSettings.getInstance().getSites().get(i)).toString();
                }
                dataAdapter.setTitle("请选择启运地");
                dataAdapter.setItemsArray(items);
                dataAdapter.setAllowCustomInput(true);
                dataAdapter.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object o) {
                        startSiteLabel.setText(o.toString());
                    }
                });
                dataAdapter.show();
            }
        } else if (v == driverChoiceButton) {
            SearchSingleDialog<String> dataAdapter = new SearchSingleDialog<String>(this);
            dataAdapter.setTitle("选择配载员");
            // The staff list comes from the configuration for this company id and from
            // PrintUtils.getUsernameList for everyone else.
            if (AppSettings.getInstance().companyId.equals("70652")) {
                dataAdapter.setItems(AppSettings.getInstance().argConfig.getArrayYewuyuans());
            } else {
                dataAdapter.setItems(PrintUtils.getUsernameList());
            }
            dataAdapter.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object o) {
                    personEdit.setText(o.toString());
                }
            });
            dataAdapter.show();
        } else if (v == filterEdit) {
            // Collects the distinct non-empty destination stations of the rows now shown in the
            // stock list; the map's keys remove duplicates.
            Map<String, String> map = new HashMap<String, String>();//防重复
            for (Package_load pack : scannedPackages) {
                map.put(pack.getEsite(), pack.getEsite());
            }
            ArrayList<String> allSites = new ArrayList<String>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    allSites.add(entry.getKey());
                }
            }

            ArrayList<Object> temp = new ArrayList<Object>(excludedSites);

            SearchMultipleDialog2 dialog = new SearchMultipleDialog2(this);
            dialog.setShowSelectAll(true);
            dialog.setAllChecked(true);
            // The stations in excludedSites come up ticked. Confirming replaces excludedSites with
            // the new selection and shows it joined with commas; onLoadRequested then refuses to
            // add stock rows bound for those stations.
            dialog.setItemsWithChecked(allSites.toArray(new String[0]), temp);

            dialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
                @Override
                public void OnClick(ArrayList<Object> objects) {
                    excludedSites.clear();
                    String selected = "";
                    for (Object object : objects) {
                        excludedSites.add(object.toString());
                        selected += object.toString() + ",";
                    }

                    if (selected.length() > 0) {
                        selected = selected.substring(0, selected.length() - 1);
                    }
                    filterEdit.setText(selected);
                }
            });
            dialog.show();
        } else if (v == billDateEdit) {
            // Each date picker keeps the chosen day formatted as yyyy-MM-dd and adds the current
            // time of day. The " HH:mm:ss" pattern carries its own leading space, so the result
            // reads "yyyy-MM-dd HH:mm:ss".
            DateSelectDialog dialog = new DateSelectDialog(this);
            dialog.show();
            dialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void OnSelectDate(Date date) {
                    //获取当前时间并拼接
                    Date currentDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf1 = new SimpleDateFormat(" HH:mm:ss");
                    String currentTime = sdf1.format(currentDate);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = sdf.format(date);
                    billDateEdit.setText(strDate + currentTime);
                }
            });
        } else if (v == arriveDateLabel) {//到达日期
            DateSelectDialog dialog = new DateSelectDialog(this);
            dialog.show();
            dialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void OnSelectDate(Date date) {
                    //获取当前时间并拼接
                    Date currentDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf1 = new SimpleDateFormat(" HH:mm:ss");
                    String currentTime = sdf1.format(currentDate);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = sdf.format(date);
                    arriveDateLabel.setText(strDate + currentTime);
                }
            });
        } else if (v == carInfoLabel) {//车长车型控件
            // Car type, contact and deal mode can be changed only outside order mode, where
            // fillFromOrderRecord has filled them in.
            if (orderRecord == null) {
                showCarLengthAndCarXingHaoDialog();
            }
        } else if (v == contactImage) {//查询联系人
            if (orderRecord == null) {
                goToLXRActivity();
            }
        } else if (v == dealModeLabel) {
            if (orderRecord == null) {
                SearchDialog<String> dataAdapter = new SearchDialog<String>(this);
                dataAdapter.setEditVisibity(View.GONE);
                // Deal mode is picked from two fixed options, phone bargaining and fixed price;
                // the text is sent later in the platform order's dealModelStr.
                dataAdapter.BindData(new String[]{"电话议价", "一口价"});
                dataAdapter.setTitle("成交模式选择");
                dataAdapter.setOnClickListener(new SearchDialog.OnClickListener() {
                    @Override
                    public void OnClick(Object object) {
                        dealModeLabel.setText(object.toString());
                    }
                });
                dataAdapter.show();
            }
        } else if (v == sortLabel) {
            // Sorting works in place on scannedPackages and notifies addAdapter, so a later
            // keyword search rebuilds the list in allPackages order.
            ListSortUtils.showSortDialog(this, scannedPackages, addAdapter);
        } else if (v == cancelImage) {
            AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
            if (this.captureHandler != null) {
                this.captureHandler.quit();
                this.captureHandler = null;
            }
            CameraManager.getInstance().closeDriver();
            boxLayout.removeView(scanDialogView);
            // 设置esiteLl的宽高
            RelativeLayout.LayoutParams esiteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            esiteParams.setMargins(0, 0, 0, 0);
            qrContainer.setLayoutParams(esiteParams);
        } else if (v == unloadTimeEdit) {
            DateSelectDialog dialog = new DateSelectDialog(this);
            dialog.show();
            dialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void OnSelectDate(Date date) {
                    //获取当前时间并拼接
                    Date currentDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf1 = new SimpleDateFormat(" HH:mm:ss");
                    String currentTime = sdf1.format(currentDate);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = sdf.format(date);
                    unloadTimeEdit.setText(strDate + currentTime);
                }
            });
        }
    }


    /**
     * Request code used for the contact list and matched in onActivityResult.
     */
    private int requestCode = 1004;

    private String unloadedTicketStr = "";//未装车的票号

    /**
     * Counts stock refreshes since the last destination pick; OnRefreshData acts only when it
     * reaches 1.
     */
    private int refreshCount = 0;

    private String operType = "";

    /**
     * Filled by loadTruckOptions and handed to the car window the first time it is built.
     */
    private List<String> truckTypes = new ArrayList<String>();

    private List<String> truckLengths = new ArrayList<String>();

    private SelectCarWindow2 carWindow;

    /**
     * Fetches the car length and type choices once, from initViews. The payload's dtData is itself
     * a JSON string and is parsed a second time. A missing array counts as empty, and failures
     * leave both lists as they were.
     */
    private void loadTruckOptions() {
        ManYunBaoUtile.getCrarLengtheAndCarType(new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json, int flag) {
                try {
                    JSONObject obj = JSON.parseObject(json);
                    if (obj.containsKey("dtData")) {
                        JSONObject d = JSON.parseObject(obj.getString("dtData"));
                        List<String> temp = JSON.parseArray(d.getString("truckType"), String.class);
                        if (temp == null) {
                            temp = new ArrayList<String>();
                        }
                        truckTypes.addAll(temp);
                        temp = JSON.parseArray(d.getString("truckLength"), String.class);
                        if (temp == null) {
                            temp = new ArrayList<String>();
                        }
                        truckLengths.addAll(temp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }

    /**
     * Builds the beep player once, and only when playBeep is set. The sound is prepared at a tenth
     * of full volume. An IOException leaves mediaPlayer null, so beepAndVibrate then only
     * vibrates.
     */
    private void initBeepPlayer() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private ViewfinderView viewfinder;

    private void beepAndVibrate() {
        // The sound plays only if the player was prepared; the completion listener rewinds it so
        // the next decode can play it again.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms per successful decode while vibrate is set.
            vibrator.vibrate(200L);
        }
    }

    /**
     * 满运宝代开执行
     */
    private OrderRecord orderRecord;
    /**
     * Hidden unless the platform order feature is allowed (see the end of DataToUI). When ticked,
     * doSave requires full address, contact, fee and car details and uploads a platform order
     * after the save succeeds.
     */
    private CheckBox manYunBaoCheck;

    private View manYunBaoView;

    /**
     * The car label shows length and type on two lines; the values actually sent are carLength and
     * carModel.
     */
    private TextView carInfoLabel;//车长车型标签
    private TextView arriveDateLabel;//到达日期标签


    private LinearLayout unloadTimeLayout;
    private EditText unloadTimeEdit;

    private ImageView contactImage;//联系人头像
    private EditText contactNameEdit;//联系人名称
    private EditText contactPhoneEdit;//联系人手机号

    private EditText depositEdit;//定金

    private EditText chaufferEdit; //司机

    private TextView dealModeLabel;//成交模式

    private EditText chaufferMobileEdit;  //电话号码

    private AutoCompleteTextView startSiteEdit; //始发站点

    private TextView startAreaLabel;  //始发地标签

    private AutoCompleteTextView endSiteEdit; //目的站点

    private TextView endAreaLabel;  //目的地地标签

    private TextView startCityButton;//启始地地区

    private TextView endCityButton;//目的站地区

    /**
     * When ticked, pushDeliveryMessage sends a work command for the new vehicle flag after a
     * successful save.
     */
    private CheckBox chaufferCheck; //是否推送上门消息

    /**
     * Opens the sort dialog for the stock list; it is bound to the stock page in DataToUI.
     */
    private TextView sortLabel;

    //扫描的界面
    private View scanDialogView;
    /**
     * Container that receives the inline scan overlay; startQrScan adds it and the cancel button
     * removes it.
     */
    private LinearLayout boxLayout;

    /**
     * Its top margin is set by startQrScan to make room for the overlay and reset by the cancel
     * button.
     */
    private LinearLayout qrContainer;

    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    /**
     * Close button of the scan overlay, handled in onClick.
     */
    private ImageView cancelImage;

    /**
     * Copies the order into the form and locks the fields the order owns. The watchers from
     * DataToUI are already attached, so setting the fees here also recomputes the arrived fee and
     * the total.
     */
    private void fillFromOrderRecord() {
        //车辆信息
        vehicleNoEdit.setText(orderRecord.getVehicleno());
        chaufferEdit.setText(orderRecord.getChauffer());
        chaufferMobileEdit.setText(orderRecord.getChauffermb());
        accFirstEdit.setText(orderRecord.getAccfirst());
        // The order's arrived fee goes into station 1's fee field rather than the arrived field,
        // so AmountTextWatcher derives the arrived fee and the total from it.
        esiteAcc1Edit.setText(orderRecord.getAccarrived());
        accBackEdit.setText(orderRecord.getAccback());
        accYoukaEdit.setText(orderRecord.getAccyouka());
        startSiteEdit.setText(orderRecord.getFromaddress());//始发地
        // The area labels join province, city, county and town with single spaces.
        startAreaLabel.setText(orderRecord.getFcssheng()
                + " " + orderRecord.getFcscity()
                + " " + orderRecord.getFcsarea()
                + " " + orderRecord.getFcstown());
        endSiteEdit.setText(orderRecord.getToaddress()); //目的站点
        endAreaLabel.setText(orderRecord.getFcsheng()
                + " " + orderRecord.getFccity()
                + " " + orderRecord.getFcarea()
                + " " + orderRecord.getFctown());//目的地区域
        //车辆信息
        carInfoLabel.setText(orderRecord.getTruckLength() + " " + orderRecord.getTruckType());
        //联系人信息
        contactNameEdit.setText(orderRecord.getContactman());
        contactPhoneEdit.setText(orderRecord.getContactmb());
        //定金
        depositEdit.setText(orderRecord.getDeposit());
        //运输时效
        arriveDateLabel.setText(orderRecord.getUnloadTime());
        //成交模式
        dealModeLabel.setText(orderRecord.getDealModelStr());
        // receiveDate is tomorrow, formatted yyyy-MM-dd. It becomes the order's unload time when
        // that is non-empty and DateUtils2.isWithinDateRange(tomorrow, unloadTime) returns false.
        Date date = new Date();
        //当前时间加一天
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        date = calendar.getTime();
        String nextDate = DateUtils2.formatDate(date, "yyyy-MM-dd");
        String receiveDate = nextDate;
        if (!TextUtils.isEmpty(orderRecord.getUnloadTime())
                && !DateUtils2.isWithinDateRange(nextDate, orderRecord.getUnloadTime())) {
            receiveDate = orderRecord.getUnloadTime();
        }
        arriveDateLabel.setText(receiveDate);

        // The vehicle number and fee fields stay editable; driver, addresses, deposit, deal mode
        // and contact come from the order and are locked.
        chaufferEdit.setEnabled(false);
        chaufferMobileEdit.setEnabled(false);
        startSiteEdit.setEnabled(false);
        startAreaLabel.setEnabled(false);
        endSiteEdit.setEnabled(false);
        endAreaLabel.setEnabled(false);
        depositEdit.setEnabled(false);
        dealModeLabel.setEnabled(false);
        contactNameEdit.setEnabled(false);
        contactPhoneEdit.setEnabled(false);
        manYunBaoView.setVisibility(View.VISIBLE);//控件展示
    }


    @Override
    protected void onMenuAction(String action) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Scan and scan-to-load use the inline overlay only in PDA mode with scanlongtime "1";
        // otherwise they open a separate activity, with request code 22 for the scan result.
        switch (item.getItemId()) {
            case R.id.action_Scan:
                if (scanMode == ScanSource.PDA扫描 && AppSettings.getInstance().argConfig.getScanlongtime().equals("1")) {
                    startQrScan();
                    return true;
                }
                Intent intent = new Intent(VehiclesToTransportActivity.this, QR_ScanActivityCapture.class);
                startActivityForResult(intent, 22);
                return true;

            case R.id.action_ScantoPz:
                if (scanMode == ScanSource.PDA扫描 && AppSettings.getInstance().argConfig.getScanlongtime().equals("1")) {
                    startQrScan();
                    break;
                }
                Intent intent2 = new Intent(this, PZScanActivity.class);
                startActivity(intent2);
                break;

            case R.id.action_control: {
                String[] function;
                int[] imageIds;
                // The extra "装车扫描" entry appears only in PDA mode for this company id; the
                // fallback listener opens PZScanActivity for it.
                if (scanMode == ScanSource.PDA扫描 && AppSettings.getInstance().companyId.equals("54450")) {
                    function = new String[]{"发车记录", "装车扫描"};
                    imageIds = new int[]{0, R.mipmap.icon_ope_other_zcsm};
                } else {
                    function = new String[]{"发车记录"};
                    imageIds = new int[]{0};
                }

                ControlDialog controlDialog = new ControlDialog(this);
                controlDialog.setFunctionsWithIcons(function, imageIds);
                controlDialog.setFallbackListener(new ControlDialog.FallbackListener() {
                    @Override
                    public void onFallback(String title, Class activityClass) {
                        if (title.equals("装车扫描")) {
                            Intent intent = new Intent(VehiclesToTransportActivity.this, PZScanActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                controlDialog.show();
                return true;
            }

            case R.id.action_refresh:
                // A refresh needs a destination. loadPackageLoads reads the destination from
                // destinationEdit itself, so the empty arguments do not narrow the query.
                if (destinationEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT).show();
                } else {
                    contentPager.setCornerText(postListTabName, "" + postPackages.size());
                    loadPackageLoads("", "", "", "");
                }
                break;

            case R.id.action_save:
                // Saving from the menu runs through the same checks as the save button.
                onClick(saveButton);
                break;
            default:
                break;
        }
        // Cases that return true skip this call; those that break fall through to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The decode handler and the camera are released whenever the screen leaves the
        // foreground; the surface callbacks open the camera again on return.
        super.onPause();
        // The decode handler and the camera are released whenever the screen leaves the
        // foreground; the surface callbacks open the camera again on return.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    /**
     * Non-null only while a preview runs. initCamera creates it; onPause and the cancel button
     * quit it and clear it.
     */
    private CaptureActivityHandler captureHandler;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.debug("QRDIALOG", "surfaceChanged");
        // Either surface callback may run first; the hasSurface guard makes sure initCamera runs
        // only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG", "surfaceCreated: ");
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surface, or a later startQrScan, open the camera again.
        hasSurface = false;
        AppLog.debug("QRDIALOG", "surfaceDestroyed");
    }

    private SearchMultipleDialog2 destinationDialog = null;


    /**
     * Builds the destination picker over every site name from PrintUtils.getAllBsiteNames.
     * Confirming a selection starts a fresh stock load.
     */
    private void showDestinationDialog() {
        destinationDialog = new SearchMultipleDialog2(VehiclesToTransportActivity.this);
        destinationDialog.setTitle("请选择目的地");
        destinationDialog.setData(PrintUtils.getAllBsiteNames());
        destinationDialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> objects) {
                scannedPackages.clear();
                String selected = "";
                // Choosing "全部" (all) collapses the selection to that single entry, whatever else
                // is ticked. Otherwise the picks are joined with commas: A and B give "A,B".
                if (objects.contains("全部")) {
                    selected += "全部" + ",";
                } else {
                    for (Object object : objects) {
                        selected += object.toString() + ",";
                    }
                }

                if (selected.length() > 0) {
                    selected = selected.substring(0, selected.length() - 1);
                }
                destinationEdit.setText(selected);
                if (TextUtils.isEmpty(selected)) {
                    Toast.makeText(VehiclesToTransportActivity.this, "请先选择目的地再执行此操作...", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // All three lists are cleared and refreshCount is reset, so a new destination
                    // starts with an empty loading list and the first refresh takes the barcode
                    // snapshot again.
                    allPackages.clear();
                    postPackages.clear();
                    scannedPackages.clear();
                    refreshCount = 0;
                    loadPackageLoads("", "", "", selected);
                }
            }
        });
    }

    /**
     * Turns the loading list and the form into one save request. Each per-package field becomes a
     * string of values that each end in "@", kept in the same package order, so the nth value of
     * every string belongs to the same package. Example: units U1 and U2 give unitstr "U1@U2@".
     * After a successful save, notifications and any order linking or upload follow.
     */
    private void doSave() {
        String contactName = contactNameEdit.getText().toString();
        String contactPhone = contactPhoneEdit.getText().toString();
        String depositValue = depositEdit.getText().toString();
        String dealModelStr = dealModeLabel.getText().toString();
        String fromaddress = startSiteEdit.getText().toString();
        String toaddress = endSiteEdit.getText().toString();
        ArrayList<String> listRegion;
        float esiteAcc1, esiteAcc2, esiteAcc3;

        String product = "";
        String unitstr = "", qtystr = "", bsitestr = "", esitestr = "", middlesitestr = "", scantimestr;
        scantimestr = "";
        double weight = 0, volumn = 0;
        String weights, volumns, barcodestr = "";
        weights = "";
        volumns = "";
        // getManualUnits lists the units that were entered by hand; they get " 手工" after their
        // scan time in scantimestr.
        listRegion = getManualUnits();

        ArrayList listQty = getScannedBarcodes();
        for (int i = 0; i < postPackages.size(); i++) {
            Package_load pack = postPackages.get(i);

            // The product name of the first package stands for the whole load in the platform
            // order.
            if (i == 0) {
                product = pack.getProduct();
            }
            unitstr += pack.getUnit() + "@";
            qtystr += pack.getLoadqty() + "@";
            bsitestr += pack.getBsite() + "@";
            esitestr += pack.getEsite() + "@";
            middlesitestr += pack.getMiddlesite() + "@";
            // Each manual unit is removed once it has been matched, so only one package entry per
            // manual record gets the manual mark.
            if (listRegion.contains(pack.getUnit())) {
                scantimestr += pack.getScantime() + " 手工" + "@";
                listRegion.remove(pack.getUnit());
            } else {
                scantimestr += pack.getScantime() + "@";
            }

            int remainQty = 0;
            float packWeight = 0f, packVolume = 0f, sfWeight = 0f, sfVolume = 0f;

            // Empty numbers count as 0. A zero or empty sfweight or sfvolumn falls back to the
            // package's plain weight or volume. A NumberFormatException keeps whatever was parsed
            // before it.
            try {
                if (!TextUtils.isEmpty(pack.getQty())) {
                    int qty = Integer.parseInt(pack.getQty());
                }
                remainQty = pack.getRemainqty();
                packWeight = TextUtils.isEmpty(pack.getWeight()) ? 0 : Float.parseFloat(pack.getWeight());
                packVolume = TextUtils.isEmpty(pack.getVolumn()) ? 0 : Float.parseFloat(pack.getVolumn());

                sfWeight = TextUtils.isEmpty(pack.getSfweight()) ? 0 : Float.parseFloat(pack.getSfweight());
                sfVolume = TextUtils.isEmpty(pack.getSfvolumn()) ? 0 : Float.parseFloat(pack.getSfvolumn());

                if (sfWeight == 0) {
                    sfWeight = packWeight;
                }

                if (sfVolume == 0) {
                    sfVolume = packVolume;
                }
            } catch (NumberFormatException nx) {

            }
            // The loaded share of the remaining quantity scales the weight and volume, unless the
            // package carries its own load weight or volume. Example: 3 loaded of 10 remaining
            // with sfweight 500 gives 0.3 × 500 = 150.
            float ratio = ((float) pack.getLoadqty()) / ((float) remainQty);

            packWeight = pack.getLoadweight() > 0 ? pack.getLoadweight() : ratio * sfWeight;
            packVolume = pack.getLoadvolumn() > 0 ? pack.getLoadvolumn() : ratio * sfVolume;

            weight += packWeight;
            volumn += packVolume;
            // The per-package values are formatted with weightFormat and volumeFormat, while the
            // running totals keep full precision for the platform order.
            weights += weightFormat.format(packWeight) + "@";
            volumns += volumeFormat.format(packVolume) + "@";

            // buildBarCodeSuffix builds each package's barcode part from the scanned barcode list;
            // barcodestr is sent only in PDA batch mode.
            barcodestr += buildBarCodeSuffix(pack.getUnit(), listQty) + "@";
        }
        esiteAcc1 = 0;
        esiteAcc2 = 0;
        esiteAcc3 = 0;
        String esiteStr1 = "";
        if (TextUtils.isEmpty(esite1Edit.getText())) {
            esiteStr1 = "";
        } else {
            esiteStr1 = esiteStr1 + esite1Edit.getText().toString();
        }
        String esiteStr2 = "";
        if (TextUtils.isEmpty(esite2Edit.getText())) {
            esiteStr2 = "";
        } else {
            esiteStr2 = esiteStr2 + esite2Edit.getText().toString();
        }
        String esiteStr3 = "";
        if (TextUtils.isEmpty(esite3Edit.getText())) {
            esiteStr3 = "";
        } else {
            esiteStr3 = esiteStr3 + esite3Edit.getText().toString();
        }

        // The station, first and back fees are parsed as floats. A non-numeric entry stops the
        // save with a fee format error before anything is sent.
        float accFirst = 0;
        float accBack = 0;
        try {
        if (TextUtils.isEmpty(esiteAcc1Edit.getText())) {
            esiteAcc1 = 0;
        } else {
            esiteAcc1 = Float.parseFloat(esiteAcc1Edit.getText().toString());
        }
        if (TextUtils.isEmpty(esiteAcc2Edit.getText())) {
            esiteAcc2 = 0;
        } else {
            esiteAcc2 = Float.parseFloat(esiteAcc2Edit.getText().toString());
        }
        if (TextUtils.isEmpty(esiteAcc3Edit.getText())) {
            esiteAcc3 = 0;
        } else {
            esiteAcc3 = Float.parseFloat(esiteAcc3Edit.getText().toString());
        }

        if (TextUtils.isEmpty(accFirstEdit.getText())) {
            accFirst = 0;
        } else {
            accFirst = Float.parseFloat(accFirstEdit.getText().toString());
        }
        if (TextUtils.isEmpty(accBackEdit.getText())) {
            accBack = 0;
        } else {
            accBack = Float.parseFloat(accBackEdit.getText().toString());
        }
        } catch (NumberFormatException nx) {
            messageHelper.showError("运费格式不正确,请重新输入");
            return;
        }
        String billdate = "";
        if (TextUtils.isEmpty(billDateEdit.getText().toString())) {
            billdate = "";
        } else {
            billdate = billDateEdit.getText().toString();
        }
        // Empty total and arrived fees are sent as "0"; otherwise the text shown, as formatted by
        // AmountTextWatcher, is sent.
        String acctotal = "";
        if (TextUtils.isEmpty(accTotalEdit.getText())) {
            acctotal = "0";
        } else {
            acctotal = accTotalEdit.getText().toString();
        }
        String accArriveds = "";
        if (TextUtils.isEmpty(accArrivedEdit.getText())) {
            accArriveds = "0";
        } else {
            accArriveds = accArrivedEdit.getText().toString();
        }
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_FCD_HT_APP_V3_2");
        request.putParam("bsite", startSiteLabel.getText().toString());
        request.putParam("vehicleno", vehicleNoEdit.getText().toString());
        request.putParam("chauffer", chaufferEdit.getText().toString());
        request.putParam("chauffermb", chaufferMobileEdit.getText().toString());
        request.putParam("esite", endSiteLabel.getText().toString());
        // Float fees are sent by string concatenation, so 200 becomes "200.0"; text fees such as
        // accarrived are sent exactly as typed.
        request.putParam("accfirst", "" + accFirst);
        request.putParam("accarrived", accArriveds);
        request.putParam("accback", "" + accBack);
        request.putParam("accdaishou", TextUtils.isEmpty(accDaishouEdit.getText()) ? "0" : accDaishouEdit.getText().toString());
        request.putParam("acctotal", acctotal);
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("madeby", personEdit.getText().toString());
        request.putParam("accupdown", TextUtils.isEmpty(accUpDownEdit.getText()) ? "0" : accUpDownEdit.getText().toString());
        request.putParam("accfetch", TextUtils.isEmpty(accFetchEdit.getText()) ? "0" : accFetchEdit.getText().toString());
        request.putParam("accqita", TextUtils.isEmpty(accOtherEdit.getText()) ? "0" : accOtherEdit.getText().toString());

        request.putParam("unitstr", unitstr);
        request.putParam("qtystr", qtystr);
        request.putParam("billdate", billdate);
        request.putParam("bsitestr", bsitestr);
        request.putParam("esitestr", esitestr);
        request.putParam("middlesitestr", middlesitestr);
        // Each station and its fee are sent as one "@"-terminated entry even when empty: an empty
        // station 2 with fee 0 gives "@" and "0.0@".
        request.putParam("esite1str", esiteStr1 + "@");
        request.putParam("df1str", esiteAcc1 + "@");
        request.putParam("esite2str", esiteStr2 + "@");
        request.putParam("df2str", esiteAcc2 + "@");
        request.putParam("esite3str", esiteStr3 + "@");
        request.putParam("df3str", esiteAcc3 + "@");
        request.putParam("vehicletype", "");
        request.putParam("repremark", remarksEdit.getText().toString());
        //请求参数加优惠卡金额
        request.putParam("accyouka", TextUtils.isEmpty(accYoukaEdit.getText()) ? "0" : accYoukaEdit.getText().toString());
        request.putParam("accyoukano", !TextUtils.isEmpty(accYoukanoEdit.getText()) ? accYoukanoEdit.getText().toString() : "0");
        request.putParam("billno", billNoEdit.getText().toString().equals("") ? "" : billNoEdit.getText().toString());


        request.putParam("scantimestr", scantimestr);
        request.putParam("sfweightstr", weights);
        request.putParam("sfvolumnstr", volumns);
        // unloadTime is sent only in the BS edition, matching where its row is shown, and gcno
        // only when filled in.
        if (MenuManager.edition == InputMode.BS) {
            request.putParam("unloadTime", unloadTimeEdit.getText().toString());
        }
        String gcno = gcnoEdit.getText().toString();
        if (!TextUtils.isEmpty(gcno)) {
            request.putParam("gcno", gcno);
        }

        if (scanMode == ScanSource.PDA扫描) {
            request.putParam("ispdamode", "1");
            // The abnormal barcodes are added on a new line only when there are some and no
            // unloaded tickets. When tickets exist, the confirmation dialog has already put the
            // barcodes into unloadedTicketStr.
            request.putParam("excmsg", unloadedTicketStr + (TextUtils.isEmpty(abnormalBarcode) || !TextUtils.isEmpty(unloadedTicketStr) ? "" : "\r\n扫描异常的条码：" + abnormalBarcode));
            if (AppSettings.batchMode) {
                request.putParam("barcodestr", barcodestr);
            }
        }
        // A station fee without a station name stops the save. These checks run after the request
        // is built but before it is sent, so returning just drops the request.
        if (TextUtils.isEmpty(esiteStr1)) {
            if (esiteAcc1 > 0) {
                messageHelper.showError("配载到站1为空,请输入");
                return;
            }
        }
        if (TextUtils.isEmpty(esiteStr2)) {
            if (esiteAcc2 > 0) {
                messageHelper.showError("配载到站2为空,请输入");
                return;
            }
        }
        if (TextUtils.isEmpty(esiteStr3)) {
            if (esiteAcc3 > 0) {
                messageHelper.showError("配载到站3为空,请输入");
                return;
            }
        }
        address fromaddress2 = null;
        address toaddress2 = null;
        if (orderRecord != null) {
            request.putParam("hyinonevehicleflag", orderRecord.getInonevehicleflag());
            request.putParam("hyinonevehicleflag", "");
        } else {
            // With the platform box ticked, the save needs both address entities from the city
            // pickers, a contact name and phone, some fee, car length and type, and an arrival
            // date.
            if (manYunBaoCheck.isChecked()) {
                if (startSiteEdit.getTag() != null) {
                    fromaddress2 = (address) startSiteEdit.getTag();
                } else {
                    fromaddress2 = null;
                }
                if (fromaddress2 == null) {
                    messageHelper.showError("请选择出发地");
                    return;
                }
                if (endSiteEdit.getTag() != null) {
                    toaddress2 = (address) endSiteEdit.getTag();
                }
                if (toaddress2 == null) {
                    messageHelper.showError("请选择目的地");
                    return;
                }

                if (TextUtils.isEmpty(contactName)) {
                    messageHelper.showError("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(contactPhone)) {
                    messageHelper.showError("请输入联系电话");
                    return;
                }
                // accFirst, accArriveds and accBack are the first, arrived and back fees, and at least one
                // must be non-zero.
                if (accFirst <= 0 && NumberUtils.isZeroOrEmpty(accArriveds) && accBack <= 0) {
                    messageHelper.showError("请输入运费");
                    return;
                }

                // A first fee alone, with no arrived or back fee, is refused as full prepayment.
                // Example: first 500, arrived 0, back 0 is refused; first 500 with back 100
                // passes.
                if (accFirst > 0 && NumberUtils.isZeroOrEmpty(accArriveds) && accBack <= 0) {
                    messageHelper.showError("满运宝不支持全额现付");
                    return;
                }

                if (TextUtils.isEmpty(carLength)) {
                    messageHelper.showError("请选择车长");
                    return;
                }

                if (TextUtils.isEmpty(carModel)) {
                    messageHelper.showError("请选择车型");
                    return;
                }
                if (TextUtils.isEmpty(arriveDateLabel.getText().toString())) {
                    messageHelper.showError("请选择到达时间");
                    return;
                }

            }
        }
        // 重量换算为吨
        double avolumn = weight / 1000.0;
        // accFirst, accBack, billdate and the others are reassigned above, so they are not effectively
        // final. These copies are what the anonymous task below can capture.
        float finalAccFirst = accFirst;
        // These copies let the anonymous task below capture the values, because the originals are
        // reassigned above.
        String finalAccArrived = accArriveds;
        float finalAccBack = accBack;
        String finalAccTotal = acctotal;
        String finalProduct = product;
        double finalVolume = volumn;
        address finalFromaddress = fromaddress2;
        address finalToaddress = toaddress2;
        String finalBillDate = billdate;
        // Posts the save. beforeRequest shows the progress dialog, and validate encrypts the
        // driver mobile number when encryption is on. onResponse reads num and inonevehicleflag
        // from the first element of the returned array.
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                messageHelper.setMessage("正在保存记录，请稍候...");
                messageHelper.showDialog();
            }

            @Override
            public void onResponse(String data, boolean isSuccess) {
                messageHelper.dismissDialog();
                if (isSuccess) {
                    int num = -1;
                    String vehicleFlag = "";
                    try {
                        JSONArray jsonarr = JSON.parseArray(data);
                        num = ((JSONObject) (jsonarr.get(0))).getInteger("num");
                        vehicleFlag = ((JSONObject) (jsonarr.get(0))).getString("inonevehicleflag");
                    } catch (Exception ex) {
                        num = -1;
                    }
                    // A missing or non-positive num, including any parse failure, means the save
                    // failed, and the raw response is shown as the error.
                    if (num <= 0) {
                        messageHelper.showError(data);
                    } else {
                        //数据保存成功
                        if (MenuManager.edition == InputMode.BS) {
                            // The BS edition sends one pusher call for the whole list of units;
                            // other editions send one notifier per package and ignore failures.
                            String record = "";
                            String vNo = "", sjName = "", sjPhone = "";
                            for (Package_load pack : postPackages) {
                                record += pack.getUnit() + "@";
                            }
                            vNo = vehicleNoEdit.getText().toString();
                            sjName = chaufferEdit.getText().toString();
                            sjPhone = chaufferMobileEdit.getText().toString();
                            new WeixinPusher(VehiclesToTransportActivity.this, "已发车", "配载完成",
                                    record, vehicleFlag, vNo, sjName, sjPhone);
                        } else {
                            //收发货通知
                            try {
                                for (int i = 0; i < postPackages.size(); i++) {
                                    Package_load pack = postPackages.get(i);
                                    new WeixinNotifier(VehiclesToTransportActivity.this, pack.getUnit(), "已发车",
                                            AppSettings.getInstance().argConfig.getWxsendtype(), messageHelper);
                                }
                            } catch (Exception ex) {

                            }
                        }

                        // 发车短信通知
                        try {
                            // The SMS step needs the checkbox. It passes every loaded unit, each
                            // ending in "@", and sendLoadingSms looks up the shippers' mobile
                            // numbers for them.
                            if (sendMessageBox.isChecked()) {
                                String record = "";
                                for (int i = 0; i < postPackages.size(); i++) {
                                    Package_load pack = postPackages.get(i);
                                    record += pack.getUnit() + "@";
                                }
                                sendLoadingSms(record);
                            }
                        } catch (Exception ex) {

                        }

                        // Runs after every successful save; pushDeliveryMessage itself does
                        // nothing unless its checkbox is ticked.
                        pushDeliveryMessage(vehicleFlag);

                        // In order mode with a vehicle flag, the new load is linked to the order,
                        // then synced, and the final sync refreshes the screen. Otherwise the
                        // screen refreshes at once, unless the platform feature is on and its box
                        // is ticked, in which case an order is uploaded first.
                        if (orderRecord != null && !TextUtils.isEmpty(vehicleFlag)) {
                            //关联VehicleFlag
                            linkVehicleAndSync(vehicleFlag, orderRecord.getInonevehicleflag());
                        } else {
                            if (AppSettings.getInstance().argConfig.getIsallowmakebill() != 2) {
                                messageHelper.dismissDialog();
                                //刷新UI
                                messageHelper.refreshData(1);
                            } else {
                                if (manYunBaoCheck.isChecked()) {
                                    final float accFirst = finalAccFirst;
                                    final String accArrived = finalAccArrived;
                                    final float accBack = finalAccBack;
                                    final String accTotal = finalAccTotal;
                                    final String product = finalProduct;
                                    final double volumes = finalVolume;
                                    final address fromAddr = finalFromaddress;
                                    final address toAddr = finalToaddress;
                                    final String contactman = contactName;
                                    final String contactmb = contactPhone;
                                    final String deposit = depositValue;
                                    final String dealModeStr = dealModelStr;
                                    final String billdate = finalBillDate;
                                    // Builds the platform order from the values captured at send
                                    // time and from the form as it is now. Weight goes in tons
                                    // (avolumn, weight / 1000, so 2500 gives 2.5), and volume goes
                                    // as summed.
                                    OrderRecord bean = new OrderRecord();
                                    bean.setVehicleno(vehicleNoEdit.getText().toString());
                                    bean.setInvoiceType("1");
                                    bean.setSaveType("add");
                                    bean.setBsite(startSiteLabel.getText().toString());
                                    bean.setEsite(endSiteLabel.getText().toString());
                                    bean.setAccfirst("" + accFirst);
                                    bean.setAccarrived(accArrived);
                                    bean.setAccback("" + accBack);
                                    bean.setAccdaishou(TextUtils.isEmpty(accDaishouEdit.getText()) ? "0" : accDaishouEdit.getText().toString()); //代收款
                                    bean.setAcctotal(accTotal);
                                    bean.setDeposit(deposit);
                                    bean.setDealModelStr(dealModeStr);
                                    bean.setBilldate(DateUtils2.now());
                                    bean.setCreateby(AppSettings.getInstance().getCurrentUser().getUsername());
                                    bean.setAccyouka(TextUtils.isEmpty(accYoukaEdit.getText()) ? "0" : accYoukaEdit.getText().toString()); //优惠卡金额
                                    bean.setAccyoukano(!TextUtils.isEmpty(accYoukanoEdit.getText()) ? accYoukanoEdit.getText().toString() : "0"); //优惠卡卡号
                                    bean.setContactman(contactman);
                                    bean.setContactmb(contactmb);
                                    bean.setNeedReturnDeposit("1");
                                    bean.setProduct(product);
                                    bean.setWeight("" + avolumn);
                                    bean.setVolumn("" + volumes);
                                    bean.setVehiclexinghao(carModel);
                                    bean.setCommentTagList("");
                                    bean.setTruckLength(carLength);//车长
                                    // The loading time is the bill date when one was entered and
                                    // the current time otherwise; the unloading time is the
                                    // arrival date label.
                                    bean.setFirstLevelLoadTime(TextUtils.isEmpty(billdate) ? DateUtils2.now() : billdate);
                                    bean.setFirstLevelUnloadTime(arriveDateLabel.getText().toString());
                                    //出发地址信息
                                    bean.setZhshengstr(fromAddr.getProvince() + "@");
                                    bean.setZhcitystr(fromAddr.getCity() + "@");
                                    bean.setZhareastr(fromAddr.getCounty() + "@");
                                    bean.setZhtownstr(fromAddr.getTownship() + "@");
                                    bean.setZhaddressstr(fromaddress + "@");
                                    bean.setZhLonstr(fromAddr.getLng() + "@");
                                    bean.setZhLatstr(fromAddr.getLat() + "@");
                                    //到达地址信息
                                    bean.setDfshengstr(toAddr.getProvince() + "@");
                                    bean.setDfcitystr(toAddr.getCity() + "@");
                                    bean.setDfareastr(toAddr.getCounty() + "@");
                                    bean.setDftownstr(toAddr.getTownship() + "@");
                                    bean.setDfaddressstr(toaddress + "@");
                                    bean.setDfLonstr(toAddr.getLng() + "@");
                                    bean.setDfLatstr(toAddr.getLat() + "@");

                                    bean.setAssignDriverTel(chaufferMobileEdit.getText().toString());
                                    bean.setChauffer(chaufferEdit.getText().toString());
                                    // Ties the uploaded order to the loading record through the
                                    // vehicle flag the save response returned.
                                    bean.setInonevehicleflag(vehicleFlag);
                                    bean.setGlType("1");//关联类型

                                    bean.setSelectType("1");
                                    uploadOrderRecord(bean);
                                } else {
                                    messageHelper.dismissDialog();
                                    //刷新UI
                                    messageHelper.refreshData(1);
                                }
                            }
                        }
                    }
                } else {
                    messageHelper.showError(TextUtils.isEmpty(data) ? "数据加密失败,请重新操作!" : data);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                if (AppSettings.isEncrypted != 1) {
                    return true;
                }
                List<EncryptionValue> encryptionValueList = new ArrayList<EncryptionValue>();
                // Only the driver mobile number is encrypted; the encrypted value replaces the
                // plain parameter under the same name.
                encryptionValueList.add(new EncryptionValue("chauffermb", request.getParam("chauffermb"), MaskTypes.mobileNum));
                int index = 0;
                // Encryption is tried at most four times: one call plus three retries. If every
                // call fails nothing is sent; otherwise the encrypted value replaces the plain one.
                boolean encrypted;
                while (!(encrypted = EncryptedValueHelper.encryptValues(encryptionValueList))) {
                    if (index == 3) {
                        break;
                    }
                    index++;
                }
                if (!encrypted) {
                    return false;
                }
                for (EncryptionValue encryptionValue : encryptionValueList) {
                    request.putParam(encryptionValue.name, encryptionValue.value);
                }
                return true;
            }
        };
    }

    //查询车辆实时位置
    private void queryVehicleLocation() {
        // Looks up the vehicle's reported position for the current company. A vehicle number is
        // required before the request is sent.
        String vehicleNo = vehicleNoEdit.getText().toString();
        if (TextUtils.isEmpty(vehicleNo)) {
            Toast.makeText(this, "请输入车号，再操作检测！", Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient client = new ApiClient();
        String companyId = AppSettings.getInstance().companyId;
        client.fetchVehiclePoint(companyId, vehicleNo, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int flag) {
                messageHelper.dismissDialog();
                AppLog.warn("onway", "onSuccess: " + response);
                try {
                JSONObject jsonObject = JSON.parseObject(response);
                boolean result = jsonObject.getBoolean("result");
                String Msg = jsonObject.getString("Msg");
                String Data = jsonObject.getString("Data");
                // A true result with a non-empty Data array shows the first entry's adr. A false
                // result or empty data shows the message that the vehicle cannot be located, and
                // unparseable JSON shows the raw response.
                if (result && !TextUtils.isEmpty(Data) && !Data.equals("[]") && !Data.equals("null")) {
                    JSONArray jsonArray = JSON.parseArray(Data);
                    String address = jsonArray.getJSONObject(0).getString("adr");
                    messageHelper.showError("车辆当前位置:\n" + address);
                } else {
                    messageHelper.showError("当前车辆未按规定使用北斗定制系统，如果继续使用该车，那无法定位!");
                }
                } catch (Exception err) {
                    messageHelper.showError(response);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorInfo);
            }
        });
    }

    private MediaPlayer mediaPlayer;

    /**
     * The last decoded text. A decode equal to it is not processed again, so holding the camera on
     * one code does not load it twice in a row.
     */
    private String lastScanText = "";

    private void startQrScan() {
        // An overlay that is still attached means a scan is already running, so a second call does
        // nothing.
        if (scanDialogView != null && scanDialogView.getParent() != null) {
            return;
        }
        RelativeLayout.LayoutParams esiteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the container down by 150 density units to make room for the overlay; at a
        // density of 2 that is 300 pixels.
        esiteParams.setMargins(0, (int) (AppSettings.screenDensity * 150.0F), 0, 0);
        qrContainer.setLayoutParams(esiteParams);
        scanDialogView = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_dialog, null);
        viewfinder = (ViewfinderView) scanDialogView.findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) scanDialogView.findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        cancelImage = (ImageView) scanDialogView.findViewById(R.id.btnCancel);
        cancelImage.setOnClickListener(this);
        boxLayout.addView(scanDialogView);
        // If the surface already exists the camera opens now; otherwise the activity registers as
        // the holder's callback and opens it in surfaceCreated or surfaceChanged.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        // 非正常铃声模式时不播放提示音
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        vibrate = true;
    }

    /**
     * Beeps, then passes a new non-empty code to onScanResult. Whatever the code, the preview
     * restarts a second later so scanning can go on.
     */
    @Override
    public void onDecodeSuccess(final com.google.zxing.Result r, final Bitmap barcode) {
        beepAndVibrate();
        String code = r.getText();
        if (code.equals("")) {
            Toast.makeText(VehiclesToTransportActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(code) && !code.equals(lastScanText)) {
                onScanResult(code);
                lastScanText = code;
            }
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // captureHandler is read again inside the posted runnable because onPause or
                    // the cancel button may have cleared it during the one-second wait.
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
            }, 1000L);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the camera fails to open, a message dialog appears and no decode handler is created,
        // so the overlay shows no preview until a later call succeeds.
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
            return;
        } catch (RuntimeException e) {
            BluetoothDialogs.showMessageDialog(this, e.getMessage());
            return;
        }
        // Only one decode handler exists at a time; an existing one is kept when the camera is
        // opened again.
        if (captureHandler == null) {

            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onMessage(Object data) {
        //重新扫描
        startQrScan();
    }

    // 查询运单发货人手机并发送装车短信
    private void sendLoadingSms(final String i) {
        // Asks for the shippers' mobile numbers for the given "@"-joined units. If the reply
        // parses to a non-empty list, SmsSender sends the loading-done SMS with the driver, mobile
        // and vehicle; otherwise the raw response is shown.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SMS_UNIT_APP_V3");
        request.putParam("unit_1", i);
        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(final String response, int flag) {
                messageHelper.dismissDialog();
                try {
                    // The reply is parsed and handled on the UI thread, because it ends in dialogs
                    // and the SMS sender reads the form fields.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<GlobalBean> data;
                            try {
                                data = JSON.parseArray(response, GlobalBean.class);
                            } catch (Exception e) {
                                messageHelper.showError(response);
                                return;
                            }
                            if (data != null && data.size() > 0) {//有发货人手机，启动短信发送
                                SmsSender sender = new SmsSender(VehiclesToTransportActivity.this);
                                sender.sendLoadingDoneSms(data, chaufferEdit.getText().toString(),
                                        chaufferMobileEdit.getText().toString(),
                                        vehicleNoEdit.getText().toString(), SmsSender.SmsParty.发货人);

                            } else {
                                messageHelper.showError(response);
                            }
                        }
                    });

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String errorInfo) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorInfo);
            }
        });
    }

    private void pushDeliveryMessage(String vehicleFlag) {
        // Only when its checkbox is ticked, sends a work command for the new vehicle flag stamped
        // with the current time and the driver's name; the reply is only logged.
        if (chaufferCheck.isChecked()) {
            new ApiClient().postWorkCommand(vehicleFlag,
                    DateUtils2.now(),
                    chaufferEdit.getText().toString(), "配载", new ApiClient.StringCallback() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String response, int flag) {
                            AppLog.debug("送货上门消息推送", response);
                        }

                        @Override
                        public void onFailure(String errorInfo) {
                        }
                    });
        }
    }

    /**
     * Sets up the activity before DataToUI: the geocoder, the car option fetch, the bill type and
     * scan mode, the screen layout, and the destination picker, which is shown at once so the user
     * starts by choosing destinations.
     */
    @Override
    protected void initViews() {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
        }
        loadTruckOptions();
        bizType = 0;
        billType = 50;

        // The scan mode is read from the configuration entry "xm3"; scanMode then drives the
        // PDA-specific branches across the screen.
        setScanModeFromConfig("xm3");
        freightFormat = AppSettings.getInstance().priceFormat;

        setContentView(R.layout.activity_vehicles_to_transport);
        setTitle("配载库存");

        contentPager = (UIViewPager) findViewById(R.id.view_Content);
        allLayout = (LinearLayout) findViewById(R.id.llAll);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        destinationEdit = (EditText) findViewById(R.id.tbESite);
        checkAllBox = (CheckBox) findViewById(R.id.cbCheckAll);


        qrContainer = (LinearLayout) findViewById(R.id.esiteLl);
        boxLayout = (LinearLayout) findViewById(R.id.llBox);


        messageHelper.setRefreshListener(this);
        allLayout.setOnClickListener(this);

        // 过滤站点(如果是特定客户)
        if (AppSettings.getInstance().companyId.equals("64606")) {
            // The station filter exists only for this company id. Elsewhere filterEdit stays null,
            // and its onClick branch never runs.
            filterEdit = (EditText) findViewById(R.id.tbFilter);
            filterEdit.setOnClickListener(this);
            filterEdit.setVisibility(View.VISIBLE);
        }

        // In PDA scan mode the bulk move bar is hidden.
        allLayout.setVisibility(scanMode == ScanSource.PDA扫描 ? View.GONE : View.VISIBLE);
        showDestinationDialog();
        destinationDialog.show();
        hasSurface = false;
        // The camera manager is set up here, but the camera itself opens only when an inline scan
        // starts.
        CameraManager.init(this, 1);
    }


    /**
     * Queries stock for the destinations in destinationEdit; the four arguments are not used.
     * scanLocked blocks a second query while one is running, and both callbacks clear it. New list
     * instances replace the old ones, which is why OnRefreshData(0) rebuilds the adapters.
     */
    protected void loadPackageLoads(final String unit, final String vehicle, String chauffer, String esite2) {
        if (scanLocked) {
            return;
        }
        packageLoads = new ArrayList<Package_load>();
        allPackages = new ArrayList<Package_load>();
        scannedPackages = new ArrayList<Package_load>();
        scanLocked = true;

        String esite = destinationEdit.getText().toString();
        if (AppSettings.getInstance().companyId.equals("63561") &&
                AppSettings.getInstance().getCurrentUser().getBSite().equals("广州")) {
            // For this company id, when the user's site is "广州", one more station name is added to
            // the destination list.
            esite += ",陈田";
        }
        String site = AppSettings.getInstance().getCurrentUser().getLoginsite();

        ServiceRequest2 request = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_APP_V3");
        request.putParam("site", site);
        request.putParam("esite", esite);
        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int flag) {
                scanLocked = false;
                messageHelper.dismissDialog();
                try {
                    packageLoads = (ArrayList<Package_load>) JSON.parseArray(response, Package_load.class);
                    //====加入到总列表当中
                    if (packageLoads != null) {
                        //排除已在配载清单中的运单
                        if (postPackages != null) {
                            // Units already in the loading list are skipped, so a reload never
                            // puts the same unit in both lists.
                            for (int i = 0; i < packageLoads.size(); i++) {
                                boolean isExist = false;
                                for (int j = 0; j < postPackages.size(); j++) {
                                    if (packageLoads.get(i).getUnit().equals(postPackages.get(j).getUnit())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    allPackages.add(packageLoads.get(i));
                                }
                            }
                        } else {
                            allPackages.addAll(packageLoads);
                        }
                    }

                    if (allPackages != null) {
                        for (Package_load pkg : allPackages) {
                            // Each stock row defaults to loading its whole remaining quantity.
                            pkg.setLoadqty(pkg.getRemainqty());
                        }
                    }
                    if (allPackages != null) {
                        scannedPackages.addAll(allPackages);
                    }
                } catch (Exception ex) {
                    messageHelper.showError(response);
                }
                // The refresh runs even after a parse error, so the adapters are rebuilt over
                // whatever lists exist.
                messageHelper.refreshData(0);
            }

            @Override
            public void onFailure(String errorInfo) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorInfo);
                scanLocked = false;
            }
        });
    }

    /**
     * Runs after every list change. It updates the loading tab's count and ticks "check all" when
     * the stock list is empty and the loading list is not, then recomputes the totals. For one
     * company id it also opens the scan activity straight away.
     */
    @Override
    public void refreshList(final ArrayList<Package_load> list) {

        if (contentPager != null) {
            contentPager.setCornerText(postListTabName, "" + postPackages.size());
        }

        String log = String.format("OnRefreshTotalData mData size = %s, mCacheData size = %s,mPostdata size = %s",
                allPackages.size(),
                scannedPackages.size(),
                postPackages.size());

        if (scannedPackages.size() == 0 && postPackages.size() > 0) {
            checkAllBox.setChecked(true);
        } else {
            checkAllBox.setChecked(false);
        }
        if (AppSettings.getInstance().companyId.equals("52882")) {
            Intent intent = new Intent(VehiclesToTransportActivity.this, QR_ScanActivityCapture.class);
            startActivityForResult(intent,22);
        }


        updateTotals();
    }

    // 刷新列表并统计配载清单合计
    public void updateTotals() {
        // Refreshes both lists and writes the loading totals: tickets, pieces, weight, volume,
        // freight and the destination stations. An empty loading list clears the totals and the
        // destination label.
        if (addAdapter == null || deleteAdapter == null)
            return;
        addAdapter.notifyDataSetChanged();
        deleteAdapter.notifyDataSetChanged();
        if (postPackages == null || postPackages.size() == 0) {
            totalLabel.setText("");
            endSiteLabel.setText("");
            return;
        }

        String esites = "";
        int totalLoadQty = 0;
        float totalAcc = 0, totalWeight = 0, totalVolume = 0, totalVolumeC = 0, totalWeightC = 0;
        for (int i = 0; i < postPackages.size(); i++) {
            Package_load pkg = postPackages.get(i);

            totalLoadQty += pkg.getLoadqty();
            // sfweight and sfvolumn are used when they parse to non-zero; otherwise the plain
            // weight and volume fields are used.
            float realWeight = NumberUtils.parseFloatOrZero(pkg.getSfweight());
            float realVolume = NumberUtils.parseFloatOrZero(pkg.getSfvolumn());
            realWeight = NumberUtils.parseFloatOrZero(realWeight == 0 ? pkg.getWeight() : pkg.getSfweight());
            realVolume = NumberUtils.parseFloatOrZero(realVolume == 0 ? pkg.getVolumn() : pkg.getSfvolumn());

            float realW = 0, realV = 0;
            // The BS edition scales by the loaded share of the remaining quantity, and other
            // editions by the share of the total quantity. Example: weight 300, 2 loaded of 4
            // gives 150. A 0/0 result (NaN) counts as 0.
            if (MenuManager.edition == InputMode.BS) {
                realW = realWeight * pkg.getLoadqty() / pkg.getRemainqty();
                realV = realVolume * pkg.getLoadqty() / pkg.getRemainqty();
                realW = Float.isNaN(realW) ? 0 : realW;
                realV = Float.isNaN(realV) ? 0 : realV;
            } else {
                realW = realWeight * pkg.getLoadqty() / Integer.parseInt(pkg.getQty());
                realV = realVolume * pkg.getLoadqty() / Integer.parseInt(pkg.getQty());
                realW = Float.isNaN(realW) ? 0 : realW;
                realV = Float.isNaN(realV) ? 0 : realV;
            }

            // A package's own load weight or volume overrides the scaled value, both here and in
            // the charged totals below.
            realW = pkg.getLoadweight() > 0 ? pkg.getLoadweight() : realW;
            realV = pkg.getLoadvolumn() > 0 ? pkg.getLoadvolumn() : realV;
            totalWeight += realW;
            totalVolume += realV;

            float volumeC = 0, weightC = 0;
            // The charged volume and weight use the volumn_c and weight_c fields, scaled by loaded
            // pieces over total pieces; empty counts as 0.
            volumeC = pkg.getLoadvolumn() > 0 ? pkg.getLoadvolumn() : Float.parseFloat(pkg.getVolumn_c().equals("") ? "0" : pkg.getVolumn_c()) * pkg.getLoadqty() / Float.parseFloat(pkg.getQty());
            totalVolumeC += volumeC;

            weightC = pkg.getLoadweight() > 0 ? pkg.getLoadweight() : Float.parseFloat(pkg.getWeight_c().equals("") ? "0" : pkg.getWeight_c()) * pkg.getLoadqty() / Float.parseFloat(pkg.getQty());
            totalWeightC += weightC;


            totalAcc += Float.parseFloat(pkg.getAcc());

            //设置目的站
            if (pkg.getMiddlesite().equals("")) {
                // A package's middle site, when set, stands in for its destination. Names are
                // wrapped in commas before the contains test, so "AB" does not match "B". Example:
                // esites "A,B," becomes ",A,B,", which contains ",B,".
                if (!("," + esites).contains("," + pkg.getEsite() + ",")) {
                    esites += pkg.getEsite() + ",";
                }
            } else {
                if (!("," + esites).contains("," + pkg.getMiddlesite() + ",")) {
                    esites += pkg.getMiddlesite() + ",";
                }
            }


        }
        if (esites.length() > 0) {
            esites = esites.substring(0, esites.length() - 1);
        }
        endSiteLabel.setText(esites);

        String feeString = formatFreight(totalAcc);
        // The totals line has a different format for two company ids; the first one also shows the
        // charged volume and weight.
        if (AppSettings.getInstance().companyId.equals("57219")) {
            totalLabel.setText("已装：" + postPackages.size() + "票;" + totalLoadQty + "件;重量:" + weightFormat.format(totalWeight) + ";体积：" + volumeFormat.format(totalVolume) + ";运费：" + feeString + "\n计费体积：" + totalVolumeC + ";  计费重量：" + totalWeightC);
        } else if (AppSettings.getInstance().companyId.equals("78995")) {
            totalLabel.setTextSize(16);
            totalLabel.setText("已装：" + postPackages.size() + "票;" + totalLoadQty + "件;重量:" + weightFormat.format(totalWeight) + ";体积：" + volumeFormat.format(totalVolume) + feeString);
        } else {
            totalLabel.setText("已装：" + postPackages.size() + "票;" + totalLoadQty + "件;重量:" + weightFormat.format(totalWeight) + ";体积：" + volumeFormat.format(totalVolume) + feeString);
        }
    }

    /**
     * Links the new vehicle flag to the order's vehicle flag and, on success, syncs the shipper
     * record, which then refreshes the screen. A failure shows the "msg" field when the error body
     * is JSON with one, and the raw text otherwise.
     */
    private void linkVehicleAndSync(final String vehicleFlag, final String orderFlag) {
        ManYunBaoUtile.relevancy(vehicleFlag, orderFlag, "1", new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onFailure(String errorInfo) {
                JSONObject json = null;
                try {
                    json = JSON.parseObject(errorInfo);
                } catch (Exception ex) {
                    json = null;
                }
                messageHelper.dismissDialog();
                if (json != null && json.containsKey("msg")) {
                    messageHelper.showError(json.getString("msg"));
                } else {
                    messageHelper.showError(errorInfo);
                }
            }

            @Override
            public void onStart() {
                messageHelper.setMessage("正在关联配载，请稍候...");
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int flag) {
                messageHelper.dismissDialog();
                syncShipperPerformance(vehicleFlag, orderFlag);
            }
        });
    }

    // 高德地理编码，回填经纬度到地址实体
    private void geocodeAddress(String addressText, final EditText target) {
        // The tag must already hold the address entity from the city picker. Its city narrows the
        // query, and the first match's latitude and longitude are written back into the same
        // entity for doSave to read.
        final address addr = (address) target.getTag();
        String city = addr.getCity();
        GeocodeQuery query = new GeocodeQuery(addressText, city);
        // Each call uses its own search instance, so every result reaches its own listener.
        GeocodeSearch search = new GeocodeSearch(VehiclesToTransportActivity.this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
                // Only a result code of 1000 is handled. Zero matches show a toast with the code,
                // and any other code produces no message.
                if (code == 1000) {
                    if (result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress geocodeAddress = (GeocodeAddress) result.getGeocodeAddressList().get(0);
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        double longitude = geocodeAddress.getLatLonPoint().getLongitude();
                        addr.setLat("" + latitude);
                        addr.setLng("" + longitude);
                        target.setTag(addr);
                    } else {
                        Toast.makeText(VehiclesToTransportActivity.this, "Amap:" + code, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
            }
        });
        search.getFromLocationNameAsyn(query);
    }

    private void syncShipperPerformance(String vehicleFlag, String orderFlag) {
        // After linking, reports the load against the order; success refreshes the screen through
        // refreshData(1), which shows the success dialog.
        ManYunBaoUtile.appShipperPerformanc(vehicleFlag, orderFlag, "1", new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int flag) {
                messageHelper.dismissDialog();
                messageHelper.refreshData(1);
            }

            @Override
            public void onFailure(String errorInfo) {
                messageHelper.dismissDialog();
                messageHelper.showError(errorInfo);
            }
        });
    }

    private void uploadOrderRecord(OrderRecord record) {
        // Uploads the platform order built in doSave. Success refreshes the screen. A failure
        // whose JSON has a "msg" field shows it in a dialog whose button finishes the activity;
        // any other failure is shown as plain error text.
        ManYunBaoUtile.appShipperPerformanc(record, new ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onFailure(String errorInfo) {
                try {
                    final JSONObject json = JSON.parseObject(errorInfo);
                    messageHelper.dismissDialog();
                    if (json.containsKey("msg")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is built on the UI thread with
                                // BaseActivity.currentActivity as its context, since this callback
                                // can arrive on another thread.
                                UiDialog dialog = new UiDialog(BaseActivity.currentActivity);
                                dialog.setMessage(json.getString("msg"));
                                dialog.addPlainButton("确定", new UiDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(UiDialog dialog, String tag) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    } else {
                        messageHelper.showError(errorInfo);
                    }
                } catch (Exception ex) {
                    messageHelper.showError(errorInfo);
                }
            }

            @Override
            public void onStart() {
                messageHelper.setMessage("正在同步，请稍候...");
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int flag) {
                messageHelper.dismissDialog();
                messageHelper.refreshData(1);
            }
        });
    }

    // 选择配载到站
    private void showSiteDialog(final EditText target) {
        // Builds a site picker for one station field. In the F9BS edition the choices are the
        // loading list's willSite values that match a configured site, each listed once. Example:
        // A, A and B, all configured, give "A,B". With no match the list holds a single empty
        // item. Other editions list PrintUtils.getOtherBsiteList, and custom input is allowed.
        siteDialog = new SearchSingleDialog<String>(this);
        siteDialog.setTitle("请选择目的地");
        if (MenuManager.currentEdition == InputMode.F9BS) {
            String sites = "";
            for (int i = 0; i < postPackages.size(); i++) {
                // Duplicates are caught with a substring search on the growing string, so a site
                // whose name is contained in one already listed is skipped too.
                if (sites.indexOf(postPackages.get(i).getWillSite()) == -1) {
                    for (Site site : AppSettings.getInstance().getSites()) {
                        if (site.getBsite().equals(postPackages.get(i).getWillSite())) {
                            sites = sites + postPackages.get(i).getWillSite() + ",";
                        }
                    }
                }
            }
            String[] items = (!TextUtils.isEmpty(sites) ? sites.substring(0, sites.length() - 1) : sites).split(",");
            siteDialog.setItemsArray(items);
        } else {
            siteDialog.setItems(PrintUtils.getOtherBsiteList());
        }
        siteDialog.setAllowCustomInput(true);
        siteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object o) {
                target.setText(o.toString());
            }
        });
        siteDialog.show();
    }

    @Override
    protected void updateLoadItem(Package_load item, int state) {
        // A state of -1 moves the item into the loading list as if its add button were tapped; any
        // other state just refreshes.
        if (state == -1) {
            onLoadRequested(item, addAdapter, -1, "添加");
        } else {
            refreshList(postPackages);
        }
    }


    @Override
    public void onLoadRequested(final Package_load item, BaseAdapter sender, int selection, String type) {
        if (sender == addAdapter) {
            if(excludedSites!=null&&excludedSites.size()>0){
                if(excludedSites!=null&&excludedSites.contains(item.getEsite())){
                    messageHelper.showError("筛选站点的数据不能选择");
                    return;
                }
            }
            // 添加
            postPackages.add(0, item);
            allPackages.remove(item);
            scannedPackages.remove(item);
        } else if (sender == deleteAdapter) {

            // The confirmed removal uses deleteScanRecord when scanning is online and
            // markAllLoaded otherwise. Any type other than "移除" opens the manual load dialog for
            // the row.
            if (type.equals("移除")) {
                UiDialog dialog = new UiDialog(VehiclesToTransportActivity.this);
                dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        if (onlineScan) {
                            deleteScanRecord(item);
                        } else {
                            markAllLoaded(item);
                        }
                    }
                });
                dialog.addPlainButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                scanUnitLoad(item, "手工上车", "装车件数", "确认上车");
            }
        }
        refreshList(postPackages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The beep player is released with the activity and cleared, so a later initBeepPlayer
        // call would build a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
