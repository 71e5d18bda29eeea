/*
 * Binds a list of Package_load records to list rows, one bill per row, showing sites, date, bill
 * number, parties, goods detail, remaining quantity and optional extra text. The constructor fixes
 * per-adapter switches from AppSettings and the hosting context: whether rows open the
 * quick-search mini-program on tap, and whether a middle site is shown. getView reuses a
 * ViewHolder2 kept in the row's tag, formats the record and wires the add icon to the
 * PackageLoadCallback. That callback can be set through any of the three setters, and it receives
 * the record, this adapter, the row position and an action label.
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
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity;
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

public class BillListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to this list show up after
     * notifyDataSetChanged; getCount and getView index it directly.
     */
    private ArrayList<Package_load> items;
    /**
     * parseFormat reads billdate values after slashes have been turned into dashes; displayFormat
     * drops the year for the row label. Both use the device's default locale.
     */
    private SimpleDateFormat parseFormat, displayFormat;
    private PackageLoadCallback listener;
    /**
     * Only set in the constructor, so the icon visibility chosen when a row is first inflated
     * stays valid when that row is recycled.
     */
    private boolean showAddButton = true;
    private boolean showMiddleSite = false;
    private boolean clickEnabled = true;
    /**
     * Shows at most two decimals and no trailing zeros: 12.5 renders as "12.5", 3.456 as "3.46"
     * and 4.0 as "4".
     */
    private DecimalFormat weightFormat = new DecimalFormat("#.##");

    public BillListAdapter(Context context, ArrayList<Package_load> items, int type, boolean showAddButton) {
        this.context = context;
        this.items = items;
        this.showAddButton = showAddButton;
        parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        displayFormat = new SimpleDateFormat("MM-dd HH:mm");

        // For one configured company id, rows hosted in either vehicle-transport activity get no
        // click listener at all, because clickEnabled gates both click paths in getView.
        if (AppSettings.getInstance().companyId.equals("64606") && ((context instanceof VehiclesToTransportActivity) || (context instanceof VehiclesToTransportAdd_PDA_Activity))) {
            // 车辆调运页面中点击不进入快照
            clickEnabled = false;
        }

        // For another configured company id, the middle site is inserted into the route whenever a
        // record has one.
        if (AppSettings.getInstance().companyId.equals("86476")) {
            showMiddleSite = true;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // Child views are looked up only when a row is inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_shorbar_list_item_new, parent, false);
            holder.unit = convertView.findViewById(R.id.labUnit);
            holder.date = convertView.findViewById(R.id.labDate);
            holder.bSite = convertView.findViewById(R.id.labBSite);
            holder.eSite = convertView.findViewById(R.id.labESite);
            holder.billNo = convertView.findViewById(R.id.labBillNo);
            holder.shipper = convertView.findViewById(R.id.labShipper);
            holder.consignee = convertView.findViewById(R.id.labConsignee);
            holder.detail = convertView.findViewById(R.id.labDetail);
            holder.remainQty = convertView.findViewById(R.id.labRemainQty);
            holder.addIcon = convertView.findViewById(R.id.iv_add);
            holder.topLayout = convertView.findViewById(R.id.rltop);
            holder.rotateIcon = convertView.findViewById(R.id.iv_rote1);
            holder.middleSite = convertView.findViewById(R.id.labMiddleSite);

            if (showAddButton) {
                holder.addIcon.setVisibility(View.VISIBLE);
            } else {
                holder.addIcon.setVisibility(View.INVISIBLE);
                // INVISIBLE alone still reserves the icon's space, so its width is also shrunk to
                // 1 to collapse it. This runs only at inflation, which works because showAddButton
                // never changes afterwards.
                holder.addIcon.getLayoutParams().width = 1;
            }

            RelativeLayout llayMain = convertView.findViewById(R.id.llayMain);
            holder.otherTextLayout = convertView.findViewById(R.id.llayOthertext);
            holder.otherText = convertView.findViewById(R.id.labOthertext);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        Package_load p = items.get(position);
        // Slashes become dashes so that both separators match parseFormat, and a yyyy/MM/dd HH:mm
        // value is shown as MM-dd HH:mm. A null billdate throws NullPointerException at replace,
        // and an unparseable one throws ParseException; in either case the raw value is shown
        // unchanged.
        String date = p.getBilldate();
        try {
            Date dDate = parseFormat.parse(date.replace('/', '-'));
            date = displayFormat.format(dDate);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // The sf values fall back to the plain weight and volume when they are empty or zero; for
        // example, weight "12.5" with an empty sfweight gives sfWeight 12.5. A malformed number
        // stops the remaining parses, so that field and every later one stay 0 and the fallbacks
        // are skipped.
        float weight = 0, volume = 0, sfWeight = 0, sfVolume = 0;
        try {
            weight = TextUtils.isEmpty(p.getWeight()) ? 0 : Float.parseFloat(p.getWeight());
            volume = TextUtils.isEmpty(p.getVolumn()) ? 0 : Float.parseFloat(p.getVolumn());
            sfWeight = TextUtils.isEmpty(p.getSfweight()) ? 0 : Float.parseFloat(p.getSfweight());
            sfVolume = TextUtils.isEmpty(p.getSfvolumn()) ? 0 : Float.parseFloat(p.getSfvolumn());
            sfWeight = sfWeight == 0 ? weight : sfWeight;
            sfVolume = sfVolume == 0 ? volume : sfVolume;
        } catch (NumberFormatException ignore) {

        }

        // With a middle site, the eSite view shows the middle site and the middleSite view shows
        // the end site, so the row reads begin, middle, end. Otherwise the extra views are hidden
        // and eSite holds the end site.
        if (showMiddleSite && !TextUtils.isEmpty(p.getMiddlesite())) {
            holder.rotateIcon.setVisibility(View.VISIBLE);
            holder.middleSite.setVisibility(View.VISIBLE);
            holder.bSite.setText(p.getBsite());
            holder.eSite.setText(p.getMiddlesite());
            holder.middleSite.setText(p.getEsite());
        } else {
            holder.rotateIcon.setVisibility(View.GONE);
            holder.middleSite.setVisibility(View.GONE);
            holder.bSite.setText(p.getBsite());
            holder.eSite.setText(p.getEsite());
        }

        holder.unit.setText(p.getUnit());
        holder.date.setText(date);
        holder.billNo.setText(p.getBillno());
        holder.shipper.setText(p.getShipper());
        holder.consignee.setText(p.getConsignee());

        // The BS edition shows the sf weight and volume, and every other edition shows the plain
        // ones; both go through weightFormat.
        if (MenuManager.edition == InputMode.BS) {
            holder.detail.setText(String.format("%s %s件 %s %skg %s m3",
                    p.getProduct(), p.getRemainqty(), p.getPackages(), weightFormat.format(sfWeight), weightFormat.format(sfVolume)));
        } else {
            holder.detail.setText(String.format("%s %s件 %s %skg %s m3",
                    p.getProduct(), p.getRemainqty(), p.getPackages(), weightFormat.format(weight), weightFormat.format(volume)));
        }

        holder.remainQty.setText(String.format("剩%s件", p.getRemainqty()));

        // Visibility is set in both branches because a recycled row may still carry the previous
        // record's state.
        if (TextUtils.isEmpty(p.getOthertext())) {
            holder.otherTextLayout.setVisibility(View.GONE);
        } else {
            holder.otherTextLayout.setVisibility(View.VISIBLE);
            holder.otherText.setText(p.getOthertext());
        }

        // 设置添加按钮事件
        if (showAddButton) {
            // A new listener is attached on every bind so that it captures this row's record and
            // position. If no callback has been set, the tap does nothing.
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onLoadRequested(p, BillListAdapter.this, position, "添加");
                }
            });
        }

        // When the add icon is shown, the whole row opens the quick-search mini-program for the
        // record's unit; otherwise only the top area responds to taps.
        if (clickEnabled) {
            if (showAddButton) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchBillActivity.class);
                        intent.putExtra("bn", p.getUnit());
                        UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + p.getUnit(), context);
                    }
                });
            } else {
                // 仅顶部区域 rltop 可点击进入快照
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchBillActivity.class);
                        intent.putExtra("bn", p.getUnit());
                        UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + p.getUnit(), context);
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * setCallback, setLoadCallback and setListener all store the same single listener, so the last
     * call wins.
     */
    public void setCallback(PackageLoadCallback listener) {
        setListener(listener);
    }

    public void setLoadCallback(PackageLoadCallback listener) {
        setListener(listener);
    }

    public void setListener(PackageLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Caches a row's child views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder2 {
        TextView unit, date;
        TextView bSite, eSite, billNo, shipper, consignee, detail;
        TextView remainQty;
        ImageView addIcon;
        LinearLayout otherTextLayout;
        TextView otherText;
        RelativeLayout topLayout;

        ImageView rotateIcon;
        TextView middleSite;
    }

}
