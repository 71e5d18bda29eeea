/*
 * Base adapter for lists that use a single item layout. Each holder is built from layoutId, and
 * its click and long-click handlers are attached once, at creation. The handlers find the item
 * through the holder's current adapter position. Subclasses fill each row by implementing convert.
 * The backing list is either the caller's own list or a copy taken at construction, and the
 * mutators change it and notify the RecyclerView.
 */
package com.qualaro.t9.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    public ItemClickListener itemClickListener;
    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    /**
     * Runs once per holder, so the handlers read the position at click time instead of keeping the
     * bind position. A holder with no position (-1) is ignored. Returning early for a disabled
     * view type leaves its rows with no handlers at all.
     */
    protected void setItemListeners(final ViewGroup parent, final CommonViewHolder holder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = getPosition(holder);
                    if (position > -1) {
                        itemClickListener.onItemClick(parent, v, datas.get(position), position);
                    }
                }
            }
        });

        // The long click is consumed only when the listener returns true. With no listener, or no
        // position, it returns false and leaves the event unconsumed.
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = getPosition(holder);
                    if (position > -1) {
                        return itemClickListener.onItemLongClick(parent, v, datas.get(position), position);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Hook for subclasses: returning false for a view type skips listener setup for every holder
     * of that type.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this(context, layoutId, datas, false);
    }

    /**
     * With syncDataSet true the adapter keeps its own copy, so later edits to the caller's list
     * are not seen. With false, both sides share one list.
     */
    public CommonRecyclerAdapter(Context context, int layoutId, List<T> datas, boolean syncDataSet) {
        this.context = context;
        LayoutInflater.from(context);
        this.layoutId = layoutId;
        if (syncDataSet) this.datas = new ArrayList<T>(datas);
        else this.datas = datas;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passes a null convert view and -1 as the position; onBindViewHolder later records the
        // real position through updatePosition.
        final CommonViewHolder holder = CommonViewHolder.get(context, null, parent, layoutId, -1);
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, datas.get(position), position);
    }

    public abstract void convert(CommonViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        setItemClickListener(itemClickListener);
    }

    public void addData(int pos, T item) {
        datas.add(item);
        notifyItemInserted(datas.size() - 1);
    }

    public List<T> getAddapterDatas() {
        return datas;
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Replaces the list reference without copying it, then redraws every row.
     */
    public void refreshDate(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * An index outside 0 to size-1 is ignored without error. A valid removal triggers a full
     * refresh, not an item-removal notification.
     */
    public void removeDate(int i) {
        if (i >= 0 && i < datas.size()) {
            datas.remove(i);
            notifyDataSetChanged();
        }
    }
}
