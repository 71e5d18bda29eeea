package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.utils.ApiClient;

import java.util.List;

/**
 * Reply of QSP_GET_OUTCYGS_PRICE_APP_V3: fills the carrier's price lists and shows them (type 0).
 */
class LoadPricesCallback implements ApiClient.StringCallback {
    private final OutCygsActivity activity;

    LoadPricesCallback(OutCygsActivity activity) {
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
        List<OutCygs> prices = JSON.parseArray(result, OutCygs.class);
        activity.allPrices.clear();
        activity.displayList.clear();
        if (prices != null) {
            activity.allPrices.addAll(prices);
            activity.displayList.addAll(prices);
        }
        activity.onRequestDone(0);
    }
}
