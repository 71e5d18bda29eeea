package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;

import com.qualaro.t9.R;

/**
 * Dialog for picking a date and time, in the app's date dialog style.
 */
public class DateTimeDialog extends Dialog {
    public DateTimeDialog(Context context) {
        super(context, R.style.DateDialog);
    }
}
