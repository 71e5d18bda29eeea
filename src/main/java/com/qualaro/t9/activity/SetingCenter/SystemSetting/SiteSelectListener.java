package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import com.qualaro.t9.widget.SearchSingleDialog;

/**
 * The site picked for a special-site setting goes into the form's site field.
 */
class SiteSelectListener implements SearchSingleDialog.OnSelectListener {
    private final AddSpecialSiteActivity activity;

    SiteSelectListener(AddSpecialSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick(Object item) {
        activity.siteEdit.setText(item == null ? "" : item.toString());
    }
}
