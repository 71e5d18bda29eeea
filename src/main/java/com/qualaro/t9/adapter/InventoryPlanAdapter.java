/*
 * Lists inventory plans in a BaseAdapter, showing batch, type, site, creator and date for each
 * plan. Each row has three click targets, and each reports through one ValueCallback by calling
 * onTextConfirmed with a fixed action label and the row position. The delete icon sends "移除", the
 * detail button sends "明细", and the left area sends "盘库扫描". The caller tells the actions apart by
 * that label.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.InventoryPlan;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;

import java.util.ArrayList;

public class InventoryPlanAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InventoryPlan> plans;
    /**
     * Set after construction through setActionListener; while it is null, every tap is ignored.
     */
    private ValueCallback actionListener;
    /**
     * Applied only when a row view is first inflated; it is set only by the constructor, so it
     * stays fixed for the adapter's lifetime.
     */
    private boolean showDelete = true;

    public InventoryPlanAdapter(Context context, ArrayList<InventoryPlan> plans, boolean showDelete) {
        this.context = context;
        this.plans = plans;
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still use the list directly.
        return plans == null ? 0 : plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so ids cannot tell plans apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InventoryViewHolder holder;
        if (convertView == null) {
            holder = new InventoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_inventory_item, parent, false);
            holder.batchLabel = convertView.findViewById(R.id.labinoneflag);
            holder.typeLabel = convertView.findViewById(R.id.labType);
            holder.siteLabel = convertView.findViewById(R.id.labSite);
            holder.creatorLabel = convertView.findViewById(R.id.labCreateby);
            holder.dateLabel = convertView.findViewById(R.id.labDate);
            holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
            holder.detailButton = convertView.findViewById(R.id.inventoryDetailBtn);
            holder.leftLayout = convertView.findViewById(R.id.llleft);
            holder.deleteIcon.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (InventoryViewHolder) convertView.getTag();
        }
        String yjmc = AppSettings.getInstance().companyId;
        // The detail button appears only for one specific company id and is hidden for all others;
        // both branches set visibility so a recycled view does not keep the previous state.
        if (yjmc.equals("70739")) {
            holder.detailButton.setVisibility(View.VISIBLE);
        } else {
            holder.detailButton.setVisibility(View.GONE);
        }
        InventoryPlan plan = plans.get(position);
        // Plans of type "发货盘库" show their end site; every other type shows the start site.
        String sites = plan.getPktype().equals("发货盘库") ? plan.getEsite() : plan.getBsite();
        // Any comma causes the last character to be removed, which strips a trailing separator:
        // "A,B," becomes "A,B".
        if (sites.contains(","))
            sites = sites.substring(0, sites.length() - 1);
        holder.batchLabel.setText("批次：" + plan.getInoneflag());
        holder.typeLabel.setText("类型：" + plan.getPktype());
        holder.siteLabel.setText("站点：" + sites);
        holder.creatorLabel.setText("创建人：" + plan.getCreateby());
        holder.dateLabel.setText("时间：" + DateUtils2.formatSlashDate(plan.getCreatedate(), "yyyy-MM-dd"));
        // Listeners are reassigned on every bind so the captured position matches the current row.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onTextConfirmed("移除", position);
                }
            }
        });
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onTextConfirmed("明细", position);
                }
            }
        });
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onTextConfirmed("盘库扫描", position);
                }
            }
        });
        return convertView;
    }

    class InventoryViewHolder {
        TextView batchLabel;
        TextView typeLabel;
        TextView siteLabel;
        TextView creatorLabel;
        TextView dateLabel;
        ImageView deleteIcon;
        Button detailButton;
        LinearLayout leftLayout;
    }

    public void setActionListener(ValueCallback actionListener) {
        this.actionListener = actionListener;
    }
}
