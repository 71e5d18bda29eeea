/*
 * Shows one row per settings map, with the name taken from its "Name" entry and an on/off image
 * that reflects a stored boolean setting whose key is the map's "val" entry. Each bind reads the
 * setting again through AppSettings, so the image always follows what is stored, and a tap writes
 * the opposite value back and then redraws the list. The values live in AppSettings, not in the
 * list, so they stay in place outside this adapter.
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
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 开单设置适配器
 */
public class SwitchListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();

    public SwitchListAdapter(Context ctx, ArrayList<HashMap<String, Object>> list) {
        context = ctx;
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters here, this one uses the position as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HashMap<String, Object> item = dataList.get(position);
        ViewHolder2 viewHolder2;
        if (null == convertView) {
            // A null parent here means the root's layout parameters from the XML are not applied
            // to the new row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kaidan_child_other, null);
            viewHolder2 = new ViewHolder2();
            viewHolder2.nameText = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder2.choiceImage = (ImageView) convertView.findViewById(R.id.ivChoice);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }

        // A key that has never been saved reads as false and shows the closed image.
        Boolean data = AppSettings.getBoolean(context, item.get("val").toString(), false);
        if (true == data) {
            AppSettings.saveValue(context, item.get("val").toString(), true);
            viewHolder2.choiceImage.setBackgroundResource(R.drawable.set_open);
        } else {
            viewHolder2.choiceImage.setBackgroundResource(R.drawable.set_close);
        }
        final ViewHolder2 clickHolder = viewHolder2;

        viewHolder2.choiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read again at click time, not taken from the bind, so
                // repeated taps each flip whatever is stored now.
                Boolean data = AppSettings.getBoolean(context, item.get("val").toString(), false);
                if (true == data) {
                    clickHolder.choiceImage.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(context, item.get("val").toString(), false);
                } else {
                    clickHolder.choiceImage.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(context, item.get("val").toString(), true);
                }
                // Redrawing calls getView again, which sets the image from the value just saved.
                notifyDataSetChanged();
            }
        });

        // Both "Name" and "val" must be present and non-null in each map, because toString is
        // called on them directly.
        viewHolder2.nameText.setText(item.get("Name").toString());

        return convertView;
    }

    class ViewHolder2 {

        public ImageView choiceImage;
        public TextView nameText;
    }
}
