package com.qualaro.t9.activity.HomeCenter.Verification;

/**
 * 货款变更: changes the goods payment of one waybill to the amount entered.
 */
public class HuoKuanBianGenActivity extends HuoKuanQuXiaoActivity {

    @Override
    protected String valueHint() {
        return "变更后货款";
    }
}
