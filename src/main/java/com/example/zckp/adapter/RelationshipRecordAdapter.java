/*
 * Binds a driver contact record to a row: plate, last message time, driver and truck details, and
 * contact count and call duration with their unit suffixes. The call number view is shown only
 * when a virtual number exists, and tapping it dials that number.
 */
package com.example.zckp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.zckp.R;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.ManYunBaoRelationshipRecord;
import com.example.zckp.utile.CommonUtils;

import java.util.List;

public class RelationshipRecordAdapter extends CommonAdapter<ManYunBaoRelationshipRecord> {
    public RelationshipRecordAdapter(Context context, int layoutId, List<ManYunBaoRelationshipRecord> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final ManYunBaoRelationshipRecord model, final int position) {
        holder.setText(R.id.labvehicleno, model.getTruckPlate());
        holder.setText(R.id.labdate, model.getLastMessageTime());
        holder.setText(R.id.tvDriverName, model.getDriverName());
        holder.setText(R.id.tvTruckType, model.getTruckType());
        holder.setText(R.id.tvTruckLength, model.getTruckLength());
        // Counts and durations are appended with "次" and "秒", so 3 contacts and 45 seconds show as
        // "3次" and "45秒".
        holder.setText(R.id.tvContactNum, model.getContactNum()+"次");
        holder.setText(R.id.tvCallDuration, model.getCallDuration()+"秒");
        // Both branches set visibility, so a holder reused from a record that had a number is
        // hidden again.
        if(!TextUtils.isEmpty(model.getVirtualCallNumber())) {
            holder.setText(R.id.tvRealCallNumber, model.getVirtualCallNumber());
            holder.setVisible(R.id.tvRealCallNumber, true);
        }else{
            holder.setVisible(R.id.tvRealCallNumber, false);
        }
        // Attached even when the view is hidden; the empty check stops a call if the number is
        // missing at click time.
        holder.setOnClickListener(R.id.tvRealCallNumber, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拨打电话
                if(!TextUtils.isEmpty(model.getVirtualCallNumber())){
                    CommonUtils.callPhone(mContext,model.getVirtualCallNumber());
                }
            }
        });
    }
}
