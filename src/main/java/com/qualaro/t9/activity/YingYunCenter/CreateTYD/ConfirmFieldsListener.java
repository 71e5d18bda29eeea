package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

/**
 * Stores the shown fields in their order, "@"-separated, and closes the screen so it opens again
 * with them.
 */
public class ConfirmFieldsListener implements UiDialog.OnButtonClickListener {
    private final SelfHelpNewActivity activity;
    private final ArrayList<String> selected;

    public ConfirmFieldsListener(SelfHelpNewActivity activity, ArrayList<String> selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String text) {
        String fields = "";
        for (String name : selected) {
            fields += name + "@";
        }
        AppSettings.saveValue(activity, "ZZKDFields", fields);
        activity.finish();
    }
}
