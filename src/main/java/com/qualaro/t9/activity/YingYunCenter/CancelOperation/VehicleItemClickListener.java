package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a vehicle of the list opens its details ("obj" = the vehicle).
 */
class VehicleItemClickListener implements AdapterView.OnItemClickListener {
    private final VehicleManageActivity activity;

    VehicleItemClickListener(VehicleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, VehicleDetailsActivity.class);
        intent.putExtra("obj", activity.vehicles.get(position));
        activity.startActivityForResult(intent, 0);
    }
}
