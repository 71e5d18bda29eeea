/*
 * Binds the current user to an account identified by phone number and SMS code. DataToUI fills the
 * site, user id and user name from the ManYunBaoConstValues singleton. It also makes the agreement
 * sentence's bracketed title clickable. "Get code" validates the phone, disables itself for a
 * 60-second countdown and posts "selectSmsVerify". "Bind" posts "BoundUser" with the company type,
 * phone and code. Both successes go through handlerUtils.RefreshData with code 0 or 1, and
 * OnRefreshData handles those codes. On code 1 it opens ManYunBaoXiaDanActivity and closes this
 * screen.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.utile.CommonUtils;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.XMLHelper_ManYunBao;

public class ManYunBaoBindingUserActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.RefreshCallBack {

    private static final String TAG = "ManYunBaoBindingUserActivity";

    private TextView tvSite;
    private TextView tvUserId;
    private TextView tvUserName;
    private AutoCompleteTextView etPhone;
    private EditText etVerificationCode;
    private TextView tvObtainCode;
    private TextView tvBindingUser;
    private TextView tvAuthorizeText;
    private HandlerUtils handlerUtils;
    private RadioButton rb_qiye ;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void DataToUI() {
        //初始化站点UI
        tvSite.setText(ManYunBaoConstValues.getInstance().getLoginsite());
        tvUserId.setText(ManYunBaoConstValues.getInstance().getUserid());
        tvUserName.setText(ManYunBaoConstValues.getInstance().getUsername());
        // The span offsets below depend on this exact text: characters 18 to 25 are the bracketed
        // title, and 26 is the string's length.
        SpannableString spannableString = new SpannableString("点击“绑定用户”即视为您已阅读并同意《用户授权协议》");
        //字体点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonUtils.openSettingWebView(ManYunBaoBindingUserActivity.this,
                        "https://static.ymm56.com/customer-service-mobile/service-home/#/service-home/question-detail?id=3879&categoryId=302&userAgreement=true",
                        "用户授权协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The default link underline is turned off; the blue color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        // Covers the 8 characters 18 through 25; changing the sentence requires changing both
        // offset pairs.
        spannableString.setSpan(clickableSpan, 18, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色设置
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_text_blue));
        spannableString.setSpan(colorSpan, 18, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuthorizeText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvAuthorizeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void InitUI() {
        setTitle("绑定用户");
        handlerUtils = new HandlerUtils(this);
        // Registers this activity so OnRefreshData receives the codes passed to RefreshData.
        handlerUtils.setOnRefreshCallBack(this);
        tvSite = findViewById(R.id.tvSite);
        tvUserId = findViewById(R.id.tvUserId);
        tvUserName = findViewById(R.id.tvUserName);
        etPhone = findViewById(R.id.etPhone);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        tvObtainCode = findViewById(R.id.tvObtainCode);
        tvBindingUser = findViewById(R.id.tvBindingUser);
        tvAuthorizeText = findViewById(R.id.tvAuthorizeText);
        rb_qiye = findViewById(R.id.rb_qiye);
        tvObtainCode.setOnClickListener(this);
        tvBindingUser.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manyunbao_binding_user_new);
        InitUI();
        DataToUI();
    }

    @Override
    public void OnRefreshData(int callBackCode) {
        // Code 0 follows a successful SMS request, and code 1 follows a successful binding.
        if (callBackCode == 0) {
            Toast.makeText(getApplicationContext(), "短信验证码已发送！", Toast.LENGTH_SHORT).show();
        } else if (callBackCode == 1) {
            Toast.makeText(getApplicationContext(), "绑定成功！", Toast.LENGTH_SHORT).show();
            openManYunBaoKaiDanActivity();
            // Finishing after starting the next screen keeps the binding screen out of the back
            // stack.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvObtainCode) {
            String phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getApplicationContext(), "请输入手机号再操作！", Toast.LENGTH_SHORT).show();
                return;
            }

            // CheckMb's result, not the raw input, is what gets sent; an empty result is treated
            // as an invalid number.
            String getCheckPhone = CommonUtils.CheckMb(phone, "");
            if (TextUtils.isEmpty(getCheckPhone)) {
                Toast.makeText(getApplicationContext(), "手机号码不规范,请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }
            obtainVerificationCodeAndShowUI(getCheckPhone);
        } else if (v == tvBindingUser) {
            postBindingUserData();
        }
    }

    private void obtainVerificationCodeAndShowUI(String phone) {
        // The countdown starts before the request is sent and runs whatever the reply is, keeping
        // the button disabled for 60 seconds.
        showCountDownTimeUI();
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("selectSmsVerify");
        xmlHelper_manYunBao.AddParams("telephone", phone);
        new HttpUtils().POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }


            @Override
            public void onSuccess(String strResult, int flag) {
                handlerUtils.CloseProgressDialog();
                try {
                    handlerUtils.RefreshData(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                handlerUtils.CloseProgressDialog();
                // The failure text is parsed as JSON, and its "msg" field is preferred when
                // present.
                JSONObject jsonObject = JSON.parseObject(error);
                if (jsonObject.containsKey("msg")) {
                    handlerUtils.ShowError(jsonObject.getString("msg"));
                } else {
                    handlerUtils.ShowError(error);
                }
            }
        });
    }

    private void postBindingUserData() {
        String phone = etPhone.getText().toString();
        String verificationCode = etVerificationCode.getText().toString();
        // Only emptiness is checked here; the phone is sent as typed, without the CheckMb step
        // used for the SMS request.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号再操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(getApplicationContext(), "请输入验证码再操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("BoundUser");
        // companyType is "1" when rb_qiye is checked, otherwise "2".
        xmlHelper_manYunBao.AddParams("companyType",rb_qiye.isChecked()?"1":"2");
        xmlHelper_manYunBao.AddParams("telephone", phone);
        xmlHelper_manYunBao.AddParams("smsCaptcha", verificationCode);
        new HttpUtils().POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }


            @Override
            public void onSuccess(String strResult, int flag) {
                handlerUtils.CloseProgressDialog();
                try {
                    handlerUtils.RefreshData(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                JSONObject jsonObject = JSON.parseObject(error);
                handlerUtils.CloseProgressDialog();
                if (jsonObject.containsKey("msg")) {
                    handlerUtils.ShowError(jsonObject.getString("msg"));
                } else {
                    handlerUtils.ShowError(error);
                }
            }
        });
    }

    private void openManYunBaoKaiDanActivity() {
        startActivity(new Intent(this, ManYunBaoXiaDanActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating tvObtainCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    private void showCountDownTimeUI() {
        tvObtainCode.setEnabled(false);
        // Runs 60000 ms with ticks every 1000 ms; the label uses integer division, so l=59500
        // shows "还剩59秒".
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tvObtainCode.setText("还剩" + l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The button is re-enabled and relabeled only when the full minute elapses.
                tvObtainCode.setEnabled(true);
                tvObtainCode.setText("获取验证码");
            }
        };
        countDownTimer = timer;
        timer.start();
    }
}
