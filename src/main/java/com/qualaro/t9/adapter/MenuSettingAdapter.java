/*
 * Supplies an AdapterView with menu entries, each drawn from the icon-item layout with the item's
 * Name and its Resource drawable. Views are recycled through a MenuSettingViewHolder held in the
 * view tag. When the hosting context is MenuSettingActivity, each newly inflated row also gets a
 * shaped background.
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
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MenuSettingActivity;
import com.qualaro.t9.model.MenuItem;

import java.util.ArrayList;

public class MenuSettingAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<MenuItem> menuItems;

    public MenuSettingAdapter(Context context, ArrayList<MenuItem> menuItems) {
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuSettingViewHolder holder;
        if (convertView == null) {
            holder = new MenuSettingViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_list_menu_item, parent, false);
            holder.nameText = view.findViewById(R.id.labName);
            holder.iconView = view.findViewById(R.id.iv);
            // Applied only when a row is first inflated; recycled rows keep it, which holds
            // because the context of one adapter does not change.
            if (context instanceof MenuSettingActivity) {
                view.setBackgroundResource(R.drawable.myshape);
            }
            view.setTag(holder);
        } else {
            holder = (MenuSettingViewHolder) convertView.getTag();
            view = convertView;
        }
        MenuItem menuItem = menuItems.get(position);
        holder.nameText.setText(menuItem.Name);
        // Resource is used directly as a drawable id; there is no remote URL path here as there is
        // in MenuAdapter4.
        holder.iconView.setImageResource(menuItem.Resource);
        return view;
    }

    class MenuSettingViewHolder {
        TextView nameText;

        ImageView iconView;
    }
}
