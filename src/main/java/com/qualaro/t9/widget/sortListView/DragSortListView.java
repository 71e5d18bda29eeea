package com.qualaro.t9.widget.sortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the order fields whose rows the field settings screen sorts.
 */
public class DragSortListView extends ListView {
    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
