package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UiDialog;

/**
 * Restores the default field order (the same default loadFieldConfig uses) and closes the screen
 * so it opens again with it.
 */
public class ResetFieldsListener implements UiDialog.OnButtonClickListener {
    private final SelfHelpNewActivity activity;

    public ResetFieldsListener(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(UiDialog dialog, String text) {
        AppSettings.saveValue(activity, "ZZKDFields", "品名@件数@包装@重量@体积@运费@代收货款@付款方式@回单要求@运输方式@");
        activity.finish();
    }
}
