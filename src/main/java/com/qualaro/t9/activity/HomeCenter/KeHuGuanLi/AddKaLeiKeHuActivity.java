/*
 * Form for adding or editing a customer record, with optional encryption of its sensitive numbers.
 * onCreate reads an optional shipper extra. DataToUI leaves the form blank when none was passed;
 * otherwise it fills the form directly or, when AppSettings.isEncrypted is 1, first has
 * EncryptedValueHelper decrypt the phone, mobile, id and bank-card values. onClick requires eleven
 * fields before saveCustomer builds the USP_ADD_SHIPPER_APP_V3 request, taking every field this
 * screen has no input for from the shipper or sending it blank. The request goes through an
 * HttpPostTask whose validate step encrypts four sensitive values, and a reply whose first row has
 * num "1" sets RESULT_OK and finishes.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddKaLeiKeHuActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ImageView ivJBXX;
    private LinearLayout llJBXX;

    private EditText etVIP;
    private EditText etKHLX;
    private EditText etKHMC;
    private EditText etSZD;
    private EditText etKHWD;
    private EditText etDHHM;
    private EditText etSJHM;
    private EditText etDZ;
    private EditText etYHKH;
    private EditText etLXR;
    private EditText etKHH;
    private EditText etZHMC;
    private Button btnQR;
    private MessageHelper loadingHelper;
    /**
     * Record being edited. It is null when adding, and stays null if reading the extra throws.
     * DataToUI, fillFields and decryptAndFill read it, and saveCustomer takes every field not on
     * the form from it.
     */
    private Shipper shipper;

    /**
     * Choices for the three picker fields, all filled in InitUI: customer types from the
     * customerList array resource, site names for etSZD and web site names for etKHWD.
     */
    private ArrayList<String> customerTypeData = new ArrayList<>();
    private ArrayList<String> deliverySites = new ArrayList<>();
    private ArrayList<String> webSiteData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ka_lei_ke_hu);
        loadingHelper = new MessageHelper(this);
        // A missing extras bundle throws and is only logged, so the screen opens as an empty add
        // form.
        try {
            shipper = (Shipper) this.getIntent().getExtras().get("shipper");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        InitUI();
        DataToUI();
    }


    /**
     * The values that validate may encrypt are read into locals first so the anonymous task can
     * test them. Every param whose source is the shipper falls back to "" when adding. Numeric
     * shipper fields such as cansms, stopfukuan and IsHideConsigessInfo are turned into strings by
     * appending "".
     */
    private void saveCustomer() {
        String tel = etDHHM.getText().toString();
        String mb = etSJHM.getText().toString();
        String bankcode = etYHKH.getText().toString();
        String shiperid = shipper == null ? "" : shipper.getShipperId();
        ServiceRequest2 req = new ServiceRequest2("USP_ADD_SHIPPER_APP_V3");
        req.putParam("cid_1", etVIP.getText().toString());
        req.putParam("cname_2", etKHMC.getText().toString());
        req.putParam("man_3", etLXR.getText().toString());
        req.putParam("cgroup_4", etKHLX.getText().toString());
        req.putParam("tel_5", tel);
        req.putParam("mb_6", mb);
        req.putParam("bsite_7", etSZD.getText().toString());
        req.putParam("address_8", etDZ.getText().toString());
        req.putParam("QTYPRICE_9", shipper == null ? "" : shipper.getQtyprice());
        req.putParam("wprice_10", shipper == null ? "" : shipper.getWprice());
        req.putParam("vprice_11", shipper == null ? "" : shipper.getVprice());
        req.putParam("yewuyuan_12", shipper == null ? "" : shipper.getYewuyuan());
        req.putParam("product_13", shipper == null ? "" : shipper.getProduct());
        req.putParam("package_14", shipper == null ? "" : shipper.getPackages());
        req.putParam("acctype_15", shipper == null ? "" : shipper.getAcctype());
        req.putParam("billdate_16", shipper == null ? "" : shipper.getBilldate());
        req.putParam("cansms", shipper == null ? "" : shipper.getCansms() + "");
        req.putParam("remark", shipper == null ? "" : shipper.getRemark());
        req.putParam("id", shipper == null ? "" : shipper.getId());
        req.putParam("email", shipper == null ? "" : shipper.getEmail());
        req.putParam("webid", etKHWD.getText().toString());
        req.putParam("bankcode", bankcode);
        req.putParam("bankname", etKHH.getText().toString());
        req.putParam("bankman", etZHMC.getText().toString());
        req.putParam("field", shipper == null ? "" : shipper.getField());
        req.putParam("accqk", shipper == null ? "" : shipper.getAccqk());
        req.putParam("accqktype", shipper == null ? "" : shipper.getAccqktype());
        // The shipper id value is sent under the name idcard and is masked as an id number during
        // encryption.
        req.putParam("idcard", shiperid);
        req.putParam("stopfukuan", shipper == null ? "" : shipper.getStopfukuan() + "");
        req.putParam("IsHideConsigessInfo", shipper == null ? "" : shipper.getIsHideConsigessInfo() + "");

        new HttpPostTask(req) {
            @Override
            public void beforeRequest() {
                // super runs first, then the dialog is shown with the saving message.
                super.beforeRequest();
                loadingHelper.showDialog();
                loadingHelper.setMessage("正在保存中...");
            }

            @Override
            public void onResponse(String result, boolean isSuccess) {

                // The dialog is dismissed before any branch, so every outcome clears it. An empty
                // array reply shows nothing and leaves the screen open.
                loadingHelper.dismissDialog();
                if (isSuccess) {
                    try {
                        JSONArray data = JSON.parseArray(result);
                        if (data.size() > 0) {
                            JSONObject jo = data.getJSONObject(0);
                            if (TextUtils.equals("1", jo.getString("num"))) {
                                Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
                                // RESULT_OK lets the launching screen tell that a save happened
                                // before this one closes.
                                setResult(RESULT_OK);
                                AddKaLeiKeHuActivity.this.finish();
                            } else {
                                loadingHelper.showError("操作失败" + result);
                            }
                        }
                    } catch (Exception ex) {
                        loadingHelper.showError(ex.getMessage());
                    }
                } else {
                    // A failed request with an empty result shows the fixed encryption-failure
                    // message; otherwise the server text follows the failure prefix.
                    loadingHelper.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : "操作失败" + result);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 req) {
                // The request goes out as typed when encryption is off, or when tel, mb, the bank
                // code and the shipper id are all empty.
                if (AppSettings.isEncrypted != 1) {
                    return true;
                }
                if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(mb)
                        && TextUtils.isEmpty(bankcode)
                        && TextUtils.isEmpty(shiperid)) {
                    return true;
                }
                // The values are taken back out of req under the same names they were put in, so
                // after encryption each one is written over its plain value. Example: with tel
                // filled and mb empty, all four entries still go through the same encryptValues
                // call.
                List<EncryptionValue> valueList = new ArrayList<>();
                valueList.add(new EncryptionValue("tel_5", req.getParam("tel_5"), MaskTypes.telephoneNum));
                valueList.add(new EncryptionValue("mb_6", req.getParam("mb_6"), MaskTypes.mobileNum));
                valueList.add(new EncryptionValue("bankcode", req.getParam("bankcode"), MaskTypes.cardNo));
                valueList.add(new EncryptionValue("idcard", req.getParam("idcard"), MaskTypes.idNum));
                // encryptValues is called at most 4 times: once, then up to 3 retries. After a
                // fourth failure the loop stops and nothing is sent.
                int maxTime = 3;
                while (!EncryptedValueHelper.encryptValues(valueList)) {
                    if (maxTime == 0) {
                        return false;
                    }
                    maxTime--;
                }
                for (EncryptionValue value : valueList) {
                    req.putParam(value.name, value.value);
                }
                // validate blocks the request only when encryption failed.
                return true;
            }
        };
    }

    /**
     * Requires shipper to be non-null, and DataToUI calls it only then. The four sensitive values
     * are handed to EncryptedValueHelper.processValues. On success, applyValuesToModel writes
     * valueList back into shipper before the fields are filled.
     */
    private void decryptAndFill() {
        //从服务获取解密后的数据
        final List<EncryptionValue> valueList = new ArrayList<>();
        valueList.add(new EncryptionValue("tel", shipper.getTel(), MaskTypes.mobileNum));
        valueList.add(new EncryptionValue("mb", shipper.getMb(), MaskTypes.mobileNum));
        valueList.add(new EncryptionValue("shipperId", shipper.getShipperId(), MaskTypes.idNum));
        valueList.add(new EncryptionValue("bankcode", shipper.getBankcode(), MaskTypes.cardNo));
        EncryptedValueHelper.processValues(valueList, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String msg) {
                loadingHelper.dismissDialog();
                // UI work is posted through runOnUiThread, so the dialog is built on the main
                // thread whichever thread the callback runs on. Its only button closes the screen,
                // since the form cannot be filled.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final UiDialog dialog = new UiDialog(AddKaLeiKeHuActivity.this);
                        dialog.setMessage("数据解密失败,请退出页面重新操作!");
                        dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String buttonText) {
                                AddKaLeiKeHuActivity.this.finish();
                            }
                        });
                        dialog.show();
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                loadingHelper.dismissDialog();
                // An empty result is treated as success; any other text is shown as a toast and
                // the form stays blank.
                if (TextUtils.isEmpty(result)) {
                    EncryptedValueHelper.applyValuesToModel(shipper, valueList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fillFields();
                        }
                    });

                } else {
                    loadingHelper.showToast(result);
                }
            }
        });
    }

    /**
     * Copies the shipper's fields into the form. With encryption on, it must run only after
     * decryption has written plain values into shipper, or the values as received would be shown.
     */
    private void fillFields() {
        etKHMC.setText(shipper.getCname());
        etKHLX.setText(shipper.getCgroup());
        etVIP.setText(shipper.getCid());
        etSZD.setText(shipper.getBsite());
        etKHWD.setText(shipper.getWebid());
        etLXR.setText(shipper.getMan());
        etDHHM.setText(shipper.getTel());
        etSJHM.setText(shipper.getMb());
        etDZ.setText(shipper.getAddress());
        etYHKH.setText(shipper.getBankcode());
        etKHH.setText(shipper.getBankname());
        etZHMC.setText(shipper.getBankman());
    }

    @Override
    public void DataToUI() {
        if (shipper != null) {
            if (AppSettings.isEncrypted == 1) {
                //加密
                decryptAndFill();
            } else {
                //没加密
                fillFields();
            }

        }
    }


    /**
     * Builds the form and must run before DataToUI. The lists are rebuilt from AppSettings each
     * time, the sites by toString and the webs by getSite.
     */
    public void InitUI() {
        setTitle("新增/修改");
        ivJBXX = (ImageView) findViewById(R.id.ivJBXX);
        llJBXX = (LinearLayout) findViewById(R.id.llJBXX);
        ivJBXX.setOnClickListener(this);

        etVIP = (EditText) findViewById(R.id.etVIP);
        etKHLX = (EditText) findViewById(R.id.etKHLX);
        LinearLayout llKHLX = (LinearLayout) findViewById(R.id.llKHLX);
        etKHLX.setOnClickListener(this);
        etKHMC = (EditText) findViewById(R.id.etKHMC);
        etSZD = (EditText) findViewById(R.id.etSZD);
        etSZD.setOnClickListener(this);

        LinearLayout llSZD = (LinearLayout) findViewById(R.id.llSZD);
        etKHWD = (EditText) findViewById(R.id.etKHWD);
        etKHWD.setOnClickListener(this);
        LinearLayout llKHWD = (LinearLayout) findViewById(R.id.llKHWD);
        etDHHM = (EditText) findViewById(R.id.etDHHM);
        etSJHM = (EditText) findViewById(R.id.etSJHM);
        etDZ = (EditText) findViewById(R.id.etDZ);
        etYHKH = (EditText) findViewById(R.id.etYHKH);
        etLXR = (EditText) findViewById(R.id.etLXR);
        etKHH = (EditText) findViewById(R.id.etKHH);
        etZHMC = (EditText) findViewById(R.id.etZHMC);
        btnQR = (Button) findViewById(R.id.btnQR);
        btnQR.setOnClickListener(this);

        customerTypeData = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.customerList)));
        deliverySites.clear();
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            deliverySites.add(AppSettings.getInstance().getSites().get(i).toString());
        }
        webSiteData.clear();
        for (Web web : AppSettings.getInstance().getWebs()) {
            webSiteData.add(web.getSite());
        }
    }


    @Override
    public void onClick(View v) {
        if (v == ivJBXX) {
            llJBXX.setVisibility(llJBXX.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // The arrow follows the new visibility: upward when collapsed, down when open.
            if (llJBXX.getVisibility() == View.GONE) {
                ivJBXX.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                ivJBXX.setImageResource(R.mipmap.icon_down2_h2);
            }
        } else if (v == etKHLX) {
            showPicker(etKHLX, customerTypeData);
        } else if (v == etSZD) {
            showPicker(etSZD, deliverySites);
        } else if (v == etKHWD) {
            showPicker(etKHWD, webSiteData);
        } else if (v == btnQR) {
            // Checks run top to bottom, and only the first empty field is reported; etSJHM is the
            // only text field not required. Example: with VIP filled and customer type empty, the
            // customer-type toast shows and nothing is saved.
            if (TextUtils.isEmpty(etVIP.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "VIP号码不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etKHLX.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "客户类型不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etKHMC.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "客户名称不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etSZD.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "所在地不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etKHWD.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "客户网点不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etDHHM.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "电话号码不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etDZ.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "地址不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etLXR.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "联系人不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etYHKH.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "银行卡号不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etKHH.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "开户行不能为空", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etZHMC.getText().toString())) {
                Toast.makeText(AddKaLeiKeHuActivity.this, "账户名称不能为空", Toast.LENGTH_LONG).show();
            } else {
                saveCustomer();
            }
        }

    }


    /**
     * Opens the searchable picker over data; choosing an item writes its toString into view,
     * replacing any typed text.
     */
    private void showPicker(final EditText view, ArrayList<String> data) {
        SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(AddKaLeiKeHuActivity.this);
        dialog.show();
        dialog.setItems(data);
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object selectObj) {
                view.setText(selectObj.toString());
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
