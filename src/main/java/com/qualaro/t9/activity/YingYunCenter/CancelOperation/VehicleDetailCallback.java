/*
 * Parses the vehicle lookup reply into Vehicles rows, stores them in the page's vehicleList and
 * redraws the page with status 0 only if a row came back.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Vehicles;

import java.util.List;

/**
 * Reply of QSP_GET_VEHICLE_vehicleno_APP_V3: keeps the found vehicle and has the page show it
 * (status 0).
 */
class VehicleDetailCallback extends UiThreadReply {
    private final VehicleDetailsActivity activity;

    VehicleDetailCallback(VehicleDetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        List<Vehicles> vehicles = JSON.parseArray(result, Vehicles.class);
        // Cleared first, so a reply with no rows empties the list; the page is then left without a
        // redraw.
        activity.vehicleList.clear();
        if (vehicles != null && vehicles.size() > 0) {
            activity.vehicleList.addAll(vehicles);
            activity.OnRefreshData(0);
        }
    }
}
