/*
 * Shows the name of each KDAutoField in a single text item per row. Callers can append fields,
 * mark one selected position whose row is drawn blank, remove that selected entry, and blank out
 * the last row's text. add, setSelectedPosition and removeSelected call notifyDataSetChanged.
 * setShowLast does not, so its effect appears only on the next redraw.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Autokaidan.KDAutoField;

import java.util.List;

public class KDAutoFieldAdapter extends BaseAdapter {
    public List<KDAutoField> fields;
    private Context context;
    boolean showLast = true;   //默认 true 就是要显示
    /**
     * A value of -1 means no row is selected. removeSelected resets the value to -1 after
     * deleting.
     */
    public int selectedPosition = -1; // //选中的位置
    private TextView textView;

    public KDAutoFieldAdapter(Context context, List<KDAutoField> fields) {
        this.context = context;
        this.fields = fields;
    }

    public void add(KDAutoField field) {
        fields.add(field);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fields == null ? 0 : fields.size();
    }

    @Override
    public KDAutoField getItem(int position) {
        return fields == null || fields.size() == 0 ? null : fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no holder or
        // recycling is involved.
        convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        textView = (TextView) convertView.findViewById(R.id.text_item);
        final KDAutoField item = getItem(position);
        textView.setText(item.getName());
        // Hiding the last row or the selected row only clears its text. The row stays in the list
        // and getCount is unchanged.
        if (!showLast && position == fields.size() - 1) { //不显示最后一条，并且已经是最后一条了
            textView.setText("");
        }
        if (selectedPosition == position) {
            textView.setText("");
        }
        return convertView;
    }

    /**
     * 设置选中的position,并更新适配器数据
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 删除选中位置的条目
     */
    public void removeSelected() {
        // The stored selectedPosition is used directly as the list index, so setSelectedPosition
        // must have been called with a valid index before this runs.
        fields.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    //是否显示最后一条
    public void setShowLast(boolean showLast) {
        this.showLast = showLast;
    }
}
