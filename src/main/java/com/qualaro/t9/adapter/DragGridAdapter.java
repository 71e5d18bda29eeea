package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.List;

/**
 * Grid of the items in use (channels or order fields), reordered by dragging in a DragGrid. The
 * first limit items are fixed. The selected cell and the last one while showLast is false show
 * blank text but keep their slot.
 */
public class DragGridAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    public int limit;
    private boolean showLast = true;
    private int selectedPosition = -1;
    private boolean dropItemVisible = true;

    public DragGridAdapter(Context context, List<T> items, int limit) {
        this.context = context;
        this.items = items;
        this.limit = limit;
    }

    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        add(item);
    }

    public void setShowLast(boolean showLast) {
        this.showLast = showLast;
    }

    public void setShowLastItem(boolean showLast) {
        setShowLast(showLast);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        items.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void removeSelectedItem() {
        removeSelected();
    }

    public void setDropItemVisible(boolean visible) {
        dropItemVisible = visible;
    }

    /**
     * Moves the item at from to to, which ends the drag of that item.
     */
    public void exchange(int from, int to) {
        dropItemVisible = true;
        T item = items.get(from);
        if (from < to) {
            items.add(to + 1, item);
            items.remove(from);
        } else {
            items.add(to, item);
            items.remove(from + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        textView.setText(String.valueOf(getItem(position)));
        if ((!showLast && position == items.size() - 1) || selectedPosition == position) {
            textView.setText("");
        }
        return view;
    }
}
