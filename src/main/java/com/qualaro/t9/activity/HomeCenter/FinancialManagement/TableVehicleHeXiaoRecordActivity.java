package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 派车费核销 / 大车费核销: dispatched vehicles whose fees wait for write-off. The chosen vehicle
 * opens the truck-fee write-off (FinancialBigCarActivity) with its plate and batch number.
 */
public class TableVehicleHeXiaoRecordActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_VEHICLE_HEXIAO_LIST_APP_V3";
    }

    @Override
    protected void onConfirm(ArrayList<TableRow> selected) {
        JSONObject row = (JSONObject) selected.get(0).Tag;
        HashMap<String, String> vehicleData = new HashMap<>();
        vehicleData.put("vehicleno", row.getString("vehicleno"));
        vehicleData.put("inonevehicleflag", row.getString("inonevehicleflag"));
        Intent intent = new Intent(this, FinancialBigCarActivity.class);
        intent.putExtra("proName", listProc());
        intent.putExtra("vehicleData", vehicleData);
        startActivityForResult(intent, 1);
    }
}
