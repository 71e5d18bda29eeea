/*
 * Row tap callbacks that carry the item and its position; the long-click call returns whether it
 * consumed the event.
 */
package com.qualaro.t9.base;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T data, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
}
