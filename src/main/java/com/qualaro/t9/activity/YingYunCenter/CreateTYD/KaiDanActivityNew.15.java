/*
 * Drives an order-entry screen whose fields are bound to column names through DbColumn
 * annotations. It loads a collection fee standard into shared fields and builds waybill numbers
 * from site codes plus per-key date and serial records read from local settings. Scale readings
 * arrive as Handler messages and fill the weight field only after a confirmation dialog. Free-form
 * conditions are checked against live field text, with resolveFieldValue reading fieldManager's
 * field lists first. Order data can be posted to an outsourcing carrier's service. A waybill
 * number can be matched to carrier names by a lookup service, with results applied on the UI
 * thread.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.UserKdSection;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppConfig;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.ResourceHelper;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.OptionPickerDialog;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Order-entry (waybill) screen.
public class KaiDanActivityNew extends BaseActivity
        implements View.OnClickListener, PriceCallback, ScanListener {
    /**
     * Static, so one value is shared by every instance of this screen. It selects the prefix and
     * record key in buildSerialNo, and any value outside 0 to 6, including the initial -1, takes
     * the default branch there.
     */
    private static int billMode = -1;
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.5 prints as "12.5" and 3.0
     * prints as "3". It is used for scale weights and for the summed amounts in resolveFieldValue.
     */
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");

    private DrawerLayout drawerLayout;
    /**
     * The annotation pairs this view with column "bsite" and layout id edBsite. Its text is also
     * looked up as a site code when buildSerialNo builds the number prefix.
     */
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;
    private MessageHelper loadingDialog;
    @DbColumn(DBName = "outcygs", ID = R.id.edCYGS)
    private AutoCompleteTextView edCYGS;
    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;
    /**
     * This field and the three after it carry only a column name. In the BS edition,
     * resolveFieldValue adds each qf/xf pair to answer "acchuikou" or "acczz".
     */
    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;
    @DbColumn(DBName = "acczz_qf")
    private EditText edAcczz_qf;
    @DbColumn(DBName = "acczz_xf")
    private EditText edAcczz_xf;
    @DbColumn(DBName = "gbsite", ID = R.id.edCYBsite)
    private EditText edCYBsite;
    /**
     * This is the only binding here that sets PType. The field's text answers "[acctotal]" in
     * conditions when no configured field claims that name.
     */
    @DbColumn(DBName = "acctotal", PType = 2, ID = R.id.edTotal)
    private EditText edTotal;
    /**
     * Written from the scale confirmation dialog. The 1009 handler case makes it editable again
     * when a scale status message does not report success.
     */
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "kdunit", ID = R.id.edkdunit)
    private EditText edkdunit;
    @DbColumn(DBName = "remark", ID = R.id.edRemark)
    private EditText edRemark;
    private String companyCode;
    private KuaiZhao snapshot;
    private UiDialog dialogHelper;
    private ResourceHelper weigherHelper;
    private Arg arg;
    private Handler workHandler;
    /**
     * Holds the last weight offered in the scale dialog. A repeated identical reading is ignored,
     * so the dialog does not pop up twice for the same weight.
     */
    private double amount2;
    private TextView accountSummaryText;
    private TextView statusText;
    private EditText edCount;
    private EditText addressEdit;
    private EditText differenceEdit;
    /**
     * loadHkStandard sets these three fields from the first row of the fee standard. If a request
     * fails or the list is empty, they keep their earlier values.
     */
    private JSONArray hkStandardList;
    private int hkStandardType;
    private double hkRate;
    private OrderFieldHelper fieldManager;
    private String identifyMode;
    private TextWatcher textWatcher;
    private boolean consigneeUnitSwapped;
    private boolean autoBillNo;
    private String lastBillNo;

    // Loads the collection fee standard and keeps the first row's type and rate.
    private void loadHkStandard() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_HK_STANDARD_APP_V3");
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String data, int code) {
                try {
                    hkStandardList = JSON.parseArray(data);
                    // Only the first row decides the type and rate. An empty or null list leaves
                    // everything unchanged.
                    if (hkStandardList != null && hkStandardList.size() > 0) {
                        JSONObject firstItem = hkStandardList.getJSONObject(0);
                        float downlevel = firstItem.getFloat("downlevel");
                        float uplevel = firstItem.getFloat("uplevel");
                        float sxf = firstItem.getFloat("sxf");
                        // Because && binds tighter than ||, type 2 is chosen when there is a
                        // single all-zero row, or whenever bfb is above zero. For example, sxf 0
                        // with bfb 0.3 gives rate 0.3, and sxf 1 with bfb 0.2 gives rate 1.
                        if (hkStandardList.size() == 1 && downlevel == 0.0f && uplevel == 0.0f && sxf == 0.0f || firstItem.getDouble("bfb") > 0d) {
                            hkStandardType = 2;
                            if (sxf > 0) {
                                hkRate = sxf;
                            } else {
                                hkRate = firstItem.getDouble("bfb");
                            }
                        } else {
                            // This branch runs only when bfb is not above zero. The type then
                            // takes bfb's integer value and the rate comes from sxf.
                            hkStandardType = firstItem.getInteger("bfb");
                            hkRate = firstItem.getDouble("sxf");
                        }
                    }
                } catch (Exception e) {
                    // A missing numeric key unboxes null and throws, and bad JSON throws too.
                    // Either way the raw response is shown as an error.
                    loadingDialog.showError(data);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Returns "" when no record key is found; otherwise it returns prefix, MMdd date, serial and
     * suffix joined with dashes. For example, codes "A" and "B" with billMode 1 give prefix "AB"
     * and key "A". If nothing is stored and the user has no minimum, the result is "AB" + MMdd +
     * "-1-" + suffix. The stored strings are only read here, so the appended entry exists only in
     * local variables.
     */
    private String buildSerialNo(String suffix) {
        // 取始发站、终点站对应的编码，终点站无编码时取中转站的编码
        String bsiteCode = AppSettings.getInstance().getCodeOfSite(edBsite.getText().toString());
        String BEsite = AppSettings.getInstance().getCodeOfSite(edEsite.getText().toString());
        if (TextUtils.isEmpty(BEsite)) {
            BEsite = AppSettings.getInstance().getCodeOfSite(edMiddlesite.getText().toString());
        }
        // 根据billMode取其前缀和起点
        String prefix;
        String startString;

        // These are the two site codes joined together. Modes 1 and 2 use it as the prefix, and
        // the default branch uses it as the record key.
        String prefix2 = bsiteCode + BEsite;

        // 根据始发地和目的地，在用户的线路分段中查找对应的分段
        List<UserKdSection> sectionList = JSON.parseArray(AppSettings.getInstance().getCurrentUser().getLineSectionJson(), UserKdSection.class);
        if (sectionList == null) {
            sectionList = new ArrayList<>();
        }

        UserKdSection currentSection = null;
        for (int i = 0; i < sectionList.size(); i++) {
            UserKdSection section = sectionList.get(i);
            // The match compares the two site names joined together. Because the loop does not
            // stop at the first hit, the last matching section in the list wins.
            if ((edBsite.getText().toString() + edEsite.getText().toString()).equals(section.getBsite() + section.getEsite()))
                currentSection = section;
        }

        // Each mode picks a prefix written into the number and a startString used as the record
        // key. Modes 3 to 5 use only the destination code as the prefix, and mode 6 uses only the
        // origin code.
        switch (billMode) {

            case 0: {
                startString = bsiteCode + BEsite;
                prefix = bsiteCode + BEsite;
                break;
            }

            case 1: {
                prefix = prefix2;
                startString = bsiteCode;
                break;
            }
            case 2: {
                prefix = prefix2;
                startString = BEsite;
                break;
            }
            case 3: {
                prefix = BEsite;
                startString = bsiteCode + BEsite;
                break;
            }
            case 4: {
                prefix = BEsite;
                startString = bsiteCode;
                break;
            }
            case 5: {
                prefix = BEsite;
                startString = BEsite;
                break;
            }

            case 6: {

                prefix = bsiteCode;
                startString = bsiteCode;
                break;
            }

            default: {
                // For modes outside 0 to 6, this literal text becomes the number prefix and the
                // joined codes become the key.
                prefix = "billtype有误";
                startString = prefix2;
                break;
            }

        }
        // 本地按起点记录日期和流水号（以@分隔），当天沿用记录的流水号，否则从最小号开始
        String nowDate;
        String nextUnit = "";
        String serialNum;
        boolean existed = false;

        nowDate = DateUtils2.formatCurrentTime("MMdd");
        String prefixTemp = "";//prefix首标识

        int indexof_BECODE = -1;//始发地和目的地在全部始发地目的地中顺序


        // These are three parallel '@'-separated lists: record keys, the MMdd date of each key,
        // and the serial of each key. Entries line up by position.
        String BECODE = AppSettings.getString(this, "BECODE", "");
        String BEDATE = AppSettings.getString(this, "BEDATE", "");
        String SERIALNUM = AppSettings.getString(this, "SERIALNUM", "");


        // The trailing "@" in the check keeps a key from being treated as present only because the
        // start of another key is the same. A missing key gets today's date and a starting serial.
        if (TextUtils.isEmpty(BECODE) || !BECODE.contains(startString + "@")) {
            BECODE += startString + "@";
            BEDATE += nowDate + "@";
            // The starting serial is the matched section's minimum. Without a section it is the
            // user's minimum, or "1" if that is empty.
            if (currentSection == null)
                SERIALNUM += TextUtils.isEmpty(AppSettings.getInstance().getCurrentUser().getSerialnummin()) ? "1@" : AppSettings.getInstance().getCurrentUser().getSerialnummin() + "@";
            else
                SERIALNUM += currentSection.getSerialnummin() + "@";
        }


        String[] BECODESTR = BECODE.split("@");
        String[] BEDATESTR = BEDATE.split("@");
        String[] SERIALNUMSTR = SERIALNUM.split("@");


        // Modes 0 and 6 search by prefix, which equals startString in both modes. All other modes
        // search by startString.
        switch (billMode) {
            case 0:
            case 6:
                for (int i = 0; i < BECODESTR.length; i++) {
                    if (BECODESTR[i].equals(prefix)) {
                        existed = true;
                        indexof_BECODE = i;
                        nextUnit = SERIALNUMSTR[indexof_BECODE];
                        break;
                    }
                }
                if (existed) {
                    // When the stored date is not today, the serial restarts at the section or
                    // user minimum. Otherwise the stored serial is reused as it is.
                    if (!BEDATESTR[indexof_BECODE].equals(nowDate)) {
                        //指定线号的最小号，或者系统默认为1
                        nextUnit = currentSection == null ? (TextUtils.isEmpty(AppSettings.getInstance().getCurrentUser().getSerialnummin()) ? "1" : AppSettings.getInstance().getCurrentUser().getSerialnummin()) : currentSection.getSerialnummin() + "";
                    }
                    prefixTemp = prefix;
                    // billMode为6时单号不带前缀
                    serialNum = billMode == 6
                            ? String.format("%s-%s-%s", nowDate, nextUnit, suffix)
                            : String.format("%s%s-%s-%s", prefixTemp, nowDate, nextUnit, suffix);
                } else {
                    return "";
                }

                break;
            default:
                existed = false;
                for (int i = 0; i < BECODESTR.length; i++) {
                    if (BECODESTR[i].equals(startString)) {
                        existed = true;
                        indexof_BECODE = i;
                        nextUnit = SERIALNUMSTR[indexof_BECODE];
                        break;
                    }
                }
                if (existed) {
                    if (!BEDATESTR[indexof_BECODE].equals(nowDate)) {
                        //指定线号的最小号，或者系统默认为1
                        nextUnit = currentSection == null ? (TextUtils.isEmpty(AppSettings.getInstance().getCurrentUser().getSerialnummin()) ? "1" : AppSettings.getInstance().getCurrentUser().getSerialnummin()) : currentSection.getSerialnummin() + "";
                    }


                    prefixTemp = prefix;
                    serialNum = String.format("%s%s-%s-%s", prefixTemp, nowDate, nextUnit, suffix);
                } else {
                    return "";
                }
                break;
        }
        return serialNum;
    }

    // initMessageHandler(): handles handler messages (1008 = weight read from the scale,
    // 1009 = scale status message) and, when a scale address is configured, connects the scale
    // and builds the weight confirmation dialog.
    private void initMessageHandler() {

        workHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    // This case handles scale status text. When the text lacks the success word,
                    // the weight field is made enabled and focusable so the weight can be typed by
                    // hand.
                    case 1009: {
                        String message2 = (String) msg.obj;

                        Toast.makeText(KaiDanActivityNew.this, message2, Toast.LENGTH_LONG).show();
                        if (!message2.contains("成功")) {
                            edWeight.setEnabled(true);
                            edWeight.setFocusable(true);
                            edWeight.setFocusableInTouchMode(true);
                        }
                        break;
                    }
                    case 1008: {

                        String message = (String) msg.obj;

                        // A reading is offered only if all of these hold: the weight field is
                        // empty or "0", the dialog exists and is not already showing, and the
                        // weight is positive and differs from the last offer. For example, "12.5"
                        // shows the dialog once, and a second "12.5" is ignored.
                        if (TextUtils.isEmpty(message)) {
                            return false;
                        }
                        if (edWeight == null) {
                            return false;
                        }
                        if (!(TextUtils.isEmpty(edWeight.getText().toString()) || edWeight.getText().toString().equals("0"))) {
                            return false;
                        }

                        double weight = Double.parseDouble(message);
                        if (dialogHelper == null || dialogHelper.isShowing()) {
                            return false;
                        }
                        if (weight <= 0 || weight == amount2) {
                            return false;
                        }

                        // The new weight is stored before the dialog shows, so the confirm button
                        // copies exactly the number displayed.
                        amount2 = weight;
                        dialogHelper.setSpannedMessage(Html.fromHtml(String.format("此单重量为: <font color='#FF0000'>%s  请注意确认之后不可修改！</font> ", weight)));
                        dialogHelper.show();

                        break;
                    }
                }
                // Returning false from the callback lets the Handler's own handleMessage run as
                // well.
                return false;
            }
        });
        // Without a configured scale address, no scale or dialog is created. Weight messages then
        // stop at the null dialog check.
        String eleWeigherAdress = AppSettings.getSetting(this, "EleWeigherAdress");
        if (TextUtils.isEmpty(eleWeigherAdress)) {
            return;
        }

        weigherHelper = new ResourceHelper(this, workHandler);
        weigherHelper.connect();
        // The dialog is built only once. Confirm writes the formatted amount2 into the weight
        // field, and cancel leaves the field untouched.
        if (dialogHelper == null) {
            dialogHelper = new UiDialog(this);
            dialogHelper.addPlainButton("取消");
            dialogHelper.addBlueButton("确认", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    if (amount2 > 0) {
                        edWeight.setText(amountFormat2.format(amount2));
                    }
                }
            });
        }
    }

    // Evaluates a simple comparison such as "[field]>value" against the current field values.
    private boolean evaluateCondition(String condition) {
        // The split removes the operator and keeps the two operands. For example, "[acctotal]>100"
        // splits into "[acctotal]" and "100", and with edTotal at "150" the result is true.
        String[] comparisionOperators = condition.split(">|<|!=|==");
        boolean isValid = false;

        String value1 = resolveFieldValue(comparisionOperators[0].trim());
        String value2 = comparisionOperators.length > 1 ? resolveFieldValue(comparisionOperators[1].trim()) : "";
        // ">" and "<" compare the operands as BigDecimal, with an empty left side counted as 0, so
        // the right side must be numeric. "!=" and "==" compare text. A condition with no operator
        // counts as true.
        if (condition.contains(">")) {

            BigDecimal isValidConditionDecimal = new BigDecimal(value2);
            BigDecimal decimal = new BigDecimal(TextUtils.isEmpty(value1) ? "0" : value1);
            isValid = decimal.compareTo(isValidConditionDecimal) > 0;
        } else if (condition.contains("<")) {

            BigDecimal isValidConditionDecimal = new BigDecimal(value2);
            BigDecimal decimal = new BigDecimal(TextUtils.isEmpty(value1) ? "0" : value1);
            isValid = decimal.compareTo(isValidConditionDecimal) < 0;
        } else if (condition.contains("!=")) {
            isValid = !value1.equals(value2);
        } else if (condition.contains("==")) {
            isValid = value1.equals(value2);
        } else {
            isValid = true;
        }
        return isValid;
    }

    // Posts the order to the outsourcing carrier's order service when a carrier is set.
    private void postOrderInfo() {

        // Nothing is sent unless a carrier is entered. Reading snapshot below requires it to be
        // non-null by then.
        if (TextUtils.isEmpty(edCYGS.getText().toString())) {
            return;
        }
        String url = "https://order-service.example/order/OrderInfoOutSource_?";
        // The query string is built from the company code, snapshot's carrier id and unit, and the
        // carrier origin site. The token is sent empty, and units ends with "@".
        String uname = "loginname=" + companyCode;
        String token = "&token=";
        String appid = "&appid=APP_ID_PLACEHOLDER";
        String tmscode = "&tmscode=" + companyCode;
        String dncoid = "&dncoid=" + snapshot.getOutcompanyid();


        String units = "&units=" + snapshot.getUnit() + "@";
        String site = "&site=" + edCYBsite.getText().toString();

        String childurl = uname + token + appid + tmscode + dncoid + units + site;
        String url1 = url + childurl;

        //post提交
        OkHttpClient client = AppSettings.getInstance().getHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        // This is a POST with an empty form, so all data travels in the query string.
        Request request = new Request.Builder().url(url1).post(builder.build()).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Common connection errors and empty messages are replaced by one generic
                // network-timeout text before being shown.
                String s2 = e.getMessage();
                if (TextUtils.isEmpty(s2) ||
                        s2.contains("failed to connect to") ||
                        s2.contains("Connection timed out")
                        || s2.contains("Unable to resolve host")) {
                    s2 = "连接网络服务器超时，请检查网络是否畅通...";
                }
                loadingDialog.showError(s2);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    try {

                        // The body is read and thrown away. Only failures reach the user.
                        response.body().string();
                    } catch (Exception ex) {
                        loadingDialog.showError("物通天下:" + ex.getMessage());
                    }

                } else {
                    loadingDialog.showError(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                }
            }
        });

    }

    // lookupExpressCompany(): when enabled and a kuaidi100 key is set, looks up the carrier
    // names for the waybill number and fills edkdunit with "carrier-number"; otherwise just the number.
    private void lookupExpressCompany(String kd) {

        // An empty number leaves edkdunit unchanged.
        if (TextUtils.isEmpty(kd))
            return;

        // The lookup runs only when an Xm flag is set and a lookup key exists. Otherwise the bare
        // number is written at once.
        if (AppSettings.getInstance().hasAnyXmFlag() && !TextUtils.isEmpty(arg.getKd100key())) {

            String url = String.format("http://www.kuaidi100.com/autonumber/auto?num=%s&key=%s", kd, arg.getKd100key());

            Request request = new Request.Builder().url(url).addHeader("Connection", "close").build();

            AppSettings.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String debug = response.body().string();
                        try {
                            // Each result row contributes its "name" field. An empty array makes
                            // no change at all.
                            JSONArray temp = JSON.parseArray(debug);
                            if (temp.size() > 0) {
                                List<String> nameString = new ArrayList<>();
                                for (int i = 0; i < temp.size(); i++) {

                                    nameString.add(temp.getJSONObject(i).getString("name"));
                                }

                                // OkHttp calls back on a background thread, so the view updates
                                // are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With several names the user picks one. For example,
                                        // names X and Y with number 123 give "X-123" if X is
                                        // chosen, and a single name is applied without asking.
                                        if (nameString.size() > 1) {
                                            OptionPickerDialog<String> dialogHelper = new OptionPickerDialog<>(KaiDanActivityNew.this);
                                            dialogHelper.setItems(nameString);
                                            dialogHelper.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                                                @Override
                                                public void OnClick(Object item) {
                                                    edkdunit.setText(String.format("%s-%s", item.toString(), kd));
                                                    focusAndSelectEnd(edkdunit);
                                                }
                                            });
                                            dialogHelper.show();

                                        } else {
                                            if (nameString.size() == 1) {
                                                edkdunit.setText(String.format("%s-%s", nameString.get(0), kd));
                                                focusAndSelectEnd(edkdunit);
                                            } else {
                                                edkdunit.setText(kd);
                                                focusAndSelectEnd(edkdunit);
                                            }

                                        }
                                    }
                                });
                            }

                        } catch (Exception ex) {

                            // A body that does not parse is shown as a toast, and the bare number
                            // is written instead.
                            loadingDialog.showToast(debug);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    edkdunit.setText(kd);
                                    focusAndSelectEnd(edkdunit);
                                }
                            });
                        }

                    }
                }
            });
        } else {
            edkdunit.setText(kd);
            focusAndSelectEnd(edkdunit);
        }

    }

    // showInitialOrderDialog(): prompts for the starting order number; it takes effect the next
    // time the order screen is opened.
    private void showInitialOrderDialog() {

        // Reading is wrapped because a stored value of another type may throw. In that case the
        // start value stays 0 and the box is left empty.
        long unit = 0;
        try {
            unit = AppSettings.getLong(this, "ZDSCUnit", 0L);
        } catch (Exception ex) {

        }

        OptionPickerDialog<String> dialogHelper = new OptionPickerDialog<String>(this);
        dialogHelper.setTitle("请输入初始单号,再次进来开单界面生效");
        dialogHelper.getSearchEdit().setText(unit > 0 ? String.valueOf(unit) : "");
        dialogHelper.setOkText("保存并退出");
        dialogHelper.setCancelText("取消");
        dialogHelper.setAllowCustomInput(true);
        dialogHelper.getSearchEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogHelper.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object item) {
                // Empty input is rejected and the dialog stays open. Input longer than 13 digits
                // is rejected too, and a 13-digit value always fits in a long.
                if (TextUtils.isEmpty(item.toString())) {
                    Toast.makeText(KaiDanActivityNew.this, "请输入正确的单号", Toast.LENGTH_LONG).show();
                    return;
                }


                if (item.toString().length() > 13) {
                    Toast.makeText(KaiDanActivityNew.this, "初始单号不能大于13位！请检查", Toast.LENGTH_LONG).show();
                    return;
                }
                // The value is parsed from the search box's text. Finishing the screen makes the
                // saved start number take effect the next time it opens.
                AppSettings.saveValue(KaiDanActivityNew.this, "ZDSCUnit", Long.valueOf(Long.parseLong(dialogHelper.getSearchEdit().getText().toString())));
                KaiDanActivityNew.this.showToast("保存成功");
                finish();

            }
        });
        dialogHelper.show();
    }

    // Resolves "[dbField]" to the current text of that field; other values are returned as they are.
    private String resolveFieldValue(String value1) {
        String valueString = null;
        // Only bracketed names are resolved. Anything else, such as "100", is returned unchanged.
        if (value1.startsWith("[") && value1.endsWith("]")) {
            value1 = value1.substring(1, value1.length() - 1);
            // The lookup order is configured fields, then extra fields, then the fixed acctype,
            // acctotal and remark views, then the BS-edition sums. A field without an input view
            // resolves to "".
            for (KDAutoField field : fieldManager.fields) {
                if (value1.equals(field.getDBField())) {
                    valueString = field.tbInput != null ? field.tbInput.getText().toString() : "";
                    break;
                }
            }
            if (valueString == null) {
                for (KDAutoField field : fieldManager.extraFields) {
                    if (value1.equals(field.getDBField())) {
                        valueString = field.tbInput != null ? field.tbInput.getText().toString() : "";
                        break;
                    }
                }
            }
            if (valueString == null && value1.equals("acctype"))
                valueString = edAcctype.getText().toString();
            if (valueString == null && value1.equals("acctotal"))
                valueString = edTotal.getText().toString();
            if (valueString == null && value1.equals("remark"))
                valueString = edRemark.getText().toString();
            if (AppConfig.edition == InputMode.BS && valueString == null && value1.equals("acchuikou")) {
                // Empty parts count as 0. For example, qf "10" with an empty xf gives "10", and qf
                // 2.5 with xf 1 gives "3.5".
                valueString = amountFormat2.format((TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Double.parseDouble(edAcchuikou_qf.getText().toString())) +
                        (TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Double.parseDouble(edAcchuikou_xf.getText().toString())));
            }
            if (AppConfig.edition == InputMode.BS && valueString == null && value1.equals("acczz")) {

                double sum = (TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Double.parseDouble(edAcczz_qf.getText().toString()));
                sum += (TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Double.parseDouble(edAcczz_xf.getText().toString()));
                valueString = amountFormat2.format(sum);
            }


            // A bracketed name that matches nothing becomes "", so a comparison such as "!=" sees
            // an empty string.
            value1 = valueString == null ? "" : valueString;
        }
        return value1;
    }

}
