/*
 * Parses the price reply into OutCygs rows, replaces both price lists of the page with them and
 * asks the page to redraw with type 0.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.OutCygs;

import java.util.List;

/**
 * Reply of QSP_GET_OUTCYGS_PRICE_APP_V3: fills the carrier's price lists and shows them (type 0).
 */
class LoadPricesCallback extends UiThreadReply {
    private final OutCygsActivity activity;

    LoadPricesCallback(OutCygsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String result) {
        List<OutCygs> prices = JSON.parseArray(result, OutCygs.class);
        // Both lists are cleared before the null check, so a reply that parses to null leaves the
        // page with no price lines.
        activity.allPrices.clear();
        activity.displayList.clear();
        if (prices != null) {
            activity.allPrices.addAll(prices);
            activity.displayList.addAll(prices);
        }
        // Runs even for an empty or null result, so the emptied list is redrawn.
        activity.OnRefreshData(0);
    }
}
