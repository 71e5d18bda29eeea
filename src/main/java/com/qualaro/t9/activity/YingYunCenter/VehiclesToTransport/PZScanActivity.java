package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 装车扫描: the load plans of this site, one line a vehicle batch; a tap opens the plan's loading
 * scan.
 */
public class PZScanActivity extends BatchListActivity {

    @Override
    protected ServiceRequest2 buildRequest() {
        User user = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_Package_Plan_Detail_APP_V3");
        request.putParam("inonevehicleflag", "");
        request.putParam("vehicleno", "");
        request.putParam("site", user.getBSite());
        request.putParam("webid", user.getWebid());
        return request;
    }

    @Override
    protected String batchKey() {
        return "inonevehicleflag";
    }

    @Override
    protected String describe(JSONObject first, int count) {
        return first.getString("vehicleno") + "  " + count + "票\n批次号：" + first.getString("inonevehicleflag");
    }

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, PZGoodDetaiActivity.class);
        intent.putExtra("Title", "装车扫描");
        intent.putExtra("Maoli", JSON.parseObject(first.toJSONString(), MaoLi.class));
        startBatch(intent);
    }
}
