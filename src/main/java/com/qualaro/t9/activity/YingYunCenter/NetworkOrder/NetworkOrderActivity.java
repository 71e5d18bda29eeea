package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.BatchListActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 网络订单 (A128): the orders placed online for this site, one line an order; a tap opens the
 * order's pickup rows, where they are taken, printed and turned into a waybill.
 */
public class NetworkOrderActivity extends BatchListActivity {

    @Override
    protected ServiceRequest2 buildRequest() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WEBORDER_APP_V3");
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        return request;
    }

    @Override
    protected String batchKey() {
        return "orderno";
    }

    @Override
    protected String describe(JSONObject first, int count) {
        return first.getString("orderno") + "  " + first.getString("orderdate") + "\n" + first.getString("shipper")
                + "  " + first.getString("bsite") + "→" + first.getString("esite")
                + "  " + first.getString("product") + " " + first.getString("qty") + "件";
    }

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, NetworkOrderDetailActivity.class);
        intent.putExtra("Title", "订单明细");
        intent.putExtra("orderno", first.getString("orderno"));
        startBatch(intent);
    }
}
