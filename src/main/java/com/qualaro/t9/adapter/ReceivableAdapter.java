/*
 * Shows YinShouZhanKuan records as list rows with two groups of cycle, amount and day fields, plus
 * update and delete areas. getView fills a new or recycled row. Taps on those areas go to
 * OnUpdateListener or OnDeleteListener with the row position, so the owner decides what changes in
 * the list. The list and both listeners can be replaced after construction through the setters.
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
import com.qualaro.t9.model.YinShouZhanKuan;

import java.util.ArrayList;
import java.util.List;

public class ReceivableAdapter extends BaseAdapter {
	private List<YinShouZhanKuan> list = new ArrayList<YinShouZhanKuan>();
	private Context context;
	private OnUpdateListener updateListener;
	private OnDeleteListener deleteListener;

	/**
	 * Keeps the caller's list by reference, so the rows show whatever the owner has put in it.
	 */
	public ReceivableAdapter(Context context, List<YinShouZhanKuan> list,boolean isCandEdit)
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return list.get(arg0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final ReceivableViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ReceivableViewHolder();

			// Inflating against the parent with attachToRoot false gives the row the list's layout
			// params and leaves attaching it to the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yszk_list, parent, false);
			viewHolder.vipNo = (TextView) convertView.findViewById(R.id.tvVipno);
			viewHolder.qkType = (TextView) convertView.findViewById(R.id.tvQKLX);
			viewHolder.hdCycle = (TextView) convertView.findViewById(R.id.tvHDZQ);
			viewHolder.hdAmount = (TextView) convertView.findViewById(R.id.tvHDJE);
			viewHolder.hdDays = (TextView) convertView.findViewById(R.id.tvHDTS);
			viewHolder.yjCycle = (TextView) convertView.findViewById(R.id.tvYJZQ);
			viewHolder.yjAmount = (TextView) convertView.findViewById(R.id.tvYJJE);
			viewHolder.yjDays = (TextView) convertView.findViewById(R.id.tvYJTS);
			viewHolder.updateLayout = (LinearLayout) convertView.findViewById(R.id.llUpdate);
			viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.llDelete);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ReceivableViewHolder) convertView.getTag();
		}
		YinShouZhanKuan bean = list.get(position);
		viewHolder.vipNo.setText(bean.getVipno());
		viewHolder.qkType.setText(bean.getQktype());
		viewHolder.hdCycle.setText(bean.getAccbackcycle());
		// An empty amount string is shown as "0". A null amount would throw here, so the bean must
		// return non-null text.
		viewHolder.hdAmount.setText(bean.getAccback_qk().equals("") ? "0" : bean.getAccback_qk());
		// Day counts get the "天" suffix, so a value of 30 shows as "30天".
		viewHolder.hdDays.setText(bean.getAccbackday() + "天");
		viewHolder.yjCycle.setText(bean.getAccmonthcycle());
		viewHolder.yjAmount.setText(bean.getAccbackmonth_qk().equals("") ? "0" : bean.getAccbackmonth_qk());
		viewHolder.yjDays.setText(bean.getAccbmonthday() + "天");

		viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Taps do nothing until a listener is set. The position passed is the one this row
				// was last bound to, because the listener is replaced on every bind.
				if (null != deleteListener)
				{
					deleteListener.onDelete(position);
				}
			}
		});

		viewHolder.updateLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (null != updateListener)
				{
					updateListener.onUpdate(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(List<YinShouZhanKuan> list)
	{
		this.list = list;
	}

	public void setUpdateListener(OnUpdateListener updateListener)
	{
		this.updateListener = updateListener;
	}
	public void setDeleteListener(OnDeleteListener deleteListener){
		this.deleteListener=deleteListener;
	}
	/**
	 * The owner implements this to react to a row's update area and receives that row's position
	 * in the current list.
	 */
	public interface OnUpdateListener
	{
		void onUpdate(int position);
	}
	public interface OnDeleteListener
	{
		void onDelete(int position);
	}
	public class ReceivableViewHolder
	{
		private TextView vipNo;
		private TextView qkType;
		private TextView hdCycle;
		private TextView hdAmount;
		private TextView hdDays;
		private TextView yjCycle;
		private TextView yjAmount;
		private TextView yjDays;
		private LinearLayout updateLayout;
		private LinearLayout deleteLayout;

	}
}
