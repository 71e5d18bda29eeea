package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.utils.AppSettings;

/**
 * Rebuilds the bill number when the destination changes. A typed destination that names a middle
 * site fills in that site's parent as the middle site, unless the destination was just picked from
 * the list (unitLocked), except for site 56649 where it is always filled.
 */
public class EsiteWatcher implements TextWatcher {
    private final SelfHelpNewActivity activity;

    public EsiteWatcher(SelfHelpNewActivity activity) {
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
        if (activity.loadingData && activity.modifyMode == 1) {
            return;
        }
        try {
            activity.generateBillNo();
            if (AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()).equals("56649")) {
                activity.unitLocked = false;
            }
            if (activity.unitLocked) {
                return;
            }
            for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                if (editable.toString().equals(site.getSite())) {
                    activity.middleSiteEdit.setText(site.getParentsite());
                    break;
                }
            }
        } catch (Exception e) {
        }
    }
}
