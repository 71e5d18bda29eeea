/*
 * Binds one order record to a list row: route, goods, state texts and colours, plus which fixed
 * controls are shown, all decided by comparing the record's state strings. The server-supplied
 * showButton string is split into extra buttons that fill a nested three-column grid. Each
 * control's click is passed to one shared listener as an operation string with the row position
 * and record. The driver phone is the exception: it starts a call directly through
 * CommonUtils.callPhone. The fixed views and the grid buttons both report through the same
 * callback, so the listener tells them apart by the operation string alone.
 */
package com.example.zckp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.ItemTextView;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.CommonUtils;
import com.example.zckp.utile.ManYunBaoConstValues;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordAdapter extends CommonAdapter<OrderRecord> {
    /**
     * Callback for every routed click in a row; operation is either a fixed string chosen in
     * convert or the text of a server-supplied button, and position and model are the values
     * captured when the row was bound.
     */
    public interface OnOrderOperationClickListener {
        void onOrderOperation(String operation, int position, OrderRecord model);
    }

    /**
     * May be null; every click handler checks it first, so clicks made before a listener is set do
     * nothing.
     */
    OnOrderOperationClickListener onOrderOperationClickListener;

    public OnOrderOperationClickListener getOnOrderOperationClickListener() {
        return onOrderOperationClickListener;
    }

    public void setOnOrderOperationClickListener(OnOrderOperationClickListener onOrderOperationClickListener) {
        this.onOrderOperationClickListener = onOrderOperationClickListener;
    }

    public OrderRecordAdapter(Context context, int layoutId, List<OrderRecord> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final OrderRecord model, final int position) {
        holder.setText(R.id.tvStartCity, model.getFcscity()+" "+model.getFcsarea());
        holder.setText(R.id.tvEndCity, model.getFccity()+" "+model.getFcarea());
        // Joins product, weight with a tonne suffix, vehicle model and truck length, e.g. product
        // "钢材", weight "20", model "高栏", length "13米" gives "钢材 20吨 高栏 13米".
        holder.setText(R.id.tvGoodsInfo, String.format("%s %s吨 %s %s",
                model.getProduct(),model.getWeight(),model.getVehiclexinghao(),model.getTruckLength()));
        holder.setText(R.id.tvOrderState, ""+model.getMbbillstate());
        holder.setText(R.id.tvRefundDepositState, model.getDepositRefundStatus());
        holder.setText(R.id.tvDeposit, model.getDeposit());//操作按钮
        // Filled from showButton below and handed to the inner grid adapter; stays empty when
        // showButton is empty, leaving the grid with no buttons.
        List<ItemTextView> itemTextViews = new ArrayList<>() ;
        // Every visibility and colour choice here sets a value in both branches, so a holder bound
        // again for another record never keeps the previous record's state.
        if(TextUtils.equals("订单已取消",model.getMbbillstate()) || TextUtils.equals("订单取消待确认",model.getMbbillstate())){
            holder.setTextColor(R.id.tvOrderState, mContext.getResources().getColor(R.color.red));
        }else{
            holder.setTextColor(R.id.tvOrderState, mContext.getResources().getColor(R.color.wttel));
        }
        if(TextUtils.equals("发布失败",model.getMbbillstate())){
            holder.setVisible(R.id.tvOrderModify,true);
        }else{
            holder.setVisible(R.id.tvOrderModify,false);
        }
        // The driver section is hidden for these states; "待开单" hides it only when orderStatu is
        // "0", and any other orderStatu shows the driver name and, if present, the phone.
        if(TextUtils.equals("货源下架",model.getMbbillstate()) || TextUtils.equals("已取消",model.getMbbillstate())
                || TextUtils.equals("发布失败",model.getMbbillstate()) || TextUtils.equals("发布货源",model.getMbbillstate())
                || (TextUtils.equals("待开单",model.getMbbillstate()) && TextUtils.equals("0",model.getOrderStatu()))){
            holder.setVisible(R.id.tvDriverInfo,false);
            holder.setVisible(R.id.llChauffer,false);
        }else{
            holder.setVisible(R.id.tvDriverInfo,true);
            holder.setVisible(R.id.llChauffer,true);
            holder.setText(R.id.tvChauffer, model.getChauffer());
            holder.setVisible(R.id.tvChauffermb,TextUtils.isEmpty(model.getChauffermb())?false:true);
            holder.setText(R.id.tvChauffermb, model.getChauffermb());
        }
        // The fixed delete view reports "取消找车", and that label is skipped when it comes from
        // showButton, so this view is the only path to that operation.
        if(TextUtils.equals("发布货源",model.getMbbillstate()) && TextUtils.isEmpty(model.getGlinoneflag())){
            holder.setVisible(R.id.tvOrderDelete,true);
        }else{
            holder.setVisible(R.id.tvOrderDelete,false);
        }
        holder.setVisible(R.id.tvSignAgreement, true);
        // "未签订" shows the same icon whether isagreementStatus is "0" or "1"; "未签订" with any other
        // value, or an unlisted status, hides the icon.
        if(TextUtils.equals("未签订",model.getAgreementstatus())
                && TextUtils.equals("0",model.getIsagreementStatus())){
            holder.setVisible(R.id.ivAgreementStatus, true);
            holder.setImageResource(R.id.ivAgreementStatus, R.mipmap.list_ztbq_wqd);
        }else if(TextUtils.equals("待确认",model.getAgreementstatus())){
            holder.setVisible(R.id.ivAgreementStatus, true);
            holder.setImageResource(R.id.ivAgreementStatus, R.mipmap.list_ztbq_dqr);
        }else if(TextUtils.equals("待司机确认",model.getAgreementstatus())){
            holder.setVisible(R.id.ivAgreementStatus, true);
            holder.setImageResource(R.id.ivAgreementStatus, R.mipmap.list_ztbq_dsjqr);
        }else if(TextUtils.equals("已签订",model.getAgreementstatus())){
            holder.setVisible(R.id.ivAgreementStatus, true);
            holder.setImageResource(R.id.ivAgreementStatus, R.mipmap.list_ztbq_yqd);
        }else if(TextUtils.equals("未签订",model.getAgreementstatus())
                && TextUtils.equals("1",model.getIsagreementStatus())){
            holder.setVisible(R.id.ivAgreementStatus, true);
            holder.setImageResource(R.id.ivAgreementStatus, R.mipmap.list_ztbq_wqd);
        }else{
            holder.setVisible(R.id.ivAgreementStatus, false);
        }
        // Needs no glinoneflag, a driver phone, and none of the three cancelled states; a record
        // without a driver phone never gets this button.
        if(TextUtils.isEmpty(model.getGlinoneflag()) && !TextUtils.isEmpty(model.getChauffermb())
                && !TextUtils.equals("已取消",model.getMbbillstate()) && !TextUtils.equals("订单取消待确认",model.getMbbillstate())
                && !TextUtils.equals("订单已取消",model.getMbbillstate())){
            holder.setVisible(R.id.tvOrderTransport,true);
        }else{
            holder.setVisible(R.id.tvOrderTransport,false);
        }
        // A manbangorderid of exactly "0" hides the cancel view even in a non-cancelled state.
        if(TextUtils.equals("0",model.getManbangorderid()) || TextUtils.equals("已取消",model.getMbbillstate())
                || TextUtils.equals("订单取消待确认",model.getMbbillstate()) || TextUtils.equals("订单已取消",model.getMbbillstate())){
            holder.setVisible(R.id.tvOrderTransportDelete,false);
        }else{
            holder.setVisible(R.id.tvOrderTransportDelete,true);
        }

        // These two views are hidden on every bind whatever the record holds; only their
        // background is reset.
        holder.setVisible(R.id.tvOrderSend,false);
        holder.setBackground(R.id.tvOrderSend, mContext.getResources().getDrawable(R.drawable.global_item_button_enabled));
        holder.setVisible(R.id.tvTransportTrajectory,false);
        holder.setBackground(R.id.tvTransportTrajectory, mContext.getResources().getDrawable(R.drawable.global_item_button_enabled));

        if(!TextUtils.isEmpty(model.getShowButton())) {
            // The pipe is escaped because split takes a regex; "详情| 取消订单 |再来一单" yields "详情"
            // (blue), "取消订单" (red), and "再来一单" is dropped.
            String[] buttons = model.getShowButton().split("\\|");
            for (int i = 0; i < buttons.length; i++) {//底部按钮需要从后台获取
                String buttonText = buttons[i].trim();
                // These two labels never reach the grid; the row offers them through its fixed
                // views instead.
                if(buttonText.equals("再来一单") || buttonText.equals("取消找车")){
                    continue;
                }
                if(buttonText.equals("上传回单") || buttonText.equals("支付运费")) {//普通的车主不支持上传回单，支付运费
                    // The enterprise flag is read from the shared instance on each bind, so a
                    // change takes effect only for rows bound afterwards.
                    if(!ManYunBaoConstValues.getInstance().isEnterprise)
                        continue;
                }
                if(buttonText.equals("取消订单") || buttonText.equals("删除货源")){
                    itemTextViews.add(new ItemTextView(buttonText, buttonText, R.drawable.global_item_button_red));
                }else {
                    itemTextViews.add(new ItemTextView(buttonText, buttonText, R.drawable.global_item_button_blue));
                }
            }
        }
        // Handlers are set again on each bind and capture that bind's position and model.
        holder.setOnClickListener(R.id.tvOrderDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("取消找车", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.tvOrderModify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("修改", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.tvOrderDetail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("详情", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.llChauffer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("司机信息", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.tvSignAgreement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("签订协议", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.tvOrderTransport, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("生成配载", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.tvOrderTransportDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("取消订单", position,model);
                }
            }
        });
        holder.setOnClickListener(R.id.tvCarAgain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOrderOperationClickListener != null){
                    onOrderOperationClickListener.onOrderOperation("再来一车", position,model);
                }
            }
        });
        // Calls the driver directly instead of going through the listener; an empty phone does
        // nothing.
        holder.setOnClickListener(R.id.tvChauffermb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拨打电话
                if(!TextUtils.isEmpty(model.getChauffermb())){
                    CommonUtils.callPhone(mContext,model.getChauffermb());
                }
            }
        });

        // A new inner adapter is built on every bind, so the grid always matches the current
        // record's button list, wrapping every three buttons.
        RecyclerView mrvOperButton = holder.getRecyclerView(R.id.rvOperButton);
        mrvOperButton.setLayoutManager(new GridLayoutManager(mContext, 3));
        CommonAdapter mAdapter = new CommonAdapter<ItemTextView>(mContext, R.layout.item_order_record_oper, itemTextViews) {
            @Override
            public void convert(ViewHolder holder, final ItemTextView itemTextView, final int itemPosition) {
                holder.setText(R.id.tvItemText, itemTextView.getItemText());
                holder.setBackground(R.id.tvItemText, mContext.getResources().getDrawable(itemTextView.getResource()));
                holder.setOnClickListener(R.id.tvItemText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onOrderOperationClickListener != null){
                            // Reports the button label as the operation and the outer row
                            // position, not itemPosition.
                            onOrderOperationClickListener.onOrderOperation(itemTextView.getOperText(), position,model);
                        }
                    }
                });
            }
        };

        mrvOperButton.setAdapter(mAdapter);
    }

}
