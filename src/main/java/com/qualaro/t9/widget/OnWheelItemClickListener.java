/*
 * Callback for a tap on a WheelView item, giving the item's index.
 */
package com.qualaro.t9.widget;

public interface OnWheelItemClickListener {
    public void onItemClicked(WheelView wv, int itemIndex);
}
