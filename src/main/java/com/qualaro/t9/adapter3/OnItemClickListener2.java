package com.qualaro.t9.adapter3;

import android.view.View;

/**
 * Told of a tapped row of an address list: its view, item, position and the list's type.
 */
public interface OnItemClickListener2<T> {
    void onItemClick2(View view, T item, int position, int type);
}
