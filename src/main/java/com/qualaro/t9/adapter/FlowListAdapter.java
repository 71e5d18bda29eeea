/*
 * Binds each OAFlow record to a row view through the base adapter's convert callback, copying
 * eleven text fields into the row's TextViews and wiring an examine and a payment button. Both
 * buttons forward the bound position to one OnFlowActionListener registered through setListener,
 * and taps do nothing while no listener is set.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.model.OAFlow;

import java.util.List;

public class FlowListAdapter extends CommonRecyclerAdapter<OAFlow> {

    /**
     * Read when a button is tapped, not when the row is bound, so a listener set after rows are
     * already shown still gets clicks.
     */
    private OnFlowActionListener listener;

    public FlowListAdapter(Context context, int layoutId, List<OAFlow> datas) {
        super(context, layoutId, datas);
    }

    /**
     * New click handlers are attached on every bind, so a reused row view reports the position it
     * was last bound to rather than the one it was first created for.
     */
    @Override
    public void convert(CommonViewHolder holder, OAFlow bean, final int position) {
        holder.setText(R.id.flowTitleTv, bean.getTitle());
        holder.setText(R.id.applyManTv, bean.getApplyman());
        holder.setText(R.id.applynoTv, bean.getApplyno());
        holder.setText(R.id.bankcodeTv, bean.getBankcode());
        holder.setText(R.id.banknameTv, bean.getBankname());
        holder.setText(R.id.stateTv, bean.getState());
        holder.setText(R.id.applywebTv, bean.getApplyweb());
        holder.setText(R.id.applyDateTv, bean.getApplydate());
        holder.setText(R.id.bankmanTv, bean.getBankman());
        holder.setText(R.id.feexmTv, bean.getFeexm());
        holder.setText(R.id.acctotalTv, bean.getAcctotal());
        holder.setOnClickListener(R.id.examineTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExamine(position);
                }
            }
        });
        holder.setOnClickListener(R.id.paymentTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayment(position);
                }
            }
        });
    }

    public void setListener(OnFlowActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks get only the adapter position; the caller looks up the OAFlow in its own list.
     */
    public interface OnFlowActionListener {
        void onExamine(int position);

        void onPayment(int position);
    }
}
