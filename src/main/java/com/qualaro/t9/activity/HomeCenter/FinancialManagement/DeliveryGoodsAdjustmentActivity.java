package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

/**
 * 放货调整: changes the release of a waybill's goods, the same one-waybill step form.
 */
public class DeliveryGoodsAdjustmentActivity extends DeleteTYDActivity {
}
