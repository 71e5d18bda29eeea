package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** A tap on a shown field hides it: it moves from the shown list to the hidden one. */
public class FieldShowClickListener extends FieldHideClickListener {

    public FieldShowClickListener(SelfHelpNewActivity activity, ArrayList<String> unselected, ArrayList<String> selected,
                                  ArrayAdapter<String> shownAdapter, ArrayAdapter<String> hiddenAdapter) {
        // the hide listener moves a tapped item from its third argument's list to its second's
        super(activity, unselected, selected, shownAdapter, hiddenAdapter);
    }
}
