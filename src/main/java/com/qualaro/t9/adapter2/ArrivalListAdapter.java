/*
 * Shows arrival records from a TableRowAdapter's rows, where each row's Tag is a fastjson
 * JSONObject. Its values for vehicle number, begin and end site, driver, a flag, arrival date and
 * an extra text are copied into a reused ViewHolder2. Detail and cancel buttons are shown or
 * hidden once per inflated view from the constructor flags. Taps reach the public ValueCallback as
 * a text label plus the row position.
 */
package com.qualaro.t9.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.utils.DateUtils2;

public class ArrivalListAdapter extends TableRowAdapter {

    private boolean showDetail;
    private boolean showCancel;
    /**
     * Public so the owner can set it directly; taps do nothing while it is null.
     */
    public ValueCallback listener;

    public ArrivalListAdapter(Context context, boolean showDetail, boolean showCancel) {
        // Passes false as the base class's second argument, the slot LedgerListAdapter fills with
        // its isSelectVisible flag.
        super(context,false);
        this.showDetail = showDetail;
        this.showCancel = showCancel;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 vh;
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_daohuo_item, parent, false);
            vh.beginSite = (TextView) convertView.findViewById(R.id.labbsite);
            vh.endSite = (TextView) convertView.findViewById(R.id.labesite);
            vh.date = (TextView) convertView.findViewById(R.id.labdate);
            vh.vehicleNo = (TextView) convertView.findViewById(R.id.labvehicleno);
            vh.driver = (TextView) convertView.findViewById(R.id.labchauffer);
            vh.inOneVehicleFlag = (TextView) convertView.findViewById(R.id.labinonevehicleflag);
            TextView division = (TextView) convertView.findViewById(R.id.labdivision);
            RelativeLayout title = (RelativeLayout) convertView.findViewById(R.id.titleRl);
            vh.detailLayout = (LinearLayout) convertView.findViewById(R.id.llDetail);
            vh.updateLayout = (LinearLayout) convertView.findViewById(R.id.llUpdate);
            vh.cancelLayout = (LinearLayout) convertView.findViewById(R.id.llCancel);
            vh.otherText = convertView.findViewById(R.id.labOthertext);
            // Visibility is set only when a view is inflated, which is enough because both flags
            // are fixed for the adapter's lifetime.
            vh.detailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            vh.cancelLayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }
        // The row's Tag must be a JSONObject, or this cast throws.
        JSONObject jo = (JSONObject) rows.get(position).Tag;
        // Each field is written only when its key exists, so a missing key leaves whatever text
        // the reused view showed before; only othertext has an else branch that clears it.
        if (jo.containsKey("vehicleno"))
            vh.vehicleNo.setText(jo.getString("vehicleno"));
        if (jo.containsKey("bsite"))
            vh.beginSite.setText(jo.getString("bsite"));
        if (jo.containsKey("esite"))
            vh.endSite.setText(jo.getString("esite"));

        if (jo.containsKey("chauffer"))
            vh.driver.setText(jo.getString("chauffer"));
        if (jo.containsKey("inonevehicleflag")){
            vh.inOneVehicleFlag.setText(jo.getString("inonevehicleflag"));
        }
        if (jo.containsKey("arriveddate"))
            vh.date.setText(DateUtils2.formatSlashDate(jo.getString("arriveddate"), "yyyy-MM-dd HH:mm:ss"));
        // The extra text view is hidden and emptied when the key is absent, so a reused view never
        // shows an earlier row's text.
        if (jo.containsKey("othertext")) {
            vh.otherText.setVisibility(View.VISIBLE);
            vh.otherText.setText(jo.getString("othertext"));

        } else {
            vh.otherText.setVisibility(View.GONE);
            vh.otherText.setText("");
        }
        // The update layout is looked up but gets no handler here, so only detail and cancel
        // report taps.
        vh.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback tells the actions apart by this label, 明细 for detail and 取消 for
                    // cancel.
                    listener.onTextConfirmed("明细", position);
                }
            }
        });
        vh.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirmed("取消", position);
                }
            }
        });


        return convertView;
    }

}
