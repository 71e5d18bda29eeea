/*
 * Shows a list of name/value maps as rows of a status icon and a title, where a value of "0" or
 * "1" picks the icon and the title colour. getView reuses the holder stored in a recycled row's
 * tag and restyles it for the current position.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StateAdapter extends BaseAdapter {
	class StateViewHolder {
		// 状态图标
		ImageView iconView;
		// 标题
		TextView titleView;
	}

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private Context context;

	public StateAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		// The context is kept so that colours can be resolved each time a row is bound.
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	/**
	 * 获得某一位置的视图
	 * 
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = items.get(position);
		// Every map needs non-null "name" and "val" entries, because toString on a missing one
		// throws NullPointerException.
		String name = map.get("name").toString();
		String val = map.get("val").toString();
		// 返回的itemView
		View itemView = convertView;
		// 固定模式，如果convertview为空、需要初始化控件，并封装在convertview的tag中，否则直接读取该tag中保存的控件
		StateViewHolder holder;
		if (itemView == null) {
			// 创建View
			itemView = this.inflater.inflate(R.layout.item_state, null);
			holder = new StateViewHolder();
			holder.iconView = (ImageView) itemView.findViewById(R.id.ivState1);
			holder.titleView = (TextView) itemView.findViewById(R.id.title);
			itemView.setTag(holder);
		} else {
			holder = (StateViewHolder) itemView.getTag();
		}
		holder.titleView.setText(name);
		// Only "0" and "1" change the icon and colour. "0" uses icon_ydxx_yiqianshou with the
		// search colour, "1" uses icon_no_16 with searchRed, and a value such as "2" leaves both
		// as the view already had them.
		if (val.equals("0")) {
			holder.iconView.setBackgroundResource(R.mipmap.icon_ydxx_yiqianshou);
			holder.titleView.setTextColor(this.context.getResources().getColor(R.color.search));
		} else if (val.equals("1")) {
			holder.iconView.setBackgroundResource(R.mipmap.icon_no_16);
			holder.titleView.setTextColor(this.context.getResources().getColor(R.color.searchRed));
		}
		return itemView;
	}
}
