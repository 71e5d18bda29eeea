package com.qualaro.t9.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Site picker popping up under a site input: a DropDownPopup whose typing filter can be switched
 * on (applyFilter) and cleared (resetFilter).
 */
public class SiteSelector<T> extends DropDownPopup<T> {

    public SiteSelector(Context context, View anchorView, int mode) {
        super(context, anchorView, mode);
    }

    public void setOnSelectListener(DropDownPopup.OnItemSelectListener listener) {
        setSelectListener(listener);
    }

    public void applyFilter() {
        bindTextWatcher();
    }

    public void resetFilter() {
        refreshList();
    }

    public void show(EditText anchor) {
        showDropDown(anchor);
    }
}
