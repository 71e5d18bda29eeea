/*
 * Binds ReceiveKuaiZhao receipts into rows through CommonRecyclerAdapter's convert, filling order
 * and receipt details with fixed Chinese labels. The order date is tidied as in the dispatch list,
 * the view with id button is hidden, and the call area passes the row position to an optional
 * CallListener.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.ReceiveKuaiZhao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 收货列表适配器
 */

public class ReceiveOrderAdapter extends CommonRecyclerAdapter<ReceiveKuaiZhao> {
    /**
     * Minute precision; once slashes become dashes, a date that parses is formatted again, and one
     * that fails is shown as received.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Optional; call taps are ignored while it is null.
     */
    private CallListener listener;


    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    public interface CallListener {
        void onCall(int position);
    }

    public ReceiveOrderAdapter(Context context, int layoutId, List<ReceiveKuaiZhao> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, ReceiveKuaiZhao item, int position) {
        String date = item.getOrderdate();
        try {
            Date result = dateFormat.parse(date.replace('/', '-'));
            date = dateFormat.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.setText(R.id.ordernoTv, "订单号: " + item.getOrderno());
        holder.setText(R.id.orderDate, "订单时间：" + date);
        holder.setText(R.id.labBsite, item.getBsite());
        holder.setText(R.id.labEsite, item.getEsite());
        holder.setText(R.id.consigneeTv, item.getShipper());
        holder.setText(R.id.consigneeTelTv, item.getShippertel());
        holder.setText(R.id.productTv, item.getProduct());
        // Quantity is shown as given, with no unit suffix.
        holder.setText(R.id.qtyTv, item.getQty());
        holder.setText(R.id.packageTv, item.getPackages());

        holder.setText(R.id.et_adr, item.getShipaddr());
        holder.setText(R.id.et_kaidandate, "收货时间：" + item.getBilldate());
        holder.setText(R.id.acctrans, item.getAcctrans());
        holder.setText(R.id.tv_unit, "运单号 " + item.getZunit());

        // Hidden on every bind, so no row of this list shows that view.
        holder.setVisible(R.id.button, false);
        // Set on each bind, so a reused row reports its latest position.
        holder.setOnClickListener(R.id.ll_call,//拨打电话
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCall(position);
                        }
                    }
                });
    }
}
