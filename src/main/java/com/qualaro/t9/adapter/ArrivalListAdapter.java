/*
 * Turns a list of MaoLi records into list rows that show a reformatted bill date, vehicle number,
 * driver, a "start→end" site pair and a flag text. Inflated rows are reused through a ViewHolder2
 * kept as the view's tag. Each row's two buttons report the row position to the ValueCallback set
 * through setItemActionListener, with "明细" for the list button and "移除" for the OK button. A click
 * while no listener is set does nothing.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.MaoLi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ArrivalListAdapter extends BaseAdapter {

	public void setItemActionListener(ValueCallback listener){
		this.listener = listener;
	}

	private Context context;
	private ValueCallback listener;
	private List<MaoLi> items;
	private SimpleDateFormat dateParser;
	private SimpleDateFormat dateFormatter;
	
	public ArrivalListAdapter(Context context,List<MaoLi> items){
		this.context = context;
		this.items = items;
		// The parser expects dash-separated dates, and getView swaps '/' for '-' before parsing,
		// so both separators are accepted. The formatter then drops the year and shows only
		// month.day hour:minute.
		dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateFormatter = new SimpleDateFormat("MM.dd HH:mm");
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if(convertView==null){
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_arrival_list_item, parent,false);
			holder.dateView = (TextView) convertView.findViewById(R.id.labDate);
			holder.chaufferView = (TextView) convertView.findViewById(R.id.labChauffer);
			holder.vehicleView = (TextView) convertView.findViewById(R.id.labVehicleno);
			holder.siteView = (TextView) convertView.findViewById(R.id.labSite);
			holder.okButton = (LinearLayout) convertView.findViewById(R.id.btnOk);
			holder.listButton = (LinearLayout) convertView.findViewById(R.id.btnList);

			holder.flagView = (TextView) convertView.findViewById(R.id.inonevehicleflagTv);

			LinearLayout gpsButton = (LinearLayout) convertView.findViewById(R.id.btnGPS);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder2) convertView.getTag();
		}
		final MaoLi item = items.get(position);
		String dateText = null;
		// If the bill date is null or doesn't match the pattern, the exception is caught and the
		// raw bill date text is shown instead.
		try{
			Date date = dateParser.parse(item.getBilldate().replace('/', '-'));

			dateText = dateFormatter.format(date);
			holder.dateView.setText(dateText);
		}catch(Exception e){
			holder.dateView.setText(item.getBilldate());
		}
		holder.vehicleView.setText(item.getVehicleno());
		holder.chaufferView.setText(item.getChauffer());
		holder.siteView.setText(String.format("%s→%s",item.getBsite(),item.getEsite()));
		holder.flagView.setText(item.getInonevehicleflag());
		// Click listeners are set again on every bind, so a reused row reports its current
		// position rather than the one it was first built for.
		holder.listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (listener!=null)
						listener.onTextConfirmed("明细",position);
			}
		});

		holder.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null)
					listener.onTextConfirmed("移除",position);
			}
		});
		return convertView;
	}
	
	public class ViewHolder2{
		TextView dateView;
		TextView chaufferView;
		TextView vehicleView;
		TextView siteView;
		LinearLayout okButton;
		LinearLayout listButton;
		TextView flagView;
	}
}
