package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.DuoPinMing;

import java.util.ArrayList;

/**
 * The multi-product rows of the order-entry screen. Each row hands its action to the listener
 * with its position: "修改" to load the row into the form, "删除" to remove it, "显示" (a tap on
 * the row) to show all rows.
 */
public class DuoPinMingAdapter extends BaseAdapter {
    public ValueCallback listener;
    private final ArrayList<DuoPinMing> items;
    private final LayoutInflater inflater;

    public DuoPinMingAdapter(Context context, ArrayList<DuoPinMing> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kaidan_dpm, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(items.get(position).getfilterStr());
        bind(convertView.findViewById(R.id.btnModify), "修改", position);
        bind(convertView.findViewById(R.id.btnDel), "删除", position);
        bind(convertView.findViewById(R.id.rlayMain), "显示", position);
        return convertView;
    }

    private void bind(View view, final String action, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirmed(action, position);
                }
            }
        });
    }
}
