/*
 * A list adapter that renders each SYCompany as a row with a checkbox, the company id, the name
 * and a receipt count line. Ticking a checkbox writes the new state back into the model, so the
 * selection survives row recycling and callers can read it from getList.
 */
package com.qualaro.t9.x9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.SYCompany;

import java.util.List;

public class CompanyAdapter extends BaseAdapter{
	private List<SYCompany> companies;
	private Context context;
	
	//私有数据容器类
	private class ViewHolder2 {
		CheckBox checkBox;
		TextView companyIdView;
		TextView nameView;
		TextView infoView;
	}
	public CompanyAdapter(Context context,List<SYCompany> companies){
		this.context=context;
		this.companies=companies;
	}
	//数据刷新
	public void refresh(){
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return this.companies==null?0:this.companies.size();
	}
	@Override
	public Object getItem(int index) {
		return this.companies.get(index);
	}
	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder=null;
		if(convertView==null){
			holder=new ViewHolder2();
			convertView= LayoutInflater.from(context).inflate(R.layout.layout_x9_left_item,parent,false);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.chb);
			holder.companyIdView=(TextView)convertView.findViewById(R.id.labCompanyID);
			holder.nameView=(TextView)convertView.findViewById(R.id.labName);
			holder.infoView=(TextView)convertView.findViewById(R.id.labInfo);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder2) convertView.getTag();
		}
		final SYCompany company=companies.get(position);
		// The checkbox state is restored from the model on every bind, because a recycled row
		// still shows the previous company's state.
		holder.checkBox.setChecked(company.isChecked());
		holder.companyIdView.setText(company.getCompanyid());
		holder.nameView.setText(company.getCygsname());
		// For example, backqty 3 and total 10 give "回单票数: 3 共10票".
		holder.infoView.setText(String.format("回单票数: %s 共%s票",company.getBackqty(),company.getTotal()));
		// The listener is replaced on every bind so that a recycled checkbox updates the company
		// now shown in that row.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				company.setChecked(((CheckBox) view).isChecked());
				companies.get(position).setChecked(((CheckBox) view).isChecked());
			}
		});
		return convertView;
	}
	
	public List<SYCompany> getList() {
		return companies;
	}
	/**
	 * The list is swapped without redrawing; call refresh afterwards to update the rows.
	 */
	public void setList(List<SYCompany> companies) {
		this.companies = companies;
	}
}
