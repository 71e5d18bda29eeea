/*
 * Lists news messages as reply rows showing sender, receiver, message and date, with a reply
 * action on each row. A tap on the reply area calls the ValueCallback with a fixed reply label and
 * the row position. Views are recycled through a NewsReplyHolder kept in each row's tag.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.wttx.model.news;

import java.util.ArrayList;

public class NewsReplyAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, so the caller's list is shown as is.
     */
    private ArrayList<news> newsList = new ArrayList<>();
    private LayoutInflater inflater;
    private ValueCallback listener;

    public NewsReplyAdapter(Context context, ArrayList<news> list) {
        this.newsList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsReplyHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wt_item_news, null);
            holder = new NewsReplyHolder();
            holder.senderView =  convertView.findViewById(R.id.tvmy);
            holder.receiverView =  convertView.findViewById(R.id.tvHe);
            holder.detailView =  convertView.findViewById(R.id.tvDetail);
            holder.dateView =  convertView.findViewById(R.id.tvdate);
            holder.replyLayout =  convertView.findViewById(R.id.rlayReply);
            convertView.setTag(holder);
        } else {
            holder = (NewsReplyHolder) convertView.getTag();
        }

        // All four texts are set on every bind, overwriting what a recycled view showed before.
        final news item = newsList.get(position);
        holder.senderView.setText(item.getPlman());
        holder.receiverView.setText(item.getReceiveman());
        holder.detailView.setText(item.getMsg());

        holder.dateView.setText(item.getPldate());
        // The click handler is attached only if a listener exists at bind time. setOnReplyListener
        // must therefore come before rows are bound, or the list must be refreshed after it, for
        // taps to work.
        if (listener != null)
            holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured on this bind, so it matches the row currently
                    // using this view.
                    listener.onTextConfirmed("回复", position);
                }
            });
        return convertView;
    }

    class NewsReplyHolder {
        TextView senderView;

        TextView receiverView;

        TextView detailView;

        TextView dateView;

        RelativeLayout replyLayout;
    }

    /**
     * Receives the reply label and the tapped row's position.
     */
    public void setOnReplyListener(ValueCallback listener) {
        this.listener = listener;
    }
}
