package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.widget.DropDownPopup;

/** Takes a middle site from the list. */
public class MiddleSiteSelectListener implements DropDownPopup.OnItemSelectListener {
    private final SelfHelpNewActivity activity;

    public MiddleSiteSelectListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick(Object obj) {
        activity.middleSiteEdit.setText(obj.toString());
    }
}
