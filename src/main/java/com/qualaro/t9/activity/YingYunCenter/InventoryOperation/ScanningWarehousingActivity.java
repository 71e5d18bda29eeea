package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

/**
 * 扫描入库 (A038) for every company but 91351: the same scan-in job as
 * ScanningWarehousingActivity_91351, which picks its company-specific procs itself.
 */
public class ScanningWarehousingActivity extends ScanningWarehousingActivity_91351 {
}
