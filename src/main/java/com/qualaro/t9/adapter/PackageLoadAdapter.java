/*
 * Binds Package_load records to list rows and forwards the row's delete, tail and modify taps, as
 * adapter positions, to a PackageLoadActionListener. Three constructor flags decide which action
 * areas appear at all. A permission check made once at construction decides whether amounts are
 * shown for rows whose pay type is not "提付". Each row also shows a tracking-state icon, optional
 * extra text, and opens a quick-search page for its unit when tapped.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.List;

public class PackageLoadAdapter extends BaseAdapter {
    private Context context;
    private List<Package_load> packages;
    private boolean showDelete;
    private boolean showModify;
    private boolean showTail;
    /**
     * The default of true is always overwritten in the constructor by the result of AppSettings'
     * check for "app_57". The permission is therefore read once per adapter, and a change takes
     * effect only when a new adapter is built.
     */
    private boolean accountVisible = true;
    private final PackageLoadActionListener listener;

    /**
     * The three show flags have no setters. They are applied only when a row is first inflated,
     * and recycled rows keep the visibility they were given then.
     */
    public PackageLoadAdapter(Context context, List<Package_load> packages, PackageLoadActionListener listener, boolean showDelete, boolean showModify, boolean showTail) {
        this.context = context;
        this.packages = packages;
        this.listener = listener;
        this.showDelete = showDelete;
        this.showModify = showModify;
        this.showTail = showTail;
        this.accountVisible = AppSettings.getInstance().hasPermission("app_57");

    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackageLoadViewHolder holder;
        if (convertView == null) {
            holder = new PackageLoadViewHolder();
          convertView  = LayoutInflater.from(context).inflate(R.layout.layout_transit_item_new, parent, false);
            holder.unitView = convertView.findViewById(R.id.labUnit);
            holder.dateView = convertView.findViewById(R.id.labDate);
            holder.bSiteView = convertView.findViewById(R.id.labBSite);
            holder.eSiteView = convertView.findViewById(R.id.labESite);
            holder.payTypeView = convertView.findViewById(R.id.labPayType);
            holder.typeIcon = convertView.findViewById(R.id.labType);
            holder.payNumView = convertView.findViewById(R.id.labPayNum);
            holder.billNoView = convertView.findViewById(R.id.labBillNo);
            holder.carriageNameView = convertView.findViewById(R.id.labCarriageName);
            holder.transitTimeView = convertView.findViewById(R.id.tv_transit_time);
            holder.transhipmentNumView = convertView.findViewById(R.id.labTranshipment_num);
            holder.transitRebatesNumView = convertView.findViewById(R.id.labTransit_rebates_num);
            holder.deleteLayout = convertView.findViewById(R.id.deleteLl);
            holder.modifyLayout = convertView.findViewById(R.id.llxiugai);
            holder.tailLayout = convertView.findViewById(R.id.lltail_after);
            holder.accountLayout = convertView.findViewById(R.id.llAccount);
            holder.otherTextView = convertView.findViewById(R.id.labOthertext);
            // Setting visibility here, inside the inflate branch, is enough because the flags
            // never change for this adapter.
            holder.deleteLayout.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            holder.modifyLayout.setVisibility(showModify ? View.VISIBLE : View.GONE);
            holder.tailLayout.setVisibility(showTail ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (PackageLoadViewHolder) convertView.getTag();
        }
        final Package_load tpLoad = packages.get(position);
        holder.unitView.setText(tpLoad.getUnit());
        holder.bSiteView.setText(tpLoad.getBsite());
        holder.eSiteView.setText(tpLoad.getEsite());
        holder.billNoView.setText(tpLoad.getBillno());
        // DateUtils2.formatSlashDate turns the bill date into the MM-dd HH:mm display form.
        holder.dateView.setText(DateUtils2.formatSlashDate(tpLoad.getBilldate(),"MM-dd HH:mm"));
        // carriageNameView is set to the unit here, but it is set again further down to
        // getOutcygs, and that later value is the one displayed.
        holder.carriageNameView.setText(tpLoad.getUnit());
        holder.transhipmentNumView.setText(tpLoad.getOutacc());
        holder.transitRebatesNumView.setText(tpLoad.getOutaccback());
        holder.transitTimeView.setText(tpLoad.getOutdate());
        holder.carriageNameView.setText(tpLoad.getOutcygs());
        String payType = tpLoad.getAcctype();
        holder.payTypeView.setText(payType);
        // The amount is hidden only when the user lacks the permission and the pay type is not
        // "提付". For example, no permission with "提付" shows the sum, and no permission with any
        // other type shows "-". INVISIBLE keeps the account block's space so that rows stay
        // aligned.
        if (!accountVisible && !tpLoad.getAcctype().equals("提付")) {
            holder.accountLayout.setVisibility(View.INVISIBLE);
            holder.payNumView.setText("-");
        } else {
            holder.accountLayout.setVisibility(View.VISIBLE);
            // The figure shown is NumberUtils.sumDecimals over the five account fields: now,
            // arrived, back, month and the huokuankou amount.
            holder.payNumView.setText(NumberUtils.sumDecimals(tpLoad.getAccnow(), tpLoad.getAccarrived(), tpLoad.getAccback(), tpLoad.getAccmonth(), tpLoad.getAcchuokuankou()));
        }
        // A getOuttraceisover value of exactly "0" selects pic_list_zt_gzing. Any other value
        // selects pic_list_zt_complete.
        if (tpLoad.getOuttraceisover().equals("0")) {
            holder.typeIcon.setImageResource(R.mipmap.pic_list_zt_gzing);
        } else {
            holder.typeIcon.setImageResource(R.mipmap.pic_list_zt_complete);
        }
        // Both branches set visibility and text so that a recycled row never shows the previous
        // record's extra text.
        if (!TextUtils.isEmpty(tpLoad.getOthertext())) {
            holder.otherTextView.setVisibility(View.VISIBLE);
            holder.otherTextView.setText(tpLoad.getOthertext());
        } else {
            holder.otherTextView.setVisibility(View.GONE);
            holder.otherTextView.setText("");
        }
        // The action handlers are reattached on each bind and send only the position. The caller
        // must look up the record in its own list, and a null listener makes the taps do nothing.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        holder.tailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTail(position);
                }
            }
        });
        holder.modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onModify(position);
                }
            }
        });
        // Tapping the row opens the quick-search page with the unit appended directly as the unit
        // query parameter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchBillActivity.class);
                intent.putExtra("bn", tpLoad.getUnit());
                String path="pages/quickSearch/quickSearchRoot?unit="+tpLoad.getUnit();
                UniMpLauncher.openUniMP2(path,context);
            }
        });

        return convertView;
    }


    /**
     * Caches one row's views. The three action layouts have their visibility fixed at inflation by
     * the show flags.
     */
    class PackageLoadViewHolder {
        TextView unitView;
        TextView dateView;
        TextView bSiteView;
        TextView eSiteView;
        TextView payTypeView;
        ImageView typeIcon;
        TextView payNumView;
        TextView billNoView;
        TextView carriageNameView;
        TextView transhipmentNumView;
        TextView transitRebatesNumView; //中转回扣
        TextView transitTimeView;       //中转日期
        TextView otherTextView;
        LinearLayout deleteLayout;      //删除
        LinearLayout modifyLayout;      //修改
        LinearLayout tailLayout;
        LinearLayout accountLayout;     //账户
    }

    /**
     * Implemented by the screen that owns the list. Each callback receives the adapter position of
     * the tapped row.
     */
    public interface PackageLoadActionListener {
        void onDelete(int position);

        void onTail(int position);

        void onModify(int position);
    }
}
