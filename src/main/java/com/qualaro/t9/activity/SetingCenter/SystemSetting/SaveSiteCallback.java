package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * Sends the special-site setting as soon as it is made. A reply whose first row has num above 0
 * is a save (request code 1: the form closes); anything else shows the server's text.
 */
class SaveSiteCallback implements ApiClient.StringCallback {
    private final AddSpecialSiteActivity activity;

    SaveSiteCallback(AddSpecialSiteActivity activity, ServiceRequest2 params) {
        this.activity = activity;
        new ApiClient().sendRequest(params.buildJson(), this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.helper.showError(error);
            }
        });
    }

    @Override
    public void onSuccess(final String result, int code) {
        JSONArray rows = null;
        try {
            rows = JSON.parseArray(result);
        } catch (Exception e) {
            // not rows: the text itself is shown
        }
        if (rows == null || rows.isEmpty() || rows.getJSONObject(0).getIntValue("num") <= 0) {
            onFailure(rows == null ? result : "保存失败");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.OnRefreshData(1);
            }
        });
    }
}
