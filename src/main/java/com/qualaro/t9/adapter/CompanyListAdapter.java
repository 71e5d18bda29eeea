/*
 * Adapts a list of CYSMode records into rows of the same layout that the carrier list uses,
 * showing the company name from r_comp_name along with contact person, bsite and loaladdr. getView
 * reuses each row's cached ViewHolder2, fills it, and always hides the separator line and the tibu
 * section. Each row gets handlers that open the carrier detail or OutCygsActivity screen with the
 * record under the "obj" extra, plus a dial handler that prefers the mobile number over the
 * landline.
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
import com.qualaro.t9.activity.HomeCenter.CarrierManager.CarrierDetailsActivity;
import com.qualaro.t9.activity.HomeCenter.CarrierManager.OutCygsActivity;
import com.qualaro.t9.model.CYSMode;
import com.qualaro.t9.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
    private Context context;
    private List<CYSMode> items = new ArrayList<>();

    /**
     * Caches the row's child views and is stored as the row tag; lineView and topLineView are both
     * looked up, but only lineView is changed.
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

    public CompanyListAdapter(Context context, List<CYSMode> items) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;

        // A new row is inflated only when the list has none to recycle, and the holder set as its
        // tag is what the else branch reads back.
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

        // The final item is captured by the three click handlers, which are set again on every
        // bind, so a recycled row always acts on the record it shows.
        final CYSMode item = items.get(position);
        viewHolder.nameText.setText(item.getR_comp_name());
        viewHolder.manText.setText(item.getMan());
        viewHolder.siteText.setText(item.getBsite());
        viewHolder.addrText.setText(item.getLoaladdr());
        // Hidden on every bind with no condition, so recycled rows stay consistent without any
        // reset.
        viewHolder.lineView.setVisibility(View.GONE);
        viewHolder.tibuLayout.setVisibility(View.GONE);

        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                // CYSMode is passed to the same target screens as the carrier list under the same
                // "obj" key, so those screens receive a different record type from this adapter.
                b.putSerializable("obj", item);
                i.setClass(context, CarrierDetailsActivity.class);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        viewHolder.freightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("obj", item);
                i.setClass(context, OutCygsActivity.class);
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        viewHolder.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dialPhone;
                // An empty or null mobile number falls back to the landline; if both are empty,
                // the toast branch below runs and nothing is dialed.
                if (TextUtils.isEmpty(item.getMb())) {
                    dialPhone = item.getTel();
                } else {
                    dialPhone = item.getMb();
                }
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
