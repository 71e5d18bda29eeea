/*
 * Shows Fetch records as insurance rows and lets the user start insuring one. getView inflates or
 * reuses a row through InsureViewHolder, fills it from the Fetch at that position, and wires the
 * row's OK area to query the server by the record's unit. The reply is parsed into KuaiZhao
 * records. Unless it is already insured, the first record becomes selectedBill and is handed to a
 * new InsuranceDialog. selectedBill and dialog are adapter-wide fields shared by all rows, so the
 * most recent reply overwrites them.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.widget.InsuranceDialog;

import java.util.List;

public class InsureCenterAdapter extends BaseAdapter {
    private Context context;
    private List<Fetch> fetches;
    /**
     * Holds the most recently opened dialog. Each successful click replaces it with a new instance
     * instead of reusing it.
     */
    private InsuranceDialog dialog = null;
    /**
     * Shared across rows. It is cleared at the start of every click and set from the first record
     * of that click's reply, so when requests overlap it holds whichever reply arrived last.
     */
    KuaiZhao selectedBill;

    /**
     * The list is kept by reference, not copied. Callers that change it must call
     * notifyDataSetChanged so getCount and getView see the new contents.
     */
    public InsureCenterAdapter(Context context, List<Fetch> fetches) {

        this.context = context;
        this.fetches = fetches;
    }

    @Override
    public int getCount() {
        return fetches.size();
    }

    @Override
    public Object getItem(int position) {
        return fetches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InsureViewHolder holder;
        final View rowView;
        // 判断是否有缓存
        if (convertView == null) {
            // Row-invariant setup happens only when inflating. The fixed icon background and the
            // hidden driver name carry over unchanged when the view is recycled, so they are not
            // reset on each bind.
            rowView = LayoutInflater.from(context).inflate(R.layout.insure_center_list_item, parent, false);
            holder = new InsureViewHolder();
            holder.firstContentTv = (TextView) rowView.findViewById(R.id.itemFirstContentTv);
            holder.billnoTv = (TextView) rowView.findViewById(R.id.tvBillno);
            holder.bsiteTv = (TextView) rowView.findViewById(R.id.itemBsiteTv);
            holder.esiteTv = (TextView) rowView.findViewById(R.id.itemEsiteTv);
            holder.timeTv = (TextView) rowView.findViewById(R.id.itemTimeTv);
            LinearLayout llayMain = (LinearLayout) rowView.findViewById(R.id.llayMain);
            holder.firstIcon = (ImageView) rowView.findViewById(R.id.itemFirstIv);
            holder.firstIcon.setBackgroundResource(R.mipmap.icon_ydtb);
            holder.driverNameTv = (TextView) rowView.findViewById(R.id.driverNameTv);
            holder.driverNameTv.setVisibility(View.GONE);
            holder.okLayout = (LinearLayout) rowView.findViewById(R.id.llayOK);
            holder.secondIcon = (ImageView) rowView.findViewById(R.id.itemSecondIv);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            // A recycled row already carries the holder stored in its tag by the inflate branch.
            // The cast holds only because convertView comes from this adapter's own layout.
            holder = (InsureViewHolder) convertView.getTag();
        }

        final Fetch fetch = fetches.get(position);

        holder.firstContentTv.setText("运单号:" + fetch.getUnit());
        holder.billnoTv.setText(fetch.getBillno());
        holder.bsiteTv.setText(fetch.getBsite());
        holder.esiteTv.setText(fetch.getEsite());
        // Reset on every bind so that a recycled row never shows the second icon.
        holder.secondIcon.setVisibility(View.GONE);

        // DateUtils2 reformats the bill date text to "yyyy-MM-dd HH:mm" for display.
        holder.timeTv.setText("开单日期：" + DateUtils2.formatSlashDate(fetch.getBilldate(), "yyyy-MM-dd HH:mm"));

        // A fresh listener is attached on each bind and replaces the one from the row's previous
        // position. The captured fetch therefore always matches what the row shows.
        holder.okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBill = null;
                // The query sends only the record's unit, under the "unit" parameter.
                ServiceRequest2 tRequest = new ServiceRequest2("QSP_GET_Safe_Modify_APP_V3");
                tRequest.putParam("unit", fetch.getUnit());
                new HttpPostTask(tRequest) {
                    @Override
                    public void onResponse(String result, boolean success) {
                        if (success) {
                            try {
                                // fastjson parses the reply as a JSON array of KuaiZhao. A
                                // non-array or malformed body throws and falls into the catch
                                // below, which shows the raw reply followed by the error message.
                                List<KuaiZhao> tabs = JSON.parseArray(result, KuaiZhao.class);

                                // A null or empty array means no matching bill came back. The user
                                // is told, and no dialog opens.
                                if (tabs == null || tabs.size() == 0) {
                                    Toast.makeText(context, "查询到的运单有误...", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Only the first record is used, even if several come back.
                                selectedBill = tabs.get(0);
                                if (selectedBill.getIswttxfk() == 1) // 1 表示该票已投保
                                {
                                    Toast.makeText(context, "该票已经投保，不能重复投保...", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // The dialog receives the fixed label "单票" (single bill) along
                                // with the selected record.
                                dialog = new InsuranceDialog(context, "单票");
                                dialog.setOrder(selectedBill);
                                dialog.show();
                            } catch (Exception e) {
                                Toast.makeText(context, result + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // On failure, the result text is shown verbatim as the message.
                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                        }
                    }
                };
            }
        });

        return rowView;
    }

    class InsureViewHolder {
        TextView firstContentTv;
        TextView billnoTv;
        TextView driverNameTv;
        TextView bsiteTv;
        TextView esiteTv;
        TextView timeTv;
        ImageView secondIcon;
        ImageView firstIcon;
        LinearLayout okLayout;
    }
}
