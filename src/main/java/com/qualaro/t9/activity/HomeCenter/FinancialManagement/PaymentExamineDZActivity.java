package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

/**
 * 请款审批 for the companies whose menus name this screen: the same approval list.
 */
public class PaymentExamineDZActivity extends PaymentExamineActivity {
}
