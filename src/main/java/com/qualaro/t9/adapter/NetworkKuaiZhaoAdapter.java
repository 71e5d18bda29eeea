/*
 * Binds NetworkKuaiZhao orders to rows through convert, which the CommonRecyclerAdapter base calls
 * with a holder, an item and its position. It normalizes the order date, fills the text fields and
 * hides the button and l7 views. It derives a received or not-received label from the zunit field.
 * Taps on the two call areas are forwarded to an optional ActionListener by row position.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.NetworkKuaiZhao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NetworkKuaiZhaoAdapter extends CommonRecyclerAdapter<NetworkKuaiZhao> {

    /**
     * The same pattern both parses and formats, so a valid date comes back in one minute-level
     * layout whatever separator it arrived with.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private ActionListener listener;

    public NetworkKuaiZhaoAdapter(Context context, int layoutId, List<NetworkKuaiZhao> datas) {
        super(context, layoutId, datas);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void convert(CommonViewHolder holder, NetworkKuaiZhao item,int position) {
        String date;
        // 统一订单日期格式，解析失败时显示原始值
        try {
            // Slashes are turned into dashes first so slash-separated dates parse with the dash
            // pattern. Text after the minutes, such as seconds, is ignored by parse and dropped by
            // format.
            Date curDate = dateFormat.parse(item.getOrderdate().replace('/', '-'));
            date = dateFormat.format(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = item.getOrderdate();

        }
        holder.setText(R.id.ordernoTv, "订单号: " + item.getOrderno());
        holder.setText(R.id.orderDate, date);
        holder.setText(R.id.labBsite, item.getBsite());
        holder.setText(R.id.labEsite, item.getEsite());
        holder.setText(R.id.consigneeTv, item.getShipper());
        holder.setText(R.id.consigneeTelTv, item.getShippertel());
        holder.setText(R.id.productTv, item.getProduct());
        holder.setText(R.id.qtyTv, item.getQty());
        holder.setText(R.id.packageTv, item.getPackages());
        holder.setText(R.id.et_adr, item.getShipaddr());
        holder.setText(R.id.tv_vno, item.getFetchvehicleno());
        holder.setText(R.id.tv_driver, item.getChauffer());
        holder.setText(R.id.tv_drivermb, item.getChauffermb());
        holder.setText(R.id.tv_operman, item.getOperman());
        holder.setVisible(R.id.button, false);
        holder.setVisible(R.id.l7, false);

        // Status depends only on zunit: null or "" gives the not-received label, and any other
        // value gives the received one.
        if (TextUtils.isEmpty(item.getZunit())) {
            holder.setText(R.id.tv_shouhuo, "订单状态：未收货");
        } else {
            holder.setText(R.id.tv_shouhuo, "订单状态：已收货");
        }

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks. With none set, taps do nothing.
        holder.setOnClickListener(R.id.ll_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.ll_call2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondCallClick(position);
                }
            }
        });

    }

    /**
     * Callbacks get the position the row was bound with: onCallClick comes from the ll_call area,
     * and onSecondCallClick comes from ll_call2.
     */
    public interface ActionListener {
        void onCallClick(int position);

        void onSecondCallClick(int position);

    }
}
