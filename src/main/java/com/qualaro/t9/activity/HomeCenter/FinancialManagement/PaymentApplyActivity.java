/*
 * An Android screen that fills in a payment request form and posts it to the backend procedure
 * F9_USP_ADD_ACCOUNT_CN_APP_V3. onCreate runs readIntentExtras, then InitUI, then DataToUI; this
 * order matters because fillHexiaoData needs the cached rows and the bound views. The save button
 * leads to savePaymentApply when MenuManager.edition is BS and to submitPaymentApply otherwise.
 * Subject lists load in the background into subjectList. Photos are captured or picked, compressed
 * into photoPaths, and queued for background upload after a save. A non-empty functionName makes
 * the screen fill itself from rows cached by the caller and return RESULT_OK when it is done.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.AccountSubject;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Verification.KmFiltrationModel;
import com.qualaro.t9.model.Verification.KmModel;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.dingtalk.DingTalkOaSender;
import com.qualaro.t9.widget.AccountSubjectDialog;
import com.qualaro.t9.widget.CornerBar;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 费用申请/请款单 Activity
 */
public class PaymentApplyActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {

    // UI Elements
    private LinearLayout sjnoLayout, fpnoLayout, zpnoLayout, sgpzLayout, hkManLayout;
    private Button saveButton;
    private TextView expendAmountLabel;
    private LinearLayout directionLayout;
    private EditText directionEdit;
    private LinearLayout subjectLayout;
    private EditText subjectEdit;
    /**
     * Enabled only while directionEdit reads exactly "支出". textWatcher unchecks and disables it
     * for any other text, so after a save the approval notice can only be sent for that direction.
     */
    private CheckBox dingTalkCheck;
    /**
     * Holds different patterns at different times. DataToUI sets a full date-time pattern. The
     * date dialog replaces it with a time-only pattern, so after the dialog has been used this
     * field no longer formats a date.
     */
    private SimpleDateFormat dateFormat;
    /**
     * A new popup is created on each camera-button tap. photoMenuListener dismisses it before it
     * acts on the chosen item.
     */
    PicturePickPopup photoPopup;
    private RelativeLayout photoLayout;
    /**
     * Photo button with a count badge. Its Y position is also the scroll target after the grid
     * changes or a save.
     */
    private CornerBar cornerBar;
    private TextView photoNumberText;
    private GridView photoGridView;
    private PhotoAdapter photoAdapter;
    /**
     * Shows progress and error dialogs for every request. Its refresh listener is this activity,
     * so its callbacks arrive in OnRefreshData.
     */
    private MessageHelper loading;
    private EditText payTypeEdit;
    private EditText accountEntryDateEdit;
    private EditText abstractEdit;
    private EditText paymentAccountEdit;
    private EditText openingBankEdit;
    private EditText accountNameEdit;
    private EditText createByEdit;
    private EditText handleManEdit;
    private EditText comeFromEdit;
    private EditText relationUnitEdit;
    private EditText expendAmountEdit;

    private EditText sjnoEdit;
    private EditText fpnoEdit;
    private EditText zpnoEdit;
    private EditText sgpzEdit;
    private EditText hkManEdit;
    private ImageView dateIcon;

    // State / data
    private String functionName = "";
    /**
     * Used in four places: the xmtype parameter, the abstract prefix in fillHexiaoData, the xm
     * list when rows are selected, and, with "请款" removed, the xm parameter of loadHexiaoKmByXm.
     */
    private String xmType = "";
    /**
     * Database field name. readIntentExtras looks it up among headRow's cells to find a column
     * index, and savePaymentApply reads it by name from each row's JSON tag.
     */
    private String qkField = "";
    /**
     * Stays -1 when no header cell matches qkField. sumColumn then returns 0, so the locked amount
     * field shows "0.0".
     */
    private int qkFieldIndex = -1;
    /**
     * Read from the cache key "SelectRow_QK". Each row's Tag must be a JSONObject, because
     * savePaymentApply and fillHexiaoData cast it without checking.
     */
    private ArrayList<TableRow> selectedRows = null;
    private TableRow headRow = null;

    /**
     * The leading empty option lets the user clear a payment type that was already chosen.
     */
    private String[] payTypeOptions = {"", "银行卡", "支付宝", "微信"};
    private String[] directionOptions = {"支出", "收入"};

    /**
     * Shown by AccountSubjectDialog. buildSubjectTree appends leaf paths to it, while
     * loadSubjectList replaces it with the parsed list. Which one runs depends on
     * MenuManager.currentEdition.
     */
    private List<AccountSubject> subjectList = new ArrayList<>();
    /**
     * Replaced by each loadHexiaoKmByXm response. Only its first element is ever read.
     */
    private List<KmFiltrationModel> kmFilterList = new ArrayList<>();

    /**
     * Kept as a field so onDestroy can dismiss a failure dialog that is still showing.
     */
    UiDialog alertDialog = null;

    /**
     * The camera's target file before capture, the picked file after a gallery pick, and the
     * compressed copy after compressPhoto. It is saved in onSaveInstanceState so that a recreated
     * activity still knows which file the camera wrote.
     */
    private String photoPath = "";
    /**
     * Entries containing "http" count as remote and are never re-uploaded or deleted from disk.
     * All other entries are local files that a save queues for upload.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Read once, when the activity is constructed. Later config changes are not seen by this
     * screen.
     */
    int maxPhotoNum = AppSettings.getInstance().argConfig.getMax_img_num();

