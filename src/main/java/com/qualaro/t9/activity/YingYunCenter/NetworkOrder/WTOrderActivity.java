package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import com.qualaro.t9.wttx.activity.YYWTOrderRecordActivity;

/**
 * 物通来货了 (A129): the orders caught from WuTong, the job of YYWTOrderRecordActivity.
 */
public class WTOrderActivity extends YYWTOrderRecordActivity {
}
