package com.qualaro.t9.activity.HomeCenter.Receipt;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;
import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;

/**
 * 回单签收 / 寄出 / 返回 / 返厂 / 总账: waybills whose receipt (回单) waits for that step; the step
 * is recorded for the chosen ones. 回单总账 is only looked at.
 */
public class HuidanDataActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_HUIDAN_APP_V3";
    }

    @Override
    protected String confirmText() {
        return xmType;
    }

    @Override
    protected void onConfirm(ArrayList<TableRow> selected) {
        submitRows("USP_SET_HUIDAN_APP_V3", selected, "unit");
    }
}
