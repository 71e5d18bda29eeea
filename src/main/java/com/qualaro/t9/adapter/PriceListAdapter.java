/*
 * Feeds an AdapterView with JageTiXi price entries. getView inflates item_jgtx_list only when no
 * reused view is given, caches its child views in a PriceViewHolder stored as the view tag, fills
 * five price text fields and attaches update and delete handlers. Those handlers pass the row
 * position to optional listeners. The list is held by reference; setItems swaps it without
 * refreshing, so the caller calls notifyDataSetChanged afterwards for the change to show.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.JageTiXi;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseAdapter {
    private Context context;    //上下文
    /**
     * The empty list is replaced by the constructor argument; a null list passed in makes getCount
     * throw.
     */
    private List<JageTiXi> items = new ArrayList<>();
    private OnUpdateListener updateListener;
    private OnDeleteListener deleteListener;

    public PriceListAdapter(Context context, List<JageTiXi> items,boolean isSelectVisible) {
        this.context = context;
        this.items = items;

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
        // Every row reports the same id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PriceViewHolder viewHolder;
        // Inflation and view lookups run only for new views; reused ones get their holder back
        // from the tag set just below, which is what makes the cast safe.
        if (convertView == null) {
            viewHolder = new PriceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jgtx_list, parent, false);
            viewHolder.siteText = convertView.findViewById(R.id.tvSite);
            viewHolder.productText = convertView.findViewById(R.id.tvProduct);
            viewHolder.wPriceText = convertView.findViewById(R.id.tvWprice);
            viewHolder.vPriceText = convertView.findViewById(R.id.tvVprice);
            viewHolder.qPriceText = convertView.findViewById(R.id.tvQprice);
            viewHolder.updateButton = convertView.findViewById(R.id.llUpdate);
            viewHolder.deleteButton = convertView.findViewById(R.id.llDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PriceViewHolder) convertView.getTag();
        }
        JageTiXi item = items.get(position);
        viewHolder.siteText.setText(item.getEsite());
        viewHolder.productText.setText(item.getProduct());
        viewHolder.wPriceText.setText(item.getWprice());
        viewHolder.vPriceText.setText(item.getVprice());
        viewHolder.qPriceText.setText(item.getQtyprice());
        // Handlers are reattached on every bind so a reused row reports its current position, not
        // the one it was first shown at.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
        viewHolder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    updateListener.onUpdate(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Only replaces the reference; nothing is redrawn until the adapter is notified.
     */
    public void setItems(List<JageTiXi> items) {
        this.items = items;
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Cached child views of one row, found once per inflated view to avoid repeated findViewById
     * calls.
     */
    public class PriceViewHolder {
        private TextView siteText;
        private TextView productText;
        private TextView wPriceText;
        private TextView vPriceText;
        private TextView qPriceText;
        private LinearLayout deleteButton;
        private LinearLayout updateButton;
    }
    public interface OnUpdateListener {
        /**
         * Despite the name, the value passed is the list position.
         */
        void onUpdate(int id);
    }

    public interface OnDeleteListener {
        void onDelete(int id);
    }
}
