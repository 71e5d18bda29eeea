/*
 * Parses the carrier lookup reply into cygs rows, stores them in the page's carrierList and
 * redraws the page with type 0 when at least one row came back.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.cygs;

import java.util.List;

/**
 * Reply of QSP_GET_CYGS_GSNAME_APP_V3: keeps the found carrier and has the page show it (type 0).
 */
class LoadCarrierCallback extends UiThreadReply {
    private final CarrierDetailsActivity activity;

    LoadCarrierCallback(CarrierDetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        List<cygs> carriers = JSON.parseArray(result, cygs.class);
        // Cleared before the check, so a reply with no rows still empties the list, but the page
        // is not redrawn in that case.
        activity.carrierList.clear();
        if (carriers != null && carriers.size() > 0) {
            activity.carrierList.addAll(carriers);
            activity.OnRefreshData(0);
        }
    }
}
