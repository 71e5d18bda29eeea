/*
 * Lists weight entries held as maps and lets the user delete them. getView shows the toString
 * values of the keys Weight, Packing, Num and Result in a dialongweight row, so a missing key or
 * null value throws. The delete icon removes the entry from the list the caller passed in, which
 * is the same object, and redraws.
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

public class WeightAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, so deletions here change the caller's
     * list too.
     */
    private ArrayList<HashMap<String, Object>> weightList = new ArrayList<>();

    public WeightAdapter(Context context, ArrayList<HashMap<String, Object>> weightList) {
        this.context = context;
        this.weightList = weightList;
    }

    @Override
    public int getCount() {
        return weightList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return weightList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the item id.
        return arg0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        HashMap<String, Object> map = weightList.get(position);
        WeightViewHolder viewHolder;
        if (arg1 == null) {
            // Inflated with no parent, so layout_ attributes on the XML root are not applied.
            arg1 = LayoutInflater.from(context).inflate(R.layout.dialongweight, null);
            viewHolder = new WeightViewHolder();
            viewHolder.packingView = ((TextView) arg1.findViewById(R.id.tvPacking));
            viewHolder.weightView = ((TextView) arg1.findViewById(R.id.tvWeight));
            viewHolder.numView = ((TextView) arg1.findViewById(R.id.tvNum));
            viewHolder.resultView = ((TextView) arg1.findViewById(R.id.tvResult));
            viewHolder.deleteButton = ((ImageView) arg1.findViewById(R.id.ivDel));
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (WeightViewHolder) arg1.getTag();
        }

        // Set again on each bind so it removes the current position. Later entries then move up
        // one place, and notifyDataSetChanged rebinds them with their new positions.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weightList.remove(position);
                WeightAdapter.this.notifyDataSetChanged();
            }
        });
        viewHolder.weightView.setText(map.get("Weight").toString());
        viewHolder.packingView.setText(map.get("Packing").toString());
        viewHolder.numView.setText(map.get("Num").toString());
        viewHolder.resultView.setText(map.get("Result").toString());
        return arg1;
    }

    /**
     * Keeps the row's five views so a recycled row skips the lookups.
     */
    class WeightViewHolder {
        public TextView packingView;
        public TextView weightView;
        public TextView numView;
        public TextView resultView;
        public ImageView deleteButton;
    }
}
