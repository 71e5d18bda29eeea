/*
 * Binds one JSON bill row per list item into a reused item layout, showing waybill number, goods
 * number, stations, parties, quantity, summed freight and payment state. The constructor flags and
 * the mode value choose which edit, print, delete, cancel and checkbox controls appear. getView
 * reads the row's JSONObject from TableRow.Tag, sets visibility by flag and mode, fills labels
 * from keys, then attaches click handlers. Clicks go to one of three receivers: itemListener gets
 * an action word plus position, paymentListener gets unit, pay type, amount and position, and a
 * checkbox toggle goes to the inherited actionListener.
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
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.UniMpLauncher;

public class BillListAdapter extends TableRowAdapter {
    /**
     * Layout variant chosen per bind in getView: 0 leaves both bottom bars as they are, 1 shows
     * bar 1, and 2 and 3 show bar 2 with a selectable checkbox; other values act like 0.
     */
    public int mode = 0;
    private boolean showEdit = false;//显示编辑按钮
    private boolean showPrint = false;//显示打印按钮
    private boolean showDelete = false;//显示删除按钮
    private boolean showCancel = false;//显示取消按钮
    /**
     * Last amount sent to paymentListener; it is shared by all rows and overwritten on each pay
     * click.
     */
    private String payAmount = "0.00";
    private ValueCallback itemListener;
    private PaymentListener paymentListener;
    /**
     * Stays true with the five-argument constructor; the six-argument one sets it from the app_57
     * permission.
     */
    private boolean showAmountDetail = true;//显示金额详情

    //绿色
    private int greenColor = 0xFF00FF00;
    //红色
    private int redColor = 0xFFFF0000;
    /**
     * Receives a pay-layout click for rows whose paytype is 微信 or 支付宝; number is accdaishou plus
     * accnow as text.
     */
    public interface PaymentListener {
        void onPayClick(String unit, String payType, String number, int position);
    }

    /**
     * Passes showPrint up to the base class and keeps the default showAmountDetail and the
     * hard-coded ARGB colours, since neither the permission nor the colour resources are read
     * here.
     */
    public BillListAdapter(Context context, int mode, boolean showEdit, boolean showPrint, boolean showDelete) {
        super(context, showPrint);
        this.mode = mode;
        this.showEdit = showEdit;
        this.showPrint = showPrint;
        this.showDelete = showDelete;
    }

    /**
     * Unlike the other constructor, this passes true to the base class, reads the app_57
     * permission and loads both colours from resources, so it needs a Context whose resources are
     * available.
     */
    public BillListAdapter(Context context, int mode, boolean showEdit, boolean showPrint, boolean showDelete, boolean showCancel) {
        super(context, true);
        this.mode = mode;
        this.showEdit = showEdit;
        this.showPrint = showPrint;
        this.showDelete = showDelete;
        this.showCancel = showCancel;
        showAmountDetail = AppSettings.getInstance().hasPermission("app_57");

        // 颜色
        greenColor = this.context.getResources().getColor(R.color.global_background_gree);
        // These colours tint payStateLabel for unpaid (red) or paid (green) collect-on-delivery
        // freight.
        redColor = this.context.getResources().getColor(R.color.red_default);
    }

    /**
     * Must be set before rows are bound: getView attaches the edit, print, cancel, delete and pay
     * handlers only while this is non-null.
     */
    public void setItemListener(ValueCallback listener) {
        this.itemListener = listener;
    }

    public void setPaymentListener(PaymentListener listener) {
        this.paymentListener = listener;
    }

    /**
     * Uses the position itself as the id, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder2 caches the findViewById results so a recycled row skips the lookups.
        ViewHolder2 holder = null;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_tyd_list_item_new, parent, false);

            holder.unitLabel = (TextView) convertView.findViewById(R.id.labUnit);
            holder.billNoLabel = (TextView) convertView.findViewById(R.id.labBillno);
            holder.beginSiteLabel = (TextView) convertView.findViewById(R.id.labBsite);
            holder.endSiteLabel = (TextView) convertView.findViewById(R.id.labEsite);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.labDate);
            holder.updateIcon = (ImageView) convertView.findViewById(R.id.updateIv);
            holder.bottomLayout1 = (LinearLayout) convertView.findViewById(R.id.bottomLl1);
            holder.bottomLayout2 = (LinearLayout) convertView.findViewById(R.id.bottomLl2);
            holder.printLayout1 = (LinearLayout) convertView.findViewById(R.id.printerLl1);
            holder.deleteLayout1 = (LinearLayout) convertView.findViewById(R.id.deleteLl1);
            holder.printLayout2 = (LinearLayout) convertView.findViewById(R.id.printerLl2);
            holder.deleteLayout2 = (LinearLayout) convertView.findViewById(R.id.deleteLl2);
            holder.shipperLabel = (TextView) convertView.findViewById(R.id.shipperTv);
            holder.consigneeLabel = (TextView) convertView.findViewById(R.id.consigneeTv);
            holder.quantityLabel = (TextView) convertView.findViewById(R.id.qtyTv);
            holder.productLabel = (TextView) convertView.findViewById(R.id.productTv);
            holder.payLayout = (LinearLayout) convertView.findViewById(R.id.payLl);
            holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.cancelLl);
            holder.payButtonLayout = (LinearLayout) convertView.findViewById(R.id.payL3);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_checkbox);
            holder.payStateLabel = (TextView) convertView.findViewById(R.id.labPayState);
            holder.payTextLabel = (TextView) convertView.findViewById(R.id.labPayText);
            holder.payTextLabel = (TextView) convertView.findViewById(R.id.labPayText);
            holder.otherTextLayout = (LinearLayout) convertView.findViewById(R.id.llayOthertext);
            holder.otherTextLabel = (TextView) convertView.findViewById(R.id.labOthertext);
            // Checked only when a row is inflated, so a later change to showPrices does not affect
            // rows already created.
            if (AppSettings.showPrices && holder.payButtonLayout != null) holder.payButtonLayout.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Each row's Tag must hold a JSONObject; the cast fails for any other type.
        final TableRow tableRow = rows.get(position);
        final JSONObject row = (JSONObject) tableRow.Tag;

        // Button visibility is set again on every bind because recycled views keep whatever the
        // previous row set.
        holder.updateIcon.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        holder.printLayout1.setVisibility(showPrint ? View.VISIBLE : View.GONE);
        holder.printLayout2.setVisibility(showPrint ? View.VISIBLE : View.GONE);
        holder.deleteLayout1.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.deleteLayout2.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // Mode-specific changes come after the flag-based visibility, so mode 3 overrides
        // updateIcon and deleteLayout2.
        switch (mode) {
            case 0:
                break;
            case 1:
                holder.bottomLayout1.setVisibility(View.VISIBLE);
                holder.bottomLayout2.setVisibility(View.GONE);
                break;
            case 2:
                holder.bottomLayout1.setVisibility(View.GONE);
                holder.bottomLayout2.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.cancelLayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);
                // The image reflects tableRow.Selected each time the row binds, so a recycled
                // checkbox shows the current row's state.
                holder.checkBox.setImageResource(tableRow.Selected ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is toggled in the model, and notifyDataSetChanged rebinds
                        // so the image follows; the action callback then reports column -1 with
                        // the first cell.
                        tableRow.Selected = !tableRow.Selected;
                        notifyDataSetChanged();
                        if (actionListener != null)
                            actionListener.onCellClick(position, -1, tableRow, tableRow.getCell(0));
                    }
                });
                break;
            case 3:
                holder.bottomLayout1.setVisibility(View.GONE);
                holder.bottomLayout2.setVisibility(View.VISIBLE);
                holder.cancelLayout.setVisibility(View.GONE);
                // In mode 3 the edit icon shows only when showEdit is on and state equals "0"; the
                // checkbox image and click handler are set but its visibility is not changed here.
                holder.updateIcon.setVisibility(showEdit && row.getString("state").equals("0") ? View.VISIBLE : View.GONE);
                holder.deleteLayout2.setVisibility(showDelete ? View.VISIBLE : View.GONE);
                holder.checkBox.setImageResource(tableRow.Selected ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tableRow.Selected = !tableRow.Selected;
                        notifyDataSetChanged();
                        if (actionListener != null)
                            actionListener.onCellClick(position, -1, tableRow, tableRow.getCell(0));
                    }
                });
                break;
        }

        // The labels are cleared first, then each is written only when its key is present and
        // non-empty.
        holder.unitLabel.setText("");
        // The labels below that are cleared only when their key exists (shipper, consignee,
        // product) can keep text from a recycled row when that key is missing.
        holder.billNoLabel.setText("");
        holder.beginSiteLabel.setText("");
        holder.endSiteLabel.setText("");
        holder.dateLabel.setText("");
        holder.quantityLabel.setText("");
        if (row.containsKey("unit")) {
            String UNIT = row.getString("unit");
            if (!TextUtils.isEmpty(UNIT)) {
                holder.unitLabel.setText("运单号:" + UNIT);
            }
        }

        if (row.containsKey("billno")) {
            String BILLNO = row.getString("billno");
            if (!TextUtils.isEmpty(BILLNO)) {
                holder.billNoLabel.setText("货号:" + BILLNO);
            }
        }

        // The start station prefers dailibsite and falls back to bsite when dailibsite is missing
        // or empty; for example {dailibsite:"", bsite:"A"} shows A.
        if(row.containsKey("dailibsite")) {
            String dailibsite = row.getString("dailibsite");
            if (!TextUtils.isEmpty(dailibsite)) {
                holder.beginSiteLabel.setText(dailibsite);
            }else {
                if(row.containsKey("bsite")) {
                    String bsite = row.getString("bsite");
                    if (!TextUtils.isEmpty(bsite)) {
                        holder.beginSiteLabel.setText(bsite);
                    }
                }
            }
        }else {
            if(row.containsKey("bsite")) {
                String bsite = row.getString("bsite");
                if (!TextUtils.isEmpty(bsite)) {
                    holder.beginSiteLabel.setText(bsite);
                }
            }
        }

        if (row.containsKey("esite")) {
            String ESITE = row.getString("esite");
            if (ESITE != null && !TextUtils.isEmpty(ESITE)) {
                holder.endSiteLabel.setText(ESITE);
            }
        }

        // An empty or null shipper clears the label; with no shipper key the label is left
        // unchanged.
        if (row.containsKey("shipper")) {
            String SHIPPER = row.getString("shipper");
            if (SHIPPER != null && !TextUtils.isEmpty(SHIPPER)) {
                holder.shipperLabel.setText(SHIPPER);
            } else {
                holder.shipperLabel.setText("");
            }
        }

        if (row.containsKey("consignee")) {
            String CONSIGNEE = row.getString("consignee");
            if (!TextUtils.isEmpty(CONSIGNEE)) {
                holder.consigneeLabel.setText(CONSIGNEE);
            } else {
                holder.consigneeLabel.setText("");
            }
        }

        // Sets the quantity text that the amount summary later reads back and extends, so this
        // step must come before the summing.
        if (row.containsKey("qty")) {
            String qty = row.getString("qty");
            if (!TextUtils.isEmpty(qty)) {
                holder.quantityLabel.setText(qty + "件");
            } else {
                holder.quantityLabel.setText("");
            }
        }

        // m totals five freight fields in a fixed order, and amountType becomes the label of the
        // last field that is above zero. For accnow "10" and accarrived "5", m is 15 and
        // amountType is 提付：.
        double m = 0;
        String amountType = "";
        if (row.containsKey("accnow")) {
            String strAccNow = row.getString("accnow");
            try {
                // An empty string counts as 0; a null or non-numeric value throws, the catch
                // swallows it, and the field adds nothing.
                m += Double.parseDouble(strAccNow.equals("") ? "0" : strAccNow);
                // The value is parsed a second time only to test whether it is positive.
                if (Double.parseDouble(strAccNow.equals("") ? "0" : strAccNow) > 0) {
                    amountType = "现付：";
                }
            } catch (Exception e) {
            }
        }

        if (row.containsKey("accarrived")) {
            String strAccArrived = row.getString("accarrived");
            try {
                m += Double.parseDouble(strAccArrived.equals("") ? "0" : strAccArrived);
                if (Double.parseDouble(strAccArrived.equals("") ? "0" : strAccArrived) > 0) {
                    amountType = "提付：";
                }
            } catch (Exception e) {
            }
        }

        if (row.containsKey("accmonth")) {
            String strAccMonth = row.getString("accmonth");
            try {
                m += Double.parseDouble(strAccMonth.equals("") ? "0" : strAccMonth);
                if (Double.parseDouble(strAccMonth.equals("") ? "0" : strAccMonth) > 0) {
                    amountType = "月结：";
                }
            } catch (Exception e) {
            }
        }

        if (row.containsKey("accback")) {
            String strAccBack = row.getString("accback");
            try {
                m += Double.parseDouble(strAccBack.equals("") ? "0" : strAccBack);
                if (Double.parseDouble(strAccBack.equals("") ? "0" : strAccBack) > 0) {
                    amountType = "回单付：";
                }
            } catch (Exception e) {
            }
        }

        if (row.containsKey("acchuokuankou")) {
            String strAcchuokuankou = row.getString("acchuokuankou");
            try {
                m += Double.parseDouble(strAcchuokuankou.equals("") ? "0" : strAcchuokuankou);
                if (Double.parseDouble(strAcchuokuankou.equals("") ? "0" : strAcchuokuankou) > 0) {
                    amountType = "货款扣：";
                }
            } catch (Exception e) {
            }
        }

        // The amount is appended only for a positive total; a zero or negative total leaves just
        // the quantity text.
        if (m > 0) {
            // Six spaces go after the quantity. For 3 pieces and m 15, the text becomes 3件 plus
            // the spaces, then 提付：, the priceFormat text for 15, and 元.
            String qtyStr = holder.quantityLabel.getText().toString();
            qtyStr += "      ";
            // Without amount detail permission, only a total whose last positive field is
            // accarrived still shows its amount; otherwise only the spaces are added.
            if (showAmountDetail || amountType.equals("提付：")) {
                qtyStr += amountType + priceFormat.format(m) + "元";
            }
            holder.quantityLabel.setText(qtyStr);
        }

        if (row.containsKey("product")) {
            String PRODUCT = row.getString("product");
            if (PRODUCT != null && !TextUtils.isEmpty(PRODUCT)) {
                holder.productLabel.setText(PRODUCT);
            } else {
                holder.productLabel.setText("");
            }
        }
        if (row.containsKey("billdate")) {
            String BILLDATE = row.getString("billdate");
            if (!TextUtils.isEmpty(BILLDATE)) {
                holder.dateLabel.setText(BILLDATE);
            }
        }

        // Pay state is shown only for rows carrying accarrived_pay. fastjson's getDoubleValue
        // returns 0 for a missing key.
        if (row.containsKey("accarrived_pay")) {
            double accarrived = row.getDoubleValue("accarrived"); // 提付运费
            double accarrivedpay = row.getDoubleValue("accarrived_pay"); // 提付已收款
            double accdaishou = row.getDoubleValue("accdaishou"); // 代收货款
            double accdaishoupay = row.getDoubleValue("accdaishou_pay"); // 代收货款已收款
            holder.payTextLabel.setText("收款");
            // The button is reset to enabled, green and 收款 first, so a view recycled from a paid
            // row does not stay disabled.
            holder.payButtonLayout.setEnabled(true);
            holder.payButtonLayout.setBackgroundResource(R.drawable.global_item_button_gree);
            // Collect-on-delivery freight with nothing received turns the state red; when
            // accarrived is 0 or less, the state colour is left untouched.
            if (accarrived > 0 && accarrivedpay == 0) {
                holder.payStateLabel.setTextColor(redColor);
            }
            // When freight exists and some payment has been received, the row counts as paid:
            // green text, a disabled gray button and the label 已收款.
            if (accarrived > 0 && accarrivedpay > 0) {
                holder.payStateLabel.setTextColor(greenColor);
                holder.payButtonLayout.setEnabled(false);
                holder.payTextLabel.setText("已收款");
                holder.payButtonLayout.setBackgroundResource(R.drawable.global_item_button_gray1);
            }
        }

        // 处理其他信息
        if (row.containsKey("othertext") && !TextUtils.isEmpty(row.getString("othertext"))) {
            holder.otherTextLayout.setVisibility(View.VISIBLE);
            holder.otherTextLabel.setText(row.getString("othertext"));
        } else {
            holder.otherTextLayout.setVisibility(View.GONE);
        }
        // The handlers are re-attached on every bind so they capture this row's position instead
        // of the one the recycled view held before.
        if (itemListener != null) {
            holder.updateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action goes out as a fixed Chinese word; both print bars send 补打印 and
                    // both delete bars send 删除, so the receiver cannot tell them apart.
                    itemListener.onTextConfirmed("修改", position);
                }
            });
            holder.printLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onTextConfirmed("补打印", position);
                }
            });
            holder.cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onTextConfirmed("取消", position);
                }
            });
            holder.deleteLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onTextConfirmed("删除", position);
                }
            });
            holder.printLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onTextConfirmed("补打印", position);
                }
            });
            holder.deleteLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onTextConfirmed("删除", position);
                }
            });
            holder.payButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onTextConfirmed("收款", position);
                }
            });
        }

        // The pay button appears only when paytype is exactly 微信 or 支付宝; a missing key hides it.
        if(row.containsKey("paytype")){
            String paytype = row.getString("paytype");
            if(paytype.equals("微信")||paytype.equals("支付宝")){
                holder.payLayout.setVisibility(View.VISIBLE);
            }else{
                holder.payLayout.setVisibility(View.GONE);
            }
        }else{
            holder.payLayout.setVisibility(View.GONE);
        }

        // This handler is attached whether or not the layout is visible, and it does nothing until
        // paymentListener is set.
        holder.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(paymentListener != null){
                    // An empty or missing accdaishou becomes "0", so the addition below always
                    // gets two numeric strings.
                    String accDaishou = TextUtils.isEmpty(row.getString("accdaishou")) ?
                            "0" : String.valueOf(row.getString("accdaishou"));
                    String accNow = TextUtils.isEmpty(row.getString("accnow")) ?
                            "0" : String.valueOf(row.getString("accnow"));
                    // The sum is built at click time from the row's current JSON, so later edits
                    // to the row change the amount sent.
                    payAmount = NumberUtils.addDecimals(accDaishou, accNow);
                    paymentListener.onPayClick(row.getString("unit"), row.getString("paytype"), payAmount, position);
                }
            }
        });

        // Tapping anywhere on the item opens the quick-search page for this waybill.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a unit key ignore taps.
                if (!row.containsKey("unit"))
                    return;

                new Intent(context, SearchBillActivity.class).putExtra("bn", row.getString("unit"));
                // The unit value is appended to the query string as it is.
                String pageUrl = "pages/quickSearch/quickSearchRoot?unit="+row.getString("unit");
                UniMpLauncher.openUniMP2(pageUrl,context);
            }
        });
        return convertView;
    }

    /**
     * Views of one inflated row, stored in its tag and shared by every later bind of that view.
     */
    class ViewHolder2 {
        TextView unitLabel;//运单号
        TextView billNoLabel;//货号
        TextView beginSiteLabel;//发站
        TextView endSiteLabel;//到站
        TextView dateLabel;//日期
        ImageView updateIcon;//修改按钮
        LinearLayout bottomLayout1;//底部部分按钮布局
        LinearLayout bottomLayout2;
        LinearLayout deleteLayout1;//删除按钮
        LinearLayout printLayout1;//打印按钮
        LinearLayout deleteLayout2;
        LinearLayout printLayout2;
        LinearLayout cancelLayout;//取消按钮

        TextView shipperLabel;//寄件人
        TextView consigneeLabel;//收件人
        TextView quantityLabel;//件数
        TextView payStateLabel;//付款状态
        TextView payTextLabel;//支付按钮
        TextView productLabel;//产品
        LinearLayout payLayout;//支付按钮整体布局
        LinearLayout payButtonLayout;//支付按钮
        ImageView checkBox;//选中按钮
        LinearLayout otherTextLayout;//其他
        TextView otherTextLabel;//其他标签
    }
}
