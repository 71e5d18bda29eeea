package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** A tap on a shown field hides it: it moves from the shown list to the hidden one. */
public class FieldShowClickListener implements AdapterView.OnItemClickListener {
    private final SelfHelpNewActivity activity;
    private final ArrayList<String> unselected;
    private final ArrayList<String> selected;
    private final ArrayAdapter<String> shownAdapter;
    private final ArrayAdapter<String> hiddenAdapter;

    public FieldShowClickListener(SelfHelpNewActivity activity, ArrayList<String> unselected, ArrayList<String> selected,
                                  ArrayAdapter<String> shownAdapter, ArrayAdapter<String> hiddenAdapter) {
        this.activity = activity;
        this.unselected = unselected;
        this.selected = selected;
        this.shownAdapter = shownAdapter;
        this.hiddenAdapter = hiddenAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        unselected.add(selected.remove(position));
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }
}
