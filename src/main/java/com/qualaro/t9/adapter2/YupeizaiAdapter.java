/*
 * Lists `GlobalBean` entries directly as a `BaseAdapter`, not through a table-row base. Each item
 * shows start site, destination, bill date, creator and flag. The `showCancel` flag, applied at
 * inflation, decides whether the cancel control appears. Taps on the detail or cancel control
 * reach `listener` as "发车" or "取消" with the row position.
 */
package com.qualaro.t9.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.GlobalBean;

import java.util.ArrayList;

public class YupeizaiAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GlobalBean> beans;
	private boolean showCancel;
	public ValueCallback listener;

	public YupeizaiAdapter(Context context, ArrayList<GlobalBean> beans, boolean showCancel) {
		this.beans = beans;
		this.context = context;
		this.showCancel = showCancel;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers only request positions below `getCount()`, so the list is non-null whenever this
		// is reached.
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder2 holder = null;

		// Only the fields this layout has are looked up; the holder's other members stay null.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_yupeizai_item, parent, false);
			holder.beginSite=(TextView) convertView.findViewById(R.id.labbsite);
			holder.endSite=(TextView) convertView.findViewById(R.id.labesite);
			holder.date=(TextView) convertView.findViewById(R.id.labdate);
			holder.driver=(TextView) convertView.findViewById(R.id.labchauffer);
			holder.inOneVehicleFlag=(TextView) convertView.findViewById(R.id.labinonevehicleflag);
			holder.detailLayout=(LinearLayout) convertView.findViewById(R.id.llDetail);
			holder.cancelLayout = (LinearLayout)convertView.findViewById(R.id.llCancel);
			holder.cancelLayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		GlobalBean data=beans.get(position);
		holder.beginSite.setText(data.getBsite());
		String desSite = data.getEsite();
		// `getEsite()` must be non-null. One trailing comma is dropped, so "A,B," shows as "A,B"
		// and "A,," as "A,".
		if (data.getEsite().endsWith(",")){
			 desSite = data.getEsite().substring(0,data.getEsite().length()-1);
		}
		holder.endSite.setText(desSite);
		holder.date.setText(data.getBilldate());
		holder.driver.setText(data.getCreateby());
		holder.inOneVehicleFlag.setText(data.getFlag());


		// Handlers are rebound per call so the captured `position` follows the row a recycled view
		// now shows.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("发车",position);
			}
		});

		holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onTextConfirmed("取消",position);
			}
		});

		return convertView;
	}
}
