/*
 * A generic RecyclerView adapter for a single row layout. onCreateViewHolder inflates mLayoutId
 * through ViewHolder and attaches click and long-click handlers. onBindViewHolder hands each item
 * to the subclass's convert. The item list is held by reference, so a caller that changes it must
 * call a notify method before the rows redraw.
 */
package com.example.zckp.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Single-layout list adapter; subclasses fill each row in convert. Clicks go to the listener set
 * with setOnItemClickListener, with the row's item.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * Held as given, not copied; a null list counts as empty in getItemCount.
     */
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because a
                // holder is reused for other rows.
                int position = holder.getAdapterPosition();
                // -1 means the row has no current adapter position, for example while it is being
                // removed, and such a click is dropped.
                if (mOnItemClickListener != null && position > -1) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position > -1) {
                    // The listener's return value decides whether the long click is consumed;
                    // without a listener it is not.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder is given its position before convert fills it.
        holder.updatePosition(position);
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Null-safe, so an adapter built with a null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
