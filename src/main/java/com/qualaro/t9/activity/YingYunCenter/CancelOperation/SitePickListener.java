package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.qualaro.t9.widget.ListDialog;

/**
 * The site picked in the vehicle form's list dialog becomes the vehicle's site.
 */
class SitePickListener implements ListDialog.OnSelectListener {
    private final AddVehicleActivity activity;

    SitePickListener(AddVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position, Object item) {
        activity.siteEdit.setText(String.valueOf(item));
    }
}
