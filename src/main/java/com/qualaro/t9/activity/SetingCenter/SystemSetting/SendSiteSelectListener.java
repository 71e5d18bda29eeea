package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import com.qualaro.t9.widget.SearchMultipleDialog2;

import java.util.ArrayList;

/**
 * The sites ticked as delivery sites go into their field, joined by commas.
 */
class SendSiteSelectListener implements SearchMultipleDialog2.OnMultiSelectListener {
    private final AddSpecialSiteActivity activity;

    SendSiteSelectListener(AddSpecialSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick(ArrayList<Object> selected) {
        activity.sendsiteEdit.setText(EndSiteSelectListener.join(selected));
    }
}
