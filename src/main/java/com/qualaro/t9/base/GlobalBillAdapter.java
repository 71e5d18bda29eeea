/*
 * Shows bill rows whose displayed fields and bottom action bar depend on billType.
 * onBindViewHolder picks, per type, which GlobalBean getters supply the vehicle, sites, driver,
 * flag and date. It also picks which of three bottom bars is visible and what its buttons read.
 * Taps on the detail, GPS, phone, confirm and cancel areas go to the GlobalBeanActionListener with
 * the bound bean and position, and row taps go to the ItemClickListener. All rows share the
 * inflater, the date formatter and the parent captured at holder creation.
 */
package com.qualaro.t9.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.UniMpLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GlobalBillAdapter extends RecyclerView.Adapter<GlobalBillAdapter.GlobalBillViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, but the constructor replaces it with the caller's list, which must be non-null
     * because getItemCount dereferences it.
     */
    private List<GlobalBean> datas = new ArrayList<>();
    private GlobalBeanActionListener actionListener = null;
    private ItemClickListener itemClickListener; //条目回调
    /**
     * Set in onCreateViewHolder and handed back to the item listener. It holds whichever parent
     * created the most recent holder.
     */
    private ViewGroup parent;
    //当前页面类型
    protected int billType = 0;
    private String sureText = "";
    private String cancelText = "";
    /**
     * Pattern month-day hour:minute. It is used both to parse slash-normalised dates and to format
     * them back, and one instance is shared by every bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public GlobalBillAdapter(Context context, int billType, List<GlobalBean> dataList) {
        this(context, billType, dataList, false, false);
    }

    /**
     * Keeps the caller's list by reference, so changes to that list show here after the
     * RecyclerView is notified.
     */
    public GlobalBillAdapter(Context context, int billType, List<GlobalBean> dataList, boolean isShowCheckBox, boolean autoOperate) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.billType = billType;
        this.datas = dataList;
    }

    public void setActionListener(GlobalBeanActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public GlobalBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.operate_global_item, parent, false);
        this.parent = parent;

        return new GlobalBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GlobalBillViewHolder holder, final int position) {
        // The base getters supply the defaults. The switch below overrides them for types whose
        // data lives in other fields.
        final GlobalBean bean = datas.get(position);

        String vehicleno = bean.getVehicleno();
        String bsite = bean.getBsite();
        String esite = bean.getEsite();
        String chauffer = bean.getChauffer();
        String inoneVehicleFlag = bean.getInonevehicleflag();
        String billDate = bean.getBilldate();


        // Any billType outside 1 to 9 keeps the defaults and makes no bottom bar visible.
        switch (billType) {
            // Type 1 shows the confirm bar and reads the dt-prefixed fields, using getWebid as the
            // start site.
            case 1:
                holder.bottomLayout2.setVisibility(View.VISIBLE);//显示操作按钮
                sureText = holder.sureTextView.getText().toString().trim();

                vehicleno = bean.getDtvehicleno();
                bsite = bean.getWebid();
                esite = bean.getDttosite();
                chauffer = bean.getDtchauffer();
                inoneVehicleFlag = bean.getDuanboflag();
                billDate = bean.getDtsenddate();
                break;
            // Type 2 shows the third bar and the phone button and relabels the detail entry. It
            // shows the second GPS button only while the arrival date is empty.
            case 2:
                holder.bottomLayout3.setVisibility(View.VISIBLE);
                holder.phoneCallLayout.setVisibility(View.VISIBLE);
                holder.labDetail.setText("跟踪");
                holder.gpsLayout2.setVisibility(TextUtils.isEmpty(bean.getArriveddate()) ? View.VISIBLE : View.GONE);
                break;
            // Type 3 shows the confirm bar and the phone button but keeps the default fields.
            case 3:
                holder.bottomLayout2.setVisibility(View.VISIBLE);
                holder.phoneCallLayout.setVisibility(View.VISIBLE);
                sureText = holder.sureTextView.getText().toString().trim();
                break;
            // Types 4 to 7 show the cancel bar and set its caption per type. Type 4 reads the same
            // dt-prefixed fields as type 1.
            case 4:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.cancelTextView.setText("取消短驳");
                cancelText = holder.cancelTextView.getText().toString().trim();

                vehicleno = bean.getDtvehicleno();
                bsite = bean.getWebid();
                esite = bean.getDttosite();
                chauffer = bean.getDtchauffer();
                inoneVehicleFlag = bean.getDuanboflag();
                billDate = bean.getDtsenddate();
                break;
            case 5:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.cancelTextView.setText("取消发车");
                cancelText = holder.cancelTextView.getText().toString().trim();
                break;
            case 6:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.cancelTextView.setText("取消到货");
                cancelText = holder.cancelTextView.getText().toString().trim();
                break;
            // Type 7 takes its vehicle, driver and flag from the send-prefixed getters and its
            // date from getEsitesenddate.
            case 7:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.cancelTextView.setText("取消送货");
                vehicleno = bean.getSendvehicleno();
                bsite = bean.getBsite();
                esite = bean.getEsite();
                chauffer = bean.getSendman();
                inoneVehicleFlag = bean.getSendinoneflag();
                billDate = bean.getEsitesenddate();
                cancelText = holder.cancelTextView.getText().toString().trim();
                break;
            // Type 8 hides the change area, the title and the divider, and relabels both cancel
            // and detail. It takes the driver from getCreateby and the flag from getFlag.
            case 8:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.changeLayout.setVisibility(View.GONE);
                holder.cancelTextView.setText("整车作废");
                holder.detailTextView.setText("配载发车");
                chauffer = bean.getCreateby();
                inoneVehicleFlag = bean.getFlag();
                billDate = bean.getEsitesenddate();
                cancelText = holder.cancelTextView.getText().toString().trim();

                holder.divisionText.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.GONE);
                // New layout params replace the content area's existing ones: full width,
                // wrap-content height, and only a 10dp left margin converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(NumberUtils.dpToPx(context, 10.0F), 0, 0, 0);// 此处可以换成你所需要的margin值
                holder.contentLayout.setLayoutParams(params);

                break;
            // Type 9 uses the same bar and phone button as type 3 but reads every field from the
            // send-prefixed getters.
            case 9:
                holder.bottomLayout2.setVisibility(View.VISIBLE);
                holder.phoneCallLayout.setVisibility(View.VISIBLE);
                sureText = holder.sureTextView.getText().toString().trim();

                vehicleno = bean.getSendvehicleno();
                bsite = bean.getSendsite();
                esite = bean.getSendtosite();
                chauffer = bean.getSendman();
                inoneVehicleFlag = bean.getSendinoneflag();
                billDate = bean.getEsitesenddate();
                break;
        }
        // Only dates containing '/' are rewritten: slashes become dashes, then the string is
        // parsed and formatted again with the same pattern. A parse failure or a null date is
        // caught here, and the value is shown unchanged.
        try {
            if (billDate.contains("/"))
                billDate = dateFormat.format(dateFormat.parse(billDate.replace('/', '-')));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes the chosen values; TextView shows a null value as empty text.
        holder.vehicleNoText.setText(vehicleno);
        holder.dateText.setText(billDate);
        holder.bsiteText.setText(bsite);
        holder.esiteText.setText(esite);
        holder.chaufferText.setText(chauffer);
        holder.inonevehicleflagText.setText(inoneVehicleFlag);

        //是否显示其他信息字段
        if (TextUtils.isEmpty(bean.getOthertext())) {
            holder.otherTextLayout.setVisibility(View.GONE);
            holder.otherTextLabel.setText("");
        } else {
            holder.otherTextLayout.setVisibility(View.VISIBLE);
            holder.otherTextLabel.setText("" + bean.getOthertext());
        }

        // There are three detail areas, one in each bottom bar, and each reports the same
        // onDetailClick event.
        holder.detailLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDetailClick(bean, position);
                }
            }
        });

        holder.detailLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDetailClick(bean, position);
                }
            }
        });

        holder.detailLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDetailClick(bean, position);
                }
            }
        });


        // Both GPS buttons go to onGpsClick, whichever bar holds them.
        holder.gpsLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onGpsClick(bean, position);
                }
            }
        });

        holder.gpsLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onGpsClick(bean, position);
                }
            }
        });

        holder.phoneCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onPhoneCall(bean, position);
                }
            }
        });

        // Passes the confirm button's caption as read at click time, then resets sureText.
        holder.sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onSureConfirm(bean, position, holder.sureTextView.getText().toString().trim());
                    sureText = "";
                }
            }
        });

        // Passes the caption set during binding, such as the type-specific cancel label, to
        // onCancelConfirm.
        holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onCancelConfirm(bean, position, holder.cancelTextView.getText().toString().trim());
                    cancelText = "";
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, holder.itemView, bean, position);
                }
            }
        });
        // Long clicks always return false, so they never consume the event.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(parent, holder.itemView, bean, position);
                }
                return false;
            }
        });
        // On a plain click, notifies the item listener first. Then, when the bean's unit is
        // non-null and non-empty, it opens the quick-search mini-program page with the unit added
        // as a query parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, holder.itemView, bean, position);
                }
                if (bean.getUnit() != null && !bean.getUnit().equals("")) {
                    new Intent(context, SearchBillActivity.class).putExtra("bn", bean.getUnit());
                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + bean.getUnit(), context);
                }
            }
        });

    }

    /**
     * Looks up each view of operate_global_item once per holder, so binding does no view lookups.
     */
    public class GlobalBillViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleNoText;//车牌号
        TextView dateText;//日期
        TextView bsiteText;//始发地
        TextView esiteText;//目的地
        TextView chaufferText;//司机
        TextView divisionText;//分割线
        TextView inonevehicleflagText;

        RelativeLayout titleLayout;
        LinearLayout contentLayout;

        RelativeLayout bottomLayout1;
        LinearLayout bottomLayout2;
        LinearLayout bottomLayout3;

        LinearLayout phoneCallLayout;

        LinearLayout detailLayout1;
        LinearLayout detailLayout2;
        LinearLayout detailLayout3;

        LinearLayout gpsLayout1;
        LinearLayout gpsLayout2;

        LinearLayout sureLayout;
        LinearLayout cancelLayout;

        TextView cancelTextView;
        TextView sureTextView;
        TextView detailTextView;
        TextView labDetail;

        LinearLayout changeLayout;
        //其他信息
        LinearLayout otherTextLayout;
        TextView otherTextLabel;

        public GlobalBillViewHolder(View itemView) {
            super(itemView);
            vehicleNoText = itemView.findViewById(R.id.vehiclenoTv);
            dateText = itemView.findViewById(R.id.dateTv);
            bsiteText = itemView.findViewById(R.id.bsiteTv);
            esiteText = itemView.findViewById(R.id.esiteTv);
            chaufferText = itemView.findViewById(R.id.chaufferTv);
            divisionText = itemView.findViewById(R.id.divisionTv);
            inonevehicleflagText = itemView.findViewById(R.id.inonevehicleflagTv);

            titleLayout = itemView.findViewById(R.id.titleRl);
            contentLayout = itemView.findViewById(R.id.contentLl);

            bottomLayout1 = itemView.findViewById(R.id.bottomRl1);
            bottomLayout2 = itemView.findViewById(R.id.bottomLl2);
            bottomLayout3 = itemView.findViewById(R.id.bottomLl3);

            phoneCallLayout = itemView.findViewById(R.id.phoneCallLl);

            detailLayout1 = itemView.findViewById(R.id.detailLl1);
            detailLayout2 = itemView.findViewById(R.id.detailLl2);
            detailLayout3 = itemView.findViewById(R.id.detailLl3);

            gpsLayout1 = itemView.findViewById(R.id.GPSLl1);
            gpsLayout2 = itemView.findViewById(R.id.GPSLl2);

            sureLayout = itemView.findViewById(R.id.sureLl1);
            cancelLayout = itemView.findViewById(R.id.cancelLl1);

            cancelTextView = itemView.findViewById(R.id.cancelTv1);
            sureTextView = itemView.findViewById(R.id.sureTv1);
            detailTextView = itemView.findViewById(R.id.tvdDetail);
            labDetail = itemView.findViewById(R.id.labDetail);

            changeLayout = itemView.findViewById(R.id.llayChange);
            otherTextLayout = itemView.findViewById(R.id.llayOthertext);
            otherTextLabel = itemView.findViewById(R.id.labOthertext);
        }
    }

    /**
     * Callbacks for the row's action buttons. Each one receives the bean and the position captured
     * at bind time, and the confirm and cancel calls also receive the button caption.
     */
    public interface GlobalBeanActionListener {
        void onPhoneCall(GlobalBean globalBean, int position);

        void onDetailClick(GlobalBean globalBean, int position);

        void onGpsClick(GlobalBean globalBean, int position);

        void onSureConfirm(GlobalBean globalBean, int position, String text);

        void onCancelConfirm(GlobalBean globalBean, int position, String text);
    }

}
