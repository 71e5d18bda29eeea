/*
 * Parses the reply as a JSON array on the calling thread, then clears and refills the screen's
 * list and redraws it on the UI thread. Errors are also shown through the screen's helper on the
 * UI thread.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.SpecialSiteModel;
import com.qualaro.t9.utils.ApiClient;

import java.util.List;

/**
 * Reply of QSP_Get_special_site_manag_APP_V3: the settings replace the screen's list in place and
 * the list is redrawn (request code 1).
 */
class LoadSitesCallback implements ApiClient.StringCallback {
    private final SpecialSiteActivity activity;

    LoadSitesCallback(SpecialSiteActivity activity) {
        this.activity = activity;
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
    public void onSuccess(String result, int code) {
        // Only the parsing runs on the calling thread; the list is changed on the UI thread below.
        final List<SpecialSiteModel> sites = JSON.parseArray(result, SpecialSiteModel.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.siteList.clear();
                // A reply that parses to null leaves the list cleared and empty, and it is still
                // redrawn.
                if (sites != null) {
                    activity.siteList.addAll(sites);
                }
                activity.OnRefreshData(1);
            }
        });
    }
}
