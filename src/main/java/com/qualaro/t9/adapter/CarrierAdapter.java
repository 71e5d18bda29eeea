/*
 * Binds each row of a carrier list to a recycled item view and turns taps on three row controls
 * into text-tagged callbacks. getView inflates the item layout only when no view is recycled,
 * caches its children in a ViewHolder2 stored as the view's tag, then fills four text fields from
 * the JSONObject held in the row's Tag. The detail area, the freight area and the dial icon each
 * report a fixed label plus the row position to the public listener field, which callers assign
 * directly.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.base.ValueCallback;

public class CarrierAdapter extends TableRowAdapter {
    /**
     * Public and assigned directly by callers; every click handler checks it for null, so taps
     * before assignment are ignored.
     */
    public ValueCallback listener;

    public CarrierAdapter(Context context) {
        // The false goes to the same base-constructor flag that ClientAdapter fills from its
        // selectable parameter.
        super(context, false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2;
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_carrier_list_item,parent,false);
            holder2.gsNameText = ((TextView) convertView.findViewById(R.id.tv_gsname));
            holder2.bsiteText = ((TextView) convertView.findViewById(R.id.tv_bsite));
            holder2.manText = ((TextView) convertView.findViewById(R.id.tv_man));
            holder2.loadAddrText = ((TextView) convertView.findViewById(R.id.tv_loaladdr));
            holder2.lineText = ((TextView) convertView.findViewById(R.id.tv_line));
            holder2.tibuLayout = ((LinearLayout) convertView.findViewById(R.id.ll_tibu));
            holder2.shipLayout = ((LinearLayout) convertView.findViewById(R.id.ll_yunjia));
            holder2.detailLayout = ((LinearLayout) convertView.findViewById(R.id.ll_xiangqing));
            holder2.topLineText = ((TextView) convertView.findViewById(R.id.tvTopLine));
            holder2.dialIcon = (ImageView) convertView.findViewById(R.id.iv_dial);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // Each row's Tag must be a JSONObject; any other type fails this cast.
        final JSONObject json = (JSONObject) rows.get(position).Tag;
        // The top line view is hidden on every bind, whatever row is shown.
        holder2.topLineText.setVisibility(View.GONE);
        // Text is written when the key exists; otherwise the view is cleared.
        if (json.containsKey("gsname"))
            holder2.gsNameText.setText(json.getString("gsname"));
        else
            holder2.gsNameText.setText("");
        if (json.containsKey("man"))
            holder2.manText.setText(json.getString("man"));
        else
            holder2.manText.setText("");
        if (json.containsKey("bsite"))
            holder2.bsiteText.setText(json.getString("bsite"));
        else
            holder2.bsiteText.setText("");
        if (json.containsKey("loaladdr"))
            holder2.loadAddrText.setText(json.getString("loaladdr"));
        else
            holder2.loadAddrText.setText("");
        // Handlers are replaced on every bind, so a recycled view reports the position of the row
        // it shows now, not the one it was created for.
        holder2.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The first argument is a fixed label that tells the receiver which of the
                    // three controls was tapped.
                    listener.onTextConfirmed("详情", position);
                }
            }
        });
        holder2.shipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirmed("运价", position);
                }
            }
        });
        holder2.dialIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirmed("拨打电话", position);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder2 {
        private TextView gsNameText;
        private TextView bsiteText;
        private TextView manText;
        private TextView loadAddrText;
        private TextView lineText;
        private TextView topLineText;
        private LinearLayout shipLayout;
        private LinearLayout detailLayout;
        private LinearLayout tibuLayout;
        private ImageView dialIcon;
    }

}
