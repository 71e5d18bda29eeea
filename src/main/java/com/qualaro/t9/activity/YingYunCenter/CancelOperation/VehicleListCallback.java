package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;

import java.util.List;

/**
 * Reply of QSP_GET_VEHICLE_APP_V3: fills both vehicle lists of the page and shows them (status 0).
 */
class VehicleListCallback implements ApiClient.StringCallback {
    private final VehicleManageActivity activity;

    VehicleListCallback(VehicleManageActivity activity) {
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
        List<Vehicles> list = JSON.parseArray(result, Vehicles.class);
        activity.vehicles.clear();
        activity.allVehicles.clear();
        if (list != null) {
            activity.vehicles.addAll(list);
            activity.allVehicles.addAll(list);
        }
        activity.onStatusChanged(0);
    }
}
