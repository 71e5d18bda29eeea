package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.qualaro.t9.widget.ListDialog;

/**
 * The station picked in the carrier form's list dialog becomes the carrier's station.
 */
class OnStationPicked implements ListDialog.OnSelectListener {
    private final AddCarrierActivity activity;

    OnStationPicked(AddCarrierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position, Object item) {
        activity.etBsite.setText(String.valueOf(item));
    }
}
