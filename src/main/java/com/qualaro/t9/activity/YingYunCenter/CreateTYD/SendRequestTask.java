package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Fetches a bill number from the server ("Column1" of the first row). While it runs, requesting
 * keeps the save button from saving; a save that waited for the number is made once it arrives.
 */
public class SendRequestTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;

    public SendRequestTask(SelfHelpNewActivity activity, ServiceRequest2 params) {
        super(params);
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, boolean success) {
        activity.requesting = false;
        if (success) {
            AppLog.debug("返回货号", result);
            try {
                activity.billNoEdit.setText(JSON.parseArray(result).getJSONObject(0).getString("Column1"));
            } catch (Exception e) {
                activity.showToast(result);
                success = false;
            }
        } else {
            activity.showToast(result);
        }
        if (success && (activity.pendingSave || activity.needValidate)) {
            activity.validateAndSave();
        }
        activity.pendingSave = false;
    }
}
