package com.qualaro.t9.base;

/**
 * Click and long-click of a RecyclerView row with its item: the ItemClickListener of
 * CommonRecyclerAdapter.
 */
public interface RecyclerItemListener<T> extends ItemClickListener<T> {
}
