/*
 * Shows MenuItem entries as rows with a name and an icon loaded by Glide from ResourceUrl. An
 * optional badge image is loaded from hotresource. Inflated rows are reused through a
 * MenuViewHolder stored in the view's tag.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualaro.t9.R;
import com.qualaro.t9.model.MenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<MenuItem> menuItems;
	
	public MenuAdapter(Context context,ArrayList<MenuItem> menuItems){
		this.context = context;
		this.menuItems = menuItems;
	}
	
	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0, so the list cannot use ids to tell items apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if(convertView==null){
			holder = new MenuViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_baobiao,parent,false);
			holder.nameView = (TextView) convertView.findViewById(R.id.labName);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.ivNew);
			LinearLayout llayMain = (LinearLayout) convertView.findViewById(R.id.llayMain);
			convertView.setTag(holder);
		}else{
			holder = (MenuViewHolder) convertView.getTag();
		}
		final MenuItem item = menuItems.get(position);
		// Glide.with(context) ties the image load to the context's lifecycle, and loading into the
		// same ImageView replaces any earlier request for a reused row.
		Glide.with(context).load(item.ResourceUrl).into(holder.iconView);
		// A null or empty hotresource hides the badge. The explicit GONE is needed because a
		// reused row may still show the badge of an earlier item.
		if(TextUtils.isEmpty(item.hotresource)){
			holder.newBadge.setVisibility(View.GONE);
		}else{
			holder.newBadge.setVisibility(View.VISIBLE);
			Glide.with(context).load(item.hotresource).into(holder.newBadge);
		}
		holder.nameView.setText(item.Name);
		return convertView;
	}
	
	class MenuViewHolder{
		TextView nameView;
		ImageView iconView;
		ImageView newBadge;
	}
	

}
