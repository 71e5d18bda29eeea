package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.DetailedBasicActivity;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 短驳记录 (A020): the short-haul batches sent in a date range. A tap on the first cell opens the
 * batch's waybills.
 */
public class TableShortRecordActivity extends RecordTableActivity {

    @Override
    protected String procName() {
        return "QSP_GET_CONNECT_MAIN_APP_V3";
    }

    @Override
    protected void putSearchParams(ServiceRequest2 request) {
        request.putParam("t1", startTime);
        request.putParam("t2", endTime);
        request.putParam("bsite", startSite);
        request.putParam("esite", endSite);
    }

    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(this, DetailedBasicActivity.class);
        intent.putExtra("GlobalBean", JSON.parseObject(row.toJSONString(), GlobalBean.class));
        intent.putExtra("titleName", "短驳记录明细");
        intent.putExtra("proName", "QSP_GET_DUANBO_DETAIL_APP_V3");
        intent.putExtra("Tag", tag);
        startActivity(intent);
    }
}
