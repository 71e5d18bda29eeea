/*
 * Dialog that binds the current user to the ManYunBao service using a phone number and an SMS
 * code. Tapping the code button checks the number with CommonUtils.CheckMb, starts a 60-second
 * countdown and posts "selectSmsVerify". Tapping the bind button posts "BoundUser" with the stored
 * ids, the user name, the phone and the code. Both requests report through the shared
 * HandlerUtils: on success, RefreshData(0) or RefreshData(1) comes back to OnRefreshData here,
 * which shows a toast and, for tag 1, notifies the OnBindingCallBack. On failure, the "msg" field
 * of the JSON error is shown when it is present.
 */
package com.example.zckp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.utile.CommonUtils;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.utile.XMLHelper_ManYunBao;

public class ManYunBaoBindingDialog extends Dialog implements View.OnClickListener, HandlerUtils.RefreshCallBack {
   private static final String TAG = "ManYunBaoBindingDialog";
    private Context mContext;
    private ImageView ivClose;
    private TextView tvSite,tvUserId;
    private EditText etPhone,etVerificationCode;
    private TextView tvObtainCode,tvBindingUser;
    private TextView tvAuthorizeText;
    /**
     * Created in the constructor with this dialog as its refresh callback, so both network
     * callbacks route progress, errors and results through it.
     */
    private HandlerUtils handlerUtils;
    /**
     * Optional; while it is null, a successful binding only shows the toast.
     */
    private OnBindingCallBack onBindingCallBack;

