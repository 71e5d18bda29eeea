/*
 * Binds an order record to a simpler row: from and to addresses, product, vehicle model with truck
 * length, and the inonevehicleflag text. A nested three-column grid holds one fixed "repeat order"
 * button whose click goes to the shared listener. A tap on the driver phone view starts a call
 * directly when a phone is present.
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

import java.util.ArrayList;
import java.util.List;

public class OrderRecordZLYCAdapter extends CommonAdapter<OrderRecord> {
    public interface OnOrderOperationClickListener {
        void onOrderOperation(String operation, int position, OrderRecord model);
    }

    /**
     * May be null; the grid button checks it before reporting.
     */
    OnOrderOperationClickListener onOrderOperationClickListener;

    public OnOrderOperationClickListener getOnOrderOperationClickListener() {
        return onOrderOperationClickListener;
    }

    public void setOnOrderOperationClickListener(OnOrderOperationClickListener onOrderOperationClickListener) {
        this.onOrderOperationClickListener = onOrderOperationClickListener;
    }

    public OrderRecordZLYCAdapter(Context context, int layoutId, List<OrderRecord> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final OrderRecord model, final int position) {
        holder.setText(R.id.tvStartCity, model.getFromaddress());
        holder.setText(R.id.tvEndCity, model.getToaddress());
        holder.setText(R.id.tvGoodsInfo, model.getProduct());
        holder.setText(R.id.tvCarInfo, model.getVehiclexinghao()+" "+model.getTruckLength());
        holder.setText(R.id.tvInonevehicleflag, model.getInonevehicleflag());
        List<ItemTextView> itemTextViews = new ArrayList<>() ;
        // The button shows "再来一单" but reports "再来一车", the same operation string that the other
        // order adapter sends from its tvCarAgain view, so one listener can serve both.
        itemTextViews.add(new ItemTextView("再来一单", "再来一车", R.drawable.global_item_button_blue));

        // Set on every bind even though this adapter never fills the phone text; a record with an
        // empty phone makes the tap do nothing.
        holder.setOnClickListener(R.id.tvChauffermb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拨打电话
                if(!TextUtils.isEmpty(model.getChauffermb())){
                    CommonUtils.callPhone(mContext,model.getChauffermb());
                }
            }
        });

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
                            // Sends the outer row position captured by this bind, not the grid's
                            // itemPosition.
                            onOrderOperationClickListener.onOrderOperation(itemTextView.getOperText(), position,model);
                        }
                    }
                });
            }
        };
        mrvOperButton.setAdapter(mAdapter);
    }
}
