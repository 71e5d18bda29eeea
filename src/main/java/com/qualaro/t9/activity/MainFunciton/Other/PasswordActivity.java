/*
 * Screen for two password flows, chosen by the "type" extra. With 0 the user recovers a forgotten
 * password using user ID, company ID, phone and an SMS code; any other value changes the signed-in
 * user's password from the old one. Getting a code takes two network steps: sendSmsCode asks the
 * server for the message text, then sendSmsContent sends that text and starts a 60-second lock on
 * the get-code button. Both save paths check input locally, post a ServiceRequest2, and report
 * success through MessageHelper.refreshData(1), which calls back into OnRefreshData to show the
 * re-login dialog.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PasswordValidator;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

//找回密码界面
public class PasswordActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener{
    private EditText etCompanyID, etPhone, etUserid, etCode,etPassword,etPasswordAgain, etOldPassword;
    private Button btnok;
    private MessageHelper hp;
    private TextView tvObtainCode;
    /**
     * 0 selects the forgotten-password layout and flow, and any other value selects the
     * old-password change. It is read once in InitUI from the "type" extra.
     */
    private int passwordType = 0;
    /**
     * Held so onDestroy can cancel a running countdown; it stays null until an SMS is first sent
     * successfully.
     */
    private CountDownTimer countDownTimer;
    @Override
    public void DataToUI() {
    }

    //验证码倒计时
    private void showCountDownTimeUI() {
        //发送短信后，修改UI上按钮为不可用
        tvObtainCode.setEnabled(false);

        //2. 模拟倒计时
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            //每隔1000毫秒执行一次
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59,400 ms left shows 59; the button
                // stays disabled through every tick.
                tvObtainCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
            }

            //执行完成执行的
            @Override
            public void onFinish() {
                //重新获取验证码
                tvObtainCode.setEnabled(true);
                // The button is re-enabled only here, so a new code can be asked for only after
                // the full 60 seconds.
                tvObtainCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    //保存功能
    private void resetForgottenPassword() {

        // Reads every field up front; the checks below run in a fixed order and stop at the first
        // failure with a toast, so the user sees one message at a time.
        String CompanyID = etCompanyID.getText().toString();
        String Userid = etUserid.getText().toString();
        String Phone = etPhone.getText().toString();
        String etvPassword = etPassword.getText().toString();
        String etvPasswordAgainsrt = etPasswordAgain.getText().toString();
        String Code = etCode.getText().toString();

        if (TextUtils.isEmpty(Userid)) {
            Toast.makeText(getApplicationContext(), "请输入用户账号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(CompanyID)) {
            Toast.makeText(getApplicationContext(), "请输入企业ID！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(Phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号再操作！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(Code)) {
            Toast.makeText(getApplicationContext(), "请输验证码再操作！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only whether the picked number is empty matters here; the request below carries the raw
        // Phone text.
        String mobile = SmsSender.pickMobileNumber(Phone,"");
        if (TextUtils.isEmpty(mobile)){
            Toast.makeText(getApplicationContext(), "手机号码不规范,请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(etvPassword)){
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(etvPasswordAgainsrt)){
            Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: "abc1234" has 7 characters and stops here, while "abc12345" goes on to the
        // letter-and-digit check.
        if (etvPassword.length() < 8) {
            Toast.makeText(getApplicationContext(), "密码长度不能少于8位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PasswordValidator.hasLetterAndDigit(etvPassword)) {
            Toast.makeText(getApplicationContext(), "密码至少包含字母及数字中的两种", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compared only after the strength checks, so the mismatch message appears only for a
        // password that already meets the rules.
        if (! etvPassword.equals(etvPasswordAgainsrt)){
            Toast.makeText(getApplicationContext(), "密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        // Company ID is set on the request itself, while user, phone, code and new password travel
        // as parameters.
        ServiceRequest2 req = new ServiceRequest2("USP_UPDATE_FORGET_PWD_APP_V3");
        req.setCompanyId(CompanyID);
        req.putParam("usermb", Phone);
        req.putParam("code", Code);
        req.putParam("userid", Userid);
        req.putParam("newPwd", etvPassword);

        sendResetRequest(req);
    }

    public void InitUI() {
        hp = new MessageHelper(this);
        hp.setRefreshListener(this);

        // Defaults to 0 when the extra is missing, so a caller that passes nothing gets the
        // forgotten-password screen.
        passwordType = getIntent().getIntExtra("type", 0);
        if( passwordType == 0 ){
            setTitle("找回密码");
            findViewById(R.id.llFindPassword).setVisibility(View.VISIBLE);
        } else {
            setTitle("重置密码");
            findViewById(R.id.llResetPassword).setVisibility(View.VISIBLE);
        }

        etCompanyID = (EditText) findViewById(R.id.etCompanyID);
        etUserid = (EditText) findViewById(R.id.etUserid);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPasswordAgain = (EditText) findViewById(R.id.etPasswordAgain);
        tvObtainCode = (TextView) findViewById(R.id.tvObtainCode);
        btnok = (Button) findViewById(R.id.btnok);

        // Both clickable views go to onClick, which tells them apart by reference.
        tvObtainCode.setOnClickListener(this);
        btnok.setOnClickListener(this);
    }

    @Override
    public void OnRefreshData(int type) {
        // Only type 1 is handled; the reset and change requests both report success with this
        // value.
        if (type == 1){
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("密码重置成功,请重新登录");
            dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String value) {
                    // Clears the stored AutoLogin flag before opening LoginActivity and finishing
                    // this screen.
                    AppSettings.saveValue(PasswordActivity.this,"AutoLogin", false);// 保存本地-标记用户为退出状态

                    Intent i = new Intent(PasswordActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        //获取验证码
        if (v == tvObtainCode) {
            // Asking for a code needs the same first checks as saving (user ID, company ID, phone,
            // a usable number), but not the code or the passwords.
            String CompanyID = etCompanyID.getText().toString();
            String Userid = etUserid.getText().toString();
            String Phone = etPhone.getText().toString();

            if (TextUtils.isEmpty(Userid)) {
                Toast.makeText(getApplicationContext(), "请输入用户账号！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(CompanyID)) {
                Toast.makeText(getApplicationContext(), "请输入企业ID！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(Phone)) {
                Toast.makeText(getApplicationContext(), "请输入手机号再操作！", Toast.LENGTH_SHORT).show();
                return;
            }
            String mobile = SmsSender.pickMobileNumber(Phone,"");
            if (TextUtils.isEmpty(mobile)){
                Toast.makeText(getApplicationContext(), "手机号码不规范,请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }
            //调用短信接口发送短信
            sendSmsCode(Userid, mobile, CompanyID);

        } else if (btnok == v) {
            // On save, type 0 goes through resetForgottenPassword; other types check old and new
            // passwords inline with the same length, strength and match rules.
            if( passwordType == 0 ){
                resetForgottenPassword();
            } else {
                String etvOldPassword= etOldPassword.getText().toString();
                String etvPassword = etPassword.getText().toString();
                String etvPasswordAgainsrt = etPasswordAgain.getText().toString();

                if (TextUtils.isEmpty(etvOldPassword)) {
                    Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etvPassword)){
                    Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etvPasswordAgainsrt)){
                    Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etvPassword.length() < 8) {
                    Toast.makeText(getApplicationContext(), "密码长度不能少于8位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!PasswordValidator.hasLetterAndDigit(etvPassword)) {
                    Toast.makeText(getApplicationContext(), "密码至少包含字母及数字中的两种", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (! etvPassword.equals(etvPasswordAgainsrt)){
                    Toast.makeText(getApplicationContext(), "密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                ServiceRequest2 req = new ServiceRequest2("USP_UPDATE_MODIFIED_PWD_APP_V3");
                // The user ID comes from the current session in AppSettings, not from a field, so
                // this path needs a signed-in user.
                req.putParam("userid", AppSettings.getInstance().getCurrentUser().getUserid());
                req.putParam("oldPwd", etvOldPassword);
                req.putParam("newPwd", etvPassword);

                // Type 1 makes a successful reply trigger OnRefreshData(1) and its re-login
                // dialog.
                sendChangeRequest(req, 1);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        InitUI();
        DataToUI();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops the timer so onTick and onFinish no longer touch this activity's views after
            // it is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    //请求短信验证码
    private void sendSmsCode(final String userid, final String phone, final String companyId){
        // First step of code delivery: this request returns the message text that sendSmsContent
        // then sends to the phone.
        ServiceRequest2 req = new ServiceRequest2("USP_ADD_SMS_CODE_APP_V3");
        req.setCompanyId(companyId);
        req.putParam("userid", userid);
        req.putParam("phone", phone);

        new ApiClient().postRequestWithCallback(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                hp.showDialog();
                hp.setMessage("正在生成发送验证码...");
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                hp.dismissDialog();
                try {
                    // Expects a JSON array whose first object has num equal to 1 and a smsContent;
                    // an empty array, any other num, or a parse failure shows the raw reply as an
                    // error.
                    JSONArray array = JSON.parseArray(result);
                    if (array.size() > 0) {
                        JSONObject jo = array.getJSONObject(0);
                        if (jo.getInteger("num") == 1) {
                            String sms = jo.getString("smsContent");
                            sendSmsContent(userid, phone, companyId, sms);
                        } else {
                            hp.showError(result);
                        }
                    } else {
                        hp.showError(result);
                    }
                } catch (Exception bug) {
                    bug.printStackTrace();
                    hp.showError(result);
                }
            }

            @Override
            public void onFailure(String strError) {
                hp.dismissDialog();
                hp.showError(strError);
            }
        });
    }

    private void sendChangeRequest(ServiceRequest2 req, final int type){
        new ApiClient().postRequestWithCallback(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                hp.showDialog();
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                hp.dismissDialog();
                try {
                    // Only types 0 and 1 parse the reply; for 2 or higher a successful reply just
                    // closes the progress dialog.
                    if (type < 2){
                        // An empty array throws here and a missing num throws on the unboxing
                        // below; either way the catch shows the raw reply.
                        JSONObject jo = (JSONObject) JSON.parseArray(result).get(0);
                        if (jo.getInteger("num") == 1){
                            hp.refreshData(type);
                        }else {
                            hp.showError(result);
                        }
                    }

                }catch (Exception e){
                    hp.dismissDialog();
                    hp.showError(result);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strError) {
                hp.dismissDialog();
                hp.showError(strError);
            }
        });
    }

    private void sendResetRequest(ServiceRequest2 req){
        new ApiClient().postRequestWithCallback(req, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                hp.showDialog();
                hp.showError("正在保存中...");
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                hp.dismissDialog();
                try {
                    // Same reply shape as the change request; num equal to 1 leads to the re-login
                    // dialog through refreshData(1).
                    JSONObject jo = (JSONObject) JSON.parseArray(result).get(0);
                    if (jo.getInteger("num")  == 1){
                        hp.refreshData(1);
                    }else {
                        hp.showError(result);
                    }
                } catch (Exception bug) {
                    bug.printStackTrace();
                    hp.showError(result);
                }
            }

            @Override
            public void onFailure(String strError) {
                hp.dismissDialog();
                hp.showError(strError);
            }
        });
    }


    private void sendSmsContent(String userid, String phone, String companyId, String sms){
        // Second step: sends the server-built text to the phone, with userid used as user name and
        // shipper and unit set to "0".
        ServiceRequest2 req = new ServiceRequest2("Sms", "Sms");
        req.putParam("content", sms);
        req.putParam("unit", "0");
        req.putParam("userid", userid);
        req.putParam("username", userid);
        req.putParam("mb", phone);
        req.putParam("fshipper", userid);

        new HttpPostTask(req) {
            @Override
            public void onResponse(String content, boolean isSuccess) {
                if(isSuccess){
                    Toast.makeText(PasswordActivity.this.getApplicationContext(), "短信发送成功", Toast.LENGTH_LONG).show();
                    // The countdown starts through runOnUiThread so the CountDownTimer and button
                    // changes run on the main thread, whichever thread delivers this response.
                    PasswordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCountDownTimeUI();
                        }
                    });
                }else {
                    // On failure no countdown starts, so the get-code button stays usable.
                    hp.showError("" + content);
                }
            }
        };
    }
}
