package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;

/**
 * 请款审批 / 请款反审批: payment requests of the chosen dates; the chosen ones are approved, or
 * their approval is taken back.
 */
public class PaymentExamineActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_QK_EXAMINE_LIST_APP_V3";
    }

    @Override
    protected String confirmText() {
        return xmType.contains("反审批") ? "反审批" : "审批";
    }

    @Override
    protected void onConfirm(ArrayList<TableRow> selected) {
        submitRows("USP_SET_QK_EXAMINE_APP_V3", selected, "id");
    }
}
