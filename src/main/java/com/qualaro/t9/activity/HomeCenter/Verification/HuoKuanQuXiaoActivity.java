package com.qualaro.t9.activity.HomeCenter.Verification;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.DeleteTYDActivity;

/**
 * 货款取消 / 货款恢复 / 货款挂失 / 取消挂失: one step on the goods payment of one waybill.
 */
public class HuoKuanQuXiaoActivity extends DeleteTYDActivity {

    @Override
    protected String operateProc() {
        return "USP_SET_HUOKUAN_APP_V3";
    }
}
