/*
 * Lets one listener class serve both details pages: the constructor used decides which page field
 * is set, and the click calls that page's delete method.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import com.qualaro.t9.widget.UiDialog;

/**
 * "确定" of the delete confirmation on the carrier or vehicle details page: sends the delete.
 */
class DeleteConfirmListener implements UiDialog.OnButtonClickListener {
    /**
     * Only one of these two fields is set, by whichever constructor ran; the other stays null.
     */
    private CarrierDetailsActivity carrierDetails;
    private VehicleDetailsActivity vehicleDetails;

    DeleteConfirmListener(CarrierDetailsActivity carrierDetails) {
        this.carrierDetails = carrierDetails;
    }

    DeleteConfirmListener(VehicleDetailsActivity vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String text) {
        // The carrier page is checked first; when it is null, the vehicle constructor was used, so
        // vehicleDetails is the set field.
        if (carrierDetails != null) {
            carrierDetails.deleteCarrier();
        } else {
            vehicleDetails.deleteVehicle();
        }
    }
}
