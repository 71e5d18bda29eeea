/*
 * Feeds a ListView with menu rows described by HashMaps: an icon resource under "ResICO", a label
 * under "Name" and a switch state under "State". getView reuses recycled rows through a holder
 * kept in the view tag. It then sets the icon, label, switch image and background from the current
 * map. A tap on the switch reports the row's name and index to the public ValueCallback, which
 * callers assign directly.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜单列表的适配器
 */
public class MenuAdapter3 extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> items;
    private Context context;
    /**
     * Read once in the constructor and used as the background of odd rows.
     */
    private int separatorColor = 0;
    /**
     * Public and may stay null; switch taps are then ignored.
     */
    public ValueCallback listener;

    public MenuAdapter3(Context context, ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        this.context = context;
        separatorColor = this.context.getResources().getColor(R.color.subscribe_seperate_line);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HashMap<String, Object> getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder holder = null;
        // A row is inflated only when there is no view to reuse; otherwise the holder stored in
        // its tag supplies the child views without another lookup.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_kaidan_menu, viewGroup, false);
            holder = new MenuViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.iv_ICO);
            holder.nameView = (TextView) view.findViewById(R.id.labName);
            holder.stateView = (ImageView) view.findViewById(R.id.iv_State);

            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }
        final int position = i;
        final HashMap<String, Object> item = items.get(i);
        // "ResICO" and "State" must hold Integer values, since they are cast and unboxed to int.
        holder.iconView.setImageResource((int) item.get("ResICO"));
        holder.nameView.setText(item.get("Name").toString());
        int state = (int) item.get("State");

        // State -1 hides the switch; 0 shows the on image, and any other value shows the off
        // image.
        if (state == -1) {
            holder.stateView.setVisibility(View.GONE);
        } else {
            holder.stateView.setImageResource(state == 0 ? R.mipmap.switch_on : R.mipmap.switch_off);
            holder.stateView.setVisibility(View.VISIBLE);
            // The listener is set again on each bind, so a reused row reports its current name and
            // position.
            holder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onTextConfirmed(item.get("Name").toString(), position);
                }
            });
        }

        // Stripes the rows: indexes 1, 3, 5 and so on get the separator color, and even indexes
        // get white.
        view.setBackgroundColor(i % 2 != 0 ? separatorColor : Color.WHITE);

        return view;
    }

    class MenuViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView stateView;
    }
}
