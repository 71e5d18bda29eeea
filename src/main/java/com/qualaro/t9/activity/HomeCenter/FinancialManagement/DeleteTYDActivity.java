package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * One step on one waybill, named by the menu title ("Title" extra): 删除运单, 改单申请, 财务改单,
 * 运单作废恢复, 退货处理, 取消退货. The waybill number and the reason are required; the step goes
 * to the server as "oper" with the user's site and name; the reason goes as "delreson", as the
 * waybill lists send it when they delete.
 */
public class DeleteTYDActivity extends BaseActivity {

    protected String xmType = "";
    protected EditText unitInput, valueInput, remarkInput;
    private MessageHelper messageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_tyd);
        xmType = getIntent().getStringExtra("Title");
        if (xmType == null) {
            xmType = "";
        }
        setTitle(xmType);
        messageHelper = new MessageHelper(this);
        unitInput = (EditText) findViewById(R.id.et_unit);
        valueInput = (EditText) findViewById(R.id.et_value);
        remarkInput = (EditText) findViewById(R.id.et_remark);
        valueInput.setVisibility(valueHint() == null ? View.GONE : View.VISIBLE);
        valueInput.setHint(valueHint());
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** The server procedure of the step: deleting has its own, the other steps are recorded. */
    protected String operateProc() {
        return xmType.equals("删除运单") ? "USP_DELETE_TYD_APP_V3" : "USP_SET_TYD_APP_V3";
    }

    /** Hint of the amount field, or null when the step needs none. */
    protected String valueHint() {
        return null;
    }

    private void submit() {
        String unit = unitInput.getText().toString().trim();
        if (TextUtils.isEmpty(unit)) {
            Toast.makeText(this, "请输入运单号", Toast.LENGTH_LONG).show();
            return;
        }
        if (valueHint() != null && TextUtils.isEmpty(valueInput.getText().toString().trim())) {
            Toast.makeText(this, "请输入" + valueHint(), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(remarkInput.getText().toString().trim())) {
            Toast.makeText(this, "请输入原因", Toast.LENGTH_LONG).show();
            return;
        }
        ServiceRequest2 request = new ServiceRequest2(operateProc());
        request.putParam("oper", xmType);
        request.putParam("unit", unit);
        request.putParam("value", valueInput.getText().toString().trim());
        request.putParam("delreson", remarkInput.getText().toString().trim());
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        new ApiClient().postRequest(request, new ApiClient.DialogCallback(messageHelper) {
            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                // The step is done when the reply's num is above 0; else the failure is shown.
                final boolean done = JSON.parseArray(result).getJSONObject(0).getIntValue("num") > 0;
                // Replies arrive off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DeleteTYDActivity.this, xmType + (done ? "成功" : "失败"), Toast.LENGTH_LONG).show();
                        if (!done) return;
                        unitInput.setText("");
                        valueInput.setText("");
                        remarkInput.setText("");
                    }
                });
            }
        });
    }

    @Override
    public void DataToUI() {
    }
}
