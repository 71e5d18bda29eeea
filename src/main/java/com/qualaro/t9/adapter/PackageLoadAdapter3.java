/*
 * Shows Package_load rows for loading and scanning screens and routes row actions to a
 * PackageLoadCallback. The constructors fix display flags for the update button, freight text, row
 * clickability and the remaining-quantity restriction. They also set company-specific and
 * screen-specific switches. getView reuses rows through ViewHolder2 and fills them from the item,
 * choosing the detail text by the hosting Activity type, company id and MenuManager.edition. Both
 * buttons call the listener with the item, this adapter, the position and an action label. Row
 * taps open a quick-search mini program keyed by the item's unit.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.activity.YingYunCenter.InventoryOperation.ArrvalGoodScanActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.GoodsDetailNew_Scan_Activity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAddActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.UniMpLauncher;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PackageLoadAdapter3 extends BaseAdapter {

    private Context context;
    private ArrayList<Package_load> items;//数据源
    /**
     * Only read on screens other than the transport-add, arrival-scan and goods-detail-scan ones.
     * There it makes the detail text show remainqty plus accsendout, except for one company id,
     * which shows only the count.
     */
    private boolean showFreight = false;
    private boolean rowClickEnabled = true;
    /**
     * When true, the update button is shown only for rows that still have pieces left and enough
     * remainqty. It starts as the inverse of rowClickEnabled.
     */
    private boolean restrictRemain = false;
    private int normalColor = 0;
    private int selectedColor = 0;
    private PackageLoadCallback listener;
    private SimpleDateFormat dateFormat, shortDateFormat;
    private boolean showUpdate = true;

    /**
     * Weight and volume are printed with at most two decimals and no trailing zeros: 3.0 shows as
     * "3" and 2.5 as "2.5".
     */
    private DecimalFormat weightFormat = new DecimalFormat("#.##");
    /**
     * When false, no tap listener is attached to the row or its top area, so rows do not open the
     * search.
     */
    private boolean clickEnabled = true;
    private boolean showMiddleSite = false;


    public PackageLoadAdapter3(Context context, ArrayList<Package_load> items, int minLoadQty,
                               boolean rowClickEnabled) {
        // Delegates with showUpdate set to true, so the update button is allowed unless
        // restrictRemain hides it.
        this(context, items, minLoadQty, rowClickEnabled, true);

    }

    public PackageLoadAdapter3(Context context, ArrayList<Package_load> items, int minLoadQty,
                               boolean rowClickEnabled, boolean showUpdate) {
        this.context = context;
        this.items = items;
        this.rowClickEnabled = rowClickEnabled;
        this.showUpdate = showUpdate;
        // Both background colors are resolved once here and reused for every bound row.
        selectedColor = context.getResources().getColor(R.color.pda_item_select_bg);
        normalColor = context.getResources().getColor(R.color.pda_item_normal_bg);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Rows not clickable as a whole default to the stricter update-button rule.
        // setRestrictRemain can override this later, but it does not refresh rows that are already
        // shown.
        restrictRemain = !rowClickEnabled;

        // These company-id checks run only at construction, so a later change of companyId does
        // not affect an existing adapter.
        if (AppSettings.getInstance().companyId.equals("64606")) {
            if (this.context instanceof VehiclesToTransportActivity || this.context instanceof com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity) {
                clickEnabled = false;
            }
        }
        if (AppSettings.getInstance().companyId.equals("86476")) {
            showMiddleSite = true;
        }
    }

    public PackageLoadAdapter3(Context context, ArrayList<Package_load> items, int minLoadQty,
                               boolean rowClickEnabled, boolean showUpdate, boolean showFreight) {
        // showFreight is set after the delegated constructor has finished, which is before any row
        // has been bound.
        this(context, items, minLoadQty, rowClickEnabled, showUpdate);
        this.showFreight = showFreight;
    }

    public void setRestrictRemain(boolean restrict) {
        this.restrictRemain = restrict;
    }

    /**
     * setCallback, setLoadCallback and setListener all replace the same single listener.
     */
    public void setCallback(PackageLoadCallback listener) {
        setListener(listener);
    }

    public void setLoadCallback(PackageLoadCallback listener) {
        setListener(listener);
    }

    /**
     * Shows or hides the update button of the rows.
     */
    public void setButtonVisible(boolean visible) {
        // notifyDataSetChanged makes rows already on screen rebind, so they pick up the new button
        // visibility.
        showUpdate = visible;
        notifyDataSetChanged();
    }

    public void setListener(PackageLoadCallback listener) {
        this.listener = listener;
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
        View view;
        ViewHolder2 holder;

        // A row is inflated and its lookups cached in a holder only when no recycled view is
        // passed in. Because rows are recycled, every field below is set on each call, including
        // both outcomes of each visibility choice.
        if (convertView == null) {
            holder = new ViewHolder2();

            view = LayoutInflater.from(context).inflate(R.layout.layout_shorbar_list_item, parent, false);
            holder.unitView = (TextView) view.findViewById(R.id.labUnit);
            holder.dateView = (TextView) view.findViewById(R.id.labDate);
            holder.bSiteView = (TextView) view.findViewById(R.id.labBSite);
            holder.eSiteView = (TextView) view.findViewById(R.id.labESite);
            holder.billNoView = (TextView) view.findViewById(R.id.labBillNo);
            holder.shipperView = (TextView) view.findViewById(R.id.labShipper);
            holder.consigneeView = (TextView) view.findViewById(R.id.labConsignee);
            holder.detailView = (TextView) view.findViewById(R.id.labDetail);
            holder.remainQtyView = (TextView) view.findViewById(R.id.labRemainQty);
            holder.addButton = (ImageView) view.findViewById(R.id.iv_add);
            holder.updateButton = (ImageView) view.findViewById(R.id.iv_update);
            holder.topLayout = (RelativeLayout) view.findViewById(R.id.rltop);
            holder.otherTextLayout = (LinearLayout) view.findViewById(R.id.llayOthertext);
            holder.userLayout = (LinearLayout) view.findViewById(R.id.rluser);

            holder.otherTextView = (TextView) view.findViewById(R.id.labOthertext);
            holder.rote1Icon = (ImageView) view.findViewById(R.id.iv_rote1);
            holder.middleSiteView = (TextView) view.findViewById(R.id.labMiddleSite);

            holder.mainLayout = (RelativeLayout) view.findViewById(R.id.llayMain);
            view.setTag(holder); //setting holder into view
        } else {
            view = convertView;
            holder = (ViewHolder2) view.getTag();
        }

        final Package_load item = items.get(position);

        if (position % 2 == 0) {
            holder.mainLayout.setBackgroundColor(normalColor);
        }
        // Fully loaded rows get the selected background: remainqty 5 with loadqty 5 is
        // highlighted, and loadqty 3 shows the normal color.
        if (item.getRemainqty() == item.getLoadqty()) {
            holder.mainLayout.setBackgroundColor(selectedColor);
        } else {
            holder.mainLayout.setBackgroundColor(normalColor);
        }
        String date = item.getBilldate();
        // 转为短日期格式，解析失败时保留原值
        try {
            // The year is dropped by the short pattern. If parsing fails, the raw billdate text is
            // shown unchanged.
            Date curDate = dateFormat.parse(date.replace('/', '-'));
            date = shortDateFormat.format(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This count is the number of pieces still to load: remainqty 10 with loadqty 4 gives 6.
        int remainQty = item.getRemainqty() - item.getLoadqty();
        // The button shows when showUpdate is on and either there is no restriction, or at least
        // one piece remains and remainqty is at least AppSettings.defaultCopyCount. For example,
        // restricted with remainqty 10 and loadqty 10 gives 0 left, so the button is hidden.
        if (showUpdate && (!restrictRemain || (remainQty >= 1 && item.getRemainqty() >= AppSettings.defaultCopyCount)))
            holder.updateButton.setVisibility(View.VISIBLE);
        else
            holder.updateButton.setVisibility(View.GONE);

        // Both buttons call onLoadRequested. Only the last string argument differs, which lets the
        // callback tell the two actions apart.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadRequested(item, PackageLoadAdapter3.this, position, "移除");
                }
            }
        });
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadRequested(item, PackageLoadAdapter3.this, position, "操作");
                }
            }
        });
        // For one fixed company id, the unit and bill-number fields swap contents, and the user
        // layout further down is hidden.
        if (AppSettings.getInstance().companyId.equals("78995")) {
            holder.unitView.setText(item.getBillno());
            holder.billNoView.setText(item.getUnit());
        } else {
            holder.unitView.setText(item.getUnit());
            holder.billNoView.setText(item.getBillno());
        }
        // With a middle site, the route spans three fields: eSiteView holds the middle site, and
        // middleSiteView holds the final end site.
        if(showMiddleSite && !TextUtils.isEmpty(item.getMiddlesite())) {
            holder. rote1Icon.setVisibility(View.VISIBLE);
            holder. middleSiteView.setVisibility(View.VISIBLE);
            holder.bSiteView.setText(item.getBsite());
            holder.eSiteView.setText(item.getMiddlesite());
            holder.middleSiteView.setText(item.getEsite());
        }else {
            holder.rote1Icon.setVisibility(View.GONE);
            holder.middleSiteView.setVisibility(View.GONE);
            holder.bSiteView.setText(item.getBsite());
            holder.eSiteView.setText(item.getEsite());

        }
        holder.dateView.setText(date);

        holder.shipperView.setText(item.getShipper());
        holder.consigneeView.setText(item.getConsignee());
        if (AppSettings.getInstance().companyId.equals("78995")) {
            holder.userLayout.setVisibility(View.GONE);
        } else {
            holder.userLayout.setVisibility(View.VISIBLE);
        }


        // Every value defaults to 0. The sf values fall back to plain weight and volume when they
        // are empty or zero: weight "12.5" with sfweight "" gives sfWeight 12.5. If a parse fails
        // partway, the values already parsed stay and the fallbacks are skipped.
        float sfWeight = 0f, weight = 0f, sfVolume = 0f, volume = 0f;
        try {
            weight = TextUtils.isEmpty(item.getWeight()) ? 0f : Float.parseFloat(item.getWeight());
            volume = TextUtils.isEmpty(item.getVolumn()) ? 0f : Float.parseFloat(item.getVolumn());
            sfWeight = TextUtils.isEmpty(item.getSfweight()) ? 0f : Float.parseFloat(item.getSfweight());
            sfVolume = TextUtils.isEmpty(item.getSfvolumn()) ? 0f : Float.parseFloat(item.getSfvolumn());
            if (sfWeight == 0) sfWeight = weight;
            if (sfVolume == 0) sfVolume = volume;
        } catch (NumberFormatException e) {
            // 解析失败时保留已解析出的值，其余按0处理
        }

        // Transport-add screens show total and loaded counts. The BS edition uses the sf weight
        // and volume there, and other editions use the raw values.
        if (context instanceof VehiclesToTransportAddActivity || context instanceof com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity) {
            if (AppSettings.getInstance().companyId.equals("78995")) {
                holder.detailView.setText(String.format(" %s件 已装%s件 ", item.getQty(), item.getLoadqty()));
            } else if (MenuManager.edition == InputMode.BS) {
                holder.detailView.setText(String.format("%s %s件 已装%s件 %s %skg %s m3", item.getProduct(), item.getQty(),
                        item.getLoadqty(), item.getPackages(), weightFormat.format(sfWeight), weightFormat.format(sfVolume)));
            } else {
                holder.detailView.setText(String.format("%s %s件 已装%s件 %s %skg %s m3", item.getProduct(), item.getQty(),
                        item.getLoadqty(), item.getPackages(), weightFormat.format(weight), weightFormat.format(volume)));
            }

        } else {
            // The arrival-scan screen counts by qty, while the goods-detail-scan screen counts by
            // loadqty.
            if (context instanceof ArrvalGoodScanActivity) {
                holder.detailView.setText(String.format("%s %s件 %s %skg %s m3", item.getProduct(), item.getQty(),
                        item.getPackages(), weightFormat.format(weight), weightFormat.format(volume)));
            } else if(context instanceof GoodsDetailNew_Scan_Activity){
                holder.detailView.setText(String.format("%s %s件 %s %skg %s m3", item.getProduct(), item.getLoadqty(),
                        item.getPackages(), weightFormat.format(weight), weightFormat.format(volume)));

            } else {
                if (showFreight) {
                    if (AppSettings.getInstance().companyId.equals("78995")) {
                        holder.detailView.setText(String.format("%s件", item.getRemainqty()));

                    } else {
                        holder.detailView.setText(String.format("%s %s件 %s %skg %s m3 送货费:%s", item.getProduct(), item.getRemainqty(),
                                item.getPackages(), weightFormat.format(weight), weightFormat.format(volume), item.getAccsendout()));

                    }
                } else
                    if (AppSettings.getInstance().companyId.equals("78995")) {
                        holder.detailView.setText(String.format("总%s件 ", item.getQty()));
                    } else if (MenuManager.edition == InputMode.BS) {
                        holder.detailView.setText(String.format("%s %s件 %s %skg %s m3", item.getProduct(), item.getRemainqty(),
                                item.getPackages(), weightFormat.format(sfWeight), weightFormat.format(sfVolume)));
                    } else
                        holder.detailView.setText(String.format("%s %s件 %s %skg %s m3", item.getProduct(), item.getRemainqty(),
                                item.getPackages(), weightFormat.format(weight), weightFormat.format(volume)));
            }
        }
        // Text is always set, but the tag is visible only when pieces remain. A zero or negative
        // count hides it.
        holder.remainQtyView.setVisibility(remainQty > 0 ? View.VISIBLE : View.GONE);
        holder.remainQtyView.setText(String.format("剩%s件", remainQty));
        if (TextUtils.isEmpty(item.getOthertext())) {
            holder.otherTextLayout.setVisibility(View.GONE);
        } else {
            holder.otherTextLayout.setVisibility(View.VISIBLE);
            holder.otherTextView.setText(item.getOthertext());
        }

        // rowClickEnabled picks the tap target: the whole row, or only its top layout. Either
        // target opens the quick-search page with the item's unit appended as the unit query
        // parameter.
        if (clickEnabled) {
            if (rowClickEnabled) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchBillActivity.class);
                        intent.putExtra("bn", item.getUnit());
                        UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + item.getUnit(), context);

                    }
                });
            } else {
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchBillActivity.class);
                        intent.putExtra("bn", item.getUnit());
                        UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + item.getUnit(), context);
                    }
                });
            }
        }


        return view;

    }

    /**
     * Caches one inflated row's child views. It is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder2 {

        TextView unitView;
        TextView dateView;
        TextView bSiteView;
        TextView eSiteView;

        TextView billNoView;
        TextView shipperView;
        TextView consigneeView;
        TextView detailView;
        TextView otherTextView;

        TextView remainQtyView;

        LinearLayout otherTextLayout;
        LinearLayout userLayout;
        ImageView addButton;
        ImageView updateButton;
        RelativeLayout mainLayout;
        RelativeLayout topLayout;

        ImageView rote1Icon;
        TextView middleSiteView;


    }


}
