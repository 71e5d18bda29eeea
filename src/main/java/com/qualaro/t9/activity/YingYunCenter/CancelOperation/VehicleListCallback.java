/*
 * Parses the vehicle list reply into Vehicles rows, copies them into both vehicle lists of the
 * page and asks it to redraw with status 0.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Vehicles;

import java.util.List;

/**
 * Reply of QSP_GET_VEHICLE_APP_V3: fills both vehicle lists of the page and shows them (status 0).
 */
class VehicleListCallback extends UiThreadReply {
    private final VehicleManageActivity activity;

    VehicleListCallback(VehicleManageActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        List<Vehicles> list = JSON.parseArray(result, Vehicles.class);
        // Both lists are emptied before the null check, so a reply that parses to null shows an
        // empty list rather than old vehicles.
        activity.vehicles.clear();
        activity.allVehicles.clear();
        if (list != null) {
            activity.vehicles.addAll(list);
            activity.allVehicles.addAll(list);
        }
        // Called whether or not rows came back, so the empty case is redrawn too.
        activity.OnRefreshData(0);
    }
}
