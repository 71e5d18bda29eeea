/*
 * Binds delivery rows to the delivery item layout, reading each row's `Tag` as a fastjson
 * `JSONObject`. Constructor flags choose which of the detail, update and cancel controls appear,
 * applied once at inflation. Per bind it fills vehicle, route, sender, flag, date and an optional
 * note. Taps are forwarded to `listener` with the labels "明细", "取消" or "调整" and the row position.
 * Child views are cached in a `ViewHolder2` kept in the view's tag.
 */
package com.qualaro.t9.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.DateUtils2;

public class SonghuoAdapter extends TableRowAdapter {

	public ValueCallback listener;


	/**
	 * The constructor takes these as (detail, cancel, update), an order different from
	 * `PeizaiAdapter`'s, so callers must match this signature.
	 */
	private boolean showDetail, showCancel, showUpdate;

	public SonghuoAdapter(Context context, boolean showDetail, boolean showCancel, boolean showUpdate) {
		super(context,false);
		this.showDetail = showDetail;
		this.showCancel = showCancel;
		this.showUpdate = showUpdate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder2 holder = null;

		// Only this branch looks up views and applies the flags; recycled views reuse the holder
		// and visibility already set.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_songhuo_item, parent, false);
			holder.beginSite=(TextView) convertView.findViewById(R.id.labbsite);
			holder.endSite=(TextView) convertView.findViewById(R.id.labesite);
			holder.date=(TextView) convertView.findViewById(R.id.labdate);
			holder.vehicleNo=(TextView) convertView.findViewById(R.id.labvehicleno);
			holder.driver=(TextView) convertView.findViewById(R.id.labchauffer);
			holder.inOneVehicleFlag=(TextView) convertView.findViewById(R.id.labinonevehicleflag);
			TextView division=(TextView) convertView.findViewById(R.id.labdivision);

			RelativeLayout titleRl = (RelativeLayout)convertView.findViewById(R.id.titleRl);
			holder.detailLayout=convertView.findViewById(R.id.llDetail);
			holder.updateLayout=convertView.findViewById(R.id.llUpdate);
			holder.cancelLayout=convertView.findViewById(R.id.llCancel);
			holder.otherText = (TextView) convertView.findViewById(R.id.labOthertext);
			holder.detailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
			holder.updateLayout.setVisibility(showUpdate ? View.VISIBLE : View.GONE);
			holder.cancelLayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// Every row's `Tag` must be a `JSONObject`, otherwise the cast throws.
		TableRow data=rows.get(position);
		JSONObject jsonObject=(JSONObject) data.Tag;
		// This layout reads delivery-specific keys into the shared holder fields, for example
		// "sendman" into `driver` and "esitesenddate" into `date`. Absent keys leave the field
		// unchanged.
		if(jsonObject.containsKey("sendvehicleno"))
		{
			holder.vehicleNo.setText(jsonObject.getString("sendvehicleno"));
		}
		if(jsonObject.containsKey("bsite"))
			holder.beginSite.setText(jsonObject.getString("bsite"));
		if(jsonObject.containsKey("esite"))
			holder.endSite.setText(jsonObject.getString("esite"));
		if(jsonObject.containsKey("sendman"))
			holder.driver.setText(jsonObject.getString("sendman"));
		if(jsonObject.containsKey("sendinoneflag"))
			holder.inOneVehicleFlag.setText(jsonObject.getString("sendinoneflag"));
		if(jsonObject.containsKey("esitesenddate"))
			holder.date.setText(DateUtils2.formatSlashDate(jsonObject.getString("esitesenddate"),"yyyy-MM-dd HH:mm:ss"));
		// Absent note: the line is hidden and its text cleared, so no stale text from a recycled
		// row remains.
		if(jsonObject.containsKey("othertext")){
			holder.otherText.setVisibility(View.VISIBLE);
			holder.otherText.setText(jsonObject.getString("othertext"));
		}else{
			holder.otherText.setVisibility(View.GONE);
			holder.otherText.setText("");
		}

		// All three handlers are reset on each bind so the captured `position` is that of the row
		// now displayed. A null `listener` makes taps do nothing.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("明细",position);
			}
		});

		holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("取消",position);
			}
		});

		holder.updateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("调整",position);
			}
		});

		return convertView;
	}
}
