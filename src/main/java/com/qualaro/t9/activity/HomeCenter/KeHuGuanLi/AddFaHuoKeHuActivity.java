/*
 * Provides a form for creating a new shipper customer or editing an existing one, and saves it
 * through a server stored procedure. onCreate reads the optional shipper, creates the progress
 * helper, starts the user-list load in DataToUI, and then binds the views in InitUI. If a shipper
 * was passed, InitUI fills the form, first restoring the sensitive values when encryption is on.
 * The confirm button runs saveCustomer, which encrypts sensitive fields in validate when needed
 * and returns RESULT_OK once the server's first row reports num "1". The shipper and
 * progressHelper fields are shared by every path.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.MyButton;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click, refresh, checkbox and right-icon listener, so each callback works
 * out its source by comparing the incoming view with the stored view fields.
 */
public class AddFaHuoKeHuActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, CompoundButton.OnCheckedChangeListener, RightPicEditText.RightPicClickListener {
    private EditText customerNameInput;
    private EditText customerTypeInput;
    private EditText vipCodeInput;
    private EditText regionInput;
    private EditText websiteInput;
    private EditText contactInput;
    private EditText telInput;
    private EditText mobileInput;
    private EditText emailInput;
    private EditText idCardInput;
    private EditText addressInput;
    private EditText bankCodeInput;
    private EditText bankNameInput;
    private EditText bankManInput;
    private RightPicEditText productInput;
    private RightPicEditText packageInput;
    private CheckBox stopPayCheck;
    private CheckBox hideConsigneeCheck;
    private RightPicEditText salesmanInput;
    private EditText billDateInput;
    private ImageView billDateIcon;
    private EditText remarkInput;
    private CheckBox smsCheck;
    private MyButton priceNoticeButton;
    private Button confirmButton;
    /**
     * Holds the record being edited, read from the "shipper" intent extra. When it is null, a new
     * customer is being created: the save request sends empty strings for the pricing, account and
     * id values, and the price notice button is hidden.
     */
    private Shipper shipper;
    /**
     * Created in onCreate before DataToUI and InitUI run, because the user load and the decryption
     * path both show its dialog. It also passes refreshData calls on to OnRefreshData.
     */
    private MessageHelper progressHelper;
    private ImageView basicInfoToggle;
    private ImageView extraInfoToggle;
    private LinearLayout basicInfoLayout;
    private LinearLayout extraInfoLayout;
    /**
     * Filled from the user-list response. userNames is rebuilt from it, so the salesman picker
     * shows one username per user in the same order.
     */
    private ArrayList<User> users = new ArrayList<>();
    private ArrayList<String> customerTypes = new ArrayList<>();
    private ArrayList<String> regionNames = new ArrayList<>();
    private ArrayList<String> websiteNames = new ArrayList<>();
    private ArrayList<String> productNames = new ArrayList<>();
    private ArrayList<String> packageNames = new ArrayList<>();
    private ArrayList<String> userNames = new ArrayList<>();

