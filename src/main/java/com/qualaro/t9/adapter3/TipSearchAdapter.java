/*
 * Supplies AMap input suggestions for an auto-complete field, limited to a given city. Typed text
 * goes through the Filter, which fires an asynchronous Inputtips request. The SDK then calls
 * onGetInputtips, which replaces the tip list and refreshes the rows. The filter itself returns no
 * results and publishes nothing, so the list changes only through that callback. Each row shows a
 * tip's name and district.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.List;

//智能搜索
public class TipSearchAdapter extends BaseAdapter implements Filterable , Inputtips.InputtipsListener {
    /**
     * Sent unchanged with every query to limit suggestions.
     */
    private String city = "";
    private List<Tip> tips = new ArrayList<>();
    private Context context;

    public TipSearchAdapter(Context _context, String city2) {
        context = _context;
        city = city2;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            // Runs on the Filter's worker thread. The request is asynchronous, so this returns
            // before any result exists.
            @Override
            protected FilterResults performFiltering(CharSequence str) {
                //查询输入提示
                String newText = str.toString();
                // Empty text sends no request and leaves the current tips in place.
                if (!TextUtils.isEmpty(newText)) {
                    final InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                    Inputtips inputTips = new Inputtips(context, inputquery);
                    inputTips.setInputtipsListener(TipSearchAdapter.this);
                    inputTips.requestInputtipsAsyn();
                }
                // Null gives publishResults nothing to apply, because results arrive later through
                // onGetInputtips.
                return null;
            }

            //在UI线程中运行
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            }
        };
        return filter;
    }

    @Override
    public int getCount() {
        return tips.size();
    }


    @Override
    public Tip getItem(int i) {
        return tips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TipItemHolder holder;
        View view;
        if (convertView == null) {
            holder = new TipItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_wt_route_inputs, viewGroup, false);
            holder.nameView = view.findViewById(R.id.labName);
            holder.addressView = view.findViewById(R.id.labAddress);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TipItemHolder) view.getTag();
        }
        Tip tip = tips.get(position);
        holder.nameView.setText(tip.getName());
        holder.addressView.setText(tip.getDistrict());
        return view;
    }


    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> newTips, int rcode) {
        // Clearing comes first, so a failed or empty response leaves the list empty.
        this.tips.clear();
        if(newTips==null || newTips.size()==0)
            notifyDataSetChanged();
        else {
            // 1000 is the only code whose tips are kept. Any other code shows in a toast and
            // leaves the list empty.
            if (rcode == 1000) {
               // Holds the SDK's own list rather than a copy, so the next callback's clear()
               // empties that list.
               this.tips=newTips;
            } else {
                Toast.makeText(context, String.valueOf(rcode), Toast.LENGTH_SHORT).show();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Name and district views for one suggestion row, cached in the row's tag.
     */
    class TipItemHolder {
        TextView nameView;

        TextView addressView;
    }
}
