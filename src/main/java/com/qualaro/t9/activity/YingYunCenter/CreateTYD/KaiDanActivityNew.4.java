/*
 * A form screen for creating or editing a shipment bill. InitUI runs first: it checks the base
 * data in arg and reads the intent extras and stored settings into fields. It then looks up the
 * views, routes most clicks to this activity's onClick and attaches suggestion adapters. Next it
 * builds the number formats from configured precision and calls the setup helpers in a fixed
 * order. onActivityResult later routes camera, gallery, scan and card-recognition results back
 * into fields, open dialogs or photo handling by request code. State shared between the two
 * includes arg, snapshot, mode, photoPath and the arrivalDialog and listPicker dialogs.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.amap.api.services.route.RouteSearch;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.SoftKeyboardWatcher;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.FetchSelectDialog;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.OrderDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;
import com.qualaro.t9.widget.myGridView;
import java.text.DecimalFormat;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {
    /**
     * Static, so the value is shared by every instance and survives the activity. -1 means no
     * style is set, and InitUI overwrites it from arg each time it runs.
     */
    private static int billMode = -1;
    private View shipperLayout;
    private View shipperTelLayout;
    private View shipperMbLayout;
    private View consigneeCompanyLayout;
    private View shipperCompanyLayout;
    private RouteSearch routeSearch;
    private View shipperAddrLayout;
    private RouteSearch routeSearch2;
    private View shipperLatelyLayout;
    private View consigneePhoneLayout;
    private TableRow bankCardRow;
    private TableRow bankCardDetailRow;
    private TableRow labRow;
    private TableRow idCardRow;
    protected PdaDevice pdaDevice;
    private TableRow fetchRow;
    private TableRow otherRow;
    private TableRow consigneeIdRow;
    private TableRow paymentRow;
    private TableRow modifiedRemarkRow;
    private TableRow bsTypeRow;
    private TableRow zxGroupRow;
    private View consigneeMbLayout;
    private KDGridView goodsGrid;
    private FetchSelectDialog listPicker;
    private KDGridView choiceGrid;
    private OrderDialog arrivalDialog;
    private KDGridView checkGrid;
    private GridView photoGrid;
    private ListView listView;
    private ImageView addressButton;
    private ImageView shipperAddressButton;
    private TableRow carFollowingRow;
    private LinearLayout menuLayout;
    private EditText carFollowManEdit;
    private LinearLayout settingLayout;
    private EditText carFollowTelEdit;
    private DrawerLayout drawerLayout;
    private EditText kilometerEdit;
    private TextView timeText;
    private ImageView scanButton;
    /**
     * Each annotation pairs a layout id with a column name. InitUI never looks these views up with
     * findViewById, yet it calls methods on them, so they must already be filled in by the time
     * the listener wiring runs.
     */
    @DbColumn(ID = R.id.edAcctype, DBName = "acctype")
    private EditText edAcctype;
    @DbColumn(ID = R.id.edAddress, DBName = "address")
    private AutoCompleteTextView edAddress;
    @DbColumn(ID = R.id.edBsite, DBName = "bsite")
    private EditText edBsite;
    @DbColumn(ID = R.id.edCYGS, DBName = "outcygs")
    private AutoCompleteTextView edCYGS;
    @DbColumn(ID = R.id.edConsignee, DBName = "consignee")
    private AutoCompleteTextView edConsignee;
    @DbColumn(ID = R.id.edConsigneeCompany, DBName = "consigneecompany")
    private AutoCompleteTextView edConsigneeCompany;
    @DbColumn(ID = R.id.edConsigneeMb, DBName = "consigneemb")
    private AutoCompleteTextView edConsigneeMb;
    @DbColumn(ID = R.id.edConsigneetel, DBName = "consigneetel")
    private AutoCompleteTextView edConsigneetel;
    @DbColumn(ID = R.id.edEsite, DBName = "esite")
    private EditText edEsite;
    /**
     * This annotation carries only a column name and no id, and InitUI looks the view up itself
     * with findViewById(R.id.edEwebid).
     */
    @DbColumn(DBName = "ewebid")
    private EditText edEwebid;
    @DbColumn(ID = R.id.edFetchChauffer, DBName = "fetchchauffer")
    private AutoCompleteTextView edFetchChauffer;
    @DbColumn(ID = R.id.edFetchVehicleno, DBName = "fetchvehicleno")
    private EditText edFetchVehicleno;
    @DbColumn(ID = R.id.edPaymentMethod, DBName = "paytype")
    private EditText edPaymentMethod;
    @DbColumn(ID = R.id.edShipper, DBName = "shipper")
    private AutoCompleteTextView edShipper;
    @DbColumn(ID = R.id.edShipperAddress, DBName = "saddr")
    private AutoCompleteTextView edShipperAddress;
    @DbColumn(ID = R.id.edShipperCompany, DBName = "shippercompany")
    private AutoCompleteTextView edShipperCompany;
    @DbColumn(ID = R.id.edShipperMb, DBName = "shippermb")
    private AutoCompleteTextView edShipperMb;
    @DbColumn(ID = R.id.edShippertel, DBName = "shippertel")
    private AutoCompleteTextView edShippertel;
    @DbColumn(ID = R.id.edVipno, DBName = "vipno")
    private AutoCompleteTextView edVipno;
    private ScrollView scrollView;
    private TextView distinguishButton;
    private EditText districtEdit;
    private EditText startEdit;
    private OrderFieldHelper fieldManager;
    private EditText tagNumEdit;
    private MessageHelper loadingDialog;
    private TextView payTypeText;
    private TextView unitLabel;
    private RelativeLayout consigneeTelOcrLayout;
    private TextView billnoLabel;
    private RelativeLayout shipperTelOcrLayout;
    private TextView saveTextView;
    private TextView remarkButton;
    private TextView menuText;
    private TextView goodsText;
    private myGridView dpmGrid;
    private Button saveButton;
    private Button clearButton;
    private Button photoButton;
    private View addrLayout;
    /**
     * Each of these starts with a two-decimal pattern, so 3.14159 prints as "3.14" and 2.0 as "2".
     * InitUI later replaces all but amountFormat2 with patterns built from the configured
     * precision.
     */
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat weightFormat = new DecimalFormat("#.##");
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");
    public DecimalFormat safeFormat = new DecimalFormat("#.##");
    private Arg arg;
    private User currentUser;
    private boolean consigneeFlagged;
    /**
     * Set only when mode is below 2, and then true only when the "isLX" setting is 0 or missing.
     * Otherwise it keeps its default of false.
     */
    private boolean submitDirect;
    /**
     * Comes from the "IsOut" extra, default 0. A value of 2 shows the camera icon and restores a
     * snapshot at the end of InitUI.
     */
    private int mode;
    /**
     * Comes from the "Ismodify" extra. A value of 0 makes InitUI prefill the start and end site
     * from the user and arg.
     */
    private int editMode;
    /**
     * Only ever switched to true here, when arg reports ncbill_online as 1.
     */
    private boolean onlineBill;
    /**
     * The gallery branch of onActivityResult sets this before calling addPhoto. The camera branch
     * calls addPhoto with whatever value is already stored.
     */
    private String photoPath;
    /**
     * May be null when the "KuaiZhao" extra is absent. In mode 2 it can be replaced by the
     * "kuaizhao" extra.
     */
    private KuaiZhao snapshot;
    private Handler handler;
    /**
     * These switches come from stored settings. They default to 0, except withCursor, which
     * defaults to 1.
     */
    private int withAcctype;
    private int withYwy;
    private int withCursor;
    private int withProduct;
    private int withPackages;
    /**
     * A value of 0 or 2 makes the unit label show a camera icon and become clickable.
     */
    private int billType;

    /**
     * Order matters throughout. Views must exist before listeners are attached, fieldManager must
     * exist before the formats are built, and the site texts are read for address suggestions
     * before the new-bill prefill writes them.
     */
    public void InitUI() {
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no base data, the screen shows a toast and closes. The early return stops every
        // later step from dereferencing a null arg.
        if (arg == null) {
            Toast.makeText(KaiDanActivityNew.this, "基础数据有误,请重新打开程序...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Gives tag a default when it is empty.
        if (TextUtils.isEmpty(tag)) {
            tag = "app_11";
        }
        billMode = arg.getNcbillstyle();
        // Any configured bill style marks the MenuManager singleton as loaded.
        if (billMode != -1) {
            MenuManager.getInstance().loaded = true;
        }
        if (arg.getNcbill_online() == 1) {
            onlineBill = true;
        }
        // bindViews runs before saveCustomSettings. The same helper later turns precision settings
        // into DecimalFormat patterns.
        fieldManager = new OrderFieldHelper(this);
        fieldManager.bindViews();
        saveCustomSettings();
        Intent intent = getIntent();
        // The extras are read after the helper is bound. Missing ints default to 0, meaning a new
        // bill that is not in mode 2.
        snapshot = (KuaiZhao) intent.getSerializableExtra("KuaiZhao");
        editMode = intent.getIntExtra("Ismodify", 0);
        mode = intent.getIntExtra("IsOut", 0);
        // Syncs the line settings against the personal database before any field is populated.
        new SetLineDao().syncSetLines(AppSettings.getInstance().personDb);

        // Modes 2 and above skip this, so submitDirect stays false for them.
        if (mode < 2) {
            submitDirect = AppSettings.getInt(this, "isLX", 0) == 0;
        }
        withAcctype = AppSettings.getInt(this, "D_with_acctype", 0);
        withYwy = AppSettings.getInt(this, "D_with_ywy", 0);
        withCursor = AppSettings.getInt(this, "D_with_cursor", 1);

        withProduct = AppSettings.getInt(this, "D_with_product", 0);
        withPackages = AppSettings.getInt(this, "D_with_Packages", 0);

        // Plain views that carry no column annotation are looked up by id here.
        kilometerEdit = (EditText) findViewById(R.id.edKilometer);
        scrollView = (ScrollView) findViewById(R.id.sclkandan);
        modifiedRemarkRow = (TableRow) findViewById(R.id.trmodifiedRemark);


        menuText = (TextView) findViewById(R.id.tvMenu);
        saveTextView = (TextView) findViewById(R.id.tvSave);
        edEwebid = (EditText) findViewById(R.id.edEwebid);
        startEdit = (EditText) findViewById(R.id.edStart);
        tagNumEdit = (EditText) findViewById(R.id.edTagNum);
        unitLabel = (TextView) findViewById(R.id.labUnit);
        billnoLabel = (TextView) findViewById(R.id.labBillno);
        saveButton = (Button) findViewById(R.id.btnSave);
        clearButton = (Button) findViewById(R.id.btnClear);
        photoButton = (Button) findViewById(R.id.btnCamera);
        addrLayout = findViewById(R.id.rlayAddr);
        findViewById(R.id.rlayUnit);
        findViewById(R.id.rlayBillno);
        shipperLayout = findViewById(R.id.rlayShipper);
        shipperAddrLayout = findViewById(R.id.rlayShipperAddr);
        shipperLatelyLayout = findViewById(R.id.rlayShipperLately);
        shipperTelLayout = findViewById(R.id.rlayShippertel);
        shipperMbLayout = findViewById(R.id.rlayShipperMb);
        consigneePhoneLayout = findViewById(R.id.rlayConsigneetel);
        consigneeMbLayout = findViewById(R.id.rlyConsigneeMb);

        consigneeCompanyLayout = findViewById(R.id.rlayConsigneeCompany);
        shipperCompanyLayout = findViewById(R.id.rlayShipperCompany);
        bankCardRow = (TableRow) findViewById(R.id.trCard);
        labRow = (TableRow) findViewById(R.id.trlab);
        bankCardDetailRow = (TableRow) findViewById(R.id.trCardName);
        idCardRow = (TableRow) findViewById(R.id.trIdCard);
        fetchRow = (TableRow) findViewById(R.id.trFetch);
        // This local is kept only inside InitUI. Unlike the other rows, it is not stored in a
        // field.
        TableRow remarkRaw = (TableRow) findViewById(R.id.trRemark);
        payTypeText = (TextView) findViewById(R.id.tvPayType);
        paymentRow = (TableRow) findViewById(R.id.trPaymentMethod);
        otherRow = (TableRow) findViewById(R.id.trqita);
        consigneeIdRow = (TableRow) findViewById(R.id.trConsigneeidno);
        bsTypeRow = (TableRow) findViewById(R.id.trBSType_zd);
        zxGroupRow = (TableRow) findViewById(R.id.trzxgroup);

        carFollowingRow = (TableRow) findViewById(R.id.carfollowing);
        carFollowManEdit = (EditText) findViewById(R.id.edCarfollowman);
        carFollowTelEdit = (EditText) findViewById(R.id.edCarfollowtel);
        addressButton = (ImageView) findViewById(R.id.btnAddress);
        shipperAddressButton = (ImageView) findViewById(R.id.btnShipperAddress);
        remarkButton = (TextView) findViewById(R.id.btnRemark);

        goodsGrid = (KDGridView) findViewById(R.id.gvKaiDan);
        dpmGrid = (myGridView) findViewById(R.id.lvDPM);
        checkGrid = (KDGridView) findViewById(R.id.gvCheck);
        choiceGrid = (KDGridView) findViewById(R.id.gvChoice);
        goodsText = (TextView) findViewById(R.id.tvGoods);
        settingLayout = (LinearLayout) findViewById(R.id.llaySet);
        menuLayout = (LinearLayout) findViewById(R.id.llayMenu);
        listView = (ListView) findViewById(R.id.lvMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.slidingLayout);
        photoGrid = (GridView) findViewById(R.id.gv_Photos);
        distinguishButton = (TextView) findViewById(R.id.btnDistinguish);
        timeText = (TextView) findViewById(R.id.labBillDate);
        districtEdit = (EditText) findViewById(R.id.edDistrict);

        consigneeTelOcrLayout = (RelativeLayout) findViewById(R.id.rlayConsigneetelOCR);
        shipperTelOcrLayout = (RelativeLayout) findViewById(R.id.rlayShippertelOCR);
        scanButton = (ImageView) findViewById(R.id.iv_scan);

        // The two RouteSearch objects are created against this activity's context.
        loadingDialog = new MessageHelper(this);
        routeSearch = new RouteSearch(this);
        routeSearch2 = new RouteSearch(this);
        // All of these views dispatch to this activity's onClick. A null view here would throw, so
        // the annotated fields must be bound before this point.
        saveTextView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        edPaymentMethod.setOnClickListener(this);
        shipperLatelyLayout.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        shipperAddressButton.setOnClickListener(this);
        goodsText.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
        distinguishButton.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        edAcctype.setOnClickListener(this);
        shipperTelOcrLayout.setOnClickListener(this);
        consigneeTelOcrLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        edCYGS.setOnClickListener(this);
        // VIP numbers and company names use simple keyed suggestion lists, and the fetch driver
        // field gets vehicle suggestions.
        setSuggestionAdapter(edVipno, "ShipperVIP");
        bindVehicleSuggestions(edFetchChauffer);
        // The name, mobile and phone fields each receive the same four target views. Picking a
        // suggestion from any of them can fill the company, name, mobile and phone together. The
        // shipper block below mirrors this.
        bindDropdownSuggestions(edConsignee, "Consignee", edConsigneeCompany, edConsignee, edConsigneeMb, edConsigneetel);
        bindDropdownSuggestions(edConsigneeMb, "Consignee", edConsigneeCompany,
                edConsignee, edConsigneeMb, edConsigneetel);
        bindDropdownSuggestions(edConsigneetel, "Consignee", edConsigneeCompany,
                edConsignee, edConsigneeMb, edConsigneetel);

        bindDropdownSuggestions(edShipper, "Shipper", edShipperCompany, edShipper, edShipperMb, edShippertel);
        bindDropdownSuggestions(edShipperMb, "Shipper", edShipperCompany,
                edShipper, edShipperMb, edShippertel);
        bindDropdownSuggestions(edShippertel, "Shipper", edShipperCompany,
                edShipper, edShipperMb, edShippertel);

        setSuggestionAdapter(edShipperCompany, "ShipperCompany");
        setSuggestionAdapter(edConsigneeCompany, "ConsigneeCompany");
        // The site texts are read now, before the editMode 0 prefill further down sets them. So
        // the address suggestions see whatever the site fields held at this moment.
        bindAddressSuggestions(edAddress, edEsite.getText().toString());
        bindAddressSuggestions(edShipperAddress, edBsite.getText().toString());
        // TYPE_NULL keeps the soft keyboard away, so the plate number can only be set through the
        // search dialog.
        edFetchVehicleno.setInputType(InputType.TYPE_NULL);
        edFetchVehicleno.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VehicleSearchDialog dialog = new VehicleSearchDialog(KaiDanActivityNew.this);
                        dialog.setSearchText(edFetchVehicleno.getText().toString());
                        dialog.setSaveMode(true);
                        dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                            @Override
                            public void OnClick(Object selectedItem) {
                                // A plain string result fills only the plate. A Vehicles result
                                // also copies its driver into the fetch driver field.
                                if (selectedItem instanceof String) {
                                    edFetchVehicleno.setText(selectedItem.toString());
                                } else if (selectedItem instanceof Vehicles) {
                                    Vehicles vh = (Vehicles) selectedItem;
                                    edFetchVehicleno.setText(vh.getVehicleno());
                                    edFetchChauffer.setText(vh.getchauffer());
                                }
                            }
                        });
                        dialog.show();
                    }
                }
        );

        // 数值格式化
        String dacc = fieldManager.decimalPattern(AppSettings.getInstance().argConfig.getDacc());

        amountFormat = new DecimalFormat(dacc);

        String df = fieldManager.decimalPattern(AppSettings.getInstance().argConfig.getDv());

        volumeFormat = new DecimalFormat(df);
        String df2 = fieldManager.decimalPattern(AppSettings.getInstance().argConfig.getDw());
        weightFormat = new DecimalFormat(df2);


        String df3 = fieldManager.decimalPattern(AppSettings.getInstance().argConfig.getDsafe());
        safeFormat = new DecimalFormat(df3);

        // New bills start with the start site from the current user and the end site from arg.
        if (editMode == 0) {
            edBsite.setText(currentUser.getBSite());
            edEsite.setText(arg.getEsite());
        }
        // updateTitle, initInputs, initViews and setupBsType run after the formats and sites are
        // ready.
        updateTitle();

        initInputs();
        initViews();
        setupBsType();

        //动态显示拍照功能按钮
        if (billType == 0 || billType == 2 || mode == 2) {
            unitLabel.setCompoundDrawablesWithIntrinsicBounds(
                    getResources()
                            .getDrawable(
                                    R.mipmap.icon_camera_15
                            ),
                    null,
                    null,
                    null
            );
            unitLabel.setOnClickListener(this);
            unitLabel.invalidate();
        }
        billnoLabel.setOnClickListener(this);
        // Defaults are applied before the grid adapter, the calculator and the ID card reader are
        // set up.
        applyDefaultValues();
        bindGridAdapter();
        setupCalculator();
        initIdCardReader();
        // The extra standard is loaded only when arg enables it with the value 1.
        if (arg.getIsEnableSxfCalculateByKd() == 1) {
            loadHkStandard();
        }
        // A stored value of -1 means no keyboard height has been saved yet. The listener is
        // attached only in that case, and it rechecks inside, so only the first hidden event
        // writes a height.
        if (AppSettings.getInt(this, "keyboard", -1) == -1) {
            SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnKeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                }

                @Override
                public void onKeyboardHidden(int height) {
                    // 只记录第一次得到的键盘高度
                    if (-1 == AppSettings.getInt(KaiDanActivityNew.this, "keyboard", -1)) {
                        AppSettings.saveValue(KaiDanActivityNew.this, "keyboard", height);
                    }
                }
            });
        }
        // The drawer menu is rebuilt every time the drawer finishes opening. The other drawer
        // events do nothing.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                setupDrawerMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The message handler is created only when arg enables this feature with the value 1.
        if (arg.getOpen_elebalance() == 1) {
            initMessageHandler();
        }

        // A PDA scanner is created only in the BS edition, and only when some flag is set. Its
        // results arrive through this activity's ScanListener methods.
        if (MenuManager.edition == InputMode.BS) {
            AppSettings bsSettings = AppSettings.getInstance();
            if (bsSettings.hasAnyXmFlag()) {
                pdaDevice = new PdaScanHelper(this).createPdaDevice();
                pdaDevice.setListener(this);
            }
        }

        // Mode 2 reads a second extra, keyed "kuaizhao" in lowercase. When present, it replaces
        // snapshot and runs saveCommonFunction at the very end, after all setup.
        if (mode==2){
           KuaiZhao k = (KuaiZhao) getIntent().getSerializableExtra("kuaizhao");
            if (k!=null) {
                snapshot = k;
                saveCommonFunction();
            }
        }
    }

    /**
     * Results are routed by request code. Codes 1 and 2 are photos, the dialog scan codes feed
     * open dialogs, 11 and 12 are card recognition, 22 is a scan, and 33 and 34 are scans into the
     * unit and bill number fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the super call.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // Camera result: addPhoto works with the photoPath stored before the capture began.
            if (requestCode == 1) {
                addPhoto();
            } else if (requestCode == 2) {
                // Gallery result: the picked content uri is resolved to a file path first.
                photoPath = UriUtils.getFilePath(this, data.getData());
                addPhoto();
            } else if (requestCode == OrderDialog.scanRequestCode) {
                // A scan result is delivered only if the matching dialog is still held. The same
                // holds for listPicker below.
                if (arrivalDialog != null) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result", "");
                    arrivalDialog.setOrderText(scanResult);
                }
            } else if (requestCode == FetchSelectDialog.scanRequestCode) {
                if (listPicker != null) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result", "");
                    listPicker.setSearchText(scanResult);
                }
            } else if (requestCode == 11) {
                // The request code is passed on unchanged, so recognizeCard can tell the two card
                // sources apart.
                recognizeCard(11);
            } else if (requestCode == 12) {
                recognizeCard(12);
            } else if (requestCode == 22) {
                // A missing "result" extra is handed over as an empty string.
                handleScanResult(data.getExtras().getString("result", ""));
            } else if (requestCode == 33) {
                String result = data.getExtras().getString("result", "");
                // An empty scan leaves the existing unit text unchanged. Code 34 does the same for
                // the bill number.
                if (!TextUtils.isEmpty(result)) {
                    edUnit.setText(result);
                }
            } else if (requestCode == 34) {
                String result = data.getExtras().getString("result", "");
                if (!TextUtils.isEmpty(result)) {
                    edBillno.setText(result);
                }
            } else {
                // Any other successful request code closes this screen.
                finish();
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
