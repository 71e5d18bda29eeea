/*
 * Holds a list of DilatationScheme items that two item delegates render, where both delegates
 * share this adapter and the same list. It keeps a selected index and passes one action listener
 * to both delegates.
 */
package com.qualaro.t9.adapter;

import android.content.Context;

import com.qualaro.t9.base.MultiTypeAdapter;
import com.qualaro.t9.model.DilatationScheme;

import java.util.List;

public class DilatationSchemeAdapter extends MultiTypeAdapter<DilatationScheme> {

    private SchemeNormalItemDelegate itemDelegate;
    private SchemeLastItemDelegate actionDelegate;

    // 选中的位置，-1 表示未选中
    private int selectedPosition = -1;

    public DilatationSchemeAdapter(Context context, List<DilatationScheme> lists) {
        super(context, lists);
        itemDelegate = new SchemeNormalItemDelegate(this,lists);
        actionDelegate =new SchemeLastItemDelegate(this,lists);
        addItemViewDelegate(itemDelegate);
        addItemViewDelegate(actionDelegate);
    }

    /**
     * 设置选中的位置
     * @param pos 选中位置的索引
     */
    public void setSelectedPosition(int pos) {
        // Only stores the index and does not redraw any row itself; -1 is the unselected value.
        selectedPosition = pos;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setActionListener(OnSchemeActionListener listener)
    {
        // Both delegates get the same listener, so a single handler receives actions from either
        // kind of item, and a missing delegate is skipped.
        if (null!=itemDelegate)
            itemDelegate.setListener(listener);

        if (null!=actionDelegate)
            actionDelegate.setListener(listener);
    }

    public interface OnSchemeActionListener{
        void onSchemeAction(String spec,String name,String key);
    }
}
