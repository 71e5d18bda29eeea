/*
 * Lets a user report goods found without an owner. The form fields are validated, sent as one
 * stored-procedure request, and any chosen photos are queued for upload. InitUI binds the fields,
 * prefills the departure site and wires two pickers. submitReport checks the required inputs and
 * photos, posts the request, and on a positive server count saves one local PicPath record per
 * photo under the returned id. It then starts UpdateImageService and closes the screen once the
 * success dialog is dismissed.
 */
package com.qualaro.t9.activity.YingYunCenter.TYDException;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.User;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

public class NoOwnerGoodActivity extends ExceptionActivity {

    /**
     * Form inputs bound in InitUI; pullDpt is only shown, since the request reads the operating
     * site from the current user.
     */
    private EditText pullDpt, goodsName, packages, qty, weight, volume, link, place, remark;

    @Override
    public void InitUI() {
        super.InitUI();
        pullDpt = (EditText) findViewById(R.id.tbPullDpt);
        goodsName = (EditText) findViewById(R.id.tbName);
        packages = (EditText) findViewById(R.id.tbPackages);
        qty = (EditText) findViewById(R.id.tbQty);
        weight = (EditText) findViewById(R.id.tbWeight);
        volume = (EditText) findViewById(R.id.tbVolumn);
        link = (EditText) findViewById(R.id.tbLink);
        place = (EditText) findViewById(R.id.tbPlace);
        remark = (EditText) findViewById(R.id.tbRemark);
        // Prefills the departure field with the logged-in user's site.
        pullDpt.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        packages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog checkPdr=new OptionPickerDialog(NoOwnerGoodActivity.this);
                AppSettings.getInstance();
                // Package choices come from the shared argConfig; the picked item's text
                // overwrites the field.
                checkPdr.setItemsArray(AppSettings.argConfig.getArrayPackages());
                checkPdr.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                    @Override
                    public void OnClick(Object item) {
                        packages.setText(item.toString());
                    }
                });
                checkPdr.show();
            }
        });
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog checkPdr=new OptionPickerDialog(NoOwnerGoodActivity.this);
                // The leading empty option lets the user clear the field.
                checkPdr.setItemsArray(new String[]{"","卸车","盘点","装车"});
                checkPdr.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                    @Override
                    public void OnClick(Object item) {
                        link.setText(item.toString());
                    }
                });
                checkPdr.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_owner_good);
        InitUI();
    }

    @Override
    protected boolean submitReport() {
        // Checks run in this order and stop at the first missing value: name, place, description,
        // then photos.
        if (TextUtils.isEmpty(goodsName.getText().toString())) {
            dialogHelper.showError("请输入无头件名称...");
            return false;
        }
        if (TextUtils.isEmpty(place.getText().toString())) {
            dialogHelper.showError("请输入发现地点...");
            return false;
        }
        if (TextUtils.isEmpty(remark.getText().toString())) {
            dialogHelper.showError("请输入详细描述...");
            return false;
        }
        if (photoPaths == null || photoPaths.size() == 0) {
            dialogHelper.showError("至少选择或者拍摄一张照片...");
            return false;
        }

        User user = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 serviceRequest = new ServiceRequest2("USP_SET_ADD_TYD_WTJ_APP_V3");
        // opersite is taken from the user object, so editing pullDpt does not change what is sent.
        serviceRequest.putParam("opersite", user.getBSite());
        serviceRequest.putParam("operman", user.getUsername());
        serviceRequest.putParam("product", goodsName.getText().toString());
        serviceRequest.putParam("package", packages.getText().toString());
        // Blank qty, weight and volume are sent as "0"; other optional fields are sent as typed,
        // possibly empty.
        serviceRequest.putParam("qty", TextUtils.isEmpty(qty.getText().toString()) ? "0" : qty.getText().toString());
        serviceRequest.putParam("weight", TextUtils.isEmpty(weight.getText().toString()) ? "0" : weight.getText().toString());
        serviceRequest.putParam("volumn", TextUtils.isEmpty(volume.getText().toString()) ? "0" : volume.getText().toString());
        serviceRequest.putParam("link", link.getText().toString());
        serviceRequest.putParam("place", place.getText().toString());
        serviceRequest.putParam("remark", remark.getText().toString());
        // The progress dialog is dismissed at the end of onResponse on every path, including parse
        // errors.
        dialogHelper.showDialog();
        new HttpPostTask(serviceRequest) {
            @Override
            public void onResponse(String data, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        // Only the first row of the returned array is read; a num above zero
                        // counts as saved, and its id links the photos to this report.
                        JSONObject jsonObject = JSON.parseArray(data).getJSONObject(0);
                        if (jsonObject.getIntValue("num") > 0) {
                            // Each photo becomes a local PicPath record with type "26", unit "0"
                            // and the report id as remark, so the upload service can find it.
                            for (String path : photoPaths) {
                                PicPath picPath = new PicPath();
                                picPath.setPath(path);
                                picPath.setType("26");
                                picPath.setUnit("0");
                                picPath.setRemark(jsonObject.getString("id"));
                                picPath.Create(AppSettings.getInstance().personDb);
                            }

                            if (photoPaths.size() > 0) {                                   //上传单证
                                Intent intent = new Intent(NoOwnerGoodActivity.this, UpdateImageService.class);
                                // An empty unit is passed because this report has no waybill.
                                intent.putExtra("LQ_INTENT_UPDATE_UNIT", "");
                                AppHelper.startCustomService(NoOwnerGoodActivity.this, intent);
                            }

                            // Closing the success dialog finishes the activity; a failed or
                            // unparsable response leaves the form open for another try.
                            UiDialog h = new UiDialog(NoOwnerGoodActivity.this);
                            h.setMessage("上报成功！");
                            h.addButton("关闭", new UiDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(UiDialog h, String button) {
                                    finish();
                                }
                            });
                            h.show();
                        } else {
                            dialogHelper.showError("保存失败");
                        }
                    } catch (Exception e) {
                        dialogHelper.showError(e.getMessage());
                    }
                } else {
                    dialogHelper.showError(data);
                }
                dialogHelper.dismissDialog();
            }
        };

        // true means validation passed and the request was sent; the server outcome is handled
        // later in onResponse.
        return true;
    }

    @Override
    public void DataToUI() {

    }
}
