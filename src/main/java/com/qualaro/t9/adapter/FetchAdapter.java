/*
 * Binds a list of Fetch records to list rows, reusing each inflated row through a FetchViewHolder
 * kept in the row's tag. getView reformats the bill date, fills the text fields, and shows or
 * hides the remark and extra-text areas depending on whether they have content. Each row gets two
 * click handlers. The confirm button reports its row position to the ValueCallback given through
 * setListener, and that field is read at click time, so the callback can be set after the adapter
 * is built. Tapping the row itself opens a quick-search page for the record's unit through
 * UniMpLauncher.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.utils.UniMpLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FetchAdapter extends BaseAdapter {
    private Context context;
    private List<Fetch> fetches;
    private ValueCallback listener;
    /**
     * The parsing and display formatters are created once per adapter and shared by every row, so
     * getView does not build new formatters on each bind.
     */
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat shortDateFormat;

    public FetchAdapter(Context context, List<Fetch> fetches) {
        this.fetches = fetches;
        this.context = context;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        shortDateFormat = new SimpleDateFormat("MM.dd HH:mm");

    }

    @Override
    public int getCount() {
        return fetches.size();
    }

    @Override
    public Object getItem(int position) {
        return fetches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FetchViewHolder holder;
        // Inflation and the view lookups happen only when the list has no recycled row to hand
        // back. A recycled row already carries its holder in the tag, so only the binding below
        // runs again.
        if (convertView == null) {
            holder = new FetchViewHolder();
            // Passing the parent with attachToRoot false lets the row's root layout params be
            // resolved against the list without adding the row to it.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.agent_record_list_item, parent, false);
            holder.unitView = convertView.findViewById(R.id.labUnit);
            holder.bSiteView = convertView.findViewById(R.id.labBsite);
            holder.eSiteView = convertView.findViewById(R.id.labEsite);
            holder.remarkIcon = convertView.findViewById(R.id.remarkIv);
            holder.dateView = convertView.findViewById(R.id.labDate);
            holder.consigneeView = convertView.findViewById(R.id.labConsignee);
            holder.productView = convertView.findViewById(R.id.productTv);
            holder.packageView = convertView.findViewById(R.id.packageTv);
            holder.qtyView = convertView.findViewById(R.id.qtyTv);
            holder.weightView = convertView.findViewById(R.id.weightTv);
            holder.volumnView = convertView.findViewById(R.id.volumnTv);
            holder.remarkView = convertView.findViewById(R.id.labRemark);
            holder.billNoView = convertView.findViewById(R.id.inonevehicleflagTv);
            holder.okButton = convertView.findViewById(R.id.btnOk);
            holder.otherTextLayout = convertView.findViewById(R.id.llayOthertext);
            holder.otherTextView = convertView.findViewById(R.id.labOthertext);
            convertView.setTag(holder);
        } else {
            holder = (FetchViewHolder) convertView.getTag();
        }
        final Fetch fetch = fetches.get(position);
        try {
            // Slashes are turned into dashes so a value shaped like yyyy/MM/dd HH:mm parses with
            // the dashed pattern and is shown as MM.dd HH:mm. If the value does not match the
            // pattern, the exception is caught and the raw bill date string is shown instead.
            Date date = dateTimeFormat.parse(fetch.getBilldate().replace('/', '-'));
            holder.dateView.setText(shortDateFormat.format(date));
        } catch (Exception e) {
            holder.dateView.setText(fetch.getBilldate());
        }
        holder.unitView.setText(fetch.getUnit());
        holder.bSiteView.setText(fetch.getBsite());
        holder.eSiteView.setText(fetch.getEsite());
        // The consignee name is shown after the fixed label text "收货人:".
        holder.consigneeView.setText("收货人:" + fetch.getConsignee());
        holder.productView.setText(fetch.getProduct());
        holder.packageView.setText(fetch.getPackages());
        holder.qtyView.setText(fetch.getQty());
        holder.weightView.setText(fetch.getWeight());
        holder.volumnView.setText(fetch.getVolumn());
        holder.billNoView.setText(fetch.getBillno());
        // Both branches set visibility and text because a recycled row would otherwise keep the
        // remark of the record it showed before.
        if (!TextUtils.isEmpty(fetch.getRemark())) {
            holder.remarkIcon.setVisibility(View.VISIBLE);
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText(fetch.getRemark());
        } else {
            holder.remarkIcon.setVisibility(View.GONE);
            holder.remarkView.setVisibility(View.GONE);
            holder.remarkView.setText("");
        }
        // The extra-text block hides its whole LinearLayout when the text is empty, not just the
        // TextView. Its text is still cleared so a recycled row shows nothing stale.
        if (TextUtils.isEmpty(fetch.getOthertext())) {
            holder.otherTextLayout.setVisibility(View.GONE);
            holder.otherTextView.setText("");
        } else {
            holder.otherTextLayout.setVisibility(View.VISIBLE);
            holder.otherTextView.setText("" + fetch.getOthertext());
        }

        // Listeners are reattached on every bind so that the captured position and fetch belong to
        // the current record, not to the record the recycled row was first built for.
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The callback receives the fixed text "办理" together with the adapter
                    // position. Mapping that position back to a Fetch is left to the callback.
                    listener.onTextConfirmed("办理", position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchBillActivity.class);
                intent.putExtra("bn", fetch.getUnit());
                // The unit value is appended as-is as the unit query parameter of the page path,
                // and openUniMP2 is given that path and the adapter's context.
                String path="pages/quickSearch/quickSearchRoot?unit="+fetch.getUnit();
                UniMpLauncher.openUniMP2(path,context);
            }
        });
        return convertView;
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    /**
     * Holds the child views of one inflated row so that recycled rows skip the findViewById
     * lookups.
     */
    class FetchViewHolder {
        TextView unitView;
        TextView bSiteView;
        TextView eSiteView;
        TextView dateView;
        TextView consigneeView;
        ImageView remarkIcon;
        TextView remarkView;
        TextView productView;
        TextView qtyView;
        TextView packageView;
        TextView weightView;
        TextView volumnView;
        TextView billNoView;
        ImageView okButton;

        LinearLayout otherTextLayout;
        TextView otherTextView;
    }

}
