/*
 * Binds NetworkKuaiZhao orders into rows through the shared CommonRecyclerAdapter, which calls
 * convert for each row using the layout id given at construction. convert tidies the order date
 * and fills the text views. It then attaches two click handlers that pass the row position to an
 * optional OrderClickListener: one to choose the order for dispatch and one to place a call.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.NetworkKuaiZhao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 快照中配载订单列表的适配器
 */
public class DispatchOrderAdapter extends CommonRecyclerAdapter<NetworkKuaiZhao> {
    /**
     * Minute precision; parse(String) ignores text after the minutes, so any seconds are dropped
     * when the date is formatted again.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Optional; taps are ignored while it is null.
     */
    private OrderClickListener listener;


    public void setListener(OrderClickListener listener) {
        this.listener = listener;
    }

    public interface OrderClickListener {
        void onDispatch(int position);

        void onCall(int position);
    }

    public DispatchOrderAdapter(Context context, int layoutId, List<NetworkKuaiZhao> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, NetworkKuaiZhao item, int position) {
        String date = item.getOrderdate();
        // Slashes become dashes so slash-separated dates parse with the same pattern; if parsing
        // fails, the original string is shown unchanged.
        try {
            Date result = dateFormat.parse(date.replace('/', '-'));
            date = dateFormat.format(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.setText(R.id.ordernoTv, "订单号: " + item.getOrderno());
        holder.setText(R.id.orderDate, date);
        holder.setText(R.id.labBsite, item.getBsite());
        holder.setText(R.id.labEsite, item.getEsite());
        holder.setText(R.id.consigneeTv, item.getShipper());
        holder.setText(R.id.consigneeTelTv, item.getShippertel());
        holder.setText(R.id.productTv, item.getProduct());
        // Unlike the receive list, quantity gets the 件 suffix here.
        holder.setText(R.id.qtyTv, item.getQty() + "件");
        holder.setText(R.id.packageTv, item.getPackages());
        holder.setText(R.id.tv_fetchdate, "预到时间：" + item.getFetchdate());
        holder.setText(R.id.et_adr, item.getShipaddr());

        // Handlers are set again on every bind, so a recycled row reports the position it was last
        // bound with.
        holder.setOnClickListener(R.id.dispatchLl,//选择配载
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDispatch(position);
                        }
                    }
                });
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
