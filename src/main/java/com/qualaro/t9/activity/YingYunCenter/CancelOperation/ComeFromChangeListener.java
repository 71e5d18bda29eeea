package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Keeps the chosen vehicle source (挂靠/合同/临时/自有) as the text of the checked radio button.
 */
class ComeFromChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final AddVehicleActivity activity;

    ComeFromChangeListener(AddVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checked = (RadioButton) group.findViewById(checkedId);
        activity.comeFrom = checked == null ? "" : checked.getText().toString();
    }
}
