package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.qualaro.t9.widget.ListDialog;

/**
 * The type picked in the vehicle form's list dialog becomes the vehicle type.
 */
class VehicleTypePickListener implements ListDialog.OnSelectListener {
    private final AddVehicleActivity activity;

    VehicleTypePickListener(AddVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position, Object item) {
        activity.vehicleTypeEdit.setText(String.valueOf(item));
    }
}
