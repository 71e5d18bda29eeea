package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

/**
 * Reply of the vehicle save: the vehicle is stored (step 2).
 */
class SaveVehicleCallback extends UiThreadReply {
    private final AddVehicleActivity activity;

    SaveVehicleCallback(AddVehicleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        activity.OnRefreshData(2);
    }
}
