/*
 * Form for adding a carrier, or editing one passed in, which is saved through a stored-procedure
 * request. onCreate switches to edit mode "1" when the title extra is 修改承运商 and fills the form
 * from the serialized carrier; when AppSettings.isEncrypted is 1, the two phone fields are first
 * run through EncryptedValueHelper. The save button calls DataToUI, which checks the required
 * fields, builds the add or modify request and posts it. When encryption is on, the task's
 * validate hook replaces the two phone params with helper output. A reply whose first row has num
 * above 0 sends code 2 to OnRefreshData, which returns RESULT_OK and closes the screen.
 */
package com.qualaro.t9.activity.HomeCenter.CarrierManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class AddCarrierActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

    /**
     * "0" means adding a new carrier; onCreate sets "1" for editing. The mode chooses the stored
     * procedure, the messages and the result returned.
     */
    String mode="0";

    private EditText bsiteEdit,companyNameEdit,manEdit,siteEdit,loalAddrEdit,hoursEdit,chairmanEdit,dlevelEdit;
    EditText mbEdit,remoteTelEdit;
    MessageHelper loadingHelper;
    private Button cancelButton,saveButton;
    /**
     * A new picker is created on each click of the site field.
     */
    private OptionPickerDialog pickerDialog = null;

    private String pageTitle ="";
    /**
     * Set only in edit mode from the "obj" extra; the modify branch of DataToUI reads its original
     * gsname.
     */
    private cygs editingCarrier;


    // 保存前数据验证
    private boolean validateInput() {
        // Only site, company name and phone are required; each check trims the text first, so a
        // value of only spaces counts as empty.
        if (TextUtils.isEmpty(this.bsiteEdit.getText().toString().trim())) {
            Toast.makeText(this, "请选择站点！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(this.companyNameEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入公司名称！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(this.remoteTelEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入联系电话！", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    // 清空表单
    private void clearForm() {
        // The site is reset to the current user's site rather than blanked, matching the default
        // set in InitUI.
        this.bsiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        this.companyNameEdit.setText("");
        this.manEdit.setText("");
        this.remoteTelEdit.setText("");
        this.siteEdit.setText("");
        this.mbEdit.setText("");
        this.loalAddrEdit.setText("");
        this.hoursEdit.setText("");
        this.chairmanEdit.setText("");
        this.dlevelEdit.setText("");
    }

    @Override
    public void DataToUI() {
        // 保存前验证
        if (!validateInput()) {
            return;
        }

        // 存储过程名称
        ServiceRequest2 request;
        // Mode 0 uses the add procedure. Edit mode uses the modify procedure and also sends the
        // carrier's name as it was loaded, as orgsname, next to the possibly edited gsname.
        if (mode == "0") {
            // 新增
            // 存储过程名称
            request = new ServiceRequest2("USP_ADD_CYGS_APP_V3");
        } else {
            // 修改
            // 存储过程名称
            request = new ServiceRequest2("USP_MODIFY_CYGS_APP_V3");
            request.putParam("orgsname", editingCarrier.getGsname());
        }
        // bsite，gsname，man，remotetel，site，mb，loaladdr，hours，chairman，dlevel
        request.putParam("bsite", this.bsiteEdit.getText().toString());
        request.putParam("gsname", this.companyNameEdit.getText().toString());
        request.putParam("man", this.manEdit.getText().toString());
        request.putParam("remotetel", this.remoteTelEdit.getText().toString());
        request.putParam("site", this.siteEdit.getText().toString());
        request.putParam("mb", this.mbEdit.getText().toString());
        request.putParam("loaladdr", this.loalAddrEdit.getText().toString());
        request.putParam("hours", this.hoursEdit.getText().toString());
        request.putParam("chairman", this.chairmanEdit.getText().toString());
        request.putParam("dlevel", this.dlevelEdit.getText().toString());

        new HttpPostTask(request) {

            @Override
            public void beforeRequest() {
                AddCarrierActivity.this.loadingHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean success) {

                AddCarrierActivity.this.loadingHelper.dismissDialog();
                try {
                    // The reply must be a JSON array whose first element has an integer num. For
                    // example, [{"num":1}] counts as saved, [{"num":0}] shows the raw reply as a
                    // failure, and unparsable text takes the catch path with the same message.
                    int num = ((JSONObject) JSON.parseArray(result).get(0)).getInteger("num");
                    // 保存成功或失败
                    if (num > 0) {
                        // Code 2 reaches OnRefreshData, which shows the toast and finishes; add
                        // mode also shows the extra 保存成功! message just below.
                        AddCarrierActivity.this.loadingHelper.refreshData(2);
                        if (AddCarrierActivity.this.mode.equals("0"))
                        {
                            AddCarrierActivity.this.loadingHelper.showError( "保存成功!");
                        }

                    } else {
                        AddCarrierActivity.this.loadingHelper.showError( "保存失败:" + result);
                    }
                } catch (Exception e) {
                    AddCarrierActivity.this.loadingHelper.showError( "保存失败:" + result);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // When encryption is off, the request keeps the plain phone values and passes.
                if (AppSettings.isEncrypted != 1) return true;

                List<EncryptionValue> encryptionValues = new ArrayList<>();
                // Both phone params use the mobileNum mask here, while fillForm uses telephoneNum
                // for the same two fields.
                encryptionValues.add(new EncryptionValue("remotetel", request.getParam("remotetel"), MaskTypes.mobileNum));
                encryptionValues.add(new EncryptionValue("mb", request.getParam("mb"), MaskTypes.mobileNum));
                int retryCount = 0;
                boolean encrypted = EncryptedValueHelper.encryptValues(encryptionValues);
                // One attempt plus up to three retries: retryCount goes 1, 2, 3, so encryptValues
                // runs at most four times.
                while (!encrypted && retryCount != 3) {
                    retryCount++;
                    encrypted = EncryptedValueHelper.encryptValues(encryptionValues);
                }
                // If every attempt failed, validate returns false and the params stay untouched.
                if (!encrypted) return false;
                // Otherwise overwrites the params by name with the values from the successful
                // attempt and returns true.
                for (EncryptionValue enV : encryptionValues) {
                    request.putParam(enV.name, enV.value);
                }

                return true;
            }


        };

    }

    /**
     * Creates the cancelable helper and registers this activity for its refresh codes, binds the
     * ten fields, defaults the site to the current user's site and routes clicks to onClick.
     */
    public void InitUI() {
        this.loadingHelper = new MessageHelper(this);
        this.loadingHelper.setRefreshListener(this);
        this.loadingHelper.setCancelable(true);

        this.bsiteEdit = (EditText)  findViewById(R.id.et_bsite);
        this.companyNameEdit = (EditText)  findViewById(R.id.et_gsname);
        this.manEdit = (EditText)  findViewById(R.id.et_man);
        this.remoteTelEdit = (EditText)  findViewById(R.id.et_remotetel);
        this.siteEdit = (EditText)  findViewById(R.id.et_site);
        this.mbEdit = (EditText)  findViewById(R.id.et_mb);
        this.loalAddrEdit = (EditText)  findViewById(R.id.et_loaladdr);
        this.hoursEdit = (EditText)  findViewById(R.id.et_hours);
        this.chairmanEdit = (EditText)  findViewById(R.id.et_chairman);
        this.dlevelEdit = (EditText)  findViewById(R.id.et_dlevel);


        this.cancelButton = (Button)  findViewById(R.id.bt_cancel);
        this.saveButton = (Button)  findViewById(R.id.bt_svrve);

        this.bsiteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        this.bsiteEdit.setOnClickListener(this);

        this.cancelButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);

    }

    @Override
    public void OnRefreshData(int what) {
        // Only code 2, sent after a successful save, is handled. Add mode clears the form and
        // returns RESULT_OK without data; edit mode returns the company name in the "result"
        // extra.
        if (what == 2) {
            if (this.mode.equals("0"))
            {
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                clearForm();
                setResult(RESULT_OK);
                this.finish();
            }else {
                // 设置返回值
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", companyNameEdit.getText().toString());
                setResult(RESULT_OK, resultIntent); // 设置成功结果
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                this.finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the site field opens a picker listing AppSettings sites; the chosen item's
        // toString() becomes the site text.
        if (v == bsiteEdit) {
            pickerDialog = new OptionPickerDialog(this);
            pickerDialog.setTitle("请选择所属站点");
            pickerDialog.setItems(AppSettings.getInstance().getSites());
            pickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object item) {
                    bsiteEdit.setText(item.toString());
                }
            });
            pickerDialog.show();
        }

        if (v == cancelButton) {
            this.finish();
        }

        if (v == saveButton) {
            DataToUI();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcarrier);
        // The title decides the mode; only the exact text 修改承运商 switches to editing, and any other
        // title stays in add mode.
        this.pageTitle = getIntent().getStringExtra("title");
        setTitle(pageTitle);
        InitUI();

        if(this.pageTitle.equals("修改承运商"))
        {
            this.editingCarrier = (cygs)getIntent().getSerializableExtra("obj");
            this.mode = "1";
            fillForm(editingCarrier);
        }


    }

    /**
     * Fills every field except the two phone numbers first; those are set either directly or after
     * the helper callback returns its values.
     */
    private void fillForm(cygs obj)
    {
        this.bsiteEdit.setText(obj.getBsite());
        this.companyNameEdit.setText(obj.getGsname());
        this.manEdit.setText(obj.getMan());
        this.siteEdit.setText(obj.getSite());
        this.loalAddrEdit.setText(obj.getLoaladdr());
        this.hoursEdit.setText(obj.getHours());
        this.chairmanEdit.setText(obj.getChairman());
        this.dlevelEdit.setText(obj.getDlevel());

        if (AppSettings.isEncrypted == 1)
        {
            // The helper runs on a new thread, and its callbacks show and dismiss the loading
            // dialog around the call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<EncryptionValue> encryptionValues = new ArrayList<EncryptionValue>();
                    encryptionValues.add(new EncryptionValue("remotetel",obj.getRemotetel(), MaskTypes.telephoneNum));
                    encryptionValues.add(new EncryptionValue("mb",obj.getMb(),MaskTypes.telephoneNum));
                    EncryptedValueHelper.encryptValues(encryptionValues, new EncryptedValueHelper.RequestCallback() {
                        @Override
                        public void onSuccess(String content) {
                            AddCarrierActivity.this.loadingHelper.dismissDialog();

                            AddCarrierActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Indexes 0 and 1 follow the order the values were added,
                                    // remotetel then mb; view updates go through runOnUiThread
                                    // because views must be touched on the main thread.
                                    obj.setRemotetel(encryptionValues.get(0).value);
                                    obj.setMb(encryptionValues.get(1).value);

                                    AddCarrierActivity.this.remoteTelEdit.setText(obj.getRemotetel());
                                    AddCarrierActivity.this.mbEdit.setText(obj.getMb());

                                }
                            });


                        }

                        @Override
                        public void onFailure(String error) {
                            AddCarrierActivity.this.loadingHelper.dismissDialog();
                            AddCarrierActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure, the phone fields stay empty, and the dialog's
                                    // only button closes the screen.
                                    UiDialog uiDialog = new UiDialog(AddCarrierActivity.this);
                                    uiDialog.setMessage("数据解密失败,请退出页面重新操作!");
                                    uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(UiDialog dialog, String btnName) {

                                            AddCarrierActivity.this.finish();
                                        }
                                    });
                                    uiDialog.show();
                                }
                            });

                        }

                        @Override
                        public void onStart() {
                            AddCarrierActivity.this.loadingHelper.showDialog();
                        }
                    });
                }
            }).start();
        }
        else
        {
            // Without encryption, the stored phone values are shown unchanged.
            this.remoteTelEdit.setText(obj.getRemotetel());
            this.mbEdit.setText(obj.getMb());
        }




    }
}
