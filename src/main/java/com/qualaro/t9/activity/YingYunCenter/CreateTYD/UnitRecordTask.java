package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Loads the current user's unit records and shows them in the record list.
 */
public class UnitRecordTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;

    public UnitRecordTask(SelfHelpNewActivity activity, ServiceRequest2 params) {
        super(params);
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, boolean success) {
        if (!success) {
            activity.showToast(result);
            return;
        }
        try {
            activity.fetchRecords = JSON.parseArray(result, Fetch.class);
            activity.showUnitRecords();
        } catch (Exception e) {
            activity.showToast(result);
        }
    }
}
