/*
 * Binds customer rows, each held as a JSONObject in the row's Tag, into a recycled list item that
 * shows name, site, cid, landline and mobile. getView reuses a CustomerViewHolder stored in the
 * view's tag, rewrites every field, and then reattaches click handlers that close over the current
 * row's JSON and position. The two phone icons dial through AppHelper. Delete and update are
 * handed to an optional CustomerActionListener that the host sets with setListener; until one is
 * set, those two taps do nothing.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppHelper;

public class CustomerAdapter extends TableRowAdapter {


    /**
     * Receives delete and update taps; it stays null until setListener is called, and while null
     * those taps are ignored.
     */
    private CustomerActionListener listener;

    public CustomerAdapter(Context context, boolean isMultiSelected,int rowHeight) {
        super(context, isMultiSelected);

    }

    /**
     * Views are inflated and looked up only when the list supplies no view to recycle; otherwise
     * the holder comes back from the tag set at first inflation, so that tag must stay a
     * CustomerViewHolder.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        CustomerViewHolder holder = null;
        if (view == null) {
            holder = new CustomerViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_kaleikehu_list, parent, false);

            holder.nameView = (TextView) view.findViewById(R.id.tvName);
            holder.vipView = (TextView) view.findViewById(R.id.tvVip);
            holder.siteView = (TextView) view.findViewById(R.id.tvSite);
            holder.telView = (TextView) view.findViewById(R.id.tvTel);
            holder.phoneView = (TextView) view.findViewById(R.id.tvPhone);
            holder.telIcon = (ImageView) view.findViewById(R.id.ivTel);
            holder.phoneIcon = (ImageView) view.findViewById(R.id.ivPhone);
            holder.updateLayout = (LinearLayout) view.findViewById(R.id.llUpdate);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.llDelete);

            view.setTag(holder);
        } else {
            holder = (CustomerViewHolder) view.getTag();
        }

        // Every field is written on each bind. A missing key, or a null or empty value, clears
        // the view.
        final JSONObject json = (JSONObject) rows.get(position).Tag;
        {
            String man = json.getString("man");
            if (TextUtils.isEmpty(man)) holder.nameView.setText("");
            else holder.nameView.setText(man);
        }

        {

            String site = json.getString("bsite");
            if (TextUtils.isEmpty(site)) holder.siteView.setText("");
            else holder.siteView.setText(site);
        }

        {

            // The vip view shows the cid value as it is.
            String cid = json.getString("cid");
            if (TextUtils.isEmpty(cid)) holder.vipView.setText("");
            else holder.vipView.setText(cid);
        }

        {
            String tel = json.getString("tel");
            // The dial icon is set to GONE when there is no landline, so it takes no taps and
            // leaves no gap. The else branch must make it VISIBLE again because a recycled view
            // may still carry GONE from an earlier row.
            if (TextUtils.isEmpty(tel)) {
                holder.telView.setText("");
                holder.telIcon.setVisibility(View.GONE);
            } else {
                holder.telView.setText(tel);
                holder.telIcon.setVisibility(View.VISIBLE);
            }
        }

        {
            // The same rule applies to the mobile number, which is stored under "mb".
            String phone = json.getString("mb");
            if (TextUtils.isEmpty(phone)) {
                holder.phoneView.setText("");
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                holder.phoneView.setText(phone);
                holder.phoneIcon.setVisibility(View.VISIBLE);
            }
        }


        // Listeners are reset on every bind so a recycled view dials, deletes or edits the row it
        // now shows, not the row it showed when it was inflated.
        holder.telIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is read again from the JSON at tap time, and any exception thrown
                // while dialing is caught and reported with a long toast instead of crashing.
                try {
                    AppHelper.dialPhone(context, json.getString("tel"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "没有联系方式！", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppHelper.dialPhone(context, json.getString("mb"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "没有联系方式！", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes name, mobile ("mb") and "id" as strings, which are null for absent keys,
                // together with the position captured at bind time.
                if (listener != null)
                    listener.onDelete(json.getString("man"), json.getString("mb"), json.getString("id"), position);

            }
        });

        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Serializes the row JSON to a string and parses it back so fastjson maps its
                    // keys onto a new Shipper, which means changes to that Shipper leave the row's
                    // JSONObject as it was.
                    Shipper shipper = JSON.parseObject(json.toJSONString(), Shipper.class);
                    listener.onUpdate(shipper, position);
                }
            }
        });

        return view;
    }

    public void setListener(CustomerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row actions; position is the adapter index the row had when it was bound.
     */
    public interface CustomerActionListener {
        void onDelete(String name, String phone, String id, int position);

        void onUpdate(Shipper shipper, int position);

    }

    /**
     * Kept in each inflated view's tag; its fields are filled once at inflation and read on every
     * later bind.
     */
    public class CustomerViewHolder {
        private TextView nameView, vipView, siteView, telView, phoneView;
        private ImageView telIcon, phoneIcon;
        private LinearLayout updateLayout, deleteLayout;

    }
}
