package com.example.zckp.base;

import com.qualaro.t9.base.ItemClickListener;

/**
 * Row click listener of CommonAdapter; the same calls as the app's ItemClickListener.
 */
public interface OnItemClickListener<T> extends ItemClickListener<T> {
}
