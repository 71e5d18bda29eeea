package com.qualaro.t9.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of a WheelView whose items are text rows: each row is inflated from itemResource and
 * its text set in the TextView itemTextResource. The row at currentIndex gets text size maxsize,
 * the others minsize. Every text view made is kept, so a caller can restyle them (getTextViews).
 */
public abstract class BaseWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;
    private final ArrayList<View> textViews = new ArrayList<View>();

    protected BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return convertView;
    }

    /**
     * A blank row that pads the ends of a wheel that does not wrap around.
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        textView.setText("");
        return convertView;
    }
}
