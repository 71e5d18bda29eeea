/*
 * Binds Fetch records into pickup rows that show route, bill date, consignee, phone numbers,
 * amounts, remarks and a konghuo marker, and routes taps to actions. Each getView reuses a row via
 * PickupViewHolder, then sets nearly every field and listener again, so recycled rows do not keep
 * the previous record's values. Taps on the phone numbers or the call icon dial through
 * AppHelper.dialPhone. A tap on the row opens SearchBillActivity with the unit as "bn". The OK
 * icon reports "办理" and the position to the ValueCallback given to setListener. Whether the
 * konghuo marker may show at all is read once from AppSettings at construction.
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
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PickupGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<Fetch> fetches;
    /**
     * Optional. While it is unset, taps on the OK icon do nothing, because the field is checked at
     * click time.
     */
    private ValueCallback listener;
    /**
     * Fixed for the adapter's lifetime. A configuration change after construction is not seen
     * until a new adapter is created.
     */
    private boolean konghuoEnabled;

    /**
     * Two formatters are reused for every row: the full one parses the bill date and the short one
     * renders it. SimpleDateFormat is not thread-safe, so sharing them relies on getView being
     * called on a single thread.
     */
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat shortDateFormat;

    public PickupGoodsAdapter(Context context, List<Fetch> fetches) {
        this.fetches = fetches;
        this.context = context;

        fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        shortDateFormat = new SimpleDateFormat("MM.dd HH:mm");

        // The result of getInstance is discarded; argConfig is then read as a static field. The
        // flag is enabled only when the configured value is exactly "1". An empty or null value
        // means disabled, and equals is never reached for it.
        AppSettings.getInstance();
        if (TextUtils.isEmpty(AppSettings.argConfig.getKonghuo())) {
            konghuoEnabled = false;
        } else {
            AppSettings.getInstance();
            konghuoEnabled = AppSettings.argConfig.getKonghuo().equals("1");
        }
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PickupViewHolder holder;
        final View rootView;

        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_pickupgood_list_item, parent, false);
            holder = new PickupViewHolder();
            holder.unitTv = (TextView) rootView.findViewById(R.id.labUnit);
            holder.bsiteTv = (TextView) rootView.findViewById(R.id.labBsite);
            holder.esiteTv = (TextView) rootView.findViewById(R.id.labEsite);
            holder.remarkIcon = rootView.findViewById(R.id.remarkIv);
            holder.dateTv = (TextView) rootView.findViewById(R.id.labDate);
            holder.consigneeTv = (TextView) rootView.findViewById(R.id.labConsignee);
            holder.accysTv = (TextView) rootView.findViewById(R.id.accysTv);
            holder.accdaishouTv = (TextView) rootView.findViewById(R.id.accdaishouTv);
            holder.yingshouTv = (TextView) rootView.findViewById(R.id.yingshouTv);
            holder.remarkTv = (TextView) rootView.findViewById(R.id.labRemark);
            holder.inOneVehicleFlagTv = rootView.findViewById(R.id.inonevehicleflagTv);
            holder.otherTextTv = rootView.findViewById(R.id.labOtherText);
            holder.konghuoTv = rootView.findViewById(R.id.labKonghuo);
            holder.phoneCallIcon = rootView.findViewById(R.id.phoneCallIv);
            holder.okIcon = rootView.findViewById(R.id.btnOk);
            holder.remarkLayout = rootView.findViewById(R.id.remarkLl);

            holder.consigneeMbTv = rootView.findViewById(R.id.labConsigneeMb);
            holder.consigneeTelTv = rootView.findViewById(R.id.labConsigneeTel);

            holder.phoneLayout = rootView.findViewById(R.id.llPhone);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (PickupViewHolder) convertView.getTag();
        }

        final Fetch fetch = fetches.get(position);

        try {
            // Slashes become dashes, so dates stored either way parse with "yyyy-MM-dd HH:mm".
            // parse(String) reads from the start and ignores trailing text such as seconds. The
            // short pattern then drops the year and shows "MM.dd HH:mm".
            Date date = fullDateFormat.parse(fetch.getBilldate().replace('/', '-'));
            holder.dateTv.setText(shortDateFormat.format(date));
        } catch (Exception ignore) {
            holder.dateTv.setText(fetch.getBilldate());
        }

        holder.unitTv.setText(fetch.getUnit());
        holder.bsiteTv.setText(fetch.getBsite());
        holder.esiteTv.setText(fetch.getEsite());
        holder.consigneeTv.setText("收货人:" + fetch.getConsignee());
        // This text is set here and then overwritten by the branch below, which decides both the
        // final text and the click listener.
        holder.consigneeMbTv.setText(fetch.getConsigneemb());

        // Both branches set the text and the listener, so a recycled row never keeps the previous
        // record's mobile number or its dial action.
        if (!TextUtils.isEmpty(fetch.getConsigneemb())) {
            holder.consigneeMbTv.setText("" + fetch.getConsigneemb());
            holder.consigneeMbTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone;

                    phone = fetch.getConsigneemb();
                    if (!TextUtils.isEmpty(phone)) {
                        AppHelper.dialPhone(context, phone);
                    }
                }
            });
        } else {
            holder.consigneeMbTv.setText("");
            holder.consigneeMbTv.setOnClickListener(null);
        }

        // When there is no landline, the whole phone layout is hidden, so its text view cannot be
        // tapped.
        if (!TextUtils.isEmpty(fetch.getConsigneetel())) {
            holder.phoneLayout.setVisibility(View.VISIBLE);
            holder.consigneeTelTv.setText("" + fetch.getConsigneetel());
            holder.consigneeTelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone;

                    phone = fetch.getConsigneetel();
                    if (!TextUtils.isEmpty(phone)) {
                        AppHelper.dialPhone(context, phone);
                    }
                }
            });
        } else {
            holder.phoneLayout.setVisibility(View.GONE);
            holder.consigneeTelTv.setText("");
        }

        holder.accysTv.setText("" + fetch.getAccys());
        holder.accdaishouTv.setText("" + fetch.getAccdaishou());
        // The parentheses make the two values combine before being joined to the empty string. For
        // numeric amounts the row therefore shows their sum, not the two numbers written side by
        // side.
        holder.yingshouTv.setText("" + (fetch.getAccys() + fetch.getAccdaishou()));
        // The billno is shown in the view held as inOneVehicleFlagTv.
        holder.inOneVehicleFlagTv.setText(fetch.getBillno());

        // The icon, the text and their container are toggled together. The text is also cleared in
        // the hidden case, so no stale remark remains.
        if (!TextUtils.isEmpty(fetch.getRemark())) {
            holder.remarkIcon.setVisibility(View.VISIBLE);
            holder.remarkTv.setVisibility(View.VISIBLE);
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkTv.setText(fetch.getRemark());
        } else {
            holder.remarkIcon.setVisibility(View.GONE);
            holder.remarkTv.setVisibility(View.GONE);
            holder.remarkLayout.setVisibility(View.GONE);
            holder.remarkTv.setText("");
        }

        // The view is visible only when other text is non-empty. The text is set in both cases, so
        // a hidden view holds the empty or null value rather than an old one.
        holder.otherTextTv.setVisibility(!TextUtils.isEmpty(fetch.getOthertext()) ? View.VISIBLE : View.GONE);
        holder.otherTextTv.setText(fetch.getOthertext());

        holder.okIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callback receives an action label and the row position, not the Fetch,
                    // so the receiver must look the record up in the same list it gave this
                    // adapter.
                    listener.onTextConfirmed("办理", position);
                }
            }
        });
        holder.phoneCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone;
                // Prefers the mobile number and falls back to the landline when the mobile number
                // is empty.
                phone = fetch.getConsigneemb();

                if (TextUtils.isEmpty(phone)) {
                    phone = fetch.getConsigneetel();
                }
                AppHelper.dialPhone(context, phone);
            }
        });
        // Tapping anywhere else on the row opens the bill search screen, keyed by the unit passed
        // as the extra "bn".
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchBillActivity.class);
                intent.putExtra("bn", fetch.getUnit());
                context.startActivity(intent);
            }
        });

        // The konghuo label is collapsed to zero size rather than having its visibility changed.
        // It shows at its natural size only when the feature is enabled and getDfyifan is
        // non-zero. Both branches write the params, so recycled rows are reset.
        if (konghuoEnabled && fetch.getDfyifan() != 0) {
            holder.konghuoTv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.konghuoTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.konghuoTv.getLayoutParams().width = 0;
            holder.konghuoTv.getLayoutParams().height = 0;
        }
        return rootView;
    }

    /**
     * Can be set or replaced at any time. Rows read the field when clicked, so no refresh is
     * needed.
     */
    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    class PickupViewHolder {
        TextView unitTv;
        TextView bsiteTv;
        TextView esiteTv;
        TextView dateTv;
        TextView consigneeTv;
        ImageView remarkIcon;
        ImageView phoneCallIcon;
        TextView remarkTv;
        TextView accysTv;
        TextView accdaishouTv;
        TextView yingshouTv;
        TextView inOneVehicleFlagTv;

        TextView otherTextTv;
        TextView consigneeTelTv;
        TextView consigneeMbTv;

        TextView konghuoTv;
        ImageView okIcon;
        LinearLayout remarkLayout;
        LinearLayout phoneLayout;
    }
}
