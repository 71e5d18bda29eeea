package com.qualaro.t9.activity.OtherCenter.AutoReport;

import com.qualaro.t9.activity.BaoBiaoCenter.BaoBiaoNewaActivity;

/**
 * 新版表格控件 (settings): a report shown in the table control, the same report screen.
 */
public class AutoReportActivity extends BaoBiaoNewaActivity {
}
