package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 到货确认 (A045): the vehicles on the road to this site, one line a loading batch; a tap opens
 * the batch's arrival scan.
 */
public class ArrivalGoodsActivity extends BatchListActivity {

    @Override
    protected ServiceRequest2 buildRequest() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_INROAD_FCD_APP_V3");
        request.putParam("inonevehicleflag", "");
        request.putParam("esite", AppSettings.getInstance().getCurrentUser().getBSite());
        return request;
    }

    @Override
    protected String batchKey() {
        return "inonevehicleflag";
    }

    @Override
    protected String describe(JSONObject first, int count) {
        return first.getString("vehicleno") + "  " + first.getString("bsite") + "→" + first.getString("esite")
                + "  " + count + "票\n批次号：" + first.getString("inonevehicleflag");
    }

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, ArrivalGoodDetaiActivity.class);
        intent.putExtra("Title", "到货验收");
        intent.putExtra("Maoli", JSON.parseObject(first.toJSONString(), GlobalBean.class));
        startBatch(intent);
    }
}
