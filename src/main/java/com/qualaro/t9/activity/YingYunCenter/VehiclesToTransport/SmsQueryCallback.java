/*
 * Callback for the SMS unit query started by AgentLotRecordActivity.querySmsUnit. It shows the
 * activity's progress dialog while the query runs. On success it passes the raw response, with the
 * shipper-or-consignee flag, to a SmsResultRunnable on the UI thread. Failures are shown as error
 * messages.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import com.qualaro.t9.utils.ApiClient;

class SmsQueryCallback implements ApiClient.StringCallback {
    final AgentLotRecordActivity activity;
    final boolean sender;

    SmsQueryCallback(AgentLotRecordActivity activity, boolean isSender) {
        this.activity = activity;
        this.sender = isSender;
    }

    public void onStart() {
        this.activity.messageHelper.showDialog();
    }

    public void onSuccess(String result, int status) {
        this.activity.messageHelper.dismissDialog();
        try {
            this.activity.runOnUiThread(new SmsResultRunnable(this, result));
        } catch (Exception ex) {
            this.activity.messageHelper.showError(ex.getMessage());
        }
    }

    public void onFailure(String errorMsg) {
        this.activity.messageHelper.dismissDialog();
        this.activity.messageHelper.showError(errorMsg);
    }
}
