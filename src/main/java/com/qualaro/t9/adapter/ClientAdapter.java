/*
 * Renders a contact list row by row from JSONObject data and routes each row's buttons either to
 * dialing or to a ClientActionListener. getView reuses the ViewHolder2 cached on a recycled view
 * or inflates a new item, copies seven string fields from the row's JSON into text views, and
 * shows each call icon only when its number is non-empty. It also picks a head icon from the mode
 * given at construction. The edit and delete areas report back through the listener from
 * setListener, with edit first turning the whole JSON into a Shipper, while the two call icons
 * dial directly through AppHelper.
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

public class ClientAdapter extends TableRowAdapter {
    /**
     * Stays null until setListener is called; until then the edit and delete areas do nothing on
     * tap.
     */
    private ClientActionListener listener;
    /**
     * Selects the head icon in getView: 0, 1 and 2 each map to a drawable, and any other value
     * leaves the icon's background as it was.
     */
    private int mode = 0;

    public ClientAdapter(Context context, boolean selectable, int mode) {
        super(context, selectable);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2;
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kehu_list, parent, false);
            holder2.nameText = convertView.findViewById(R.id.tvName);
            holder2.siteText = convertView.findViewById(R.id.tvSite);
            holder2.webSiteText = convertView.findViewById(R.id.tvWebSite);
            holder2.telText = convertView.findViewById(R.id.tvTel);
            holder2.phoneText = convertView.findViewById(R.id.tvPhone);
            holder2.telIcon = convertView.findViewById(R.id.ivTel);
            holder2.phoneIcon = convertView.findViewById(R.id.ivPhone);
            holder2.updateLayout = convertView.findViewById(R.id.llUpdate);
            holder2.deleteLayout = convertView.findViewById(R.id.llDelete);
            holder2.conLayout = convertView.findViewById(R.id.llCon);
            holder2.cnameText = convertView.findViewById(R.id.tvCname);
            holder2.typeText = convertView.findViewById(R.id.tvType);
            holder2.headIcon = convertView.findViewById(R.id.ivHead);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // As in the other table adapters, the row's Tag must be a JSONObject.
        final JSONObject json = (JSONObject) rows.get(position).Tag;
        // A field is written only when its key exists; a present key with a null or empty value
        // clears the view.
        if (json.containsKey("man")) {
            String man = json.getString("man");
            if (TextUtils.isEmpty(man))
                holder2.nameText.setText("");
            else
                holder2.nameText.setText(man);
        }
        if (json.containsKey("bsite")) {
            String bsite = json.getString("bsite");
            if (TextUtils.isEmpty(bsite))
                holder2.siteText.setText("");
            else
                holder2.siteText.setText(bsite);
        }
        if (json.containsKey("webid")) {
            String webid = json.getString("webid");
            if (TextUtils.isEmpty(webid))
                holder2.webSiteText.setText("");
            else
                holder2.webSiteText.setText(webid);
        }
        // The landline and mobile fields also drive their icons: tel "" gives blank text and a
        // GONE icon that takes no taps, while tel "123" shows the text and a visible icon.
        if (json.containsKey("tel")) {
            String tel = json.getString("tel");
            if (TextUtils.isEmpty(tel)){
                holder2.telText.setText("");
                holder2.telIcon.setVisibility(View.GONE);
            }
            else{
                holder2.telText.setText(tel);
                holder2.telIcon.setVisibility(View.VISIBLE);
            }
        }
        if (json.containsKey("mb")) {
            String mb = json.getString("mb");
            if (TextUtils.isEmpty(mb)){
                holder2.phoneText.setText("");
                holder2.phoneIcon.setVisibility(View.GONE);
            }
            else{
                holder2.phoneText.setText(mb);
                holder2.phoneIcon.setVisibility(View.VISIBLE);
            }
        }
        if (json.containsKey("cname")) {
            String cname = json.getString("cname");
            if (TextUtils.isEmpty(cname))
                holder2.cnameText.setText("");
            else
                holder2.cnameText.setText(cname);
        }
        if (json.containsKey("cgroup")) {
            String group = json.getString("cgroup");
            if (TextUtils.isEmpty(group))
                holder2.typeText.setText("");
            else
                holder2.typeText.setText(group);
        }
        // Mode picks one of three head icons; the check runs on every bind because recycled views
        // may have shown another adapter state.
        if (mode == 0)
            holder2.headIcon.setBackgroundResource(R.mipmap.icon_list_fhkh_28);
        else if (mode == 1)
            holder2.headIcon.setBackgroundResource(R.mipmap.icon_list_shkh_28);
        else if (mode == 2)
            holder2.headIcon.setBackgroundResource(R.mipmap.icon_list_klkh_28);


        // The number is read from the captured json at tap time; any exception from
        // AppHelper.dialPhone is printed and shown as a long toast instead of propagating.
        holder2.telIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppHelper.dialPhone(context, json.getString("tel"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "没有联系方式！", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder2.phoneIcon.setOnClickListener(new View.OnClickListener() {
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

        // Delete passes man, the mobile number from key mb, and id, so the listener's tel argument
        // receives the mb value rather than tel.
        holder2.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactClick(json.getString("man"), json.getString("mb"), json.getString("id"), position);
                }
            }
        });

        holder2.updateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Round-trips the row through a JSON string so fastjson maps matching keys
                    // onto Shipper fields; a new Shipper is built on each tap, separate from the
                    // row's JSONObject.
                    Shipper shipper = JSON.parseObject(json.toJSONString(), Shipper.class);
                    listener.onShipperClick(shipper, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the views found once per inflated item so that rebinding a recycled view skips
     * repeated findViewById calls.
     */
    public class ViewHolder2 {
        private TextView nameText;
        private TextView siteText;
        private TextView webSiteText;
        private TextView telText;
        private TextView phoneText;
        private ImageView telIcon;
        private ImageView phoneIcon;
        private LinearLayout updateLayout;
        private LinearLayout deleteLayout;
        private LinearLayout conLayout;
        private TextView cnameText;
        private TextView typeText;
        private ImageView headIcon;
    }

    public void setListener(ClientActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the edit and delete areas; position is the row index captured at bind time.
     */
    public interface ClientActionListener {
        void onShipperClick(Shipper shipper, int position);

        void onContactClick(String man, String tel, String id, int position);
    }
}