    public ManYunBaoBindingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_manyunbao_binding_dialog);
        // Outside taps cannot close the dialog partway through entry; ivClose dismisses it through
        // onClick.
        setCanceledOnTouchOutside(false);
        handlerUtils = new HandlerUtils(context);
        // Must be registered before any request is sent, because results reach OnRefreshData only
        // through this callback.
        handlerUtils.setOnRefreshCallBack(this);
        mContext = context;
        initView();
    }
    private void initView() {
        ivClose = findViewById(R.id.ivClose);
        tvSite = findViewById(R.id.tvSite);
        tvUserId = findViewById(R.id.tvUserId);
        etPhone = findViewById(R.id.etPhone);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        tvObtainCode = findViewById(R.id.tvObtainCode);
        tvBindingUser = findViewById(R.id.tvBindingUser);
        tvAuthorizeText = findViewById(R.id.tvAuthorizeText);

        // Site and user id are read once from the ManYunBaoConstValues singleton, so later changes
        // to them are not shown.
        tvSite.setText(ManYunBaoConstValues.getInstance().getLoginsite());
        tvUserId.setText(ManYunBaoConstValues.getInstance().getUserid());

        ivClose.setOnClickListener(this);
        tvObtainCode.setOnClickListener(this);
        tvBindingUser.setOnClickListener(this);
        String authorizeText = "点击“绑定用户”即视为您已阅读并同意《用户授权协议》";
        // Both spans use hard-coded offsets 18 to 26: 18 characters come before 《 and the string
        // is 26 long, so the spans cover the bracketed title through the end. Editing this text
        // needs new offsets.
        SpannableString ss = new SpannableString(authorizeText);
        //《用户授权协议》可点击,打开协议页面
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                // Opens the agreement page in an in-app web view, with the agreement name as its
                // title.
                CommonUtils.openSettingWebView(mContext,"https://static.ymm56.com/customer-service-mobile/service-home/#/service-home/question-detail?id=3879&categoryId=302&userAgreement=true", "用户授权协议");
            }

            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //下划线为false表示去掉下滑线,默认为true
                ds.setUnderlineText(false);
            }
        }, 18, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 协议文字显示为蓝色
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.global_text_blue)),
                18, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuthorizeText.setText(ss);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tvAuthorizeText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void obtainVerificationCodeAndShowUI(String phone){
        // The countdown starts before the request is sent, so the button stays disabled for the
        // full 60 seconds even if the request fails.
        showCountDownTimeUI();
        XMLHelper_ManYunBao param = new XMLHelper_ManYunBao("selectSmsVerify");
        param.AddParams("telephone",phone);
        HttpUtils http = new HttpUtils();
        http.POST_ManYunBao(param, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(String resultString, int Tag) {
                handlerUtils.CloseProgressDialog();
                try {
                    // Tag 0 means the SMS was sent; HandlerUtils passes it back to OnRefreshData,
                    // which shows the "sent" toast.
                    handlerUtils.RefreshData(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // The error string is treated as a JSON object; its "msg" value is shown when
                // present, otherwise the raw string is shown.
                JSONObject object = JSON.parseObject(error);
                handlerUtils.CloseProgressDialog();
                if (object.containsKey("msg")){
                    handlerUtils.ShowError(object.getString("msg"));
                }else {
                    handlerUtils.ShowError(error);
                }
            }
        });
    }

    /**
     * Checks only that both fields are non-empty; unlike the code-request path, the phone is not
     * run through CheckMb here.
     */
    private void postBindingUserData(){
        String phone = etPhone.getText().toString();
        String code = etVerificationCode.getText().toString();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,"请输入手机号再操作！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)){
            Toast.makeText(mContext,"请输入验证码再操作！",Toast.LENGTH_SHORT).show();
            return;
        }

        XMLHelper_ManYunBao param = new XMLHelper_ManYunBao("BoundUser");
        param.AddParams("TMSCode",ManYunBaoConstValues.getInstance().CustomID);
        param.AddParams("CreateUserid",ManYunBaoConstValues.getInstance().getUserid());
        param.AddParams("CreateUserName",ManYunBaoConstValues.getInstance().getUsername());
        param.AddParams("telephone",phone);
        param.AddParams("smsCaptcha",code);
        HttpUtils http = new HttpUtils();
        http.POST_ManYunBao(param, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(String resultString, int Tag) {
                handlerUtils.CloseProgressDialog();
                try {
                    // Tag 1 leads OnRefreshData to show the success toast and fire onBandSuccess.
                    handlerUtils.RefreshData(1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                JSONObject object = JSON.parseObject(error);
                handlerUtils.CloseProgressDialog();
                if (object.containsKey("msg")){
                    handlerUtils.ShowError(object.getString("msg"));
                }else {
                    handlerUtils.ShowError(error);
                }
            }
        });
    }

    private void showCountDownTimeUI(){
        // Ticks once per second and shows the whole seconds left; for example, 59998 ms left shows
        // "还剩59秒".
        CountDownTimer timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvObtainCode.setText("还剩" + millisUntilFinished/1000 + "秒");
            }

            @Override
            public void onFinish() {
                tvObtainCode.setText("获取验证码");
                tvObtainCode.setEnabled(true);
            }
        };
        // Disabling the button stops repeated taps from starting extra timers and SMS requests
        // during the countdown.
        tvObtainCode.setEnabled(false);
        timer.start();
    }

    @Override
    public void OnRefreshData(int Tag) {
        if (Tag==0){
            Toast.makeText(mContext,"短信验证码已发送！",Toast.LENGTH_SHORT).show();
        }else if (Tag==1){
            Toast.makeText(mContext,"绑定成功！",Toast.LENGTH_SHORT).show();
            if (onBindingCallBack!=null){
                onBindingCallBack.onBandSuccess();
            }
        }
    }

    public interface OnBindingCallBack{
        void onBandSuccess();
    }

    public OnBindingCallBack getOnBindingCallBack() {
        return onBindingCallBack;
    }

    public void setOnBindingCallBack(OnBindingCallBack onBindingCallBack) {
        this.onBindingCallBack = onBindingCallBack;
    }

    @Override
    public void onClick(View v) {
        if (v==ivClose){
            dismiss();
        }else if (v==tvObtainCode){
            String unParsePhone = etPhone.getText().toString();
            if (TextUtils.isEmpty(unParsePhone)){
                Toast.makeText(mContext,"请输入手机号再操作！",Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty result from CheckMb is treated as a rejected number; the returned value,
            // not the raw input, is what gets sent.
            String phone = CommonUtils.CheckMb(unParsePhone, "");
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(mContext,"手机号码不规范,请输入正确的手机号码！",Toast.LENGTH_SHORT).show();
                return;
            }
            obtainVerificationCodeAndShowUI(phone);
        }else if (v==tvBindingUser){
            postBindingUserData();
        }
    }
}
