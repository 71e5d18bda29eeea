package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

/**
 * Reply of USP_ADD_OUTCYGS_APP_V3 / USP_MODIFY_OUTCYGS_APP_V3: the price line is saved (type 2).
 */
class OnOutCygsSaveResult extends UiThreadReply {
    private final AddOutCygsActivity activity;

    OnOutCygsSaveResult(AddOutCygsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        activity.OnRefreshData(2);
    }
}
