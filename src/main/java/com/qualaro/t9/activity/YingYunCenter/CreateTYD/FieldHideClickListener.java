/*
 * Moves a tapped entry from one field list to the other and notifies both adapters so the two
 * grids redraw together.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** A tap on a hidden field shows it again: it moves from the hidden list to the shown one. */
public class FieldHideClickListener implements AdapterView.OnItemClickListener {
    /**
     * Destination list; FieldShowClickListener passes the lists swapped, so here it receives the
     * hidden list.
     */
    private final ArrayList<String> selected;
    /**
     * Source list indexed by the tapped position, so it must back the adapter of the clicked view.
     */
    private final ArrayList<String> unselected;
    private final ArrayAdapter<String> shownAdapter;
    private final ArrayAdapter<String> hiddenAdapter;

    public FieldHideClickListener(SelfHelpNewActivity activity, ArrayList<String> selected, ArrayList<String> unselected,
                                  ArrayAdapter<String> shownAdapter, ArrayAdapter<String> hiddenAdapter) {
        this.selected = selected;
        this.unselected = unselected;
        this.shownAdapter = shownAdapter;
        this.hiddenAdapter = hiddenAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is removed and added at the end: with hidden [A, B, C] and shown [X],
        // tapping position 1 gives hidden [A, C] and shown [X, B].
        selected.add(unselected.remove(position));
        // Both adapters are notified because both lists changed.
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }
}
