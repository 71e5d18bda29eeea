/*
 * Lets the user enter a vehicle plate, driver name and driver phone, preview the SMS the server
 * would send, and send it once the rules box is ticked. The vehicle picker dialog can fill all
 * three fields at once. previewSms and sendSms both check the fields with validateInput, build a
 * signed payload with buildParams, and post it as a form field named content through the shared
 * OkHttp client. The server's msg is shown in either case, and a send whose result is 0 also
 * clears the fields and sets the activity result to OK.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 授权码界面
 */
public class AuthorizationCodeActivity extends BaseActivity {
    private EditText vehicleNoInput, driverNameInput, driverPhoneInput;
    private TextView chooseVehicleView, previewView, rulesView;
    private CheckBox agreeCheckBox;
    private Button sendButton;
    private MessageHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InitUI runs before DataToUI, whose body is empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_code);
        InitUI();
        DataToUI();
    }

    @Override
    public void DataToUI() {

    }

    public void InitUI() {
        vehicleNoInput = this.findViewById(R.id.tbVehicleno);
        driverNameInput = this.findViewById(R.id.tbChauffer);
        driverPhoneInput = this.findViewById(R.id.tbchauffermb);
        previewView = this.findViewById(R.id.labPreSms);
        rulesView = this.findViewById(R.id.lab_relus);
        agreeCheckBox = this.findViewById(R.id.chb_read);
        sendButton = this.findViewById(R.id.btnSend);
        chooseVehicleView = this.findViewById(R.id.btnChoice);
        uiHelper = new MessageHelper(this);

        // Opens the rules page through AppHelper's settings web view.
        rulesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开规则界面
                AppHelper.openSettingWeb(AuthorizationCodeActivity.this, AppSettings.outsideUrl("https://position.example:65150/Rules.html"), "");
            }
        });

        //预览短信
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewSms();
            }
        });

        //发送短信
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        //手动点车查询
        chooseVehicleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleSearchDialog vd = new VehicleSearchDialog(AuthorizationCodeActivity.this);
                // Narrows the vehicle search by a type label before the dialog is shown.
                vd.filterByVehicleType("全部");
                //选择完卡车后,同时设置卡车车牌,司机,电话
                vd.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                    @Override
                    public void OnClick(Object state) {
                        // The dialog reports either a plain String, which sets only the plate, or
                        // a Vehicles object, which also fills the driver name and phone.
                        if (state instanceof String)
                            vehicleNoInput.setText(state.toString());
                        else {
                            Vehicles vehicles = (Vehicles) state;
                            vehicleNoInput.setText(vehicles.getVehicleno());
                            driverNameInput.setText(vehicles.getMAINCHAUFFER());
                            driverPhoneInput.setText(vehicles.getSjmb());
                        }
                    }
                });
                vd.show();
            }
        });
    }

    //预览短信
    private void previewSms() {
        // Nothing is requested unless all three fields are filled.
        if (!validateInput())
            return;

        OkHttpClient client = AppSettings.getInstance().getHttpClient();
        // The preview payload leaves out CreateBy.
        JSONObject content = buildParams("GetSmsPreview", false);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("content", JSON.toJSONString(content));
        Request request = new Request.Builder()
                .url(AppSettings.outsideUrl("https://position.example:65150/SelfAPI.ashx"))
                .addHeader("Connection", "close")
                .post(formBuilder.build())
                .build();
        Call call = client.newCall(request);
        // The progress dialog opens before the call is queued, and every callback path closes it.
        uiHelper.showDialog();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uiHelper.dismissDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-successful HTTP status shows no message; the response is only closed.
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = JSON.parseObject(response.body().string());
                        // The preview shows the server's msg whatever its result value is.
                        json.getIntValue("result");
                        String msg = json.getString("msg");
                        uiHelper.showError(msg);
                    } catch (Exception e) {
                        uiHelper.showError(e.getMessage());
                    }
                }
                response.close();
                uiHelper.dismissDialog();
            }
        });
    }

    /**
     * Checks driver name, then plate, then phone, and toasts the first empty one; it checks only
     * for emptiness, not format.
     */
    private boolean validateInput(){
        if (TextUtils.isEmpty(driverNameInput.getText())) {
            uiHelper.showToast("请先输入司机姓名");
            return false;
        }

        if (TextUtils.isEmpty(vehicleNoInput.getText())) {
            uiHelper.showToast("请先输入车牌号");
            return false;
        }
        if (TextUtils.isEmpty(driverPhoneInput.getText())) {
            uiHelper.showToast("请先输入司机手机");
            return false;
        }
        return true;
    }

    private void sendSms() {
        if (!validateInput())
            return;
        // Sending, unlike previewing, also needs the agreement box ticked.
        if (!agreeCheckBox.isChecked()) {
            uiHelper.showToast("请先勾选阅读并同意《车辆位置查询规则》");
            return;
        }

        OkHttpClient client = AppSettings.getInstance().getHttpClient();
        JSONObject content = buildParams("GetSendSms", true);

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("content", JSON.toJSONString(content));
        Request request = new Request.Builder()
                .url(AppSettings.outsideUrl("https://position.example:65150/SelfAPI.ashx"))
                .addHeader("Connection", "close")
                .post(formBuilder.build())
                .build();
        Call call = client.newCall(request);
        uiHelper.showDialog();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uiHelper.dismissDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept as a string before
                        // parsing.
                        String temp = response.body().string();
                        String s = "msg=" + temp;
                        JSONObject json = JSON.parseObject(temp);
                        int result = json.getIntValue("result");
                        String msg = json.getString("msg");
                        // Result 0 clears the inputs on the UI thread, because OkHttp's enqueue
                        // callbacks run on a background thread.
                        if (result == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vehicleNoInput.setText("");
                                    driverNameInput.setText("");
                                    driverPhoneInput.setText("");
                                    setResult(RESULT_OK);
                                }
                            });
                        }
                        // The server's msg is shown for both success and failure results.
                        uiHelper.showError(msg);
                    } catch (Exception e) {
                        uiHelper.showError(e.getMessage());
                    }
                }
                // The response is closed whether or not the status was successful.
                response.close();
                uiHelper.dismissDialog();
            }
        });
    }

    //构建发往服务器的参数
    private JSONObject buildParams(String action, boolean includeCreatorFlag) {
        // Wraps the single parameter object in an array and passes it to
        // AppHelper.buildSignedParams together with the action name.
        JSONObject jsonObject = new JSONObject();
        // gsname comes from the loaded argConfig in AppSettings.
        jsonObject.put("gsname", AppSettings.getInstance().argConfig.getGsname());
        jsonObject.put("DriverName", driverNameInput.getText().toString());
        jsonObject.put("DriverTel", driverPhoneInput.getText().toString());
        jsonObject.put("VehicleNo", vehicleNoInput.getText().toString());
        // Only the send action records the current user's name as CreateBy.
        if (includeCreatorFlag)
            jsonObject.put("CreateBy", AppSettings.getInstance().getCurrentUser().getUsername());
        JSONArray array = new JSONArray();
        array.add(jsonObject);
        return AppHelper.buildSignedParams(array, action);
    }
}
