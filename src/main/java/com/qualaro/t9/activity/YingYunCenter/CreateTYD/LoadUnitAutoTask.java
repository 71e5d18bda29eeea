package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Takes the unit that the server builds from the start, middle and end site codes and rebuilds
 * the bill number; a pending save then goes on from generateBillNo.
 */
public class LoadUnitAutoTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;
    private final boolean allowcheck;

    public LoadUnitAutoTask(SelfHelpNewActivity activity, ServiceRequest2 params, boolean allowcheck) {
        super(params);
        this.activity = activity;
        this.allowcheck = allowcheck;
    }

    @Override
    public void onResponse(String result, boolean success) {
        if (!success) {
            activity.showToast(result);
            return;
        }
        try {
            activity.unitEdit.setText(JSON.parseArray(result).getJSONObject(0).getString("Column1"));
            activity.generateBillNo();
        } catch (Exception e) {
            if (allowcheck) {
                activity.showToast(result);
            }
        }
    }
}
