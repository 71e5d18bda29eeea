/*
 * Shows a dialog with a scrollable table of DuoPinMing rows and a totals line above it. The
 * constructor only builds the views and sets their texts. showSummary then fills the nine total
 * labels with sumField, attaches an ItemAdapter over the same list, and shows the dialog. Rows
 * alternate between white and light grey backgrounds. Touches on the header and on the list are
 * also passed to the header's HorizontalScrollView, so wide columns can be scrolled sideways from
 * either one.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class ParcelSummaryDialog extends Dialog {
    private Context context;
    private Button negativeButton, positiveButton;
    private RelativeLayout headLayout;
    private TextView titleView, messageView, totalCountLabel, blankLabel,
            qtyTotalView, freightTotalView, weightTotalView, volumeTotalView,
            insuranceTotalView, declaredValueTotalView, weightPriceTotalView,
            volumePriceTotalView, qtyPriceTotalView;
    private ImageView dividerImage;
    private ListView itemListView;
    private String titleText, messageText, negativeText, positiveText;
    private ItemAdapter detailAdapter;

    /**
     * The dialog shows nothing useful until showSummary is called with a list.
     */
    public ParcelSummaryDialog(final Context context, String title,
                               String message, String negativeText, String positiveText) {

        super(context, R.style.AlertDialogStyle);

        this.context = context;
        this.titleText = title;
        this.messageText = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;

        setupViews();
    }

    private void setupViews() {

        setContentView(R.layout.my_view_alertdialog_dpm);
        new MessageHelper(context);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.txt_msg);
        negativeButton = (Button) findViewById(R.id.btn_neg);
        positiveButton = (Button) findViewById(R.id.btn_pos);
        dividerImage = (ImageView) findViewById(R.id.img_line);
        dividerImage.setVisibility(View.GONE);
        itemListView = (ListView) findViewById(R.id.lvTable);

        totalCountLabel = (TextView) findViewById(R.id.textViewa1);
        blankLabel = (TextView) findViewById(R.id.textViewa2);
        qtyTotalView = (TextView) findViewById(R.id.textViewa3);
        freightTotalView = (TextView) findViewById(R.id.textViewa4);
        weightTotalView = (TextView) findViewById(R.id.textViewa5);
        volumeTotalView = (TextView) findViewById(R.id.textViewa6);
        insuranceTotalView = (TextView) findViewById(R.id.textViewa7);
        declaredValueTotalView = (TextView) findViewById(R.id.textViewa8);
        weightPriceTotalView = (TextView) findViewById(R.id.textViewa9);
        volumePriceTotalView = (TextView) findViewById(R.id.textViewa10);
        qtyPriceTotalView = (TextView) findViewById(R.id.textViewa11);

        LinearLayout layout = (LinearLayout) findViewById(R.id.llayAmount);
        EditText amountEdit = (EditText) findViewById(R.id.edAmount);

        headLayout = (RelativeLayout) findViewById(R.id.head);
        // The header is made focusable and clickable so that it receives touch events for
        // ScrollTouchListener.
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setBackgroundColor(Color.parseColor("#b2d235"));// 解决头部不支持左右滑动
        // The header and the list each get their own ScrollTouchListener, and both forward to the
        // same HorizontalScrollView inside the header.
        headLayout.setOnTouchListener(new ScrollTouchListener());
        itemListView.setOnTouchListener(new ScrollTouchListener());

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleText);
        messageView.setText(messageText);

        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);

        negativeButton.setOnClickListener(new ButtonClickListener());
        positiveButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Each total is a separate pass over items, so the list is walked nine times. An empty list
     * shows "合计:0票" and totals of "0.0".
     */
    public void showSummary(List<DuoPinMing> items) {

        totalCountLabel.setText("合计:" + items.size() + "票");
        blankLabel.setText("");
        // "" + double always prints a decimal part. Quantities "1" and "1" show as "2.0", and "2",
        // "" and "1.5" show as "3.5".
        qtyTotalView.setText("" + sumField("件数", items));
        freightTotalView.setText("" + sumField("运费", items));
        weightTotalView.setText("" + sumField("重量", items));
        volumeTotalView.setText("" + sumField("体积", items));
        insuranceTotalView.setText("" + sumField("保费", items));
        declaredValueTotalView.setText("" + sumField("声明价值", items));
        weightPriceTotalView.setText("" + sumField("重量单价", items));
        volumePriceTotalView.setText("" + sumField("体积单价", items));
        qtyPriceTotalView.setText("" + sumField("件数单价", items));

        detailAdapter = new ItemAdapter(context, R.layout.item_dpm2, items);
        itemListView.setAdapter(detailAdapter);
        show();
    }

    /**
     * Each item adds the parsed value of the field chosen by the label. An empty string counts as
     * 0. A non-numeric string throws NumberFormatException, and a null value throws
     * NullPointerException at equals. A label that matches none of the nine names returns 0.
     */
    public double sumField(String field, List<DuoPinMing> items) {
        double result = 0;
        for (int i = 0; i < items.size(); i++) {

            DuoPinMing itemViewAfter = items.get(i);

            if (field.equals("件数"))
                result = result
                        + Double.parseDouble(itemViewAfter.getQty().equals("") ? "0"
                        : itemViewAfter.getQty());
            if (field.equals("运费"))
                result = result
                        + Double.parseDouble(itemViewAfter.getAcctrans()
                        .equals("") ? "0" : itemViewAfter.getAcctrans());
            if (field.equals("重量"))
                result = result
                        + Double.parseDouble(itemViewAfter.getWeight()
                        .equals("") ? "0" : itemViewAfter.getWeight());
            if (field.equals("体积"))
                result = result
                        + Double.parseDouble(itemViewAfter.getVolumn()
                        .equals("") ? "0" : itemViewAfter.getVolumn());
            if (field.equals("保费"))
                result = result
                        + Double.parseDouble(itemViewAfter.getAccsafe()
                        .equals("") ? "0" : itemViewAfter.getAccsafe());
            if (field.equals("声明价值"))
                result = result
                        + Double.parseDouble(itemViewAfter.getAccdeclare()
                        .equals("") ? "0" : itemViewAfter.getAccdeclare());
            if (field.equals("重量单价"))
                result = result
                        + Double.parseDouble(itemViewAfter.getWprice().equals("") ? "0"
                        : itemViewAfter.getWprice());
            if (field.equals("体积单价"))
                result = result
                        + Double.parseDouble(itemViewAfter.getVprice().equals("") ? "0"
                        : itemViewAfter.getVprice());
            if (field.equals("件数单价"))
                result = result
                        + Double.parseDouble(itemViewAfter.getQtyprice()
                        .equals("") ? "0" : itemViewAfter.getQtyprice());

        }
        return result;
    }

    /**
     * Binds each DuoPinMing to one table row, using ViewHolder2 to avoid looking up the eleven
     * cells again on recycled views.
     */
    public class ItemAdapter extends BaseAdapter {
        /**
         * Every holder created for a newly inflated row is added here. Recycled rows are not added
         * again.
         */
        public List<ViewHolder2> viewHolders = new ArrayList<>();
        int layoutRes;
        LayoutInflater inflater;
        private List<DuoPinMing> items;

        public ItemAdapter(Context context, int layoutRes, List<DuoPinMing> items) {
            this.layoutRes = layoutRes;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position itself, as an Integer, not the DuoPinMing at that
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder;
            DuoPinMing item = items.get(position);

            // Views are inflated without a parent. The holder is stored as the tag so recycled
            // views can get their cells back in the else branch.
            if (convertView == null) {

                synchronized (context) {

                    convertView = inflater.inflate(layoutRes, null);
                    holder = new ViewHolder2();

                    holder.productView = (TextView) convertView.findViewById(R.id.textView1);
                    holder.packagesView = (TextView) convertView.findViewById(R.id.textView2);
                    holder.qtyView = (TextView) convertView.findViewById(R.id.textView3);
                    holder.acctransView = (TextView) convertView.findViewById(R.id.textView4);
                    holder.weightView = (TextView) convertView.findViewById(R.id.textView5);
                    holder.volumeView = (TextView) convertView.findViewById(R.id.textView6);
                    holder.accsafeView = (TextView) convertView.findViewById(R.id.textView7);
                    holder.accdeclareView = (TextView) convertView.findViewById(R.id.textView8);
                    holder.wpriceView = (TextView) convertView.findViewById(R.id.textView9);
                    holder.vpriceView = (TextView) convertView.findViewById(R.id.textView10);
                    holder.qtypriceView = (TextView) convertView.findViewById(R.id.textView11);
                    holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlayMain);

                    convertView.setTag(holder);
                    viewHolders.add(holder);
                }

            } else {

                holder = (ViewHolder2) convertView.getTag();
            }

            // The background is set on every bind, because a recycled row may carry the other
            // colour. Even positions are white and odd positions are grey (236).
            if (position % 2 == 0)
                holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            else
                holder.rowLayout.setBackgroundColor(Color.rgb(236, 236, 236));

            holder.productView.setText(item.getProduct());
            holder.packagesView.setText(item.getPackages());
            holder.qtyView.setText(item.getQty());
            holder.acctransView.setText(item.getAcctrans());
            holder.weightView.setText(item.getWeight());
            holder.volumeView.setText(item.getVolumn());
            holder.accsafeView.setText(item.getAccsafe());
            holder.accdeclareView.setText(item.getAccdeclare());
            holder.wpriceView.setText(item.getWprice());
            holder.vpriceView.setText(item.getVprice());
            holder.qtypriceView.setText(item.getQtyprice());
            return convertView;
        }

        class ViewHolder2 {
            RelativeLayout rowLayout;
            TextView productView;
            TextView packagesView;
            TextView qtyView;
            TextView acctransView;
            TextView weightView;
            TextView volumeView;
            TextView accsafeView;
            TextView accdeclareView;
            TextView wpriceView;
            TextView vpriceView;
            TextView qtypriceView;
        }
    }

    class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The scroll view is looked up on each event and handed the raw event, so the header
            // scrolls sideways whichever view was touched.
            HorizontalScrollView hsv = (HorizontalScrollView) headLayout
                    .findViewById(R.id.horizontalScrollView1);
            hsv.onTouchEvent(event);
            // Returning false leaves the event unconsumed, so the list still scrolls vertically
            // and handles its own clicks.
            return false;
        }

    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the positive button dismisses the dialog. The negative button has no action
            // here.
            switch ((v.getId())) {
                case R.id.btn_neg:
                    break;
                case R.id.btn_pos:
                    dismiss();
                    break;
            }
        }
    }
}
