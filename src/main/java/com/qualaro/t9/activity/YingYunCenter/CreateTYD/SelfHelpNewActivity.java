/*
 * Screen for entering and submitting a new consignment bill: it builds a configurable grid of
 * cargo and fee inputs, keeps a running fee total, obtains a waybill number (unit) and a goods
 * number (billno), checks the form, sends it to the server and queues printouts. onCreate reads
 * the shared argConfig, then InitUI runs loadFieldConfig, lays the fields out and calls
 * bindFields, which points annotated members at the grid's inputs; DataToUI then calls
 * applyUnitMode to fill or fetch the unit. Site and cargo edits schedule a delayed refresh task, a
 * quantity edit regenerates the goods number at once, and any watched fee edit re-sums the total.
 * A save goes through validateAndSave; a good reply in onSaveResponse builds a KuaiZhao snapshot,
 * prints, clears the form and asks for the next unit, while a duplicate-key reply can retry with a
 * fresh unit.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.SoftKeyboardWatcher;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.pricing.FeeCalculator;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.widget.DragGridView;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.LayoutHelper;
import com.qualaro.t9.widget.SettingDialog;
import com.qualaro.t9.widget.SiteSelector;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.data.OrderFieldHelper;

public class SelfHelpNewActivity extends BaseActivity {
    /**
     * Shared argConfig, assigned in onCreate before InitUI; every required-field rule,
     * decimal-place count, default picker value and number-generation mode below is read from it.
     */
    Arg settings;

    LayoutHelper lcHelper;

    /**
     * billNoEdit holds the goods number ("货号" in the messages) and unitEdit the waybill number
     * ("运单号"); validateAndSave refuses to submit while unitEdit is blank.
     */
    EditText billNoEdit;
    EditText unitEdit;
    /**
     * Departure site, filled from the current user's site in InitUI; its text is turned into a
     * site code for unit and goods-number requests.
     */
    private EditText bsiteEdit;
    // 到站
    EditText esiteEdit;
    // 中转地
    EditText middleSiteEdit;
    // 合计
    EditText totalEdit;

    /**
     * Grid that holds one input per configured KDAutoField; bindFields colours each of its visible
     * children as a separate row.
     */
    KDGridView fieldGrid;

    /**
     * These three boxes choose what printSelected queues after a save: the bill (print type 0),
     * labels (type 1) and the voucher (type 2).
     */
    private CheckBox tydCheckBox;
    private CheckBox labelCheckBox;
    private CheckBox fkpzCheckBox;
    /**
     * startNumEdit is the first label number (reset to "1"), tagNumEdit the label count, which
     * QtySyncWatcher keeps equal to the quantity.
     */
    private EditText startNumEdit;
    private EditText tagNumEdit;
    /**
     * Annotated like the fee fields, but no catalog entry in loadFieldConfig has the DB name
     * "remark", so bindFields leaves it and InitUI assigns it with findViewById.
     */
    @DbColumn(DBName = "remark")
    EditText remark;

    private Button saveButton;
    private Button printButton;


    /**
     * Copied from the company id when the activity is built; InitUI compares it to decide whether
     * to query price data at start-up.
     */
    private String unitCode = AppSettings.getInstance().companyId;
    private LinePrice linePrice = null;
    /**
     * Rows for the popup in showUnitRecords, which does nothing while this list is empty.
     */
    List<Fetch> fetchRecords = new ArrayList<>();
    /**
     * How the unit is produced, as handled in applyUnitMode: 0 typed by hand, 1 fetched from the
     * server, 2 last saved unit plus one, 5 fetched from site codes when a site changes; onCreate
     * turns 3 into 1 under BS, and any other value leaves the unit field untouched.
     */
    private int unitGenType = 0;

    private int unitType = 0;
    /**
     * Goods-number rule used by generateBillNo: 1 unit-qty, 2 to 4 server, 5 manual, 6 site codes,
     * 7 date prefix, 8 short date prefix, 9 server under BS or manual otherwise.
     */
    private int billNoStyle = 0;
    /**
     * Both selectors are built on their first show and then reused, so their site lists reflect
     * the data loaded at that moment.
     */
    private SiteSelector siteDialog = null;
    private SiteSelector middleSiteDialog = null;
    boolean unitLocked = false;
    /**
     * While true, the text watchers, sendRequest, fetchUnitAuto and generateBillNo all return at
     * once without doing their work.
     */
    boolean loadingData = false;
    // 字段列表
    private ArrayList<KDAutoField> kdFields = new ArrayList<>();

    /**
     * Each annotated member below is pointed by bindFields at the input of the configured field
     * with the same DB name. Members whose field is not in the catalog stay null, for example
     * edAcczz and edAcchuikou when the split current/owed fields are built, which is what
     * validateAndSave and bindFields test for.
     */
    @DbColumn(DBName = "acccc")
    private EditText edAcccc;
    @DbColumn(DBName = "acchuikou")
    private EditText edAcchuikou;
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;
    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    @DbColumn(DBName = "accdaidian")
    private EditText edAccdaidian;
    @DbColumn(DBName = "accdaishou")
    private EditText edAccdaishou;
    @DbColumn(DBName = "accdeclare")
    private EditText edAccdeclare;
    @DbColumn(DBName = "accfetch")
    private EditText edAccfetch;
    @DbColumn(DBName = "accbaoguan")
    private EditText edAccbaoguan;
    @DbColumn(DBName = "accsend")
    private EditText edAccsend;
    @DbColumn(DBName = "accsend_c")
    private EditText edAccsend_c;
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "accpackage")
    private EditText edAccpackage;
    @DbColumn(DBName = "acctax")
    private EditText edAcctax;
    @DbColumn(DBName = "accfactduantu")
    private EditText edAccfactduantu;
    @DbColumn(DBName = "acczx")
    private EditText edAcczx;
    @DbColumn(DBName = "outacc_c")
    private EditText edOutacc_c;
    @DbColumn(DBName = "acczz")
    private EditText edAcczz;
    @DbColumn(DBName = "acczz_xf")
    private EditText edAcczz_xf;
    @DbColumn(DBName = "acczz_qf")
    private EditText edAcczz_qf;
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "weight")
    EditText edWeight;
    @DbColumn(DBName = "volumn")
    EditText edVolumn;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;
    @DbColumn(DBName = "sxf")
    private EditText edSxf;
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;
    /**
     * Freight input; besides being bound by bindFields it is handed to the price calculator in
     * initPriceCalc along with the delivery fee input.
     */
    @DbColumn(DBName = "acctrans")
    EditText edAcctrans;


    /**
     * Payment-method text; it is put in watchedFields so a change re-sums the total, and its value
     * picks which payment bucket receives the total on save.
     */
    @DbColumn(DBName = "acctype")
    EditText acctype;


    @DbColumn(DBName = "volumn_c")
    private EditText edVolumn_c;
    @DbColumn(DBName = "weight_c")
    private EditText edWeight_c;

    @DbColumn(DBName = "billsendtype")
    private EditText edbillsendtype;
    @DbColumn(DBName = "kdunit")
    private EditText edkdunit;
    @DbColumn(DBName = "cangwei")
    private EditText edcangwei;
    @DbColumn(DBName = "shipperno")
    private EditText edshipperno;

    // 运费单价
    @DbColumn(DBName = "vprice")
    private EditText edVprice;
    @DbColumn(DBName = "wprice")
    private EditText edWprice;
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;

    /**
     * Created in InitUI, so toasts through it are only valid after InitUI has run.
     */
    MessageHelper messageHelper;
    /**
     * All four start at two decimals; InitUI replaces accFormat, volumnFormat and weightFormat
     * with patterns built from the configured decimal counts, while moneyFormat keeps "#.##",
     * which turns 3.456 into "3.46" and 5.0 into "5".
     */
    DecimalFormat accFormat = new DecimalFormat("#.##");
    private DecimalFormat moneyFormat = new DecimalFormat("#.##");
    DecimalFormat volumnFormat = new DecimalFormat("#.##");
    DecimalFormat weightFormat = new DecimalFormat("#.##");
    // 询价
    private BillHelper priceCalc;


    /**
     * Snapshot of the bill being worked on: set by fillForm or rebuilt from the form in
     * onSaveResponse, read by printSelected and by the modify branch of generateBillNo, and
     * cleared by resetForm.
     */
    KuaiZhao currentKuaiZhao = null;

    /**
     * Single Toast reused by showToast so a new message replaces the one on screen.
     */
    private Toast toast;
    /**
     * Set by sendRequest before a request is handed off.
     */
    boolean requesting = false;
    boolean pendingSave = false;
    /**
     * Marks that a save must be resubmitted once a new number is ready; validateAndSave clears it
     * first, handleSaveError sets it before a retry, and generateBillNo and applyUnitMode read it.
     */
    boolean needValidate = false;
    //是否是修改模式
    int modifyMode = 0;

    /**
     * Fee inputs whose sum is shown in totalEdit and used as the bill total; rebuilt by bindFields
     * from the argConfig switches.
     */
    private ArrayList<EditText> watchedFields = new ArrayList<>();

    // 根据小数位数动态生成小数点格式化
    public String buildDecimalPattern(int decimalPlaces) {
        // Builds one '#' per decimal place after "#.", e.g. 3 gives "#.###"; 0 or a negative count
        // gives "#", which formats 2.7 as "3".
        String pattern = "";
        for (int i = 0; i < decimalPlaces; i++) {
            pattern += "#";
        }
        if (pattern.length() > 0) {
            pattern = "#." + pattern;
        } else {
            pattern = "#";
        }
        return pattern;
    }

    /**
     * Walks a row recursively and sets the background only on views whose runtime class is
     * AppCompatTextView; other containers are searched deeper, a non-group view passed in is
     * ignored, and a view of another TextView class is neither coloured nor searched.
     */
    private void colorizeRow(View rowView, int color) {
        if (!(rowView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) rowView;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // A GONE child is skipped together with everything beneath it.
            if (child.getVisibility() != View.GONE) {
                // 只给文本标签着色，其余容器继续向下查找
                if (!child.getClass().getSimpleName().equals("AppCompatTextView")) {
                    colorizeRow(child, color);
                } else {
                    child.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Attached to the destination input in InitUI.
     */
    private TextWatcher esiteWatcher = new EsiteWatcher(this);

    /**
     * Attached to the three site inputs only when unitGenType is 5; applyUnitMode removes it
     * before adding it again so repeated calls never leave it registered twice.
     */
    private TextWatcher siteChangeWatcher = new SiteWatcher(this);


    /**
     * Debounces edits to the site and cargo inputs: each change cancels the pending
     * delayedBillNoTask and schedules it again, so only the last edit in a burst leads to a run.
     */
    private class FieldWatcher implements TextWatcher {
        private EditText target;

        FieldWatcher(EditText target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made while loadingData is set trigger neither a price query nor a refresh.
            if (loadingData) return;

            // Only a middle-site change re-queries the price immediately; other targets just wait
            // for the delayed task.
            if (target == middleSiteEdit) {
                refreshPrice();
            }

            // Typing "1" then "2" within 800 ms cancels the first schedule, so the task runs once,
            // 800 ms after the "2".
            if (delayedBillNoTask != null) {
                handler.removeCallbacks(delayedBillNoTask);
            }
            handler.postDelayed(delayedBillNoTask, 800);

        }
    }

    /**
     * Asks the price calculator for a quote from the departure, destination and transport method;
     * does nothing when the new pricing is switched off and priceCalc is null.
     */
    private void refreshPrice() {
        if (priceCalc == null) return;
        priceCalc.queryPrice(bsiteEdit.getText().toString(),
                esiteEdit.getText().toString(),
                edTransneed.getText().toString());
    }


    /**
     * Re-sums the total after any watched fee input changes, except while loadingData is set.
     */
    private class TotalWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (loadingData) return;
            sumAmounts();
        }
    }

    /**
     * Sums every watched input into totalEdit; blank or non-numeric text counts as 0, so the
     * payment-method text always adds nothing. Freight "120", delivery "15.5" and "现付" give 135.5,
     * shown as "135.5" with two decimal places.
     */
    final void sumAmounts() {
        double sum = 0;

        for (EditText et : watchedFields) {
            double val = 0;

            try {
                // A value that fails to parse keeps val at 0 instead of stopping the sum.
                val = TextUtils.isEmpty(et.getText()) ? 0 : Double.parseDouble(et.getText().toString());
            } catch (NumberFormatException e) {
                // ignore
            }

            sum += val;
        }

        // Formatted with accFormat, so the shown total has the configured number of freight
        // decimals.
        totalEdit.setText(accFormat.format(sum));
    }

    /**
     * 输入变化后延迟执行的刷新任务
     */
    private Runnable delayedBillNoTask = new DelayedRefreshTask(this);

    /**
     * 校验录入的数据，通过后提交运单
     */
    final void validateAndSave() {
        // Runs each check in turn and stops at the first failure with a toast, sending nothing;
        // when all pass it builds the USP_ADD_TYD_ZZ_APP_V3_2 request from the form.
        needValidate = false;
        // Only PType 1 and 2 fields are numeric; an empty one is allowed, but a lone "." is
        // rejected before any parse is attempted.
        for (KDAutoField kf : kdFields) {
            if (kf.getPType() == 1 || kf.getPType() == 2) {
                if (TextUtils.isEmpty(kf.tbInput.getText())) {
                    continue;
                }
                if (kf.tbInput.getText().toString().equals(".")) {
                    messageHelper.showToast(kf.getName() + "输入的内容有误...");
                    return;
                }
            }
        }

        // Blank amounts are read as "0"; these values feed the company rules and the freight and
        // collection checks below.
        float acc_trans = Float.parseFloat(edAcctrans.getText().toString().equals("") ? "0" : edAcctrans.getText().toString());
        float acc_send = Float.parseFloat(edAccsend.getText().toString().equals("") ? "0" : edAccsend.getText().toString());
        float acc_zz = 0;
        float acc_huikou = 0;
        float acc_daishou = Float.parseFloat(edAccdaishou.getText().toString().equals("") ? "0" : edAccdaishou.getText().toString());

        // Under BS, or when only the split fields are shown, the transfer and rebate amounts are
        // the sums of their current and owed parts. Otherwise the single fields are used.
        if (MenuManager.edition == InputMode.BS || edAcczz == null) {
            acc_zz += Float.parseFloat(edAcczz_xf.getText().toString().equals("") ? "0" : edAcczz_xf.getText().toString()) +
                    Float.parseFloat(edAcczz_qf.getText().toString().equals("") ? "0" : edAcczz_qf.getText().toString());
            acc_huikou += Float.parseFloat(edAcchuikou_xf.getText().toString().equals("") ? "0" : edAcchuikou_xf.getText().toString()) +
                    Float.parseFloat(edAcchuikou_qf.getText().toString().equals("") ? "0" : edAcchuikou_qf.getText().toString());
        } else {
            acc_zz += Float.parseFloat(edAcczz.getText().toString().equals("") ? "0" : edAcczz.getText().toString());
            acc_huikou += Float.parseFloat(edAcchuikou.getText().toString().equals("") ? "0" : edAcchuikou.getText().toString());
        }

        // The total is summed again from the watched inputs, so it matches the form at submit time
        // rather than what totalEdit last showed.
        float total = 0;

        for (EditText et : watchedFields) {
            total += NumberUtils.parseDoubleOrZero(et.getText().toString());
        }

        // With server-generated units the number may not have arrived yet, so a blank unit stops
        // the save.
        if (TextUtils.isEmpty(unitEdit.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "运单号没生成成功,请等待或者重新进入自助开单", Toast.LENGTH_LONG).show();
            return;
        }

        // 到站必须是组织架构中已经存在的网点
        if (MenuManager.edition == InputMode.BS) {
            boolean esiteLimit = AppSettings.getInstance().argConfig.getEsitecheck().equals("1");

            boolean needCheckMiddlesite = AppSettings.getInstance().argConfig.getMiddlesitecheck().equals("1");

            String esite = esiteEdit.getText().toString();

            String middlesite = middleSiteEdit.getText().toString();

            // When a middle site is entered it is checked in place of the destination: destination
            // A with middle site B checks B.
            String checksites = TextUtils.isEmpty(middlesite) ? esite : middlesite;

            // The check is applied only when the esitecheck switch is "1".
            if (esiteLimit && !OrderFieldHelper.isSiteOrMiddle(checksites, true)) {
                showToast("录入经由或到站时到站必须在组织架构中存在");
                return;
            }
        }

        // For this company id the transfer fee and delivery fee may not exceed the fee total; a
        // transfer fee of 50 against a total of 40 is refused.
        if (AppSettings.getInstance().companyId.equals("59004")) {
            if (acc_zz > total) {
                Toast.makeText(getApplicationContext(), "垫付中转费不能大于运费，请检查", Toast.LENGTH_LONG).show();
                return;
            }

            if (acc_send > total) {
                Toast.makeText(getApplicationContext(), "送货费不能大于运费，请检查", Toast.LENGTH_LONG).show();
                return;
            }
        }


        // For the listed company ids the goods number must be filled in.
        if ("51093".equals(AppSettings.getInstance().companyId) || "55306".equals(AppSettings.getInstance().companyId)
                || "55306".equals(AppSettings.getInstance().companyId)) {
            if (TextUtils.isEmpty(billNoEdit.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "必须输入货号！", Toast.LENGTH_LONG).show();
                return;
            }
        }


        if (TextUtils.isEmpty(esiteEdit.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "必须选择到站！", Toast.LENGTH_LONG).show();
            return;
        }
        // The middle site is required only when needmiddlesite is 1.
        if (settings.getNeedmiddlesite() == 1) {
            if (TextUtils.isEmpty(middleSiteEdit.getText().toString().trim())) {
                showToast("请选择中转地");
                return;
            }
        }

        // Prefixing "" turns the config value into text for comparison; freight is required only
        // when that text is "1", and then 0 or below is refused.
        if (("" + settings.getNeedacctrans()).equals("1") && acc_trans <= 0) {
            Toast.makeText(getApplicationContext(), "必须输入运费！", Toast.LENGTH_LONG).show();
            return;
        }


        if (TextUtils.isEmpty(edQty.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "必须件数！", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(edTransneed.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "请选择运输方式！", Toast.LENGTH_LONG).show();
            return;
        }

        // Payment-method rules: "两笔付" is never accepted here.
        String acctypeStr = acctype.getText().toString();

        if (acctypeStr.equals("两笔付")) {
            messageHelper.showToast("不支持开两笔付的单子");
            return;
        }

        // With "货款扣" the collected amount must be at least the freight: 80 collected against 100
        // freight is refused.
        if (acctypeStr.equals("货款扣") && acc_daishou < acc_trans) {
            messageHelper.showToast("代收货款必须要大于基本运费...");
            return;
        }

        // The whole total goes to the one bucket named by the payment method and the others stay
        // 0; text matching none of the five leaves all of them 0. "提付" with a total of 135.5 sends
        // accarrived 135.5.
        float accnow = 0, accarrived = 0, accmonth = 0, accback = 0, acchuokuankou = 0;
        if (acctypeStr.equals("现付")) {
            accnow = total;
        }
        if (acctypeStr.equals("提付")) {
            accarrived = total;
        }
        if (acctypeStr.equals("月结")) {
            accmonth = total;
        }
        if (acctypeStr.equals("回单付")) {
            accback = total;
        }
        if (acctypeStr.equals("货款扣")) {
            acchuokuankou = total;
        }

        String billno = billNoEdit.getText().toString();

        // Empty numeric inputs are sent as "0" and empty text inputs as "", so every parameter has
        // a value.
        ServiceRequest2 params = new ServiceRequest2("USP_ADD_TYD_ZZ_APP_V3_2");
        params.putParam("unit", unitEdit.getText().toString());
        params.putParam("billno", billno);
        // The departure sent is the current user's site, not the text in bsiteEdit.
        params.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        params.putParam("esite", esiteEdit.getText().toString());
        params.putParam("middlesite", middleSiteEdit.getText().toString());
        params.putParam("product", edProduct.getText().toString());
        params.putParam("qty", edQty.getText().toString());

        // Packages are sent only when that field is in the layout and has text.
        if (edPackages != null && !TextUtils.isEmpty(edPackages.getText().toString())) {
            params.putParam("packages", edPackages.getText().toString());
        }


        params.putParam("acctrans", "" + acc_trans);

        params.putParam("weight", edWeight.getText().toString().equals("") ? "0" : edWeight.getText().toString());
        params.putParam("volumn", edVolumn.getText().toString().equals("") ? "0" : edVolumn.getText().toString());

        params.putParam("accdaishou", "" + acc_daishou);
        params.putParam("acctype", acctypeStr);
        params.putParam("backqty", edBackqty.getText().toString());

        params.putParam("transneed", edTransneed.getText().toString());

        params.putParam("accsend", "" + acc_send);

        // Each fee below uses the same blank-to-"0" rule.
        params.putParam("accdeclare", TextUtils.isEmpty(edAccdeclare.getText().toString()) ? "0" : edAccdeclare.getText().toString());
        params.putParam("accsafe", TextUtils.isEmpty(edAccsafe.getText().toString()) ? "0" : edAccsafe.getText().toString());

        params.putParam("accbaoguan", TextUtils.isEmpty(edAccbaoguan.getText().toString()) ? "0" : edAccbaoguan.getText().toString());

        params.putParam("sxf", TextUtils.isEmpty(edSxf.getText().toString()) ? "0" : edSxf.getText().toString());

        params.putParam("accfetch", TextUtils.isEmpty(edAccfetch.getText().toString()) ? "0" : edAccfetch.getText().toString());
        params.putParam("accfactduantu", TextUtils.isEmpty(edAccfactduantu.getText().toString()) ? "0" : edAccfactduantu.getText().toString());

        params.putParam("acczx", TextUtils.isEmpty(edAcczx.getText().toString()) ? "0" : edAcczx.getText().toString());
        params.putParam("outacc_c", TextUtils.isEmpty(edOutacc_c.getText().toString()) ? "0" : edOutacc_c.getText().toString());
        params.putParam("accsend_c", TextUtils.isEmpty(edAccsend_c.getText().toString()) ? "0" : edAccsend_c.getText().toString());

        params.putParam("accdaidian", TextUtils.isEmpty(edAccdaidian.getText().toString()) ? "0" : edAccdaidian.getText().toString());

        params.putParam("acctax", TextUtils.isEmpty(edAcctax.getText().toString()) ? "0" : edAcctax.getText().toString());

        params.putParam("accpackage", TextUtils.isEmpty(edAccpackage.getText().toString()) ? "0" : edAccpackage.getText().toString());

        params.putParam("vprice", TextUtils.isEmpty(edVprice.getText().toString()) ? "0" : edVprice.getText().toString());
        params.putParam("wprice", TextUtils.isEmpty(edWprice.getText().toString()) ? "0" : edWprice.getText().toString());
        params.putParam("qtyprice", TextUtils.isEmpty(edQtyprice.getText().toString()) ? "0" : edQtyprice.getText().toString());

        params.putParam("volumn_c", TextUtils.isEmpty(edVolumn_c.getText().toString()) ? "0" : edVolumn_c.getText().toString());
        params.putParam("weight_c", TextUtils.isEmpty(edWeight_c.getText().toString()) ? "0" : edWeight_c.getText().toString());

        params.putParam("acccc", TextUtils.isEmpty(edAcccc.getText().toString()) ? "0" : edAcccc.getText().toString());

        // Under BS the four current and owed parts are sent separately; otherwise the combined
        // sums computed above are sent.
        if (MenuManager.edition == InputMode.BS) {
            params.putParam("acczz_xf", edAcczz_xf.getText().toString().equals("") ? "0" : edAcczz_xf.getText().toString());
            params.putParam("acczz_qf", edAcczz_qf.getText().toString().equals("") ? "0" : edAcczz_qf.getText().toString());
            params.putParam("acchuikou_xf", edAcchuikou_xf.getText().toString().equals("") ? "0" : edAcchuikou_xf.getText().toString());
            params.putParam("acchuikou_qf", edAcchuikou_qf.getText().toString().equals("") ? "0" : edAcchuikou_qf.getText().toString());
        } else {
            params.putParam("acczz", "" + acc_zz);
            params.putParam("acchuikou", "" + acc_huikou);
        }

        params.putParam("okprocess", edOkprocess.getText().toString());

        // Text fields fall back to "" rather than "0".
        params.putParam("billsendtype", TextUtils.isEmpty(edbillsendtype.getText().toString()) ? "" : edbillsendtype.getText().toString());
        params.putParam("kdunit", TextUtils.isEmpty(edkdunit.getText().toString()) ? "" : edkdunit.getText().toString());
        params.putParam("cangwei", TextUtils.isEmpty(edcangwei.getText().toString()) ? "" : edcangwei.getText().toString());
        params.putParam("shipperno", TextUtils.isEmpty(edshipperno.getText().toString()) ? "" : edshipperno.getText().toString());

        params.putParam("remark", remark.getText().toString());

        params.putParam("accnow", "" + accnow);
        params.putParam("accarrived", "" + accarrived);
        params.putParam("accmonth", "" + accmonth);
        params.putParam("accback", "" + accback);
        params.putParam("acchuokuankou", "" + acchuokuankou);
        params.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        params.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        params.putParam("yewuyuan", edYewuyuan.getText().toString());

        // Tells the server whether this is a new bill (0) or a change.
        params.putParam("ismodify", "" + modifyMode);

        // Uses moneyFormat, so the total goes out with at most two decimals.
        params.putParam("acctotal", moneyFormat.format(total));


        // The built request is handed to SaveBillTask together with this activity.
        new SaveBillTask(this, params);

    }

    /**
     * With printMode 0 the print thread and printer are initialised on every call before the
     * command is queued. Otherwise the command goes to PrintManager's queue.
     */
    private void printTask(int type, KuaiZhao kz, int firstNum, int count) {
        // Packs the print type, snapshot, first number and count into one command; printSelected
        // uses type 0 for the bill, 1 for labels and 2 for the voucher.
        PrintCommand command = new PrintCommand();
        command.Type = type;
        command.kz = kz;
        command.FirstNum = firstNum;
        command.Count = count;

        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance();
            PrintThread.setContext(this);
            PrinterUtils.getInstance(this);
            PrintThread.getInstance().addCommand(command);
        } else {
            PrintManager.getInstance().enqueueCommand(command);
        }
    }

    /**
     * Copies a snapshot into the form: each configured field reads the snapshot member whose name
     * equals its DB field by reflection, then unit, goods number, sites, label count and remark
     * are set directly. A null snapshot leaves the form as it is.
     */
    void fillForm(KuaiZhao kz) {
        if (kz == null) return;
        currentKuaiZhao = kz;
        // The lookup uses getDeclaredField, so only members declared on the snapshot's own class
        // are found; a missing name throws and is caught below, leaving the input blank.
        Class c = currentKuaiZhao.getClass();
        for (KDAutoField kf : kdFields) {
            String val = "";

            try {
                // 按字段名反射读取快照中的值
                Field field = c.getDeclaredField(kf.getDBField());
                if (field != null) {
                    field.setAccessible(true);
                    // A null member makes toString throw, which the catch turns into "".
                    val = field.get(currentKuaiZhao).toString();
                }
            } catch (Exception e) {
                val = "";
            }

            // Numeric fields are normalised: zero or unparsable values show as blank, others are
            // formatted per field, e.g. weight "12.5000" with one weight decimal shows "12.5".
            if ((kf.getPType() == 1 || kf.getPType() == 2)) {
                Double val_d = 0d;

                try {
                    val_d = TextUtils.isEmpty(val) ? 0 : Double.parseDouble(val);
                } catch (NumberFormatException e) {
                    // ignore
                }

                if (val_d == 0) {
                    val = "";
                } else {
                    if (kf.getDBField().equals("acctrans")) {
                        val = accFormat.format(val_d);
                    } else if (kf.getDBField().equals("weight")) {
                        val = weightFormat.format(val_d);
                    } else if (kf.getDBField().equals("volumn")) {
                        val = volumnFormat.format(val_d);
                    } else {
                        val = moneyFormat.format(val_d);
                    }
                }
            }

            kf.tbInput.setText(val);

        }

        // The route and unit are set after the grid fields, so watchers on these inputs see the
        // grid already filled.
        unitEdit.setText(currentKuaiZhao.getUnit());
        billNoEdit.setText(currentKuaiZhao.getBillno());
        esiteEdit.setText(currentKuaiZhao.getEsite());
        middleSiteEdit.setText(currentKuaiZhao.getMiddlesite());

        // The label count is taken from the snapshot's quantity.
        tagNumEdit.setText(currentKuaiZhao.getQty());
        remark.setText(currentKuaiZhao.getRemark());
    }

    /**
     * Handles taps on the field grid; registered in InitUI.
     */
    private KDAutoFieldClickListener gridClickListener = new GridClickHandler(this);

    /**
     * Drops the request while loadingData is set; otherwise marks a request in progress and hands
     * it to SendRequestTask.
     */
    private void sendRequest(final ServiceRequest2 params) {

        if (loadingData) return;

        requesting = true;

        new SendRequestTask(this, params);
    }

    /**
     * Moves the element at modify to position by swapping neighbours, shifting the ones between.
     * In [a,b,c,d], modify 0 and position 2 swap (0,1) then (1,2), giving [b,c,a,d]; equal indexes
     * change nothing but still notify the adapter.
     */
    void moveItem(ArrayList<String> list, ArrayAdapter<String> ada, int modify, int position) {
        if (modify < position) {
            for (int i = modify; i < position; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else if (modify > position) {
            for (int i = modify; i > position; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        ada.notifyDataSetChanged();
    }

    /**
     * Asks the server for a unit built from the departure, middle and destination site codes;
     * allowcheck is passed on to LoadUnitAutoTask.
     */
    void fetchUnitAuto(boolean allowcheck) {


        // Changes to an existing bill keep their unit, so nothing is requested when modifyMode is
        // non-zero.
        if (loadingData || modifyMode != 0) return;

        String site = AppSettings.getInstance().getCurrentUser().getBSite();

        // Site names are turned into codes; a name with no code gives an empty code.
        String bSiteCode = AppSettings.getInstance().getCodeForSite(bsiteEdit.getText().toString());

        // If the departure text has no code and differs from the user's site, the user's site code
        // is used; if it equals the user's site the empty code is kept.
        if (TextUtils.isEmpty(bSiteCode) && !bsiteEdit.getText().toString().equals(site)) {
            bSiteCode = AppSettings.getInstance().getCodeForSite(site);
        }

        String mSiteCode = AppSettings.getInstance().getCodeForSite(middleSiteEdit.getText().toString());

        String eSiteCode = AppSettings.getInstance().getCodeForSite(esiteEdit.getText().toString());

        // All three codes are sent even when empty, e.g. with no middle site.
        ServiceRequest2 unitAutoParams = new ServiceRequest2("QSP_GET_UNIT_AUTO_CUSTOMIZING_APP_V3");

        unitAutoParams.putParam("unitbcode", bSiteCode);
        unitAutoParams.putParam("unitmcode", mSiteCode);
        unitAutoParams.putParam("unitecode", eSiteCode);

        new LoadUnitAutoTask(this, unitAutoParams, allowcheck);
    }

    void handleSaveError(String resultText) {
        String msg = resultText;

        // A duplicate needs one of the two key-error texts and also the table key name; any other
        // error text is shown unchanged.
        if (!TextUtils.isEmpty(resultText)
                && (resultText.toUpperCase().contains("插入重复键") || resultText.contains("PRIMARY KEY constraint 'PK_B_TYD'"))
                && resultText.toUpperCase().contains("PK_B_TYD")) {

            // 单号重复时重新获取单号并自动再提交一次
            if (modifyMode == 0 && unitGenType == 1) {
                // With unitGenType 1 only the first duplicate retries silently; later ones bump
                // the counter and fall through to the message. onSaveResponse resets the counter
                // after a successful save.
                if (retryCount == 0) {
                    ++retryCount;
                    needValidate = true;
                    applyUnitMode();
                    return;
                } else {
                    ++retryCount;
                }
            } else if (modifyMode == 0 && unitGenType == 5) {
                // With unitGenType 5 every duplicate retries, with no counter; applyUnitMode then
                // fetches a unit and, since needValidate is set, asks for the check.
                needValidate = true;
                applyUnitMode();
                return;
            }

            // For all other cases the server text is replaced by a message asking for a new
            // number.
            msg = "该运单号已被使用，如果是手动输入单号请输入新的单号...";
        }

        messageHelper.showToast("保存异常：" + msg);
    }

    /**
     * Expects a JSON array whose first object carries billno, unit and billdate; any parse or
     * later failure goes to handleSaveError with the exception message appended.
     */
    final void onSaveResponse(String resultText) {

        try {

            // A reply that is not an array, or is empty, throws here and is reported as a save
            // error.
            JSONObject jObject = JSON.parseArray(resultText).getJSONObject(0);
            String billno = jObject.getString("billno");
            String unit = jObject.getString("unit");
            String billdate = jObject.getString("billdate");

            // A reply with no unit ends processing without a message, print or reset.
            if (TextUtils.isEmpty(unit)) return;
            // With unitGenType 2 the saved unit is stored as a long so the next applyUnitMode
            // shows it plus one; "1005" is stored and 1006 offered next. A non-numeric unit is
            // skipped.
            if (unitGenType == 2) {
                try {
                    AppSettings.saveValue(this, "ZDSCUnit", Long.valueOf(Long.parseLong(unit.trim())));
                } catch (NumberFormatException ne) {
                }
            }

            String acc_paymode = acctype.getText().toString();

            // The total and payment buckets are recomputed with the same rules as validateAndSave
            // so the printed figures match what was sent.
            float total = 0;

            for (EditText et : watchedFields) {
                total += TextUtils.isEmpty(et.getText()) ? 0 : NumberUtils.parseDoubleOrZero(et.getText().toString());
            }

            float accnow = 0, accarrived = 0, accmonth = 0, accback = 0, acchuokuankou = 0;
            if (acc_paymode.equals("现付")) {
                accnow = total;
            }
            if (acc_paymode.equals("提付")) {
                accarrived = total;
            }
            if (acc_paymode.equals("月结")) {
                accmonth = total;
            }
            if (acc_paymode.equals("回单付")) {
                accback = total;
            }
            if (acc_paymode.equals("货款扣")) {
                acchuokuankou = total;
            }

            // Apart from unit, goods number and bill date from the reply, the snapshot is built
            // from the form's current text, not from server data.
            currentKuaiZhao = new KuaiZhao();
            currentKuaiZhao.setUnit(unit);
            currentKuaiZhao.setBillno(billno);
            currentKuaiZhao.setBilldate(billdate);
            currentKuaiZhao.setBsite(AppSettings.getInstance().getCurrentUser().getBSite());
            currentKuaiZhao.setWebid(AppSettings.getInstance().getCurrentUser().getWebid());

            currentKuaiZhao.setMiddlesite(middleSiteEdit.getText().toString());

            currentKuaiZhao.setEsite(esiteEdit.getText().toString());

            currentKuaiZhao.setProduct(edProduct.getText().toString());
            if (edPackages != null) {
                currentKuaiZhao.setPackages(edPackages.getText().toString());
            }
            currentKuaiZhao.setQty(edQty.getText().toString());
            currentKuaiZhao.setWeight(edWeight.getText().toString());
            currentKuaiZhao.setVolumn(edVolumn.getText().toString());
            currentKuaiZhao.setAcctrans(edAcctrans.getText().toString());
            currentKuaiZhao.setAccsend(edAccsend.getText().toString());


            float acc_zhongzhuan = 0, acc_huikuo = 0;
            // Same split rule as validateAndSave: under BS, or when the combined transfer field is
            // absent, the parts are summed and also kept separately.
            if (MenuManager.edition == InputMode.BS || edAcczz == null) {
                acc_zhongzhuan += Float.parseFloat(edAcczz_xf.getText().toString().equals("") ? "0" : edAcczz_xf.getText().toString()) +
                        Float.parseFloat(edAcczz_qf.getText().toString().equals("") ? "0" : edAcczz_qf.getText().toString());
                acc_huikuo += Float.parseFloat(edAcchuikou_xf.getText().toString().equals("") ? "0" : edAcchuikou_xf.getText().toString()) +
                        Float.parseFloat(edAcchuikou_qf.getText().toString().equals("") ? "0" : edAcchuikou_qf.getText().toString());

                currentKuaiZhao.setAcchuikou_xf(edAcchuikou_xf.getText().toString());
                currentKuaiZhao.setAcchuikou_qf(edAcchuikou_qf.getText().toString());
                currentKuaiZhao.setAcczz_xf(edAcczz_xf.getText().toString());
                currentKuaiZhao.setAcczz_qf(edAcczz_qf.getText().toString());
            } else {
                acc_zhongzhuan = Float.parseFloat(edAcczz.getText().toString().equals("") ? "0" : edAcczz.getText().toString());
                acc_huikuo = Float.parseFloat(edAcchuikou.getText().toString().equals("") ? "0" : edAcchuikou.getText().toString());
            }

            // Stored with moneyFormat, so 12.345 stored as a float prints with at most two
            // decimals.
            currentKuaiZhao.setAcczz(moneyFormat.format(acc_zhongzhuan));
            currentKuaiZhao.setAcchuikou(moneyFormat.format(acc_huikuo));

            currentKuaiZhao.setAccdaishou(edAccdaishou.getText().toString());
            currentKuaiZhao.setAcctype(acctype.getText().toString());

            currentKuaiZhao.setOkprocess(edOkprocess.getText().toString());
            currentKuaiZhao.setBackqty(edBackqty.getText().toString());
            currentKuaiZhao.setRemark(remark.getText().toString());


            currentKuaiZhao.setAccnow(accFormat.format(accnow));
            currentKuaiZhao.setAccarrived(accFormat.format(accarrived));
            currentKuaiZhao.setAccmonth(accFormat.format(accmonth));
            currentKuaiZhao.setAccback(accFormat.format(accback));
            currentKuaiZhao.setAcchuokuankou(accFormat.format(acchuokuankou));
            currentKuaiZhao.setAcctotal(accFormat.format(total));

            currentKuaiZhao.setCreateby(AppSettings.getInstance().getCurrentUser().getUsername());

            // Clears the duplicate-retry counter after a good save.
            retryCount = 0;

            Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();

            // printSelected also clears the form and asks for the next unit, so the screen is
            // ready for another bill.
            printSelected();

        } catch (Exception e) {

            handleSaveError(resultText + "-->" + e.getMessage());
        }
    }

    /**
     * Sends only the unit to the modify procedure; ModifyBillTask receives the request.
     */
    final void modifyBill(String unit) {
        ServiceRequest2 params = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
        params.putParam("unit", unit);
        new ModifyBillTask(this, params);
    }


    /**
     * Shrinks the unit text for manual and locally incremented units: longer than 8 characters
     * gives 11sp, 7 or 8 gives 12sp, anything shorter 15sp; "123456789" gets 11sp. Other unit
     * types keep their size, and any failure falls back to 15sp.
     */
    private void adjustTextSize(String s) {
        try {
            if (unitGenType == 0 || unitGenType == 2) {
                if (s.length() > 0) {
                    // The longer limit must be tested first, or a 9-character unit would match the
                    // 7-or-8 branch.
                    if (s.length() > 8) {
                        unitEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                        return;
                    } else if (s.length() > 6) {
                        unitEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        return;
                    }
                }
                // Reached for empty text and for 1 to 6 characters.
                unitEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            }
        } catch (Exception e) {
            unitEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }
    }

    /**
     * Queues the checked printouts for currentKuaiZhao, then clears the form and starts the next
     * unit whether or not printing succeeded.
     */
    final void printSelected() {

        try {
            // A blank start means label 1; non-numeric text throws and is shown as a toast.
            int start = TextUtils.isEmpty(startNumEdit.getText().toString()) ? 1 : Integer.parseInt(startNumEdit.getText().toString());
            // A blank label count is 0, which the label branch replaces with the snapshot's
            // quantity.
            int end = TextUtils.isEmpty(tagNumEdit.getText().toString()) ? 0 : Integer.parseInt(tagNumEdit.getText().toString());

            if (tydCheckBox.isChecked()) {
                printTask(0, currentKuaiZhao, 1, 1);
                showToast("打印已经添加到后台任务了...");
            }

            if (labelCheckBox.isChecked()) {
                // With quantity "20" and no count typed, labels are queued from the start number
                // with a count of 20.
                if (end == 0) {
                    end = NumberUtils.parseIntOrZero(currentKuaiZhao.getQty());
                }

                printTask(1, currentKuaiZhao, start, end);
                showToast("打印已经添加到后台任务了...");
            }

            if (fkpzCheckBox.isChecked()) {
                // The voucher count comes from the app setting, not from the form.
                printTask(2, currentKuaiZhao, 1, AppSettings.fkpzPrinterInputCount);
                showToast("返款凭证已经添加到后台任务了...");
            }

        } catch (Exception e) {
            showToast(e.toString());
        }

        // Runs after the try block, so a bad start or count number still clears the form.
        resetForm();

        // Starts producing the unit for the next bill under the current unitGenType.
        applyUnitMode();

    }

    /**
     * Counts duplicate-key failures for unitGenType 1; only the first triggers an automatic retry.
     */
    private int retryCount = 0;
    /**
     * Created with the activity on the main thread, so delayed tasks posted through it run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    /**
     * 初始化数据
     */
    @Override
    public void DataToUI() {

        // Called from onCreate after InitUI, since applyUnitMode reads and writes views that
        // InitUI looks up.
        applyUnitMode();

    }

    /**
     * 按注解把弹性字段的输入框绑定到成员变量
     */
    private void bindFields() {
        // Only members annotated with DbColumn and ID -1 are bound. Each gets the input box of the
        // configured field whose DB name matches. A member with no matching field keeps its
        // previous value, which is null for those never assigned. This must run after
        // loadFieldConfig, because it reads kdFields.
        for (Field field : SelfHelpNewActivity.class.getDeclaredFields()) {

            if (!field.isAnnotationPresent(DbColumn.class)) continue;
            if (field.getAnnotation(DbColumn.class).ID() != -1) continue;

            DbColumn override = field.getAnnotation(DbColumn.class);
            // 遍历配置的弹性字段

            for (KDAutoField kf : kdFields) {
                if (override.DBName().equals(kf.getDBField())) {
                    field.setAccessible(true);

                    try {
                        // If the assignment fails the member keeps its previous value.
                        field.set(this, kf.tbInput);
                    } catch (Exception e) {
                        // ignore
                    }

                    break;
                }
            }

        }

        // 需要计算的字段
        watchedFields = new ArrayList<>();

        // Each argConfig switch set to 1 adds that fee input to the total; the split or combined
        // transfer and rebate inputs are chosen by the same rule as in validateAndSave.
        if (AppSettings.getInstance().argConfig.getA1() == 1) {
            watchedFields.add(edAcctrans);
        }
        AppSettings.getInstance().argConfig.getA2();
        if (AppSettings.getInstance().argConfig.getA3() == 1) {
            // Split parts are added only when bound, so an absent field never enters the list.
            if (MenuManager.edition != InputMode.BS && edAcczz != null) {
                watchedFields.add(edAcczz);
            } else {
                if (edAcczz_xf != null) {
                    watchedFields.add(edAcczz_xf);
                }
                if (edAcczz_qf != null) {
                    watchedFields.add(edAcczz_qf);
                }
            }
        }
        if (AppSettings.getInstance().argConfig.getA4() == 1) {
            watchedFields.add(edAccsend);
        }
        if (AppSettings.getInstance().argConfig.getA5() == 1) {
            if (MenuManager.edition != InputMode.BS && edAcchuikou != null) {
                watchedFields.add(edAcchuikou);
            } else {
                if (edAcchuikou_qf != null) {
                    watchedFields.add(edAcchuikou_qf);
                }
                if (edAcchuikou_xf != null) {
                    watchedFields.add(edAcchuikou_xf);
                }

            }
        }
        if (AppSettings.getInstance().argConfig.getA6() == 1) {
            watchedFields.add(edAccpackage);
        }
        if (AppSettings.getInstance().argConfig.getA7() == 1) {
            watchedFields.add(edAccfetch);
        }
        if (AppSettings.getInstance().argConfig.getA8() == 1) {
            watchedFields.add(edAccdaishou);
        }
        if (AppSettings.getInstance().argConfig.getA9() == 1) {
            watchedFields.add(edAccdaidian);
        }
        if (AppSettings.getInstance().argConfig.getA10() == 1) {
            watchedFields.add(edSxf);
        }

        if (AppSettings.getInstance().argConfig.getA12() == 1) {
            watchedFields.add(edAcczx);
        }
        if (AppSettings.getInstance().argConfig.getA13() == 1) {
            watchedFields.add(edAcccc);
        }
        if (AppSettings.getInstance().argConfig.getA14() == 1) {
            watchedFields.add(edAccbaoguan);
        }
        if (AppSettings.getInstance().argConfig.getA15() == 1) {
            watchedFields.add(edAcctax);
        }
        if (AppSettings.getInstance().argConfig.getA17() == 1) {
            watchedFields.add(edOutacc_c);
        }

        // The payment method is always watched, so changing it re-sums the total even though its
        // text counts as 0.
        watchedFields.add(acctype);

        // Each watched input gets its own TotalWatcher; calling bindFields again would add more.
        for (EditText et : watchedFields) {
            et.addTextChangedListener(new TotalWatcher());
        }

        // 各行交替着色
        int LightBlueColor = this.getResources().getColor(R.color.LightBlue);
        // Colours come from resources and alternate over visible rows only.
        int DeepBlueColor = this.getResources().getColor(R.color.DeepBlue);

        // Rows are the children of the header table; the grid is one of them.
        TableLayout layoutRoot = (TableLayout) this.findViewById(R.id.tlayhead);

        // 前两行不参与着色
        int index = 0;
        // Rows start at index 2; with rows 2 and 3 visible they get light then deep blue, and a
        // grid with three visible cells that follows continues deep-light-deep? No: index carries
        // on, so its cells get light, deep, light.
        for (int i = 2; i < layoutRoot.getChildCount(); i++) {
            View row = layoutRoot.getChildAt(i);
            if (row.getVisibility() != View.GONE) {
                // Each visible grid cell counts as its own row so the stripes run through the grid
                // as well.
                if (row == fieldGrid) {
                    ViewGroup layoutCurriculumGrid = (ViewGroup) row;
                    for (int j = 0; j < layoutCurriculumGrid.getChildCount(); j++) {
                        View column = layoutCurriculumGrid.getChildAt(j);
                        if (column.getVisibility() != View.GONE) {
                            // Even counts get the light colour, odd counts the deep colour.
                            int curRowColor = index % 2 == 0 ? LightBlueColor : DeepBlueColor;
                            colorizeRow(column, curRowColor);
                            index++;
                        }
                    }
                } else {
                    int currentColor = index % 2 == 0 ? LightBlueColor : DeepBlueColor;
                    colorizeRow(row, currentColor);
                    index++;
                }
            }
        }
    }

    /**
     * Opens the field settings dialog: shown field names go in a draggable three-column grid,
     * hidden ones in a plain grid, and the click listeners move names between the two lists. The
     * confirm listener receives the shown list, the neutral button restores defaults and cancel
     * just closes.
     */
    private void showFieldSettings() {

        ArrayList<String> selected = new ArrayList<>();
        ArrayList<String> unselected = new ArrayList<>();

        // 将字段按选择和非选择来存放
        for (int i = 0; i < kdFields.size(); i++) {
            KDAutoField f = kdFields.get(i);

            // A field counts as shown only when its selected flag is exactly 1.
            if (f.getSelected() == 1) {
                selected.add(f.getName());
            } else {
                unselected.add(f.getName());
            }
        }

        // Two density-independent pixels turned into pixels, e.g. 6 px at density 3.
        int spacing = (int) (2 * AppSettings.screenDensity);

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_menu_setting_item_selfhelp, null);

        DragGridView shownGrid = (DragGridView) contentView.findViewById(R.id.gv_show);
        GridView hiddenGrid = (GridView) contentView.findViewById(R.id.gv_gone);
        shownGrid.setHorizontalSpacing(spacing);
        shownGrid.setVerticalSpacing(spacing);
        hiddenGrid.setHorizontalSpacing(spacing);
        hiddenGrid.setVerticalSpacing(spacing);

        // The dialog content takes 0.618 of the screen height, e.g. 1920 px gives 1186 px after
        // truncation.
        double height = AppSettings.screenHeight * 0.618;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);

        contentView.setLayoutParams(params);

        ArrayAdapter<String> shownAdapter = new ArrayAdapter<>(SelfHelpNewActivity.this,
                R.layout.subscribe_category_item, R.id.text_item, selected);

        ArrayAdapter<String> hiddenAdapter = new ArrayAdapter<>(SelfHelpNewActivity.this,
                R.layout.subscribe_category_item, R.id.text_item, unselected);

        // Only the shown grid gets a fixed column count; the hidden grid keeps its layout's
        // setting.
        shownGrid.setNumColumns(3);
        shownGrid.setAdapter(shownAdapter);

        hiddenGrid.setAdapter(hiddenAdapter);

        // Drag reordering works on the same list the confirm listener later saves.
        shownGrid.setOnChangeListener(new FieldOrderListener(this, selected, shownAdapter));

        shownGrid.setOnItemClickListener(new FieldShowClickListener(this, unselected, selected, shownAdapter, hiddenAdapter));

        hiddenGrid.setOnItemClickListener(new FieldHideClickListener(this, selected, unselected, shownAdapter, hiddenAdapter));

        // Both adapters wrap the lists directly, so the listeners change the lists and notify the
        // adapters.
        SettingDialog settingDialog = new SettingDialog(this);

        settingDialog.setTitle("界面显示字段设置");
        settingDialog.setContentView(contentView);


        settingDialog.setNegativeButton("取消");
        // Restoring defaults and confirming are handled by listeners that get this activity.
        settingDialog.setNeutralButton("恢复默认", new ResetFieldsListener(this));
        settingDialog.setPositiveButton("确定", new ConfirmFieldsListener(this, selected));

        settingDialog.show();

    }

    // 询价
    final void submitInfo() {
        // Sends the route, cargo, handover and transport values to the price calculator; the last
        // three arguments are always empty, and nothing happens when the new pricing is off.
        if (priceCalc == null) return;
        priceCalc.calculate(bsiteEdit.getText().toString(),
                esiteEdit.getText().toString(),
                middleSiteEdit.getText().toString(),
                edProduct.getText().toString(),
                edQty.getText().toString(),
                edWeight.getText().toString(),
                edVolumn.getText().toString(),
                edOkprocess.getText().toString(),
                edTransneed.getText().toString(),
                "",
                "",
                "");
    }


    /**
     * Copies the quantity into the label count and regenerates the goods number at once, alongside
     * the delayed task scheduled by the quantity's FieldWatcher.
     */
    public class QtySyncWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Skipped while loadingData is set, so the label count and goods number are left
            // alone.
            if (loadingData) return;
            // Setting the label count here means a cleared quantity also clears the count.
            tagNumEdit.setText(edQty.getText().toString());
            generateBillNo();
        }
    }

    /**
     * Builds the full field catalog, then orders it by the saved '@'-separated name list: each
     * saved name moves its field to kdFields marked selected, and all remaining fields follow
     * unselected. Saved "件数@品名@" puts quantity and product first, both selected.
     */
    private void loadFieldConfig() {
        // 加载保存的顺序
        String sampleVal = "品名@件数@包装@重量@体积@运费@代收货款@付款方式@回单要求@运输方式@";
        // The default list is used when nothing has been saved under this key.
        String fieldOrder = AppSettings.getString(this, "ZZKDFields", sampleVal);

        ArrayList<KDAutoField> builderFields = new ArrayList<>();

        // The last constructor argument is the PType; 1 and 2 are the values validateAndSave and
        // fillForm treat as numbers.
        builderFields.add(new KDAutoField("品名", 0, 1, "product", "product_17", "", 0));
        builderFields.add(new KDAutoField("件数", 0, 2, "qty", "qty_18", "", 1));
        builderFields.add(new KDAutoField("包装", 0, 3, "packages", "package_20", "", 0));
        builderFields.add(new KDAutoField("运费", 0, 4, "acctrans", "acctrans_23", "", 2));

        builderFields.add(new KDAutoField("重量", 0, 5, "weight", "weight_21", "", 2));
        builderFields.add(new KDAutoField("体积", 0, 6, "volumn", "volumn_22", "", 2));

        builderFields.add(new KDAutoField("代收货款", 0, 7, "accdaishou", "accdaishou_28", "", 2));
        builderFields.add(new KDAutoField("送货费", 0, 8, "accsend", "accsend_25", "", 2));
        builderFields.add(new KDAutoField("声明价值", 0, 9, "accdeclare", "accdeclare", "", 2));
        builderFields.add(new KDAutoField("保费", 0, 10, "accsafe", "accsafe_24", "", 2));

        builderFields.add(new KDAutoField("报关费", 0, 12, "accbaoguan", "accbaoguan", "", 2));

        builderFields.add(new KDAutoField("手续费", 0, 14, "sxf", "sxf", "", 2, ""));

        builderFields.add(new KDAutoField("接货费", 0, 15, "accfetch", "accfetch_27", "", 2));
        builderFields.add(new KDAutoField("实际接货费", 0, 16, "accfactduantu", "accfactduantu", "", 2));

        builderFields.add(new KDAutoField("装卸费", 0, 17, "acczx", "acczx", "", 2));
        builderFields.add(new KDAutoField("叉车费", 0, 18, "acccc", "acccc", "", 2));

        builderFields.add(new KDAutoField("结算中转费", 0, 19, "outacc_c", "outacc_c", "", 2));
        builderFields.add(new KDAutoField("结算送货费", 0, 20, "accsend_c", "accsend_c", "", 2));

        builderFields.add(new KDAutoField("垫付货款", 0, 21, "accdaidian", "accdaidian_29", "", 2));

        builderFields.add(new KDAutoField("税金", 0, 22, "acctax", "acctax", "", 2));

        builderFields.add(new KDAutoField("其它费用", 0, 23, "accpackage", "accpackage", "", 2));

        builderFields.add(new KDAutoField("元/方", 0, 24, "vprice", "vprice", "", 2));
        builderFields.add(new KDAutoField("元/kg", 0, 25, "wprice", "wprice", "", 2));
        builderFields.add(new KDAutoField("元/件", 0, 26, "qtyprice", "qtyprice", "", 2));

        builderFields.add(new KDAutoField("计费体积", 0, 27, "volumn_c", "volumn_c", "", 2));
        builderFields.add(new KDAutoField("计费重量", 0, 28, "weight_c", "weight_c", "", 2));

        // These three text fields share the same order value as the charged weight.
        builderFields.add(new KDAutoField("快递单号", 0, 28, "kdunit", "kdunit", "", 0));
        builderFields.add(new KDAutoField("厂家编号", 0, 28, "shipperno", "shipperno", "", 0));
        builderFields.add(new KDAutoField("仓位", 0, 28, "cangwei", "cangwei", "", 0));


        // Under BS, or when the split option is enabled, the rebate and transfer fee exist only as
        // current/owed parts; otherwise as single fields. This decides which annotated members
        // bindFields can fill.
        if (MenuManager.edition == InputMode.BS || settings.getIsEnableAcczzAndAcchuikou() == 1) {
            builderFields.add(new KDAutoField("回扣现付", 0, 29, "acchuikou_xf", "acchuikou_xf", "", 2));
            builderFields.add(new KDAutoField("回扣欠付", 0, 30, "acchuikou_qf", "acchuikou_qf", "", 2));

            builderFields.add(new KDAutoField("垫付现返", 0, 31, "acczz_xf", "acczz_xf", "", 2));
            builderFields.add(new KDAutoField("垫付欠付", 0, 32, "acczz_qf", "acczz_qf", "", 2));
        } else {
            builderFields.add(new KDAutoField("回扣", 0, 29, "acchuikou", "acchuikou", "", 2));
            builderFields.add(new KDAutoField("垫付中转费", 0, 30, "acczz", "acczz", "", 2));
        }

        // Picker fields are added last in the catalog, so unless saved they appear after all fee
        // fields.
        builderFields.add(new KDAutoField("付款方式", 0, 14, "acctype", "acctype", "", 3));
        builderFields.add(new KDAutoField("交接方式", 0, 15, "okprocess", "okprocess_7", "", 3));


        builderFields.add(new KDAutoField("回单要求", 0, 16, "backqty", "backqty_8", "", 3));
        builderFields.add(new KDAutoField("业务员", 0, 17, "yewuyuan", "yewuyuan_38", "", 3));
        builderFields.add(new KDAutoField("运输方式", 0, 18, "transneed", "transneed_80", "", 3));
        builderFields.add(new KDAutoField("业务类型", 0, 19, "billsendtype", "billsendtype", "", 3));


        // split drops trailing empty strings, so the final '@' adds no empty name; an empty saved
        // value selects nothing.
        String[] fs = TextUtils.isEmpty(fieldOrder) ? new String[]{} : fieldOrder.split("@");

        // 专门为回扣和中转费重命名
        if (MenuManager.edition == InputMode.BS) {
            // Only these two saved names are rewritten, to the labels of the split fields built
            // above.
            for (int i = 0; i < fs.length; i++) {
                if (fs[i].equals("中转费")) {
                    fs[i] = "垫付现返";
                }
                if (fs[i].equals("回扣")) {
                    fs[i] = "回扣现付";
                }
            }
        }

        // Names with no catalog entry are ignored, and a name listed twice matches only once
        // because its field was already moved.
        for (String key : fs) {
            for (KDAutoField kf : builderFields) {
                if (kf.getName().equals(key)) {
                    kf.setSelected(1);
                    kdFields.add(kf);
                    // The loop breaks right after removing, so the list is not iterated again
                    // after the change.
                    builderFields.remove(kf);
                    break;
                }
            }
        }

        // Fields not named in the saved order keep their catalog order at the end.
        kdFields.addAll(builderFields);
    }

    /**
     * Shows the destination picker, building its list on first use from sites that have a chosen
     * line and from the middle sites under those sites.
     */
    final void showSiteDialog() {
        // Built once; later calls only reapply the filter and show.
        if (siteDialog == null) {
            // 查询出所有到站
            siteDialog = new SiteSelector<MySearchDialog>(this, esiteEdit, 1);

            // Lines are read from the personal database and consumed as they match.
            ArrayList<SetLine> lines = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);

            ArrayList<MySearchDialog> res = new ArrayList<>();

            ArrayList<String> cause = new ArrayList<>();

            // A site is offered when a line with the same site name has IsChoice 1; removing the
            // matched line means each line serves one site.
            for (Site s : AppSettings.getInstance().getSites()) {
                for (SetLine sl : lines) {
                    if (s.getBsite().equals(sl.getSite()) && sl.IsChoice == 1) {
                        // The loop breaks right after the removal, so the iterator is not used on
                        // the changed list.
                        lines.remove(sl);

                        res.add(new MySearchDialog(s.getBsite(), 1, s.getEasycode()));
                        cause.add(sl.getSite());
                        break;
                    }
                }
            }

            // Middle sites are added after the chosen sites, with flag 0 instead of 1.
            for (int i = 0; i < AppSettings.getInstance().getMiddleSites().size(); i++) {
                MiddleSite m = AppSettings.getInstance().getMiddleSites().get(i);

                // A middle site whose ratio is exactly 1.0 is never offered.
                if (m.getAccbili() == 1.0f) continue;

                // A middle site is added for each chosen site that is its parent.
                for (String k : cause) {
                    if (k.equals(m.getParentsite())) {
                        res.add(new MySearchDialog(m.getSite(), 0));
                    }
                }
            }

            siteDialog.setOnSelectListener(new SiteSelectListener(this));

            siteDialog.setData(res);
        }

        // With the filter setting on, an empty destination first resets the filter, then the
        // filter is applied before showing.
        if (AppSettings.getInt(this, "kdesitefilter", 0) == 1) {
            if (TextUtils.isEmpty(esiteEdit.getText().toString())) {
                siteDialog.resetFilter();
            }
            siteDialog.applyFilter();
        }

        siteDialog.show(esiteEdit);
    }

    /**
     * Shows the middle-site picker, built once from sites that have a chosen line; unlike the
     * destination picker it holds names only and no middle sites.
     */
    final void showMiddleSiteDialog() {
        if (middleSiteDialog == null) {
            middleSiteDialog = new SiteSelector<MySearchDialog>(this, middleSiteEdit, 1);

            ArrayList<SetLine> lines = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);

            ArrayList<MySearchDialog> res = new ArrayList<>();

            // Same matching as in showSiteDialog: each chosen line is consumed by the first site
            // with its name.
            for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                Site s = AppSettings.getInstance().getSites().get(i);
                boolean exists = false;

                for (SetLine sl : lines) {
                    if (s.getBsite().equals(sl.getSite()) && sl.IsChoice == 1) {

                        lines.remove(sl);

                        exists = true;

                        break;
                    }
                }

                // Sites without a chosen line are left out.
                if (exists)
                    res.add(new MySearchDialog(s.getBsite()));
            }

            middleSiteDialog.setOnSelectListener(new MiddleSiteSelectListener(this));

            middleSiteDialog.setData(res);
        }

        middleSiteDialog.show(middleSiteEdit);
    }

    /**
     * Creates the fee calculator only when the new pricing setting is non-empty and not "0";
     * otherwise priceCalc stays null and every price call does nothing.
     */
    private void initPriceCalc() {
        // Returning early leaves priceCalc null.
        if (TextUtils.isEmpty(settings.getNewjgtx()) || settings.getNewjgtx().equals("0")) {
            return;
        }

        priceCalc = new FeeCalculator();

        // Must run after bindFields, which sets the freight and delivery inputs; both are always
        // in the catalog, so they are bound by then.
        priceCalc.bindFields(edAcctrans, edAccsend);
        priceCalc.setup(SelfHelpNewActivity.this, accFormat);

        priceCalc.setCallback(new PriceCalcCallback(this));
    }

    /**
     * Clears the form for a new bill, restores the default handover, payment and transport values,
     * drops the snapshot, re-enables saving and returns to new-bill mode.
     */
    private void resetForm() {
        // The unit is cleared first, so the goods-number regeneration set off by clearing the
        // quantity returns early on the empty unit.
        unitEdit.setText("");
        middleSiteEdit.setText("");
        billNoEdit.setText("");
        esiteEdit.setText("");

        // Clearing each input fires its watchers, which re-sum the total and reschedule the
        // delayed task.
        for (KDAutoField kf : kdFields) {
            kf.tbInput.setText("");
        }

        // Defaults are the first entries of the configured sort arrays and the configured payment
        // method.
        edOkprocess.setText(settings.getArrayOkprocesssort()[0]);
        acctype.setText(settings.getAcctype());
        edTransneed.setText(AppSettings.getInstance().argConfig.getArrayTransneedsort()[0]);

        currentKuaiZhao = null;

        // Saving is enabled again here.
        saveButton.setEnabled(true);

        // 重置起始位置
        startNumEdit.setText("1");

        // From here on generateBillNo and fetchUnitAuto work in new-bill mode.
        modifyMode = 0;
    }

    /**
     * 按单号规则根据运单号、站点和件数重新生成货号
     */
    final void generateBillNo() {

        // Nothing is generated until a unit exists.
        if (TextUtils.isEmpty(unitEdit.getText().toString())) return;
        if (loadingData) return;

        String n = edQty.getText().toString();// 取得当前的件数作为单号后缀
        String bSite = bsiteEdit.getText().toString();// 出发站
        String eSite = esiteEdit.getText().toString();// 到站
        // When a middle site is entered it replaces the destination in the name and code sent for
        // the goods number.
        if (!middleSiteEdit.getText().toString().equals("")) {
            eSite = middleSiteEdit.getText().toString();
        }
        String bcode = AppSettings.getInstance().getCodeForSite(bsiteEdit.getText().toString());// 出发站的编号
        String ecode = AppSettings.getInstance().getCodeForSite(esiteEdit.getText().toString());// 到站的编号
        if (!middleSiteEdit.getText().toString().equals("")) {
            ecode = AppSettings.getInstance().getCodeForSite(middleSiteEdit.getText().toString());
        }
        String webcode = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getLoginwebid());

        // A missing web code only warns; the code is still sent empty.
        if (webcode.equals("")) {
            showToast("请检查该账号对应的网点是否存在");
        }
        // The bill date sent is today in yyyy-MM-dd, while the date part of local styles depends
        // on datetype.
        String sdf = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String strDateType = "yyyyMMdd";
        String datetype = settings.getDatetype();


        // "月日" gives MMdd and "日" gives dd; any other value keeps yyyyMMdd.
        switch (datetype) {
            case "月日":
                strDateType = "MMdd";
                break;
            case "日":
                strDateType = "dd";
                break;
        }

        String str = DateUtils2.formatNow(strDateType);

        String unit = unitEdit.getText().toString();

        // A blank quantity becomes "0" in the number.
        String count = n;
        if (count.equals("")) {
            count = "0";
        }

        // Style 1 joins unit and quantity: unit "A100" with quantity 5 gives "A100-5".
        if (billNoStyle == 1) {
            String billno = unit.trim() + "-" + count;
            billNoEdit.setText(billno);
        } else if (billNoStyle == 2 || billNoStyle == 3 || billNoStyle == 4) {
            // Styles 2 to 4 ask the server for new bills; for a change they rebuild the number
            // locally.
            String billno = "";

            // 修改单不需要回来请求
            if (modifyMode == 0) {
                String handleName = AppSettings.getInstance().getCurrentUser().getUsername();

                ServiceRequest2 params = new ServiceRequest2("QSP_GET_BILLNO_APP_V3");

                params.putParam("bsite", bSite);
                params.putParam("esite", eSite);
                params.putParam("bcode", bcode);
                params.putParam("ecode", ecode);
                params.putParam("webcode", webcode);
                params.putParam("billdate", sdf);
                params.putParam("unit", unit);
                params.putParam("qty", count);
                params.putParam("username", handleName);

                AppLog.debug("====", "" + params.getParams());

                sendRequest(params);
            } else {

                // 修改时保留原货号前缀，只替换件数后缀
                if (currentKuaiZhao != null) {
                    // For a change, "BJ-77-3" with quantity 5 becomes "BJ-77-5"; a number without
                    // '-' is kept as is.
                    String[] spl = currentKuaiZhao.getBillno().split("-");
                    // Only the last part after the final '-' is replaced.
                    if (spl.length > 1) {
                        for (int i = 0; i < spl.length - 1; i++) {
                            billno += spl[i] + "-";
                        }
                        billno += "" + count;
                        billNoEdit.setText(billno);
                    } else {
                        billno = currentKuaiZhao.getBillno();
                        billNoEdit.setText(currentKuaiZhao.getBillno());
                    }
                }
            }

            // In the server branch billno is still empty here, so the field is left for the reply.
            if (!TextUtils.isEmpty(billno)) {
                billNoEdit.setText(billno);
            }
        } else if (billNoStyle == 5) {
            // Style 5 only makes the goods number editable.
            billNoEdit.setEnabled(true);

        } else if (billNoStyle == 6) {
            // Style 6 uses site codes and the last four characters of the unit; units of three
            // characters or fewer are used whole.
            String billno = "";
            String middleSite = ecode;

            // For this company id the format is destination code, unit tail and quantity: code
            // "SH", unit "123456", quantity 3 give "SH-3456-3".
            if (AppSettings.getInstance().companyId.equals("76652")) {
                if (unit.length() > 3) {
                    unit = unit.substring(unitEdit.length() - 4);
                }
                billno = String.format("%s-%s-%s", middleSite, unit, count);
            } else {
                if (unit.length() > 3) {
                    unit = unit.substring(unit.length() - 4);
                }
                // Otherwise departure and destination codes come first: "BJ", "SH", "123456" and 3
                // give "BJSH-3456-3".
                billno = String.format("%s%s-%s-%s", bcode, ecode, unit, count);
            }

            billNoEdit.setText(billno);

        } else if (billNoStyle == 7) {
            // Style 7 puts the formatted date in front of the full unit and quantity.
            String billno = str + "-" + unit + "-" + count;
            billNoEdit.setText(billno);
        } else if (billNoStyle == 8) {
            // Style 8 uses the last four characters of the unit, or the whole unit when it has
            // three or fewer.
            String billno;

            if (AppSettings.getInstance().companyId.equals("59872")) {
                // For this company id the date prefix is left out: unit "123456" with quantity 3
                // gives "3456-3".
                if (unit.length() <= 3) {
                    billno = unit;
                } else {
                    billno = unit.substring(unit.length() - 4, unit.length());
                }
            } else {
                // Otherwise the date comes first, then the unit tail and quantity.
                if (unit.length() <= 3) {
                    billno = str + "-" + unit;
                } else {
                    billno = str + "-" + unit.substring(unit.length() - 4, unit.length());
                }
            }
            billno += "-" + count;
            billNoEdit.setText(billno);

        } else if (billNoStyle == 9) {
            // Style 9 is typed by hand outside BS; under BS the server builds it from the
            // departure, middle and destination codes.
            if (MenuManager.edition != InputMode.BS) {
                billNoEdit.setEnabled(true);
            } else {
                // Codes here come from the destination and middle site separately, not from the
                // combined code worked out above.
                ecode = AppSettings.getInstance().getCodeForSite(esiteEdit.getText().toString());
                String mcode = AppSettings.getInstance().getCodeForSite(middleSiteEdit.getText().toString());

                ServiceRequest2 params = new ServiceRequest2("QSP_GET_BILLNO_AUTO_CUSTOMIZING_APP_V3");
                params.putParam("bsite", bsiteEdit.getText().toString());
                params.putParam("esite", esiteEdit.getText().toString());
                params.putParam("bcode", bcode);
                params.putParam("mcode", mcode);
                params.putParam("ecode", ecode);
                params.putParam("billdate", sdf);
                params.putParam("unit", unitEdit.getText().toString());
                params.putParam("qty", count);
                params.putParam("userid", AppSettings.getInstance().getCurrentUser().getUserid());

                // The modify flag is sent so the server knows whether the bill is new.
                params.putParam("ismodify", "" + modifyMode);

                sendRequest(params);
            }
        }

        // 本地生成货号的规则下，如有待提交的保存则直接提交
        if (billNoStyle != 2 && billNoStyle != 3 && billNoStyle != 4 && billNoStyle != 9 && needValidate) {
            // Server styles are left out because their number is not ready when this method
            // returns.
            validateAndSave();
        }

    }

    /**
     * Shows the unit records under the menu label in a popup whose rows use each record's text;
     * nothing is shown when there are none.
     */
    final void showUnitRecords() {
        if (fetchRecords == null || fetchRecords.size() <= 0) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.unitrecord, null);
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView unitList = (ListView) view.findViewById(R.id.unitrecordlist);

        // ArrayAdapter shows each record's toString text.
        ArrayAdapter<Fetch> adapter = new ArrayAdapter<Fetch>(
                this.getApplicationContext(),
                R.layout.lv_item, fetchRecords);


        unitList.setAdapter(adapter);

        unitList.setOnItemClickListener(new UnitRecordClickListener(this, popupWindow));

        //设置外部点击关闭
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside touch so taps outside close the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.update();
        // The popup is anchored under the menu label.
        popupWindow.showAsDropDown(findViewById(R.id.labMenu), 0, 0);
    }

    /**
     * Asks for the unit records created by the current user; UnitRecordTask receives the request.
     */
    public void queryUnitRecord() {
        ServiceRequest2 params = new ServiceRequest2("QSP_GET_UNITRECORD_APP_V3");
        params.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());

        new UnitRecordTask(this, params);

    }

    // 保存运单号
    public void saveUnitInfo(String bsitecode, String unit) {
        // Sends a site code and unit to be stored; SaveUnitTask receives the request.
        ServiceRequest2 params = new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
        params.putParam("code", bsitecode);

        params.putParam("unit", unit);

        new SaveUnitTask(this, params);

    }

    /**
     * 保存运单号
     */
    public void saveUnitOnExit() {

        // 非自动生成且没有运单号时 不需要存储
        if (unitGenType != 1 && TextUtils.isEmpty(unitEdit.getText().toString())) {
            // With unitGenType 1 the unit is sent even when empty.
            return;
        }

        // Defaults to the login web code.
        String bsitecode = AppSettings.getInstance().getCurrentUser().getLoginwebcode();

        // Outside BS the departure site code is used only when unittype is 0; under BS it always
        // is.
        if (MenuManager.edition != InputMode.BS) {

            if (settings.getUnittype() == 0) {
                bsitecode = AppSettings.getInstance().getCodeForSite(bsiteEdit.getText().toString());// 出发站的编号
            }
        } else {
            bsitecode = AppSettings.getInstance().getCodeForSite(bsiteEdit.getText().toString());// 出发站的编号
        }


        saveUnitInfo(bsitecode, unitEdit.getText().toString());
    }

    /**
     * Prepares the unit for a new bill according to unitGenType; it runs at start-up, after each
     * print and when a duplicate save is retried.
     */
    public void applyUnitMode() {
        // Manual mode only makes the field usable and leaves any text in place.
        if (unitGenType == 0) {
            unitEdit.setEnabled(true);
            unitEdit.setVisibility(View.VISIBLE);
        } else if (unitGenType == 1) {
            // The field is locked and the unit is requested for the user's site and web id.
            unitEdit.setEnabled(false);
            ServiceRequest2 params = new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");

            String bsite = AppSettings.getInstance().getCurrentUser().getBSite();// 出发站
            String webid = AppSettings.getInstance().getCurrentUser().getWebid();// 当前的网点id

            params.putParam("bsite", bsite);
            params.putParam("webid", webid);

            new LoadUnitTask(this, params);
        } else if (unitGenType == 2) {

            // Locally incremented units stay editable.
            unitEdit.setVisibility(View.VISIBLE);
            unitEdit.setEnabled(true);

            long unit;
            // The value is stored as a long by onSaveResponse, so reading it as an int may throw;
            // the long read is the fallback.
            try {
                unit = AppSettings.getInt(this, "ZDSCUnit", -1);
            } catch (Exception e) {
                unit = AppSettings.getLong(this, "ZDSCUnit", -1L);
            }

            // With no stored unit (-1) the field is left empty, so generateBillNo returns at once.
            if (unit != -1L) {
                unitEdit.setText("" + (unit + 1L));
                adjustTextSize(unitEdit.getText().toString());
            }

            // Regenerates the goods number for the new unit; with needValidate set and a local
            // style this also resubmits the save.
            generateBillNo();
        } else if (unitGenType == 5) {
            // The unit is locked and fetched from site codes whenever a site changes.
            unitEdit.setEnabled(false);

            // Removing first keeps each input to one registration of the shared watcher.
            bsiteEdit.removeTextChangedListener(siteChangeWatcher);
            middleSiteEdit.removeTextChangedListener(siteChangeWatcher);
            esiteEdit.removeTextChangedListener(siteChangeWatcher);
            bsiteEdit.addTextChangedListener(siteChangeWatcher);
            middleSiteEdit.addTextChangedListener(siteChangeWatcher);
            esiteEdit.addTextChangedListener(siteChangeWatcher);
            // A unit is fetched right away only for a pending retry; otherwise the site watcher
            // starts the request.
            if (needValidate) {
                fetchUnitAuto(true);
            }
        }
    }

    /**
     * Reads the config before InitUI because the views and formats built there depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfhelp);

        // Must be set before InitUI, which reads decimal counts and defaults from it.
        settings = AppSettings.getInstance().argConfig;

        unitGenType = settings.getUnitgentype();

        AppLog.debug("第几种方式", "" + unitGenType);
        unitType = settings.getUnittype();
        billNoStyle = settings.getBillnostyle();
        AppLog.debug("B第几种方式", "" + billNoStyle);
        // Under BS, unit mode 3 is handled as mode 1.
        if (MenuManager.edition == InputMode.BS && unitGenType == 3) {
            unitGenType = 1;
        }

        // InitUI must come before DataToUI, which fills the unit field it looks up.
        InitUI();

        DataToUI();

    }

    /**
     * Looks up views, builds the field grid and binds it, then sets defaults and attaches
     * listeners. The order matters: formats before field values, loadFieldConfig before layout,
     * layout before bindFields, and bindFields before any use of the bound members.
     */
    public void InitUI() {
        billNoEdit = (EditText) findViewById(R.id.billno);
        unitEdit = (EditText) findViewById(R.id.unit);
        bsiteEdit = (EditText) findViewById(R.id.edBsite);
        esiteEdit = (EditText) findViewById(R.id.edEsite);
        middleSiteEdit = (EditText) findViewById(R.id.edMiddlesite);
        totalEdit = (EditText) findViewById(R.id.edAcctotal);
        fieldGrid = (KDGridView) findViewById(R.id.gvFields);
        // Decimal patterns come from the configured freight, volume and weight decimal counts.
        accFormat = new DecimalFormat(buildDecimalPattern(settings.getDacc()));
        volumnFormat = new DecimalFormat(buildDecimalPattern(settings.getDv()));
        weightFormat = new DecimalFormat(buildDecimalPattern(settings.getDw()));

        // kdFields must be filled before the grid is laid out and bound.
        loadFieldConfig();

        fieldGrid.layoutFields(kdFields, 2, 1);
        fieldGrid.setOnClickListener(gridClickListener);

        // Bound members such as edOkprocess, acctype and edQty are null until this call.
        bindFields();

        saveButton = (Button) findViewById(R.id.save);
        printButton = (Button) findViewById(R.id.print);

        tydCheckBox = (CheckBox) findViewById(R.id.CBtyd);
        labelCheckBox = (CheckBox) findViewById(R.id.CBlabel);
        fkpzCheckBox = (CheckBox) findViewById(R.id.cbFkpz);

        startNumEdit = (EditText) findViewById(R.id.edStart);
        tagNumEdit = (EditText) findViewById(R.id.edTagNum);
        remark = (EditText) findViewById(R.id.edRemark);

        // 重置起始位置
        startNumEdit.setText("1");

        // The departure is set before the FieldWatchers are attached, so this text does not
        // schedule the delayed task.
        bsiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        messageHelper = new MessageHelper(this);

        // These defaults match what resetForm restores.
        edOkprocess.setText(settings.getArrayOkprocesssort()[0]);
        acctype.setText(settings.getAcctype());

        // The first price query runs right after the calculator is set up; it does nothing when
        // pricing is off.
        initPriceCalc();
        refreshPrice();

        // Lines are synchronised before the site pickers read them.
        new SetLineDao().syncSetLines(AppSettings.getInstance().personDb);


        // The keyboard watch is set up only while no keyboard setting has been stored.
        if (AppSettings.getInt(this, "keyboard", -1) == -1) {
            SoftKeyboardWatcher.watch(this, new KeyboardSetupCallback(this));
        }

        // 同步件数
        edQty.addTextChangedListener(new QtySyncWatcher());

        // Focus handlers for the destination and middle site are set by the listeners created
        // here.
        esiteEdit.setOnFocusChangeListener(new EsiteFocusListener(this));

        middleSiteEdit.setOnFocusChangeListener(new MiddleSiteFocusListener(this));

        printButton.setOnClickListener(new PrintClickListener(this));

        esiteEdit.addTextChangedListener(esiteWatcher);

        saveButton.setOnClickListener(new SaveClickListener(this));

        // 站点和货物信息变化后延迟刷新
        bsiteEdit.addTextChangedListener(new FieldWatcher(bsiteEdit));
        esiteEdit.addTextChangedListener(new FieldWatcher(esiteEdit));
        middleSiteEdit.addTextChangedListener(new FieldWatcher(middleSiteEdit));
        edQty.addTextChangedListener(new FieldWatcher(edQty));
        edWeight.addTextChangedListener(new FieldWatcher(edWeight));
        edVolumn.addTextChangedListener(new FieldWatcher(edVolumn));
        edOkprocess.addTextChangedListener(new FieldWatcher(edOkprocess));
        edTransneed.addTextChangedListener(new FieldWatcher(edTransneed));

        edProduct.addTextChangedListener(new FieldWatcher(edProduct));

        // Set after its FieldWatcher is attached, so the default transport method schedules the
        // delayed task.
        edTransneed.setText(AppSettings.getInstance().argConfig.getArrayTransneedsort()[0]);

        // For one company code, price data is loaded at start-up.
        if (unitCode.equals("89338")) {
            AppHelper.queryPriceData(this, new KeyboardCallback(this), false);
        }

    }

    /**
     * Reuses one Toast so each new message replaces the last instead of queuing behind it.
     */
    public void showToast(String text) {

        // The first call creates the Toast; later calls change its text and reset the short
        // duration.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the current unit before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        // 保存当前运单号
        saveUnitOnExit();
        super.onDestroy();
    }

    /**
     * The search item loads the unit records and the setup item opens the field settings dialog;
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.action_search:
                // 显示保存的单号内容
                queryUnitRecord();
                break;
            case R.id.action_setup:
                showFieldSettings();
                break;
        }

        return super.onOptionsItemSelected(item);

    }

}
