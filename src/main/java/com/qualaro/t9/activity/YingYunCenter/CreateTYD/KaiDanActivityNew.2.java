/*
 * This constructor prepares the state and the callbacks for a waybill entry screen. It reads the
 * shared settings and the current user, sets the starting flags, and builds the handlers that the
 * rest of the activity attaches to its inputs: an NFC ID card callback, field click handlers,
 * touch and focus listeners, text watchers and delayed runnables. Most watchers return at once
 * while calcLocked is true, so filling fields in code does not set off chains of recalculation.
 * Edits are debounced through refreshHandler and autoFillHandler, which cancel any pending task
 * before posting it again. Derived values such as the insurance fee, the handling fee (sxf),
 * weight and volume are recomputed from other fields' text each time that text changes.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.qualaro.t9.adapter.DuoPinMingAdapter;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.base.OptionClickListener;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.IdCard;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.IdCardUtil;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NfcIdCardReader;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.CalculatorDialog;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.DuoPinMingDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.VolumeCalcDialog;
import com.qualaro.t9.widget.WeightCalcDialog;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity acts as its own click listener, pricing callback and scanner listener. Each
 * DbColumn annotation below pairs an input view with the column key given in DBName, and where ID
 * is set, with a layout view id.
 */
public class KaiDanActivityNew extends BaseActivity implements
        View.OnClickListener, PriceCallback, ScanListener {

    private View panelView;
    private View headerView;
    private View filterPanel;
    private RouteSearch routeSearch;
    private TableRow bankCardRow;
    private TableRow bankCardDetailRow;
    private DuoPinMing selectedDuoPinMing;
    private DuoPinMingAdapter adapter;
    private TableRow fetchRow;
    private PhotoGridAdapter2 imageAdapter;
    private TableRow localExpenseRow;
    private TableRow consigneeIdRow;
    private TableRow modifiedRemarkRow;
    private GridView photoGrid;
    private ListView listView;
    private ImageView addressButton2;
    private TextView timeText;
    /**
     * These views are declared but not assigned here, so they stay null until the activity binds
     * them. Any listener that touches them must therefore be attached after that binding.
     */
    @DbColumn(DBName = "accbaoguan")
    private EditText edAccbaoguan;
    @DbColumn(DBName = "accdaidian")
    private EditText edAccdaidian;
    @DbColumn(DBName = "accdaishou")
    private EditText edAccdaishou;
    @DbColumn(DBName = "acchuikou")
    private EditText edAcchuikou;
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;
    /**
     * itemWatcher compares this field's text with "货款扣". On a match, edTotal is subtracted from
     * the base used for the handling fee.
     */
    @DbColumn(DBName = "acctype", ID = com.qualaro.t9.R.id.edAcctype)
    private EditText edAcctype;
    /**
     * The tag of this view is read as an address object whose lat and lng strings give the point
     * for route planning.
     */
    @DbColumn(DBName = "address", ID = com.qualaro.t9.R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "bankcode", ID = com.qualaro.t9.R.id.edBankcode)
    private EditText edBankcode;
    @DbColumn(DBName = "bankname", ID = com.qualaro.t9.R.id.edBankname)
    private EditText edBankname;
    /**
     * When billsendtype is set to "三方" in BS edition, this field is cleared and made editable. Any
     * other choice restores the user's own site.
     */
    @DbColumn(DBName = "bsite", ID = com.qualaro.t9.R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "esite", ID = com.qualaro.t9.R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "ewebid")
    private EditText edEwebid;
    @DbColumn(DBName = "shipperId", ID = com.qualaro.t9.R.id.edIdCard)
    private EditText edIdCard;
    @DbColumn(DBName = "middlesite", ID = com.qualaro.t9.R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "remark", ID = com.qualaro.t9.R.id.edRemark)
    private EditText edRemark;
    @DbColumn(DBName = "shipper", ID = com.qualaro.t9.R.id.edShipper)
    private AutoCompleteTextView edShipper;
    @DbColumn(DBName = "sxf")
    private EditText edSxf;
    /**
     * itemWatcher reads this total as accsum only when the payment type is "货款扣".
     */
    @DbColumn(DBName = "acctotal", ID = com.qualaro.t9.R.id.edTotal, PType = 2)
    private EditText edTotal;
    @DbColumn(DBName = "unit", ID = com.qualaro.t9.R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "vipno", ID = com.qualaro.t9.R.id.edVipno)
    private AutoCompleteTextView edVipno;
    /**
     * The view tag holds the list of volume calculator records, and the text holds their sum.
     * Reopening the calculator restores the earlier entries from the tag.
     */
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    /**
     * The weight calculator uses the same scheme: its records list is kept on the tag and their
     * "Result" total is shown as the text.
     */
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "billsendtype")
    private EditText edbillsendtype;
    /**
     * Dimensions are entered here in centimetres as length, width and height. guigeWatcher turns
     * them into a volume in cubic metres.
     */
    @DbColumn(DBName = "guige")
    private EditText edguige;
    private OrderFieldHelper fieldManager;
    private MessageHelper loadingDialog;
    private PartyDao dataHelper;
    private TextView statusText;
    private TextView billnoLabel;
    private Button submitButton;
    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros. For example, 12.5
     * gives "12.5", 3.0 gives "3" and 1.234 gives "1.23". A very small value such as 0.004 formats
     * as "0", which guigeWatcher relies on.
     */
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");
    public DecimalFormat amountFormat3 = new DecimalFormat("#.##");
    private Arg arg;
    private User currentUser;
    private ArrayList<View> viewList;
    /**
     * The same list object is handed to the photo adapter. Paths added here appear in the grid
     * after notifyDataSetChanged is called.
     */
    private ArrayList<String> photoPaths;
    public ArrayList<DuoPinMing> duoPinMingList;
    private boolean isDirty;
    private boolean consigneeCompanyEnabled;
    private boolean consigneeFlagged;
    private boolean isSubmitting;
    private boolean consigneeUnitSwapped;
    /**
     * When true, the bill number is assigned automatically. This affects how long textWatcher
     * waits before it refreshes. When false, tapping the unit field can open the offline edit
     * dialog.
     */
    private boolean autoBillNo;
    /**
     * A mode of 3 keeps the origin site editable after a non "三方" send type is chosen.
     */
    private int mode;
    /**
     * An editMode of 0 is treated as a new bill: autoFillWatcher acts only then. An editMode of 1
     * with a snapshot makes itemWatcher add the snapshot's acchkchangenumber to the fee base.
     */
    private int editMode;
    private boolean autoPrint;
    /**
     * This guard is shared by most watchers here. While it is true they return without deriving
     * values, so code can fill many fields without set-off recalculation.
     */
    private boolean calcLocked;
    private boolean isFetchingBillNo;
    private boolean isLoaded;
    private boolean isValidated;
    /**
     * Holds the path of the most recently saved ID card image. It is overwritten on every
     * successful card read.
     */
    private String photoPath;
    private ArrayList<EditText> amountFields;
    private DropDownPopup bsitePopup;
    private DropDownPopup esiteSearch;
    private DropDownPopup ewebSearch;
    private DropDownPopup fourthPicker;
    /**
     * In edit mode this supplies acchkchangenumber to the handling fee calculation in itemWatcher.
     */
    private KuaiZhao snapshot;
    /**
     * This company id is captured once at construction. siteWatcher instead reads AppSettings'
     * companyId each time it runs.
     */
    private String companyCode;
    private long lastRecordId;
    private String billDate;
    private LinePrice linePrice;
    private String identifyMode;
    private String bluetoothAddress;
    private Handler handler;
    private Handler workHandler;
    private double amount2;
    private String lastBillNo;
    private int accTypeSetting;
    private int secondaryState;
    private int consigneeFocusIndex;
    private int extraState;
    private int auxState;
    private boolean cashEnabled;
    private HashMap<String, String> extraFields;
    private NfcIdCardReader.NfcCallback nfcCallback;
    private int selectedIndex;
    private boolean allowSelect;
    private int billType;
    private float amount;
    private String cityName;
    private IdCardUtil idCardUtil;

    /**
     * When the constructor runs, the view fields are still null. The listeners built here only
     * dereference them when they later fire.
     */
    public KaiDanActivityNew() {
        super();
        // arg keeps the settings object that exists at construction. declareWatcher, however,
        // reads its rate through AppSettings each time, so the two can differ if argConfig is
        // replaced.
        arg = AppSettings.getInstance().argConfig;
        currentUser = AppSettings.getInstance().getCurrentUser();
        viewList = new ArrayList<>();
        photoPaths = new ArrayList<>();
        duoPinMingList = new ArrayList<>();
        isDirty = false;
        consigneeCompanyEnabled = false;
        consigneeFlagged = false;
        isSubmitting = false;
        consigneeUnitSwapped = false;
        autoBillNo = true;
        mode = 0;
        editMode = 0;
        autoPrint = false;
        calcLocked = false;
        isFetchingBillNo = false;
        isLoaded = false;
        isValidated = false;
        photoPath = "";
        amountFields = new ArrayList<>();
        bsitePopup = null;
        esiteSearch = null;
        ewebSearch = null;
        fourthPicker = null;
        snapshot = null;
        companyCode = AppSettings.getInstance().companyId;
        lastRecordId = -1L;
        billDate = "";
        linePrice = null;
        identifyMode = "";
        bluetoothAddress = "";
        handler = null;
        workHandler = null;
        amount2 = 0.0;
        lastBillNo = "";
        accTypeSetting = 0;
        secondaryState = 0;
        consigneeFocusIndex = 1;
        extraState = 0;
        auxState = 0;
        // Cash is enabled only when MenuManager.edition is T9 or C9.
        cashEnabled = (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9);
        extraFields = new HashMap<>();

        // 读取身份证信息的回调
        nfcCallback = new NfcIdCardReader.NfcCallback() {

            @Override
            public void onCardRead(String readResult) {
                // A result of "-1" is treated as a failed read, and nothing on the form changes.
                if (readResult.equals("-1")) {
                    return;
                }
                IdCard idCard = JSON.parseObject(readResult, IdCard.class);
                // The ID number goes into the shipper ID field and the card holder's name into the
                // shipper field.
                edIdCard.setText(idCard.getIdCardInfot().getIdnum());
                edShipper.setText(idCard.getIdCardInfot().getName());
                Bitmap bm2 = ImageUtils.createIdCardBitmapFromCard(KaiDanActivityNew.this, idCard);
                // The file name has second resolution, so two card reads within the same second
                // write to the same path.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                photoPath = AppSettings.storageRoot + "/" + sdf.format(new Date()) + ".jpg";
                photoGrid.setVisibility(View.VISIBLE);
                ImageUtils.saveBitmap(photoPath, bm2);
                // The adapter is created on first use and bound to photoPaths. Later reads only
                // add to that list.
                if (imageAdapter == null) {
                    imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
                    photoGrid.setAdapter(imageAdapter);
                }
                if (null != bm2) {
                    // 将图片路径添加到列表中
                    photoPaths.add(photoPath);
                    // Once a fourth path is added, the grid height is set to the screen width so
                    // more rows can show. This callback never reduces the height again.
                    if (photoPaths.size() > 3) {
                        ViewGroup.LayoutParams pctparam = photoGrid.getLayoutParams();
                        pctparam.height = AppSettings.screenWidth;
                        photoGrid.setLayoutParams(pctparam);
                    }
                    // 通知适配器数据集已刷新
                    imageAdapter.notifyDataSetChanged();
                } else {
                    // If the bitmap could not be created, its path is not added to the list. The
                    // success toast below is still shown.
                    loadingDialog.showError("缩放图片失败!");
                }
                Toast.makeText(KaiDanActivityNew.this, "读卡成功", Toast.LENGTH_LONG).show();

            }
        };

        selectedIndex = 0;
        allowSelect = true;
        billType = 1;
        amount = 0.0F;
        cityName = "";
        idCardUtil = new IdCardUtil();
        addressSearchMode = 1;
        vehicleList = null;
        lastNote = "";
        sxfLevels = null;
        sxfMode = -1;
        sxfRate = 0.0;
        billNoBusy = false;
        focusLock = 0;
        consigneeAutoFill = 1;
        autoFillMode = 1;
        billRequestSeq = -1;
        extraFlag = false;

        // 品名、运费、回扣、重量、体积等字段的点击处理
        calcFieldClickListener = new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                // Committing a product line needs both a product name and a quantity. If either is
                // empty, the user gets a toast and nothing is committed.
                if (field.getDBField().equals("product")) {
                    if (TextUtils.isEmpty(edProduct.getText().toString())
                            || TextUtils.isEmpty(edQty.getText().toString())) {
                        Toast.makeText(KaiDanActivityNew.this, "请输入品名或者件数再操作...", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        commitDuoPin();
                    }

                }
                if (field.getDBField().equals("acctrans")) {
                    // Freight fields with PType 3 do not open the calculator.
                    if (field.getPType() != 3) {
                        CalculatorDialog calculatorDialog = new CalculatorDialog(KaiDanActivityNew.this);
                        CalculatorDialog.ResultListener resultListener = new CalculatorDialog.ResultListener() {
                            @Override
                            public void OnClick(Object o) {
                                try {
                                    // An empty calculator result counts as 0. A result that cannot
                                    // be parsed leaves the freight field unchanged.
                                    float amount = Float.parseFloat(o.toString().equals("") ? "0" : o.toString());
                                    edAcctrans.setText(amountFormat.format(amount));
                                } catch (Exception e) {
                                }
                            }
                        };
                        calculatorDialog.setResultListener(resultListener);
                        calculatorDialog.show();
                    }
                }

                if (field.getDBField().equals("acchuikou")) {
                    CalculatorDialog calculatorDialog = new CalculatorDialog(KaiDanActivityNew.this);
                    CalculatorDialog.ResultListener resultListener = new CalculatorDialog.ResultListener() {
                        @Override
                        public void OnClick(Object o) {
                            try {
                                float amount = Float.parseFloat(o.toString().equals("") ? "0" : o.toString());
                                edAcchuikou.setText(amountFormat2.format(amount));
                            } catch (Exception e) {
                            }
                        }
                    };
                    calculatorDialog.setResultListener(resultListener);
                    calculatorDialog.show();
                }
                if (field.getDBField().equals("weight")) {
                    WeightCalcDialog dialogVolum = new WeightCalcDialog(KaiDanActivityNew.this, "",
                            "重量计算器", "保存", "加入", "取消");
                    // The record list from the previous session is taken from the view tag. When
                    // there is none, the dialog starts with an empty list.
                    ArrayList<HashMap<String, Object>> records = (ArrayList<HashMap<String, Object>>) edWeight.getTag();
                    if (records == null) records = new ArrayList<>();
                    dialogVolum.updateRecords(records);
                    dialogVolum.show();
                    dialogVolum.setCallback(new WeightCalcDialog.OnSaveListener() {
                        @Override
                        public void onSaved(View view) {
                            // The dialog is fetched from the saved view's tag, not from the
                            // enclosing variable.
                            WeightCalcDialog dialogVolum = (WeightCalcDialog) view.getTag();
                            ArrayList<HashMap<String, Object>> records = dialogVolum.records;
                            // Sums the "Result" value of every record and skips any that fail to
                            // parse. For example, records of 12.5 and 7.5 give 20, which is shown
                            // as "20".
                            double amout = 0f;
                            for (int i = 0; i < records.size(); i++) {
                                try {
                                    double qty = Double.parseDouble(records.get(i).get("Result").toString());
                                    amout += qty;
                                } catch (Exception e) {
                                }
                            }
                            // The records are stored back on the tag so the next time the
                            // calculator opens it shows the same entries.
                            edWeight.setTag(records);
                            edWeight.setText(volumeFormat2.format(amout));
                        }
                    });
                } else if (field.getDBField().equals("volumn")) {
                    VolumeCalcDialog dialogVolum = new VolumeCalcDialog(KaiDanActivityNew.this, "", "体积计算器",
                            "保存", "加入", "取消");
                    ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) edVolumn.getTag();
                    if (items == null) items = new ArrayList<HashMap<String, Object>>();
                    dialogVolum.setItems(items);
                    dialogVolum.show();
                    dialogVolum.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
                        @Override
                        public void onSave(View view) {
                            VolumeCalcDialog dialogVolum = (VolumeCalcDialog) view.getTag();
                            ArrayList<HashMap<String, Object>> records = dialogVolum.items;
                            double amout = 0f;
                            for (int i = 0; i < records.size(); i++) {
                                try {
                                    double qty = Double.parseDouble(records.get(i).get("Volume").toString());
                                    amout += qty;
                                } catch (Exception e) {
                                }
                            }
                            edVolumn.setTag(records);
                            edVolumn.setText(volumeFormat.format(amout));
                        }
                    });
                }
            }
        };

        // 下拉选择类字段的点击处理
        selectFieldClickListener = new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                // The single choice dialog is titled with the field's name. A field name that no
                // case matches opens the dialog with no items set.
                final SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(KaiDanActivityNew.this);
                dialog.setTitle(field.getName());
                switch (field.getDBField()) {
                    case "okprocess":
                        dialog.setItems(arg.getArrayOkprocesssort());
                        // Fixed short lists hide the search box and buttons. backqty and yewuyuan
                        // allow custom input instead.
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "backqty":
                        dialog.setItems(arg.getArrayBackqtysort());
                        dialog.setAllowCustomInput(true);
                        break;
                    case "transneed":
                        dialog.setItems(arg.getArrayTransneedsort());
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "yewuyuan":
                        dialog.setItems(arg.getArrayYewuyuans());
                        dialog.setAllowCustomInput(true);
                        break;
                    case "billsendtype":
                        dialog.setItems(new String[]{"专线", "三方"});
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "isdx":
                        dialog.setItems(new String[]{"是", "否"});
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setSingleColumn(true);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "dxacctype":
                        dialog.setItems(new String[]{"现付", "到付"});
                        dialog.setSingleColumn(true);
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "taketype":
                        dialog.setItems(arg.getArrayTaketypestr());
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                }
                dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object o) {
                        String data = o.toString();
                        // Choosing an okprocess value that contains "送" plans a driving route to
                        // the address stored on the address field's tag. If there is no tag, or
                        // its coordinates do not parse, nothing happens.
                        if (view == edOkprocess) {
                            if (data.contains("送")) {
                                if (edAddress.getTag() != null) {
                                    try {
                                        address addressTag = (address) edAddress.getTag();
                                        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(addressTag.getLat()),
                                                Double.parseDouble(addressTag.getLng()));
                                        planDriveRoute(latLonPoint);
                                    } catch (Exception ex) {
                                    }
                                }

                            }
                        }
                        // This applies only to new bills in BS edition. "三方" clears the origin
                        // site, focuses it and unlocks it. Any other choice restores the user's
                        // site, which stays editable only if lockbsite is "0" or mode is 3.
                        if (editMode == 0 && view == edbillsendtype && MenuManager.edition == InputMode.BS) {
                            if (data.equals("三方")) {
                                edBsite.setText("");
                                edBsite.requestFocus();
                                setBsiteEditable(true);
                            }
                            else {
                                setBsiteEditable(arg.getLockbsite().equals("0") || mode == 3);
                                edBsite.setText(currentUser.getBSite());
                            }
                        }
                        ((EditText) view).setText(data);
                    }
                });
                dialog.show();
            }
        };

        // 输入框的触摸监听：抬起时弹出对应的选择
        bsiteTouchListener = new View.OnTouchListener() {

            private View targetView;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The target is recorded on ACTION_DOWN and replaced by the next press. Move
                // events do nothing because only ACTION_UP is acted on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    targetView = view;
                } else if (targetView != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && view == targetView) {
                        EditText editText = (EditText) view;
                        // Focusability is switched on before focusAndSelectEnd so that the tap can
                        // give the field focus.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        focusAndSelectEnd(editText);
                        if (view == edProduct) {
                            setupProductSearch();
                        }
                        if (view == edPackages) {
                            setupPackagesSearch();
                        }
                        if (view == edEsite) {
                            setupEsiteSearch();
                        }
                        if (view == edMiddlesite) {
                            setupMiddleSiteSearch();
                        }
                        // The origin site, ewebid and unit checks form one else-if chain. The
                        // checks above them are independent ifs.
                        if (view == edBsite) {
                            showBsiteDropdown();
                        }
                        else if (view == edEwebid) {
                            setupEwebSearch();
                        }
                        else if (view == edUnit) {
                            // The offline edit dialog opens only when all of these hold: the bill
                            // number is manual, the bill is new, the unit is not empty and
                            // focusLock equals 1.
                            if (!autoBillNo && editMode == 0 && !TextUtils.isEmpty(edUnit.getText().toString()) && focusLock == 1) {
                                showOfflineEditDialog();
                            }
                        }
                    }
                }

                return false;
            }
        };

        /* 品名/包装的焦点监听 */
        productFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (view == edProduct) {
                        setupProductSearch();
                    }
                    if (view == edPackages) {
                        setupPackagesSearch();
                    }
                }
            }
        };

        // 会员号失焦时，本地没有记录则查询会员
        vipnoFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On leaving a non-empty VIP number field, the VIP is queried on the server only
                // if no local shipper record has that number.
                if (!hasFocus) {
                    if (edVipno.getText().toString().equals("")) return;
                    int vipno = dataHelper.findVipShipperByCid(edVipno.getText().toString()).size();
                    if (vipno == 0) {
                        queryVip(AppSettings.getInstance().companyId, ((AutoCompleteTextView) view).getText().toString());
                    }
                }
            }
        };

        // Reacts to changes in destination text. It refreshes the unit, recomputes site points,
        // then fills the transfer site and runs the client query.
        siteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (calcLocked) {
                    return;
                }
                try {
                    refreshUnit();
                    // For one company code, isValidated is reset before updateSitePoints runs. If
                    // it is true afterwards, middle-site matching and the client query are
                    // skipped.
                    if (AppSettings.getInstance().companyId.equals("56649")) {
                        isValidated = false;
                    }
                    updateSitePoints();
                    if (isValidated) return;
                    // For one company code, a destination that matches no site's bsite puts a
                    // fixed transfer site in place and returns early. A matching destination
                    // clears the transfer site and carries on.
                    if (AppSettings.getInstance().companyId.equals("75930")) {
                        boolean flag = false;
                        String esiteText = edEsite.getText().toString();
                        for (Site site : AppSettings.getInstance().getSites()) {
                            if (site.getBsite().equals(esiteText)) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            edMiddlesite.setText("海晟明");
                            return;
                        } else {
                            edMiddlesite.setText("");
                        }
                    }

                    // The first middle site whose site equals the typed destination supplies its
                    // parent site as the transfer site. For example, typing "A" where
                    // MiddleSite(site "A", parent "B") exists sets "B". If nothing matches, the
                    // field is left as it is.
                    for (MiddleSite middleSite : AppSettings.getInstance().getMiddleSites()) {
                        String txt = editable.toString();
                        if (txt.equals(middleSite.getSite())) {
                            edMiddlesite.setText(middleSite.getParentsite());
                            break;
                        }
                    }

                    queryByClient();
                    if (AppSettings.getInstance().companyId.equals("52817")) {
                    }
                } catch (Exception ex) {
                }
            }
        };

        // Debounces automatic filling for new bills. Each change cancels any pending refreshTask
        // and autoFillTask, then posts autoFillTask again, so autoFillUnit(false) runs 800 ms
        // after the last keystroke.
        autoFillWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked) return;
                if (editMode != 0) {
                    return;
                }
                if (autoFillTask != null) {
                    refreshHandler.removeCallbacks(refreshTask);
                    autoFillHandler.removeCallbacks(autoFillTask);
                }
                autoFillHandler.postDelayed(autoFillTask, 800);

            }
        };

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked) {
                    return;
                }
                // For one company code, the baoguan fee is the quantity times 30. For example, a
                // quantity of 4 gives "120". An empty quantity counts as 0.
                if (companyCode.equals("63825")) {
                    try {
                        int qty = Integer.parseInt(edQty.getText().toString().equals("") ? "0" : edQty.getText().toString());
                        edAccbaoguan.setText(amountFormat2.format(qty * 30f));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // billNoBusy is set on every edit. Nothing in this watcher clears it.
                billNoBusy = true;
                int billnostyle = arg.getBillnostyle();
                if (refreshTask != null) refreshHandler.removeCallbacks(refreshTask);
                // A manual bill number or auto print always uses a 200 ms delay. With automatic
                // numbering, bill number styles 2, 3 and 4 on a new bill, or style 9 in BS
                // edition, wait 500 ms instead.
                if (!autoBillNo || autoPrint) {
                    refreshHandler.postDelayed(refreshTask, 200L);
                } else {
                    if (editMode == 0) {
                        if (billnostyle == 2 || billnostyle == 3 || billnostyle == 4 || (MenuManager.edition == InputMode.BS && billnostyle == 9)) {
                            refreshHandler.postDelayed(refreshTask, 500L);
                        } else {
                            refreshHandler.postDelayed(refreshTask, 200L);
                        }
                    } else {
                        if (MenuManager.edition == InputMode.BS && billnostyle == 9) {
                            refreshHandler.postDelayed(refreshTask, 500L);
                        } else {
                            refreshHandler.postDelayed(refreshTask, 200L);
                        }
                    }
                }
            }
        };

        // A Handler created with no arguments binds to the looper of the constructing thread, so
        // the tasks posted here run on that thread.
        refreshHandler = new Handler();
        autoFillHandler = new Handler();
        mainHandler = new Handler();
        // Each runnable is created once and reused, so removeCallbacks can cancel a pending post
        // by its identity.
        delayedSearchTask = new Runnable() {
            @Override
            public void run() {
                requestPriceQuote();
            }
        };
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshUnit();
            }
        };
        autoFillTask = new Runnable() {
            @Override
            public void run() {
                autoFillUnit(false);
            }
        };

        // Runs the client query when a field loses focus, unless fields are being filled in code.
        queryFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (calcLocked) return;

                if (!hasFocus) {
                    queryByClient();
                }
            }
        };

        // 规格（长×宽×高，厘米）变化时按件数计算体积
        guigeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (calcLocked) {
                    return;
                }
                try {
                    String guigeStr = edguige.getText().toString();
                    String[] split = guigeStr.split("×|x|X|\\*");
                    // Input with fewer than three parts leaves the volume untouched. Parts after
                    // the third are ignored.
                    if (split.length < 3) return;
                    float length = Float.parseFloat(split[0]);
                    float width = Float.parseFloat(split[1]);
                    float height = Float.parseFloat(split[2]);
                    int pieces = 0;
                    if (!TextUtils.isEmpty(edQty.getText().toString())) {
                        pieces = Integer.parseInt(edQty.getText().toString());
                    }
                    float dimension = length * width * height / 1000000;
                    // The volume is written only when there is a positive quantity and the
                    // formatted result is not "0". For example, "10x10x10" with a quantity of 1
                    // gives 0.001, which formats as "0" and is skipped.
                    if (pieces > 0 && !volumeFormat.format(dimension * pieces).equals("0")) {
                        edVolumn.setText(volumeFormat.format(dimension * pieces));//体积单位是方
                    }
                } catch (Exception e) {

                }
            }
        };

        /* 保价金额变化时联动计算保价费 */
        declareWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked) return;
                try {

                    double amount = Double.parseDouble(s.toString().equals("") ? "0" : s.toString());
                    if (amount > 0) {
                        double accsaferate = AppSettings.getInstance().argConfig.getAccsaferate();
                        // A rate of zero or less leaves the insurance fee field unchanged. In BS
                        // edition the fee is raised to at least arg.getPremiumMin().
                        if (accsaferate > 0) {
                            double divide2 = NumberUtils.multiply2(amount, NumberUtils.divide2(accsaferate, 1000, 3));
                            if (MenuManager.edition == InputMode.BS && divide2 < arg.getPremiumMin())
                                divide2 = arg.getPremiumMin();
                            edAccsafe.setText(amountFormat3.format(divide2));
                        }
                    } else {
                        edAccsafe.setText("0");
                    }
                    // A limit of -1 turns this off. Above the limit the configured remark is
                    // appended once. At or below it, every occurrence of that remark is removed
                    // from the remark text.
                    if (MenuManager.edition == InputMode.BS && arg.getAccdeclareLimit1() != -1) {
                        if (amount > arg.getAccdeclareLimit1()) {
                            if (!edRemark.getText().toString().contains(arg.getAccdeclareRemarks())) edRemark.setText(edRemark.getText().toString() + arg.getAccdeclareRemarks());
                        } else {
                            edRemark.setText(edRemark.getText().toString().replace(arg.getAccdeclareRemarks(), ""));
                        }
                    }
                } catch (NumberFormatException ex) {
                }
            }
        };

        /* 代收金额变化时：更新手续费和备注 */
        itemWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (calcLocked) return;
                try {
                    if (MenuManager.edition == InputMode.BS) {
                        double amount = 0;
                        // The amount is read from edAccdaishou rather than from the changed
                        // editable. An empty field counts as 0.
                        if (!TextUtils.isEmpty(edAccdaishou.getText())) {
                            amount = Double.parseDouble(edAccdaishou.getText().toString());
                        }
                        if (arg.getIscalculatehksxf() == 1) {
                            String billon = DateUtils2.now();
                            String signdate = timeText.getText().toString();
                            String bsite = edBsite.getText().toString();
                            String middlesite = edMiddlesite.getText().toString();
                            String esite = edEsite.getText().toString();
                            double accdaidian = NumberUtils.parseDoubleOrZero(edAccdaidian.getText().toString());
                            double accsum = 0;
                            double acchkchangenumber = 0;
                            if (TextUtils.equals("货款扣", edAcctype.getText().toString())) {
                                accsum = NumberUtils.parseDoubleOrZero(edTotal.getText().toString());
                            }
                            if (editMode == 1 && snapshot != null) {
                                acchkchangenumber = NumberUtils.parseDoubleOrZero(snapshot.getAcchkchangenumber());
                            }
                            // The fee base is accdaidian + collection amount + snapshot change −
                            // accsum. For example, 100 + 500 + 0 − 50 with "货款扣" gives 550.
                            double feeBaseAmount = accdaidian + amount + acchkchangenumber - accsum;
                            String sxf = AppHelper.calculateFee(
                                    billon, signdate, String.valueOf(feeBaseAmount), bsite, middlesite, esite);

                            edSxf.setText(sxf + "");
                        }
                        // Works like the declared value remark: above the limit the collection
                        // remark is appended once, otherwise it is removed.
                        if (amount > arg.getAccdaishouLimit1()) {
                            if (!edRemark.getText().toString().contains(arg.getAccdaishouRemarks())) edRemark.setText(edRemark.getText().toString() + arg.getAccdaishouRemarks());
                        } else {
                            edRemark.setText(edRemark.getText().toString().replace(arg.getAccdaishouRemarks(), ""));
                        }
                        // For one company code, when there is no bank code, a collection above 0
                        // fills in a fixed bank name and a collection of 0 clears it.
                        if (companyCode.equals("75930") && TextUtils.isEmpty(edBankcode.getText())) {
                            edBankname.setText(amount > 0 ? "农业银行" : "");
                        }
                    } else {
                        if (companyCode.equals("63389")) {
                            // For one company code, sxf is the amount times the scale divided by
                            // 100. For example, 1000 at scale 1.5 gives 15. A result of 0 or less
                            // leaves sxf unchanged.
                            float amount = TextUtils.isEmpty(editable.toString()) ? 0 : Float.parseFloat(editable.toString());
                            if (edSxf != null && AppSettings.getInstance().getScale() != 0) {
                                float kdfflost = amount * AppSettings.getInstance().getScale() / 100;
                                if (kdfflost > 0) {
                                    edSxf.setText(amountFormat2.format(kdfflost));
                                }
                            }
                        }
                        // For these company codes, the whole remark is replaced with "见款发货" while
                        // the collection amount is non-empty, and cleared when it is empty.
                        if (companyCode.equals("57781") || companyCode.equals("58061")) {
                            if (!TextUtils.isEmpty(editable)) {
                                if (!companyCode.equals("63890"))
                                    edRemark.setText("见款发货");
                            } else {
                                edRemark.setText("");
                            }
                        }
                    }
                } catch (NumberFormatException ex) {
                }
            }
        };

        /* 失焦时按目的站匹配送货地址 */
        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    bindAddressSuggestions(edAddress, edEsite.getText().toString());
                }
            }
        };

        // 多品名列表的修改、删除、显示操作
        duoPinMingActionListener = new OptionClickListener() {
            @Override
            public void onOptionClick(String action, int position) {
                if (action.equals("修改")) {
                    selectDuoPinMing(duoPinMingList.get(position));
                } else if (action.equals("删除")) {
                    duoPinMingList.remove(position);
                    if (duoPinMingList.size() > 0) {
                        selectDuoPinMing(duoPinMingList.get(duoPinMingList.size() - 1));
                    } else {
                        selectedDuoPinMing = null;
                        // When the last entry is deleted, every field in fieldManager is cleared,
                        // not only the product fields.
                        for (KDAutoField field : fieldManager.fields) {
                            field.tbInput.setText("");
                        }
                    }
                    // The list adapter is refreshed only after a delete. Edits go through
                    // selectDuoPinMing.
                    adapter.notifyDataSetChanged();
                } else if (action.equals("显示")) {
                    new DuoPinMingDialog(KaiDanActivityNew.this, "", "多品名", "刷新", "取消").showItems(duoPinMingList);
                }
            }
        };

        // This watcher does not check calcLocked, so it recalculates even while fields are being
        // filled in code. Exceptions are printed and otherwise ignored.
        recalcWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    recalculateFromInput();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 按手续费阶梯表或费率计算手续费
        sxfWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (sxfLevels == null) {
                    return;
                }
                if (calcLocked) {
                    return;
                }
                try {
                    double value;
                    if (TextUtils.isEmpty(editable)) {
                        value = 0.0;
                    } else {
                        value = Double.parseDouble(editable.toString());
                    }
                    double sxf = -1.0;
                    // For a positive amount with sxfMode -1, the watcher returns and sxf stays as
                    // it is. An amount of zero or less clears sxf.
                    if (value > 0.0) {
                        if (sxfMode == -1) {
                            return;
                        }
                        if (sxfMode == 0) {
                            // The first tier where uplevel ≤ value ≤ downlevel wins, with both
                            // bounds inclusive. For example, with tiers [0,1000] → 5 and
                            // [1000,5000] → 10, a value of 1000 gives 5 and 3000 gives 10.
                            for (int i = 0; i < sxfLevels.size(); i++) {
                                JSONObject level = sxfLevels.getJSONObject(i);
                                if (value >= level.getDouble("uplevel") && value <= level.getDouble("downlevel")) {
                                    sxf = level.getDouble("sxf");
                                    break;
                                }
                            }
                        } else {
                            // Percentage mode: for example, an amount of 2000 at sxfRate 0.5 gives
                            // 2000 × 0.5 / 100 = 10.
                            sxf = value * sxfRate / 100.0;
                        }
                    } else {
                        edSxf.setText("");
                    }
                    // sxf starts at -1, so if no tier matches, the field is not changed.
                    if (sxf >= 0.0) {
                        edSxf.setText(amountFormat2.format(sxf));
                    }
                } catch (NumberFormatException ex) {
                }
            }
        };
    }
}
