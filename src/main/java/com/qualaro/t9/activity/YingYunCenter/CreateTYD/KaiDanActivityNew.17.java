/*
 * Fills and prepares a waybill entry screen from a snapshot (kz) and keeps its fields, print
 * options and shared settings in step. initViews must run first: it loads field definitions
 * through fieldManager, lays them out in three grids, wires listeners that save checkbox states,
 * and collects the visible header inputs into viewList. saveCommonFunction then copies the
 * snapshot onto the form. It turns packed weight and volume text into lists of maps, which go on
 * view tags and into each DuoPinMing as JSON. It also sums the fee parts into the total and shows
 * or hides payment rows by settlement type. loadLinePrice defines a request whose successful
 * response replaces the shared line price list in AppSettings.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.myGridView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

    private View rlayConsigneeCompany;
    private View rlayShipperCompany;
    private TableRow labRow;
    private TableRow rlayShipperAdress;
    private TableRow rlayPaytype;
    private TableRow rlayConsignee;
    // 字段布局编辑器
    private KDGridView gridViewA;
    // 选择字段布局编辑器
    private KDGridView gridViewB;
    // 自动标签操作选项
    private KDGridView gridViewF;
    private EditText edCarFollowMan;
    private EditText edCarFollowTel;
    @DbColumn(DBName = "是否控货")
    private CheckBox cbDfyifan;
    @DbColumn(DBName = "打印标签")
    private CheckBox cbDybq;
    @DbColumn(DBName = "打印运单")
    private CheckBox cbDyyd;
    @DbColumn(DBName = "打印隐藏身份证号")
    private CheckBox cbNoCardID;
    @DbColumn(DBName = "打印隐藏收货人姓名")
    private CheckBox cbNoConsigneeName;
    @DbColumn(DBName = "打印隐藏收货电话")
    private CheckBox cbNoConsigneetel;
    @DbColumn(DBName = "不打印回扣")
    private CheckBox cbNoPrinthuikou;
    @DbColumn(DBName = "打印不显示备注")
    private CheckBox cbNoRemark;
    @DbColumn(DBName = "打印隐藏发货人姓名")
    private CheckBox cbNoShipperName;
    @DbColumn(DBName = "打印隐藏发货电话")
    private CheckBox cbNoShippertel;
    private TextView timeText;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "outcygs", ID = R.id.edCYGS)
    private AutoCompleteTextView edCYGS;
    // 收货人手机
    @DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;
    //收货人电话
    @DbColumn(DBName = "consigneetel", ID = R.id.edConsigneetel)
    private AutoCompleteTextView edConsigneetel;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    @DbColumn(DBName = "paytype", ID = R.id.edPaymentMethod)
    private EditText edPaymentMethod;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "shippermb", ID = R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;
    //发货人电话
    @DbColumn(DBName = "shippertel", ID = R.id.edShippertel)
    private AutoCompleteTextView edShippertel;
    @DbColumn(DBName = "acctotal", ID = R.id.edTotal, PType = 2)
    private EditText edTotal;
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "isdx")
    private EditText edisdx;
    private EditText addressEdit;
    private OrderFieldHelper fieldManager;
    private UiDialog dialogHelper;
    private TextView twFeepay;
    private TextView spState;
    private RelativeLayout mainLayout;
    private myGridView gridView2;
    private Button submitButton;

    // 费用小计显示格式
    public DecimalFormat df = new DecimalFormat("#.##");
    /**
     * dfV2, dfV and dfWV are handed to showDataOnUi, and dfWV also formats each part of the
     * two-part fee summary; "#.##" keeps at most two decimals and drops trailing zeros, so 12.50
     * shows as 12.5, 3.0 as 3 and 2.456 as 2.46.
     */
    public DecimalFormat dfV2 = new DecimalFormat("#.##");
    public DecimalFormat dfV = new DecimalFormat("#.##");
    public DecimalFormat dfWV = new DecimalFormat("#.##");

    /**
     * Its getKonghuo value decides in initViews whether cbDfyifan stays enabled, so it must be set
     * before initViews runs.
     */
    private Arg arg;
    /**
     * Built only in initViews from the visible header rows; saveCommonFunction loops over it when
     * mode is 1 for one company code, so initViews must run before that.
     */
    private ArrayList<View> viewList;
    public ArrayList<DuoPinMing> duoPinMingList;
    private boolean submitDirect;
    /**
     * Compared with 5 for the bill date fallback and with 1 for the read-only layout in
     * saveCommonFunction.
     */
    private int mode;
    /**
     * Snapshot whose data saveCommonFunction writes to the form; while it is null that method
     * changes nothing.
     */
    private KuaiZhao kz;
    /**
     * Compared literally against fixed company codes in saveCommonFunction, which calls equals on
     * it, so it must be non-null by then.
     */
    private String companyCode;
    private Handler handler;
    private Handler workHandler;
    private double amount2;
    private String lastBillNo;
    /**
     * Together with the "现付" settlement type, decides whether the payment method row is shown.
     */
    private boolean cashEnabled;
    private KDAutoFieldClickListener mainFieldListener;
    private KDAutoFieldClickListener bottomFieldListener;

    // 将快照中的运单数据显示到界面上
    public void saveCommonFunction() {
        // Without a snapshot the form is left exactly as it is.
        if (kz == null) {
            return;
        }
        // Only in mode 5 does a blank bill date fall back to the current time; in every other case
        // the snapshot's date is formatted as stored.
        if (TextUtils.isEmpty(kz.getBilldate()) && mode == 5) {
            timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));
        } else {
            timeText.setText(DateUtils2.formatSlashDate(kz.getBilldate(), "MM-dd HH:mm"));
        }
        // The top-level weight and volume strings describe the first goods line and are read here
        // before the per-line entries are processed.
        String weight = kz.getWeightinfo();
        String volumn = kz.getVolumninfo();

        // The explicit setText calls further down run after this, so for any control both touch,
        // the later value wins.
        fieldManager.showDataOnUi(kz, dfWV, dfV, dfV2);
        // The list is used without a null check, so the snapshot must always supply one, even if
        // it is empty.
        duoPinMingList = kz.getDuopinmings();
        // 重量体积信息由文本格式转换为 JSON 列表
        if (duoPinMingList.size() > 0) {
            for (int i = 0; i < duoPinMingList.size(); i++) {
                DuoPinMing tag = duoPinMingList.get(i);
                String weightinfo = "";
                String volumninfo = "";
                if (i == 0) {
                    weightinfo = weight;
                    volumninfo = volumn;
                } else {
                    weightinfo = tag.getWeightinfo();
                    volumninfo = tag.getVolumninfo();
                }

                //重量信息解析
                if (!TextUtils.isEmpty(weightinfo)) {
                    List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                    // Segments are split on "/" and each is read by marker position; for
                    // "(12-box)x3=36|0)" this gives Weight 12, Packing box, Num 3, Result 36 and
                    // Alone 0, with the last character dropped. Every segment must contain "-",
                    // ")", "x", "=" and "|" in that order, because substring relies on them.
                    String[] weights = weightinfo.split("/");
                    for (int j = 0; j < weights.length; j++) {

                        String s = weights[j];
                        String s2 = s.substring(1, s.indexOf("-"));
                        String s3 = s.substring(s.indexOf("-") + 1, s.indexOf(")"));
                        String s4 = s.substring(s.indexOf("x") + 1, s.indexOf("="));
                        String s5 = s.substring(s.indexOf("=") + 1, s.indexOf("|"));
                        String s6 = s.substring(s.indexOf("|") + 1, s.length() - 1);

                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("Weight", s2);
                        map2.put("Packing", s3);
                        map2.put("Num", s4);
                        map2.put("Result", s5);
                        map2.put("Alone", s6);

                        maps2.add(map2);
                    }
                    // The map keys become the JSON field names, so anything reading the stored
                    // weight info expects Weight, Packing, Num, Result and Alone.
                    String json = JSON.toJSONString(maps2);
                    tag.setWeightinfo(json);
                    if (i == 0) {
                        // Only the first goods line's parsed list is attached to the weight input.
                        edWeight.setTag(maps2);
                    }
                }

                //体积信息解析
                if (!TextUtils.isEmpty(volumninfo)) {
                    // Each segment is split on "x" into length, width, height and a tail of the
                    // form "N=V|A" plus one trailing character; "40x30x20x2=0.048|0)" gives Long
                    // 40, Wide 30, High 20, Num 2, Volume 0.048 and Alone 0. At least four "x"
                    // parts are required.
                    String[] weights = volumninfo.split("/");
                    List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < weights.length; j++) {
                        String[] volums = weights[j].split("x");
                        String s2 = volums[0];
                        String s3 = volums[1];
                        String s4 = volums[2];
                        String s5 = volums[3].substring(0, volums[3].indexOf("="));
                        String s6 = volums[3].substring(volums[3].indexOf("=") + 1, volums[3].indexOf("|"));
                        String s7 = volums[3].substring(volums[3].indexOf("|") + 1, volums[3].length() - 1);

                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("Long", s2);
                        map2.put("Wide", s3);
                        map2.put("High", s4);
                        map2.put("Num", s5);
                        map2.put("Volume", s6);
                        map2.put("Alone", s7);

                        maps2.add(map2);
                    }
                    String json = JSON.toJSONString(maps2);
                    // Stored back as JSON with the keys Long, Wide, High, Num, Volume and Alone.
                    tag.setVolumninfo(json);
                    if (i == 0) {
                        edVolumn.setTag(maps2);
                    }
                }
            }
        } else {
            //重量信息解析
            if (!TextUtils.isEmpty(weight)) {
                // Without goods lines the same two formats are parsed, but the results go only
                // onto the weight and volume view tags.
                List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                String[] weights = weight.split("/");
                for (int i = 0; i < weights.length; i++) {

                    String s = weights[i];
                    String s2 = s.substring(1, s.indexOf("-"));
                    String s3 = s.substring(s.indexOf("-") + 1, s.indexOf(")"));
                    String s4 = s.substring(s.indexOf("x") + 1, s.indexOf("="));
                    String s5 = s.substring(s.indexOf("=") + 1, s.indexOf("|"));
                    String s6 = s.substring(s.indexOf("|") + 1, s.length() - 1);

                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("Weight", s2);
                    map2.put("Packing", s3);
                    map2.put("Num", s4);
                    map2.put("Result", s5);
                    map2.put("Alone", s6);

                    maps2.add(map2);
                }
                String json = JSON.toJSONString(maps2);
                edWeight.setTag(maps2);
            }

            //体积信息解析
            if (!TextUtils.isEmpty(volumn)) {
                // Same length x width x height x "N=V|A" layout as in the per-line branch.
                String[] weights = volumn.split("/");
                List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < weights.length; i++) {
                    String[] volums = weights[i].split("x");
                    String s2 = volums[0];
                    String s3 = volums[1];
                    String s4 = volums[2];
                    String s5 = volums[3].substring(0, volums[3].indexOf("="));
                    String s6 = volums[3].substring(volums[3].indexOf("=") + 1, volums[3].indexOf("|"));
                    String s7 = volums[3].substring(volums[3].indexOf("|") + 1, volums[3].length() - 1);

                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("Long", s2);
                    map2.put("Wide", s3);
                    map2.put("High", s4);
                    map2.put("Num", s5);
                    map2.put("Volume", s6);
                    map2.put("Alone", s7);

                    maps2.add(map2);
                }
                String json = JSON.toJSONString(maps2);
                edVolumn.setTag(maps2);
            }
        }

        // The isdx value is copied only when that control exists in the current layout.
        if (edisdx != null) {
            if (edisdx != null) {
                edisdx.setText(kz.getIsdx());
            }
        }

        // acctype is used without a null check, so it must be non-null. For "两笔付" a summary lists
        // only the positive parts, and blank parts count as 0. For example, accnow "30",
        // accarrived "" and accback "20.50" give " 现付 30 回单付 20.5". If any part is not numeric,
        // the whole summary is skipped and twFeepay keeps its previous text.
        if (kz.getAcctype().equals("两笔付")) {
            try {
                double accnow;
                if (TextUtils.isEmpty(kz.getAccnow()))
                    accnow = 0;
                else
                    accnow = Double.parseDouble(kz.getAccnow());
                double accarrived;
                if (TextUtils.isEmpty(kz.getAccarrived()))
                    accarrived = 0;
                else
                    accarrived = Double.parseDouble(kz.getAccarrived());
                double accback;
                if (TextUtils.isEmpty(kz.getAccback()))
                    accback = 0;
                else
                    accback = Double.parseDouble(kz.getAccback());
                double accmonth;
                if (TextUtils.isEmpty(kz.getAccmonth()))
                    accmonth = 0;
                else
                    accmonth = Double.parseDouble(kz.getAccmonth());
                double acchuokuankou;
                if (TextUtils.isEmpty(kz.getAcchuokuankou()))
                    acchuokuankou = 0;
                else
                    acchuokuankou = Double.parseDouble(kz.getAcchuokuankou());

                String text = "";
                if (accnow > 0) {
                    text += " 现付 " + dfWV.format(accnow);
                }
                if (accarrived > 0) {
                    text += " 提付 " + dfWV.format(accarrived);
                }
                if (accback > 0) {
                    text += " 回单付 " + dfWV.format(accback);
                }
                if (accmonth > 0) {
                    text += " 月结 " + dfWV.format(accmonth);
                }
                if (acchuokuankou > 0) {
                    text += " 货款扣 " + dfWV.format(acchuokuankou);
                }
                twFeepay.setText(text);
                twFeepay.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                AppLog.debug("数字转换", e.getMessage());
            }
        }

        //支付方式
        if (kz.getAcctype().equals("现付") && cashEnabled) {
            rlayPaytype.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(kz.getPaytype()))
                edPaymentMethod.setText("现金");
            else
                edPaymentMethod.setText(kz.getPaytype());

        } else {
            rlayPaytype.setVisibility(View.GONE);
            edPaymentMethod.setText("");
        }
        //网点 电话 手机
        if (!TextUtils.isEmpty(kz.getDailibsite()))
            edBsite.setText(kz.getDailibsite());
        edConsigneetel.setText(kz.getConsigneetel());
        edShippertel.setText(kz.getShippertel());
        edConsigneeMb.setText(kz.getConsigneemb());
        edShipperMb.setText(kz.getShippermb());

        //结算方式
        applyPaymentType(kz.getAcctype().trim());
        // This runs after applyPaymentType and does not depend on cashEnabled, so a "现付" bill
        // keeps a payment method text even when the row above was hidden.
        if (kz.getAcctype().equals("现付")) {
            edPaymentMethod.setText(TextUtils.isEmpty(kz.getPaytype()) ? "现金" : kz.getPaytype());
        }

        // The five fee parts are summed as floats, with blanks counted as 0. For example, "30",
        // "", "20.5", "", "" gives 50.5, which df shows as 50.5. Unlike the summary above, this
        // parse has no catch around it, so each part must be numeric or blank.
        float edFeepay = Float.parseFloat(kz.getAccnow().equals("") ? "0" : kz.getAccnow()) +
                Float.parseFloat(kz.getAccarrived().equals("") ? "0" : kz.getAccarrived()) +
                Float.parseFloat(kz.getAccback().equals("") ? "0" : kz.getAccback()) +
                Float.parseFloat(kz.getAccmonth().equals("") ? "0" : kz.getAccmonth()) +
                Float.parseFloat(kz.getAcchuokuankou().equals("") ? "0" : kz.getAcchuokuankou());
        edTotal.setText(df.format(edFeepay));

        // For mode 1 with this company code, every collected header input is disabled first, then
        // only product, quantity, packaging, weight and volume are re-enabled, so only the goods
        // details stay editable.
        if (mode == 1 && companyCode.equals("80499")) {
            for (View view : viewList) {
                view.setEnabled(false);
            }
            edProduct.setEnabled(true);
            edQty.setEnabled(true);
            edPackages.setEnabled(true);
            edWeight.setEnabled(true);
            edVolumn.setEnabled(true);
        }
        if (!TextUtils.isEmpty(kz.getSheng())) {
            // The region parts are joined with no separator, and only when a province is present.
            addressEdit.setText(kz.getSheng() + kz.getCity() + kz.getArea() + kz.getTown());
        }
        updateSitePoints();
        // A non-blank latitude is taken to mean the longitude is also present and numeric, since
        // both are parsed together for the route target.
        if (!TextUtils.isEmpty(kz.getLat())) {
            planDriveRoute(new LatLonPoint(Double.parseDouble(kz.getLat()), Double.parseDouble(kz.getLng())));
        }
        // Only these two company codes keep the outside carrier's company id on the carrier
        // input's tag.
        if (companyCode.equals("82635") || companyCode.equals("81786")) {
            edCYGS.setTag(kz.getOutcompanyid());
        }
        if (MenuManager.edition == InputMode.BS) {
            // Only the exact value "1" checks the box; anything else, including null, leaves it
            // unchecked.
            cbNoPrinthuikou.setChecked(TextUtils.equals(kz.getIsnoprinthuikou(), "1"));
        }
        // The car follower name and phone are filled only for this one company code.
        if (companyCode.equals("92811")) edCarFollowMan.setText(kz.getCarfollowman());
        if (companyCode.equals("92811")) edCarFollowTel.setText(kz.getCarfollowtel());
    }

    /*
     * 初始化控件
     */
    public void initViews() {
        // Field definitions have to be loaded before the grids can lay them out. The main grid's
        // column count comes from AppSettings.tydInputCount, while the bottom grid and the
        // checkbox grid use a fixed 3.
        fieldManager.loadFields();
        gridViewA.layoutFields(fieldManager.mainFields, AppSettings.tydInputCount, 0);
        gridViewB.layoutFields(fieldManager.bottomFields, 3, 1);
        gridViewF.layoutCheckBoxes(fieldManager.checkFields, 3);
        gridViewA.setOnClickListener(mainFieldListener);
        gridViewB.setOnClickListener(bottomFieldListener);
        // A checked box stores "1" and an unchecked one stores an empty string. Names containing
        // "打印" or "电脑" save only the DValue column. Fields with no DB field whose name lacks "控货"
        // save the whole record and also update the matching AppSettings flag and stored
        // preference. A field can pass through both branches.
        gridViewF.setOnClickListener(new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                if (field.getName().contains("打印") || field.getName().contains("电脑")) {
                    field.setDValue(field.chb.isChecked() ? "1" : "");

                    if (!field.Update(AppSettings.getInstance().personDb, "DValue")) {
                        AppLog.debug("数据库操作", "保存勾选框失败");
                    }
                }
                if (TextUtils.isEmpty(field.getDBField()) && !field.getName().contains("控货")) {
                    field.setDValue(field.chb.isChecked() ? "1" : "");
                    if (!field.Update(AppSettings.getInstance().personDb)) {
                        AppLog.debug("数据库操作", "保存勾选框失败");
                    }
                    // The clicked view is compared by identity with each known checkbox, so only
                    // the flag belonging to that box is updated and saved under its key.
                    if (cbNoConsigneetel != null) {
                        if (view == cbNoConsigneetel) {
                            AppSettings.printHideConsigneeTel = cbNoConsigneetel.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOCTEL", AppSettings.printHideConsigneeTel);
                        }
                    }
                    if (cbNoShippertel != null) {
                        if (view == cbNoShippertel) {
                            AppSettings.printHideTel = cbNoShippertel.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOSTEL", AppSettings.printHideTel);
                        }
                    }

                    if (cbNoCardID != null) {
                        if (view == cbNoCardID) {
                            AppSettings.printNoCardId = cbNoCardID.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOCARDID", AppSettings.printNoCardId);
                        }
                    }

                    if (cbNoCardID != null) {
                        if (view == cbNoShipperName) {
                            AppSettings.printHideSenderName = cbNoShipperName.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOSNAME", AppSettings.printHideSenderName);
                        }
                    }

                    if (cbNoCardID != null) {
                        if (view == cbNoConsigneeName) {
                            AppSettings.printHideConsigneeName = cbNoConsigneeName.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOCNAME", AppSettings.printHideConsigneeName);
                        }
                    }

                    if (cbNoRemark != null) {
                        if (view == cbNoRemark) {
                            AppSettings.isDebugMode = cbNoRemark.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOREMARK", AppSettings.isDebugMode);
                        }
                    }
                }
            }
        });
        fieldManager.bindInputs();
        rlayConsigneeCompany = findViewById(R.id.rlayConsigneeCompany);
        rlayShipperCompany = findViewById(R.id.rlayShipperCompany);
        // This runs before the header scan below, which reads each row's visibility, so the order
        // decides which rows end up in viewList.
        applyFieldVisibility();

        viewList = new ArrayList<View>();
        TableLayout tlayHead = (TableLayout) findViewById(R.id.tlayhead);
        // 收集表头中可见行里的输入控件
        for (int i = 1; i < tlayHead.getChildCount(); i++) {
            View item = tlayHead.getChildAt(i);
            if (item.getVisibility() != View.GONE) {
                collectFocusViews(item);
            }
        }
        // The label row is hidden only when neither the print waybill box nor the print label box
        // is visible.
        if (cbDyyd.getVisibility() != View.VISIBLE && cbDybq.getVisibility() != View.VISIBLE)
            labRow.setVisibility(View.GONE);
        else
            labRow.setVisibility(View.VISIBLE);

        // The shared print flags are seeded from the checkbox states as laid out, so they match
        // the screen before any click happens.
        if (cbNoConsigneetel != null) {
            AppSettings.printHideConsigneeTel = cbNoConsigneetel.isChecked();
        }
        if (cbNoShippertel != null) {
            AppSettings.printHideTel = cbNoShippertel.isChecked();
        }
        if (cbNoCardID != null) {
            AppSettings.printNoCardId = cbNoCardID.isChecked();
        }

        // The control-goods box stays enabled only when arg's konghuo value is exactly "1"; this
        // calls equals, so the value must be non-null.
        if (cbDfyifan != null) {
            if (!arg.getKonghuo().equals("1")) {
                cbDfyifan.setEnabled(false);
            }
        }
        // Focus goes to spState first and then to the destination site input, so the destination
        // site input ends up focused.
        spState.requestFocus();
        focusAndSelectEnd(edEsite);
    }

    public void refreshUnit2() {
        // Passes the unit text to saveUnitName exactly as typed, including an empty string.
        String auditname = edUnit.getText().toString();
        saveUnitName(auditname);
    }

    //加载最新的线路价格信息
    public void loadLinePrice() {
        // The request targets this fixed procedure name.
        String url = "QSP_GET__PRICE_APP_V3_81587";
        ServiceRequest2 svcRequest = new ServiceRequest2(url);
        HttpPostTask task = new HttpPostTask(svcRequest) {
            @Override
            public void onResponse(String respString, boolean result) {
                // A failed request leaves the shared price list untouched.
                if (result) {
                    try {
                        String tag = "通用价格体系_81587==" + respString;
                        // A null or empty parse result is replaced by an empty list, so linePrices
                        // is never set to null here. A parse exception is swallowed and the
                        // previous list stays in place.
                        List<LinePrice> list = JSON.parseArray(respString, LinePrice.class);
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                        }
                        AppSettings settings = AppSettings.getInstance();
                        settings.linePrices = list;
                    } catch (Exception e) {
                    }
                }
            }
        };
    }
}
