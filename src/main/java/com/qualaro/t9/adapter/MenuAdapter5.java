/*
 * Fills a ListView with MenuItem rows, each showing a name and an icon. Rows are recycled through
 * a MenuViewHolder kept in the view tag, and the icon comes either from a URL loaded by Glide or
 * from a local drawable id.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MenuSettingActivity;
import com.qualaro.t9.model.MenuItem;

import java.util.ArrayList;

public class MenuAdapter5 extends BaseAdapter {

    private Context context;

    private ArrayList<MenuItem> menuItems;

    public MenuAdapter5(Context context, ArrayList<MenuItem> menuItems){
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null){
            holder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.layout_list_menu_item,parent,false);
            holder.nameTv = convertView.findViewById(R.id.labName);
            holder.iconIv = convertView.findViewById(R.id.iv);

            // The background is applied only when a row is first inflated inside
            // MenuSettingActivity; recycled rows keep it because the context stays the same for
            // one adapter.
            if (context instanceof MenuSettingActivity){
                convertView.setBackgroundResource(R.drawable.myshape);
            }

            convertView.setTag(holder);
        }else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        MenuItem menuItem = menuItems.get(position);
        holder.nameTv.setText(menuItem.Name);

        if (TextUtils.isEmpty(menuItem.ResourceUrl)){
            // Clearing any Glide request on the recycled ImageView stops an earlier URL load from
            // later replacing the local icon.
            Glide.with(context).clear(holder.iconIv);
            String string = menuItem.Resource + "::::";
            // A Resource of 0 means no drawable id, so a fixed default icon is shown.
            if (menuItem.Resource!=0){
                holder.iconIv.setImageResource(menuItem.Resource);
            }else {
                holder.iconIv.setImageResource(R.mipmap.icon_ope_node_1slkd);
            }
        }else {
            // Glide replaces any earlier request made into the same recycled ImageView.
            Glide.with(context).load(menuItem.ResourceUrl).into(holder.iconIv);
        }

        return convertView;
    }


    class MenuViewHolder{
        TextView nameTv;
        ImageView iconIv;
    }
}
