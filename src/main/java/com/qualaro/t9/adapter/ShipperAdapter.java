/*
 * Lists Shipper records with name, Cid, start site, and masked telephone and mobile numbers. Each
 * dial button appears only when its number is non-blank after trimming. It passes the unmasked
 * number to AppHelper.dialPhone and shows a toast if that throws. Unless readOnly is set, each row
 * also shows update and delete buttons that forward the row position to OnUpdateListener and
 * OnDeleteListener. setShippers swaps the backing list without refreshing, so the caller must call
 * notifyDataSetChanged afterwards.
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

public class ShipperAdapter extends BaseAdapter {

    /**
     * The constructor always overwrites this empty list, so a null argument leaves the field null
     * and getCount would throw.
     */
    private List<Shipper> shippers = new ArrayList<>();
    private Context context;
    private OnUpdateListener updateListener;
    private OnDeleteListener deleteListener;
    private boolean readOnly;


    public ShipperAdapter(Context context, List<Shipper> shippers, boolean readOnly) {
        this.context = context;
        this.shippers = shippers;
        this.readOnly = readOnly;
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
        final ShipperViewHolder holder;
        if (convertView == null) {
            holder = new ShipperViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kaleikehu_list, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.vipView = (TextView) convertView.findViewById(R.id.tvVip);
            holder.siteView = (TextView) convertView.findViewById(R.id.tvSite);
            holder.telView = (TextView) convertView.findViewById(R.id.tvTel);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.telButton = (ImageView) convertView.findViewById(R.id.ivTel);
            holder.phoneButton = (ImageView) convertView.findViewById(R.id.ivPhone);
            holder.updateButton = (LinearLayout) convertView.findViewById(R.id.llUpdate);
            holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.llDelete);
            convertView.setTag(holder);
        } else {
            holder = (ShipperViewHolder) convertView.getTag();
        }
        final Shipper shipper = shippers.get(position);
        holder.nameView.setText(shipper.getCname());
        holder.vipView.setText(shipper.getCid());
        holder.siteView.setText(shipper.getBsite());

        // Masking applies only to the displayed text. The dial buttons below use the raw stored
        // values.
        holder.telView.setText(EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, shipper.getTel()));
        holder.phoneView.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, shipper.getMb()));
        // getTel and getMb must not return null here, because trim is called on them. A
        // whitespace-only number hides the button.
        holder.telButton.setVisibility(TextUtils.isEmpty(shipper.getTel().trim()) ? View.GONE : View.VISIBLE);
        holder.phoneButton.setVisibility(TextUtils.isEmpty(shipper.getMb().trim()) ? View.GONE : View.VISIBLE);
        holder.telButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while dialing is caught and shown as a toast, so the list keeps
                // running.
                try {
                    AppHelper.dialPhone(context, shipper.getTel());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "没有联系方式！", Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppHelper.dialPhone(context, shipper.getMb());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "没有联系方式！", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Visibility is set on every bind in both directions, because a reused row keeps whatever
        // state it last had.
        holder.updateButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.deleteButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bound position is passed. The listener must read the current list to
                // find the Shipper.
                if (deleteListener != null) deleteListener.onDelete(position);
            }
        });
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) updateListener.onUpdate(position);
            }
        });
        return convertView;
    }

    public void setShippers(List<Shipper> shippers) {
        // Only the reference is replaced. No refresh is triggered here.
        this.shippers = shippers;
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * These fields are private, but the enclosing adapter can still set them because this is a
     * nested class.
     */
    public class ShipperViewHolder {
        private TextView nameView;
        private TextView vipView;
        private TextView siteView;
        private TextView telView;
        private TextView phoneView;
        private ImageView telButton;
        private ImageView phoneButton;
        private LinearLayout updateButton;
        private LinearLayout deleteButton;
    }

    /**
     * Implemented by the screen that handles editing. It receives the row position of the pressed
     * update button.
     */
    public interface OnUpdateListener {
        void onUpdate(int position);
    }

    /**
     * Receives the row position of the pressed delete button. Removing the item and refreshing are
     * left to the implementer.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
