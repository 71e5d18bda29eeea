package com.qualaro.t9.widget;

import android.content.Context;

/**
 * Single-choice list of options (an OptionPickerDialog) whose choice goes to the item select
 * listener.
 */
public class LayoutHelper<T> extends OptionPickerDialog<T> {
    public LayoutHelper(Context context) {
        super(context);
    }

    public void setOnItemSelectListener(SearchSingleDialog.OnSelectListener listener) {
        setOnSelectListener(listener);
    }
}