    /**
     * Builds the add/update request from the current form and hands it to HttpPostTask. The four
     * sensitive texts are read into locals first, so validate can check whether any of them needs
     * encryption.
     */
    private void saveCustomer() {
        String telText = this.telInput.getText().toString();
        String mobileText = this.mobileInput.getText().toString();
        String bankCodeText = this.bankCodeInput.getText().toString();
        String idCardText = this.idCardInput.getText().toString();
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_SHIPPER_APP_V3");
        request.putParam("cid_1", this.vipCodeInput.getText().toString());
        request.putParam("cname_2", this.customerNameInput.getText().toString());
        request.putParam("man_3", this.contactInput.getText().toString());
        request.putParam("cgroup_4", this.customerTypeInput.getText().toString());
        request.putParam("tel_5", telText);
        request.putParam("mb_6", mobileText);
        request.putParam("bsite_7", this.regionInput.getText().toString());
        request.putParam("address_8", this.addressInput.getText().toString());
        // Pricing and account values are not edited on this screen. They are copied from an
        // existing shipper, or sent empty for a new customer.
        request.putParam("QTYPRICE_9", this.shipper == null ? "" : this.shipper.getQtyprice());
        request.putParam("wprice_10", this.shipper == null ? "" : this.shipper.getWprice());
        request.putParam("vprice_11", this.shipper == null ? "" : this.shipper.getVprice());
        request.putParam("yewuyuan_12", this.salesmanInput.getText().toString());
        request.putParam("product_13", this.productInput.getText().toString());
        request.putParam("package_14", this.packageInput.getText().toString());
        request.putParam("acctype_15", this.shipper == null ? "" : this.shipper.getAcctype());
        request.putParam("billdate_16", this.billDateInput.getText().toString());
        // Checkbox states are sent as the strings "1" or "0". The stopfukuan and
        // IsHideConsigessInfo flags below use the same convention.
        request.putParam("cansms", this.smsCheck.isChecked() ? "1" : "0");
        request.putParam("remark", this.remarkInput.getText().toString());
        // When editing, the shipper's id is sent. For a new customer the id is an empty string.
        request.putParam("id", this.shipper == null ? "" : this.shipper.getId());
        request.putParam("email", this.emailInput.getText().toString());
        request.putParam("webid", this.websiteInput.getText().toString());
        request.putParam("bankcode", bankCodeText);
        request.putParam("bankname", this.bankNameInput.getText().toString());
        request.putParam("bankman", this.bankManInput.getText().toString());
        request.putParam("field", this.shipper == null ? "" : this.shipper.getField());
        request.putParam("accqk", this.shipper == null ? "" : this.shipper.getAccqk());
        request.putParam("accqktype", this.shipper == null ? "" : this.shipper.getAccqktype());
        request.putParam("idcard", idCardText);
        request.putParam("stopfukuan", this.stopPayCheck.isChecked() ? "1" : "0");
        request.putParam("IsHideConsigessInfo", this.hideConsigneeCheck.isChecked() ? "1" : "0");
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                // The progress dialog opens before the request goes out, so every exit path in
                // onResponse and validate must close it.
                progressHelper.showDialog();
                progressHelper.setMessage("正在保存中...");
            }

