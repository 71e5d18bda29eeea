/*
 * Shows each string of a list as a single-text row inflated from item_kz. The TextView is cached
 * in the row's tag, so recycled rows skip the lookup.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    class StringViewHolder {
        // 名称
        TextView nameView;
    }

    private LayoutInflater inflater;
    private ArrayList<String> items;

    /**
     * Keeps the caller's list by reference, so edits to it appear after notifyDataSetChanged and
     * getCount always reads its current size.
     */
    public StringListAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the String at that position, so callers can cast the item straight to String.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 返回的itemView
        View itemView = convertView;
        // 固定模式，如果convertview为空、需要初始化控件，并封装在convertview的tag中，否则直接读取该tag中保存的控件
        StringViewHolder holder;
        if (itemView == null) {
            // 创建View
            itemView = this.inflater.inflate(R.layout.item_kz, null);
            holder = new StringViewHolder();
            holder.nameView = (TextView) itemView.findViewById(R.id.tvName);
            itemView.setTag(holder);
        } else {
            holder = (StringViewHolder) itemView.getTag();
        }
        //设置视图的数据
        holder.nameView.setText(this.items.get(position));
        return itemView;
    }
}
