/*
 * Shows TraceUnit entries as timeline rows. Each row is a TraceItemView, a LinearLayout that
 * inflates the transitview layout once and keeps its child views. getView creates a TraceItemView
 * only when no recycled view is offered; otherwise it calls bind again on the recycled one. bind
 * splits the bill date into a date label and a time label, sets the content text, and uses the
 * position to choose the icon and whether the connector line shows.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TraceUnit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TraceUnitAdapter extends BaseAdapter{

	List<TraceUnit> traces = null;
	Context context;
	
	public TraceUnitAdapter(Context context,List<TraceUnit> traces){
		this.context = context;
		this.traces = traces;
	}

	@Override
	public int getCount() {
		return traces.size();
	}

	@Override
	public Object getItem(int position) {
		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the item id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(traces == null) return null;
		View traceUnitView = null;
		if(convertView == null){
			traceUnitView = new TraceItemView(context,position);
			((TraceItemView) traceUnitView).bind(traces.get(position), position);
		}else{
			// The cast to TraceItemView below holds because this adapter only ever returns
			// TraceItemView rows.
			traceUnitView = (View) convertView;
			((TraceItemView) traceUnitView).bind(traces.get(position), position);
		}
		return traceUnitView;
	}

	class TraceItemView extends LinearLayout{

		public TraceItemView(Context context,int position) {
			super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
			// The layout is inflated without a parent and then added as the only child of this
			// LinearLayout, which exposes the found views through its fields.
			View convertView = inflater.inflate(R.layout.transitview,null);
			this.billDateView = (TextView) convertView.findViewById(R.id.billdate);
			this.billTimeView = (TextView) convertView.findViewById(R.id.billdate2);
			this.contentView = (TextView) convertView.findViewById(R.id.content);
			this.iconView = (ImageView) convertView.findViewById(R.id.ivICon);
			this.lineView =  convertView.findViewById(R.id.vView);
			addView(convertView);
		}
		TextView billDateView;
		TextView billTimeView;
		TextView contentView;
		ImageView iconView;
		View lineView;
		public void bind(TraceUnit unit,int position){
			try{
				// Bill dates are parsed as yyyy-MM-dd HH:mm and split into an MM-dd label and an
				// HH:mm label. If parsing fails, date stays null, formatting throws and is caught,
				// and the labels are cleared.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date=null;
				try{
					date=(Date) sdf.parse(unit.getBilldate());  
				}catch (Exception ex){  
					ex.printStackTrace();  
				}
				try{
					SimpleDateFormat sdf1= new SimpleDateFormat("MM-dd");
					this.billDateView.setText(sdf1.format(date));
					SimpleDateFormat sdf2= new SimpleDateFormat("HH:mm ");
					this.billTimeView.setText(sdf2.format(date));
				}catch (Exception ex){
					this.billDateView.setText("");
					this.billTimeView.setText("");
					ex.printStackTrace();  
				}
				this.contentView.setText(unit.getContent());
				// The first row (position 0) gets the umeng_socialize_follow_on icon and a hidden
				// connector line. INVISIBLE keeps its space, so rows stay aligned. Every other row
				// gets icon_ydxx_o and a visible line. The text colour is the same in both
				// branches.
				if(position == 0){
					contentView.setTextColor(this.contentView.getResources().getColor(R.color.hui));
					this.iconView.setBackgroundResource(R.mipmap.umeng_socialize_follow_on);
					lineView.setVisibility(View.INVISIBLE);
				}else{
					contentView.setTextColor(this.contentView.getResources().getColor(R.color.hui));
					this.iconView.setBackgroundResource(R.mipmap.icon_ydxx_o);
					lineView.setVisibility(View.VISIBLE);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
		
	}

}
