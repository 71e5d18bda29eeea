package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Picks a unit record: the unit held now is posted back, then the picked bill is loaded for
 * modification.
 */
public class UnitRecordClickListener implements AdapterView.OnItemClickListener {
    private final SelfHelpNewActivity activity;
    private final PopupWindow popupWindow;

    public UnitRecordClickListener(SelfHelpNewActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        activity.saveUnitOnExit();
        activity.modifyBill(activity.fetchRecords.get(position).getUnit());
    }
}
