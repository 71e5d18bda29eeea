package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

/**
 * 上缴账款 / 到款确认: money handed in by the sites, confirmed through the write-off form, which
 * books both kinds as 内部转款.
 */
public class PaymentOperActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_JK_LIST_APP_V3";
    }

    @Override
    protected String confirmText() {
        return "确认";
    }
}
