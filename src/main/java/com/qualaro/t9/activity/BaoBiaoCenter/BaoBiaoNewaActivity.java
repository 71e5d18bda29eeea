package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;
import com.qualaro.t9.utils.AppSettings;

import java.util.HashMap;

/**
 * The report of a report menu, named by the menu title ("Title" extra): its rows for the chosen
 * dates and the user's site. The report name goes to QSP_GET_REPORT_APP_V3 as xmtype, and its
 * columns are kept under "QSP_GET_REPORT_APP_V3-<name>". A tap on a row of a report that
 * BaoBiaoNewaDetailsActivity details opens it under the detail's own name (单车毛利详情, 客户对账明细,
 * 代理对账明细) with the row and the query in the "map" extra, whose keys its query reads.
 */
public class BaoBiaoNewaActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_REPORT_APP_V3";
    }

    @Override
    protected String columnProc() {
        return listProc() + "-" + xmType;
    }

    @Override
    protected boolean canConfirm() {
        return false;
    }

    @Override
    protected void onRowClick(JSONObject row) {
        boolean truck = xmType.equals("单车毛利");
        if (!truck && !xmType.equals("客户对账") && !xmType.equals("代理对账")) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (String key : row.keySet()) {
            map.put(key, row.getString(key));
        }
        String begin = beginDateInput.getText().toString();
        String end = endDateInput.getText().toString() + " 23:59:59";
        map.put("Name", truck ? "单车毛利详情" : xmType + "明细");
        map.put("Interface", truck ? "QSP_GET_COUNT_BY_VEHICLE_DETAIL_APP_V3" : "QSP_GET_REPORT_DETAIL_APP_V3");
        map.put("xmtype", xmType);
        map.put("bdate", begin);
        map.put("edate", end);
        map.put("t1", begin);
        map.put("t2", end);
        if (!map.containsKey("bsite")) {
            map.put("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        }
        Intent intent = new Intent(this, BaoBiaoNewaDetailsActivity.class);
        intent.putExtra("map", map);
        startActivity(intent);
    }
}
