/*
 * Binds each row of a table-row list to an inflated record item, reading the row's `Tag` as a
 * fastjson `JSONObject`. It shows route, vehicle, driver, goods, date and an optional extra line.
 * It reports taps on the finish and delete icons to `listener` as the label "修改" or "删除" plus the
 * row position. Child views are cached in a `ViewHolder2` stored as the view's tag, so recycled
 * rows skip the lookups.
 */
package com.qualaro.t9.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.DateUtils2;

public class KaidanRecordAdapter extends TableRowAdapter {

	/**
	 * Receives tap events as (label, position); it may be null, in which case taps are ignored.
	 */
	public ValueCallback listener;


	public KaidanRecordAdapter(Context context) {
		super(context,false);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder2 holder = null;

		// Lookups happen only when a fresh view is inflated; a recycled `convertView` already
		// carries its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_kaidan_record_item, parent, false);
			holder.beginSite=(TextView) convertView.findViewById(R.id.labbsite);
			holder.endSite=(TextView) convertView.findViewById(R.id.labesite);
			holder.date=(TextView) convertView.findViewById(R.id.labdate);
			holder.vehicleNo=(TextView) convertView.findViewById(R.id.labvehicleno);
			holder.driver=(TextView) convertView.findViewById(R.id.labchauffer);
			holder.inOneVehicleFlag=(TextView) convertView.findViewById(R.id.labinonevehicleflag);
			TextView division=(TextView) convertView.findViewById(R.id.labdivision);
			holder.finishIcon = (ImageView) convertView.findViewById(R.id.iv_finish);
			holder.otherText = (TextView) convertView.findViewById(R.id.labOthertext);

			holder.info=convertView.findViewById(R.id.labInfo);
			holder.infoLayout = (LinearLayout)convertView.findViewById(R.id.llInfo);

			RelativeLayout titleRl = (RelativeLayout)convertView.findViewById(R.id.titleRl);
			holder.deleteIcon=convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// `Tag` must hold a `JSONObject` for every row, otherwise the cast throws
		// `ClassCastException`.
		TableRow data=rows.get(position);
		JSONObject jsonObject=(JSONObject) data.Tag;
		// Each field is written only when its key is present in the row's JSON.
		if(jsonObject.containsKey("carcode"))
		{
			String vehicleNo=jsonObject.getString("carcode");
			holder.vehicleNo.setText(vehicleNo);
		}
		if(jsonObject.containsKey("bsite"))
			holder.beginSite.setText(jsonObject.getString("bsite"));
		if(jsonObject.containsKey("esite"))
			holder.endSite.setText(jsonObject.getString("esite"));
		if(jsonObject.containsKey("drivername"))
			holder.driver.setText(jsonObject.getString("drivername"));
		if(jsonObject.containsKey("goods"))
			holder.inOneVehicleFlag.setText(jsonObject.getString("goods"));
		if(jsonObject.containsKey("drivingdate"))
			holder.date.setText(DateUtils2.formatSlashDate(jsonObject.getString("drivingdate"),"yyyy-MM-dd HH:mm:ss"));
		// The extra-text line is hidden and cleared when the key is absent, so a recycled view
		// never shows another row's note.
		if(jsonObject.containsKey("othertext")){
			holder.otherText.setVisibility(View.VISIBLE);
			holder.otherText.setText(jsonObject.getString("othertext"));
		}else{
			holder.otherText.setVisibility(View.GONE);
			holder.otherText.setText("");
		}

		// A missing weight or volume falls back to the string "0".
		String weight = jsonObject.containsKey("weight") ? jsonObject.getString("weight") :"0";
		String volume = jsonObject.containsKey("volume") ? jsonObject.getString("volume") : "0";
		// fastjson's `getString` returns null for a missing key, so an absent or empty "goods"
		// hides the summary. Otherwise weight "12.5" and volume "3" render as "12.5kg 3方".
		if (TextUtils.isEmpty(jsonObject.getString("goods"))){
			holder.info.setText("");
			holder.infoLayout.setVisibility(View.GONE);
		}
		else{
			String info = String.format("%skg %s方",weight,volume);
			holder.info.setText(info);
			holder.infoLayout.setVisibility(View.VISIBLE);
		}

		// Listeners are re-attached on every bind so the captured `position` matches the row this
		// recycled view now shows.
		holder.finishIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("修改",position);
			}
		});

		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("删除",position);
			}
		});

		return convertView;
	}
}
