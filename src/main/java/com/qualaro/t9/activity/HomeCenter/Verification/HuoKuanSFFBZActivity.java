package com.qualaro.t9.activity.HomeCenter.Verification;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;

/**
 * 手续费标准: the handling-fee standard of goods payments, a list that is only looked at.
 */
public class HuoKuanSFFBZActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_HK_SXF_STANDARD_APP_V3";
    }

    @Override
    protected boolean canConfirm() {
        return false;
    }
}
