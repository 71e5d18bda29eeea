/*
 * Binds a list of Stock records to editable rows, each with an operating site, an over-time text
 * field and a delete or cancel icon. Typing in the field writes the text back into the row's Stock
 * straight away, and an empty field is stored as "-1". Taps on the site area or the icon are sent
 * to the ValueCallback as a fixed label with the position, and the caller handles the change. Rows
 * are recycled, so each bind first removes the text watcher left by the previous record before it
 * attaches a new one.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Stock;

import java.text.SimpleDateFormat;
import java.util.List;

public class StockListAdapter extends BaseAdapter {

    private Context context;
    private List<Stock> stocks;
    private ValueCallback listener;

    class ViewHolder2 {
        LinearLayout siteLayout;
        TextView siteText;
        EditText timeEdit;
        ImageView deleteImage;
        // watcher of the row currently bound, removed when the view is reused
        TextWatcher timeWatcher;
    }

    public StockListAdapter(Context context, List<Stock> stocks) {
        this.stocks = stocks;
        this.context = context;
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        new SimpleDateFormat("MM.dd HH:mm");
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;

        if (null == convertView) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_warning_receipt, parent, false);
            viewHolder.siteLayout = (LinearLayout) convertView.findViewById(R.id.site_ll);
            viewHolder.siteText = (TextView) convertView.findViewById(R.id.site_tv);
            viewHolder.timeEdit = (EditText) convertView.findViewById(R.id.time_et);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // Without this removal the setText below would also fire the earlier record's watcher and
        // write this row's text into another Stock.
        if (viewHolder.timeWatcher != null) {
            viewHolder.timeEdit.removeTextChangedListener(viewHolder.timeWatcher);
            viewHolder.timeWatcher = null;
        }

        final Stock stock = stocks.get(position);

        if (null != stock) {

            // The new watcher is added before setText, so setting the text also runs it: an
            // over-time of null or "" shows as an empty field and is written back as "-1".
            viewHolder.timeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    String value = s.toString();

                    // "-1" marks "no value" both ways: an empty field stores "-1", and a stored
                    // "-1" shows as an empty field below.
                    if (TextUtils.isEmpty(value)) {
                        value = "-1";
                    }

                    stock.setOverTime(value);
                    // Sets back the same object already at this position, so the list stays the
                    // same size and order.
                    stocks.set(position, stock);

                }
            };
            viewHolder.timeEdit.addTextChangedListener(viewHolder.timeWatcher);

            if (!TextUtils.isEmpty(stock.getOverTime()) && !stock.getOverTime().equals("-1")) {
                viewHolder.timeEdit.setText(stock.getOverTime());
            } else {
                viewHolder.timeEdit.setText("");
            }


            viewHolder.siteText.setText(stock.getOperSite());

            // The icon shows whether the record is newly added: new rows get the cancel image and
            // existing rows get the delete image, though a tap sends the same label either way.
            if (stock.isAdd()) {
                viewHolder.deleteImage.setImageResource(R.mipmap.icon_list_cancel2_20);
            } else {
                viewHolder.deleteImage.setImageResource(R.mipmap.icon_list_delete2_20);
            }
        }


        // These listeners are set even when the record is null, so taps still report the position.
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback tells actions apart only by this label string, so it must match
                    // the strings the callback compares against.
                    listener.onTextConfirmed("删除", position);
                }
            }
        });

        viewHolder.siteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirmed("选择站点", position);
                }
            }
        });

        return convertView;
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }
}
