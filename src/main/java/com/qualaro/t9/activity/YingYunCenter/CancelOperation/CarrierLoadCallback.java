package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;

import java.util.List;

/**
 * Reply of QSP_GET_CYGS_APP_V3: fills both carrier lists of the page and shows them (step 0).
 */
class CarrierLoadCallback implements ApiClient.StringCallback {
    private final CarrierActivity activity;

    CarrierLoadCallback(CarrierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String result, int code) {
        List<cygs> carriers = JSON.parseArray(result, cygs.class);
        activity.filteredCarriers.clear();
        activity.allCarriers.clear();
        if (carriers != null) {
            activity.filteredCarriers.addAll(carriers);
            activity.allCarriers.addAll(carriers);
        }
        activity.onResult(0);
    }
}
