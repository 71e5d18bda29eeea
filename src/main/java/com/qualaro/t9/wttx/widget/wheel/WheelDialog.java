package com.qualaro.t9.wttx.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Picker dialog at the bottom of the screen, full width. A subclass gives its content in
 * createContentView, which is built once, when the dialog is first shown.
 */
public abstract class WheelDialog<V extends View> extends Dialog {
    protected Activity context;

    public WheelDialog(Activity context) {
        super(context);
        this.context = context;
    }

    protected abstract V createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showPicker() {
        show();
    }
}
