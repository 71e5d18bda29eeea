package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.qualaro.t9.utils.ApiClient;

/**
 * Reply of USP_DElete_CYGS_APP_V3: tells the details page that the carrier is deleted (type 2).
 */
class DeleteCarrierCallback implements ApiClient.StringCallback {
    private final CarrierDetailsActivity activity;

    DeleteCarrierCallback(CarrierDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String result, int code) {
        activity.onRequestDone(2);
    }
}
