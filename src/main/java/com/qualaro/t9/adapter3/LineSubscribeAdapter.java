/*
 * Lists route subscriptions as start-city and end-city rows. A tap on a row's delete control is
 * forwarded to an OnItemDeleteListener with that row's position; the adapter itself never changes
 * its list.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.wttx.model.LineSubscribe;

import java.util.List;

/**
 * 线路订阅列表
 */
public class LineSubscribeAdapter extends CommonRecyclerAdapter<LineSubscribe> {

    /**
     * Set through setOnItemDeleteListener; may stay null.
     */
    private OnItemDeleteListener deleteListener;

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public LineSubscribeAdapter(Context context, int layoutId, List<LineSubscribe> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, LineSubscribe item, final int position) {
        holder.setText(R.id.startCityTv, item.getSendcity());
        holder.setText(R.id.endCityTv, item.getArrivedcity());

        holder.setOnClickListener(R.id.lineDeleteTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on delete are ignored.
                if (deleteListener != null) {
                    deleteListener.onItemDelete(position);
                }
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
