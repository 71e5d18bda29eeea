/*
 * Adds nothing to AppCompatTextView: the context-only constructor serves creation in code and the
 * attribute constructor serves layout inflation, both passing straight to the parent.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the drop-down rows (layout_spinner_item_new).
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
