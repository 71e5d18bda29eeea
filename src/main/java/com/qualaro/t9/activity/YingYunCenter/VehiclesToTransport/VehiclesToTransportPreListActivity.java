package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 预配载记录 (A021): the pre-load batches saved on the server, one line a batch. A tap reopens a
 * batch (state 0, its flag and destinations); 新增 starts a new one (state -1). Without
 * permission 2 (查看所有扫描列表) only the user's own batches are listed.
 */
public class VehiclesToTransportPreListActivity extends BatchListActivity {

    @Override
    protected ServiceRequest2 buildRequest() {
        AppSettings settings = AppSettings.getInstance();
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_FCD_YPZ_APP_V3");
        request.putParam("flag", "");
        request.putParam("site", settings.getCurrentUser().getBSite());
        request.putParam("esite", "");
        request.putParam("createby", settings.hasAppPermission(tag, 2) ? "%%" : settings.getCurrentUser().getUsername());
        return request;
    }

    @Override
    protected String batchKey() {
        return "flag";
    }

    @Override
    protected String describe(JSONObject first, int count) {
        return first.getString("esite") + "  " + count + "票  " + first.getString("createby") + "\n批次号：" + first.getString("flag");
    }

    @Override
    protected void openBatch(JSONObject first) {
        Intent intent = new Intent(this, VehiclesToTransportPreActivity.class);
        intent.putExtra("flag", first.getString("flag"));
        intent.putExtra("state", 0);
        // The pre-load screen drops the last character, the separator its save writes.
        intent.putExtra("esite", first.getString("esite") + ",");
        startBatch(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 2, 0, "新增");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            Intent intent = new Intent(this, VehiclesToTransportPreActivity.class);
            intent.putExtra("state", -1);
            startBatch(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
