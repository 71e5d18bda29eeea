package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Posts the unit held by the form back to the server; on success the stored "NewAutoUnit" is
 * cleared.
 */
public class SaveUnitTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;

    public SaveUnitTask(SelfHelpNewActivity activity, ServiceRequest2 params) {
        super(params);
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, boolean success) {
        if (success) {
            AppSettings.saveValue(activity, "NewAutoUnit", "");
            AppLog.debug("postUnit", "撤销单号成功");
        }
    }
}
