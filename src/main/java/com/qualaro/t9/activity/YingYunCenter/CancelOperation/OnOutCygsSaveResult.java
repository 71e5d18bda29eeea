package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.qualaro.t9.utils.ApiClient;

/**
 * Reply of USP_ADD_OUTCYGS_APP_V3 / USP_MODIFY_OUTCYGS_APP_V3: the price line is saved (type 2).
 */
class OnOutCygsSaveResult implements ApiClient.StringCallback {
    private final AddOutCygsActivity activity;

    OnOutCygsSaveResult(AddOutCygsActivity activity) {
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
