package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

/**
 * 外出收货 (A130): the same order list as 网络订单; the goods are received (taken and labelled)
 * in the order's detail.
 */
public class ReceiveGoodsActivity extends NetworkOrderActivity {
}
