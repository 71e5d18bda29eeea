/*
 * Runs a self-service waybill entry screen. It builds a configurable grid of bill fields, fills
 * the waybill number (unit) and goods number (billno) according to the configured modes,
 * recalculates freight through a pricing helper shortly after inputs change, validates and posts
 * the bill, then prints the checked documents and resets the form for the next bill. onCreate
 * reads the shared Arg config and must run InitUI before DataToUI. Several flags are shared by the
 * watchers and network callbacks: isUpdating mutes watchers during writes the code makes itself,
 * modifyStatus separates new bills (0) from loaded ones (1), and isSaveAuto and retrySave let a
 * goods-number response go straight on to a save.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SoftKeyboardWatcher;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.BillHelperAcc;
import com.qualaro.t9.utils.pricing.BillHelperBsFull;
import com.qualaro.t9.utils.pricing.BillHelperSimple;
import com.qualaro.t9.utils.pricing.CommissionCalculator;
import com.qualaro.t9.utils.pricing.FeeCalculator;
import com.qualaro.t9.utils.pricing.FixedPriceFiller;
import com.qualaro.t9.utils.pricing.FreightPriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.CalculatorDialog;
import com.qualaro.t9.widget.DragGridView;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VolumeCalcDialog;
import com.qualaro.t9.widget.WeightCalcDialog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SelfHelpActivity extends BaseActivity {
    private EditText edStart;
    private EditText edTagNum;

    private Arg info;
    private OptionPickerDialog picker;

    /**
     * Each DbColumn field starts null and is assigned by bindFieldViews through reflection: it
     * gets the input box of the fieldList entry whose DB field equals DBName. In the BS edition
     * edAccZZ and edAccHuiKou get no match and stay null. In the other edition the four split
     * fields (acczz_xf, acczz_qf, acchuikou_xf, acchuikou_qf) stay null.
     */
    @DbColumn(DBName = "accdaishou")
    EditText edAccdaishou;
    @DbColumn(DBName = "acchuikou")
    EditText edAccHuiKou;
    @DbColumn(DBName = "acchuikou_qf")
    EditText edAccHuiKou_QF;
    @DbColumn(DBName = "acchuikou_xf")
    EditText edAccHuiKou_XF;
    @DbColumn(DBName = "accsend")
    EditText edSendzz;

    @DbColumn(DBName = "packages")
    EditText edpackages;
    @DbColumn(DBName = "accsend_c")
    EditText edAccsend_c;
    @DbColumn(DBName = "acctrans")
    EditText edBasicFee;
    @DbColumn(DBName = "acctype")
    EditText edCostType;
    @DbColumn(DBName = "acczz")
    EditText edAccZZ;
    @DbColumn(DBName = "acczz_qf")
    EditText edAccZZ_QF;
    @DbColumn(DBName = "acczz_xf")
    EditText edAccZZ_XF;
    @DbColumn(DBName = "backqty")
    EditText edBackqty;

    @DbColumn(DBName = "okprocess")
    EditText edDeliveryMethod;
    @DbColumn(DBName = "outacc_c")
    EditText edAcc_c;
    @DbColumn(DBName = "product")
    EditText edGoodName;
    @DbColumn(DBName = "qty")
    EditText edNum;
    @DbColumn(DBName = "remark")
    EditText edRemark;
    /**
     * Not bound by annotation; InitUI finds it by id, and sumAmounts writes the running fee total
     * into it.
     */
    EditText edAcctotal;
    KDGridView gvFields;

    @DbColumn(DBName = "transneed")
    EditText edTransneed;
    @DbColumn(DBName = "volumn")
    EditText edVolume;
    @DbColumn(DBName = "weight")
    EditText edWeight;
    @DbColumn(DBName = "yewuyuan")
    EditText edYwy;

    private Toast mToast;

    /**
     * Evaluated when the instance is constructed, before onCreate, so AppSettings must already
     * hold a current user. This code selects the pricing helper in initBillHelper and the branches
     * in updateHelperSites and saveBill.
     */
    private String loginSiteCode = AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite());
    /**
     * Filled by loadUnitRecords and shown by showUnitRecords; an item's unit is used to load that
     * bill for editing.
     */
    private List<Fetch> records = new ArrayList<>();

    // 运单号生成方式：0 手动输入，1 后台流水号，2 上一单号+1，5 按站点自动获取
    private int unittype = 0;
    /**
     * Copied from info.getBillnostyle() and used by generateBillNo to choose how the goods number
     * is built or fetched.
     */
    private int billNoType = 0;
    /**
     * Shared progress dialog and error display used by every network call in this screen.
     */
    private MessageHelper progress;

    private EditText eSite;
    private EditText bSite;
    private EditText middleSite;
    private EditText tbBillno;

    private Button printBtn;
    private Button saveBtn;
    private CheckBox checkTyd;
    private CheckBox checkLabel;
    private CheckBox checkFkpz;
    private EditText unit;

    private BillHelper billHelper;
    private DropDownPopup<MySearchDialog> esitePopup = null;
    private DropDownPopup<MySearchDialog> middlePopup = null;

    /**
     * Set while the code writes inputs itself: popup selection, filling a loaded bill, and a
     * pending unit request in fetchUnitAuto. Every watcher and generateBillNo, fetchBillNo and
     * fetchUnitAuto return early while it is true.
     */
    private boolean isUpdating = false;
    /**
     * True only while an end-site popup choice is being written into eSite. It stops esiteWatcher from
     * overwriting the middle site that the popup handler has just set.
     */
    private boolean isSiteSelected = false;

    private ArrayList<KDAutoField> fieldList = new ArrayList<>();
    /**
     * The fee inputs that bindFieldViews enables from the A-flags. Their sum is the bill total in
     * sumAmounts, saveBill and handleSaveSuccess.
     */
    private ArrayList<EditText> amountFields = new ArrayList<>();

    /**
     * These start at two decimals; InitUI replaces the first three with patterns built from the
     * configured digit counts. costFormat keeps two decimals.
     */
    private DecimalFormat accFormat = new DecimalFormat("#.##");
    private DecimalFormat dvFormat = new DecimalFormat("#.##");
    private DecimalFormat dwFormat = new DecimalFormat("#.##");
    private DecimalFormat costFormat = new DecimalFormat("#.##");
    /**
     * The bill last saved or loaded. Printing reads it, the print button does nothing while it is
     * null, and resetForm clears it.
     */
    private KuaiZhao zzkz = null;

    /**
     * True while a goods-number request is pending; the save button refuses with a toast until the
     * response arrives.
     */
    private boolean isFetchedBill = false;
    /**
     * Set by the save button when the goods number must come from the server first; fetchBillNo
     * calls saveBill after a successful response and then clears it.
     */
    private boolean isSaveAuto = false;

    /**
     * Set by handleSaveError after a duplicate-key failure so that the save is retried once a new
     * number is ready. saveBill clears it on entry.
     */
    private boolean retrySave = false;
    // 0 新增
    // 1 修改
    private int modifyStatus = 0;

    /**
     * Chooses the input helper by the tapped field's DB name. Weight and volume open calculators
     * whose rows are summed into the field. Freight with a PType other than 3 opens a calculator.
     * Every other field uses the shared option picker.
     */
    private KDAutoFieldClickListener KDClickListener = new KDAutoFieldClickListener() {
        @Override
        public void onFieldClick(final KDAutoField kdAutoField, final View v) {
            if (kdAutoField.getDBField().equals("weight")) {
                WeightCalcDialog dialog = new WeightCalcDialog(SelfHelpActivity.this, "", "重量计算器", "保存", "加入", "取消");
                dialog.show();
                dialog.setCallback(new WeightCalcDialog.OnSaveListener() {
                    @Override
                    public void onSaved(View v) {
                        // Adds up the "Result" value of each calculator row; a row that is missing
                        // or not numeric is skipped by the empty catch. For example, rows 12.5 and
                        // 7.5 give 20, written through dwFormat.
                        ArrayList recrods = ((WeightCalcDialog) v.getTag()).records;
                        double weight = 0;
                        for (int i = 0; i < recrods.size(); i++) {
                            try {
                                weight += Double.parseDouble(((HashMap) recrods.get(i)).get("Result").toString());
                            } catch (Exception ex) {
                            }
                        }
                        edWeight.setText(dwFormat.format(weight));
                    }
                });
            } else if (kdAutoField.getDBField().equals("volumn")) {
                VolumeCalcDialog dialog = new VolumeCalcDialog(SelfHelpActivity.this, "", "体积计算器", "保存", "加入", "取消");
                dialog.show();
                dialog.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
                    @Override
                    public void onSave(View v) {
                        // Same summing as for weight, using each row's "Volume" value and
                        // dvFormat; for example, rows 0.3 and 0.25 give 0.55 when two volume
                        // decimals are configured.
                        ArrayList recrods = ((VolumeCalcDialog) v.getTag()).items;
                        double volume = 0;
                        for (int i = 0; i < recrods.size(); i++) {
                            try {
                                volume += Double.parseDouble(((HashMap) recrods.get(i)).get("Volume").toString());
                            } catch (Exception ex) {
                            }
                        }
                        edVolume.setText(dvFormat.format(volume));
                    }
                });
            } else {
                if (kdAutoField.getDBField().equals("acctrans") && kdAutoField.getPType() != 3) {
                    CalculatorDialog dialog = new CalculatorDialog(SelfHelpActivity.this);
                    dialog.setResultListener(new CalculatorDialog.ResultListener() {
                        @Override
                        public void OnClick(Object obj) {
                            try {
                                // An empty calculator result counts as 0. A value that cannot be
                                // parsed leaves the freight field as it was.
                                float sendfee = Float.parseFloat(obj.toString().equals("") ? "0" : obj.toString());
                                edBasicFee.setText(accFormat.format(sendfee));
                            } catch (Exception ex) {

                            }
                        }
                    });
                    dialog.show();
                } else {
                    // One picker is reused for all fields. Custom input, title, search box and
                    // buttons are reset every time because the payment and transport cases change them.
                    if (picker == null) {
                        picker = new OptionPickerDialog(SelfHelpActivity.this);
                    }
                    picker.setAllowCustomInput(true);
                    picker.setTitle("");
                    picker.setSearchVisibility(View.VISIBLE);
                    picker.setButtonVisibility(View.VISIBLE);
                    // 配置动态字段
                    int flag = -1;
                    switch (kdAutoField.getDBField()) {
                        case "product":
                            flag = 0;
                            break;
                        case "packages":
                            flag = 1;
                            break;
                        case "acctype":
                            flag = 2;
                            break;
                        case "backqty":
                            flag = 3;
                            break;
                        case "yewuyuan":
                            flag = 4;
                            break;
                        case "okprocess":
                            flag = 5;
                            break;
                        case "transneed":
                            flag = 6;
                            break;
                    }
                    switch (flag) {
                        case 0:
                            picker.setTitle("品名选择");
                            picker.setItems(info.getArrayProducts());
                            break;
                        case 1:
                            picker.setTitle("包装选择");
                            picker.setItems(info.getArrayPackages());
                            break;
                        case 2:
                            picker.setTitle("付款方式选择");
                            picker.setItems(info.getArrayAcctypesort());
                            // Payment method is the only picker case that refuses free text, so
                            // its value always comes from the configured list.
                            picker.setAllowCustomInput(false);
                            break;
                        case 3:
                            picker.setTitle("回单要求选择");
                            picker.setItems(info.getArrayBackqtysort());
                            break;
                        case 4:
                            picker.setTitle("业务员选择");
                            picker.setItems(info.getArrayYewuyuans());
                            break;
                        case 5:
                            picker.setTitle("交接方式选择");
                            picker.setItems(info.getArrayOkprocesssort());
                            break;
                        case 6:
                            // The transport-mode picker has no title, search box or buttons, so a
                            // choice is made by tapping an item.
                            picker.setItems(info.getArrayTransneedsort());
                            picker.setSearchVisibility(View.GONE);
                            picker.setButtonVisibility(View.GONE);
                            break;
                    }
                    // The listener is replaced only when the picker is not already open. It writes
                    // the chosen text into the tapped view, which must be an EditText.
                    if (picker != null && !picker.isShowing()) {
                        picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                            @Override
                            public void OnClick(Object obj) {
                                ((EditText) v).setText(obj.toString());
                            }
                        });
                        picker.show();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfhelp);

        // info is the shared Arg configuration; unit mode, bill-number style, decimal digits and
        // option lists are all read from it.
        info = AppSettings.getInstance().argConfig;

        unittype = info.getUnitgentype();
        AppLog.debug("第几种方式", "" + unittype);

        info.getUnittype();

        billNoType = info.getBillnostyle();
        AppLog.debug("B第几种方式", "" + billNoType);
        // In the BS edition, unit mode 3 is handled as mode 1, the server serial number.
        if (MenuManager.edition == InputMode.BS && unittype == 3) {

            unittype = 1;
        }
        // InitUI must run first: DataToUI uses the unit and site inputs and siteWatcher.
        InitUI();
        DataToUI();
    }

    // 界面的同步
    @Override
    public void DataToUI() {
        // In mode 5 the unit box is read-only, and any edit to the start, middle or end site
        // fetches a new unit through siteWatcher. applyUnitMode then sets the first unit for the
        // current mode.
        if (unittype == 5) {
            unit.setEnabled(false);
            bSite.addTextChangedListener(siteWatcher);
            middleSite.addTextChangedListener(siteWatcher);
            eSite.addTextChangedListener(siteWatcher);
        }
        applyUnitMode();
    }

    public void InitUI() {
        // Order matters here: edDeliveryMethod, edCostType, edNum and the other bound inputs are
        // null until loadFieldConfig, the grid layout and bindFieldViews have run, so they cannot
        // be touched before that point.
        tbBillno = (EditText) findViewById(R.id.billno); // 货号
        unit = (EditText) findViewById(R.id.unit); // 运单号

        bSite = findViewById(R.id.edBsite);// 起点
        eSite = (EditText) findViewById(R.id.edEsite);

        middleSite = findViewById(R.id.edMiddlesite);

        edAcctotal = findViewById(R.id.edAcctotal);

        gvFields = (KDGridView) findViewById(R.id.gvFields);

        // Builds each pattern from a digit count; for example, 2 configured decimals give "#.##"
        // and 0 gives "#".
        accFormat = new DecimalFormat(buildDecimalPattern(info.getDacc()));
        dvFormat = new DecimalFormat(buildDecimalPattern(info.getDv()));
        dwFormat = new DecimalFormat(buildDecimalPattern(info.getDw()));

        // loadFieldConfig orders fieldList, the grid creates the input boxes for it, and
        // bindFieldViews then assigns those boxes to the annotated fields.
        loadFieldConfig();
        gvFields.layoutFieldsSimple(fieldList, 2, 1);
        gvFields.setOnClickListener(KDClickListener);
        bindFieldViews();

        saveBtn = findViewById(R.id.save);
        printBtn = (Button) findViewById(R.id.print);

        checkTyd = (CheckBox) findViewById(R.id.CBtyd);
        checkLabel = (CheckBox) findViewById(R.id.CBlabel);
        checkFkpz = (CheckBox) findViewById(R.id.cbFkpz);
        edStart = findViewById(R.id.edStart);
        edTagNum = findViewById(R.id.edTagNum);
        edStart.setText("1");

        bSite.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        progress = new MessageHelper(this);

        // Defaults to the first delivery option, so the configured list must not be empty.
        edDeliveryMethod.setText(info.getArrayOkprocesssort()[0]);
        edCostType.setText(info.getAcctype());
        // The helper has to exist before updateHelperSites can query prices for the starting
        // sites.
        initBillHelper();
        updateHelperSites();

        (new SetLineDao()).syncSetLines(AppSettings.getInstance().personDb);
        // The keyboard height is stored only once. The watcher is registered only while no
        // "keyboard" value exists, and its first hide event saves the height.
        if (AppSettings.getInt(this, "keyboard", -1) == -1) {
            SoftKeyboardWatcher.watch(SelfHelpActivity.this, new SoftKeyboardWatcher.OnKeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                }

                @Override
                public void onKeyboardHidden(int height) {
                    if (-1 == AppSettings.getInt(SelfHelpActivity.this, "keyboard", -1)) {
                        AppSettings.saveValue(SelfHelpActivity.this, "keyboard", height);
                    }
                }
            });
        }
        // Keeps the label count and the goods number in step with the piece count.
        edNum.addTextChangedListener(new QtyWatcher());

        eSite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showEsitePopup();
                }
            }
        });
        middleSite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMiddleSitePopup();
                }
            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Printing needs a bill that was saved or loaded. The account total is
                // recalculated first, and printSelected also resets the form and prepares the next
                // unit.
                if (zzkz != null) {
                    PrintUtils.calculateAccountTotal(zzkz);
                    printSelected();
                }
            }
        });

        // eSite has several watchers: esiteWatcher here, a delayed price refresh below, and siteWatcher in mode 5.
        eSite.addTextChangedListener(esiteWatcher);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While isFetchedBill is true a goods-number response is still due, so saving now
                // would post a stale or empty number.
                if (!isFetchedBill) {
                    // 需要从后台获取单号时，锁定保存操作，单号获取完毕再保存
                    if (modifyStatus == 0 && (info.getBillnostyle() == 2 || info.getBillnostyle() == 3 || info.getBillnostyle() == 4 || (info.getBillnostyle() == 9 && MenuManager.edition == InputMode.BS))) {
                        isSaveAuto = true;
                        generateBillNo();
                    } else {
                        saveBill();
                    }
                } else {
                    Toast.makeText(SelfHelpActivity.this, "正在加载货号，请稍候...", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Each listed input schedules one freight recalculation 800 ms after its last change,
        // through DelayedRefreshWatcher.
        bSite.addTextChangedListener(new DelayedRefreshWatcher(bSite));
        eSite.addTextChangedListener(new DelayedRefreshWatcher(eSite));
        middleSite.addTextChangedListener(new DelayedRefreshWatcher(middleSite));
        edNum.addTextChangedListener(new DelayedRefreshWatcher(edNum));
        edWeight.addTextChangedListener(new DelayedRefreshWatcher(edWeight));
        edVolume.addTextChangedListener(new DelayedRefreshWatcher(edVolume));
        edDeliveryMethod.addTextChangedListener(new DelayedRefreshWatcher(edDeliveryMethod));
        edTransneed.addTextChangedListener(new DelayedRefreshWatcher(edTransneed));
        edGoodName.addTextChangedListener(new DelayedRefreshWatcher(edGoodName));
        // This runs after the watchers are attached, so setting the default transport mode also
        // schedules a recalculation.
        edTransneed.setText(AppSettings.getInstance().argConfig.getArrayTransneedsort()[0]);

        // For this login site code, price data is queried when the screen opens, and a non-null
        // result is shown through the error display.
        if (loginSiteCode.equals("89338")) {
            AppHelper.queryPriceData(SelfHelpActivity.this, new ResultCallback() {
                @Override
                public void onResult(Object s) {
                    if (s != null) {
                        progress.showError(s.toString());
                    }
                }
            }, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has two actions: search lists recent units for editing, and setup opens the
        // field layout dialog.
        getMenuInflater().inflate(R.menu.search_setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                loadUnitRecords();
                break;
            case R.id.action_setup:
                showFieldSettings();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        // Before the screen closes, the current unit is posted back through saveUnitIfNeeded.
        saveUnitIfNeeded();
        super.onDestroy();
    }

    /**
     * 更新价格计算器的站点
     */
    private void updateHelperSites() {
        // The queryPrice arguments depend on the login site code. Outside the listed codes, prices
        // are loaded only in the BS edition, keyed by transport mode. Other cases load nothing
        // here.
        if (billHelper == null) {
            return;
        }
        // Site texts are read at call time, so this is also called again from
        // DelayedRefreshWatcher when the middle site changes.
        String from = bSite.getText().toString();
        String to = eSite.getText().toString();
        String middle = middleSite.getText().toString();
        if (loginSiteCode.equals("64606")) {
            billHelper.queryPrice(from, to);
        } else if (loginSiteCode.equals("65766") || loginSiteCode.equals("73788")) {
            billHelper.queryPrice(from, to, middle);
        } else if (loginSiteCode.equals("55758")) {
            // 根据品名获取运费信息
            billHelper.queryPrice(from, to, "", edGoodName.getText().toString(), "");
        } else {
            if (MenuManager.edition == InputMode.BS) {
                billHelper.queryPrice(from, to, "", "", edTransneed.getText().toString());
            }
        }
    }

    private void queryBillHelper() {
        if (billHelper == null) {
            return;
        }
        // Passes the current texts without parsing them; the last three arguments are always
        // empty. It does nothing when initBillHelper created no helper, for example for code 55758
        // outside BS, or in BS when Newjgtx is empty or "0".
        billHelper.calculate(bSite.getText().toString(),
                eSite.getText().toString(),
                middleSite.getText().toString(),
                edGoodName.getText().toString(),
                edNum.getText().toString(),
                edWeight.getText().toString(),
                edVolume.getText().toString(),
                edDeliveryMethod.getText().toString(),
                edTransneed.getText().toString(),
                "", "", "");

    }

    /**
     * Builds the full field catalogue, then orders fieldList: first the names from the saved
     * layout in saved order, marked selected, then every remaining catalogue field, unselected.
     * For example, layout "件数@品名@" gives 件数 and 品名 first, followed by 包装, 重量 and the rest.
     */
    private void loadFieldConfig() {
        // 默认布局
        String defaultKDFields = "品名@件数@包装@重量@体积@运费@代收货款@付款方式@回单要求@运输方式@";
        // The layout is stored under "ZZKDFields" as names joined by "@"; the default applies when
        // nothing is stored.
        String layout = AppSettings.getString(this, "ZZKDFields", defaultKDFields);
        ArrayList<KDAutoField> myFields = new ArrayList<>();

        myFields.add(new KDAutoField("品名", 0, 1, "product", "product_17", "", 3));
        myFields.add(new KDAutoField("件数", 0, 2, "qty", "qty_18", "", 1));
        myFields.add(new KDAutoField("包装", 0, 1, "packages", "packages", "", 3));
        myFields.add(new KDAutoField("重量", 0, 3, "weight", "weight_21", "", 2));
        myFields.add(new KDAutoField("体积", 0, 4, "volumn", "volumn_22", "", 2));
        myFields.add(new KDAutoField("运费", 0, 5, "acctrans", "acctrans_23", "", 2));
        myFields.add(new KDAutoField("送货费", 0, 6, "accsend", "accsend_25", "", 2));
        myFields.add(new KDAutoField("代收货款", 0, 7, "accdaishou", "accdaishou_28", "", 2));
        // The BS edition splits the advance and rebate fees into paid-now and owed parts; the
        // other edition has one field for each.
        if (MenuManager.edition == InputMode.BS) {
            myFields.add(new KDAutoField("垫付现返", 0, 8, "acczz_xf", "acczz_xf", "", 2));
            myFields.add(new KDAutoField("垫付欠付", 0, 9, "acczz_qf", "acczz_qf", "", 2));
            myFields.add(new KDAutoField("回扣现付", 0, 10, "acchuikou_xf", "acchuikou_xf", "", 2));
            myFields.add(new KDAutoField("回扣欠付", 0, 11, "acchuikou_qf", "acchuikou_qf", "", 2));
        } else {
            myFields.add(new KDAutoField("中转费", 0, 8, "acczz", "acczz", "", 2));
            myFields.add(new KDAutoField("回扣", 0, 9, "acchuikou", "acchuikou", "", 2));
        }
        myFields.add(new KDAutoField("结算中转费", 0, 12, "outacc_c", "outacc_c", "", 2));
        myFields.add(new KDAutoField("结算送货费", 0, 13, "accsend_c", "accsend_c", "", 2));

        myFields.add(new KDAutoField("付款方式", 0, 14, "acctype", "acctype", "", 3));
        myFields.add(new KDAutoField("交接方式", 0, 15, "okprocess", "okprocess_7", "", 3));
        myFields.add(new KDAutoField("回单要求", 0, 16, "backqty", "backqty_8", "", 3));
        myFields.add(new KDAutoField("业务员", 0, 17, "yewuyuan", "yewuyuan_38", "", 3));
        myFields.add(new KDAutoField("备注", 0, 18, "remark", "remark", "", 0));
        myFields.add(new KDAutoField("运输方式", 0, 19, "transneed", "transneed_80", "", 3));

        String[] fields = TextUtils.isEmpty(layout) ? new String[0] : layout.split("@");
        // In BS, layout names saved for the other edition are mapped to the paid-now split fields,
        // so those columns still show.
        if (MenuManager.edition == InputMode.BS) {
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].equals("中转费")) {
                    fields[i] = "垫付现返";
                }
                if (fields[i].equals("回扣")) {
                    fields[i] = "回扣现付";
                }
            }
        }
        // A name that is not in the catalogue is ignored. A repeated name matches nothing the
        // second time, because its entry has already been removed.
        for (String field : fields) {
            ArrayList<KDAutoField> dataList = myFields;
            for (KDAutoField data : dataList) {
                if (data.getName().equals(field)) {
                    data.setSelected(1);
                    fieldList.add(data);
                    // Removing from the list being iterated is followed at once by break, so the
                    // loop never continues over the changed list.
                    myFields.remove(data);
                    break;
                }

            }

        }
        // The leftover fields stay in fieldList, unselected. That way every catalogue field still
        // gets an input box and can be a binding target for bindFieldViews.
        fieldList.addAll(myFields);
    }

    /**
     * The popup is built once. Its options are each site that matches a chosen set line (IsChoice
     * 1), tagged 1 with its easy code, plus each middle site whose Accbili is not 1 and whose
     * parent is one of those sites, tagged 0.
     */
    private void showEsitePopup() {
        if (esitePopup == null) {
            esitePopup = new DropDownPopup<>(this, eSite, 1);
            ArrayList<SetLine> setLines = (new SetLineDao()).loadSetLines(AppSettings.getInstance().personDb);
            ArrayList<MySearchDialog> options = new ArrayList<>();
            ArrayList<String> selectedSites = new ArrayList<>();
            for (Site site : AppSettings.getInstance().getSites()) {
                for (SetLine setLine : setLines) {
                    if (site.getBsite().equals(setLine.getSite()) && setLine.IsChoice == 1) {
                        // Each matched set line is removed and the scan breaks, so one set line
                        // can match one site at most.
                        setLines.remove(setLine);
                        options.add(new MySearchDialog(site.getBsite(), 1, site.getEasycode()));
                        selectedSites.add(setLine.getSite());
                        break;
                    }
                }
            }
            for (int i = 0; i < AppSettings.getInstance().getMiddleSites().size(); i++) {
                MiddleSite site = AppSettings.getInstance().getMiddleSites().get(i);
                if (site.getAccbili() != 1) {
                    // A middle site is offered once for every entry in selectedSites equal to its
                    // parent.
                    for (String item : selectedSites) {
                        if (item.equals(site.getParentsite())) {
                            options.add(new MySearchDialog(site.getSite(), 0));
                        }
                    }
                }
            }
            esitePopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object obj) {
                    // isUpdating mutes the watchers while middleSite is cleared and refilled. It
                    // is cleared before eSite is set so eSite's watchers still run. isSiteSelected
                    // keeps esiteWatcher from replacing the chosen middle site.
                    isUpdating = true;
                    isSiteSelected = true;
                    middleSite.setText("");
                    MySearchDialog item = (MySearchDialog) obj;
                    // A tag other than 1 marks a middle-site option, and its parent becomes the
                    // middle site. For example, picking X whose parent is Y sets middleSite to Y
                    // and eSite to X.
                    if (item.getTag() != 1) {
                        for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                            if (item.getTitle().equals(site.getSite())) {
                                middleSite.setText(site.getParentsite());
                                break;
                            }
                        }
                    }
                    isUpdating = false;
                    eSite.setText(item.getTitle());
                    isSiteSelected = false;
                }
            });
            esitePopup.setData(options);
        }
        // With the "kdesitefilter" setting on, an empty end site first refreshes the full list,
        // and typing then filters the options.
        if (AppSettings.getInt(this, "kdesitefilter", 0) == 1) {
            if (TextUtils.isEmpty(eSite.getText().toString())) {
                esitePopup.refreshList();
            }
            esitePopup.bindTextWatcher();
        }
        esitePopup.showDropDown(eSite);
    }

    /**
     * Built once. It offers only the sites that match a chosen set line, and a pick writes the
     * text straight into middleSite, where the usual watchers handle it.
     */
    private void showMiddleSitePopup() {
        if (middlePopup == null) {
            middlePopup = new DropDownPopup<>(this, middleSite, 1);
            ArrayList<SetLine> setLines = (new SetLineDao()).loadSetLines(AppSettings.getInstance().personDb);
            ArrayList<MySearchDialog> options = new ArrayList<>();

            for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                Site site = AppSettings.getInstance().getSites().get(i);
                boolean can_add = false;
                for (SetLine setLine : setLines) {
                    if (site.getBsite().equals(setLine.getSite()) && setLine.IsChoice == 1) {
                        setLines.remove(setLine);
                        can_add = true;
                        break;
                    }
                }
                if (can_add) {
                    options.add(new MySearchDialog(site.getBsite()));
                }
            }
            middlePopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object obj) {
                    middleSite.setText(obj.toString());
                }
            });
            middlePopup.setData(options);
        }
        middlePopup.showDropDown(middleSite);
    }

    /**
     * The helper class and the fields it is bound to depend on the edition and the login site
     * code. Outside BS, code 55758 gets no helper and any other code falls to the default filler.
     * In BS a helper is made only when Newjgtx is neither empty nor "0".
     */
    private void initBillHelper() {
        if (MenuManager.edition != InputMode.BS) {
            switch (loginSiteCode) {
                case "64606":
                    billHelper = new BillHelperAcc();
                    billHelper.bindFields(edBasicFee, edAccHuiKou, edSendzz, null, null);
                    break;
                case "66716":
                case "72552":
                    billHelper = new CommissionCalculator();
                    billHelper.bindFields(edBasicFee, edAcc_c);
                    break;
                case "65766":
                case "73788":
                    billHelper = new PriceCalculator();
                    billHelper.bindFields(edBasicFee, null, edAccHuiKou, edSendzz, null, null);
                    break;
                case "55246":
                    billHelper = new BillHelperSimple();
                    billHelper.bindFields(edBasicFee, null);
                    break;
                case "55758":
                    break;
                default:
                    billHelper = new FixedPriceFiller();
                    billHelper.bindFields(new EditText[]{null, null, null});
                    break;
            }
        } else {
            if (TextUtils.isEmpty(info.getNewjgtx())) {
                return;
            } else if (info.getNewjgtx().equals("0")) {
                return;
            }
            if (loginSiteCode.equals("82431")) {
                billHelper = new BillHelperBsFull();
                billHelper.bindFields(edBasicFee, null, null, edSendzz, null, null, null, null, null, null, null, null);
            } else if (loginSiteCode.equals("80499")) {
                billHelper = new FeeCalculator();
                billHelper.bindFields(edBasicFee, null, null, edSendzz, null, null, null);
            } else {
                billHelper = new FreightPriceCalculator();
                billHelper.bindFields(edBasicFee, null, null, edSendzz, null, null, null, null, null, null);
            }
        }
        if (billHelper == null) {
            return;
        }
        // setup receives accFormat, so results can use the configured decimals. The registered
        // callback does nothing with the prices it receives.
        billHelper.setup(this, accFormat);
        billHelper.setCallback(new PriceCallback() {
            @Override
            public void onPricesReady(final double... values) {
            }
        });

    }

    /**
     * Lists the units created by the current user. A successful response is parsed into Fetch rows
     * and shown in a popup; a parse failure or a failed request shows the raw result.
     */
    public void loadUnitRecords() {
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_UNITRECORD_APP_V3");
        request2.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        new HttpPostTask(request2) {
            @Override
            public void onResponse(String result, boolean success) {
                progress.dismissDialog();
                if (success) {
                    try {
                        records = JSON.parseArray(result, Fetch.class);
                        showUnitRecords();
                    } catch (Exception e) {
                        progress.showError(result);
                    }
                } else {
                    progress.showError(result);
                }
            }

            @Override
            public void beforeRequest() {
                progress.showDialog();
                progress.setMessage("正在加载数据...");
            }
        };
    }

    private void showUnitRecords() {
        // With no records nothing is shown and the user gets no message.
        if (records == null || records.size() <= 0) {
            return;
        }
        View record = getLayoutInflater().inflate(R.layout.unitrecord, null);
        final PopupWindow pw = new PopupWindow(record, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv = (ListView) record.findViewById(R.id.unitrecordlist);
        lv.setAdapter(new ArrayAdapter<Fetch>(getApplicationContext(), R.layout.lv_item, records));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pw.dismiss();
                // The current unit is posted back before the chosen bill replaces the form.
                saveUnitIfNeeded();
                loadUnitObject(records.get(position).getUnit());
            }
        });
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.update();
        pw.showAsDropDown(findViewById(R.id.labMenu), 0, 0);
    }

    /**
     * Runs in serial-number mode 1 even when the unit is empty, and in any other mode only when a
     * unit has been entered.
     */
    public void saveUnitIfNeeded() {
        if (unittype == 1 || !TextUtils.isEmpty(unit.getText().toString())) {
            // The code sent with the unit is the start site's code in the BS edition or when
            // Unittype is 0; otherwise it is the login web code.
            String code = MenuManager.edition == InputMode.BS || info.getUnittype() == 0 ?
                    AppSettings.getInstance().getCodeForSite(bSite.getText().toString()) :
                    AppSettings.getInstance().getCurrentUser().getLoginwebcode();
            saveUnit(code, unit.getText().toString());
        }
    }

    /**
     * Posts the unit with its code. On success the stored "NewAutoUnit" value is cleared; a
     * failure is ignored.
     */
    public void saveUnit(String billcode, String unit) {
        ServiceRequest2 request = new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
        request.putParam("code", billcode);
        request.putParam("unit", unit);

        new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean success) {
                if (success) {
                    AppSettings.saveValue(SelfHelpActivity.this, "NewAutoUnit", "");
                    AppLog.debug("postUnit", "撤销单号成功");
                }
            }
        };
    }

    /**
     * Sets the unit according to mode: 0 free entry, 1 server serial, 2 last saved unit plus one,
     * 5 fetched by sites. Any other mode leaves the unit box untouched. Modes 1, 2 and 5 go on to
     * generate the goods number.
     */
    public void applyUnitMode() {
        if (unittype == 0) {
            // 自由输入
            unit.setEnabled(true);
            unit.setVisibility(View.VISIBLE);
        } else if (unittype == 1) {
            // T9的流水号
            unit.setEnabled(false);
            ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");
            request2.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
            request2.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
            new HttpPostTask(request2) {
                @Override
                public void onResponse(String result, boolean success) {
                    if (success) {
                        // 第一条返回单号
                        try {
                            // The server answers with rows, and the first row's Column1 holds the
                            // new unit; an empty array throws and is shown as an error.
                            JSONObject json = JSON.parseArray(result).getJSONObject(0);
                            String unitobj = json.getString("Column1");
                            unit.setText(unitobj);
                            generateBillNo();
                        } catch (Exception e) {
                            progress.showError(result);
                        }
                    } else {
                        progress.showError(result);
                    }
                }
            };
        } else if (unittype == 2) {
            // 上一单号+1
            String backStr = "";
            unit.setVisibility(View.VISIBLE);
            unit.setEnabled(true);
            long pastUnit = -1;
            // handleSaveSuccess stores ZDSCUnit as a long, so if reading it as an int throws, it
            // is read as a long instead. For example, a stored 10234 gives 10235.
            try {
                pastUnit = AppSettings.getInt(this, "ZDSCUnit", -1);
            } catch (Exception e) {
                pastUnit = AppSettings.getLong(this, "ZDSCUnit", -1L);
            }
            // -1 means no unit has been saved yet. The unit is then left as it is, and
            // generateBillNo returns at once if it is empty.
            if (pastUnit != -1) {
                backStr = "" + (pastUnit + 1);
                unit.setText(backStr);
                adjustUnitTextSize(unit.getText().toString());
            }
            generateBillNo();
        } else if (unittype == 5) {
            fetchUnitAuto(true);
        }
    }

    /**
     * Builds a DecimalFormat pattern with one optional digit per decimal. For example, 3 gives
     * "#.###", while 0 or a negative count gives "#".
     */
    public String buildDecimalPattern(int digits) {
        String format = "#";
        String decimal = "";
        for (int i = 0; i < digits; i++) {
            decimal += "#";
        }
        return decimal.length() > 0 ? format += "." + decimal : format;
    }

    /**
     * Applies only in modes 0 and 2: more than 8 characters use 11sp, 7 or 8 use 12sp, and
     * anything shorter or empty uses 15sp. For example, "1234567" gets 12sp.
     */
    private void adjustUnitTextSize(String value) {
        try {
            if (unittype == 0 || unittype == 2) {
                if (value.length() > 0) {
                    if (value.length() > 8) {
                        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else {
                        if (value.length() > 6) {
                            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
                            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        }
                    }
                } else {
                    unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
            }
        } catch (Exception e) {
            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Walks the view tree and paints each visible view whose class simple name is
     * AppCompatTextView, recursing into other groups. Other leaf views are left alone, and the
     * match is by exact class name.
     */
    private void applyRowColor(View parent, int color) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View item = group.getChildAt(i);
                if (item.getVisibility() != View.GONE) {
                    if (item.getClass().getSimpleName().equals("AppCompatTextView")) {
                        item.setBackgroundColor(color);
                    } else {
                        applyRowColor(item, color);
                    }
                }
            }
        }
    }

    /**
     * 绑定必要字段的访问
     */
    private void bindFieldViews() {
        // getDeclaredFields sees only fields declared in this class, so only the annotated inputs
        // above take part in the binding.
        Field[] field = SelfHelpActivity.class.getDeclaredFields();
        for (Field f : field) {
            // 通过注解匹配实际生成控件的数据库字段
            if (f.isAnnotationPresent(DbColumn.class) && f.getAnnotation(DbColumn.class).ID() == -1) {
                DbColumn column = f.getAnnotation(DbColumn.class);
                for (KDAutoField data : fieldList) {
                    if (column.DBName().equals(data.getDBField())) {
                        f.setAccessible(true);
                        try {
                            f.set(this, data.tbInput);
                        } catch (Exception ex) {
                        }
                        break;
                    }
                }
            }
        }

        // 费用项按配置启用输入和计算
        amountFields = new ArrayList<>();
        // The A-flags choose which fees count toward the total: A1 freight, A3 advance, A4
        // delivery, A5 rebate and A8 collection. In BS each split part is added only if it was
        // bound.
        if (AppSettings.getInstance().argConfig.getA1() == 1) {
            amountFields.add(edBasicFee);
        }
        AppSettings.getInstance().argConfig.getA2();
        if (AppSettings.getInstance().argConfig.getA3() == 1) {
            if (MenuManager.edition == InputMode.BS) {
                if (edAccZZ_XF != null) {
                    amountFields.add(edAccZZ_XF);
                }
                if (edAccZZ_QF != null) {
                    amountFields.add(edAccZZ_QF);
                }
            } else {
                amountFields.add(edAccZZ);
            }
        }
        if (AppSettings.getInstance().argConfig.getA4() == 1) {
            amountFields.add(edSendzz);
        }
        if (AppSettings.getInstance().argConfig.getA5() == 1) {
            if (MenuManager.edition == InputMode.BS) {
                if (edAccHuiKou_QF != null) {
                    amountFields.add(edAccHuiKou_QF);
                }
                if (edAccHuiKou_XF != null) {
                    amountFields.add(edAccHuiKou_XF);
                }
            } else {
                amountFields.add(edAccHuiKou);
            }
        }
        AppSettings.getInstance().argConfig.getA6();
        AppSettings.getInstance().argConfig.getA7();
        if (AppSettings.getInstance().argConfig.getA8() == 1) {
            amountFields.add(edAccdaishou);
        }
        AppSettings.getInstance().argConfig.getA9();
        AppSettings.getInstance().argConfig.getA10();
        AppSettings.getInstance().argConfig.getA12();
        AppSettings.getInstance().argConfig.getA13();
        AppSettings.getInstance().argConfig.getA14();
        AppSettings.getInstance().argConfig.getA15();
        // Each counted fee gets an AmountWatcher, so any edit to it refreshes edAcctotal.
        for (EditText editText : amountFields) {
            editText.addTextChangedListener(new AmountWatcher());
        }

        int lightBlue = getResources().getColor(R.color.LightBlue);
        int deepBlue = getResources().getColor(R.color.DeepBlue);

        // Stripes alternate light and deep blue from child 2 of the header table, skipping gone
        // views. Each visible row inside the field grid counts as its own stripe. For example,
        // three rows and then a grid with four visible children give light, deep, light, then
        // deep, light, deep, light.
        int index = 0;
        TableLayout head = (TableLayout) findViewById(R.id.tlayhead);
        for (int i = 2; i < head.getChildCount(); i++) {
            View child = head.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            if (child != gvFields) {
                int color = index % 2 == 0 ? lightBlue : deepBlue;
                applyRowColor(child, color);
                index++;
            } else {
                ViewGroup g = (ViewGroup) child;
                for (int j = 0; j < g.getChildCount(); j++) {
                    if (g.getChildAt(j).getVisibility() == View.GONE) {
                        continue;
                    }
                    int color = index % 2 == 0 ? lightBlue : deepBlue;
                    applyRowColor(g.getChildAt(j), color);
                    index++;
                }
            }
        }
    }

    /**
     * 处理保存失败时的错误提示
     *
     * @param error
     */
    private void handleSaveError(String error) {
        if (!TextUtils.isEmpty(error)) {
            // A duplicate is recognised when the message contains PK_B_TYD in any case and also
            // contains the duplicate-key text or the constraint text.
            if ((error.toUpperCase().contains("插入重复键") || error.contains("PRIMARY KEY constraint 'PK_B_TYD'"))
                    && error.toUpperCase().contains("PK_B_TYD")) {
                // Automatic retries apply only to new bills. Mode 1 re-fetches the serial once,
                // guarded by retryCount, and saves again through retrySave. Mode 5 re-fetches by
                // sites on every duplicate with no counter. Every other case gets the "number
                // already used" message.
                if (modifyStatus == 0) {
                    if (unittype == 1) {
                        if (retryCount == 0) {
                            retryCount++;
                            retrySave = true;
                            // 单号需要重新获取并重试一次
                            applyUnitMode();
                            return;
                        } else {
                            retryCount++;
                        }
                    } else if (unittype == 5) {
                        retrySave = true;
                        fetchUnitAuto(true);
                        return;
                    }
                }
                error = "该运单号已被使用，如果是手动输入单号请输入新的单号...";
            }
        }
        progress.showError("保存异常：" + error);
    }

    /**
     * Counts duplicate-key failures in mode 1 and is reset after a successful save.
     */
    private int retryCount = 0;

    /**
     * Reads the first result row. When the returned unit is empty nothing more happens: no print,
     * no reset. Any parse error is sent to handleSaveError with the raw data and the exception
     * message joined by "-->".
     */
    private void handleSaveSuccess(String data) {
        try {
            JSONObject server = JSON.parseArray(data).getJSONObject(0);
            String billno = server.getString("billno");
            String sunit = server.getString("unit");
            String sbilldate = server.getString("billdate");
            if (!TextUtils.isEmpty(sunit)) {
                // In mode 2 the saved unit becomes the base for the next "last plus one" number.
                // Text that is not numeric is skipped.
                if (unittype == 2) {
                    try {
                        AppSettings.saveValue(SelfHelpActivity.this, "ZDSCUnit", Long.valueOf(Long.parseLong(sunit.trim())));
                    } catch (NumberFormatException ne) {
                    }
                }
                String acctype = edCostType.getText().toString();
                float total = 0;
                for (EditText field : amountFields) {
                    total += TextUtils.isEmpty(field.getText()) ? 0 : Float.parseFloat(field.getText().toString());
                }
                // The whole total goes into the single bucket that matches the payment method, and
                // the others stay 0. For example, 现付 with a total of 50 gives accnow 50. A method
                // not listed here leaves every bucket at 0.
                float nowpay = acctype.equals("现付") ? total : 0;
                float sendpay = acctype.equals("提付") ? total : 0;
                float monthpay = acctype.equals("月结") ? total : 0;
                float outpay = acctype.equals("回单付") ? total : 0;
                float huokuankou = acctype.equals("货款扣") ? total : 0;
                // 保存成功后直接打印
                zzkz = new KuaiZhao();
                zzkz.setUnit(sunit);
                zzkz.setBillno(billno);
                zzkz.setBilldate(sbilldate);
                zzkz.setBsite(AppSettings.getInstance().getCurrentUser().getBSite());
                zzkz.setWebid(AppSettings.getInstance().getCurrentUser().getWebid());
                zzkz.setMiddlesite(middleSite.getText().toString());
                zzkz.setEsite(eSite.getText().toString());
                zzkz.setProduct(edGoodName.getText().toString());
                if (edpackages != null) {
                    zzkz.setPackages(edpackages.getText().toString());
                }
                zzkz.setQty(edNum.getText().toString());
                zzkz.setWeight(edWeight.getText().toString());
                zzkz.setVolumn(edVolume.getText().toString());
                zzkz.setAcctrans(edBasicFee.getText().toString());
                zzkz.setAccsend(edSendzz.getText().toString());
                // Split parts are added for the combined values. For example, advance 3 paid now
                // plus 2 owed gives acczz "5" through costFormat.
                float dzz = 0, dhuikou = 0;
                if (MenuManager.edition == InputMode.BS) {
                    dzz = Float.parseFloat(edAccZZ_XF.getText().toString().equals("") ? "0" : edAccZZ_XF.getText().toString()) +
                            0 +
                            Float.parseFloat(edAccZZ_QF.getText().toString().equals("") ? "0"
                                    : edAccZZ_QF.getText().toString());
                    dhuikou = Float.parseFloat(edAccHuiKou_XF.getText().toString().equals("") ? "0" : edAccHuiKou_XF.getText().toString()) +
                            0 +
                            Float.parseFloat(edAccHuiKou_QF.getText().toString().equals("") ? "0"
                                    : edAccHuiKou_QF.getText().toString());
                    zzkz.setAcchuikou_xf(edAccHuiKou_XF.getText().toString());
                    zzkz.setAcchuikou_qf(edAccHuiKou_QF.getText().toString());
                    zzkz.setAcczz_xf(edAccZZ_XF.getText().toString());
                    zzkz.setAcczz_qf(edAccZZ_QF.getText().toString());
                } else {
                    dzz = Float.parseFloat(edAccZZ.getText().toString().equals("") ? "0" : edAccZZ.getText().toString()) +
                            0;
                    dhuikou = Float.parseFloat(edAccHuiKou.getText().toString().equals("") ? "0" : edAccHuiKou.getText().toString()) +
                            0;
                }
                zzkz.setAcczz(costFormat.format(dzz));
                zzkz.setAcchuikou(costFormat.format(dhuikou));
                zzkz.setAccdaishou(edAccdaishou.getText().toString());
                zzkz.setAcctype(edCostType.getText().toString());
                zzkz.setOkprocess(edDeliveryMethod.getText().toString());
                zzkz.setBackqty(edBackqty.getText().toString());
                zzkz.setRemark(edRemark.getText().toString());
                zzkz.setAccnow(accFormat.format(nowpay));
                zzkz.setAccarrived(accFormat.format(sendpay));
                zzkz.setAccmonth(accFormat.format(monthpay));
                zzkz.setAccback(accFormat.format(outpay));
                zzkz.setAcchuokuankou(accFormat.format(huokuankou));
                zzkz.setAcctotal(accFormat.format(total));
                zzkz.setCreateby(AppSettings.getInstance().getCurrentUser().getUsername());

                retryCount = 0;
                Toast.makeText(SelfHelpActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                printSelected();
            }
        } catch (Exception ex) {
            handleSaveError(data + "-->" + ex.getMessage());
        }
    }

    /**
     * There is a single runnable, so removeCallbacks in DelayedRefreshWatcher cancels the pending
     * run; a burst of edits causes one recalculation.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            queryBillHelper();
        }
    };

    /**
     * For each field, reads the KuaiZhao field with the same name through reflection; a missing
     * field or a null value gives "". The caller sets isUpdating around this, so watchers stay
     * quiet while inputs are written.
     */
    private void fillFromBill(KuaiZhao kz) {
        if (kz == null) {
            return;
        }
        zzkz = kz;
        Class<?> cls = zzkz.getClass();
        for (KDAutoField data : fieldList) {
            String value = "";
            try {
                Field field = cls.getDeclaredField(data.getDBField());
                if (field != null) {
                    field.setAccessible(true);
                    value = field.get(zzkz).toString();
                }
            } catch (Exception ex) {
                value = "";
            }
            // Numeric fields that are zero or cannot be parsed are left blank. Freight uses
            // accFormat, weight dwFormat, volume dvFormat, and every other numeric field
            // costFormat. For example, weight "12.500" with one weight decimal shows "12.5".
            if (data.getPType() == 1 || data.getPType() == 2) {
                Double number = 0.0;
                try {
                    number = TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value);
                } catch (NumberFormatException ny) {
                }
                if (number == 0) {
                    value = "";
                } else {
                    if (data.getDBField().equals("acctrans")) {
                        value = accFormat.format(number);
                    } else if (data.getDBField().equals("weight")) {
                        value = dwFormat.format(number);
                    } else {
                        value = data.getDBField().equals("volumn") ? dvFormat.format(number) : costFormat.format(number);
                    }
                }
            }
            data.tbInput.setText(value);
        }
        unit.setText(zzkz.getUnit());
        tbBillno.setText(zzkz.getBillno());
        // The middle site is written after the end site, so the bill's own middle site replaces
        // any parent that esiteWatcher may derive.
        eSite.setText(zzkz.getEsite());
        middleSite.setText(zzkz.getMiddlesite());
        edTagNum.setText(zzkz.getQty());
    }

    /**
     * 生成单号
     */
    private void generateBillNo() {
        // No goods number can be built without a unit, and none is built while the code is writing
        // inputs itself.
        if (TextUtils.isEmpty(unit.getText().toString())) {
            return;
        }
        if (isUpdating) {
            return;
        }
        String tag = edNum.getText().toString();
        String sitetag = bSite.getText().toString();
        String esitetag = eSite.getText().toString();
        // When a middle site is set it takes the place of the end site, both in the site text and
        // in the line code sent or used below.
        if (!middleSite.getText().toString().equals("")) {
            esitetag = middleSite.getText().toString();
        }
        String bSiteCode = AppSettings.getInstance().getLineCodeOf(bSite.getText().toString());
        String eSiteCode = AppSettings.getInstance().getLineCodeOf(eSite.getText().toString());
        if (!middleSite.getText().toString().equals("")) {
            eSiteCode = AppSettings.getInstance().getLineCodeOf(middleSite.getText().toString());
        }
        String storeCode = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getLoginwebid());
        // An empty store code only raises a toast; the number is still built.
        if (storeCode.equals("")) {
            showToast("请检查该账号对应的网点是否存在");
        }
        String billdate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());

        String datePrefix = "";
        // The date prefix follows Datetype: "月日" gives MMdd, "日" gives dd, and anything else gives
        // yyyyMMdd.
        switch (info.getDatetype()) {
            case "月日":
                datePrefix = DateUtils2.formatCurrentTime("MMdd");
                break;
            case "日":
                datePrefix = DateUtils2.formatCurrentTime("dd");
                break;
            default:
                datePrefix = DateUtils2.formatCurrentTime("yyyyMMdd");
        }

        String currentUnit = unit.getText().toString();
        // An empty piece count is sent and joined as "0".
        if (tag.equals("")) {
            tag = "0";
        }
        String billNo = "";
        String unitWill = "";
        // Style 1 joins unit and count; for example, unit 10235 with 3 pieces gives "10235-3".
        if (billNoType == 1) {
            unitWill = currentUnit.trim() + "-" + tag;
            tbBillno.setText(unitWill);
        } else if (billNoType == 2 || billNoType == 3 || billNoType == 4) {
            // New bills ask the server for the number. Loaded bills keep their stored number and
            // replace only the part after the last dash with the count; for example, "A-10235-3"
            // with 5 pieces becomes "A-10235-5", and a number with no dash is kept as it is.
            if (modifyStatus == 0) {
                String username = AppSettings.getInstance().getCurrentUser().getUsername();
                ServiceRequest2 req = new ServiceRequest2("QSP_GET_BILLNO_APP_V3");
                req.putParam("bsite", sitetag);
                req.putParam("esite", esitetag);
                req.putParam("bcode", bSiteCode);
                req.putParam("ecode", eSiteCode);
                req.putParam("webcode", storeCode);
                req.putParam("billdate", billdate);
                req.putParam("unit", currentUnit);
                req.putParam("qty", tag);
                req.putParam("username", username);
                AppLog.debug("====", req.buildJson());
                fetchBillNo(req);
            } else {
                if (zzkz != null) {
                    String[] strs = zzkz.getBillno().split("-");
                    if (strs.length > 1) {
                        for (int i = 0; i < strs.length - 1; i++) {
                            billNo += strs[i] + "-";
                        }
                        billNo += tag;
                        tbBillno.setText(billNo);
                    } else {
                        billNo = zzkz.getBillno();
                        tbBillno.setText(zzkz.getBillno());
                    }
                }
                if (!TextUtils.isEmpty(billNo)) {
                    tbBillno.setText(billNo);
                }
            }
        } else if (billNoType == 5) {
            tbBillno.setEnabled(true);
        } else if (billNoType == 6) {
            if (AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()).equals("76652")) {
                if (currentUnit.length() > 3) {
                    currentUnit = currentUnit.substring(unit.length() - 4);
                }
                tbBillno.setText(String.format("%s-%s-%s", eSiteCode, currentUnit, tag));
            } else {
                if (currentUnit.length() > 3) {
                    currentUnit = currentUnit.substring(currentUnit.length() - 4);
                }
                tbBillno.setText(String.format("%s%s-%s-%s", bSiteCode, eSiteCode, currentUnit, tag));
            }
        } else if (billNoType == 7) {
            tbBillno.setText(datePrefix + "-" + currentUnit + "-" + tag);
        } else if (billNoType == 8) {
            if (AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()).equals("59872")) {
                if (currentUnit.length() > 3) {
                    tbBillno.setText(currentUnit.substring(currentUnit.length() - 4, currentUnit.length()) + "-" + tag);
                } else {
                    tbBillno.setText(currentUnit + "-" + tag);
                }
            } else {
                if (currentUnit.length() > 3) {
                    tbBillno.setText(datePrefix + "-" + currentUnit.substring(currentUnit.length() - 4, currentUnit.length()) + "-" + tag);
                } else {
                    tbBillno.setText(datePrefix + "-" + currentUnit + "-" + tag);
                }
            }
        } else if (billNoType == 9) {
            // In BS, style 9 asks the server, sending the line codes of the end and middle sites
            // and the modify flag; the other edition falls back to manual entry.
            if (MenuManager.edition == InputMode.BS) {
                String tcode = AppSettings.getInstance().getLineCodeOf(eSite.getText().toString());
                String mcode = AppSettings.getInstance().getLineCodeOf(middleSite.getText().toString());
                ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_BILLNO_AUTO_CUSTOMIZING_APP_V3");
                request2.putParam("bsite", bSite.getText().toString());
                request2.putParam("esite", eSite.getText().toString());
                request2.putParam("bcode", bSiteCode);
                request2.putParam("mcode", mcode);
                request2.putParam("ecode", tcode);
                request2.putParam("billdate", billdate);
                request2.putParam("unit", unit.getText().toString());
                request2.putParam("qty", tag);
                request2.putParam("userid", AppSettings.getInstance().getCurrentUser().getUserid());
                request2.putParam("ismodify", modifyStatus + "");

                fetchBillNo(request2);
            } else {
                tbBillno.setEnabled(true);
            }
        } else if (billNoType == 10) {
            ServiceRequest2 req = new ServiceRequest2("QSP_GET_BILLNOTEN_APP_V3");
            req.putParam("bsite", bSite.getText().toString());
            req.putParam("esite", eSite.getText().toString());
            req.putParam("middlesite", middleSite.getText().toString());
            req.putParam("qty", "" + tag);
            fetchBillNo(req);
        }

        // 单号已在本地生成，若因单号重复需要重试则再次保存
        if (billNoType != 2 && billNoType != 3 && billNoType != 4 && billNoType != 9 && retrySave) {
            saveBill();
        }
    }

    /**
     * Marks a request as pending until the response arrives. On success the goods number becomes
     * the first row's Column1. A parse failure counts as a failure, so no automatic save follows.
     * isSaveAuto is cleared after every response, while retrySave is left for saveBill to clear.
     */
    private void fetchBillNo(ServiceRequest2 req) {
        if (isUpdating) {
            return;
        }
        isFetchedBill = true;
        new HttpPostTask(req) {
            @Override
            public void onResponse(String result, boolean success) {
                isFetchedBill = false;
                if (success) {
                    AppLog.debug("返回货号", result);
                    try {
                        JSONObject json = JSON.parseArray(result).getJSONObject(0);
                        tbBillno.setText(json.getString("Column1"));
                    } catch (Exception e) {
                        progress.showError(result);
                        success = false;
                    }
                } else {
                    progress.showError(result);
                }
                // 自动保存或单号重复重试时，获取单号后再保存
                if (success && (isSaveAuto || retrySave)) {
                    saveBill();
                }
                isSaveAuto = false;
            }
        };
    }


    private void saveBill() {
        // Cleared first, so a save that fails validation does not come back through a later number
        // response.
        retrySave = false;
        // 保存之前验证一下是否有不完整的输入项
        for (KDAutoField kdAutoField : fieldList) {
            if (kdAutoField.getPType() == 1 || kdAutoField.getPType() == 2) {
                if (!TextUtils.isEmpty(kdAutoField.tbInput.getText())) {
                    // A lone "." would make the float parsing below throw, so it is rejected here
                    // with the field's name.
                    if (kdAutoField.tbInput.getText().toString().equals(".")) {
                        progress.showError(kdAutoField.getName() + "输入的内容有误...");
                        return;
                    }
                }
            }
        }

        // Empty fees count as 0. okyj is the freight, zzj the advance and jinbao the rebate, the
        // last two adding their split parts in BS.
        float okyj = Float.parseFloat(edBasicFee.getText().toString().equals("") ? "0" : edBasicFee.getText().toString());
        float sendzz = Float.parseFloat(edSendzz.getText().toString().equals("") ? "0" : edSendzz.getText().toString());
        float daishou = Float.parseFloat(edAccdaishou.getText().toString().equals("") ? "0" : edAccdaishou.getText().toString());
        float huokuankou = 0;
        float zzj;
        float jinbao;
        if (MenuManager.edition == InputMode.BS) {
            zzj = Float.parseFloat(edAccZZ_XF.getText().toString().equals("") ? "0" : edAccZZ_XF.getText().toString()) +
                    0 +
                    Float.parseFloat(edAccZZ_QF.getText().toString().equals("") ? "0"
                            : edAccZZ_QF.getText().toString());
            jinbao = Float.parseFloat(edAccHuiKou_XF.getText().toString().equals("") ? "0" : edAccHuiKou_XF.getText().toString()) +
                    0 +
                    Float.parseFloat(edAccHuiKou_QF.getText().toString().equals("") ? "0"
                            : edAccHuiKou_QF.getText().toString());
        } else {
            zzj = Float.parseFloat(edAccZZ.getText().toString().equals("") ? "0" : edAccZZ.getText().toString()) +
                    0;
            jinbao = Float.parseFloat(edAccHuiKou.getText().toString().equals("") ? "0" : edAccHuiKou.getText().toString()) +
                    0;
        }

        // The same total as sumAmounts, added in float; it feeds the payment buckets and acctotal.
        float total = 0;
        for (EditText field : amountFields) {
            total += TextUtils.isEmpty(field.getText()) ? 0 : Float.parseFloat(field.getText().toString());
        }
        if (TextUtils.isEmpty(unit.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "运单号没生成成功,请等待或者重新进入自助开单", Toast.LENGTH_LONG).show();
            return;
        }
        if (MenuManager.edition == InputMode.BS) {
            // When esitecheck is "1", the middle site if there is one, otherwise the end site,
            // must pass isSiteOrMiddle.
            boolean isNeedCheckESite = AppSettings.getInstance().argConfig.getEsitecheck().equals("1") ? true : false;
            boolean IsNeedCheckMiddle = AppSettings.getInstance().argConfig.getMiddlesitecheck().equals("1") ? true : false;
            String esite = eSite.getText().toString();
            String middleSites = middleSite.getText().toString();
            String compareValue = !TextUtils.isEmpty(middleSites) ? middleSites : esite;
            if (isNeedCheckESite == true) {
                if (!OrderFieldHelper.isSiteOrMiddle(compareValue, true)) {
                    showToast("录入经由或到站时到站必须在组织架构中存在");
                    return;
                }
            }
        }

        // For this site code neither the advance fee nor the delivery fee may exceed the total;
        // for example, an advance of 60 on a total of 50 is refused.
        if (AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()).equals("59004")) {
            if (zzj > total) {
                Toast.makeText(getApplicationContext(), "垫付中转费不能大于运费，请检查", Toast.LENGTH_LONG).show();
                return;
            }
            if (sendzz > total) {
                Toast.makeText(getApplicationContext(), "送货费不能大于运费，请检查", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // These site codes must supply a goods number before saving.
        if ("51093".equals(AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite())) || "55306".equals(AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite())) || "55306".equals(AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()))) {
            // 需要提交货号的验证
            if (TextUtils.isEmpty(tbBillno.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "必须输入货号！", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (TextUtils.isEmpty(eSite.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "必须选择到站！", Toast.LENGTH_LONG).show();
            return;
        }
        if (info.getNeedmiddlesite() == 1 && TextUtils.isEmpty(middleSite.getText().toString().trim())) {
            showToast("请选择中转地");
            return;
        }
        // When Needacctrans is 1 the freight must be above 0.
        if (("" + info.getNeedacctrans()).equals("1") && okyj <= 0) {
            Toast.makeText(getApplicationContext(), "必须输入运费！", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(edNum.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "必须件数！", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(edTransneed.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "请选择运输方式！", Toast.LENGTH_LONG).show();
            return;
        }

        String paymethod = edCostType.getText().toString();
        // Split payment is refused. Goods-payment deduction needs a collection amount at least
        // equal to the freight; for example, freight 30 with a collection of 20 is refused.
        if (paymethod.equals("两笔付")) {
            progress.showError("不支持开两笔付的单子");
            return;
        }
        if (paymethod.equals("货款扣") && daishou < okyj) {
            progress.showError("代收货款必须要大于基本运费...");
            return;
        }
        float nowpay = paymethod.equals("现付") ? total : 0;
        float sendpay = paymethod.equals("提付") ? total : 0;
        float monthpay = paymethod.equals("月结") ? total : 0;
        float outpay = paymethod.equals("回单付") ? total : 0;
        if (paymethod.equals("货款扣")) {
            huokuankou = total;
        }

        // For this site code the goods number is regenerated just before it is read for the
        // request.
        if (loginSiteCode.equals("89338")) {
            generateBillNo();
        }

        String vBillno = tbBillno.getText().toString();
        // A count such as "0" or "abc" passes the empty check above but parses to 0 here and is
        // refused.
        int qty = NumberUtils.parseIntOrZero(edNum.getText().toString());
        if (qty == 0) {
            progress.showError("请输入件数");
            return;
        }
        // Fees are sent as float text, so 30 becomes "30.0". Empty weight, volume and settlement
        // fees are sent as "0", packages only when filled in, and the split fees only in BS.
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_TYD_ZZ_APP_V3_1");
        request.putParam("unit", unit.getText().toString());
        request.putParam("billno", vBillno);
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("esite", eSite.getText().toString());
        request.putParam("middlesite", middleSite.getText().toString());
        request.putParam("product", edGoodName.getText().toString());
        request.putParam("qty", edNum.getText().toString());
        request.putParam("acctype", paymethod);
        request.putParam("acctrans", "" + okyj);
        request.putParam("accnow", "" + nowpay);
        request.putParam("accarrived", "" + sendpay);
        request.putParam("accmonth", "" + monthpay);
        request.putParam("accback", "" + outpay);
        request.putParam("acchuokuankou", "" + huokuankou);
        request.putParam("accdaishou", "" + daishou);
        request.putParam("okprocess", edDeliveryMethod.getText().toString());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());

        request.putParam("remark", edRemark.getText().toString());
        request.putParam("backqty", edBackqty.getText().toString());
        request.putParam("accsend", "" + sendzz);
        request.putParam("acczz", "" + zzj);
        request.putParam("acchuikou", "" + jinbao);

        request.putParam("weight", edWeight.getText().toString().equals("") ? "0" : edWeight.getText().toString());
        request.putParam("volumn", edVolume.getText().toString().equals("") ? "0" : edVolume.getText().toString());

        request.putParam("yewuyuan", edYwy.getText().toString());

        request.putParam("ismodify", modifyStatus + "");

        request.putParam("outacc_c", edAcc_c.getText().toString().equals("") ? "0" : edAcc_c.getText().toString());
        request.putParam("accsend_c", edAccsend_c.getText().toString().equals("") ? "0" : edAccsend_c.getText().toString());
        request.putParam("acctotal", costFormat.format(total));
        request.putParam("transneed", edTransneed.getText().toString());
        if (edpackages != null) {
            if (!TextUtils.isEmpty(edpackages.getText().toString())) {
                request.putParam("packages", edpackages.getText().toString());
            }
        }
        if (MenuManager.edition == InputMode.BS) {
            request.putParam("acczz_xf", edAccZZ_XF.getText().toString().equals("") ? "0" : edAccZZ_XF.getText().toString());
            request.putParam("acczz_qf", edAccZZ_QF.getText().toString().equals("") ? "0" : edAccZZ_QF.getText().toString());
            request.putParam("acchuikou_xf", edAccHuiKou_XF.getText().toString().equals("") ? "0" : edAccHuiKou_XF.getText().toString());
            request.putParam("acchuikou_qf", edAccHuiKou_QF.getText().toString().equals("") ? "0" : edAccHuiKou_QF.getText().toString());
        }

        // A success goes to handleSaveSuccess, which prints and resets. A failure goes to
        // handleSaveError, which may fetch a new number and save again.
        new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean success) {
                progress.dismissDialog();
                if (success) {
                    retrySave = false;
                    handleSaveSuccess(result);
                } else {
                    handleSaveError(result);
                }
            }

            @Override
            public void beforeRequest() {
                progress.showDialog();
                progress.setMessage("正在保存数据，请稍候...");
            }
        };
    }

    /**
     * Loads a bill by unit for editing. The first record is adapted and filled in with watchers
     * muted, the fee total is recomputed, and modifyStatus becomes 1, so later number generation
     * keeps the bill's number and the save sends ismodify 1.
     */
    private void loadUnitObject(String tn) {
        ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
        request.putParam("unit", tn);
        new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean success) {
                progress.dismissDialog();
                if (success) {
                    try {
                        List<KuaiZhao> records = JSON.parseArray(result, KuaiZhao.class);
                        if (records == null || records.size() == 0) {
                            Toast.makeText(SelfHelpActivity.this, "单号不存在", Toast.LENGTH_LONG).show();
                        } else {
                            KuaiZhao kz = records.get(0);
                            kz.adapterKztoUI();
                            isUpdating = true;
                            fillFromBill(kz);
                            isUpdating = false;
                            sumAmounts();
                            modifyStatus = 1;
                        }
                    } catch (Exception ex) {
                        progress.showError("" + result);
                    }
                } else {
                    progress.showError("" + result);
                }
            }

            @Override
            public void beforeRequest() {
                progress.showDialog();
                progress.setMessage("正在获取运单对象...");
            }
        };
    }

    private void printSelected() {
        try {
            // The label start defaults to 1. The label count defaults to the bill's quantity when
            // the count box is empty or 0.
            int firstNo = TextUtils.isEmpty(edStart.getText().toString()) ? 1 : Integer.parseInt(edStart.getText().toString());
            int num = TextUtils.isEmpty(edTagNum.getText().toString()) ? 0 : Integer.parseInt(edTagNum.getText().toString());
            // Job types are 0 for the waybill, 1 for labels and 2 for the refund voucher, whose
            // copy count comes from the configured printer setting.
            if (checkTyd.isChecked()) {
                printJob(0, zzkz, 1, 1);
                showToast("打印已经添加到后台任务了...");
            }
            if (checkLabel.isChecked()) {
                if (num == 0) {
                    num = NumberUtils.parseIntOrZero(zzkz.getQty());
                }
                printJob(1, zzkz, firstNo, num);
                showToast("打印已经添加到后台任务了...");
            }
            if (checkFkpz.isChecked()) {
                int printNumber = AppSettings.fkpzPrinterInputCount;
                printJob(2, zzkz, 1, printNumber);
                showToast("返款凭证已经添加到后台任务了...");
            }
        } catch (Exception e) {
            showToast(e.toString());
        }
        // The form is reset and a new unit prepared even when queuing a print job threw.
        resetForm();
        applyUnitMode();
    }

    /**
     * The watchers are live while these fields are cleared. generateBillNo returns on the empty
     * unit, and a price recalculation is scheduled. modifyStatus returns to 0 last, so the next
     * bill is a new one.
     */
    private void resetForm() {
        unit.setText("");
        middleSite.setText("");
        tbBillno.setText("");
        eSite.setText("");
        for (KDAutoField field : fieldList) {
            field.tbInput.setText("");
        }
        edDeliveryMethod.setText(info.getArrayOkprocesssort()[0]);
        edCostType.setText(info.getAcctype());
        edTransneed.setText(AppSettings.getInstance().argConfig.getArrayTransneedsort()[0]);
        zzkz = null;
        saveBtn.setEnabled(true);
        edStart.setText("1");
        modifyStatus = 0;
    }

    /**
     * One Toast is reused, so quick messages replace each other instead of queuing up.
     */
    public void showToast(String info) {
        if (mToast == null) {
            mToast = Toast.makeText(SelfHelpActivity.this, info, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(info);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void printJob(int type, KuaiZhao data, int startNo, int num) {
        PrintCommand req = new PrintCommand();
        req.Type = type;
        req.kz = data;
        req.FirstNum = startNo;
        req.Count = num;
        // Printer mode 0 prints through the local print thread, which needs its context and
        // printer utilities set first; any other mode hands the job to PrintManager's queue.
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance();
            PrintThread.setContext(this);
            PrinterUtils.getInstance(this);
            PrintThread.getInstance().addCommand(req);
        } else {
            PrintManager.getInstance().enqueueCommand(req);
        }
    }

    /**
     * Debounces freight recalculation. For example, typing "12" quickly into weight runs
     * queryBillHelper once, 800 ms after the last key. A middle-site change also re-queries prices
     * at once, because the price key can include it.
     */
    private class DelayedRefreshWatcher implements TextWatcher {
        private EditText textbox;

        DelayedRefreshWatcher(EditText tb) {
            this.textbox = tb;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isUpdating) {
                return;
            }
            if (textbox == middleSite) {
                updateHelperSites();
            }
            // 延迟重新计算运费
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(runnable, 800);
        }
    }

    /**
     * Refreshes the displayed total after any counted fee is edited, except while the code is
     * filling fields itself.
     */
    private class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable edit) {
            if (isUpdating) {
                return;
            }
            sumAmounts();
        }
    }

    /**
     * Entries that are empty or not numeric are skipped; for example, 30, "" and 5.5 give 35.5.
     */
    private void sumAmounts() {
        double total = 0;
        for (EditText field : amountFields) {
            try {
                total += TextUtils.isEmpty(field.getText()) ? 0 : Double.parseDouble(field.getText().toString());
            } catch (NumberFormatException ny) {
            }
        }
        edAcctotal.setText(accFormat.format(total));
    }

    /**
     * Splits fieldList into shown and hidden names by their selected flag. A tap moves a name
     * between the grids and a drag reorders the shown grid. Confirm saves the shown names joined
     * with a trailing "@", restore saves the default layout, and both close the screen, so the
     * layout applies the next time it opens.
     */
    private void showFieldSettings() {
        final ArrayList<String> items = new ArrayList<>();
        final ArrayList<String> hideItems = new ArrayList<>();
        for (int i = 0; i < fieldList.size(); i++) {
            KDAutoField data = fieldList.get(i);
            if (data.getSelected() == 1) {
                items.add(data.getName());
            } else {
                hideItems.add(data.getName());
            }
        }

        int padding = (int) (AppSettings.screenDensity * 2);
        View v = LayoutInflater.from(SelfHelpActivity.this).inflate(R.layout.layout_menu_setting_item, null);

        TextView labHide = (TextView) v.findViewById(R.id.labInfo);
        labHide.setText("隐藏的菜单");
        TextView labShowText = (TextView) v.findViewById(R.id.labLeftInfo);
        labShowText.setText("(单击增删字段项，长按拖拽排序) ");
        final DragGridView gv_show = (DragGridView) v.findViewById(R.id.gv_show);
        GridView gv_gone = (GridView) v.findViewById(R.id.gv_gone);
        gv_show.setHorizontalSpacing(padding);
        gv_show.setVerticalSpacing(padding);
        gv_gone.setHorizontalSpacing(padding);
        gv_gone.setVerticalSpacing(padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppSettings.screenHeight * 0.618));
        v.setLayoutParams(params);
        final ArrayAdapter shadapter = new ArrayAdapter<String>(SelfHelpActivity.this, R.layout.layout_search_list_item, android.R.id.text1, items);
        final ArrayAdapter ghadapter = new ArrayAdapter<String>(SelfHelpActivity.this, R.layout.layout_search_list_item, android.R.id.text1, hideItems);
        gv_show.setNumColumns(3);
        gv_show.setAdapter(shadapter);
        gv_gone.setAdapter(ghadapter);
        gv_show.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {
                swapItems(items, shadapter, from, to);
            }
        });
        gv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideItems.add(items.remove(i));
                shadapter.notifyDataSetChanged();
                ghadapter.notifyDataSetChanged();
            }
        });
        gv_gone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                items.add(hideItems.remove(i));
                shadapter.notifyDataSetChanged();
                ghadapter.notifyDataSetChanged();
            }
        });
        UiDialog dialog = new UiDialog(SelfHelpActivity.this);
        dialog.setTitle("界面显示字段设置");
        dialog.setContentView(v);
        dialog.addPlainButton("取消");
        dialog.addButton("恢复默认", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                AppSettings.saveValue(SelfHelpActivity.this, "ZZKDFields", "品名@件数@包装@重量@体积@运费@代收货款@付款方式@回单要求@运输方式@");
                finish();
            }
        });
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                String setStr = "";
                if (items != null) {
                    for (String name : items) {
                        setStr += name + "@";
                    }
                }
                AppSettings.saveValue(SelfHelpActivity.this, "ZZKDFields", setStr);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Moves one item through adjacent swaps, keeping the order of the others; for example, [a,b,c]
     * moved from 0 to 2 becomes [b,c,a].
     */
    private void swapItems(ArrayList<String> mvalues, ArrayAdapter<String> sqladapter, int fromposition, int toposition) {
        if (fromposition < toposition) {
            for (int i = fromposition; i < toposition; i++) {
                Collections.swap(mvalues, i, i + 1);
            }
        } else if (fromposition > toposition) {
            for (int i = fromposition; i > toposition; i--) {
                Collections.swap(mvalues, i, i - 1);
            }
        }
        sqladapter.notifyDataSetChanged();
    }

    // 按起点、中转地、到站自动获取运单号
    private void fetchUnitAuto(boolean rebuild) {
        if (isUpdating) {
            return;
        }
        if (modifyStatus == 0) {
            isUpdating = true;
            String userSite = AppSettings.getInstance().getCurrentUser().getBSite();

            String bsitecode = AppSettings.getInstance().getCodeForSite(bSite.getText().toString());
            // When the start site has no code, the user's own site code is used instead, unless
            // the start text already is the user's site.
            if (TextUtils.isEmpty(bsitecode)) {
                if (!bSite.getText().toString().equals(userSite)) {
                    bsitecode = AppSettings.getInstance().getCodeForSite(userSite);
                }
            }
            String mcode = AppSettings.getInstance().getCodeForSite(middleSite.getText().toString());
            String ecode = AppSettings.getInstance().getCodeForSite(eSite.getText().toString());

            ServiceRequest2 request = new ServiceRequest2("QSP_GET_UNIT_AUTO_CUSTOMIZING_APP_V3");
            request.putParam("unitbcode", bsitecode);
            request.putParam("unitmcode", mcode);
            request.putParam("unitecode", ecode);

            new HttpPostTask(request) {
                @Override
                public void onResponse(String result, boolean success) {
                    isUpdating = false;
                    if (success) {
                        try {
                            JSONObject json = JSON.parseArray(result).getJSONObject(0);
                            unit.setText(json.getString("Column1"));
                            generateBillNo();
                        } catch (Exception e) {
                            progress.showError(result);
                        }
                    } else {
                        progress.showError(result);
                    }
                }
            };
        }
    }

    /**
     * Copies the piece count to the label count and rebuilds the goods number, since most formats
     * include the count.
     */
    public class QtyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isUpdating) {
                return;
            }
            edTagNum.setText(edNum.getText().toString());
            generateBillNo();
        }
    }

    /**
     * Skips only while a loaded bill is being written. Otherwise it rebuilds the goods number and,
     * when the end site is a known middle site, writes that site's parent into middleSite. It
     * skips that step during a popup pick, where isSiteSelected is set, except for site code
     * 56649, where the lookup always runs. Any exception is ignored.
     */
    private TextWatcher esiteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isUpdating && modifyStatus == 1) {
                return;
            }
            try {
                generateBillNo();
                if (AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()).equals("56649")) {
                    isSiteSelected = false;
                }
                if (isSiteSelected) {
                    return;
                }
                for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                    if (editable.toString().equals(site.getSite())) {
                        middleSite.setText(site.getParentsite());
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Attached only in unit mode 5. Any site edit asks for a new unit, and fetchUnitAuto ignores
     * the request while one is pending or a loaded bill is open.
     */
    private TextWatcher siteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            fetchUnitAuto(false);
        }
    };


}
