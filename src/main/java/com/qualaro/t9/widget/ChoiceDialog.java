package com.qualaro.t9.widget;

import android.content.Context;

import java.util.ArrayList;

/**
 * Multiple-choice list of options (a SearchMultipleDialog2); the checked ones go to the item
 * select listener on confirm.
 */
public class ChoiceDialog extends SearchMultipleDialog2 {
    public ChoiceDialog(Context context) {
        super(context);
    }

    public void setItems(ArrayList<?> items) {
        setData(items);
    }

    public void setOnItemSelectListener(OnMultiSelectListener listener) {
        setOnConfirmListener(listener);
    }
}
