package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.ChannelItem;

import java.util.List;

/**
 * Grid of channels not in use; a tapped one moves to the user's grid. The selected cell, and the
 * last one while showLastItem is false, show blank text but keep their slot during the move.
 */
public class ChannelEditAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelItem> channels;
    private boolean showLastItem = true;
    private int selectedPosition = -1;

    public ChannelEditAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    public List<ChannelItem> getChannels() {
        return channels;
    }

    public void addChannel(ChannelItem channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    public void setShowLastItem(boolean showLastItem) {
        this.showLastItem = showLastItem;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        channels.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        textView.setText(getItem(position).getName());
        if ((!showLastItem && position == channels.size() - 1) || selectedPosition == position) {
            textView.setText("");
        }
        return view;
    }
}
