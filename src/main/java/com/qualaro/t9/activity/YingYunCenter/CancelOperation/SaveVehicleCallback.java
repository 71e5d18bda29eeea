package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.qualaro.t9.utils.ApiClient;

/**
 * Reply of the vehicle save: the vehicle is stored (step 2).
 */
class SaveVehicleCallback implements ApiClient.StringCallback {
    private final AddVehicleActivity activity;

    SaveVehicleCallback(AddVehicleActivity activity) {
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
