package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

/**
 * 库存 (A019): the stock list of the station, the same screen as the stock modes of
 * SendGoodsRecordNewActivity, chosen by the menu title (发货库存, 到货库存, 预到库存).
 */
public class StationInventoryNewActivity extends SendGoodsRecordNewActivity {
}
