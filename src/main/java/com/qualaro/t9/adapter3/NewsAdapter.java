/*
 * Shows a list of news entries, each row giving the poster, date and message text. A tap on a row
 * goes to an optional ValueCallback with a fixed action label and the row position. Row views are
 * recycled through a NewsItemHolder stored as the view tag.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.wttx.model.news;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private List<news> newsList;
    private Context context;
    private ValueCallback listener;

    public NewsAdapter(Context context, List<news> newsList) {
        this.newsList = newsList;
        this.context = context;
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        new SimpleDateFormat("MM.dd HH:mm");
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not distinguished: every row reports 0.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        NewsItemHolder holder;
        View view;
        // The first use of a view inflates the layout and caches its lookups, and later calls
        // reuse the tagged holder.
        if (convertView == null) {
            holder = new NewsItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.wt_good_source2_item, viewGroup, false);
            ImageView iconView = view.findViewById(R.id.ivPic);
            holder.container = view.findViewById(R.id.llayNew);
            holder.nameView = view.findViewById(R.id.tvNewName);
            holder.dateView = view.findViewById(R.id.tvNewDate);
            holder.detailView = view.findViewById(R.id.tvDetail);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NewsItemHolder) view.getTag();
        }
        // Every field is rebound on each call, because a recycled view still shows an earlier
        // item's text.
        final news item = newsList.get(i);
        holder.nameView.setText(item.getPlman());
        String  date = item.getPldate();
        holder.dateView.setText(date);
        holder.detailView.setText(item.getMsg());
        // A new listener per bind captures the current position i. The listener field is read at
        // tap time, so setOnItemActionListener can be called after rows are shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onTextConfirmed("办理", i);
            }
        });
        return view;
    }

    /**
     * View lookups for one row, kept in the row's tag so reuse skips findViewById.
     */
    class NewsItemHolder {
        LinearLayout container;

        TextView nameView;

        TextView dateView;

        TextView detailView;
    }

    public void setOnItemActionListener(ValueCallback _listener) {
        this.listener = _listener;
    }
}
