package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Takes the next unit of the login site's sequence ("Column1" of the first row) and builds the
 * bill number from it.
 */
public class LoadUnitTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;

    public LoadUnitTask(SelfHelpNewActivity activity, ServiceRequest2 params) {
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
            activity.unitEdit.setText(JSON.parseArray(result).getJSONObject(0).getString("Column1"));
            activity.generateBillNo();
        } catch (Exception e) {
            onUnreadable(result);
        }
    }

    /** A reply that holds no unit: its text is shown. */
    protected void onUnreadable(String result) {
        activity.showToast(result);
    }
}
