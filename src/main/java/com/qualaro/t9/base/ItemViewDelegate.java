/*
 * Contract for one row type in a multi-type list: its layout, whether it handles a given item, and
 * how it binds that item.
 */
package com.qualaro.t9.base;

public interface ItemViewDelegate<T> {

    /**
     * item布局文件的ID
     */
    int getLayoutId();

    /**
     * 是否为该业务逻辑绑定对应的ItemViewDelegate
     */
    boolean isForViewType(T item, int position);

    /**
     * 绑定数据
     */
    void convert(CommonViewHolder holder, T t, int position);
}
