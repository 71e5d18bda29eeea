package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

/**
 * 运费异动: freight changes of waybills, written off like the other fees (the write-off form keeps
 * their amounts fixed).
 */
public class YunFeiYiDongActivity extends FinancialTableActivity {
}
