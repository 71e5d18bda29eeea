package com.qualaro.t9.widget;

import android.content.Context;

/**
 * The single-choice picker under the name most screens use: SearchSingleDialog's grid of options
 * with a search box, handing the chosen option (or the typed text) to the listener.
 */
public class OptionPickerDialog<T> extends SearchSingleDialog<T> {

    public interface OnClickListener extends SearchSingleDialog.OnSelectListener {
    }

    public OptionPickerDialog(Context context) {
        super(context);
    }

    public void setOnOptionClickListener(SearchSingleDialog.OnSelectListener listener) {
        setOnSelectListener(listener);
    }

    public void setOptionClickListener(SearchSingleDialog.OnSelectListener listener) {
        setOnSelectListener(listener);
    }
}
