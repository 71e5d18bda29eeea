package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.qualaro.t9.utils.ApiClient;

/**
 * Reply of USP_DELETE_VEHICLE_APP_V3: tells the details page that the vehicle is deleted (status 2).
 */
class DeleteVehicleCallback implements ApiClient.StringCallback {
    private final VehicleDetailsActivity activity;

    DeleteVehicleCallback(VehicleDetailsActivity activity) {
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
        activity.onStatusChanged(2);
    }
}
