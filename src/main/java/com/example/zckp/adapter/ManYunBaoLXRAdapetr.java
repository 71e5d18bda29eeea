/*
 * Binds one contact row with the name, a shipping-count label and the account number shown in the
 * phone field. Dispatcher contacts get the myb_lxr_1 background and text_10 name colour, and all
 * others get myb_lxr_2 and text_11. Both branches set both values, so a recycled row never keeps
 * the other style. A ControlInterface can be stored, but convert does not invoke it.
 */
package com.example.zckp.adapter;

import android.content.Context;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.ManYunBaoContact;

import java.util.List;


public class ManYunBaoLXRAdapetr extends CommonAdapter<ManYunBaoContact> {


    private ControlInterface controlInterface;

    public interface ControlInterface {
        void control(String type, int pos);
    }

    public ManYunBaoLXRAdapetr(Context context, int layoutId, List<ManYunBaoContact> datas) {
        super(context, layoutId, datas);
    }

    public ControlInterface getControlInterface() {
        return controlInterface;
    }

    public void setControlInterface(ControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    @Override
    public void convert(ViewHolder holder, final ManYunBaoContact manYunBaoContact, final int position) {
          holder.setText(R.id.tvName,manYunBaoContact.getUserName());
          // For a deployCargoTime of 5 this shows "(发货:5次)".
          holder.setText(R.id.tvNum,"(发货:"+manYunBaoContact.getDeployCargoTime()+"次)");
          holder.setText(R.id.tvPhone,manYunBaoContact.getUserAccount());
        if (manYunBaoContact.isDispatcher()){
            holder.getView(R.id.ll1).setBackgroundColor(mContext.getResources().getColor( R.color.myb_lxr_1));
            holder.getTextView(R.id.tvName).setTextColor(mContext.getResources().getColor( R.color.text_10));
        }else {
            holder.getView(R.id.ll1).setBackgroundColor(mContext.getResources().getColor( R.color.myb_lxr_2));
            holder.getTextView(R.id.tvName).setTextColor(mContext.getResources().getColor( R.color.text_11));
        }
    }
}
