/*
 * Binds load-plan rows, whose `Tag` holds a fastjson `JSONObject`, to the plan item layout. Four
 * constructor flags decide which action controls the layout offers, and these are applied once
 * when a view is inflated. Each bind fills vehicle, route, driver, date, an optional note and a
 * totals summary. The finish icon is then shown only for rows whose "isover" is 0. Taps on detail,
 * update, cancel and finish reach `listener` as a label ("明细", "修改", "取消", "完成本车") with the row
 * position.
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
import com.qualaro.t9.utils.NumberUtils;

public class PeizaiAdapter extends TableRowAdapter {

	public ValueCallback listener;
	/**
	 * Fixed at construction. Because every view this adapter recycles was inflated by it, all rows
	 * share the same control set.
	 */
	private boolean showDetail, showUpdate, showCancel, showFinish;


	public PeizaiAdapter(Context context,boolean showDetail, boolean showUpdate, boolean showCancel,boolean showFinish) {
		super(context,false);
		this.showDetail = showDetail;
		this.showUpdate = showUpdate;
		this.showCancel = showCancel;
		this.showFinish = showFinish;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder2 holder = null;

		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_peizai_item, parent, false);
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
			holder.detailLayout=convertView.findViewById(R.id.llDetail);
			holder.updateLayout=convertView.findViewById(R.id.llUpdate);
			holder.cancelLayout=convertView.findViewById(R.id.llCancel);
			// Visibility is set only at inflation; per-row binding later changes only the finish
			// icon.
			holder.detailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
			holder.updateLayout.setVisibility(showUpdate ? View.VISIBLE : View.GONE);
			holder.cancelLayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);
			holder.finishIcon.setVisibility(showFinish ? View.VISIBLE : View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		TableRow data=rows.get(position);
		JSONObject jsonObject=(JSONObject) data.Tag;
		// When "gcno" is non-empty it is appended on a new line: vehicle "A123" and gcno "G7"
		// display as "A123\r\nG7". Without the "vehicleno" key the field is left untouched.
		if(jsonObject.containsKey("vehicleno"))
		{
			String vehicleNo=jsonObject.getString("vehicleno");
			String gcNo=jsonObject.getString("gcno");
			if(!TextUtils.isEmpty(jsonObject.getString("gcno"))){
				vehicleNo+="\r\n"+gcNo;
			}

			holder.vehicleNo.setText(vehicleNo);
		}
		if(jsonObject.containsKey("bsite"))
			holder.beginSite.setText(jsonObject.getString("bsite"));
		if(jsonObject.containsKey("esite"))
			holder.endSite.setText(jsonObject.getString("esite"));
		if(jsonObject.containsKey("chauffer"))
			holder.driver.setText(jsonObject.getString("chauffer"));
		if(jsonObject.containsKey("inonevehicleflag"))
			holder.inOneVehicleFlag.setText(jsonObject.getString("inonevehicleflag"));
		if(jsonObject.containsKey("billdate"))
			holder.date.setText(DateUtils2.formatSlashDate(jsonObject.getString("billdate"),"yyyy-MM-dd HH:mm:ss"));
		if(jsonObject.containsKey("othertext")){
			holder.otherText.setVisibility(View.VISIBLE);
			holder.otherText.setText(jsonObject.getString("othertext"));
		}else{
			holder.otherText.setVisibility(View.GONE);
			holder.otherText.setText("");
		}

		// Each total defaults to "0" when its key is missing; the keys are read exactly as spelled
		// here.
		String weight = jsonObject.containsKey("weight_total") ? jsonObject.getString("weight_total") :"0";
		String volume = jsonObject.containsKey("volumn_total") ? jsonObject.getString("volumn_total") : "0";
		String profit = jsonObject.containsKey("ml") ? jsonObject.getString("ml") : "0";
		String qtyTotal = jsonObject.containsKey("qty_total") ? jsonObject.getString("qty_total") : "0";
		// The summary is hidden only when the quantity string equals "0", including when the key
		// is absent. A value such as "0.0" does not match, so the summary shows.
		if (TextUtils.equals(qtyTotal,"0")){
			holder.info.setText("");
			holder.infoLayout.setVisibility(View.GONE);
		}
		else{
			// Quantity "5", weight "120", volume "2" and profit "30" give "5件 120kg 2方 毛利:"
			// followed by whatever `parseDoubleOrZero` returns for "30".
			String info = String.format("%s件 %skg %s方 毛利:%s",qtyTotal,weight,volume, NumberUtils.parseDoubleOrZero(profit));
			holder.info.setText(info);
			holder.infoLayout.setVisibility(View.VISIBLE);
		}

		//只有未结束的配载才显示完成按钮
		if(showFinish){
			int isOver = jsonObject.containsKey("isover") ? jsonObject.getIntValue("isover") : 0;
			holder.finishIcon.setVisibility(isOver==0 ? View.VISIBLE: View.GONE);
		}

		// Click handlers are rebound on each call so the captured `position` tracks the row
		// currently shown by a recycled view.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("明细",position);
			}
		});

		holder.updateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("修改",position);
			}
		});

		holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("取消",position);
			}
		});

		holder.finishIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onTextConfirmed("完成本车",position);
				}

			}
		});

		return convertView;
	}
}