            @Override
            public void onResponse(String response, boolean success) {
                // The dialog is closed first, so an error or finish never leaves it showing. A
                // save counts as done only when the transport succeeded and the first row's num
                // equals "1". An empty array closes the dialog with no message and no finish.
                progressHelper.dismissDialog();
                if (success) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(response);
                        if (jsonArray.size() > 0) {
                            if (TextUtils.equals("1", jsonArray.getJSONObject(0).getString("num"))) {
                                Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
                                // RESULT_OK tells the calling screen that a record was saved.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                progressHelper.showError("操作失败" + response);
                            }
                        }
                    } catch (Exception e) {
                        progressHelper.showError(e.getMessage());
                    }
                } else {
                    progressHelper.showError("操作失败" + response);
                }

            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // With encryption off, the request goes out with the plain values.
                if (AppSettings.isEncrypted != 1) {
                    return true;
                }
                // When all four sensitive fields are empty there is nothing to encrypt, so the
                // helper is not called.
                if (TextUtils.isEmpty(telText) && TextUtils.isEmpty(mobileText) && TextUtils.isEmpty(bankCodeText) && TextUtils.isEmpty(idCardText)) {
                    return true;
                }
                List<EncryptionValue> encryptValues = new ArrayList();
                // Each entry pairs a request key with its plain value and a mask type. After
                // encryptValues succeeds, each item's value is written back under the same key
                // further down.
                encryptValues.add(new EncryptionValue("tel_5", request.getParam("tel_5"), MaskTypes.telephoneNum));
                encryptValues.add(new EncryptionValue("mb_6", request.getParam("mb_6"), MaskTypes.mobileNum));
                encryptValues.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));
                encryptValues.add(new EncryptionValue("idcard", request.getParam("idcard"), MaskTypes.idNum));
                // Retry encryption until it succeeds or the attempts run out
                boolean encrypted = false;
                // The condition calls encryptValues before it checks i, so there are at most four
                // attempts, at i = 0, 1, 2 and 3. After the fourth failure i equals 3 and the loop
                // ends.
                for (int i = 0; !(encrypted = EncryptedValueHelper.encryptValues(encryptValues)) && i != 3; i++) {
                }
                if (!encrypted) {
                    // The error is posted through runOnUiThread. Returning false stops the
                    // request, so the dialog opened in beforeRequest has to be dismissed here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressHelper.dismissDialog();
                            progressHelper.showError("数据加密失败,请重新操作!");
                        }
                    });
                    return false;
                }

                for (EncryptionValue item : encryptValues) {
                    // Replaces the plain values put earlier with the encrypted results, under the
                    // same keys.
                    request.putParam(item.name, item.value);
                }
                return true;
            }
        };

    }

    /**
     * Runs only when editing with encryption on. It sends the shipper's stored tel, mb, ID number
     * and bank card values through processValues, and fills the form only after the results have
     * been applied back to shipper. InitUI does not fill the form directly in this case.
     */
    private void verifyEncryptedData() {
        final List<EncryptionValue> encryptionValues = new ArrayList();
        encryptionValues.add(new EncryptionValue("tel", shipper.getTel(), MaskTypes.mobileNum));
        encryptionValues.add(new EncryptionValue("mb", shipper.getMb(), MaskTypes.mobileNum));
        encryptionValues.add(new EncryptionValue("shipperId", shipper.getShipperId(), MaskTypes.idNum));
        encryptionValues.add(new EncryptionValue("bankcode", shipper.getBankcode(), MaskTypes.cardNo));
        EncryptedValueHelper.processValues(encryptionValues, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onSuccess(String s) {
                progressHelper.dismissDialog();
                // A non-empty string is shown as a toast and the form stays unfilled. Only an
                // empty string counts as full success.
                if (!TextUtils.isEmpty(s)) {
                    progressHelper.showToast(s);
                } else {
                    // The results are written into shipper before fillFormFromShipper reads it.
                    // The fill itself is posted to the UI thread.
                    EncryptedValueHelper.applyValuesToModel(shipper, encryptionValues);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fillFormFromShipper();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without the restored values the form cannot be filled, so the dialog's
                        // only button closes the activity.
                        final UiDialog dialog = new UiDialog(AddFaHuoKeHuActivity.this);
                        dialog.setMessage("数据解密失败,请退出页面重新操作!");
                        dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog uiDialog, String s) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                });
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });
    }

    /**
     * Copies each shipper field into its input. The three checkboxes are checked for any nonzero
     * flag: a cansms of 1 checks the SMS box, and 0 leaves it clear.
     */
    private void fillFormFromShipper() {
        this.customerNameInput.setText(shipper.getCname());
        this.customerTypeInput.setText(shipper.getCgroup());
        this.vipCodeInput.setText(shipper.getCid());
        this.regionInput.setText(shipper.getBsite());
        this.websiteInput.setText(shipper.getWebid());
        this.contactInput.setText(shipper.getMan());
        this.telInput.setText(shipper.getTel());
        this.mobileInput.setText(shipper.getMb());
        this.emailInput.setText(shipper.getEmail());
        this.idCardInput.setText(shipper.getShipperId());
        this.addressInput.setText(shipper.getAddress());
        this.bankCodeInput.setText(shipper.getBankcode());
        this.bankNameInput.setText(shipper.getBankname());
        this.bankManInput.setText(shipper.getBankman());
        this.productInput.setText(shipper.getProduct());
        this.packageInput.setText(shipper.getPackages());
        this.salesmanInput.setText(shipper.getYewuyuan());
        this.billDateInput.setText(shipper.getBilldate());
        this.remarkInput.setText(shipper.getRemark());
        this.smsCheck.setChecked(shipper.getCansms() != 0);
        this.stopPayCheck.setChecked(shipper.getStopfukuan() != 0);
        this.hideConsigneeCheck.setChecked(shipper.getIsHideConsigessInfo() != 0);
    }

    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_USERS_APP_V3");
        loadRequest(request, 0);
    }


    /**
     * Binds the views and listeners, sets a default bill date, fills the form from an existing
     * shipper, and then builds the picker lists from the app settings.
     */
    public void InitUI() {
        setTitle("新增/修改");
        basicInfoToggle = (ImageView) findViewById(R.id.ivJBXX);
        basicInfoToggle.setOnClickListener(this);
        extraInfoToggle = (ImageView) findViewById(R.id.ivFZXX);
        extraInfoToggle.setOnClickListener(this);
        basicInfoLayout = findViewById(R.id.llJBXX);
        extraInfoLayout = findViewById(R.id.llFZXX);
        LinearLayout customerTypeLayout = findViewById(R.id.llKHLX);
        LinearLayout regionLayout = findViewById(R.id.llSZD);
        LinearLayout websiteLayout = findViewById(R.id.llKHWD);
        LinearLayout productLayout = findViewById(R.id.llCFWP);
        LinearLayout packageLayout = findViewById(R.id.llWPBZ);
        LinearLayout salesmanLayout = findViewById(R.id.llYWY);
        customerNameInput = findViewById(R.id.etKHMC);
        customerTypeInput = findViewById(R.id.etKHLX);
        customerTypeInput.setOnClickListener(this);
        vipCodeInput = findViewById(R.id.etVIP);
        regionInput = findViewById(R.id.etSZD);
        regionInput.setOnClickListener(this);
        websiteInput = findViewById(R.id.etKHWD);
        websiteInput.setOnClickListener(this);
        contactInput = findViewById(R.id.etLXR);
        telInput = findViewById(R.id.etDHHM);
        mobileInput = findViewById(R.id.etSJHM);
        emailInput = findViewById(R.id.etDZYJ);
        idCardInput = findViewById(R.id.etSFZH);
        addressInput = findViewById(R.id.etDZ);
        bankCodeInput = findViewById(R.id.etYHKH);
        bankNameInput = findViewById(R.id.etKHH);
        bankManInput = findViewById(R.id.etZHMC);
        productInput = findViewById(R.id.etCFWP);
        productInput.setOnRightPicClickListener(this);
        packageInput = findViewById(R.id.etWPBZ);
        packageInput.setOnRightPicClickListener(this);
        stopPayCheck = findViewById(R.id.cbTZFK);
        hideConsigneeCheck = findViewById(R.id.cbYCSHR);
        salesmanInput = findViewById(R.id.etYWY);
        salesmanInput.setOnRightPicClickListener(this);
        billDateInput = findViewById(R.id.etSCFH);
        billDateIcon = findViewById(R.id.ivSCFH);
        billDateIcon.setOnClickListener(this);
        remarkInput = findViewById(R.id.etTSSM);
        smsCheck = findViewById(R.id.cbDX);
        priceNoticeButton = findViewById(R.id.btnJGTX);
        priceNoticeButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btnQR);
        confirmButton.setOnClickListener(this);
        // The default bill date is the current time to the minute. A shipper's bill date
        // overwrites it when the form is filled, which may happen later on the decryption path.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        billDateInput.setText(format.format(new Date()));
        // With no shipper, the price notice button is hidden because the screen it opens is passed
        // the shipper.
        if (shipper != null) {
            if (AppSettings.isEncrypted == 1) {
                verifyEncryptedData();
            } else {
                fillFormFromShipper();
            }
        } else {
            priceNoticeButton.setVisibility(View.GONE);
        }
        // Customer types come from a string-array resource, and the list is replaced rather than
        // cleared.
        customerTypes = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.customerList)));
        regionNames.clear();
        // Region names are the toString of each configured site, in order.
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            regionNames.add(AppSettings.getInstance().getSites().get(i).toString());
        }
        websiteNames.clear();
        for (Web web : AppSettings.getInstance().getWebs()) {
            websiteNames.add(web.getSite());
        }
        productNames.clear();
        // Product and package choices are copied in order from the argConfig arrays.
        for (String x : AppSettings.getInstance().argConfig.getArrayProducts()) {
            productNames.add(x);
        }
        for (String x : AppSettings.getInstance().argConfig.getArrayPackages()) {
            packageNames.add(x);
        }
    }


    @Override
    public void OnRefreshData(int i) {
        if (i == 2) {
            Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.confirmButton) {
            // The customer name is the only required field. It is trimmed first, so a name made
            // only of spaces is rejected.
            if (TextUtils.isEmpty(this.customerNameInput.getText().toString().trim())) {
                Toast.makeText(this, "客户名称不能为空", Toast.LENGTH_LONG).show();
            } else {
                saveCustomer();
            }
        } else if (view == this.basicInfoToggle) {
            // Toggles the section's visibility, then picks the icon from the new state: upward
            // when collapsed, down when expanded.
            this.basicInfoLayout.setVisibility(this.basicInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (this.basicInfoLayout.getVisibility() == View.GONE) {
                this.basicInfoToggle.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                this.basicInfoToggle.setImageResource(R.mipmap.icon_down2_h2);
            }
        } else if (view == this.extraInfoToggle) {
            // Uses the same toggle and icon rule as the basic-information section.
            this.extraInfoLayout.setVisibility(this.extraInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (this.extraInfoLayout.getVisibility() == View.GONE) {
                this.extraInfoToggle.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                this.extraInfoToggle.setImageResource(R.mipmap.icon_down2_h2);
            }
        } else if (view == this.customerTypeInput) {
            showOptionPicker(customerTypeInput, customerTypes);
        } else if (view == this.regionInput) {
            showOptionPicker(regionInput, regionNames);
        } else if (view == this.websiteInput) {
            showOptionPicker(websiteInput, websiteNames);
        } else if (view == this.priceNoticeButton) {
            // Opens the price notice list for the current shipper with type "0". This is reachable
            // only when editing, because the button is hidden otherwise.
            Intent intent2 = new Intent(this, JiaGeTiXiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shipper", this.shipper);
            intent2.putExtras(bundle);
            intent2.putExtra("type", "0");
            startActivity(intent2);
        } else if (view == this.billDateIcon) {
            final DatePicker datePicker = new DatePicker(this);
            UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog uiDialog, String s) {
                    // DatePicker months are zero-based, so 1 is added. Parts are not zero-padded
                    // and no time is included: month index 2 and day 5 become "Y-3-5", unlike the
                    // default text set in InitUI.
                    billDateInput.setText(String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ke_hu);
        try {
            // When no "shipper" extra is present this yields null, which puts the screen into
            // new-customer mode.
            this.shipper = (Shipper) getIntent().getSerializableExtra("shipper");
            this.progressHelper = new MessageHelper(this);
            this.progressHelper.setRefreshListener(this);
            // DataToUI only starts an asynchronous request whose callback touches the lists and
            // progressHelper, not views, so it can run before InitUI binds them.
            DataToUI();
            InitUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so a progress dialog still showing is not
        // left attached to a destroyed window.
        progressHelper.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void rightPicClick(View view) {
        if (view == this.productInput) {
            showOptionPicker(productInput, productNames);
        } else if (view == this.packageInput) {
            showOptionPicker(packageInput, packageNames);
        } else if (view == this.salesmanInput) {
            showOptionPicker(salesmanInput, userNames);
        }

    }

    /**
     * Shows a searchable single-choice dialog over itemList and writes the chosen item's toString
     * into target. The items are supplied after show is called.
     */
    private void showOptionPicker(final EditText target, ArrayList<String> itemList) {
        SearchSingleDialog dialog = new SearchSingleDialog(this);
        dialog.show();
        dialog.setItems(itemList);
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object o) {
                target.setText(o.toString());
            }
        });

    }

    /**
     * Posts the request through ApiClient and branches on requestType. A value of 0 parses the
     * user list, 1 only closes the dialog, and any other value treats the response as a save
     * result. DataToUI passes 0.
     */
    private void loadRequest(ServiceRequest2 request, final int requestType) {
        final ApiClient apiClient = new ApiClient();
        apiClient.postRequestWithCallback(request, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String resp, int msgID) {
                if (requestType == 0) {
                    try {
                        // If parsing throws, the raw response is shown as an error and users keeps
                        // its earlier value. A null result is replaced by an empty list, so the
                        // loop below always has a list.
                        users = (ArrayList<User>) JSON.parseArray(resp, User.class);
                    } catch (Exception ex) {
                        progressHelper.showError(resp);
                    }
                    if (users == null) {
                        users = new ArrayList();
                    }
                    userNames.clear();
                    for (User user : users) {
                        userNames.add(user.getUsername());
                    }
                } else if (1 != requestType) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(resp);
                        if (jsonArray.size() > 0) {
                            // A num of "1" goes through progressHelper.refreshData(2) to
                            // OnRefreshData, which finishes the activity.
                            if (TextUtils.equals("1", jsonArray.getJSONObject(0).getString("num"))) {
                                progressHelper.refreshData(2);
                            } else {
                                progressHelper.showError("操作失败" + resp);
                            }
                        }
                    } catch (Exception e) {
                        progressHelper.showError(e.getMessage());
                    }
                }
                // Runs after every branch, including a failed parse, so a successful callback
                // always closes the dialog.
                progressHelper.dismissDialog();
            }
        });
    }
}
