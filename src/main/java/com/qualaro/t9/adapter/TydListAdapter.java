/*
 * Binds Fetch records into waybill rows that have a selectable check mark and per-row action
 * buttons. The constructors fix which actions appear (update, print, delete, nullify, upload), and
 * mode picks one of two bottom bars. getView applies those choices per row and forwards taps to
 * the ValueCallback given to setListener, as a Chinese action label plus the position. Selection
 * state lives on each Fetch through isSelect and setSelect. The adapter also keeps a running
 * selectedCount, which row taps and selectAll update and report to the OnSelectionChangedListener.
 * Tapping a row passes a quickSearch page path containing the unit to UniMpLauncher.openUniMP2.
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
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.UniMpLauncher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TydListAdapter extends BaseAdapter {
    /**
     * The switch in getView has no default. Any value other than 1 or 2 leaves both bottom bars as
     * the layout, or the recycled row, last set them.
     */
    public int mode = 0;// 1、2 分别显示不同的底部操作栏
    private Context context;
    /**
     * Action visibility flags. The shorter constructor does not set nullify or upload, so those
     * stay false and hidden.
     */
    private boolean showPrinter = false;
    private boolean showUpdate = false;
    private boolean showNullify = false;
    private boolean showDelete = false;
    private boolean showUpload = false;
    private SimpleDateFormat dateFormat;
    private List<Fetch> fetches;
    private ValueCallback listener;
    private OnSelectionChangedListener selectionListener;
    /**
     * A running count that is changed only by checkbox taps and selectAll. It is never recounted
     * from the per-Fetch flags.
     */
    private int selectedCount;

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Sets every Fetch's flag to the given value, sets the count to the list size or zero, reports
     * it, and then calls notifyDataSetChanged to redraw the check images. selectionListener must
     * already be set, because it is called here without a null check. With an empty list the loop
     * body never runs, so the count is left unchanged and no report is made.
     */
    public void selectAll(boolean isSelectAll) {
        if(isSelectAll) {
            for (Fetch fetch : fetches) {
                fetch.setSelect(true);
                selectedCount = fetches.size();
                selectionListener.onSelectedCountChanged(selectedCount);
            }
        } else {
            for (Fetch fetch : fetches) {
                fetch.setSelect(false);
                selectedCount = 0;
                selectionListener.onSelectedCountChanged(selectedCount);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list is held by reference, and selection flags are written back into these same Fetch
     * objects.
     */
    public TydListAdapter(Context context, int editMode, List<Fetch> fetches, boolean canUpdate, boolean canPrint, boolean canDelete) {
        this.context = context;
        this.showUpdate = canUpdate;
        this.showPrinter = canPrint;
        this.showDelete = canDelete;
        this.fetches = fetches;
        this.mode = editMode;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * This form also controls the nullify and upload buttons.
     */
    public TydListAdapter(Context context, int editMode, List<Fetch> fetches, boolean canUpdate, boolean canPrint, boolean canDelete, boolean canNullify, boolean canUpload) {
        this.context = context;
        this.showUpdate = canUpdate;
        this.showPrinter = canPrint;
        this.showDelete = canDelete;
        this.showNullify = canNullify;
        this.showUpload = canUpload;
        this.fetches = fetches;
        this.mode = editMode;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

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

        TydViewHolder holder;
        // 判断是否有缓存
        final View rowView;
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_tyd_list_item_new, parent, false);
            holder = new TydViewHolder();
            holder.unitTv = (TextView) rowView.findViewById(R.id.labUnit);
            holder.billnoTv = (TextView) rowView.findViewById(R.id.labBillno);
            holder.bsiteTv = (TextView) rowView.findViewById(R.id.labBsite);
            holder.esiteTv = (TextView) rowView.findViewById(R.id.labEsite);
            holder.dateTv = (TextView) rowView.findViewById(R.id.labDate);
            holder.updateIcon = (ImageView) rowView.findViewById(R.id.updateIv);
            holder.bottomLayout1 = (LinearLayout) rowView.findViewById(R.id.bottomLl1);
            holder.bottomLayout2 = (LinearLayout) rowView.findViewById(R.id.bottomLl2);
            holder.printerLayout1 = (LinearLayout) rowView.findViewById(R.id.printerLl1);
            holder.deleteLayout1 = (LinearLayout) rowView.findViewById(R.id.deleteLl1);
            holder.printerLayout2 = (LinearLayout) rowView.findViewById(R.id.printerLl2);
            holder.deleteLayout2 = (LinearLayout) rowView.findViewById(R.id.deleteLl2);
            holder.shipperTv = (TextView) rowView.findViewById(R.id.shipperTv);
            holder.consigneeTv = (TextView) rowView.findViewById(R.id.consigneeTv);
            holder.qtyTv = (TextView) rowView.findViewById(R.id.qtyTv);
            holder.productTv = (TextView) rowView.findViewById(R.id.productTv);
            holder.payLayout = (LinearLayout) rowView.findViewById(R.id.payLl);
            holder.nullifyLayout = (LinearLayout) rowView.findViewById(R.id.nullifyLl);
            holder.uploadLayout = rowView.findViewById(R.id.llUploadPic);
            holder.accLayout=rowView.findViewById(R.id.accll);
            holder.acctotalTv=rowView.findViewById(R.id.acctotalTv);

            holder.checkBox = rowView.findViewById(R.id.cb_checkbox);
            holder.otherTextLayout = rowView.findViewById(R.id.llayOthertext);
            holder.dzmdLayout = rowView.findViewById(R.id.llDZMD);
            holder.otherTextTv = rowView.findViewById(R.id.labOthertext);

            // Price-area visibility is decided only at inflate time, from the static
            // AppSettings.showPrices. When that is false, the layout's own visibility is kept, and
            // a later change to the setting affects only newly inflated rows.
            if (AppSettings.showPrices) {
                if (holder.payLayout != null) {
                    holder.payLayout.setVisibility(View.VISIBLE);
                }
            }

            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (TydViewHolder) convertView.getTag();
        }

        // A final copy, so the click listener below can update this row's check image directly
        // without rebinding the list.
        final TydViewHolder rowHolder = holder;

        switch (mode) {
            case 1:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.bottomLayout2.setVisibility(View.GONE);
                break;
            case 2:
                holder.bottomLayout1.setVisibility(View.GONE);
                holder.bottomLayout2.setVisibility(View.VISIBLE);
                break;
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        // The image reflects the flag stored on the Fetch, so selection survives scrolling and
        // view recycling.
        holder.checkBox.setImageResource(fetches.get(position).isSelect() ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and the image in place. Deselecting lowers the count but clamps
                // it at zero (a count of 0 stays 0 instead of becoming -1). Selecting raises it by
                // one.
                if (fetches.get(position).isSelect()) {
                    fetches.get(position).setSelect(false);
                    rowHolder.checkBox.setImageResource(R.mipmap.freeze_table_normal);
                    if (selectedCount > 0) {
                        selectedCount = selectedCount - 1;
                    } else {
                        selectedCount = 0;
                    }
                } else {
                    fetches.get(position).setSelect(true);
                    rowHolder.checkBox.setImageResource(R.mipmap.freeze_table_checked);
                    selectedCount =selectedCount + 1;
                }
                // The count is reported only when a selection listener has been set.
                if (selectionListener != null) {
                    selectionListener.onSelectedCountChanged(selectedCount);
                }
            }
        });

        // These flags are fixed per adapter but are reapplied on each bind, so a recycled row
        // always matches them.
        holder.updateIcon.setVisibility(showUpdate ? View.VISIBLE : View.GONE);
        holder.printerLayout1.setVisibility(showPrinter ? View.VISIBLE : View.GONE);
        holder.printerLayout2.setVisibility(showPrinter ? View.VISIBLE : View.GONE);
        holder.deleteLayout1.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.deleteLayout2.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.nullifyLayout.setVisibility(showNullify ? View.VISIBLE : View.GONE);
        holder.uploadLayout.setVisibility(showUpload ? View.VISIBLE : View.GONE);

        final Fetch fetch = fetches.get(position);

        holder.unitTv.setText("运单号:" + fetch.getUnit());
        holder.billnoTv.setText("货号:" + fetch.getBillno());

        holder.bsiteTv.setText(fetch.getBsite());
        holder.esiteTv.setText(fetch.getEsite());

        // Shipper, consignee, qty and product are compared with equals on the getter's result, so
        // each getter must return non-null. An empty value clears the text on a recycled row. Qty
        // gets the "件" suffix only when present.
        if (!fetch.getShipper().equals("")) {
            holder.shipperTv.setText(fetch.getShipper());
        } else {
            holder.shipperTv.setText("");
        }

        if (!fetch.getConsignee().equals("")) {
            holder.consigneeTv.setText(fetch.getConsignee());
        } else {
            holder.consigneeTv.setText("");
        }

        if (!fetch.getQty().equals("")) {
            holder.qtyTv.setText(fetch.getQty() + "件");
        } else {
            holder.qtyTv.setText("");
        }

        if (!fetch.getProduct().equals("")) {
            holder.productTv.setText("" + fetch.getProduct());

        } else {
            holder.productTv.setText("");

        }

        // When the other text is empty the layout is hidden, and its text view keeps whatever it
        // held without being shown.
        if (TextUtils.isEmpty(fetch.getOthertext())) {
            holder.otherTextLayout.setVisibility(View.GONE);
        } else {
            holder.otherTextLayout.setVisibility(View.VISIBLE);
            holder.otherTextTv.setText(fetch.getOthertext());
        }

        try {
            // Turns slash-separated dates into dashed ones and re-renders them with the same
            // pattern. The shown value is always "yyyy-MM-dd HH:mm", and any trailing part such as
            // seconds is dropped. Unparsable text falls back to the raw bill date.
            Date date = dateFormat.parse(fetch.getBilldate().replace('/', '-'));
            holder.dateTv.setText(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateTv.setText(fetch.getBilldate());
        }

        // The total block is shown only for the single company id compared here. For any other id
        // its visibility is left as the layout sets it.
        AppSettings.getInstance();
        if (AppSettings.companyId.equals("73023")){
            holder.accLayout.setVisibility(View.VISIBLE);
            holder.acctotalTv.setText(""+fetch.getAcctotal());
        }

        // Action buttons get listeners only if a ValueCallback was set before this bind. Each
        // button sends its own label with the position. Both print buttons send "补打印" and both
        // delete buttons send "删除", so the receiver does not need to know which bottom bar was
        // used.
        if (listener != null) {
            holder.updateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("修改", position);
                }
            });

            holder.printerLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("补打印", position);
                }
            });
            holder.deleteLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("删除", position);
                }
            });
            holder.printerLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("补打印", position);
                }
            });
            holder.deleteLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("删除", position);
                }
            });
            holder.nullifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("作废", position);
                }
            });
            holder.uploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextConfirmed("上传图片", position);
                }
            });
            // dzmdLayout is not toggled by any flag here, so its visibility comes from the layout.
            // Its tap sends "电子面单".
            holder.dzmdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
         public void onClick(View v) {
                     listener.onTextConfirmed("电子面单", position);
                }
            });
        }//end listener

        // Wired outside the listener check, so this handler is attached on every bind and reads
        // the listener field only when tapped.
        holder.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextConfirmed("收款", position);
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the unit is non-empty. The unit is appended to the page path as
                // its "unit" query value; for example, unit ABC opens
                // "pages/quickSearch/quickSearchRoot?unit=ABC".
                if (fetch.getUnit() != null && !fetch.getUnit().equals("")) {

                    Intent intent = new Intent(context, SearchBillActivity.class);
                    intent.putExtra("bn", fetch.getUnit());

                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + fetch.getUnit(), context);
                }
            }//end click
        });
        return rowView;
    }

    /**
     * Most buttons read the listener at bind time. Call this before rows are drawn, or call
     * notifyDataSetChanged afterwards, for those buttons to respond.
     */
    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    class TydViewHolder {
        TextView unitTv;
        TextView billnoTv;
        TextView bsiteTv;
        TextView esiteTv;
        TextView dateTv;
        ImageView updateIcon;

        LinearLayout bottomLayout1;
        LinearLayout bottomLayout2;

        LinearLayout deleteLayout1;
        LinearLayout printerLayout1;

        LinearLayout deleteLayout2;
        LinearLayout printerLayout2;

        TextView shipperTv;
        TextView consigneeTv;
        TextView qtyTv;
        TextView productTv;

        LinearLayout payLayout;
        LinearLayout nullifyLayout;
        TextView otherTextTv;
        LinearLayout otherTextLayout;
        LinearLayout dzmdLayout;
        ImageView checkBox;
        LinearLayout accLayout;
        TextView acctotalTv;
        LinearLayout uploadLayout;

    }

    /**
     * Receives the adapter's running selected count after each checkbox tap or selectAll call.
     */
    public interface OnSelectionChangedListener {
        void onSelectedCountChanged(int count);
    }
}
