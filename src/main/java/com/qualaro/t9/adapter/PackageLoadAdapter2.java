/*
 * Shows a list of Package_load records in a BaseAdapter, one inflated row per record with six text
 * fields and two actions. Rows are recycled through a view holder kept in the view tag. The edit
 * action passes a page path to UniMpLauncher with the whole record serialized to JSON in the query
 * string. The delete action reports the row position to a listener set by the caller, which does
 * any removal itself.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.List;

public class PackageLoadAdapter2 extends BaseAdapter {
    private Context context;
    private List<Package_load> packages;

    private OnDeleteListener deleteListener;
    public PackageLoadAdapter2(Context context,List<Package_load> packages)
    {
        this.context=context;
        this.packages=packages;
    }
    @Override
    public int getCount() {
        return this.packages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position, which is also what the
        // delete callback carries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ItemViewHolder viewHolder;
        // A null convertView means no row can be reused, so the layout is inflated and its child
        // views are looked up once and cached in a new holder. A reused row takes its holder from
        // the tag instead.
        if (convertView==null)
        {
            viewHolder=new ItemViewHolder();
            view= LayoutInflater.from(this.context).inflate(R.layout.item_yukaidan,parent,false);
            viewHolder.unitLabel=view.findViewById(R.id.tvUnit);
            viewHolder.billnoLabel=view.findViewById(R.id.tvBillno);
            viewHolder.bsiteLabel=view.findViewById(R.id.tvBsite);
            viewHolder.esiteLabel=view.findViewById(R.id.tvEsite);
            viewHolder.createbyLabel=view.findViewById(R.id.tvCreateby);
            viewHolder.billdateLabel=view.findViewById(R.id.tvBilldate);
            viewHolder.alterLayout=view.findViewById(R.id.llAlter);
            viewHolder.deleteLayout=view.findViewById(R.id.llDelete);
            view.setTag(viewHolder);
        }
        else{
            view=convertView;
            viewHolder=(ItemViewHolder)convertView.getTag();
        }

        // For a null record nothing is bound, so a reused row keeps the texts and handlers it
        // showed before.
        final Package_load item=this.packages.get(position);
        if (item!=null)
        {
            viewHolder.unitLabel.setText(item.getUnit());
            viewHolder.billnoLabel.setText(item.getBillno());
            viewHolder.bsiteLabel.setText(item.getBsite());
            viewHolder.esiteLabel.setText(item.getEsite());
            viewHolder.createbyLabel.setText(item.getCreateby());
            viewHolder.billdateLabel.setText(item.getBilldate());

            // Listeners are set again on every bind so that a reused row acts on the record it now
            // shows, not the one it showed earlier.
            viewHolder.alterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record goes through fastjson and is appended directly as the kzStr value
                    // after the fixed title and type parameters.
                    UniMpLauncher.openUniMPWithMenu(null,"pages/vehiclesToTransport/YuKaiDan?title=预开单&type=修改&kzStr="+ JSON.toJSONString(item),context);
                }
            });

            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!=deleteListener)
                    {
                        // Sends the fixed label 删除 with the bound position, and does nothing when
                        // no listener has been set.
                        deleteListener.onDelete("删除",position);
                    }
                }
            });
        }
        return view;
    }

    public void setDeleteListener(OnDeleteListener listener)
    {
            this.deleteListener=listener;
    }

    public interface OnDeleteListener{
        void onDelete(String str,int postion);
    }

    /**
     * Caches the views of one inflated row so that rebinding skips repeated findViewById calls.
     */
    class ItemViewHolder{
        TextView unitLabel;
        TextView billnoLabel;
        TextView bsiteLabel;
        TextView esiteLabel;
        TextView createbyLabel;
        TextView billdateLabel;

        LinearLayout alterLayout;
        LinearLayout deleteLayout;
    }
}
