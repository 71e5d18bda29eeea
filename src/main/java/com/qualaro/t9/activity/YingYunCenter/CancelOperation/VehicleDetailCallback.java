package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;

import java.util.List;

/**
 * Reply of QSP_GET_VEHICLE_vehicleno_APP_V3: keeps the found vehicle and has the page show it
 * (status 0).
 */
class VehicleDetailCallback implements ApiClient.StringCallback {
    private final VehicleDetailsActivity activity;

    VehicleDetailCallback(VehicleDetailsActivity activity) {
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
        List<Vehicles> vehicles = JSON.parseArray(result, Vehicles.class);
        activity.vehicleList.clear();
        if (vehicles != null && vehicles.size() > 0) {
            activity.vehicleList.addAll(vehicles);
            activity.onStatusChanged(0);
        }
    }
}
