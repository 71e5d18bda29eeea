/*
 * Binds each Dispatch record into a recycler row through the CommonRecyclerAdapter base, which
 * calls convert for each position it shows. Bill, customer and goods figures are written as text
 * with unit suffixes, and the vehicle and driver block appears only when a vehicle number exists.
 * The delete, dispatch and relation buttons pass the row's position and item to the single
 * DispatchActionListener given to setListener, while the phone icon dials the number shown in the
 * row through AppHelper.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.utils.AppHelper;

import java.util.List;

//配送调度适配器
public class DispatchAdapter extends CommonRecyclerAdapter<Dispatch> {
    /**
     * Single receiver for row button taps; it stays null until setListener is called, and taps are
     * ignored while it is null.
     */
    private DispatchActionListener listener;

    /**
     * Implemented by the hosting screen; each callback gets the position and item captured when
     * the row was last bound.
     */
    public // 操作回调接口
    interface DispatchActionListener {
        void onDeleteClick(int position, Dispatch item);

        void onDispatchClick(int position, Dispatch item);

        void onRelationClick(int position, Dispatch item);
    }

    public DispatchAdapter(Context context, int layoutId, List<Dispatch> datas) {
        super(context, layoutId, datas);
    }

    public void setListener(DispatchActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void convert(CommonViewHolder holder, final Dispatch item, final int position) {
        holder.setText(R.id.billnoTv, item.getBillno());
        holder.setText(R.id.customerTv, item.getCustomer());
        holder.setText(R.id.telTv, item.getTel());
        holder.setText(R.id.productTv, item.getProduct());
        // Unit suffixes are appended to the raw values, so a quantity of 3 shows as "3件" and a
        // weight of 12.5 as "12.5kg".
        holder.setText(R.id.qtyTv, item.getQty() + "件");
        holder.setText(R.id.weightTv, item.getWeight() + "kg");
        holder.setText(R.id.volumnTv, item.getVolumn() + "m³");
        holder.setText(R.id.mbTv, item.getMb());

        // Rows are recycled, so both branches set visibility and text; clearing the fields when
        // the vehicle number is null or empty keeps a reused row from showing an earlier item's
        // vehicle and driver.
        if (TextUtils.isEmpty(item.getVno())) {
            holder.setVisible(R.id.vnoLl, false);
            holder.setVisible(R.id.chaufferLl, false);
            holder.setText(R.id.vnoTv, "");
            holder.setText(R.id.chaufferTv, "");
            holder.setText(R.id.chauffermbTv, "");
        } else {
            holder.setVisible(R.id.vnoLl, true);
            holder.setVisible(R.id.chaufferLl, true);
            holder.setText(R.id.vnoTv, item.getVno());
            holder.setText(R.id.chaufferTv, item.getChauffer());
            holder.setText(R.id.chauffermbTv, item.getChauffermb());
        }

        holder.setOnClickListener(R.id.deleteLl, (View v) -> {
            if (listener != null) {
                listener.onDeleteClick(position, item);
            }
        });

        holder.setOnClickListener(R.id.dispatchLl, (View v) -> {
            if (listener != null) {
                listener.onDispatchClick(position, item);
            }
        });
        holder.setOnClickListener(R.id.relationLl, (View v) -> {
            if (listener != null) {
                listener.onRelationClick(position, item);
            }
        });

        //拨打电话
        String phone = holder.getTextView(R.id.telTv).getText().toString();
        // The number is read back from the telephone view just filled from getTel, and the lambda
        // keeps the value read at bind time.
        holder.setOnClickListener(R.id.callPhoneIv, (View v) -> {
            AppHelper.dialPhone(context, phone);
        });
    }
}
