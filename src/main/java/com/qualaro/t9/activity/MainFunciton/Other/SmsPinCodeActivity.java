/*
 * Login check screen. On opening it makes a random numeric code, sends it to the current user's
 * phone by SMS and through WeixinNotifier, shows a masked number, and starts a 60-second resend
 * countdown. The screen closes only when the typed code equals the generated one, and Back asks
 * whether to quit instead. A java.util.Timer thread takes one off leftTime each second and calls
 * hp.refreshData(0); this activity is registered as the listener, so OnRefreshData updates the
 * resend button.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.label.SmsSender;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.UiDialog;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

//登录安全验证界面
public class SmsPinCodeActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener{

    private TextView labInfo;
    private EditText tbPinNumber;
    private TextView btnSms;
    /**
     * Stays -1 until DataToUI makes a code; each resend replaces it, so only the latest code is
     * accepted.
     */
    private int pinCode = -1;
    private Button btnOK;
    private MessageHelper hp;
    private Timer timer = null;
    /**
     * Volatile because the Timer thread writes it while the click and refresh handlers read it.
     * Starting at 60 also blocks resend until the first countdown ends.
     */
    private volatile int leftTime = 60;

    //开始60秒倒计时
    private void startCountdown(){
        leftTime = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                leftTime -= 1;
                hp.refreshData(0);
            }
        }, 1000, 1000);
    }

    @Override
    public void DataToUI() {
        User user = AppSettings.getInstance().getCurrentUser();
        String mb = user.getUsermb();
        // A user with no mobile number is sent to LoginActivity with a message, and this screen
        // finishes before any code is made.
        if(TextUtils.isEmpty(mb)){
            Intent loginIntent = new Intent(this,LoginActivity.class);
            loginIntent.putExtra("msg", "账号未绑定手机号,请联系管理员设置");
            startActivity(loginIntent);
            finish();
            return;
        }
        Random random = new SecureRandom();
        // nextInt(9999) gives 0 to 9998, so the code ranges from 1000 to 10998.
        pinCode = random.nextInt(9999) + 1000;
        String msgContent = String.format("您本次的验证码为：%s。验证码的有效时间为5分钟，如超出时间请再次获取验证码！如果不是本人操作，请尽快修改密码。", pinCode);
        SmsSender sender = new SmsSender(this);
        sender.sendSms(
                msgContent,
                SmsSender.PartyType.发货人,
                "0",
                "",
                mb,
                "",
                user.getUsername(),
                "登录安全验证");
        WeixinNotifier wn = new WeixinNotifier(this);
        wn.sendToMobile(mb, msgContent, ""+pinCode);
        //隐藏手机号中间部分
        String star = "";
        // Example: 13812345678 becomes 138*****5678. Shorter numbers keep the first three
        // characters and the text from index 5, which needs at least five characters.
        if(mb.length() > 7){
            star = mb.substring(0, 3) + "*****" + mb.substring(7);
        } else {
            star = mb.substring(0, 3) + "**" + mb.substring(5);
        }
        labInfo.setText(String.format("请输入您手机号码%s收到的数字验证码进行验证", star));

        startCountdown();
    }

    public void InitUI() {
        labInfo = (TextView) this.onfindViewById(R.id.labInfo);
        tbPinNumber = (EditText) this.onfindViewById(R.id.tbPinNumber);
        btnSms = (TextView) this.onfindViewById(R.id.btnSms);
        btnOK = (Button) this.onfindViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        btnSms.setOnClickListener(this);
        hp = new MessageHelper(this);
        hp.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int pogress) {
        // At zero the timer is cancelled and cleared and the label resets; otherwise the label
        // shows the seconds left, for example 42s.
        if(leftTime <= 0){
            if(timer != null)
                timer.cancel();
            timer = null;
            btnSms.setText("获取验证码");
        } else {
            btnSms.setText(String.format("%ss", leftTime));
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btnSms){
            if(leftTime > 0)
                return;
            // Resend reruns DataToUI, which makes and sends a new code and restarts the countdown.
            DataToUI();
        }else if (v == btnOK){
            if (TextUtils.isEmpty(tbPinNumber.getText().toString())){
                Toast.makeText(this,"请先输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (! tbPinNumber.getText().toString().equals(""+pinCode)){
                Toast.makeText(this,"输入短信验证码有误，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            // A match just finishes this screen; nothing else is recorded here.
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_pin_code);
        this.setTitle("登录安全验证");
        this.setHomeButton(false);
        InitUI();
        DataToUI();

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so the Timer thread stops calling refreshData after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //监听返回键并提示
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("当前还没完成短信验证码校验，是否退出系统");
            dialog.addPlainButton("否");
            dialog.addBlueButton("是", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String value) {
                    ActivityManager2.getInstance().exitApp(SmsPinCodeActivity.this);
                    Intent i = new Intent(SmsPinCodeActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            dialog.show();
            // Returning true consumes Back, so the screen stays open unless the user picks 是 in
            // the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
