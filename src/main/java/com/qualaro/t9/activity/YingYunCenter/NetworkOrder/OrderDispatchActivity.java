package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.DispatchPlanActivity;
import com.qualaro.t9.model.KuaiZhao;

/**
 * 订单调度 (A131): the network orders; a tap opens the dispatch plan for the order.
 */
public class OrderDispatchActivity extends NetworkOrderActivity {

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, DispatchPlanActivity.class);
        intent.putExtra("Title", "订单调度");
        intent.putExtra("ACTIVITY_TYPE", 777);
        intent.putExtra("KuaiZhao", JSON.parseObject(first.toJSONString(), KuaiZhao.class));
        startBatch(intent);
    }
}
