/*
 * Row holder that CommonAdapter creates for each row. It extends CommonViewHolder and inflates the
 * layout against the parent without attaching it. It adds chained helpers for setting a background
 * color and a typed RecyclerView lookup.
 */
package com.example.zckp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.base.CommonViewHolder;

/**
 * Row holder of CommonAdapter: the app's CommonViewHolder with a RecyclerView getter.
 */
public class ViewHolder extends CommonViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // provides the layout params.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        // Returns this so several setters can be chained on one holder.
        return this;
    }

    public RecyclerView getRecyclerView(int viewId) {
        return getView(viewId);
    }
}
