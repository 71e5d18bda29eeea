/*
 * Shows a list of checkbox rows, each built from a map in the caller's list, and reports each
 * check change to an optional OnItemCheckedListener with the row position, the new state and the
 * label. getView reads the map, reuses or inflates the row, sets the checked state from the
 * "isEnabled" value and then attaches a fresh change listener.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.HashMap;

//复选框的适配器
public class CheckBoxAdapter extends BaseAdapter {

    private OnItemCheckedListener listener;
    private LayoutInflater inflater;
    /**
     * Stored as given; each map must hold non-null "name", "val" and "isEnabled" values, because
     * getView calls toString on all three.
     */
    private ArrayList<HashMap<String, Object>> data;

    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public CheckBoxAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获得某一位置的数据
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * 获得唯一标识
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获得总记录条数
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * 获得每一个Item的显示内容
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> map = data.get(position);
        CheckBoxViewHolder holder;
        final String name = map.get("name").toString();//显示项目的名称
        String val = map.get("val").toString();//显示项目的值
        String isEnabled = map.get("isEnabled").toString();// 是否选中，1 为选中


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_check, null);
            holder = new CheckBoxViewHolder();
            holder.checkBox = convertView.findViewById(R.id.chk_name);
            convertView.setTag(holder);
        } else {
            holder = (CheckBoxViewHolder) convertView.getTag();
        }
        // Detaching first matters on a recycled row: setChecked would otherwise fire the previous
        // row's listener and report that row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only the exact string "1" checks the box; "0", "true" or any other value leaves it
        // unchecked. Check changes are not written back into the map, so a redraw restores the
        // state from "isEnabled".
        if (isEnabled.equals("1"))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        final CheckBoxViewHolder current = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (listener != null) {
                    // The name passed on is the checkbox text, which is set below to this row's
                    // "name" value.
                    listener.onItemChecked(position, checked, current.checkBox.getText().toString());
                }
            }
        });
        holder.checkBox.setText(name);

        return convertView;
    }

    class CheckBoxViewHolder {
        CheckBox checkBox;
    }


    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean isChecked, String name);
    }
}
