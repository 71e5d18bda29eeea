package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.DetailedBasicActivity;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 到货记录 (A015): the vehicles that arrived at a site in a date range. A tap on the first cell opens the
 * batch's waybills.
 */
public class TableArrivalGoodsRecordActivity extends RecordTableActivity {

    @Override
    protected String procName() {
        return "QSP_GET_ARRIVED_VEHICLE_APP_V3";
    }

    @Override
    protected void putSearchParams(ServiceRequest2 request) {
        request.putParam("t1", startTime);
        request.putParam("t2", endTime);
        request.putParam("site", endSite);
    }

    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(this, DetailedBasicActivity.class);
        intent.putExtra("GlobalBean", JSON.parseObject(row.toJSONString(), GlobalBean.class));
        intent.putExtra("titleName", "到货记录明细");
        intent.putExtra("proName", "QSP_GET_ARRIVED_FCD_APP_V3");
        intent.putExtra("Tag", tag);
        startActivity(intent);
    }
}