    /**
     * Attached to directionEdit only when the isdingding config is "1". Without it, the checkbox
     * keeps whatever enabled state the layout gives it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The comparison is exact. "收入", or an empty field after clearing, unchecks the
                // box as well as disabling it, so a checked state cannot survive a switch away
                // from "支出".
                if (TextUtils.equals("支出", s.toString())) {
                    dingTalkCheck.setEnabled(true);
                } else {
                    dingTalkCheck.setChecked(false);
                    dingTalkCheck.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Used when MenuManager.currentEdition is BS. It asks for the subject rows of the user's site
     * and turns them into leaf paths through buildSubjectTree. It appends to subjectList rather
     * than replacing it.
     */
    private void loadKmList() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_KM_APP_V3");
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());

        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                loading.showDialog();
                loading.setMessage("正在获取会计科目...");
            }

            @Override
            public void onResponse(String result, boolean success) {
                loading.dismissDialog();
                if (success) {
                    try {
                        // loadSubjectList can set the list to null from a parse, so the list is
                        // recreated before buildSubjectTree appends to it.
                        if (subjectList == null) subjectList = new ArrayList<>();
                        ArrayList<KmModel> kmModelList = (ArrayList<KmModel>) JSON.parseArray(result, KmModel.class);
                        if (kmModelList != null && kmModelList.size() > 0) {
                            // An empty or null parse leaves subjectList unchanged, so the subject
                            // dialog simply shows no entries.
                            buildSubjectTree(kmModelList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    // 作用: 提交请款申请
    private void submitPaymentApply() {
        // 校验：财务账套已启用，入账日期不早于账套启用日期
        if (TextUtils.isEmpty(AppSettings.getInstance().argConfig.getF9_firstday())) {
            Toast.makeText(PaymentApplyActivity.this, "财务账套尚未启用!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(accountEntryDateEdit.getText().toString())) {
            Toast.makeText(PaymentApplyActivity.this, "请选择入账日期!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Going by the toast, this rejects an entry date earlier than the configured first day.
        // The emptiness checks above must run first, so that the comparison never sees an empty
        // first day or an empty date.
        if (DateUtils2.isAfter(AppSettings.getInstance().argConfig.getF9_firstday(),
                accountEntryDateEdit.getText().toString())) {

            Toast.makeText(PaymentApplyActivity.this,
                    "财务账套启用日期为：" + AppSettings.getInstance().argConfig.getF9_firstday() + " 财务日期不能小于启用账套日期。",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 校验：支出金额必填
        if (NumberUtils.parseDoubleOrZero(expendAmountEdit.getText().toString()) == 0) {
            Toast.makeText(PaymentApplyActivity.this, "必须填写支出金额!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 校验：摘要
        if (TextUtils.isEmpty(abstractEdit.getText().toString())) {
            Toast.makeText(PaymentApplyActivity.this, "请输入摘要!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The line code of the user's site is sent as both cnz and bcode in this path.
        // savePaymentApply instead takes bcode from resolveLineCode.
        String cnz = AppSettings.getInstance().getLineCodeOf(AppSettings.getInstance().getCurrentUser().getBSite());
        String billdate = accountEntryDateEdit.getText().toString();
        // Splitting on "-" gives the year at index 0 and the month at index 1. A date typed in
        // DataToUI's pattern has a zero-padded month, while one chosen in the dialog does not, so
        // the month may arrive as "03" or as "3".
        String[] billdateSplit = billdate.split("-");
        String year = billdateSplit[0];
        String month = billdateSplit[1];
        String accsite = AppSettings.getInstance().getCurrentUser().getBSite();
        // Amount fields use the backend's list form: each value ends in "@", and "rows" is "1".
        // The whole amount goes to the credit side with debit "0". This path sends the parsed
        // number, not the raw text that savePaymentApply sends.
        String accdrstr = "0@";
        String acccrstr = NumberUtils.parseDoubleOrZero(expendAmountEdit.getText().toString()) + "@";
        String accdr = "0";
        String acccr = NumberUtils.parseDoubleOrZero(expendAmountEdit.getText().toString()) + "";
        String createby = AppSettings.getInstance().getCurrentUser().getUsername();
        String content = abstractEdit.getText().toString().trim() + "@";
        String remark = "@";
        String madeby = handleManEdit.getText().toString();
        String inouttype = "1";
        String xm = "@";
        String unit = "";
        String inOneVehicleFlag = "";
        String site = "";
        String zht = "专线";
        String jkno = relationUnitEdit.getText().toString();
        String fktype = payTypeEdit.getText().toString();
        String fkbankcode = paymentAccountEdit.getText().toString();
        String fkbankname = openingBankEdit.getText().toString();
        String fkbankman = accountNameEdit.getText().toString();
        String jkid = "";
        String jktosite = "";
        String jktoman = "";

        // Same procedure as savePaymentApply, but with fixed values: empty xmtype, unit and
        // paccount fields, zht "专线", and "@" placeholders for the subject and settlement lists.
        ServiceRequest2 request = new ServiceRequest2("F9_USP_ADD_ACCOUNT_CN_APP_V3");
        request.putParam("id", "0");
        request.putParam("cnz", cnz);
        request.putParam("cnno", "");
        request.putParam("cyear", year);
        request.putParam("cmonth", month);
        request.putParam("billdate", billdate);
        request.putParam("accsite", accsite);
        request.putParam("accdrstr", accdrstr);
        request.putParam("acccrstr", acccrstr);
        request.putParam("accdr", accdr);
        request.putParam("acccr", acccr);
        request.putParam("createby", createby);
        request.putParam("content", content);
        request.putParam("remark", remark);
        request.putParam("billtypestr", "@");
        request.putParam("jstype", "@");
        request.putParam("jsno", "@");
        request.putParam("jsdate", "@");
        request.putParam("comefrom", comeFromEdit.getText().toString());
        request.putParam("isprint", "0");
        request.putParam("xmtype", "");
        request.putParam("unit", unit);
        request.putParam("inonevehicleflag", inOneVehicleFlag);
        request.putParam("paccount", "");
        request.putParam("paccount2", "");
        request.putParam("paccount3", "");
        request.putParam("bcode", cnz);
        request.putParam("rows", "1");
        request.putParam("madeby", madeby);
        request.putParam("billtype", "2");
        request.putParam("inouttype", inouttype);
        request.putParam("xm", xm);
        request.putParam("site", site);
        request.putParam("zht", zht);
        request.putParam("jkno", jkno);
        request.putParam("fktype", fktype);
        request.putParam("fkbankcode", fkbankcode);
        request.putParam("fkbankname", fkbankname);
        request.putParam("fkbankman", fkbankman);
        request.putParam("jkid", jkid);
        request.putParam("jktosite", jktosite);
        request.putParam("jktoman", jktoman);

        // beforeRequest shows progress, validate may encrypt the account number before sending,
        // and onResponse interprets the reply.
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                loading.showDialog();
                loading.setMessage("正在提交请款申请中...");
            }

            @Override
            public void onResponse(String result, boolean success) {
                loading.dismissDialog();
                if (success) {
                    try {
                        // Success requires a JSON array whose first object has "num" equal to "1".
                        // For example, [{"num":"1"}] shows a toast and clears the form, while
                        // [{"num":"0"}] shows "操作失败" followed by the raw reply. An empty array
                        // shows nothing.
                        JSONArray jsonArray = JSON.parseArray(result);
                        if (jsonArray.size() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (TextUtils.equals("1", jsonObject.getString("num"))) {
                                Toast.makeText(PaymentApplyActivity.this.getApplicationContext(), "请款申请成功", Toast.LENGTH_LONG).show();
                                clearForm();
                            } else {
                                loading.showError("操作失败" + result);
                            }
                        }
                    } catch (Exception e) {
                        loading.showError(result);
                    }
                } else {
                    // An unsuccessful call with an empty result is reported with the
                    // encryption-failure message. A non-empty result is shown as it came back.
                    loading.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);
                }
            }

            // Encryption applies only when the global flag is 1 and a payment account was entered.
            // The method returns false only when that encryption failed.
            @Override
            public boolean validate(ServiceRequest2 request) {
                // 加密传输
                boolean canceled = true;
                if (AppSettings.isEncrypted == 1) {
                    if (!TextUtils.isEmpty(fkbankcode)) {
                        canceled = encryptRequestFields(request);
                    }
                }
                return canceled;
            }
        };
    }

    /**
     * Checks amount, direction, subject and abstract in that order, stopping at the first failure.
     * It then builds "@"-terminated list parameters from the form and any cached rows and posts
     * them. On success it queues photo uploads and either sends an approval notice, finishes, or
     * clears, depending on the checkbox and functionName.
     */
    private void savePaymentApply() {
        // 校验：费用金额必填
        if (NumberUtils.parseDoubleOrZero(expendAmountEdit.getText().toString()) == 0) {
            Toast.makeText(PaymentApplyActivity.this, "必须填写费用金额!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 校验：记账方向
        if (TextUtils.isEmpty(directionEdit.getText().toString())) {
            Toast.makeText(PaymentApplyActivity.this, "请选择记账方向!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 校验：会计科目
        if (TextUtils.isEmpty(subjectEdit.getText().toString())) {
            Toast.makeText(PaymentApplyActivity.this, "请选择会计科目!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 校验：摘要
        if (TextUtils.isEmpty(abstractEdit.getText().toString())) {
            Toast.makeText(PaymentApplyActivity.this, "请输入摘要!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Debit and credit take the raw amount text, unparsed, according to direction. For
        // example, "收入" with amount "50" gives accdr "50" and acccr "0", and any other direction
        // gives the reverse.
        String accdr;
        String acccr;
        String inouttype = "";
        String paccount = "";
        String paccount2 = "";
        String paccount3 = "";
        String xm = "@";
        String site = "";
        String unit = "";
        String inOneVehicleFlag = "";
        String parent = "@";
        String child = "@";
        String child2 = "@";
        String child3 = "@";

        String find_type = subjectEdit.getText().toString();
        String comefrom = comeFromEdit.getText().toString();

        if (TextUtils.equals("收入", directionEdit.getText().toString())) {
            accdr = expendAmountEdit.getText().toString();
            acccr = "0";
        } else {
            accdr = "0";
            acccr = expendAmountEdit.getText().toString();
        }

        User userInfo = AppSettings.getInstance().getCurrentUser();
        String content = abstractEdit.getText().toString() + "@";
        String cnz = AppSettings.getInstance().getLineCodeOf(userInfo.getBSite());
        String billdate = accountEntryDateEdit.getText().toString();

        // Each cached row appends one "@"-terminated item to every per-row list. For example, two
        // rows with units A and B give unit "A@B@", inouttype "支出@支出@" and paccount2 "0@0@". A row
        // with no qkField value contributes "0" to paccount.
        if (selectedRows != null && selectedRows.size() > 0) {
            for (int i = 0; i < selectedRows.size(); i++) {
                TableRow tableRow = selectedRows.get(i);
                JSONObject object = (JSONObject) tableRow.Tag;
                unit = unit + (TextUtils.isEmpty(object.getString("unit")) ? "" : object.getString("unit")) + "@";
                inOneVehicleFlag = inOneVehicleFlag + (TextUtils.isEmpty(object.getString("inoneflag")) ? "" : object.getString("inoneflag")) + "@";
                site = site + (TextUtils.isEmpty(object.getString("ls")) ? "" : object.getString("ls")) + "@";
                inouttype = inouttype + directionEdit.getText().toString() + "@";
                paccount = paccount + (TextUtils.isEmpty(object.getString(qkField)) ? "0" : object.getString(qkField)) + "@";
                paccount2 = paccount2 + "0@";
                paccount3 = paccount3 + "0@";
            }
            // xm and the subject levels change from their "@" defaults only when there are cached
            // rows. A standalone save sends "@" for both unless the BS split below fills the
            // levels.
            xm = xmType + "@";
            // The four levels come from the first subject returned by loadHexiaoKmByXm. If that
            // response has not arrived yet, the "@" defaults are sent.
            if (kmFilterList != null && kmFilterList.size() > 0) {
                KmFiltrationModel kmFilterModel = kmFilterList.get(0);
                parent = kmFilterModel.getKm1() + "@";
                child = kmFilterModel.getKm2() + "@";
                child2 = kmFilterModel.getKm3() + "@";
                child3 = kmFilterModel.getKm4() + "@";
            }
        }

        // 按层级拆分会计科目
        if (!TextUtils.isEmpty(find_type) && MenuManager.currentEdition == InputMode.BS) {
            // In BS, the subject text overrides the levels from kmFilterList. For example, "A-B-C"
            // gives parent "A@", child "B@", child2 "C@" and leaves child3 "@". Text with more
            // than four segments matches no branch and keeps the earlier values.
            String[] find_type_split = find_type.split("-");
            if (find_type_split.length == 1) {
                parent = find_type_split[0] + "@";
            } else if (find_type_split.length == 2) {
                parent = find_type_split[0] + "@";
                child = find_type_split[1] + "@";
            } else if (find_type_split.length == 3) {
                parent = find_type_split[0] + "@";
                child = find_type_split[1] + "@";
                child2 = find_type_split[2] + "@";
            } else if (find_type_split.length == 4) {
                parent = find_type_split[0] + "@";
                child = find_type_split[1] + "@";
                child2 = find_type_split[2] + "@";
                child3 = find_type_split[3] + "@";
            }
        }

        // The same year and month split as submitPaymentApply, with the same padded or unpadded
        // month.
        String[] billdates = billdate.split("-");
        String cyear = billdates[0];
        String cmonth = billdates[1];
        String accsite = userInfo.getBSite();
        String accdrstr = accdr + "@";
        String acccrstr = acccr + "@";
        String createby = userInfo.getUsername();
        String remark = "@";
        String billtypestr = "@";
        String isprint = "0";
        String cnno = "";
        String id = "0";
        String rows = "1";
        String billtype = "2";
        String zht = "";
        String fktype = payTypeEdit.getText().toString();
        String jkno = relationUnitEdit.getText().toString();
        String fkbankcode = paymentAccountEdit.getText().toString();
        String fkbankname = openingBankEdit.getText().toString();
        String fkbankman = accountNameEdit.getText().toString();
        String jkid = "";
        String jktosite = "";
        String jktoman = "";

        ServiceRequest2 request = new ServiceRequest2("F9_USP_ADD_ACCOUNT_CN_APP_V3");
        request.putParam("id", id);
        request.putParam("cnz", cnz);
        request.putParam("cnno", cnno);
        request.putParam("cyear", cyear);
        request.putParam("cmonth", cmonth);
        request.putParam("billdate", billdate);
        request.putParam("accsite", accsite);
        request.putParam("accdrstr", accdrstr);
        request.putParam("acccrstr", acccrstr);
        request.putParam("accdr", accdr);
        request.putParam("acccr", acccr);
        request.putParam("createby", createby);
        request.putParam("content", content);
        request.putParam("remark", remark);
        request.putParam("billtypestr", billtypestr);
        request.putParam("comefrom", comefrom);
        request.putParam("isprint", isprint);
        request.putParam("xmtype", xmType);
        request.putParam("unit", unit);
        request.putParam("inonevehicleflag", inOneVehicleFlag);
        request.putParam("paccount", paccount);
        request.putParam("paccount2", paccount2);
        request.putParam("paccount3", paccount3);
        // bcode comes from resolveLineCode here, while cnz still comes from getLineCodeOf. The two
        // may differ.
        request.putParam("bcode", AppSettings.getInstance().resolveLineCode(userInfo.getBSite()));
        request.putParam("rows", rows);
        request.putParam("madeby", handleManEdit.getText().toString());
        request.putParam("billtype", billtype);
        request.putParam("inouttype", inouttype);
        request.putParam("xm", xm);
        request.putParam("site", site);
        request.putParam("zht", zht);
        request.putParam("fktype", fktype);
        request.putParam("jkno", jkno);
        request.putParam("fkbankcode", fkbankcode);
        request.putParam("fkbankname", fkbankname);
        request.putParam("fkbankman", fkbankman);
        request.putParam("jkid", jkid);
        request.putParam("jktosite", jktosite);
        request.putParam("jktoman", jktoman);
        request.putParam("parent", parent);
        request.putParam("child", child);
        request.putParam("child2", child2);
        request.putParam("child3", child3);
        request.putParam("hklkr", "");
        request.putParam("hklkrcode", "");
        request.putParam("is_lirun", "0");

        // These voucher fields are sent only in the case where setupModeViews shows their layouts:
        // BS current edition and no functionName.
        if (MenuManager.currentEdition == InputMode.BS && TextUtils.isEmpty(functionName)) {
            request.putParam("sjno", sjnoEdit.getText().toString());
            request.putParam("fpno", fpnoEdit.getText().toString());
            request.putParam("zpno", zpnoEdit.getText().toString());
            request.putParam("sgpz", sgpzEdit.getText().toString());
            request.putParam("hkman", hkManEdit.getText().toString());
        }

        // F9BS sends the raw subject text as the single "@"-terminated sftypeStr item, plus fixed
        // placeholders.
        if (MenuManager.currentEdition == InputMode.F9BS) {
            request.putParam("is_lirun", "0");
            request.putParam("hesuanxmstr", "@");
            request.putParam("editremark", "");
            request.putParam("sftypeStr", find_type + "@");
            request.putParam("ispiaoju", "");
            request.putParam("fytypeStr", "@");
        }

        new HttpPostTask(request) {

            @Override
            public void beforeRequest() {
                super.beforeRequest();
                loading.showDialog();
                loading.setMessage("正在保存费用申请...");
            }

            // Same rule as in submitPaymentApply: encrypt only with the flag at 1 and a non-empty
            // account. The method returns false only when that encryption failed.
            @Override
            public boolean validate(ServiceRequest2 request) {
                // 加密传输
                boolean canceled = true;
                if (AppSettings.isEncrypted == 1) {
                    if (!TextUtils.isEmpty(fkbankcode)) {
                        canceled = encryptRequestFields(request);
                    }
                }
                return canceled;
            }

            // Any exception during parsing or the follow-up steps ends up in the catch, which
            // shows the raw result as the error.
            @Override
            public void onResponse(String result, boolean success) {
                loading.dismissDialog();

                try {
                    if (success) {
                        JSONArray jsonArray = JSON.parseArray(result);
                        if (jsonArray.size() > 0) {
                            JSONObject jo = (JSONObject) jsonArray.get(0);
                            if ("1".equals(jo.getString("num"))) {
                                Toast.makeText(PaymentApplyActivity.this.getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT).show();

                                // 上传图片
                                boolean upImage = false;
                                // The upload unit key is the returned bill number plus "-2". For
                                // example, billno "X1" gives "X1-2". If the reply has no billno
                                // key, the unit is empty.
                                String billNo = "";
                                String unitImage = "";
                                if (jo.containsKey("billno")) {
                                    billNo = jo.getString("billno");
                                    billNo = TextUtils.isEmpty(billNo) ? "" : billNo;
                                    unitImage = billNo + "-" + "2";
                                }
                                ArrayList<String> filePaths = new ArrayList<>();
                                // Only local files are uploaded. Entries with "http" are already
                                // on the server.
                                for (int i = 0; i < photoPaths.size(); i++) {
                                    if (!photoPaths.get(i).contains("http")) {
                                        filePaths.add(photoPaths.get(i));
                                    }
                                }

                                if (filePaths.size() > 0) {
                                    // Each file is stored as a PicPath record of type "51" under
                                    // the unit key in personDb. UpdateImageService is then started
                                    // with the same unit.
                                    for (int i = 0; i < filePaths.size(); i++) {
                                        PicPath picPath = new PicPath();
                                        picPath.setPath(filePaths.get(i));
                                        picPath.setType("51");
                                        picPath.setUnit(unitImage);
                                        picPath.Create(AppSettings.getInstance().personDb);
                                    }
                                    upImage = true;
                                }
                                // The grid is emptied after every successful save, whether or not
                                // any files were queued. The local files themselves are left on
                                // disk for the upload.
                                photoPaths.clear();
                                cornerBar.setCount(0);
                                photoNumberText.setText("0/" + maxPhotoNum);
                                if (photoAdapter != null) {
                                    photoAdapter.refresh();
                                }
                                ScrollView svContent = findViewById(R.id.scrMain);
                                svContent.scrollTo(0, (int) cornerBar.getY());

                                if (upImage) {
                                    final String tmpUnit = unitImage;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(PaymentApplyActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(PaymentApplyActivity.this, UpdateImageService.class);
                                            intent.putExtra("LQ_INTENT_UPDATE_UNIT", tmpUnit);
                                            startService(intent);
                                        }
                                    });
                                }

                                // 发送钉钉
                                if (dingTalkCheck.isChecked()) {
                                    // The form is cleared right after the notice is sent. In
                                    // cached-row mode, finishing with RESULT_OK happens later, in
                                    // the notice callbacks.
                                    postSendDingTalkData(find_type, billNo, comefrom, acccr);
                                    clearForm();
                                } else {
                                    // Without a notice, cached-row mode hands RESULT_OK back to
                                    // the caller, and the standalone form just resets for the next
                                    // entry.
                                    if (!TextUtils.isEmpty(functionName)) {
                                        PaymentApplyActivity.this.setResult(RESULT_OK);
                                        PaymentApplyActivity.this.finish();
                                    } else {
                                        clearForm();
                                    }
                                }
                            } else {
                                loading.showError("操作失败" + result);
                            }
                        }
                    } else {
                        loading.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loading.showError(result);
                }
            }
        };
    }

    /**
     * Only in cached-row mode: fixes the direction to "支出", locks the amount to the qkField column
     * total, and builds the abstract from xmType and each row's content. For example, totals 100
     * and 50.5 give "150.5", and xmType "T" with contents "a" and "b" gives "T:a,b".
     */
    private void fillHexiaoData() {
        if (!TextUtils.isEmpty(functionName)) {
            // Runs asynchronously. The subject text and kmFilterList arrive later, so a save made
            // before the reply uses the defaults.
            loadHexiaoKmByXm();
            setTitle(functionName);
            comeFromEdit.setText("核销产生");
            directionEdit.setText("支出");
            directionEdit.setEnabled(false);
            expendAmountEdit.setEnabled(false);
            double amount = sumColumn(qkFieldIndex);
            expendAmountEdit.setText(amount + "");
            // Every row appends a trailing ",", and the check below removes the last character,
            // which is that final comma.
            String remark = xmType + ":";
            for (TableRow tableRow : selectedRows) {
                JSONObject object = (JSONObject) tableRow.Tag;
                remark = remark + (TextUtils.isEmpty(object.getString("content")) ? "" : object.getString("content")) + ",";
            }
            if (remark.contains(",")) {
                remark = remark.substring(0, remark.length() - 1);
            }
            abstractEdit.setText(remark + "");
        }
    }

    /**
     * Shows direction and subject, and wires both fields to onClick. The checkbox and its watcher
     * are added only when isdingding is "1". BS loads the subject tree and shows the voucher
     * fields for standalone use; other editions load the flat list.
     */
    private void setupModeViews() {
        if (TextUtils.equals("1", AppSettings.getInstance().argConfig.getIsdingding())) {
            dingTalkCheck.setVisibility(View.VISIBLE);
            directionEdit.addTextChangedListener(textWatcher);
        }
        expendAmountLabel.setText("费用金额");
        directionLayout.setVisibility(View.VISIBLE);
        subjectLayout.setVisibility(View.VISIBLE);
        directionEdit.setOnClickListener(this);
        subjectEdit.setOnClickListener(this);
        if (MenuManager.currentEdition == InputMode.BS) {
            loadKmList();
            if (TextUtils.isEmpty(functionName)) {
                sjnoLayout.setVisibility(View.VISIBLE);
                zpnoLayout.setVisibility(View.VISIBLE);
                fpnoLayout.setVisibility(View.VISIBLE);
                sgpzLayout.setVisibility(View.VISIBLE);
                hkManLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadSubjectList();
        }
    }

    /**
     * Creates the adapter and its delete handler only once and reuses them afterwards. Every call
     * resyncs the badge, the "n/max" label and the scroll position with photoPaths.
     */
    private void refreshPhotoGrid() {
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(this, photoPaths);
            photoGridView.setAdapter(photoAdapter);
            photoAdapter.setOnPhotoDeleteListener(new PhotoAdapter.OnPhotoDeleteListener() {
                @Override
                public void onDelete(String path, final int position) {
                    UiDialog dialog = new UiDialog(PaymentApplyActivity.this);
                    dialog.setMessage("是否删除该图片?");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String text) {
                            // Remote entries go through removePhotoPath. Local entries are deleted
                            // from disk and removed by position. If the deletion throws, the entry
                            // stays but the grid is still redrawn.
                            if (photoPaths.get(position).contains("http")) {
                                removePhotoPath(photoPaths.get(position));
                            } else {
                                try {
                                    FileUtils.deleteFile(photoPaths.get(position));
                                    photoPaths.remove(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                refreshPhotoGrid();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        // photoPaths is shared with the adapter, so notifyDataSetChanged is enough to show
        // additions and removals.
        photoGridView.setFocusable(true);
        cornerBar.setCount(photoPaths.size());
        photoAdapter.notifyDataSetChanged();
        photoNumberText.setText(photoPaths.size() + "/" + maxPhotoNum);

        ScrollView svContent = findViewById(R.id.scrMain);
        svContent.scrollTo(0, (int) cornerBar.getY());
    }

    // 作用: 清空表单
    private void clearForm() {
        // The entry date, origin, creator and photos are kept. Setting direction back to "支出"
        // re-enables the checkbox through textWatcher when it is attached.
        abstractEdit.setText("");
        accountNameEdit.setText("");
        expendAmountEdit.setText("");
        payTypeEdit.setText("");
        paymentAccountEdit.setText("");
        openingBankEdit.setText("");
        handleManEdit.setText("");
        relationUnitEdit.setText("");
        subjectEdit.setText("");
        directionEdit.setText("支出");
        sjnoEdit.setText("");
        fpnoEdit.setText("");
        zpnoEdit.setText("");
        sgpzEdit.setText("");
        hkManEdit.setText("");
    }

    // 作用: 依据项目类型加载核销用会计科目
    private void loadHexiaoKmByXm() {
        // Fetches the subjects linked to the item type. In BS, the first subject's non-empty
        // levels are joined with "-" into subjectEdit. For example, km1 "A", an empty km2 and km3
        // "C" give "A-C", which savePaymentApply later splits into parent A and child C.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_KM_FOR_HEXIAO_BY_XM_APP_V3");
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("xm", xmType.replace("请款", ""));
        new HttpPostTask(request) {

            @Override
            public void onResponse(String strResult, boolean success) {
                if (success) {
                    try {
                        kmFilterList = JSON.parseArray(strResult, KmFiltrationModel.class);
                        if (kmFilterList == null) kmFilterList = new ArrayList<>();
                        if (MenuManager.currentEdition == InputMode.BS) {
                            if (kmFilterList.size() > 0) {
                                String citemname = "";
                                KmFiltrationModel km = kmFilterList.get(0);
                                citemname = citemname + (TextUtils.isEmpty(km.getKm1()) ? "" : km.getKm1());
                                citemname = citemname + (TextUtils.isEmpty(km.getKm2()) ? "" : "-" + km.getKm2());
                                citemname = citemname + (TextUtils.isEmpty(km.getKm3()) ? "" : "-" + km.getKm3());
                                citemname = citemname + (TextUtils.isEmpty(km.getKm4()) ? "" : "-" + km.getKm4());
                                subjectEdit.setText(citemname);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    // 作用: 读取外部意图参数（包含核销数据）
    private void readIntentExtras() {
        // Several extras are read without keeping their values. Only xmtype, FunctionName and
        // qkField are stored.
        Intent intent = this.getIntent();
        intent.getStringExtra("proName");
        xmType = intent.getStringExtra("xmtype");
        intent.getStringExtra("billtype");
        functionName = intent.getStringExtra("FunctionName");
        qkField = intent.getStringExtra("qkField");
        intent.getStringExtra("qkLeftField");

        if (!TextUtils.isEmpty(functionName)) {
            try {
                // The cached rows are read once and the cache is cleared, so reopening the screen
                // does not see them again. A cast failure is swallowed and leaves the fields null,
                // which leads to the toast below.
                selectedRows = (ArrayList<TableRow>) AppSettings.getInstance().getCacheValue("SelectRow_QK");
                headRow = (TableRow) AppSettings.getInstance().getCacheValue("HeadTitle_QK");
                AppSettings.getInstance().clearCache();
            } catch (Exception ex) {
            }
            if (selectedRows == null || selectedRows.size() == 0) {
                Toast.makeText(PaymentApplyActivity.this, "选择的数据有误...", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Finds the header column whose DBField equals qkField. The first match wins, and
            // qkFieldIndex stays -1 if there is none.
            for (int i = 0; i < headRow.Count(); i++) {
                if (headRow.getCell(i).DBField.equals(qkField)) {
                    qkFieldIndex = i;
                    break;
                }
            }
        }
    }

    // 作用: 加载费用申请的会计科目
    private void loadSubjectList() {
        // The flat subject list for editions other than BS. It replaces subjectList with the
        // parsed AccountSubject items.
        ServiceRequest2 request = new ServiceRequest2("F9_QSP_GET_SFTYPE_LIST_APP_V3");
        new HttpPostTask(request) {

            @Override
            public void beforeRequest() {
                super.beforeRequest();
                loading.showDialog();
                loading.setMessage("正在获取会计科目...");
            }

            @Override
            public void onResponse(String strResult, boolean success) {
                loading.dismissDialog();
                if (success) {
                    try {
                        subjectList = JSON.parseArray(strResult, AccountSubject.class);
                        if (subjectList == null) subjectList = new ArrayList<>();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Runs after InitUI, because it uses the bound views. It focuses the amount, wires the click
     * handlers, and defaults the entry date to now and the creator to the current user.
     */
    @Override
    public void DataToUI() {
        // 设置焦点
        expendAmountEdit.setFocusable(true);
        expendAmountEdit.setFocusableInTouchMode(true);
        expendAmountEdit.requestFocus();

        payTypeEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        cornerBar.setOnClickListener(this);
        // The entry date starts as the current full date-time. submitPaymentApply and
        // savePaymentApply read year and month from its "-" segments.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        accountEntryDateEdit.setText(dateFormat.format(new Date()));
        createByEdit.setText(AppSettings.getInstance().getCurrentUser().getUsername() + "");
        // When hasAppPermission returns true for the inherited tag and value 2, the date icon is
        // hidden, so the entry date stays the current time.
        if (AppSettings.getInstance().hasAppPermission(tag, 2)) dateIcon.setVisibility(View.GONE);
        fillHexiaoData();
    }

    /**
     * Binds every view and creates the dialog helper. The photo row shows only for BS edition and
     * is hidden whenever the isqkimg config is 0.
     */
    public void InitUI() {
        loading = new MessageHelper(this);
        loading.setRefreshListener(this);
        payTypeEdit = findViewById(R.id.payTypeEt);
        accountEntryDateEdit = findViewById(R.id.accountEntryDateEt);
        abstractEdit = findViewById(R.id.abstractEt);
        paymentAccountEdit = findViewById(R.id.paymentAccountEt);
        openingBankEdit = findViewById(R.id.openingBankEt);
        accountNameEdit = findViewById(R.id.accountNameEt);
        createByEdit = findViewById(R.id.createbyEt);
        handleManEdit = findViewById(R.id.handleManEt);
        comeFromEdit = findViewById(R.id.comeFromEt);
        relationUnitEdit = findViewById(R.id.relationUnitEt);
        dateIcon = findViewById(R.id.accountEntryDateIv);
        expendAmountEdit = findViewById(R.id.expendAmountEt);

        sjnoEdit = findViewById(R.id.sjnoEt);
        fpnoEdit = findViewById(R.id.fpnoEt);
        zpnoEdit = findViewById(R.id.zpnoEt);
        sgpzEdit = findViewById(R.id.sgpzEt);
        hkManEdit = findViewById(R.id.hkmanEt);

        sjnoLayout = findViewById(R.id.sjnoLl);
        fpnoLayout = findViewById(R.id.fpnoLl);
        zpnoLayout = findViewById(R.id.zpnoLl);
        sgpzLayout = findViewById(R.id.sgpzLl);
        hkManLayout = findViewById(R.id.hkmanLl);
        saveButton = findViewById(R.id.saveBtn);

        directionLayout = findViewById(R.id.llDirectionContent);
        expendAmountLabel = findViewById(R.id.tvExpendAmountText);
        directionEdit = findViewById(R.id.etAccountDirection);
        subjectLayout = findViewById(R.id.llSubjectContent);
        subjectEdit = findViewById(R.id.etAccountSubject);
        dingTalkCheck = findViewById(R.id.cbSendDingTalk);
        cornerBar = findViewById(R.id.btnTakePhoto);
        cornerBar.setCount(0);
        photoLayout = findViewById(R.id.rlPhoto);
        // Visibility follows MenuManager.edition, while setupModeViews branches on
        // MenuManager.currentEdition, so the two checks can differ.
        photoLayout.setVisibility(MenuManager.edition == InputMode.BS ? View.VISIBLE : View.GONE);
        if (AppSettings.getInstance().argConfig.getIsqkimg() == 0) photoLayout.setVisibility(View.GONE);
        photoNumberText = findViewById(R.id.tvPhotoNumber);
        photoGridView = findViewById(R.id.gvPhotoGridView);
        // Outside BS edition, direction and subject stay unwired, and submitPaymentApply is the
        // save path.
        if (MenuManager.edition == InputMode.BS) {
            setupModeViews();
        }
    }

    /**
     * Only type 0 reacts: it shows the success toast and clears the form. Other types do nothing.
     */
    @Override
    public void OnRefreshData(int type) {
        if (type == 0) {
            Toast.makeText(PaymentApplyActivity.this, "请款申请成功", Toast.LENGTH_LONG).show();
            clearForm();
        }
    }

    /**
     * Request code 6 is a gallery pick, whose file path comes from the returned Uri. Code 7 is a
     * camera capture into the photoPath set before launch. Both go through compressPhoto, and a
     * result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 6) {
            try {
                photoPath = UriUtils.getFilePath(PaymentApplyActivity.this, data.getData());
                compressPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 7) {
            // 拍照返回
            try {
                compressPhoto();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == payTypeEdit) {
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(payTypeOptions));
            showOptionPicker(payTypeEdit, arrayList);
            return;
        }

        if (v == dateIcon) {
            final DatePicker datePicker = new DatePicker(this);
            UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    // DatePicker months start at 0, hence the +1. "%d" leaves month and day
                    // unpadded, and the current time of day is appended. For example, a picked
                    // month index of 2 gives month "3" followed by the time.
                    String dateTime = String.format("%d-%d-%d ", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()) + dateFormat.format(new Date());
                    accountEntryDateEdit.setText(dateTime);
                }
            });
            dialog.show();
            return;
        }

        if (v == saveButton) {
            try {
                // The edition chooses the path: BS uses the form with direction and subject, and
                // other editions use the fixed-value submit.
                if (MenuManager.edition == InputMode.BS) {
                    savePaymentApply();
                } else {
                    submitPaymentApply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (v == directionEdit) {
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(directionOptions));
            showOptionPicker(directionEdit, arrayList);
            return;
        }

        if (v == subjectEdit) {
            AccountSubjectDialog subjectDialog = new AccountSubjectDialog(this);
            subjectDialog.setSubjects(subjectList);
            subjectDialog.setListener(new AccountSubjectDialog.SubjectSelectListener() {
                @Override
                public void onSubjectSelected(AccountSubject subject) {
                    subjectEdit.setText(subject.getCnname());
                }
            });
            subjectDialog.show();
            return;
        }

        if (v == cornerBar) {
            // The limit counts every entry in the grid, remote ones included.
            if (photoPaths.size() >= maxPhotoNum) {
                Toast.makeText(this, String.format("最多只能拍照%s张图片...", maxPhotoNum), Toast.LENGTH_SHORT).show();
                return;
            }

            photoPopup = new PicturePickPopup(this, photoMenuListener);
            photoPopup.showAtLocation((View) this.findViewById(R.id.gvPhotoGridView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            return;
        }
    }

    // 作用: 图片菜单回调逻辑
    View.OnClickListener photoMenuListener = new View.OnClickListener() {
        // Camera capture writes to a new timestamped file under AppSettings.imageDir with request
        // code 7. Gallery pick uses code 6. Both results arrive in onActivityResult.
        public void onClick(View v) {
            photoPopup.dismiss();
            int nViewId = v.getId();
            if (nViewId == R.id.btn_take_photo) {
                // File names have second resolution, so two captures in the same second would
                // share a name.
                File imageFile = new File(AppSettings.imageDir, new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                photoPath = imageFile.getAbsolutePath();
                AppLog.debug("请款", "onClick: Path=" + imageFile.getPath() + "  strImgPath=" + photoPath);
                ImageUtils.startCameraCapture(PaymentApplyActivity.this, photoPath, 7);
            } else if (nViewId == R.id.btn_pick_photo) {
                ImageUtils.openFilePicker(PaymentApplyActivity.this, 6);
            }
        }
    };

    /**
     * photoPath is restored before the views are built, so a camera result delivered after
     * recreation still finds the captured file. An exception during setup is printed, and the
     * screen stays as far as it got.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath", "");
        }
        setContentView(R.layout.activity_payment_apply);
        try {
            readIntentExtras();
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Writes a scaled copy of photoPath under a new timestamped name and adds it to the grid. If
     * the source file is missing it reports an error and returns 0; otherwise it returns 1.
     */
    public int compressPhoto() throws IOException {
        File imageFile = new File(photoPath);
        Bitmap bitmap = null;
        if (!imageFile.exists()) {
            loading.showError("拍照图片失败!");
            return 0;
        }
        // Only the company id "71633" uses a fixed 1440 by 2560 bound. All others go through
        // loadScaledBitmap.
        String tmpPath = AppSettings.imageDir + "/" + new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        // 限制拍照尺寸
        if (AppSettings.getInstance().companyId.equals("71633")) {
            bitmap = ImageUtils.decodeSampledBitmapDefault(photoPath, tmpPath, 1440, 2560);
        } else {
            bitmap = ImageUtils.loadScaledBitmap(photoPath, tmpPath);
        }
        // photoPath now points to the copy even when scaling failed, so a later recreation
        // restores the copy's path.
        photoPath = tmpPath;
        if (bitmap != null) {
            photoPaths.add(tmpPath);
            refreshPhotoGrid();
        } else
            loading.showError("缩放图片失败!");
        return 1;
    }

    // 作用: 保存钉钉推送信息
    private void postDingTalkPushInfo(String process_instance_id, String typekind, String unitImage) {
        // Records the returned instance id against the bill number, passed in as unitImage, with
        // ctype "请款单". An empty id sends nothing, and the reply is ignored.
        if (!TextUtils.isEmpty(process_instance_id)) {
            ServiceRequest2 request = new ServiceRequest2("USP_ADD_DD_MANAGE_APP_V3");
            request.putParam("id_yw", "0");
            request.putParam("unit_yw", "0");
            request.putParam("inoneflag_yw", unitImage);
            request.putParam("ctype", typekind);
            request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
            request.putParam("process_instance_id", process_instance_id);
            request.putParam("remark", "");
            new HttpPostTask(request) {
                @Override
                public void onResponse(String result, boolean success) {
                    // 结果无需处理
                }
            };
        }
    }

    // 作用: 移除指定路径的照片
    private void removePhotoPath(String path) {
        // Removes the entry equal to the path with fileBaseUrl stripped, then redraws the grid. No
        // file on disk is touched.
        photoPaths.remove(path.replace(AppSettings.fileBaseUrl, ""));
        refreshPhotoGrid();
    }

    // 作用: 计算选中列的求和
    public double sumColumn(int col) {
        // Sums the column over the cached rows. An index of -1, or one beyond the header's cell
        // count, gives 0, and empty cells add 0. For example, cells "100", "" and "50.5" give
        // 150.5.
        double sumResult = 0d;
        if (col == -1 || col >= headRow.Count())
            return sumResult;
        double endSum = 0;
        for (TableRow tableRow : selectedRows) {
            String amountText = tableRow.getCell(col).Value;
            try {
                endSum += TextUtils.isEmpty(amountText) ? 0 : NumberUtils.parseDoubleOrZero(amountText);
            } catch (NumberFormatException ex) {
            }
        }
        return endSum;
    }

    /**
     * Tries encryption up to three times and stops at the first success. If every attempt failed
     * it returns false and leaves the request alone; otherwise the encrypted values are written
     * back into the request.
     */
    private boolean encryptRequestFields(ServiceRequest2 request) {
        List<EncryptionValue> fields = new ArrayList<>();
        fields.add(new EncryptionValue("fkbankcode", request.getParam("fkbankcode"), MaskTypes.cardNo));

        // 最多尝试 3 次
        int count = 0;
        // With at most three tries, success on the first try leaves count at 0 and breaks. Three
        // failures bring count to 3, which ends the loop and returns false.
        do {
            if (EncryptedValueHelper.encryptValues(fields))
                break;
            count++;
        } while (count != 3);
        if (count == 3) return false;

        for (EncryptionValue ef : fields) {
            request.putParam(ef.name, ef.value);
        }
        return true;
    }

    // 作用: 构建会计科目列表，以末级科目的完整路径作为名称
    private void buildSubjectTree(ArrayList<KmModel> kmlist) {
        // Only level-0 rows start a walk. The returned child list is ignored, so a root without
        // children adds nothing to subjectList.
        for (KmModel kmModel : kmlist) {
            if (kmModel.getThelevel() == 0) {
                AccountSubject groupCNC = new AccountSubject();
                buildSubjectChildren(kmlist, kmModel.ID, kmModel.getKmmc());
            }
        }
    }

    /**
     * For each child of parentId, extends the dash-joined path and recurses. Only nodes without
     * children are appended to subjectList. For example, root "A" with child "B" and grandchild
     * "C" adds "A-B-C" alone. Each call scans the whole list.
     */
    private ArrayList<KmModel> buildSubjectChildren(ArrayList<KmModel> kmlist, long parentId, String province) {
        ArrayList<KmModel> kmChildList = new ArrayList<>();
        for (KmModel kmModel : kmlist) {
            if (kmModel.getParentID() == parentId) {
                kmChildList.add(kmModel);
                String citemname = province + "-" + kmModel.getKmmc();
                ArrayList<KmModel> lowerlist = buildSubjectChildren(kmlist, kmModel.ID, citemname);
                if (lowerlist.size() == 0) {
                    AccountSubject groupCNC = new AccountSubject();
                    groupCNC.setCnname(citemname);
                    subjectList.add(groupCNC);
                }
            }
        }
        return kmChildList;
    }

    /**
     * Sends the approval notice with the subject text as title, the bill number, the origin and
     * the credit amount. Failure and success both dismiss the progress dialog. In cached-row mode,
     * both end by finishing with RESULT_OK: failure after the user confirms the error dialog,
     * success right after the toast.
     */
    private void postSendDingTalkData(String titlename, String typebillno, String compname, String inmoney) {
        DingTalkOaSender.sendApprovalNotice(PaymentApplyActivity.this,
                "请款单",
                titlename,
                typebillno,
                compname,
                inmoney,
                new ApiClient.StringCallback() {

                    @Override
                    public void onStart() {
                        loading.showDialog();
                        loading.setMessage("正在发送请款单到钉钉...");
                    }

                    @Override
                    public void onFailure(String strError) {
                        loading.dismissDialog();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stored in alertDialog, so onDestroy can dismiss it if the
                                // activity closes while the dialog is showing.
                                alertDialog = new UiDialog(PaymentApplyActivity.this);
                                alertDialog.setMessage("" + strError);
                                alertDialog.addButton("确定", new UiDialog.OnButtonClickListener() {

                                    @Override
                                    public void onButtonClick(UiDialog dialog, String text) {
                                        if (!TextUtils.isEmpty(functionName)) {
                                            PaymentApplyActivity.this.setResult(RESULT_OK);
                                            PaymentApplyActivity.this.finish();
                                        }
                                    }
                                });
                                alertDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String strResult, int httpcode) {
                        loading.dismissDialog();
                        try {
                            // The reply must be a JSON object with "process_instance_id". A parse
                            // failure is only printed, so no toast or finish happens.
                            JSONObject dingObject = JSON.parseObject(strResult);
                            String instanceid = dingObject.getString("process_instance_id");
                            postDingTalkPushInfo(instanceid, "请款单", typebillno);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PaymentApplyActivity.this.getApplicationContext(), "发送到钉钉成功！", Toast.LENGTH_SHORT).show();
                                    if (!TextUtils.isEmpty(functionName)) {
                                        PaymentApplyActivity.this.setResult(RESULT_OK);
                                        PaymentApplyActivity.this.finish();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 作用: 统一的选项选择弹窗（支出/收入、付款类型）
    private void showOptionPicker(final EditText targetEdit, ArrayList<String> options) {
        // Items are set after show. Picking one replaces the target field's text, which fires
        // textWatcher when the target is directionEdit.
        SearchSingleDialog<String> searchDialog = new SearchSingleDialog<>(this);
        searchDialog.show();
        searchDialog.setItems(options);
        searchDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object retData) {
                targetEdit.setText(retData.toString());
            }
        });
    }
}
