/*
 * Binds each entry in a list of loading and unloading stops. It chooses the connector lines, a
 * type icon, the visibility of the add and delete actions and the address text from the entry's
 * fields and its position. Taps on add or delete are not handled here; they are forwarded through
 * ControlInterface with a type label and the row position, and do nothing when no listener is set.
 */
package com.example.zckp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.MYBAddressInfo;

import java.util.List;

/**
 * 满运宝地址adapter
 */


public class ManYunBaoAddressAdapetr extends CommonAdapter<MYBAddressInfo> {


    /**
     * Optional listener, set through setControlInterface by the owner of the list, which performs
     * the actual add or delete.
     */
    private ControlInterface controlInterface;

    public interface ControlInterface {
        /**
         * type is "新增" for the add action or "删除" for the delete action; pos is the position
         * captured when the row was bound.
         */
        void control(String type, int pos);
    }

    public ManYunBaoAddressAdapetr(Context context, int layoutId, List<MYBAddressInfo> datas) {
        super(context, layoutId, datas);
    }

    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    @Override
    public void convert(ViewHolder holder, final MYBAddressInfo mybAddressInfo, final int position) {
        // The first row shows both lines, with line2 white; the last row shows line2 with the gray
        // drawable and hides line; middle rows show only line. A one-row list takes the first
        // branch.
        if (position == 0) {
            holder.setBackgroundColor(R.id.line2, mContext.getResources().getColor(R.color.white));
            holder.setVisible(R.id.line2, true);
            holder.setVisible(R.id.line, true);
        } else if (position == mDatas.size() - 1) {
            //最后一个
            holder.setBackgroundRes(R.id.line2, R.drawable.imaginary_line_gray);
            holder.setVisible(R.id.line2, true);
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line2, false);
            holder.setVisible(R.id.line, true);
        }

        // Type 0 means loading, and any other value means unloading. The loading icon picks its
        // primary variant by position 0, while unloading uses the entry's isFirst flag, so the
        // first unloading stop can get the primary icon at any position.
        if (mybAddressInfo.getType() == 0) {
            //装货
            holder.setText(R.id.tvAddNewAddress, "+新增装货地");
            if (position == 0) {
                //第一个
                holder.setImageResource(R.id.ivAddrType, R.mipmap.xd_icon_zhuang);
            } else {
                //不是第一个
                holder.setImageResource(R.id.ivAddrType, R.mipmap.xd_icon_zhuang_s);
            }
        } else {
            //卸货
            holder.setText(R.id.tvAddNewAddress, "+新增卸货地");
            if (mybAddressInfo.isFirst()) {
                holder.setImageResource(R.id.ivAddrType, R.mipmap.xd_icon_xie);
            } else {
                holder.setImageResource(R.id.ivAddrType, R.mipmap.xd_icon_xie_s);
            }
        }

        // An addType of -1 shows only add, 0 shows both actions and 1 shows only delete; other
        // values leave both views as the recycled row had them.
        if (mybAddressInfo.getAddType() == -1) {
            holder.setVisible(R.id.tvDelete, false);
            holder.setVisible(R.id.tvAddNewAddress, true);
        } else if (mybAddressInfo.getAddType() == 0) {
            holder.setVisible(R.id.tvAddNewAddress, true);
            holder.setVisible(R.id.tvDelete, true);
        } else if (mybAddressInfo.getAddType() == 1) {
            holder.setVisible(R.id.tvDelete, true);
            holder.setVisible(R.id.tvAddNewAddress, false);
        }

        // A non-empty province decides whether any address is shown; the province, city, district
        // and town are then joined without separators, and a missing street address shows as empty
        // text.
        if (!TextUtils.isEmpty(mybAddressInfo.getProvince())) {
            holder.setText(R.id.tvCity, mybAddressInfo.getProvince() + mybAddressInfo.getCity() + mybAddressInfo.getDistrict() + mybAddressInfo.getTown());
            holder.setText(R.id.tvAddress, TextUtils.isEmpty(mybAddressInfo.getAddr()) ? "" : mybAddressInfo.getAddr());
        } else {
            holder.setText(R.id.tvCity, "");
            holder.setText(R.id.tvAddress, "");
        }

        // The callback receives the position captured when this row was bound.
        holder.setOnClickListener(R.id.tvAddNewAddress, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlInterface != null) {
                    controlInterface.control("新增", position);
                }
            }
        });

        holder.setOnClickListener(R.id.tvDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlInterface != null) {
                    controlInterface.control("删除", position);
                }
            }
        });
    }
}
