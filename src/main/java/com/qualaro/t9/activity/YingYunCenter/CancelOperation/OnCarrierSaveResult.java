package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

/**
 * Reply of USP_ADD_CYGS_APP_V3 / USP_MODIFY_CYGS_APP_V3: the carrier is saved (type 2).
 */
class OnCarrierSaveResult extends UiThreadReply {
    private final AddCarrierActivity activity;

    OnCarrierSaveResult(AddCarrierActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        activity.OnRefreshData(2);
    }
}
