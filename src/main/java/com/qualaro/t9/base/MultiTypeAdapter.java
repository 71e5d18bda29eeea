/*
 * Generic RecyclerView adapter whose rows can use different layouts. Registered ItemViewDelegates
 * decide each row's view type through ItemViewDelegateManager, and that type selects the
 * delegate's layout when a holder is created. Binding goes back through the manager to the
 * matching delegate. Click and long-click handlers are attached once per holder and report the
 * holder's adapter position to a ViewHolderClickListener. Delegates must be added before the
 * RecyclerView asks for view types.
 */
package com.qualaro.t9.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context context;
    protected List<T> datas;
    /**
     * Declared with a raw type, so calls through it are unchecked.
     */
    protected ItemViewDelegateManager delegateManager;
    protected MultiTypeAdapter.ViewHolderClickListener itemClickListener;

    public MultiTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
        this.delegateManager = new ItemViewDelegateManager<>();
    }

    /**
     * Delegates receive holder.getAdapterPosition as the position, not the bind argument.
     */
    public void convert(CommonViewHolder holder, T item) {
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    protected boolean hasItemViewDelegates() {
        return delegateManager.getDelegateCount() > 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the default view type is returned.
        if (!hasItemViewDelegates()) {
            return super.getItemViewType(position);
        }
        return delegateManager.getItemViewType(datas.get(position), position);
    }

    /**
     * Unlike CommonRecyclerAdapter, positions are passed on without a -1 check, so listeners may
     * receive NO_POSITION.
     */
    protected void setItemListeners(final ViewGroup parent, final CommonViewHolder holder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });

    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the delegate key returned by getItemViewType, so this lookup maps it
        // back to that delegate's layout.
        int layoutId = delegateManager.getDelegate(viewType).getLayoutId();
        CommonViewHolder holder = CommonViewHolder.createViewHolder(context, parent, layoutId);
        onViewHolderCreated(holder, holder.getConvertView());
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    /**
     * Empty hook that runs after the holder is created and before its listeners are attached.
     */
    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, datas.get(position));
    }

    /**
     * Returns this for chaining. The order of these calls sets each delegate's view type and its
     * matching priority.
     */
    public MultiTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    /**
     * ViewHolder点击接口，点击位置通过RecyclerViewHolder的getAdapterPosition获得
     */
    public interface ViewHolderClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
