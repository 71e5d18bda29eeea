package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Posts a new self-service waybill. The reply goes to the screen's save handling; a failed request
 * goes to its error handling.
 */
public class SaveBillTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;

    public SaveBillTask(SelfHelpNewActivity activity, ServiceRequest2 params) {
        super(params);
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, boolean success) {
        if (success) {
            activity.needValidate = false;
            activity.onSaveResponse(result);
        } else {
            activity.handleSaveError(result);
        }
    }
}
