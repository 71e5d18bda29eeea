package com.qualaro.t9.widget;

import android.content.Context;

/**
 * Message or content with a negative and a positive button: the app's UiDialog.
 */
public class ConfirmDialog extends UiDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }
}
