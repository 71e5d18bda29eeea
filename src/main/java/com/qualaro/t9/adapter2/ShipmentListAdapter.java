/*
 * Shows shipment records from a TableRowAdapter's rows, each row's Tag being a JSONObject whose
 * vehicle, site, driver, flag, send date and extra text values are copied into a reused
 * ViewHolder2. Detail, edit and cancel buttons are shown or hidden once per inflated view from
 * three constructor flags. Taps reach the public ValueCallback as a text label plus the row
 * position. An extra container is shown only for records carrying othertext.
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

public class ShipmentListAdapter extends TableRowAdapter {

    private boolean showDetail;
    private boolean showEdit;
    private boolean showCancel;
    /**
     * Public so the owner can set it directly; taps do nothing while it is null.
     */
    public ValueCallback listener;

    /**
     * Passes false as the base class's second argument; the three flags decide which action
     * buttons appear.
     */
    public ShipmentListAdapter(Context context, boolean showDetail, boolean showEdit, boolean showCancel) {
        super(context,false);
        this.showDetail = showDetail;
        this.showEdit = showEdit;
        this.showCancel = showCancel;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 vh;
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_duanbo_item, parent, false);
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
            // Visibility is set only when a view is inflated, which is enough because the flags
            // never change after construction.
            vh.detailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            vh.updateLayout.setVisibility(showEdit ? View.VISIBLE : View.GONE);
            vh.cancelLayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);

            // Here the whole extra container is toggled, not just the text view inside it.
            vh.extraLayout = (LinearLayout) convertView.findViewById(R.id.llayOthertext);
            vh.otherText = (TextView) convertView.findViewById(R.id.labOthertext);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }
        // The row's Tag must be a JSONObject, or this cast throws.
        JSONObject jo = (JSONObject) rows.get(position).Tag;
        // Each field is written only when its key exists, so a missing key leaves the text a
        // reused view held; only othertext has an else branch.
        if (jo.containsKey("dtvehicleno"))
            vh.vehicleNo.setText(jo.getString("dtvehicleno"));
        // The begin-site view shows the webid value for shipments, unlike the bsite key used for
        // arrivals.
        if (jo.containsKey("webid"))
            vh.beginSite.setText(jo.getString("webid"));
        if (jo.containsKey("dttosite"))
            vh.endSite.setText(jo.getString("dttosite"));

        if (jo.containsKey("dtchauffer"))
            vh.driver.setText(jo.getString("dtchauffer"));
        if (jo.containsKey("duanboflag"))
            vh.inOneVehicleFlag.setText(jo.getString("duanboflag"));
        // The raw dtsenddate value is passed through DateUtils2.formatSlashDate with this pattern
        // before display.
        if (jo.containsKey("dtsenddate"))
            vh.date.setText(DateUtils2.formatSlashDate(jo.getString("dtsenddate"), "yyyy-MM-dd HH:mm:ss"));

        // The container is hidden and its text emptied when the key is absent, so a reused view
        // never shows an earlier record's extra text.
        if (jo.containsKey("othertext")) {
            vh.extraLayout.setVisibility(View.VISIBLE);
            vh.otherText.setText("" + jo.getString("othertext"));
        } else {
            vh.extraLayout.setVisibility(View.GONE);
            vh.otherText.setText("");
        }
        // Three handlers are attached on every bind so a reused view reports its current position.
        vh.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirmed("明细", position);
                }
            }
        });
        vh.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback tells the actions apart by this label, 修改 for edit, next to 明细
                    // for detail and 取消 for cancel.
                    listener.onTextConfirmed("修改", position);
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
