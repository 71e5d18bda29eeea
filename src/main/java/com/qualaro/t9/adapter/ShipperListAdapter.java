/*
 * Adapts Shipper records into customer rows that show contact name, site, web id, company name,
 * group, and masked landline and mobile numbers. Each getView call reuses the row's cached holder,
 * fills it, and hides a dial icon when its number is blank. The mode set through setMode chooses
 * which of two head icons every row shows. Dial taps use the unmasked numbers, while edit and
 * delete taps are passed, with the record and its position, to the OnItemActionListener registered
 * through setListener, if one is set.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;

import java.util.ArrayList;
import java.util.List;

public class ShipperListAdapter extends BaseAdapter {
    private Context context;
    private List<Shipper> shippers = new ArrayList<>();
    /**
     * Optional receiver for edit and delete taps; while it is null those taps do nothing.
     */
    private OnItemActionListener listener;
    /**
     * 0 selects one head icon and any other value selects the other; it is read on each bind, so a
     * change shows only after the rows are drawn again.
     */
    private int mode = 0;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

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

        private TextView typeText;
        private TextView cnameText;
        private ImageView headImage;
    }

    public ShipperListAdapter(Context context, List<Shipper> shippers) {
        this.context = context;
        this.shippers = shippers;
    }

    @Override
    public int getCount() {
        return shippers.size();
    }

    @Override
    public Object getItem(int position) {
        return shippers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;

        // Creates and tags a holder only for a newly inflated row; a recycled row gives back its
        // holder through getTag.
        if (null == convertView) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kehu_list, parent, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.siteText = (TextView) convertView.findViewById(R.id.tvSite);
            viewHolder.webSiteText = (TextView) convertView.findViewById(R.id.tvWebSite);
            viewHolder.telText = (TextView) convertView.findViewById(R.id.tvTel);
            viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tvPhone);
            viewHolder.telIcon = (ImageView) convertView.findViewById(R.id.ivTel);
            viewHolder.phoneIcon = (ImageView) convertView.findViewById(R.id.ivPhone);
            viewHolder.updateLayout = (LinearLayout) convertView.findViewById(R.id.llUpdate);
            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.llDelete);
            viewHolder.conLayout = (LinearLayout) convertView.findViewById(R.id.llCon);
            viewHolder.cnameText = (TextView) convertView.findViewById(R.id.tvCname);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.ivHead);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        final Shipper shipper = shippers.get(position);
        viewHolder.nameText.setText(shipper.getMan());
        viewHolder.siteText.setText(shipper.getBsite());
        viewHolder.webSiteText.setText(shipper.getWebid());
        // Only the displayed text is masked, and the dial handlers below read the raw getTel and
        // getMb values.
        viewHolder.telText.setText(EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, shipper.getTel()));
        viewHolder.phoneText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, shipper.getMb()));
        // Blank is checked after trimming, so a number made only of spaces, such as "  ", hides
        // its icon just like an empty one.
        viewHolder.telIcon.setVisibility(TextUtils.isEmpty(shipper.getTel().trim()) ? View.GONE : View.VISIBLE);
        viewHolder.phoneIcon.setVisibility(TextUtils.isEmpty(shipper.getMb().trim()) ? View.GONE : View.VISIBLE);


        if(mode==0){
            viewHolder.headImage.setBackgroundResource(R.mipmap.icon_list_fhkh_28);
        }
        else{
            viewHolder.headImage.setBackgroundResource(R.mipmap.icon_list_shkh_28);
        }

        viewHolder.cnameText.setText(shipper.getCname());
        viewHolder.typeText.setText(shipper.getCgroup());


        viewHolder.telIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown while dialing is caught here and reported with a long
                // toast, so a failed dial does not reach the list.
                try {
                    AppHelper.dialPhone(context,shipper.getTel());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,"没有联系方式！",Toast.LENGTH_LONG).show();
                }
            }
        });

        viewHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppHelper.dialPhone(context, shipper.getMb());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,"没有联系方式！",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Position is captured at bind time, so the listener gets the index this row had when it
        // was last bound.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onDelete(shipper, position);
            }
        });

        viewHolder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onEdit(shipper, position);
            }
        });

        return convertView;
    }

    /**
     * Call before the rows are drawn, or redraw them afterwards, because getView reads the mode
     * only while binding.
     */
    public void setMode(int index){
        mode = index;
    }



    /**
     * Callbacks for the row's delete and update buttons; each gets the bound record and its
     * position in the list.
     */
    public interface OnItemActionListener {
        void onDelete(Shipper order, int position);

        void onEdit(Shipper order, int position);
    }
}
