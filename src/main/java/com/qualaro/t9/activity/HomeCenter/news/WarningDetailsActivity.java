package com.qualaro.t9.activity.HomeCenter.news;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;

/**
 * The rows of one warning (超期回单, 发站超期库存, ...), chosen by the "Title" extra; only looked at.
 */
public class WarningDetailsActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_WARNING_DETAIL_APP_V3";
    }

    @Override
    protected boolean canConfirm() {
        return false;
    }
}
