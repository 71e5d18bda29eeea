/*
 * Binds dispatch-order rows, each carrying a fastjson JSONObject in its Tag, into recycled list
 * item views showing bill, customer, goods totals, optional vehicle and driver details and per-row
 * action buttons. getView resets or refills the recycled fields from the row's JSON, then sets
 * action-button visibility from the constructor flags unless the row's accdtstate is "1". Action
 * taps are not handled here: they are forwarded to the ValueCallback given to
 * setOnItemButtonClickListener as a fixed label plus the row position, so nothing happens until
 * that callback is set. The optional UITable from setTable is told about checkbox toggles, and
 * tapping a whole item launches a quick-search page through UniMpLauncher.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable;

public class DispatchOrderAdapter extends TableRowAdapter
{
    /**
     * These four flags are fixed at construction and only decide button visibility for rows whose
     * accdtstate is not "1"; such rows hide all four buttons whatever the flags say.
     */
    private boolean showModify;
    private boolean showDelete;
    private boolean showDispatch;
    private boolean showRelation;

    /**
     * Stays null until setOnItemButtonClickListener is called; every button handler checks for
     * null, so taps are silently ignored before then.
     */
    private ValueCallback listener;
    /**
     * Optional; when null a checkbox tap still flips row.Selected and redraws, but no table is
     * notified.
     */
    private UITable table;

    public DispatchOrderAdapter(Context context,boolean showModify,boolean showDelete,boolean showDispatch,boolean showRelation)
    {
        super(context,false);
        this.showModify = showModify;
        this.showDelete = showDelete;
        this.showDispatch = showDispatch;
        this.showRelation = showRelation;
    }

    @Override
    public long getItemId(int position)
    {
        // The list position doubles as the id, so ids shift whenever rows are inserted or removed
        // ahead of a given row.
        return position;
    }

    /**
     * Caches the child view lookups for one inflated item; it is stored as the view's tag so
     * recycled views skip findViewById.
     */
    class ItemViewHolder
    {
        TextView billNoView;
        TextView customerView;
        TextView telView;
        TextView productView;
        TextView qtyView;
        TextView weightView;
        TextView volumnView;
        TextView vnoView;
        TextView mbView;
        TextView otherTextView;
        TextView chaufferView;
        TextView chaufferMbView;
        LinearLayout vnoLayout;
        LinearLayout chaufferLayout;
        LinearLayout deleteLayout;
        LinearLayout dispatchLayout;
        LinearLayout relationLayout;
        ImageView chaufferCallIcon;
        ImageView modifyIcon;
        ImageView telCallIcon;
        ImageView checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View itemView = null;
        ItemViewHolder itemViewHolder = null;
        // Inflation and lookups happen only for a fresh view; a recycled convertView reuses the
        // holder saved in its tag.
        if (convertView == null)
        {
            itemViewHolder = new DispatchOrderAdapter.ItemViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.dispatch_order_list_item, parent, false);
            itemViewHolder.billNoView = (TextView) itemView.findViewById(R.id.billnoTv);
            itemViewHolder.customerView = (TextView) itemView.findViewById(R.id.customerTv);
            itemViewHolder.telView = (TextView) itemView.findViewById(R.id.telTv);
            itemViewHolder.productView = (TextView) itemView.findViewById(R.id.productTv);
            itemViewHolder.qtyView = (TextView) itemView.findViewById(R.id.qtyTv);
            itemViewHolder.weightView = (TextView) itemView.findViewById(R.id.weightTv);
            itemViewHolder.volumnView = (TextView) itemView.findViewById(R.id.volumnTv);
            itemViewHolder.vnoView = (TextView) itemView.findViewById(R.id.vnoTv);
            itemViewHolder.mbView = (TextView) itemView.findViewById(R.id.mbTv);
            itemViewHolder.otherTextView = (TextView) itemView.findViewById(R.id.tvOthertext);
            itemViewHolder.chaufferView = (TextView) itemView.findViewById(R.id.chaufferTv);
            itemViewHolder.chaufferMbView = (TextView) itemView.findViewById(R.id.chauffermbTv);
            TextView divisionView = (TextView) itemView.findViewById(R.id.divisionTv2);

            itemViewHolder.vnoLayout = (LinearLayout) itemView.findViewById(R.id.vnoLl);
            itemViewHolder.chaufferLayout = (LinearLayout) itemView.findViewById(R.id.chaufferLl);
            itemViewHolder.deleteLayout = (LinearLayout) itemView.findViewById(R.id.deleteLl);
            itemViewHolder.dispatchLayout = (LinearLayout) itemView.findViewById(R.id.dispatchLl);
            itemViewHolder.relationLayout = (LinearLayout) itemView.findViewById(R.id.relationLl);

            itemViewHolder.chaufferCallIcon = (ImageView) itemView.findViewById(R.id.callPhoneIv);
            itemViewHolder.modifyIcon = (ImageView) itemView.findViewById(R.id.ivModified);
            itemViewHolder.telCallIcon = (ImageView) itemView.findViewById(R.id.imageView4);

            LinearLayout buttonLayout = (LinearLayout) itemView.findViewById(R.id.button);
            LinearLayout editLayout = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            itemViewHolder.checkBox = (ImageView) itemView.findViewById(R.id.cb_checkbox);

            // Without this tag the recycled branch below would get null from getTag and fail on
            // the first field access.
            itemView.setTag(itemViewHolder);
        } else
        {
            itemView = convertView;
            itemViewHolder = (DispatchOrderAdapter.ItemViewHolder) convertView.getTag();
        }
        final TableRow row = rows.get(position);

        // The row Tag must be a JSONObject; any other type fails this cast, and a null Tag fails
        // at the first containsKey call.
        final JSONObject json = (JSONObject) rows.get(position).Tag;
        // Recycled views still show the previous row's values, and the key-absent branches below
        // do not touch these fields, so they are blanked here first.
        itemViewHolder.billNoView.setText("");
        itemViewHolder.customerView.setText("");
        itemViewHolder.telView.setText("");
        // Removes the previous row's dial handler so a row without a tel key cannot dial someone
        // else's number.
        itemViewHolder.telCallIcon.setOnClickListener(null);
        itemViewHolder.productView.setText("");
        itemViewHolder.qtyView.setText("");
        itemViewHolder.weightView.setText("");
        itemViewHolder.volumnView.setText("");
        if(json.containsKey("billno"))
        {
            String billNo = json.getString("billno");
            if(!TextUtils.isEmpty(billNo))
            {
                itemViewHolder.billNoView.setText(billNo);
            }
        }
        if (json.containsKey("customer"))
        {
            String customer = json.getString("customer");
            if(!TextUtils.isEmpty(customer))
            {
                itemViewHolder.customerView.setText(customer);
            }
        }
        if (json.containsKey("tel"))
        {
            final String tel = json.getString("tel");
            if(!TextUtils.isEmpty(tel))
            {
                // The displayed number is masked as a mobile number, while the click handler below
                // dials the unmasked value.
                itemViewHolder.telView.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum,tel));
            }
            itemViewHolder.telCallIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.dialPhone(context, tel);
                }
            });

        }
        if (json.containsKey("product"))
        {
            String product = json.getString("product");
            if(!TextUtils.isEmpty(product))
            {
                itemViewHolder.productView.setText(product);
            }
        }
        // A present but empty qty shows "0件", while an absent key leaves the field blank from the
        // reset above; for example "12" shows "12件". Weight and volume below follow the same
        // pattern with "kg" and "m³".
        if (json.containsKey("qty"))
        {
            String qty = json.getString("qty");

            if(!TextUtils.isEmpty(qty))
            {
                itemViewHolder.qtyView.setText(qty+"件");
            }else
                itemViewHolder.qtyView.setText("0件");
        }
        if (json.containsKey("weight"))
        {
            String weight = json.getString("weight");

            if(!TextUtils.isEmpty(weight))
            {
                itemViewHolder.weightView.setText(weight+"kg");
            }else {
                itemViewHolder.weightView.setText("0kg");
            }
        }
        if (json.containsKey("volumn"))
        {
            String volumn = json.getString("volumn");
            if(!TextUtils.isEmpty(volumn))
            {
                itemViewHolder.volumnView.setText(volumn + "m³");
            }else
                itemViewHolder.volumnView.setText("0m³");
        }

        // The vehicle and driver block is shown only for a non-empty vno; an absent key and an
        // empty value both hide the two layouts and clear their text so a recycled view cannot
        // leak another row's vehicle.
        if (json.containsKey("vno"))
        {
            String vno = json.getString("vno");
            if(!TextUtils.isEmpty(vno))
            {
                itemViewHolder.vnoLayout.setVisibility(View.VISIBLE);
                itemViewHolder.chaufferLayout.setVisibility(View.VISIBLE);
                itemViewHolder.vnoView.setText(vno);
                itemViewHolder.mbView.setText("");
                itemViewHolder.chaufferView.setText("");
                itemViewHolder.chaufferMbView.setText("");
                // Drops any earlier driver dial handler before one may be attached below, so a row
                // lacking chauffermb is not left dialling the previous driver.
                itemViewHolder.chaufferCallIcon.setOnClickListener(null);
                if (json.containsKey("mb"))
                {
                    String mb = json.getString("mb");

                    if(!TextUtils.isEmpty(mb))
                    {
                        itemViewHolder.mbView.setText(mb);
                    }
                }
                if (json.containsKey("chauffer"))
                {
                    String chauffer = json.getString("chauffer");
                    if(!TextUtils.isEmpty(chauffer))
                    {
                        itemViewHolder.chaufferView.setText(chauffer);
                    }
                }
                if (json.containsKey("chauffermb"))
                {
                    final String mb = json.getString("chauffermb");
                    if(!TextUtils.isEmpty(mb))
                    {
                        // The driver's number uses the telephoneNum mask rather than the
                        // customer's mobileNum mask; the dial handler still receives the raw
                        // value.
                        itemViewHolder.chaufferMbView.setText(EncryptedValueHelper.maskValue(MaskTypes.telephoneNum,mb));
                    }
                    itemViewHolder.chaufferCallIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.dialPhone(context, mb);
                        }
                    });
                }
            }else {
                itemViewHolder.vnoLayout.setVisibility(View.GONE);
                itemViewHolder.chaufferLayout.setVisibility(View.GONE);
                itemViewHolder.vnoView.setText("");
                itemViewHolder.mbView.setText("");
                itemViewHolder.chaufferView.setText("");
                itemViewHolder.chaufferMbView.setText("");
            }
        }else {
            itemViewHolder.vnoLayout.setVisibility(View.GONE);
            itemViewHolder.chaufferLayout.setVisibility(View.GONE);
            itemViewHolder.vnoView.setText("");
            itemViewHolder.mbView.setText("");
            itemViewHolder.chaufferView.setText("");
            itemViewHolder.chaufferMbView.setText("");
        }
        // Visibility follows the key's presence, not its value: a present but empty othertext
        // shows an empty visible view.
        if (json.containsKey("othertext"))
        {
            itemViewHolder.otherTextView.setVisibility(View.VISIBLE);
            itemViewHolder.otherTextView.setText("");
            String othertext = json.getString("othertext");
            if(!TextUtils.isEmpty(othertext))
            {
                itemViewHolder.otherTextView.setText(othertext);
            }
        }else {
            itemViewHolder.otherTextView.setVisibility(View.GONE);
        }

        // Only the exact string "1" hides the actions; any other value or a missing key falls back
        // to the constructor flags.
        if (json.containsKey("accdtstate") && json.getString("accdtstate").equals("1"))
        {
            itemViewHolder.modifyIcon.setVisibility(View.GONE);
            itemViewHolder.deleteLayout.setVisibility(View.GONE);
            itemViewHolder.dispatchLayout.setVisibility(View.GONE);
            itemViewHolder.relationLayout.setVisibility(View.GONE);
        }else {
            itemViewHolder.modifyIcon.setVisibility(showModify?View.VISIBLE:View.GONE);
            itemViewHolder.deleteLayout.setVisibility(showDelete?View.VISIBLE:View.GONE);
            itemViewHolder.dispatchLayout.setVisibility(showDispatch?View.VISIBLE:View.GONE);
            itemViewHolder.relationLayout.setVisibility(showRelation?View.VISIBLE:View.GONE);
        }

        //仅这两个公司显示行选择框
        if (AppSettings.getInstance().companyId.equals("72162")||AppSettings.getInstance().companyId.equals("58061")) {
            // The icon mirrors row.Selected, and the handler flips that flag then calls
            // notifyDataSetChanged so the icon is redrawn from the new state rather than changed
            // directly.
            itemViewHolder.checkBox.setVisibility(View.VISIBLE);
            itemViewHolder.checkBox.setImageResource(row.Selected ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
            itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    row.Selected = !row.Selected;
                    notifyDataSetChanged();
                    // The table receives column -1 and the row's first cell, so its handler can
                    // tell a checkbox toggle from a normal cell tap.
                    if (table != null)
                        table.onCellClick(position, -1, row, row.getCell(0));
                }
            });
        }

        // Handlers are reattached on every bind so the captured position matches the row now
        // shown; a recycled view would otherwise report the position it was first bound to. Each
        // button sends its own fixed label with that position.
        itemViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onTextConfirmed("取消",position);
                }
            }
        });

        itemViewHolder.dispatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onTextConfirmed("调度",position);
                }
            }
        });
        itemViewHolder.relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onTextConfirmed("关联",position);
                }
            }
        });
        itemViewHolder.modifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onTextConfirmed("修改",position);
                }
            }
        });
        // The whole-item tap acts only when the row has a unit key; for unit "A1" it opens
        // "pages/quickSearch/quickSearchRoot?unit=A1".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(json.containsKey("unit"))
                {
                    String unit = json.getString("unit");
                    Intent intent = new Intent(context, SearchBillActivity.class);
                    intent.putExtra("bn", unit);
                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit="+unit, context);
                }

            }
        });
        return itemView;
    }

    /**
     * Call this before the list is shown; the four action buttons forward their labels and
     * positions only to the callback set here.
     */
    public void setOnItemButtonClickListener(ValueCallback listener) {
        this.listener = listener;
    }

    /**
     * Setting null turns off table notification; checkbox taps still toggle and redraw the row.
     */
    public void setTable(UITable table) {
            this.table = table;
        }
}
