package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 发车到货 (A048): the delivery batches sent to this site, one line a batch; a tap opens the
 * batch's arrival scan.
 */
public class SendArrivalGoodsActivity extends BatchListActivity {

    @Override
    protected ServiceRequest2 buildRequest() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_SEND_FCD_DETAIL_APP_V3");
        request.putParam("sendinoneflag", "");
        request.putParam("esite", AppSettings.getInstance().getCurrentUser().getBSite());
        return request;
    }

    @Override
    protected String batchKey() {
        return "sendinoneflag";
    }

    @Override
    protected String describe(JSONObject first, int count) {
        return first.getString("sendvehicleno") + "  " + first.getString("bsite") + "→" + first.getString("esite")
                + "  " + count + "票\n批次号：" + first.getString("sendinoneflag");
    }

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, SendArrivalGoodDetaiActivity.class);
        intent.putExtra("Title", "发车到货");
        intent.putExtra("Maoli", JSON.parseObject(first.toJSONString(), GlobalBean.class));
        startBatch(intent);
    }
}
