/*
 * Binds network order records into RecyclerView items through CommonRecyclerAdapter. It normalizes
 * the order date and hides the route arrow and address row when they have no data. Orders of type
 * "1" get an extra button whose label depends on the company id and on whether an operator is
 * recorded. Its click reports "确认提货" through actionListener only while no operator is set.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.NetworkKuaiZhao;
import com.qualaro.t9.utils.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//网点订单
public class NetworkOrderAdapter extends CommonRecyclerAdapter<NetworkKuaiZhao> {
    public ValueCallback actionListener;
    /**
     * The same format is used to parse and to re-emit the date, so a parsed date is shown at
     * minute precision.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public NetworkOrderAdapter(Context context, int layoutResId, List<NetworkKuaiZhao> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, final NetworkKuaiZhao item, final int position) {
        String billDate;
        try {
            // Slashes become dashes so slash-separated dates parse too; parse reads from the start
            // and ignores leftover text such as seconds, and lenient parsing accepts one-digit
            // fields, which the reformat pads to two digits.
            Date date = dateFormat.parse(item.getOrderdate().replace('/', '-'));
            billDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the raw string is shown unchanged.
            billDate = item.getOrderdate();
        }
        holder.setText(R.id.ordernoTv, "订单号: " + item.getOrderno());

        holder.setText(R.id.orderDate, billDate);

        holder.setText(R.id.labBsite, item.getBsite());

        holder.setText(R.id.labEsite, item.getEsite());

        // The arrow is hidden only when both sites are empty; a single site still shows it.
        if (TextUtils.isEmpty(item.getBsite()) && TextUtils.isEmpty(item.getEsite())) {
            holder.setVisible(R.id.ivBsiteTo, false);
        } else {
            holder.setVisible(R.id.ivBsiteTo, true);
        }

        if (TextUtils.isEmpty(item.getSaddr())) {
            holder.setVisible(R.id.llSaddr, false);
        } else {
            holder.setVisible(R.id.llSaddr, true);
        }

        holder.setText(R.id.consigneeTv, item.getConsignee());

        holder.setText(R.id.consigneeTelTv, item.getConsigneetel());

        holder.setText(R.id.shipperTv, item.getShipper());

        holder.setText(R.id.shipperTelTv, item.getShippertel());

        holder.setText(R.id.productTv, item.getProduct());

        holder.setText(R.id.qtyTv, item.getQty());

        holder.setText(R.id.packageTv, item.getPackages());

        holder.setText(R.id.saddrTv, item.getSaddr());

        holder.setText(R.id.othertextTv, item.getOthertext());

        if (!TextUtils.isEmpty(item.getOrdertype()) && item.getOrdertype().equals("1")) {
            holder.setVisible(R.id.btnFetch, true);
            holder.setOnClickListener(R.id.btnFetch, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Once an operator is recorded, the button is still shown but its clicks
                        // do nothing.
                        if (TextUtils.isEmpty(item.getOperman())) {
                            actionListener.onTextConfirmed("确认提货", position);
                        }
                    }
                }
            });
            String companyId = AppSettings.getInstance().companyId;
            // One company id sees the operator's name once it is set, or a receive prompt before
            // that; all others see a fixed merge-package label.
            if(companyId.equals("77887")) {
                holder.setText(R.id.btnFetch,TextUtils.isEmpty(item.getOperman()) ? "确认收货" : "收货人:"+item.getOperman());
            }
            else {
                holder.setText(R.id.btnFetch,"合包");
            }

        } else {
            holder.setVisible(R.id.btnFetch, false);
        }


    }
}
