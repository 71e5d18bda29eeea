/*
 * Shows one row per ReportHeader, each with its title and a checkbox that shows whether the field
 * is selected. A header counts as selected only when its showType is 0, and each click on the box
 * switches showType between 0 and 1 directly on the shared header object. The caller keeps the
 * same list and can read the choices back from it after the user is done.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.ReportHeader;

import java.util.ArrayList;

public class ReportFieldAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ReportHeader> headers;

    public ReportFieldAdapter(Context context, ArrayList<ReportHeader> headers) {
        this.context = context;
        this.headers = headers;
    }

    @Override
    public int getCount() {
        return headers.size();
    }

    @Override
    public Object getItem(int position) {
        return headers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2;

        // Inflates a row only when there is none to recycle; otherwise it reuses the holder stored
        // in the view tag.
        if (null == convertView) {
            viewHolder2 = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.layoout_report_field, parent, false);
            viewHolder2.titleText = (TextView) convertView.findViewById(R.id.labName);
            viewHolder2.selectBox = (CheckBox) convertView.findViewById(R.id.chbSelect);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }

        final ReportHeader reportHeader = headers.get(position);
        viewHolder2.titleText.setText(reportHeader.getTitle());
        // Only showType 0 counts as checked, so any other value, not just 1, shows an unchecked
        // box.
        viewHolder2.selectBox.setChecked(reportHeader.getShowType() == 0);

        // A click listener is used here, and setChecked during binding does not trigger it, so
        // filling a row never changes the model by itself.
        viewHolder2.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero value, such as 2, becomes 0 on click, and 0 becomes 1;
                // notifyDataSetChanged then redraws the row so the box matches the stored value.
                reportHeader.setShowType(reportHeader.getShowType() == 0 ? 1 : 0);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder2 {
        TextView titleText;
        CheckBox selectBox;
    }
}
