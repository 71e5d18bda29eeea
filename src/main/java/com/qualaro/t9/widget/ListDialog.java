/*
 * Builds its own ListView as the UiDialog's content and hides the dialog message. setItems copies
 * the given elements into the items list that an ArrayAdapter shows, and a tap reads that same
 * list by position before the dialog closes.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plain list of options; a tapped one goes, with its position, to the OnSelectListener and the
 * dialog closes.
 */
public class ListDialog<T> extends UiDialog {

    public interface OnSelectListener {
        void onSelect(int position, Object item);
    }

    private final ListView listView;
    /**
     * setItems clears and refills this list, so adding to or removing from the caller's list later
     * doesn't change what is shown.
     */
    private final List<Object> items = new ArrayList<Object>();
    private OnSelectListener listener;

    public ListDialog(Context context) {
        super(context);
        setMessageVisible(false);
        listView = new ListView(context);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Indexing items by position works because the adapter is built on this same
                    // list and no header views are added.
                    listener.onSelect(position, items.get(position));
                }
                dismiss();
            }
        });
        setNegativeButton("取消");
    }

    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A new adapter is built on each call; null input leaves an empty list.
        listView.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setItems(Object[] array) {
        // Arrays.asList wraps the array, and the list overload then copies its elements into
        // items.
        setItems(array == null ? null : Arrays.asList(array));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setOnItemPickListener(OnSelectListener listener) {
        setOnSelectListener(listener);
    }
}
