/*
 * Shows a list of arbitrary items as text rows, rendering each through toString into a view
 * inflated anew on every getView call. Mode 0 colours the first three rows red and mode 1 the
 * first row. Rows can be blanked and marked selected: the row at selectedIndex, the last row when
 * showLastItem is false, and markPosition once when markPending is true and locked is false.
 * addItem, removeSelectedItem and setSelectedIndex change the shared list or index and then ask
 * the list to redraw.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.List;

public class GenericListAdapter<T> extends BaseAdapter {
    private boolean locked;

    private boolean markPending;

    private int markPosition;

    private TextView itemTextView;

    /**
     * When false, getView blanks the last row; setShowLastItem does not notify the list, so the
     * change shows on the next redraw.
     */
    boolean showLastItem;

    /**
     * -1 means no row is selected; the selected row is drawn with empty text.
     */
    public int selectedIndex;

    public int mode;

    private Context context;

    public List<T> items;


    public GenericListAdapter(Context context, List<T> items, int mode) {
        locked = false;

        showLastItem = true;

        selectedIndex = -1;

        this.mode = -1;

        markPending = false;

        this.context = context;

        this.items = items;

        this.mode = mode;
    }

    public void addItem(T item) {
        items.add(item);

        notifyDataSetChanged();
    }

    /**
     * Needs a selection: with selectedIndex at -1, List.remove throws IndexOutOfBoundsException.
     * The index is reset afterwards so the removed position is not reused.
     */
    public void removeSelectedItem() {
        items.remove(selectedIndex);

        selectedIndex = -1;

        notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // A null or empty list returns null rather than indexing; getCount reports 0 in that case,
        // so the list does not ask getView for rows.
        if (items == null || items.size() == 0) {
            return null;
        }

        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        // No convertView reuse: each call inflates a fresh row, so the colours and blanking below
        // always start from the layout defaults.
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);


        itemTextView = (TextView) itemView.findViewById(R.id.text_item);
        T item = getItem(position);
        itemTextView.setText(item.toString());
        if (mode == 0 && (position == 0 || position == 1 || position == 2)) {
            itemTextView.setTextColor(Color.RED);
        }
        if (mode == 1 && position == 0) {
            itemTextView.setTextColor(Color.RED);
        }
        // markPending is cleared on its first match, so the blanking applies to one bind only and
        // a later redraw of that row shows its text again.
        if (markPending && position == markPosition && !locked) {
            itemTextView.setText("");
            itemTextView.setSelected(true);
            itemTextView.setEnabled(true);
            markPending = false;
        }
        if (!showLastItem && position == items.size() - 1) {
            itemTextView.setText("");
            itemTextView.setSelected(true);
            itemTextView.setEnabled(true);
        }
        // Runs last, so the selected row is blanked even when the checks above left its text in
        // place.
        if (selectedIndex == position) {
            itemTextView.setText("");
        }

        return itemView;
    }

    public List<T> getItems() {
        return items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        notifyDataSetChanged();
    }

    public void setShowLastItem(boolean showLastItem) {
        this.showLastItem = showLastItem;
    }
}
