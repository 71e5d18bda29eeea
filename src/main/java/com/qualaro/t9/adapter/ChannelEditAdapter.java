package com.qualaro.t9.adapter;

import android.content.Context;

import com.qualaro.t9.model.ChannelItem;

import java.util.List;

/**
 * Grid of channels not in use; a tapped one moves to the user's grid. The selected cell, and the
 * last one while showLastItem is false, show blank text but keep their slot during the move.
 */
public class ChannelEditAdapter extends DragGridAdapter<ChannelItem> {

    public ChannelEditAdapter(Context context, List<ChannelItem> channels) {
        super(context, channels, 0);
    }

    public List<ChannelItem> getChannels() {
        return getItems();
    }

    public void addChannel(ChannelItem channel) {
        add(channel);
    }
}
