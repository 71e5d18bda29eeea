/*
 * Lets the user create or edit one receivable-credit record for a customer and submit it to the
 * server. An optional record passed in the launching intent switches the screen from add to edit
 * mode. InitUI must run first, because it binds the views that DataToUI then fills from that
 * record. Pressing the confirm button checks the VIP field, and save copies the form into a
 * request whose reply is handled by submitRequest. That request can be held back while phone
 * fields are encrypted, and a success reply leads to refreshData(2), the type that OnRefreshData
 * answers by closing the screen.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.YinShouZhanKuan;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddYSZKActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, CompoundButton.OnCheckedChangeListener {
    //基本信息布局
    private LinearLayout llInfo;
    /**
     * Basic-information fields, filled by DataToUI in edit mode and read back by save.
     */
    private EditText etVIP, etKHQC, etDZ;
    private EditText etLXR, etDHHM, etSJHM;
    private EditText etDZLXR, etDZDH;
    /**
     * The four date fields start at today's date in yyyy-MM-dd form, and the picker dialogs
     * replace them with unpadded year-month-day text.
     */
    private EditText etHTBH, etHTQDRQ, etHTQSRQ, etHTZZRQ, etDJRQ;
    private EditText etSQZD, etSQR;
    /**
     * Header toggle and date-picker icons, all routed through onClick.
     */
    private ImageView ivJBXX, ivHTQDRQ, ivHTQSRQ, ivHTZZRQ, ivDJRQ;

    /**
     * Credit section, shown and hidden by ivQKXX as llInfo is by ivJBXX.
     */
    private LinearLayout llQKXX;
    private ImageView ivQKXX;

    /**
     * HD* fields feed the accback* request params and YJ* fields feed the accmonth* params. In
     * each group XY, YQ and QK pair a day count (TS) with an amount (ED).
     */
    private EditText etHDJKZQ, etYJJKZQ;
    private EditText etHDXYTS, etHDXYED;
    private EditText etHDYQTS, etHDYQED;
    private EditText etHDQKTS, etHDQKED;
    private EditText etYJXYTS, etYJXYED;
    private EditText etYJYQTS, etYJYQED;
    private EditText etYJQKTS, etYJQKED;

    private Button btnQR;

    /**
     * Shows the progress dialog and error messages, and reports refresh events back to this
     * activity as its RefreshListener.
     */
    private MessageHelper loadingController;
    /**
     * Record being edited, or null in add mode. A null here sends an empty id and "0" for each
     * credit field the form does not show.
     */
    private YinShouZhanKuan config;

    /**
     * Cycle choices shared by both payment-cycle pickers. InitUI fills it, and the picked text
     * itself is sent, not an index.
     */
    private ArrayList<String> periodOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_yszk_hu);

        loadingController = new MessageHelper(this);
        loadingController.setRefreshListener(this);

        try {
            // A missing extras bundle or a wrong type lands in the catch, leaving config null so
            // the screen opens in add mode.
            config = (YinShouZhanKuan) getIntent().getExtras().get("shipper");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Order matters: DataToUI writes into views that InitUI binds, and any dates it loads
        // overwrite the today defaults InitUI sets.
        InitUI();
        DataToUI();

    }

    @Override
    public void DataToUI() {
        // Nothing is loaded in add mode, so the form keeps InitUI's defaults.
        if (config != null) {
            etVIP.setText(config.getVipno());

            etKHQC.setText(config.getCustomername());
            etDZ.setText(config.getAddresses());
            etLXR.setText(config.getLxman());
            etDHHM.setText(config.getLxtel());
            etSJHM.setText(config.getLxmb());

            etDZLXR.setText(config.getDzman());
            etDZDH.setText(config.getDztel());

            etHTBH.setText(config.getContractno());
            etHTQDRQ.setText(config.getContractsigndate());
            etHTQSRQ.setText(config.getContractstartdate());
            etHTZZRQ.setText(config.getContractenddate());
            etDJRQ.setText(config.getRegisterdate());

            etSQZD.setText(config.getApplysite());
            etSQR.setText(config.getApplyman());

            etHDJKZQ.setText(config.getAccbackcycle());
            etHDXYED.setText(config.getAccback());
            etHDXYTS.setText(config.getAccbackday());
            etHDYQED.setText(config.getAccback_xr());
            etHDYQTS.setText(config.getAccbackday_xr());

            // An empty outstanding amount or day count shows as "0" rather than a blank field, for
            // both the HD and YJ groups.
            etHDQKED.setText(config.getAccback_qk().equals("") ? "0" : config.getAccback_qk());
            etHDQKTS.setText(config.getAccback_qkdate().equals("") ? "0" : config.getAccback_qkdate());

            etYJJKZQ.setText(config.getAccmonthcycle());
            etYJXYED.setText(config.getAccmonth());
            etYJXYTS.setText(config.getAccbmonthday());
            etYJYQED.setText(config.getAccmonth_xr());
            etYJYQTS.setText(config.getAccmonthday_xr());

            etYJQKED.setText(config.getAccmonth_qk().equals("") ? "0" : config.getAccmonth_qk());
            etYJQKTS.setText(config.getAccmonth_qkdate().equals("") ? "0" : config.getAccmonth_qkdate());
        }
    }

    public void InitUI() {

        // config is already set by onCreate here, so the title reflects add versus edit mode.
        if (config == null) {
            this.setTitle("新增");
        } else {
            this.setTitle("修改");
        }

        //基本信息
        ivJBXX = (ImageView) findViewById(R.id.ivJBXX);
        llInfo = (LinearLayout) findViewById(R.id.llJBXX);
        ivJBXX.setOnClickListener(this);

        etVIP = (EditText) findViewById(R.id.etVIP);
        etKHQC = (EditText) findViewById(R.id.etKHQC);
        etDZ = (EditText) findViewById(R.id.etDZ);
        etLXR = (EditText) findViewById(R.id.etLXR);
        etDHHM = (EditText) findViewById(R.id.etDHHM);
        etSJHM = (EditText) findViewById(R.id.etSJHM);
        etDZLXR = (EditText) findViewById(R.id.etDZLXR);
        etDZDH = (EditText) findViewById(R.id.etDZDH);
        etHTBH = (EditText) findViewById(R.id.etHTBH);
        etHTQDRQ = (EditText) findViewById(R.id.etHTQDRQ);
        ivHTQDRQ = (ImageView) findViewById(R.id.ivHTQDRQ);
        ivHTQDRQ.setOnClickListener(this);
        etHTQSRQ = (EditText) findViewById(R.id.etHTQSRQ);
        ivHTQSRQ = (ImageView) findViewById(R.id.ivHTQSRQ);
        ivHTQSRQ.setOnClickListener(this);
        etHTZZRQ = (EditText) findViewById(R.id.etHTZZRQ);
        ivHTZZRQ = (ImageView) findViewById(R.id.ivHTZZRQ);
        ivHTZZRQ.setOnClickListener(this);
        etDJRQ = (EditText) findViewById(R.id.etDJRQ);
        ivDJRQ = (ImageView) findViewById(R.id.ivDJRQ);
        ivDJRQ.setOnClickListener(this);
        etSQZD = (EditText) findViewById(R.id.etSQZD);
        etSQZD.setOnClickListener(this);
        // Bound but not used.
        LinearLayout llSQZD = (LinearLayout) findViewById(R.id.llSQZD);
        etSQR = (EditText) findViewById(R.id.etSQR);

        ivQKXX = (ImageView) findViewById(R.id.ivQKXX);
        ivQKXX.setOnClickListener(this);
        llQKXX = (LinearLayout) findViewById(R.id.llQKXX);

        etHDJKZQ = (EditText) findViewById(R.id.etHDJKZQ);
        etHDJKZQ.setOnClickListener(this);
        LinearLayout llHDJKZQ = (LinearLayout) findViewById(R.id.llHDJKZQ);

        etHDXYED = (EditText) findViewById(R.id.etHDXYED);
        etHDXYTS = (EditText) findViewById(R.id.etHDXYTS);
        etHDYQED = (EditText) findViewById(R.id.etHDYQED);
        etHDYQTS = (EditText) findViewById(R.id.etHDYQTS);
        etHDQKED = (EditText) findViewById(R.id.etHDQKED);
        etHDQKTS = (EditText) findViewById(R.id.etHDQKTS);

        etYJJKZQ = (EditText) findViewById(R.id.etYJJKZQ);
        etYJJKZQ.setOnClickListener(this);
        LinearLayout llYJJKZQ = (LinearLayout) findViewById(R.id.llYJJKZQ);
        etYJXYED = (EditText) findViewById(R.id.etYJXYED);
        etYJXYTS = (EditText) findViewById(R.id.etYJXYTS);
        etYJYQED = (EditText) findViewById(R.id.etYJYQED);
        etYJYQTS = (EditText) findViewById(R.id.etYJYQTS);
        etYJQKED = (EditText) findViewById(R.id.etYJQKED);
        etYJQKTS = (EditText) findViewById(R.id.etYJQKTS);

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // Today's date is the default for all four date fields. DataToUI overwrites them only when
        // editing.
        etHTQDRQ.setText(format.format(new Date()));
        etHTQSRQ.setText(format.format(new Date()));
        etHTZZRQ.setText(format.format(new Date()));
        etDJRQ.setText(format.format(new Date()));

        btnQR = (Button) findViewById(R.id.btnQR);
        btnQR.setOnClickListener(this);

        periodOptions.add("一个星期");
        periodOptions.add("半个月");
        periodOptions.add("一个月");
        periodOptions.add("三个月");
        periodOptions.add("半年");

    }

    @Override
    public void OnRefreshData(int type) {
        // Type 2 is the code save's success path passes to refreshData, so a successful save
        // closes this screen.
        if (type == 2) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivJBXX) {    //基本信息

            // Flips the section between VISIBLE and GONE. The icon then shows the upward image
            // when collapsed and the down image when expanded.
            llInfo.setVisibility(llInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            if (llInfo.getVisibility() == View.GONE) {
                ivJBXX.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                ivJBXX.setImageResource(R.mipmap.icon_down2_h2);
            }

        } else if (v == ivQKXX) {

            llQKXX.setVisibility(llQKXX.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            if (llQKXX.getVisibility() == View.GONE) {
                ivQKXX.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                ivQKXX.setImageResource(R.mipmap.icon_down2_h2);
            }

        } else if (v == ivHTQDRQ) { //签订日期

            final DatePicker datePicker = new DatePicker(this);

            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String message) {
                    // DatePicker months are zero-based, hence the +1, and %d gives no zero
                    // padding, so a single-digit month or day appears as one digit.
                    etHTQDRQ.setText(String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            });

            dialog.show();

        } else if (v == ivHTQSRQ) { //起始日期

            final DatePicker datePicker = new DatePicker(this);

            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String message) {
                    etHTQSRQ.setText(String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            });

            dialog.show();

        } else if (v == ivHTZZRQ) { //终止日期

            final DatePicker datePicker = new DatePicker(this);

            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String message) {
                    etHTZZRQ.setText(String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            });

            dialog.show();

        } else if (v == ivDJRQ) { //登记日期

            final DatePicker datePicker = new DatePicker(this);

            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String message) {
                    etDJRQ.setText(String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            });

            dialog.show();

        } else if (v == etSQZD) { //申请站点

            // The site list is rebuilt from AppSettings on each tap, so it reflects whatever sites
            // are loaded at that moment.
            ArrayList<String> sites = new ArrayList<>();
            for (Site site : AppSettings.getInstance().getSites()) {
                sites.add(site.getBsite());
            }

            showOptions(etSQZD, sites);

        } else if (v == etHDJKZQ) {

            showOptions(etHDJKZQ, periodOptions);

        } else if (v == etYJJKZQ) {

            showOptions(etYJJKZQ, periodOptions);

        } else if (v == btnQR) { //确认

            // Only the VIP number is required. A blank or whitespace-only value stops the save
            // with a toast, and no request is sent.
            if (TextUtils.isEmpty(etVIP.getText().toString().trim())) {

                Toast.makeText(this, "vip号不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            save();
        }

    }

    /**
     * Picking an item writes its text straight into the target field. The dialog is shown before
     * items and listener are set.
     */
    private void showOptions(final EditText target, ArrayList<String> options) {
        final OptionPickerDialog optionPicker = new OptionPickerDialog(this);
        optionPicker.show();
        optionPicker.setItems(options);
        optionPicker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object item) {
                target.setText(item.toString());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    private void save() {
        // Builds the add-or-edit request. An empty id sends the record as new, and config's id
        // targets an existing one.
        ServiceRequest2 request = new ServiceRequest2("QSP_ADD_SHIPPER_QK_APP_V3");

        request.putParam("id", config != null ? config.getId() : "");

        // A blank field (after trimming) becomes "" for text and "0" for numbers. Non-blank values
        // are sent untrimmed, so a value with spaces around it keeps them.
        request.putParam("vipno", TextUtils.isEmpty(etVIP.getText().toString().trim()) ? "0" : etVIP.getText().toString());
        request.putParam("customername", TextUtils.isEmpty(etKHQC.getText().toString().trim()) ? "" : etKHQC.getText().toString());
        request.putParam("addresses", TextUtils.isEmpty(etDZ.getText().toString().trim()) ? "" : etDZ.getText().toString());
        request.putParam("lxman", TextUtils.isEmpty(etLXR.getText().toString().trim()) ? "" : etLXR.getText().toString());
        request.putParam("lxtel", TextUtils.isEmpty(etDHHM.getText().toString().trim()) ? "" : etDHHM.getText().toString());
        request.putParam("lxmb", TextUtils.isEmpty(etSJHM.getText().toString().trim()) ? "" : etSJHM.getText().toString());
        request.putParam("dzman", TextUtils.isEmpty(etDZLXR.getText().toString().trim()) ? "" : etDZLXR.getText().toString());
        request.putParam("dztel", TextUtils.isEmpty(etDZDH.getText().toString().trim()) ? "" : etDZDH.getText().toString());
        request.putParam("contractsigndate", TextUtils.isEmpty(etHTQDRQ.getText().toString().trim()) ? "" : etHTQDRQ.getText().toString());
        request.putParam("contractstartdate", TextUtils.isEmpty(etHTQSRQ.getText().toString().trim()) ? "" : etHTQSRQ.getText().toString());
        request.putParam("contractenddate", TextUtils.isEmpty(etHTZZRQ.getText().toString().trim()) ? "" : etHTZZRQ.getText().toString());
        request.putParam("contractno", TextUtils.isEmpty(etHTBH.getText().toString().trim()) ? "" : etHTBH.getText().toString());
        request.putParam("registerdate", TextUtils.isEmpty(etDJRQ.getText().toString().trim()) ? "" : etDJRQ.getText().toString());
        request.putParam("applysite", TextUtils.isEmpty(etSQZD.getText().toString().trim()) ? "" : etSQZD.getText().toString());
        // applyman is the one field sent as typed, with no blank substitution.
        request.putParam("applyman", etSQR.getText().toString());

        // These monthly-cycle params have no input on this screen. An edit sends the stored values
        // back unchanged, and an add sends "0".
        request.putParam("qktype", config != null ? config.getQktype() : "0");
        request.putParam("accbackmonthcycle", config != null ? config.getAccbackmonthcycle() : "0");
        request.putParam("accbackmonthday", config != null ? config.getAccbackmonthday() : "0");
        request.putParam("accbackmonth", config != null ? config.getAccbackmonth() : "0");
        request.putParam("accbackmonthday_xr", config != null ? config.getAccbackmonthday_xr() : "0");
        request.putParam("accbackmonth_xr", config != null ? config.getAccbackmonth_xr() : "0");

        request.putParam("accbackcycle", TextUtils.isEmpty(etHDJKZQ.getText().toString().trim()) ? "" : etHDJKZQ.getText().toString());
        request.putParam("accbackday", TextUtils.isEmpty(etHDXYTS.getText().toString().trim()) ? "0" : etHDXYTS.getText().toString());
        request.putParam("accback", TextUtils.isEmpty(etHDXYED.getText().toString().trim()) ? "0" : etHDXYED.getText().toString());
        request.putParam("accbackday_xr", TextUtils.isEmpty(etHDYQTS.getText().toString().trim()) ? "0" : etHDYQTS.getText().toString());
        request.putParam("accback_xr", TextUtils.isEmpty(etHDYQED.getText().toString().trim()) ? "0" : etHDYQED.getText().toString());

        // Same blank rule written with the test inverted: blank gives "" here, and "0" for
        // accmonth_xr below.
        request.putParam("accmonthcycle", !TextUtils.isEmpty(etYJJKZQ.getText().toString().trim()) ? etYJJKZQ.getText().toString() : "");
        request.putParam("accbmonthday", TextUtils.isEmpty(etYJXYTS.getText().toString().trim()) ? "0" : etYJXYTS.getText().toString());
        request.putParam("accmonth", TextUtils.isEmpty(etYJXYED.getText().toString().trim()) ? "0" : etYJXYED.getText().toString());
        request.putParam("accmonthday_xr", TextUtils.isEmpty(etYJYQTS.getText().toString().trim()) ? "0" : etYJYQTS.getText().toString());
        request.putParam("accmonth_xr", !TextUtils.isEmpty(etYJYQED.getText().toString().trim()) ? etYJYQED.getText().toString() : "0");

        // Mode 2 makes onResponse parse the reply. Modes 0 and 1 would skip parsing and only close
        // the progress dialog.
        submitRequest(request, 2);
    }

    private void submitRequest(final ServiceRequest2 request, final int mode) {
        new HttpPostTask(request) {

            @Override
            public void beforeRequest() {
                loadingController.showDialog();
            }

            @Override
            public void onResponse(String result, boolean bError) {
                // The reply must be a JSON array whose first object has "num". "1" counts as
                // success, and any other value shows the whole raw reply after the failure text.
                if (mode != 0 && mode != 1) {
                    try {
                        JSONArray ja = new JSONArray(result);
                        // An empty array produces neither success nor an error message. The dialog
                        // is simply dismissed.
                        if (ja.length() > 0) {
                            JSONObject jo = (JSONObject) ja.get(0);
                            String num = jo.getString("num");
                            if ("1".equals(num)) {
                                loadingController.refreshData(2);
                            } else {
                                loadingController.showError("操作失败" + result);
                            }
                        }
                    } catch (Exception ex) {
                        // An empty reply is treated as failed encryption. Any other parse error
                        // shows the exception message.
                        loadingController.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : ex.getMessage());
                    }
                }

                // Runs on every path, including mode 0 or 1 and parse failures, so the progress
                // dialog never stays open after a reply.
                loadingController.dismissDialog();
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // Encryption applies only when the global flag is exactly 1. Otherwise the request
                // goes out with the plain values.
                if (AppSettings.isEncrypted == 1) {
                    List<EncryptionValue> valueList = new ArrayList<EncryptionValue>();

                    // Only the contact phone (lxtel) and mobile (lxmb) are encrypted, each with
                    // its own mask type. Both params have to be in the request, which save does
                    // first.
                    valueList.add(new EncryptionValue("lxtel", request.getParam("lxtel"), MaskTypes.telephoneNum));
                    valueList.add(new EncryptionValue("lxmb", request.getParam("lxmb"), MaskTypes.mobileNum));

                    // retry encryption until it succeeds, at most four attempts; if none succeeds nothing is sent
                    boolean encrypted = false;
                    // The assignment inside the condition records each attempt's result. With i
                    // running 0 to 3, a fourth failure ends the loop with encrypted still false.
                    for (int i = 0; !(encrypted = EncryptedValueHelper.encryptValues(valueList)) && i != 3; i++) {
                    }
                    if (!encrypted) return false;

                    // The two params are replaced with their encrypted values.
                    for (EncryptionValue v : valueList) {
                        // putParam with an existing name overwrites it, so the request now carries
                        // the encrypted values in place of the plain ones.
                        request.putParam(v.name, v.value);
                    }
                }
                // The request is blocked only when encryption is on and keeps failing.
                return true;
            }

        };
    }
}
