/*
 * Confirm button handler for removing a scanned package; it keeps the activity and package and, on
 * click, runs a RemoveRunnable on the activity's UI thread to move the package back.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.widget.UiDialog;

class RemoveConfirmListener implements UiDialog.OnButtonClickListener {
    final InventoryScaningDetailActivity activity;
    final Package_load packageLoad;

    RemoveConfirmListener(InventoryScaningDetailActivity activity, Package_load packageLoad) {
        this.activity = activity;
        this.packageLoad = packageLoad;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String text) {
        activity.runOnUiThread(new RemoveRunnable(this));
    }
}
