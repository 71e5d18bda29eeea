package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;

/**
 * 修改异地费用: sets the fees paid at the arrival site (loading, forklift, delivery) of the
 * waybills chosen in an arrival record ("Units"), one request a waybill.
 */
public class UpdateAccountActivity extends BaseActivity {

    private ArrayList<String> units;
    private EditText zxEdit, ccEdit, sendEdit;
    private MessageHelper messageHelper;
    private int pending, failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        units = getIntent().getStringArrayListExtra("Units");
        if (units == null) units = new ArrayList<>();
        zxEdit = (EditText) findViewById(R.id.tbAccezx);
        ccEdit = (EditText) findViewById(R.id.tbAccecc);
        sendEdit = (EditText) findViewById(R.id.tbAccsendout);
        messageHelper = new MessageHelper(this);
        ((TextView) findViewById(R.id.labUnits)).setText("运单：" + TextUtils.join(",", units));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataToUI();
            }
        });
    }

    private static String amount(EditText edit) {
        return TextUtils.isEmpty(edit.getText()) ? "0" : edit.getText().toString().trim();
    }

    /** Saves the fees on every waybill. */
    @Override
    public void DataToUI() {
        if (units.isEmpty()) {
            messageHelper.showError("请先选择运单...");
            return;
        }
        pending = units.size();
        failed = 0;
        messageHelper.showDialog();
        for (String unit : units) {
            ServiceRequest2 request = new ServiceRequest2("USP_UPDATE_TYD_APP_V3");
            request.putParam("unit", unit);
            request.putParam("accezx", amount(zxEdit));
            request.putParam("accecc", amount(ccEdit));
            request.putParam("accsendout", amount(sendEdit));
            new ApiClient().postRequest(request, new ApiClient.StringCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(String error) {
                    done(false);
                }

                @Override
                public void onSuccess(String result, int code) {
                    boolean saved;
                    try {
                        saved = JSON.parseArray(result).getJSONObject(0).getIntValue("num") > 0;
                    } catch (Exception e) {
                        saved = false;
                    }
                    done(saved);
                }
            });
        }
    }

    /** Counts the replies (on the network thread); the last one ends the save on the UI thread. */
    private synchronized void done(boolean saved) {
        if (!saved) failed++;
        if (--pending > 0) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishSave();
            }
        });
    }

    private void finishSave() {
        messageHelper.dismissDialog();
        if (failed == 0) {
            messageHelper.showToast("修改成功");
            setResult(RESULT_OK);
            finish();
        } else {
            messageHelper.showError(failed + "票修改失败");
        }
    }
}
