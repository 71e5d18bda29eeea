package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached in unit mode 5 to the start, middle and end sites: each change fetches the unit that
 * follows the sites.
 */
public class SiteWatcher implements TextWatcher {
    private final SelfHelpNewActivity activity;

    public SiteWatcher(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.fetchUnitAuto(false);
    }
}
