package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import com.qualaro.t9.base.ReceivablesActivity;

/**
 * 批量收款 (A047): collecting the amounts due on several waybills at once, the job of
 * ReceivablesActivity.
 */
public class BatchCollectionActivity extends ReceivablesActivity {
}
