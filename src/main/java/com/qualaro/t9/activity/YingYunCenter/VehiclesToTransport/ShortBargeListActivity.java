package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 短驳到货 (A037): the short-haul batches sent to this site and not yet received; a tap opens
 * the batch's receipt scan.
 */
public class ShortBargeListActivity extends BatchListActivity {

    @Override
    protected ServiceRequest2 buildRequest() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_CONNECT_MAIN_APP_V3");
        request.putParam("t1", "");
        request.putParam("t2", "");
        request.putParam("bsite", "%%");
        request.putParam("esite", AppSettings.getInstance().getCurrentUser().getBSite());
        return request;
    }

    @Override
    protected String batchKey() {
        return "duanboflag";
    }

    @Override
    protected String describe(JSONObject first, int count) {
        return first.getString("dtvehicleno") + "  " + first.getString("dtchauffer") + "  " + first.getString("dtsenddate")
                + "\n批次号：" + first.getString("duanboflag");
    }

    /** A batch someone has received (dtacceptman) is no longer to receive. */
    @Override
    protected boolean waits(JSONObject row) {
        return TextUtils.isEmpty(row.getString("dtacceptman"));
    }

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, ShortBarInfoDetailActivity.class);
        intent.putExtra("Title", "短驳到货");
        intent.putExtra("duanbo", JSON.parseObject(first.toJSONString(), GlobalBean.class));
        startBatch(intent);
    }
}
