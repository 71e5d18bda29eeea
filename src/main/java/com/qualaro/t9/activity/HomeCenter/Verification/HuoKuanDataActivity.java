package com.qualaro.t9.activity.HomeCenter.Verification;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;

/**
 * 货款回收 / 汇款 / 到账 / 发放 / 换票 / 总账: collected goods payments (代收货款) in each step. The
 * chosen rows go through the write-off form, which books each step; 货款总账 is only looked at.
 */
public class HuoKuanDataActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_HUOKUAN_APP_V3";
    }

    @Override
    protected String confirmText() {
        return xmType;
    }
}
