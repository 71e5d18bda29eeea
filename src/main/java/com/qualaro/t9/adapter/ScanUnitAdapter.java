/*
 * Shows scanned waybill records one KuaiZhao per row and reports row actions through
 * OnItemActionListener. getView fills cached text views from the entity at that position. The
 * change icon sends action 101 directly, while the delete icon goes through RemoveClickListener
 * and ConfirmListener, so action 100 arrives only after the user confirms in a dialog.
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
import com.qualaro.t9.model.KuaiZhao;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描功能运单条目
 */

public class ScanUnitAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<KuaiZhao> items = new ArrayList<>();
    /**
     * Package-private, like context, so RemoveClickListener and ConfirmListener can reach it;
     * while it is null, row actions are dropped.
     */
    OnItemActionListener listener;
    Context context;

    /**
     * The given list replaces the empty default and is read directly by getCount, getItem and
     * getView, so changes to it show once the list is refreshed.
     */
    public ScanUnitAdapter(List<KuaiZhao> items, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder2 fh;
        // The entity is read before the holder setup because both click handlers below capture it.
        final KuaiZhao entity = items.get(position);
        if(convertView == null){
            fh = new ViewHolder2();
            convertView = inflater.inflate(R.layout.layout_scan_unit_item, parent, false);
            fh.unitText = (TextView) convertView.findViewById(R.id.sm_item_unit_tv);
            fh.billNoText = (TextView) convertView.findViewById(R.id.sm_item_billno_tv);
            fh.billDateText = (TextView) convertView.findViewById(R.id.sm_item_billdate_tv);
            fh.routeText = (TextView) convertView.findViewById(R.id.sm_item_route_text);
            fh.shipperText = (TextView) convertView.findViewById(R.id.sm_item_shipper_tv);
            fh.consigneeText = (TextView) convertView.findViewById(R.id.sm_item_consignee_tv);
            fh.productText = (TextView) convertView.findViewById(R.id.sm_item_product_tv);
            fh.qtyText = (TextView) convertView.findViewById(R.id.sm_item_qty_tv);
            fh.weightText = (TextView) convertView.findViewById(R.id.sm_item_weight_tv);
            fh.volumnText = (TextView) convertView.findViewById(R.id.sm_item_volumn_tv);
            fh.changeIcon = (ImageView) convertView.findViewById(R.id.sm_item_change_iv);
            fh.deleteIcon = (ImageView) convertView.findViewById(R.id.sm_item_delete_iv);
            convertView.setTag(fh);
        }else{
            fh = (ViewHolder2) convertView.getTag();
        }
        fh.unitText.setText(entity.getUnit());
        fh.billDateText.setText(entity.getBilldate());
        fh.billNoText.setText(entity.getBillno());
        // Joins the two site fields with an arrow, e.g. "A" and "B" give "A → B".
        fh.routeText.setText(entity.getBsite()+" → "+entity.getEsite());
        fh.shipperText.setText(entity.getShipper());
        fh.consigneeText.setText(entity.getConsignee());
        fh.productText.setText(entity.getProduct());
        fh.qtyText.setText(entity.getQty());
        fh.weightText.setText(entity.getWeight());
        fh.volumnText.setText(entity.getVolumn());

        // A new handler on each bind keeps the captured position and entity matched to the row the
        // recycled view shows now.
        fh.changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener==null)
                    return;
                listener.onItemAction(101,position,entity);

            }
        });

        // Removal first shows a confirmation dialog; only its confirm button sends action 100.
        fh.deleteIcon.setOnClickListener(new RemoveClickListener(this,entity,position));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }




    class ViewHolder2 {

        TextView unitText;
        TextView billNoText;
        TextView billDateText;
        TextView routeText;
        TextView shipperText;
        TextView consigneeText;
        TextView productText;
        TextView qtyText;
        TextView weightText;
        TextView volumnText;
        ImageView changeIcon;
        ImageView deleteIcon;

    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener{
        /**
         * Action codes: 100 comes from the confirmed removal dialog, 101 from the change icon.
         */
        void onItemAction(int action, int position,KuaiZhao item);//100是移除
    }
}
