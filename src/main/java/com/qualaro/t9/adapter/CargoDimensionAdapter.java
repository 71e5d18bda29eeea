/*
 * Shows a list of cargo dimension entries in a list view and lets the user delete any row with its
 * icon. Each entry is a map holding Long, Wide, High, Num and Volume values. getView reuses rows
 * through a holder stored in the view tag and fills five text fields from each value's toString.
 * The delete icon removes the entry from the shared list and calls notifyDataSetChanged, so the
 * list redraws without it.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CargoDimensionAdapter extends BaseAdapter {
    private Context context;
    /**
     * After the constructor runs, this is the caller's own list object, so removals made here also
     * change the caller's data.
     */
    private ArrayList<HashMap<String,Object>> items = new ArrayList<>();
    public CargoDimensionAdapter(Context context, ArrayList<HashMap<String,Object>> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // Each map must hold all five keys with non-null values, because each value is read with
        // toString below.
        HashMap<String,Object> map = items.get(position);
        ViewHolder2 holder = null;
        if(convertView == null)
        {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.dialong,null);
            holder.longTv = convertView.findViewById(R.id.tvLong);
            holder.wideTv = convertView.findViewById(R.id.tvWide);
            holder.highTv = convertView.findViewById(R.id.tvHigh);
            holder.numTv = convertView.findViewById(R.id.tvNum);
            holder.volumeTv = convertView.findViewById(R.id.tvVolume);
            holder.deleteIv = convertView.findViewById(R.id.ivDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled row deletes the entry at the
        // position it now shows, not the one it showed before.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.remove(position);
                CargoDimensionAdapter.this.notifyDataSetChanged();
            }
        });
        holder.longTv.setText(map.get("Long").toString());
        holder.wideTv.setText(map.get("Wide").toString());
        holder.highTv.setText(map.get("High").toString());
        holder.numTv.setText(map.get("Num").toString());
        holder.volumeTv.setText(map.get("Volume").toString());
        return convertView;
    }
    /**
     * Caches the six child views found once per inflated row, so later binds skip findViewById.
     */
    class ViewHolder2{
        public TextView longTv;
        public TextView wideTv;
        public TextView highTv;
        public TextView numTv;
        public TextView volumeTv;
        public ImageView deleteIv;
    }
}
