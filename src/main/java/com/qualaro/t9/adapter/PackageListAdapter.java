/*
 * Lists Package_load records in a list view. Each row shows numbers, start and end sites, shipper,
 * consignee, quantity, product and a bill date, with optional print and delete buttons. getView
 * inflates a row and caches its child views once, and permanently hides the edit icon, the payment
 * area and the second bottom bar. On every bind it sets button visibility from the constructor
 * flags and fills the text. Button clicks go through one ValueCallback as a text label plus the
 * row position, so the receiver tells the actions apart by that label.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PackageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every bind, so both bottom bars follow the same two flags.
     */
    private boolean showPrinter = false;
    private boolean showDelete = false;
    private List<Package_load> packages;
    private ValueCallback actionListener;
    /**
     * One formatter both parses and prints, so a date that parses is shown in the same
     * year-month-day hour:minute pattern.
     */
    private SimpleDateFormat dateFormat;
    public PackageListAdapter(Context context, List<Package_load> list, boolean showDispatch, boolean showPrinter, boolean showDelete) {
        this.context = context;
        this.showPrinter = showPrinter;
        this.showDelete = showDelete;
        packages = list;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int i) {
        return packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder = null;
        if(view == null) {
            holder = new ViewHolder2();
            // Inflated with the list as parent but not attached, so the root layout params from
            // the layout file are kept.
            view = LayoutInflater.from(context).inflate(R.layout.layout_tyd_list_item_new,viewGroup, false);
            holder.unitTv = view.findViewById(R.id.labUnit);
            holder.billnoTv = view.findViewById(R.id.labBillno);
            holder.bsiteTv = view.findViewById(R.id.labBsite);
            holder.esiteTv = view.findViewById(R.id.labEsite);
            holder.dateTv = view.findViewById(R.id.labDate);
            holder.updateIv = view.findViewById(R.id.updateIv);

            LinearLayout ll1 = view.findViewById(R.id.bottomLl1);
            LinearLayout ll2 = view.findViewById(R.id.bottomLl2);
            holder.printerLl1 = view.findViewById(R.id.printerLl1);
            holder.deleteLl1 = view.findViewById(R.id.deleteLl1);
            holder.printerLl2 = view.findViewById(R.id.printerLl2);
            holder.deleteLl2 = view.findViewById(R.id.deleteLl2);
            holder.nullifyLl = view.findViewById(R.id.nullifyLl);

            holder.shipperTv = view.findViewById(R.id.shipperTv);
            holder.consigneeTv = view.findViewById(R.id.consigneeTv);
            holder.qtyTv = view.findViewById(R.id.qtyTv);
            holder.productTv = view.findViewById(R.id.productTv);
            holder.payLl = view.findViewById(R.id.payLl);
            holder.remainqtyTv = view.findViewById(R.id.remainqtyTv);

            // These three parts are hidden once at inflation and never shown again by this
            // adapter, so recycled rows keep them hidden.
            holder.updateIv.setVisibility(View.GONE);
            holder.payLl.setVisibility(View.GONE);
            view.findViewById(R.id.bottomLl2).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        // Visibility is reset on every bind because the view may come from any earlier row;
        // nullifyLl is hidden in every case.
        holder.printerLl1.setVisibility(showPrinter ? View.VISIBLE : View.GONE);
        holder.printerLl2.setVisibility(showPrinter ? View.VISIBLE : View.GONE);
        holder.deleteLl1.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.deleteLl2.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.nullifyLl.setVisibility(View.GONE);

        Package_load p = packages.get(position);
        holder.unitTv.setText("运单号:" + p.getUnit());
        holder.billnoTv.setText("货号:" + p.getBillno());
        holder.bsiteTv.setText(p.getBsite());
        holder.esiteTv.setText(p.getEsite());

        // Null or empty values become empty text, so a recycled row never keeps the previous
        // record's text; the quantity gets its unit suffix only when it is present.
        holder.shipperTv.setText(TextUtils.isEmpty(p.getShipper()) ? "" : p.getShipper());
        holder.consigneeTv.setText(TextUtils.isEmpty(p.getConsignee()) ? "" : p.getConsignee());
        holder.qtyTv.setText(TextUtils.isEmpty(p.getQty()) ? "" : p.getQty() + "件");
        holder.productTv.setText(TextUtils.isEmpty(p.getProduct()) ? "" : p.getProduct());

        Date date = null;
        try {
            // Slashes become dashes, so both separators parse. parse stops after the minutes, so a
            // value with seconds is shown without them. A value with no time part throws, and the
            // catch shows the raw string instead.
            String dateStr = p.getBilldate().replace('/', '-');
            date = this.dateFormat.parse(dateStr);
            holder.dateTv.setText(this.dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateTv.setText(p.getBilldate());
        }
        // remaining quantity is shown only for this company
        if(AppSettings.getInstance().companyId.equals("70739"))
        {
            holder.remainqtyTv.setVisibility(View.VISIBLE);
            holder.remainqtyTv.setText(String.format("剩%s件",p.getRemainqty()));
        }else{
            // The text is cleared as well as hidden, so no count is left behind on a recycled row.
            holder.remainqtyTv.setVisibility(View.GONE);
            holder.remainqtyTv.setText("");
        }

        // Listeners are attached only if an action listener was set before this bind. Each
        // listener keeps this bind's position. The two print buttons send the same label, as do
        // the two delete buttons, so the receiver cannot tell which bar was used.
        if(actionListener != null) {
            holder.updateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onTextConfirmed("修改", position);
                }
            });
            holder.printerLl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onTextConfirmed("补打印", position);
                }
            });
            holder.deleteLl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onTextConfirmed("删除", position);
                }
            });
            holder.printerLl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onTextConfirmed("补打印", position);
                }
            });
            holder.deleteLl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onTextConfirmed("删除", position);
                }
            });
        }
        return view;
    }

    public void setActionListener(ValueCallback actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holds the child views of one row, all looked up once when the row is inflated.
     */
    class ViewHolder2 {
        TextView unitTv;
        TextView billnoTv;
        TextView bsiteTv;
        TextView esiteTv;
        TextView dateTv;
        ImageView updateIv;
        LinearLayout deleteLl1;
        LinearLayout printerLl1;
        LinearLayout deleteLl2;
        LinearLayout printerLl2;
        TextView shipperTv;
        TextView consigneeTv;
        TextView qtyTv;
        TextView productTv;
        TextView remainqtyTv;
        LinearLayout payLl;
        LinearLayout nullifyLl;
    }
}
