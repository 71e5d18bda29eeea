package com.qualaro.t9.activity.HomeCenter.Receipt;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.DeleteTYDActivity;

/**
 * 取消签收 / 取消寄出 / 取消返回 / 取消返厂: takes back one receipt (回单) step of one waybill.
 */
public class QuXiaoQianShouActivity extends DeleteTYDActivity {

    @Override
    protected String operateProc() {
        return "USP_SET_HUIDAN_APP_V3";
    }
}
