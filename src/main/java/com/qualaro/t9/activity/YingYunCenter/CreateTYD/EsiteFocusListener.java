/*
 * Opens the activity's site dialog each time the destination field gains focus.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;

/** Opens the destination list when the destination gets focus. */
public class EsiteFocusListener implements View.OnFocusChangeListener {
    private final SelfHelpNewActivity activity;

    public EsiteFocusListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the dialog opens only on entry to the field.
        if (hasFocus) {
            activity.showSiteDialog();
        }
    }
}
