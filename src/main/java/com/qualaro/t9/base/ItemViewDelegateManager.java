/*
 * Registry that maps view types to ItemViewDelegates, using each delegate's registration index as
 * its type. MultiTypeAdapter asks it for a row's type, for that type's layout and for the binding.
 * Matching scans from the newest delegate downward, so a delegate added later wins over an earlier
 * one for the same item.
 */
package com.qualaro.t9.base;

import androidx.collection.SparseArrayCompat;

public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getDelegateCount() {
        return delegates.size();
    }

    /**
     * The key is the current count, so types run 0, 1, 2 in the order delegates are added. A null
     * delegate is skipped and takes no key.
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * Example: with A added as type 0 and B as type 1, an item that both accept gets type 1. An
     * item that neither accepts throws.
     */
    public int getItemViewType(T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    /**
     * Binds through the first matching delegate scanning from the highest index down; with no match it throws IllegalArgumentException.
     */
    public void convert(CommonViewHolder holder, T t, int position) {
        int delegatesCount = delegates.size();
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(t, position)) {
                delegate.convert(holder, t, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    /**
     * Returns null for a type that was never registered.
     */
    public ItemViewDelegate getDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
