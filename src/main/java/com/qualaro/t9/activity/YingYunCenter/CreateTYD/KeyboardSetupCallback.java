package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SoftKeyboardWatcher;

/**
 * Records the soft keyboard's height once: the first hide stores it under "keyboard".
 */
public class KeyboardSetupCallback implements SoftKeyboardWatcher.OnKeyboardListener {
    private final SelfHelpNewActivity activity;

    public KeyboardSetupCallback(SelfHelpNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int heightDelta) {
    }

    @Override
    public void onKeyboardHidden(int heightDelta) {
        if (AppSettings.getInt(activity, "keyboard", -1) == -1) {
            AppSettings.saveValue(activity, "keyboard", heightDelta);
        }
    }
}
