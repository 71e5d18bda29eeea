/*
 * Callback for a WheelView whose current item changes, with old and new indexes.
 */
package com.qualaro.t9.widget;

public interface OnValueChangedListener {
    public void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
