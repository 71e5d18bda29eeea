package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.DropDownPopup;

/**
 * Takes a destination from the list. A middle-site entry (tag 0) also puts its parent site into
 * the middle site. unitLocked keeps the destination watcher from replacing that choice.
 */
public class SiteSelectListener implements DropDownPopup.OnItemSelectListener {
    private final SelfHelpNewActivity activity;

    public SiteSelectListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick(Object obj) {
        activity.loadingData = true;
        activity.unitLocked = true;
        activity.middleSiteEdit.setText("");
        MySearchDialog item = (MySearchDialog) obj;
        if (item.getTag() != 1) {
            for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                if (item.getTitle().equals(site.getSite())) {
                    activity.middleSiteEdit.setText(site.getParentsite());
                    break;
                }
            }
        }
        activity.loadingData = false;
        activity.esiteEdit.setText(item.getTitle());
        activity.unitLocked = false;
    }
}
