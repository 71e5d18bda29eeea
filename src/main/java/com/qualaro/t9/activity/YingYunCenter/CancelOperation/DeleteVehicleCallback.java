package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

/**
 * Reply of USP_DELETE_VEHICLE_APP_V3: tells the details page that the vehicle is deleted (status 2).
 */
class DeleteVehicleCallback extends UiThreadReply {
    private final VehicleDetailsActivity activity;

    DeleteVehicleCallback(VehicleDetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        activity.OnRefreshData(2);
    }
}
