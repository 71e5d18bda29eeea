package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.List;

/**
 * Loads a saved waybill by its unit into the self-service form and switches the form to modify
 * mode. The watchers stay quiet while the form is filled, so the total is summed afterwards.
 */
public class ModifyBillTask extends HttpPostTask {
    private final SelfHelpNewActivity activity;

    public ModifyBillTask(SelfHelpNewActivity activity, ServiceRequest2 params) {
        super(params);
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, boolean success) {
        if (!success) {
            activity.showToast(result);
            return;
        }
        try {
            List<KuaiZhao> records = JSON.parseArray(result, KuaiZhao.class);
            if (records == null || records.size() == 0) {
                Toast.makeText(activity, "单号不存在", Toast.LENGTH_LONG).show();
            } else {
                KuaiZhao kz = records.get(0);
                kz.adapterKztoUI();
                activity.loadingData = true;
                activity.fillForm(kz);
                activity.loadingData = false;
                activity.sumAmounts();
                activity.modifyMode = 1;
            }
        } catch (Exception ex) {
            activity.showToast("" + result);
        }
    }
}
