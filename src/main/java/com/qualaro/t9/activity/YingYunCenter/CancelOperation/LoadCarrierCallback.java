package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;

import java.util.List;

/**
 * Reply of QSP_GET_CYGS_GSNAME_APP_V3: keeps the found carrier and has the page show it (type 0).
 */
class LoadCarrierCallback implements ApiClient.StringCallback {
    private final CarrierDetailsActivity activity;

    LoadCarrierCallback(CarrierDetailsActivity activity) {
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
        activity.carrierList.clear();
        if (carriers != null && carriers.size() > 0) {
            activity.carrierList.addAll(carriers);
            activity.onRequestDone(0);
        }
    }
}
