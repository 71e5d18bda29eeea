package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

/**
 * Reply of USP_DElete_CYGS_APP_V3: tells the details page that the carrier is deleted (type 2).
 */
class DeleteCarrierCallback extends UiThreadReply {
    private final CarrierDetailsActivity activity;

    DeleteCarrierCallback(CarrierDetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        activity.OnRefreshData(2);
    }
}
