package com.qualaro.t9.activity.BaoBiaoCenter;

/**
 * 运单总表 (A124): all waybills of the chosen dates, the same report screen.
 */
public class WaybillAllActivity extends BaoBiaoNewaActivity {
}
