/*
 * Runs on the UI thread and writes the first list entry's value, already replaced in place by
 * processValues, into the owner's view when that view is a TextView.
 */
package com.qualaro.t9.utils;

import android.widget.EditText;
import android.widget.TextView;

class ValueFillRunnableTwo implements Runnable {
    final ValueFillCallbackTwo owner;
    ValueFillRunnableTwo(ValueFillCallbackTwo param){
        owner = param;
    }
    @Override
    public void run() {
        if(owner.view instanceof TextView)
            ((TextView)owner.view).setText(owner.list.get(0).value);
        else if(owner.view instanceof EditText)
            ((EditText)owner.view).setText(owner.list.get(0).value);
    }
}
