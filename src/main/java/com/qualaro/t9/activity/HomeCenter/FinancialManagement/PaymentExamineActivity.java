package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.PaymentDetailModel;
import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;

/**
 * 请款审批 / 请款反审批: payment requests of the chosen dates; the chosen ones are approved, or
 * their approval is taken back.
 */
public class PaymentExamineActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_QK_APP_V3";
    }

    @Override
    protected String titleParam() {
        return "oper";
    }

    @Override
    protected String confirmText() {
        return xmType.contains("反审批") ? "反审批" : "审批";
    }

    /** A tap shows the whole request (PaymentDetailALLActivity). */
    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(this, PaymentDetailALLActivity.class);
        intent.putExtra("paymentDetailModel", row.toJavaObject(PaymentDetailModel.class));
        startActivity(intent);
    }

    @Override
    protected void onConfirm(ArrayList<TableRow> selected) {
        submitRows("USP_SET_QK_APP_V3", selected, "id");
    }
}
