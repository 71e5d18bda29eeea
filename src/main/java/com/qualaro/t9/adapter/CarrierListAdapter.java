/*
 * Adapts a list of cygs records into rows of the shared carrier list layout, showing company name,
 * contact person, site and address. Each getView call reuses the row's cached ViewHolder2, fills
 * it from the record at that position, and attaches three click handlers bound to that record. Two
 * handlers open the detail or freight screen with the record serialized under the "obj" extra, and
 * the third dials a phone number. The int type passed at construction decides which separator and
 * tibu views are hidden, and it is the same for every row.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.CarrierManager.CarrierActivity;
import com.qualaro.t9.activity.HomeCenter.CarrierManager.CarrierDetailsActivity;
import com.qualaro.t9.activity.HomeCenter.CarrierManager.OutCygsActivity;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class CarrierListAdapter extends BaseAdapter {
    private Context context;
    private List<cygs> carriers = new ArrayList<>();
    // 1 hides the line and tibu section, 2 hides the top line
    private int type = -1;

    /**
     * Holds the views of one inflated row so that findViewById runs once per row view rather than
     * on each bind; it is stored as the row's tag.
     */
    public class ViewHolder2 {
        private TextView nameText;
        private TextView siteText;
        private TextView manText;
        private TextView addrText;
        private TextView lineView;
        private TextView topLineView;
        private LinearLayout detailLayout;
        private LinearLayout freightLayout;
        private ImageView dialImage;
        private LinearLayout tibuLayout;
    }

    public CarrierListAdapter(Context context, List<cygs> orders,int type) {
        this.context = context;
        this.carriers = orders;
        this.type = type;
    }

    @Override
    public int getCount() {
        return carriers.size();
    }

    @Override
    public Object getItem(int position) {
        return carriers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;

        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its holder is attached; otherwise the holder cached on the recycled row is reused.
        if (null == convertView) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_carrier_list_item, parent, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_gsname);
            viewHolder.siteText = (TextView) convertView.findViewById(R.id.tv_bsite);
            viewHolder.manText = (TextView) convertView.findViewById(R.id.tv_man);
            viewHolder.addrText = (TextView) convertView.findViewById(R.id.tv_loaladdr);
            viewHolder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
            viewHolder.topLineView = (TextView) convertView.findViewById(R.id.tvTopLine);
            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_xiangqing);
            viewHolder.freightLayout = (LinearLayout) convertView.findViewById(R.id.ll_yunjia);
            viewHolder.tibuLayout = (LinearLayout) convertView.findViewById(R.id.ll_tibu);
            viewHolder.dialImage = (ImageView) convertView.findViewById(R.id.iv_dial);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // Handlers below capture this final record, so rebinding a recycled row replaces its
        // listeners and clicks act on the record now shown.
        final cygs carrier = carriers.get(position);
        viewHolder.nameText.setText(carrier.getGsname());
        viewHolder.manText.setText(carrier.getMan());
        // The source of site and address depends on the hosting screen: inside CarrierActivity
        // they come from bsite and loaladdr, and anywhere else from esite and esiteaddress.
        if(context instanceof CarrierActivity){
            viewHolder.siteText.setText(carrier.getBsite());
            viewHolder.addrText.setText(carrier.getLoaladdr());
        }
        else {
            viewHolder.siteText.setText(carrier.getEsite());
            viewHolder.addrText.setText(carrier.getEsiteaddress());
        }


        // Any type other than 1 or 2, such as the default -1, leaves every view as inflated; no
        // branch sets views back to visible, which holds because type is fixed for the adapter's
        // whole life.
        if (type == 1) {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.tibuLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            viewHolder.topLineView.setVisibility(View.GONE);
        }

        // The record travels as a Serializable extra under the key "obj", so the detail screen
        // must read that key and the cygs type must stay serializable.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("obj",carrier);
                i.setClass(context,CarrierDetailsActivity.class);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        // Same "obj" extra as the detail handler, but it opens OutCygsActivity.
        viewHolder.freightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("obj", carrier);
                i.setClass(context, OutCygsActivity.class);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        viewHolder.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dialPhone;
                // The mobile number wins whenever it is non-empty and the landline is only a
                // fallback; for example, mb "" with tel "0571" dials "0571".
                if (TextUtils.isEmpty(carrier.getMb())) {
                    dialPhone = carrier.getTel();
                } else {
                    dialPhone = carrier.getMb();
                }
                // When both numbers are null or empty, no dial is attempted and a long toast is
                // shown instead.
                if (!TextUtils.isEmpty(dialPhone)) {
                    AppHelper.dialPhone(context,dialPhone);
                } else {
                    Toast.makeText(context, "该公司没有留下联系方式！", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }
}
