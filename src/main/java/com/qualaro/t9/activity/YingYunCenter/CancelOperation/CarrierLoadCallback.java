/*
 * Parses the carrier reply into cygs rows, replaces the contents of the page's two carrier lists
 * with them, and asks the page to redraw with step 0.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.cygs;

import java.util.List;

/**
 * Reply of QSP_GET_CYGS_APP_V3: fills both carrier lists of the page and shows them (step 0).
 */
class CarrierLoadCallback extends UiThreadReply {
    private final CarrierActivity activity;

    CarrierLoadCallback(CarrierActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        List<cygs> carriers = JSON.parseArray(result, cygs.class);
        // Both lists are cleared before the null check, so a reply that parses to null leaves the
        // page empty instead of showing old rows.
        activity.filteredCarriers.clear();
        activity.allCarriers.clear();
        if (carriers != null) {
            // Both lists get the same rows, so after a load the filtered list starts equal to the
            // full one.
            activity.filteredCarriers.addAll(carriers);
            activity.allCarriers.addAll(carriers);
        }
        // Called even when nothing was parsed, so the emptied list is still redrawn.
        activity.OnRefreshData(0);
    }
}
