/*
 * Lists package-load records, showing unit, a shortened bill date, sites, bill number, parties, a
 * detail line of goods, quantities, weight and volume, and a count of removed pieces. A row whose
 * load quantity equals its removed quantity gets the selected background, and hideWhenComplete can
 * hide its update button. Both action icons call the one PackageLoadCallback with the record, this
 * adapter, the position and an action label, so the callback can change the list and refresh this
 * adapter. Views are recycled through a holder kept in the view tag.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PackageLoadAdapter4 extends BaseAdapter {
    /**
     * Formats weight and volume with at most two decimals and no trailing zeros, so 12.5 shows as
     * "12.5" and 3.0 as "3".
     */
    private DecimalFormat numberFormat;

    /**
     * When true, rows whose removed quantity equals their load quantity hide the update button.
     */
    private boolean hideWhenComplete;

    private int normalBgColor;

    private int selectedBgColor;

    private boolean showUpdateButton;

    private ArrayList<Package_load> packageLoads;

    private Context context;

    /**
     * Bill dates are parsed as "yyyy-MM-dd HH:mm" after slashes become dashes, then shown as
     * "MM-dd HH:mm" without the year.
     */
    private SimpleDateFormat inputDateFormat;

    private SimpleDateFormat displayDateFormat;

    private PackageLoadCallback listener;

    public PackageLoadAdapter4(Context context, ArrayList<Package_load> packages, int flag, boolean hideWhenComplete) {
        this(context, packages, flag, hideWhenComplete, true);
    }

    /**
     * The four-argument constructor passes true for showUpdateButton.
     */
    public PackageLoadAdapter4(Context context, ArrayList<Package_load> packages, int flag, boolean hideWhenComplete, boolean showUpdateButton)     {
        this.hideWhenComplete = hideWhenComplete;
        normalBgColor = 0;
        selectedBgColor = 0;
        this.showUpdateButton = true;
        numberFormat = new DecimalFormat("#.##");
        this.context = context;
        packageLoads = packages;
        this.showUpdateButton = showUpdateButton;
        selectedBgColor = this.context.getResources().getColor(R.color.pda_item_select_bg);
        normalBgColor = this.context.getResources().getColor(R.color.pda_item_normal_bg);
        inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        displayDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        AppSettings.getInstance();
        if (AppSettings.companyId.equals("64606")) {
            if (context instanceof VehiclesToTransportActivity) {
            }
            if (context instanceof VehiclesToTransportAdd_PDA_Activity) {
            }
        }
    }

    public void setListener(PackageLoadCallback listener) {
        this.listener = listener;
    }

    public int getCount() {
        return packageLoads.size();
    }

    public Object getItem(int position) {
        return packageLoads.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0L;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = null;
        PackageLoadViewHolder holder;
        if (view == null) {
            holder = new PackageLoadViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_shorbar_list_item, viewGroup, false);
            holder.unitLabel = itemView.findViewById(R.id.labUnit);
            holder.dateLabel = itemView.findViewById(R.id.labDate);
            holder.bSiteLabel = itemView.findViewById(R.id.labBSite);
            holder.eSiteLabel = itemView.findViewById(R.id.labESite);
            holder.billNoLabel = itemView.findViewById(R.id.labBillNo);
            holder.shipperLabel = itemView.findViewById(R.id.labShipper);
            holder.consigneeLabel = itemView.findViewById(R.id.labConsignee);
            holder.detailLabel = itemView.findViewById(R.id.labDetail);
            holder.remainQtyLabel = itemView.findViewById(R.id.labRemainQty);
            holder.addButton = itemView.findViewById(R.id.iv_add);
            holder.updateButton = itemView.findViewById(R.id.iv_update);
            RelativeLayout relLayout = itemView.findViewById(R.id.rltop);
            holder.mainLayout = itemView.findViewById(R.id.llayMain);
            itemView.setTag(holder);
        } else {
            holder = (PackageLoadViewHolder) view.getTag();
            itemView = view;
        }
        Package_load packageLoad = packageLoads.get(position);
        if (position % 2 == 0) {
            holder.mainLayout.setBackgroundColor(normalBgColor);
        }

        // Equal load and removed quantities give the selected background, and every other row is
        // reset to the normal colour, which recycled views need.
        if (packageLoad.getLoadqty() == packageLoad.getRemoveqty()) {
            holder.mainLayout.setBackgroundColor(selectedBgColor);
        } else {
            holder.mainLayout.setBackgroundColor(normalBgColor);
        }
        String billDate = packageLoad.getBilldate();

        // When parsing fails, the raw date string is shown unchanged.
        try {
            Date date = inputDateFormat.parse(billDate.replace('/', '-'));
            billDate = displayDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shown when updates are enabled and either hideWhenComplete is off or pieces remain
        // loaded; with hideWhenComplete on, loadqty 5 and removeqty 5 hide it, while removeqty 4
        // keeps it.
        if (showUpdateButton && (!hideWhenComplete || packageLoad.getRemoveqty() != packageLoad.getLoadqty())) {
            holder.updateButton.setVisibility(View.VISIBLE);
        } else {
            holder.updateButton.setVisibility(View.GONE);
        }

        // Both listeners capture this bind's record and position and are replaced on every bind,
        // so recycled icons act on the row now shown; the add icon sends the label "移除" and the
        // update icon "操作".
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)            {
                if (listener != null) {
                    listener.onLoadRequested(packageLoad, PackageLoadAdapter4.this, position, "移除");
                }
            }
        });
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)            {
                if (listener != null) {
                    listener.onLoadRequested(packageLoad, PackageLoadAdapter4.this, position, "操作");
                }
            }
        });
        // A blank or unparseable weight or volume shows as 0; weight is parsed first, so if it
        // fails, volume is not parsed and both stay 0.
        float volumn = 0.0F;
        float weight = 0.0F;
        try {
            weight = TextUtils.isEmpty(packageLoad.getWeight()) ? 0.0F : Float.parseFloat(packageLoad.getWeight());
            volumn = TextUtils.isEmpty(packageLoad.getVolumn()) ? 0.0F : Float.parseFloat(packageLoad.getVolumn());
        } catch (NumberFormatException e) {
        }
        holder.unitLabel.setText(packageLoad.getUnit());
        holder.dateLabel.setText(billDate);
        holder.bSiteLabel.setText(packageLoad.getBsite());
        holder.eSiteLabel.setText(packageLoad.getEsite());
        holder.billNoLabel.setText(packageLoad.getBillno());
        holder.shipperLabel.setText(packageLoad.getShipper());
        holder.consigneeLabel.setText(packageLoad.getConsignee());

        // Pieces still loaded are loadqty minus removeqty, so loadqty 10 and removeqty 3 show
        // "已装7件" next to the remaining quantity.
        holder.detailLabel.setText(String.format("%s %s件 已装%s件 %s %skg %s m3",  new Object[] { packageLoad.getProduct(), Integer.valueOf(packageLoad.getRemainqty()), Integer.valueOf(packageLoad.getLoadqty() - packageLoad.getRemoveqty()), packageLoad.getPackages(), numberFormat.format(weight), numberFormat.format(volumn) }));

        // Shows the removed quantity, so removeqty 3 reads "已返库3件".
        holder.remainQtyLabel.setText(String.format("已返库%s件", new Object[] { Integer.valueOf(packageLoad.getRemoveqty()) }));
        return itemView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; mainLayout is the view that
     * receives the background colour.
     */
    class PackageLoadViewHolder {
        TextView unitLabel;

        TextView dateLabel;

        ImageView addButton;

        ImageView updateButton;

        TextView remainQtyLabel;

        TextView bSiteLabel;

        TextView eSiteLabel;

        TextView billNoLabel;

        TextView shipperLabel;

        TextView consigneeLabel;

        TextView detailLabel;

        RelativeLayout mainLayout;
    }
}
