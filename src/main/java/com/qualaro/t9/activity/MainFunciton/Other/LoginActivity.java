package com.qualaro.t9.activity.MainFunciton.Other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.MainFunctionActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.SyncManager;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PasswordValidator;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.x9.X9MainActivity;

import java.util.ArrayList;

/**
 * 登录界面: company ID, user name and password. The login proc's reply carries the user (table),
 * the company's arg (table1), the menu rows (table2), the user's permission groups (table3), all
 * users (table4), SMS templates (table5), SMS phone numbers (table6) and the encrypted-column keys
 * (table7). They are stored the way AppSettings.loadAllSettings reads them back, then the next
 * screen opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOGIN_PROC = "QSP_LOGIN_APP_V3";

    private EditText etCompanyID;
    private EditText etUserName;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvForgetPassword;
    private MessageHelper hp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHomeButton(false);
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        hp = new MessageHelper(this);
        etCompanyID = findViewById(R.id.etCompanyID);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
    }

    /**
     * Fills the form with the last login. A message from the caller is shown and stops the
     * automatic login, so a screen that sent the user back here is not skipped over again.
     */
    @Override
    public void DataToUI() {
        etCompanyID.setText(AppSettings.getSetting(this, "companyid"));
        etUserName.setText(AppSettings.getSetting(this, "username"));
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }
        if (AppSettings.getBoolean(this, "AutoLogin", false)) {
            etPassword.setText(AppSettings.getSetting(this, "password"));
            login();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            login();
        } else if (v == tvForgetPassword) {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    private void login() {
        final String companyId = etCompanyID.getText().toString().trim();
        final String userName = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(companyId)) {
            Toast.makeText(getApplicationContext(), "请输入企业ID！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getApplicationContext(), "请输入用户账号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        AppSettings.companyId = companyId;
        ServiceRequest2 request = new ServiceRequest2(LOGIN_PROC);
        request.setCompanyId(companyId);
        request.putParam("username", userName);
        request.putParam("password", password);

        hp.setMessage("正在登录,请稍候...");
        hp.showDialog();
        new HttpPostTask(request, true) {
            @Override
            public void onResponse(String result, boolean success) {
                hp.dismissDialog();
                if (!success) {
                    hp.showError(result);
                    return;
                }
                try {
                    startSession(JSON.parseObject(result), companyId, userName, password);
                } catch (Exception ex) {
                    hp.showError("登录失败：" + ex.getMessage());
                }
            }
        };
    }

    private void startSession(JSONObject reply, String companyId, String userName, String password) {
        // The rows are stored as the server sent them (some getters of Arg need fields it may lack).
        String userJson = reply.getJSONArray("table").getJSONObject(0).toJSONString();
        JSONArray args = reply.getJSONArray("table1");
        String argJson = args == null || args.isEmpty() ? "{}" : args.getJSONObject(0).toJSONString();
        User user = JSON.parseObject(userJson, User.class);
        Arg arg = JSON.parseObject(argJson, Arg.class);
        ArrayList<UserGroup> groups = new ArrayList<>(JSON.parseArray(textOf(reply, "table3"), UserGroup.class));

        AppSettings.saveValue(this, "companyid", companyId);
        AppSettings.saveValue(this, "username", userName);
        AppSettings.saveValue(this, "password", password);
        AppSettings.saveValue(this, "token", AppSettings.token);
        AppSettings.saveValue(this, "arg", argJson);
        AppSettings.saveValue(this, "alluser", textOf(reply, "table4"));
        AppSettings.saveValue(this, "allSMS", textOf(reply, "table5"));
        AppSettings.saveValue(this, "SMSTemplate", textOf(reply, "table5"));
        AppSettings.saveValue(this, "allSMSTel", textOf(reply, "table6"));
        AppSettings.saveValue(this, "EDColKeys", textOf(reply, "table7"));
        AppSettings.saveValue(this, "AutoLogin", true);

        // The local User row is what AppSettings.loadLoginUser finds by the stored user name.
        AppSettings.getInstance().personDb.execSql("DELETE FROM User WHERE username=?", new Object[]{userName});
        user.Create(AppSettings.getInstance().personDb);
        AppSettings.saveValue(this, "loginuser", userJson);

        // Reads back everything stored above, the edition from arg.version included.
        AppSettings.loadAllSettings(this);
        AppSettings.getInstance().setLoginUser(user);
        AppSettings.getInstance().setUserGroups(groups);
        // The truck-booking (ManYunBao) screens the menus open work as this company and user.
        ManYunBaoConstValues.initMsg(AppSettings.companyId, user.getUserid(), user.getUsername(), user.getBSite(), this);

        MenuManager.getInstance().clearMenus();
        MenuManager.getInstance().registerActivities();
        MenuManager.getInstance().loadMenus(textOf(reply, "table2"));

        new SyncManager().loadAllData(this);
        AppSettings.getInstance().scanFlag = true;

        // A password weaker than the rule PasswordActivity enforces must be reset first.
        if (password.length() < 8 || !PasswordValidator.hasLetterAndDigit(password)) {
            Intent reset = new Intent(this, PasswordActivity.class);
            reset.putExtra("type", 1);
            startActivity(reset);
        } else {
            boolean x9 = "X9".equalsIgnoreCase(arg.getVersion());
            startActivity(new Intent(this, x9 ? X9MainActivity.class : MainFunctionActivity.class));
            // SmsPinCodeActivity opens above the main screen and finishes itself on the right code.
            if (arg.getLoginVerify() == 1) {
                startActivity(new Intent(this, SmsPinCodeActivity.class));
            }
        }
        finish();
    }

    private static String textOf(JSONObject reply, String key) {
        return reply.containsKey(key) ? reply.getString(key) : "[]";
    }
}
