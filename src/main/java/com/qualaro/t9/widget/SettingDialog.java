package com.qualaro.t9.widget;

import android.content.Context;

/**
 * Settings panel shown in a UiDialog, with cancel, reset and confirm buttons.
 */
public class SettingDialog extends UiDialog {
    public SettingDialog(Context context) {
        super(context);
    }
}
