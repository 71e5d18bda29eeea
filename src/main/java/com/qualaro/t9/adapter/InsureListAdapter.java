/*
 * Lists MaoLi vehicle batches for insurance, and when a row's confirm area is tapped, it asks the
 * server for that batch's KuaiZhao record before opening an InsuranceDialog. getView binds plate,
 * driver, sites, the inonevehicleflag value and the bill time into a recycled holder. The tap
 * handler builds a ServiceRequest2 with the batch flag and plate. Its HttpPostTask response then
 * shows an error toast, refuses a batch that is already insured, or stores the first returned
 * record in order and opens a new dialog held in dialog. Those two fields are shared by all rows
 * and hold whatever the latest tap produced.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.InsuranceDialog;

import java.util.List;

public class InsureListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, used as given; getCount, getItem and getView index straight into it.
     */
    private List<MaoLi> items;
    private InsuranceDialog dialog;
    KuaiZhao order;

    public InsureListAdapter(Context context, List<MaoLi> items) {
        new Handler();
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
    public View getView(final int position, View view, ViewGroup parent) {
        InsureViewHolder holder = null;
        if (view == null) {
            holder = new InsureViewHolder();

            view = LayoutInflater.from(context).inflate(
                    R.layout.insure_center_list_item, parent, false);

            holder.firstContentView = (TextView) view
                    .findViewById(R.id.itemFirstContentTv);
            holder.billNoView = (TextView) view
                    .findViewById(R.id.tvBillno);

            holder.driverView = (TextView) view.findViewById(R.id.driverNameTv);
            holder.bsiteView = (TextView) view.findViewById(R.id.itemBsiteTv);
            holder.esiteView = (TextView) view.findViewById(R.id.itemEsiteTv);
            holder.timeView = (TextView) view.findViewById(R.id.itemTimeTv);

            holder.okLayout = (LinearLayout) view.findViewById(R.id.llayOK);

            view.setTag(holder);
        } else {
            holder = (InsureViewHolder) view.getTag();
        }

        final MaoLi maoLi = items.get(position);

        // The second plate number gcno is appended after a "、" separator only when present. For
        // example, vehicleno "A1" with gcno "B2" gives "A1、B2", while an empty gcno leaves "A1".
        String plate = maoLi.getVehicleno();
        if (!TextUtils.isEmpty(maoLi.getGcno())) {
            plate = plate + "、" + maoLi.getGcno();
        }
        holder.firstContentView.setText(plate);

        holder.driverView.setText(maoLi.getChauffer());
        holder.bsiteView.setText(maoLi.getBsite());
        holder.esiteView.setText(maoLi.getEsite());
        // The bill number view shows the batch flag, which is the same value sent as
        // inonevehicleflag in the lookup.
        holder.billNoView.setText(maoLi.getInonevehicleflag());
        // DateUtils2 reformats the bill date to the pattern yyyy-MM-dd HH:mm, and a fixed label is
        // prefixed to it.
        holder.timeView.setText("发车时间：" + DateUtils2.formatSlashDate(maoLi.getBilldate(), "yyyy-MM-dd HH:mm"));

        // Rebound on each getView so the handler closes over the MaoLi of the row now shown, not
        // the row the recycled view held before.
        holder.okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends ctype "1" together with the batch flag and the plate; the reply is handled
                // in onResponse below.
                ServiceRequest2 request = new ServiceRequest2("QSP_GET_Safe_Modify_APP_V3");
                request.putParam("inonevehicleflag", maoLi.getInonevehicleflag());
                request.putParam("vehicleno", maoLi.getVehicleno());
                request.putParam("ctype", "1");

                new HttpPostTask(request) {
                    @Override
                    public void onResponse(String json, boolean success) {
                        if (success) {
                            try {

                                // A null or empty array means there is no matching record, so only
                                // a toast is shown.
                                List<KuaiZhao> orders = JSON.parseArray(json, KuaiZhao.class);
                                if (orders == null || orders.size() == 0) {
                                    Toast.makeText(context, "查询到的车辆有误...", Toast.LENGTH_LONG).show();
                                } else {

                                    order = orders.get(0);
                                    // An iswttxfk of 1 refuses the batch with a toast and opens no
                                    // dialog; any other value opens a dialog for this record.
                                    if (order.getIswttxfk() == 1) {
                                        Toast.makeText(context, "该车辆批次已经投保，不能重复投保...", Toast.LENGTH_LONG).show();
                                    } else {
                                        // A new dialog is created on each tap, and it replaces the
                                        // reference held in dialog.
                                        dialog = new InsuranceDialog(context, "整车");
                                        dialog.setOrder(order);
                                        dialog.show();
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure shows the raw reply followed by the exception
                                // message.
                                Toast.makeText(context, json + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            // When the request fails, the reply text itself is shown.
                            Toast.makeText(context, json, Toast.LENGTH_LONG).show();
                        }

                    }
                };
            }
        });

        return view;
    }

    /**
     * Cached in each inflated view's tag and reused when the list recycles that view.
     */
    class InsureViewHolder {
        TextView firstContentView, bsiteView, esiteView, timeView, billNoView, driverView;
        LinearLayout okLayout;

    }


}
