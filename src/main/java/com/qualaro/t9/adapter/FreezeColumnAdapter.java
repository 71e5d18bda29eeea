/*
 * Feeds a ListView of table column titles, showing each one's two-digit 1-based index, its caption
 * and a toggle icon. The adapter works on the caller's list itself, so tapping the icon flips the
 * column's showType between 0 and 1 on the shared TableColTitle and redraws only that icon, with 0
 * drawn as checked. Rows are recycled through a ColumnViewHolder kept in the view tag.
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
import com.qualaro.t9.model.TableColTitle;

import java.util.ArrayList;

public class FreezeColumnAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list, which getCount and
     * getView then read.
     */
    private ArrayList<TableColTitle> columns = new ArrayList<>();
    private LayoutInflater inflater;


    public FreezeColumnAdapter(Context mContext, ArrayList<TableColTitle> columns) {
        this.columns = columns;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int i) {
        return columns.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ColumnViewHolder vh;
        if (convertView == null) {
            // Inflating with a null root drops the layout parameters declared on the row's root
            // element.
            convertView = inflater.inflate(R.layout.item_drag_list_freeze, null);
            vh = new ColumnViewHolder();
            LinearLayout llSelect = convertView.findViewById(R.id.llSelect);
            vh.numberText = convertView.findViewById(R.id.tvNumber);
            vh.fieldText = convertView.findViewById(R.id.tvField);
            ImageView ivDrag = convertView.findViewById(R.id.ivDrag);
            vh.selectIcon = convertView.findViewById(R.id.ivSelect);
            convertView.setTag(vh);

        } else {
            vh = (ColumnViewHolder) convertView.getTag();
        }
        TableColTitle column = columns.get(pos);
        // Pads the position to two digits, so position 0 shows "01" and position 11 shows "12".
        vh.numberText.setText(String.format("%02d", pos + 1));
        vh.fieldText.setText(column.getColCaption());
        vh.selectIcon.setImageResource(column.getShowType() == 0 ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
        // A new listener is set on every bind so that a recycled icon toggles the column it now
        // shows, not the one it was created for.
        vh.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon is redrawn here, not the whole list, and the change stays in the
                // shared column object for the caller to read.
                column.setShowType(column.getShowType() == 0 ? 1 : 0);
                vh.selectIcon.setImageResource(column.getShowType() == 0 ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
            }
        });
        return convertView;
    }

    private class ColumnViewHolder {
        TextView numberText;
        TextView fieldText;
        ImageView selectIcon;
    }
}
