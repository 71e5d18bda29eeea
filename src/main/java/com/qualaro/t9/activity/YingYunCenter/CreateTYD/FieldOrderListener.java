/*
 * Forwards a drag in the grid of shown fields to the activity's moveItem, which reorders the shown
 * list and its adapter.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.widget.ArrayAdapter;

import com.qualaro.t9.widget.DragGridView;

import java.util.ArrayList;

/** Moves a dragged field to its new place in the shown fields. */
public class FieldOrderListener implements DragGridView.OnChangeListener {
    private final SelfHelpNewActivity activity;
    private final ArrayList<String> selected;
    private final ArrayAdapter<String> adapter;

    public FieldOrderListener(SelfHelpNewActivity activity, ArrayList<String> selected, ArrayAdapter<String> adapter) {
        this.activity = activity;
        this.selected = selected;
        this.adapter = adapter;
    }

    @Override
    public void onChange(int from, int to) {
        // from and to are grid positions reported by DragGridView; if the same list is later
        // handed to ConfirmFieldsListener, this order is the order stored.
        activity.moveItem(selected, adapter, from, to);
    }
}
