package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.qualaro.t9.utils.ApiClient;

/**
 * Reply of USP_ADD_CYGS_APP_V3 / USP_MODIFY_CYGS_APP_V3: the carrier is saved (type 2).
 */
class OnCarrierSaveResult implements ApiClient.StringCallback {
    private final AddCarrierActivity activity;

    OnCarrierSaveResult(AddCarrierActivity activity) {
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
        activity.onResult(2);
    }
}
