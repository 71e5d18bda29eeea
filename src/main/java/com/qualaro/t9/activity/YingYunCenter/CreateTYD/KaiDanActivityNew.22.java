/*
 * Builds and keeps the goods number (billno) on a waybill entry screen, sets the default payment
 * split, and copies entry fields into a multi-item (DuoPinMing) row. generateBillNo reads the
 * unit, the quantity and the site fields and picks a numbering style from Arg, company and
 * edition. It then either formats the number locally or has it fetched (loadBillNo,
 * requestBillNo). requestId orders server replies, and isWaybillLoaded makes a reply trigger
 * saveWaybill. locked is raised by fillPinMing and makes generateBillNo return at once.
 * resolveAcctType turns a payment name into one of five amount fields that receives the total.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.WGClearEditText;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {
    private KDGridView gridView;
    /**
     * Each annotation ties the control to a view ID and a column name; the five payment amount
     * fields here all carry PType 2.
     */
    @DbColumn(ID = R.id.edAccarrived, DBName = "accarrived", PType = 2)
    private EditText edAccarrived;
    @DbColumn(ID = R.id.edAccback, DBName = "accback", PType = 2)
    private EditText edAccback;
    @DbColumn(ID = R.id.edAcchuokuankou, DBName = "acchuokuankou", PType = 2)
    private EditText edAcchuokuankou;
    @DbColumn(ID = R.id.edAccmonth, DBName = "accmonth", PType = 2)
    private EditText edAccmonth;
    @DbColumn(ID = R.id.edAccnow, DBName = "accnow", PType = 2)
    private EditText edAccnow;
    @DbColumn(ID = R.id.billno, DBName = "billno")
    private WGClearEditText edBillno;
    @DbColumn(ID = R.id.edBsite, DBName = "bsite")
    private EditText edBsite;
    @DbColumn(ID = R.id.edEsite, DBName = "esite")
    private EditText edEsite;
    @DbColumn(ID = R.id.edMiddlesite, DBName = "middlesite")
    private EditText edMiddlesite;
    /**
     * Read as a whole number by generateBillNo only when duolist is empty.
     */
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(ID = R.id.unit, DBName = "unit")
    private EditText edUnit;
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    /**
     * Its view tag may hold an ArrayList of weight entries, which fillPinMing serializes into the
     * row and then clears; edVolumn's tag is handled the same way.
     */
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    private EditText addressEdit;
    private OrderFieldHelper fieldManager;
    private MessageHelper loadingDialog;
    /**
     * Up to two decimals, no trailing zeros: 12.0 becomes "12" and 3.456 becomes "3.46".
     */
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    /**
     * Gives the eight-digit year-month-day segment used by the date-based number styles.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private Arg arg;
    private User userinfo;
    /**
     * When non-empty, the sum of its item quantities replaces edQty as the quantity in the number.
     */
    public ArrayList<DuoPinMing> duolist;
    /**
     * Together with autoPrint, selects which branch of generateBillNo builds the number: the style
     * branch runs only when this is true and autoPrint is false.
     */
    private boolean autoBillNo;
    private int mode;
    /**
     * 0 selects the new-waybill rules in generateBillNo; any other value selects the rules that
     * rebuild from an existing number.
     */
    private int editMode;
    private boolean autoPrint;
    /**
     * While true, generateBillNo returns at once; fillPinMing holds it for its whole run.
     */
    private boolean locked;
    private boolean isLoading;
    /**
     * When true, a server number reply calls saveWaybill, and generateBillNo skips updateSurplus.
     */
    private boolean isWaybillLoaded;
    /**
     * Existing waybill whose billno is reused or re-suffixed in edit mode and when
     * keepEntityBillno is set.
     */
    private KuaiZhao entity;
    private String companyCode;
    /**
     * If set, its reformatted value replaces today's date in the date segment; if reformatting
     * throws, today's date is kept.
     */
    private String BillDate;
    private String last_billno;
    private boolean generating;
    /**
     * 请求流水号，防止按照错序返回
     */
    private int requestId;
    /**
     * When true and entity has a non-empty billno, that number wins over any generated one.
     */
    private boolean keepEntityBillno;

    /**
     * Sends the procedure request with the origin, middle site, destination and quantity, tagged
     * with a new sequence number. On success it writes the first row's Column1 into the number
     * field on the UI thread, then saves if a loaded waybill is waiting.
     */
    private void requestBillNo(String bsite, String esite, int qty) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_BILLNOTEN_APP_V3");
        request.putParam("bsite", bsite);
        request.putParam("esite", edEsite.getText().toString());
        request.putParam("middlesite", edMiddlesite.getText().toString());
        request.putParam("qty", qty + "");
        // Pre-increment gives every request a larger sequence than all earlier ones. If request 3
        // answers after request 4, the check below sees 3 < 4 and drops it.
        int seq = ++requestId;
        isLoading = true;
        ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), seq, (ApiClient.Callback) new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                // A failure only shows the message; the fields and flags are left as they are.
                loadingDialog.showError(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String response, final int seq) {
                if (seq < requestId) return;//检测到失效请求则返回
                // The widget updates and saveWaybill run on the main thread because the callback
                // may arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        generating = false;
                        try {
                            // An empty array or a non-array reply throws here, and the raw reply
                            // is shown in the error text.
                            JSONArray arr = JSON.parseArray(response);
                            JSONObject obj = arr.getJSONObject(0);
                            edBillno.setText(obj.getString("Column1"));
                        } catch (Exception e) {
                            loadingDialog.showError("返回货号异常" + response);
                        }
                        isLoading = false;
                        if (isWaybillLoaded) {
                            saveWaybill();
                        }
                        // Cleared after the save so that one reply triggers at most one
                        // saveWaybill.
                        isWaybillLoaded = false;
                    }
                });
            }
        });
    }

    /**
     * Returns without doing anything when locked or when the unit is empty, because every local
     * style uses the unit as a segment.
     */
    private void generateBillNo(boolean isQtyUpdate) {
        if (locked || TextUtils.isEmpty(edUnit.getText().toString())) {
            isWaybillLoaded = false;
            return;
        }
        // A value that is not a number stops the sum where it is: items "2", "x", "3" give 2,
        // since the exception leaves the loop.
        int qty = 0;
        try {
            if (duolist.size() > 0) {
                for (DuoPinMing pinming : duolist) {
                    qty += TextUtils.isEmpty(pinming.getQty()) ? 0 : Integer.parseInt(pinming.getQty());
                }
            } else if (!TextUtils.isEmpty(edQty.getText().toString())) {
                qty = Integer.parseInt(edQty.getText().toString());
            }
        } catch (NumberFormatException e) {
        }
        // The surplus is not updated while a loaded waybill is waiting to be saved.
        if (!isWaybillLoaded) {
            updateSurplus(qty, isQtyUpdate);
        }
        // In this mode and order-number type, only the surplus update runs and the number is left
        // untouched.
        if (mode == 5 && arg.getKd_orderno_type() == 1) {
            generating = false;
            return;
        }
        String dateString = dateFormat.format(new Date());
        if (!TextUtils.isEmpty(BillDate)) {
            try {
                dateString = DateUtils2.reformatDate(BillDate, dateFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In several styles only the unit's last four characters are used when it is longer than
        // three: "XY12345" gives "2345", while "ABC" is kept whole.
        String guige = edUnit.getText().toString();
        String billno = "";
        if (autoBillNo && !autoPrint) {
            //自动获取单号的开始
            int style = arg.getBillnostyle();
            // For the listed companies in mode 2, style becomes 5, which no case handles. billno
            // stays empty, so the field keeps its text unless keepEntityBillno applies.
            if (mode == 2) {
                if (AppSettings.getInstance().companyId.equals("66716") ||
                        AppSettings.getInstance().companyId.equals("72552") ||
                        AppSettings.getInstance().companyId.equals("73091") ||
                        AppSettings.getInstance().companyId.equals("73117")) {
                    style = 5;
                } else if (AppSettings.getInstance().companyId.equals("62047")) {
                    style = 5;
                }
            }
            String sb = edBsite.getText().toString();
            // The middle site, when present, supplies the second line code instead of the
            // destination.
            String res = TextUtils.isEmpty(edMiddlesite.getText().toString()) ? edEsite.getText().toString() : edMiddlesite.getText().toString();
            String bslinecode = AppSettings.getInstance().getLineCodeOf(edBsite.getText().toString());
            String midslinecode = AppSettings.getInstance().getLineCodeOf(res);
            String webNo = AppSettings.getInstance().getWebCode(userinfo.getLoginwebid());
            // Only warns; the empty web code is still passed on to loadBillNo.
            if (webNo.equals("") && MenuManager.edition != InputMode.BS)
                Toast.makeText(KaiDanActivityNew.this, String.format("请检查该账号对应的网点(%s)是否存在", userinfo.getLoginwebid()), Toast.LENGTH_SHORT).show();
            // For this company the preference is reversed: destination first, and its line code
            // falls back to the middle site's when empty.
            if (companyCode.equals("89802")) {
                res = TextUtils.isEmpty(edEsite.getText().toString()) ? edMiddlesite.getText().toString() : edEsite.getText().toString();
                midslinecode = TextUtils.isEmpty(AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString())) ? AppSettings.getInstance().getLineCodeOf(edMiddlesite.getText().toString()) : AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString());
            }
            if (editMode == 0) {
                switch (style) {
                    // With unit "A12" and quantity 5, a rebuilt number is "A12-5".
                    case 1:
                        billno = edBillno.getText().toString();
                        if (!AppSettings.getInstance().companyId.equals("52094")) {
                            // 手填且不含"-"的单号保留，否则重新生成
                            if (TextUtils.isEmpty(billno) || billno.contains("-"))
                                billno = String.format("%s-%s", guige, qty);
                        } else {
                            billno = String.format("%s-%s", guige, qty);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // billno stays empty here, so the final setText is skipped and the field
                        // is left to loadBillNo.
                        loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, false);
                        break;
                    case 6:
                        // With origin code "A", middle code "B", unit "XY12345" and quantity 3,
                        // the general form gives "AB-2345-3"; company 76652 drops the origin code,
                        // giving "B-2345-3".
                        if (companyCode.equals("76652"))

                            billno = String.format("%s-%s-%s", midslinecode, guige.length() > 3 ? guige.substring(guige.length() - 4) : guige, qty);
                        else
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        break;
                    case 7:
                        //日期 + 尺码 + 流水
                        billno = String.format("%s-%s-%s", dateString, guige, qty);
                        break;
                    case 8:
                        //日期 + 尺码后四位 + 流水
                        if (AppSettings.getInstance().companyId.equals("59872"))
                            billno = String.format("%s-%s", guige.length() > 3 ? guige.substring(guige.length() - 4) : guige, qty);
                        else
                            billno = String.format("%s-%s-%s", dateString, guige.length() > 3 ? guige.substring(guige.length() - 4) : guige, qty);
                        break;
                    case 9:
                        // Only the BS edition fetches the number; other editions build it locally
                        // in the case-6 format.
                        if (MenuManager.edition == InputMode.BS) {
                            loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, true);
                        } else {
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        }
                        break;
                    case 10:
                        // The number arrives later through requestBillNo's callback; billno stays
                        // empty here.
                        requestBillNo(sb, res, qty);
                        break;
                }
            } else {
                // Edit mode: most styles keep the existing number's prefix and only change the
                // quantity suffix.
                switch (style) {
                    case 1:
                        //规格+流水
                        billno = String.format("%s-%s", guige, qty);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        if (companyCode.equals("89802")) {
                            res = TextUtils.isEmpty(edEsite.getText().toString()) ? edMiddlesite.getText().toString() : edEsite.getText().toString();
                            midslinecode = TextUtils.isEmpty(AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString())) ? AppSettings.getInstance().getLineCodeOf(edMiddlesite.getText().toString()) : AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString());
                            loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, false);
                        } else {
                            // Every segment but the last is kept: entity "AB-77-2" with quantity 4
                            // gives "AB-77-4". A number without "-" is kept whole, and a null
                            // entity leaves billno empty.
                            if (entity != null) {
                                String enName = entity.getBillno();
                                String[] enNames = enName.split("-");
                                if (enNames.length > 1) {
                                    String listBillnos = "";
                                    for (int i = 0; i < enNames.length - 1; i++) {
                                        listBillnos += enNames[i] + "-";
                                    }
                                    billno = listBillnos + qty;
                                } else {
                                    billno = entity.getBillno();
                                }
                            }
                        }
                        break;
                    case 6:
                        //订单地点目的地点流水号
                        if (companyCode.equals("76652"))
                            billno = String.format("%s-%s-%s", midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        else
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        break;
                    // lastIndexOf keeps everything before the final dash, so "X-Y-Z-2" with
                    // quantity 6 becomes "X-Y-Z-6". With no dash, a fresh date-unit-quantity
                    // number is built; with no entity, the field is left as is.
                    case 7:
                        if (entity != null) {
                            String billnoTmp = entity.getBillno();
                            if (!TextUtils.isEmpty(billnoTmp) && billnoTmp.contains("-")) {
                                int index = billnoTmp.lastIndexOf("-");
                                String tmpBill = billnoTmp.substring(0, index);
                                billno = tmpBill + "-" + qty;
                            } else {
                                //日期 + 尺码 + 流水
                                billno = String.format("%s-%s-%s", dateString, edUnit.getText().toString(), qty);
                            }
                        }
                        break;
                    case 8:
                        // This company always gets the short unit-quantity form, even when entity
                        // is null.
                        if (AppSettings.getInstance().companyId.equals("59872"))
                            billno = String.format("%s-%s", (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        else if (entity != null) {
                            String billnoTmp = entity.getBillno();
                            if (!TextUtils.isEmpty(billnoTmp) && billnoTmp.contains("-")) {
                                int index = billnoTmp.lastIndexOf("-");
                                String tmpBill = billnoTmp.substring(0, index);
                                String vol = tmpBill + "-" + qty;
                                billno = vol;
                            } else {
                                //日期 + 尺码后四位 + 流水
                                String tmpBill = dateString + "-" + (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige);
                                String vol = tmpBill + "-" + qty;
                                billno = vol;
                            }
                        }
                        break;
                    case 9:
                        // The locally built number for this company is overwritten only if the BS
                        // branch below also runs loadBillNo; otherwise it is written at the end.
                        if (AppSettings.getInstance().companyId.equals("50250")) {
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        }
                        if (MenuManager.edition == InputMode.BS) {
                            loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, true);
                        }
                        break;
                    case 10:
                        requestBillNo(sb, res, qty);
                        break;
                }
            }
        } else {
            // Non-automatic branch: when the menu is loaded, new waybills get buildSerialNo's
            // result; edited ones have their last segment swapped for the quantity.
            if (MenuManager.getInstance().loaded) {
                if (editMode == 0) {
                    billno = buildSerialNo(qty + "");
                } else {
                    // 只替换现有单号最后一段的件数
                    String billnoTmp = edBillno.getText().toString();
                    // "X-Y-3" with quantity 5 is written directly as "X-Y-5". billno is then
                    // emptied so the final write does not repeat it, and a number without "-" is
                    // left untouched.
                    String[] bills = billnoTmp.split("-");
                    if (bills.length > 1) {
                        String listbills = "";
                        for (int i = 0; i < bills.length - 1; i++) {
                            listbills += bills[i] + "-";
                        }
                        billno = listbills + qty;
                        edBillno.setText(billno);
                    }
                    billno = "";
                }
            } else if (AppSettings.getInstance().companyId.equals("40872")) {
                billno = String.format("%s-%s-%s", dateString, guige, qty);
            } else {
                billno = String.format("%s-%s", guige, qty);
            }
        }
        // Applied after every branch, so it also overrides the local formats above.
        if (keepEntityBillno) {
            if (entity != null && !TextUtils.isEmpty(entity.getBillno())) {
                billno = entity.getBillno();
            }
        }
        // An empty result never clears the field; existing text or an asynchronously filled number
        // stays.
        if (!TextUtils.isEmpty(billno))
            edBillno.setText(billno);
        generating = false;
    }

    /**
     * Maps a payment name to one of five standard types and returns it. The total goes into the
     * matching amount field and the other four are cleared. custom_acctype holds comma-separated
     * "name|code" entries, with codes 0 to 4 for the five standard types.
     */
    private String resolveAcctType(String acctype, double total) {
        // 根据custom_acctype设置默认选中的支付方式
        String retype = acctype;
        String custom_acctype = arg.getCustom_acctype();
        // Standard names skip the mapping. Custom "卡|3,扫码|0" with acctype "扫码" skips the first
        // entry and matches the second, so code "0" maps it to 现付.
        if (!TextUtils.isEmpty(custom_acctype)
                && !acctype.equals("现付")
                && !acctype.equals("提付")
                && !acctype.equals("回单付")
                && !acctype.equals("月结")
                && !acctype.equals("货款扣")) {
            String[] types = custom_acctype.split(",");
            for (String type : types) {
                // contains, not equals, is used, so a custom name that is part of a longer entry
                // also matches that entry.
                if (type.contains(acctype)) {
                    String[] t = type.split("\\|");
                    if (t.length > 1) {
                        switch (t[1]) {
                            case "0":
                                retype = "现付";
                                break;
                            case "1":
                                retype = "提付";
                                break;
                            case "2":
                                retype = "回单付";
                                break;
                            case "3":
                                retype = "月结";
                                break;
                            case "4":
                                retype = "货款扣";
                                break;
                        }
                    }
                    // The loop stops at the first entry containing the name, even if that entry
                    // has no "|code" part; retype then stays unmapped.
                    break;
                }
            }
        }
        if (companyCode.equals("62325") && retype.equals("打卡")) {
            retype = "现付";
        }
        // Wallet names not listed in the configuration fall back to 现付, and so does this company's
        // 打卡.
        if (!TextUtils.isEmpty(custom_acctype)) {
            if (retype.equals("微信") && !custom_acctype.contains("微信")) {
                retype = "现付";
            }
            if (retype.equals("支付宝") && !custom_acctype.contains("支付宝")) {
                retype = "现付";
            }
        }
        // The split payment keeps whatever amounts are already in the five fields.
        if (retype.equals("两笔付")) {   // 两笔付不做处理
            return retype;
        }
        if (retype.equals("现付")) {
            // A total of 12.0 is written as "12".
            edAccnow.setText(amountFormat.format(total));
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (retype.equals("提付")) {
            edAccnow.setText("");
            edAccarrived.setText(amountFormat.format(total));
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (retype.equals("月结") || retype.equals("货到打卡") ||
                retype.equals("提付月结")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText(amountFormat.format(total));
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (retype.equals("回单付") || retype.equals("短欠") ||
                retype.equals("回付")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText(amountFormat.format(total));
            edAcchuokuankou.setText("");
        } else if (retype.equals("货款扣") || retype.equals("货到前付")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText(amountFormat.format(total));
        } else if (retype.equals("免费")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (!retype.equals("两笔付")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText(amountFormat.format(total));
            edAcchuokuankou.setText("");
        }
        return retype;
    }

    /**
     * Copies the entry controls into the given row and attaches the pending weight and volume
     * lists.
     */
    private void fillPinMing(final DuoPinMing pinMing) {
        locked = true;
        Field[] fields = pinMing.getClass().getDeclaredFields();
        // Each control is matched to the row's field with the same DbColumn name. PType 1 or 2
        // fields receive "0" in place of empty text. An exception skips only that control.
        for (KDAutoField autoField : fieldManager.dupFields) {
            EditText control = autoField.tbInput;
            try {
                for (Field field : fields) {
                    if (field.isAnnotationPresent(DbColumn.class)) {
                        field.setAccessible(true);
                        DbColumn column = field.getAnnotation(DbColumn.class);
                        if (autoField.getDBField().equals(column.DBName())) {
                            field.set(pinMing, column.PType() == 1 || column.PType() == 2 ? (TextUtils.isEmpty(control.getText().toString()) ? "0" : control.getText().toString()) : control.getText().toString());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // A missing list is stored as an empty JSON array. Clearing the tag makes the next row
        // start without these entries.
        ArrayList weights = (ArrayList) edWeight.getTag();
        if (weights == null) {
            weights = new ArrayList();
        }
        pinMing.setWeightinfo(JSON.toJSONString(weights));
        edWeight.setTag(null);
        ArrayList volumns = (ArrayList) edVolumn.getTag();
        if (volumns == null) {
            volumns = new ArrayList();
        }
        pinMing.setVolumninfo(JSON.toJSONString(volumns));
        edVolumn.setTag(null);
        // Reopens number generation once the row has been filled.
        locked = false;
    }
}
