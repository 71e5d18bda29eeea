/*
 * Runs a form screen for adding a consignee customer or editing an existing one, passed in as a
 * serialized Shipper. On create it sends two background requests, for users and for shippers of
 * the current user's bsite, to fill the salesman and parent pick lists, then binds the views. When
 * a Shipper is present, its fields are copied into the form, after decrypting phone, mobile and
 * bank card when AppSettings.isEncrypted is 1. Confirm checks the customer name and posts the form
 * as USP_ADD_CONSIGNEE_APP_V3 through an HttpPostTask whose validate hook encrypts the sensitive
 * fields first. A saved record closes the screen with RESULT_OK.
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
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.MyButton;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddShouHuoKeHuActivity extends BaseActivity implements
        View.OnClickListener, MessageHelper.RefreshListener,
        CompoundButton.OnCheckedChangeListener, RightPicEditText.RightPicClickListener {
    private Button confirmButton;

    /**
     * Filled by the type 0 response in requestData; set to an empty list when parsing yields null,
     * so the name loop never sees null.
     */
    private ArrayList<User> users;
    /**
     * Replaced by the parsed type 1 response; only each shipper's cname is used, copied into
     * shipperNames for the parent picker.
     */
    private List<Shipper> shippers = new ArrayList<Shipper>();
    /**
     * Record being edited, taken from the "shipper" intent extra; null means a new customer.
     * Values the form has no field for, such as qtyprice or product, are passed from it unchanged
     * on save, and its id selects the record.
     */
    private Shipper shipper;

    /**
     * Pick-list sources: shipperNames and userNames are filled by the async responses, so a picker
     * opened before its response arrives gets the list as it stands then, possibly empty.
     */
    private ArrayList<String> shipperNames = new ArrayList<String>();
    private ArrayList<String> customerTypes = new ArrayList<String>();
    private ArrayList<String> siteNames = new ArrayList<String>();
    private ArrayList<String> webNames = new ArrayList<String>();
    private ArrayList<String> userNames = new ArrayList<String>();

    private ImageView basicInfoIcon, extraInfoIcon;
    private EditText customerCodeEdit, customerTypeEdit, customerNameEdit, regionEdit, websiteEdit, zxPriceEdit, huiKouPriceEdit, arrearsDaysEdit;
    private EditText contactEdit, phoneEdit, mobileEdit, emailEdit, idCardEdit, addressEdit, bankCodeEdit, bankNameEdit, bankHolderEdit;
    private EditText arrearsAmountEdit;
    private RightPicEditText parentEdit, salesmanEdit;
    private EditText shipDateEdit, remarkEdit;
    private ImageView shipDateIcon;
    private CheckBox smsCheckBox;
    private MyButton priceNoticeButton;
    private LinearLayout basicInfoLayout, extraInfoLayout;

    /**
     * Shared progress dialog and error reporter; its refresh listener is this activity, so
     * refreshData(2) arrives in OnRefreshData.
     */
    private MessageHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_shou_huo_ke_hu);

        try {

            loadingHelper = new MessageHelper(this);
            loadingHelper.setRefreshListener(this);

            // Null when the screen is opened to create a customer; InitUI uses this to choose
            // between filling the form and hiding the price-notice button.
            shipper = (Shipper) getIntent().getSerializableExtra("shipper");

            // The requests start before the views are bound; their callbacks only touch lists and
            // loadingHelper, so the order is harmless.
            DataToUI();
            InitUI();

        } catch (Exception e) {
            // Setup failures are only printed, so the screen can stay open with some views
            // unbound.
            e.printStackTrace();
        }
    }

    @Override
    public void DataToUI() {

        // The type tag 0 picks the user-list branch in requestData's success callback.
        requestData(new ServiceRequest2("QSP_GET_USERS_APP_V3"), 0);

        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SHIPPER_APP_V3");
        // Scopes the shipper list to the logged-in user's bsite.
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        requestData(request, 1);
    }

    /**
     * Binds every view, sets a default first-ship time, fills the form for an existing record and
     * loads the customer-type, site and branch lists.
     */
    public void InitUI() {
        setTitle("新增/修改");
        basicInfoIcon = (ImageView) findViewById(R.id.ivJBXX);
        basicInfoIcon.setOnClickListener(this);
        extraInfoIcon = (ImageView) findViewById(R.id.ivFZXX);
        extraInfoIcon.setOnClickListener(this);

        basicInfoLayout = (LinearLayout) findViewById(R.id.llJBXX);
        extraInfoLayout = (LinearLayout) findViewById(R.id.llFZXX);
        LinearLayout customerLayout = (LinearLayout) findViewById(R.id.llKHLX);
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.llLSFHR);
        LinearLayout siteLayout = (LinearLayout) findViewById(R.id.llSZD);
        LinearLayout webLayout = (LinearLayout) findViewById(R.id.llKHWD);
        LinearLayout salesmanLayout = (LinearLayout) findViewById(R.id.llYWY);

        parentEdit = (RightPicEditText) findViewById(R.id.etLSFHR);
        parentEdit.setOnRightPicClickListener(this);
        customerNameEdit = (EditText) findViewById(R.id.etKHMC);
        customerTypeEdit = (EditText) findViewById(R.id.etKHLX);
        customerTypeEdit.setOnClickListener(this);
        customerCodeEdit = (EditText) findViewById(R.id.etKHBH);
        regionEdit = (EditText) findViewById(R.id.etSZD);
        regionEdit.setOnClickListener(this);
        websiteEdit = (EditText) findViewById(R.id.etKHWD);
        websiteEdit.setOnClickListener(this);

        contactEdit = (EditText) findViewById(R.id.etLXR);
        phoneEdit = (EditText) findViewById(R.id.etDHHM);
        mobileEdit = (EditText) findViewById(R.id.etSJHM);
        emailEdit = (EditText) findViewById(R.id.etDZYJ);
        idCardEdit = (EditText) findViewById(R.id.etSFZH);
        addressEdit = (EditText) findViewById(R.id.etDZ);
        bankCodeEdit = (EditText) findViewById(R.id.etYHKH);
        bankNameEdit = (EditText) findViewById(R.id.etKHH);
        bankHolderEdit = (EditText) findViewById(R.id.etZHMC);
        huiKouPriceEdit = (EditText) findViewById(R.id.etDLFDJ);
        zxPriceEdit = (EditText) findViewById(R.id.etZXFDJ);
        arrearsDaysEdit = (EditText) findViewById(R.id.etQKCG);
        arrearsAmountEdit = (EditText) findViewById(R.id.etQKED);
        salesmanEdit = (RightPicEditText) findViewById(R.id.etYWY);
        salesmanEdit.setOnRightPicClickListener(this);
        shipDateEdit = (EditText) findViewById(R.id.etSCFH);
        shipDateIcon = (ImageView) findViewById(R.id.ivSCFH);
        shipDateIcon.setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.etTSSM);
        smsCheckBox = (CheckBox) findViewById(R.id.cbDX);
        priceNoticeButton = (MyButton) findViewById(R.id.btnJGTX);
        priceNoticeButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btnQR);
        confirmButton.setOnClickListener(this);

        // Default has date and time; the date picker later writes only year-month-day without zero
        // padding, so the field can hold either form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        // For an existing record fillForm overwrites this with the stored billdate.
        shipDateEdit.setText(sdf.format(curDate));

        if (shipper != null) {

            // With encryption on, the form stays at its defaults until the decrypt callback
            // succeeds and fills it.
            if (AppSettings.isEncrypted == 1) {       //开启加密将数据填充到界面
                decryptAndFill();
            } else {
                fillForm();
            }

        } else {
            // A new customer has no shipper to hand to the price-notice screen, so its button is
            // hidden.
            priceNoticeButton.setVisibility(View.GONE);
        }

        // Replaces the list instance; showSelectDialog receives the current instance at click
        // time, so later clicks see the resource values.
        customerTypes = new ArrayList<String>(
                Arrays.asList(this.getResources().getStringArray(R.array.customerList)));

        siteNames.clear();
        // Each site's toString result becomes a pick-list entry.
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            siteNames.add(AppSettings.getInstance().getSites().get(i).toString());
        }
        webNames.clear();
        for (Web web : AppSettings.getInstance().getWebs()) {
            // Branch choices use each Web's getSite value.
            webNames.add(web.getSite());
        }
    }

    @Override
    public void rightPicClick(View view) {
        if (view == parentEdit) {
            showSelectDialog(parentEdit, shipperNames);
        } else if (view == salesmanEdit) {
            showSelectDialog(salesmanEdit, userNames);
        }
    }

    /**
     * Copies the shipper into the views; it touches views, which is why the decrypt path runs it
     * through runOnUiThread.
     */
    private void fillForm() {
        parentEdit.setText(shipper.getParentid());
        customerCodeEdit.setText(shipper.getCid());
        customerTypeEdit.setText(shipper.getCgroup());
        customerNameEdit.setText(shipper.getCname());
        regionEdit.setText(shipper.getBsite());
        websiteEdit.setText(shipper.getWebid());

        contactEdit.setText(shipper.getMan());
        phoneEdit.setText(shipper.getTel());
        mobileEdit.setText(shipper.getMb());
        emailEdit.setText(shipper.getEmail());
        // The ID card field is fed from getShipperId.
        idCardEdit.setText(shipper.getShipperId());
        addressEdit.setText(shipper.getAddress());
        bankCodeEdit.setText(shipper.getBankcode());
        bankNameEdit.setText(shipper.getBankname());
        bankHolderEdit.setText(shipper.getBankman());

        huiKouPriceEdit.setText(shipper.getAcchuikouprice());
        zxPriceEdit.setText(shipper.getAcczxprice());
        arrearsDaysEdit.setText(shipper.getQiankuanday());
        arrearsAmountEdit.setText(shipper.getQiankuanrmb());

        salesmanEdit.setText(shipper.getYewuyuan());
        shipDateEdit.setText(shipper.getBilldate());
        remarkEdit.setText(shipper.getRemark());
        // Any nonzero cansms value checks the SMS box; zero leaves it unchecked.
        smsCheckBox.setChecked(shipper.getCansms() != 0);
    }

    /* 解密数据 */
    private void decryptAndFill() {
        // Final so the callback can hand the same entries to applyValuesToModel after
        // processValues has filled them.
        final List<EncryptionValue> values = new ArrayList<>();
        // Only tel, mb and bankcode are decrypted; every other field is shown as stored.
        values.add(new EncryptionValue("tel", shipper.getTel(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("mb", shipper.getMb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("bankcode", shipper.getBankcode(), MaskTypes.cardNo));

        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String msg) {
                loadingHelper.dismissDialog();
                // An empty message means decryption worked; a non-empty one is shown as a toast
                // and the form is left unfilled.
                if (TextUtils.isEmpty(msg)) {
                    // Writes the decrypted values into shipper before fillForm reads from it.
                    EncryptedValueHelper.applyValuesToModel(shipper, values);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fillForm();
                        }
                    });
                } else {
                    loadingHelper.showToast(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingHelper.dismissDialog();
                // Decryption failure offers only a button that closes the screen, so the form is
                // never edited with undecrypted values.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {         //弹窗给出解密失败提示,关闭当前页面.
                        UiDialog dialog = new UiDialog(AddShouHuoKeHuActivity.this);
                        dialog.setMessage("数据解密失败,请退出页面重新操作!");
                        dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String btnName) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    @Override
    public void OnRefreshData(int nType) {
        if (nType == 2) {
            Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Trim makes a whitespace-only name count as empty; the name is the only required
            // field.
            if (TextUtils.isEmpty(customerNameEdit.getText().toString()
                    .trim())) {
                Toast.makeText(this, "客户名称不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            saveCustomer();

        } else if (v == basicInfoIcon) {

            // Toggles the section; the upward icon marks collapsed and the downward icon marks
            // expanded. The extra-info branch below does the same.
            basicInfoLayout.setVisibility(basicInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (basicInfoLayout.getVisibility() == View.GONE) {
                basicInfoIcon.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                basicInfoIcon.setImageResource(R.mipmap.icon_down2_h2);
            }

        } else if (v == extraInfoIcon) {

            extraInfoLayout.setVisibility(extraInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (extraInfoLayout.getVisibility() == View.GONE) {
                extraInfoIcon.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                extraInfoIcon.setImageResource(R.mipmap.icon_down2_h2);
            }

        } else if (v == customerTypeEdit) {          //客户类型
            showSelectDialog(customerTypeEdit, customerTypes);
        } else if (v == regionEdit) {        //所在地
            showSelectDialog(regionEdit, siteNames);
        } else if (v == websiteEdit) {       //所属网点
            showSelectDialog(websiteEdit, webNames);
        } else if (v == priceNoticeButton) {         //价格提醒
            // Opens the price-notice list with the current shipper and type "1".
            Intent intent = new Intent(this, JiaGeTiXiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shipper", shipper);
            intent.putExtras(bundle);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (v == shipDateIcon) {       //选择日期
            final DatePicker datePicker = new DatePicker(AddShouHuoKeHuActivity.this);
            final UiDialog dialog = new UiDialog(AddShouHuoKeHuActivity.this);
            dialog.setTitle("请选择日期");
            dialog.setContentView(datePicker);
            dialog.setNegativeButton("取消");
            dialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String btnName) {
                    // getMonth is zero-based, hence the +1; month index 0 with day 5 prints as
                    // "-1-5", with no padding and no time.
                    shipDateEdit.setText(String.format("%d-%d-%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            });
            dialog.show();
        }
    }

    // 保存实现方法
    private void saveCustomer() {
        // Captured as finals so validate can skip encryption when all three are blank.
        final String phone = phoneEdit.getText().toString();
        final String mb = mobileEdit.getText().toString();
        final String bankCode = bankCodeEdit.getText().toString();

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_CONSIGNEE_APP_V3");
        request.putParam("cid_1", customerCodeEdit.getText().toString());
        request.putParam("cname_2", customerNameEdit.getText().toString());
        request.putParam("man_3", contactEdit.getText().toString());
        request.putParam("cgroup_4", customerTypeEdit.getText().toString());
        request.putParam("tel_5", phoneEdit.getText().toString());
        request.putParam("mb_6", mobileEdit.getText().toString());
        request.putParam("bsite_7", regionEdit.getText().toString());
        request.putParam("address_8", addressEdit.getText().toString());
        // Fields the form doesn't edit come from the loaded shipper; a new record sends "" for
        // each of them.
        request.putParam("QTYPRICE_9", shipper == null ? "" : shipper
                .getQtyprice());
        request.putParam("wprice_10", shipper == null ? "" : shipper.getWprice());
        request.putParam("vprice_11", shipper == null ? "" : shipper.getVprice());
        request.putParam("yewuyuan_12", salesmanEdit.getText().toString());

        request.putParam("product_13", shipper == null ? "" : shipper
                .getProduct());
        request.putParam("package_14", shipper == null ? "" : shipper
                .getPackages());
        request.putParam("acctype_15", shipper == null ? "" : shipper
                .getAcctype());
        request.putParam("billdate_16", shipDateEdit.getText().toString());
        request.putParam("cansms", smsCheckBox.isChecked() ? "1" : "0");
        request.putParam("remark", remarkEdit.getText().toString());
        request.putParam("parentid", parentEdit.getText().toString());
        request.putParam("id", shipper == null ? "" : shipper.getId());
        request.putParam("email", emailEdit.getText().toString());
        request.putParam("webid", websiteEdit.getText().toString());
        request.putParam("bankcode", bankCodeEdit.getText().toString());
        request.putParam("bankname", bankNameEdit.getText().toString());
        request.putParam("bankman", bankHolderEdit.getText().toString());

        request.putParam("field", shipper == null ? "" : shipper.getField());
        // Blank numeric fields are sent as "0". Rebate and transfer prices send trimmed text, but
        // arrears days and amount send untrimmed text, so " 30" stays " 30".
        request.putParam("acchuikouprice", TextUtils.isEmpty(huiKouPriceEdit.getText().toString().trim()) ? "0" : huiKouPriceEdit.getText().toString().trim());
        request.putParam("acczxprice", TextUtils.isEmpty(zxPriceEdit.getText().toString().trim()) ? "0" : zxPriceEdit.getText().toString().trim());
        request.putParam("qiankuanday", TextUtils.isEmpty(arrearsDaysEdit.getText().toString().trim()) ? "0" : arrearsDaysEdit.getText().toString());
        request.putParam("qiankuanrmb", TextUtils.isEmpty(arrearsAmountEdit.getText().toString().trim()) ? "0" : arrearsAmountEdit.getText().toString());

        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                // Calls the base hook first, then shows the progress dialog with a saving message.
                super.beforeRequest();
                loadingHelper.showDialog();
                loadingHelper.setMessage("正在保存中...");
            }

            @Override
            public void onResponse(String data, boolean success) {
                loadingHelper.dismissDialog();
                if (success) {
                    try {
                        final JSONArray jArray = JSON.parseArray(data);
                        if (jArray.size() > 0) {
                            boolean isSuccess = TextUtils.equals("1", jArray.getJSONObject(0).getString("num"));
                            if (isSuccess) {
                                Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                loadingHelper.showError("操作失败" + data);
                            }
                        }
                    } catch (Exception e) {
                        loadingHelper.showError(e.getMessage());
                    }
                } else {
                    loadingHelper.showError("操作失败" + data);
                }
            }

            @Override
            public boolean validate(final ServiceRequest2 request) {
                // Without encryption the request goes out as built.
                if (AppSettings.isEncrypted != 1) {        //没有开启数据加密功能
                    return true;
                }
                // When phone, mobile and bank card are all blank there is nothing to encrypt.
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(mb) && TextUtils.isEmpty(bankCode)) {
                    return true;
                }

                final List<EncryptionValue> values = new ArrayList<>();
                // Values are read back from the request under the same keys that are later
                // overwritten; tel_5 uses the telephone mask here.
                values.add(new EncryptionValue("tel_5", request.getParam("tel_5"), MaskTypes.telephoneNum));
                values.add(new EncryptionValue("mb_6", request.getParam("mb_6"), MaskTypes.mobileNum));
                values.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));

                int count = 0;
                boolean encrypted;
                // Up to four attempts in all: failures at count 0, 1 and 2 each retry, and a
                // fourth failure with count 3 breaks out with encrypted false.
                while (!(encrypted = EncryptedValueHelper.encryptValues(values))) {        //尝试加密数据4次,失败后不提交数据.
                    if (count == 3) {
                        break;
                    }
                    count++;
                }

                if (!encrypted) {
                    // The error display is posted to the UI thread through runOnUiThread, and the
                    // veto below cancels the post.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingHelper.dismissDialog();
                            loadingHelper.showError("数据加密失败,请重新操作!");
                        }
                    });
                    return false;
                }

                // Replaces the plaintext params with the encrypted results under the same names.
                for (EncryptionValue v : values) {
                    request.putParam(v.name, v.value);
                }

                return true;
            }
        };
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Shows the searchable picker over the given list; picking an entry writes that string into
     * the field, replacing its text.
     */
    private void showSelectDialog(final EditText editText, ArrayList<String> arrayList) {
        SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(AddShouHuoKeHuActivity.this);
        dialog.show();
        dialog.setItems(arrayList);
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener<String>() {

            @Override
            public void OnClick(String arg) {
                editText.setText(arg.toString());
            }

        });
    }


    /**
     * Posts a request and routes the reply by type: 0 fills users, 1 fills shippers, and any other
     * tag is treated as a save result.
     */
    private void requestData(ServiceRequest2 request, final int type) {
        ApiClient apiClient = new ApiClient();
        apiClient.postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                // Each call shows the shared progress dialog; failure dismisses it and shows the
                // message.
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String msg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(msg);
            }

            @Override
            public void onSuccess(String data, int request) {
                try {
                    if (type == 0) {
                        // A parse error shows the raw reply; users then falls back to an empty
                        // list, or keeps its old contents if already set.
                        try {
                            users = (ArrayList<User>) JSON.parseArray(data,
                                    User.class);
                        } catch (Exception e) {
                            loadingHelper.showError(data);
                        }
                        if (users == null) {
                            users = new ArrayList<User>();
                        }
                        userNames.clear();
                        for (User user : users) {
                            userNames.add(user.getUsername());
                        }
                    } else if (1 == type) {
                        shippers.clear();
                        // A parse error here, or a null result reaching the loop, lands in the
                        // outer catch and is only printed, so the parent picker stays empty.
                        shippers = JSON.parseArray(data, Shipper.class);
                        shipperNames.clear();
                        for (Shipper shipper : shippers) {
                            shipperNames.add(shipper.getCname());
                        }
                    } else {
                        try {
                            JSONArray jArray = JSON.parseArray(data);
                            if (jArray.size() > 0) {
                                // num "1" in the first object triggers refreshData(2), which
                                // closes the screen through OnRefreshData.
                                if ("1".equals(jArray.getJSONObject(0).getString("num"))) {
                                    loadingHelper.refreshData(2);
                                } else {
                                    loadingHelper.showError("操作失败" + data);
                                }
                            }
                        } catch (Exception e) {
                            loadingHelper.showError(e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every branch, including caught exceptions, so a successful reply
                // always ends the progress dialog.
                loadingHelper.dismissDialog();
            }
        });
    }
}
