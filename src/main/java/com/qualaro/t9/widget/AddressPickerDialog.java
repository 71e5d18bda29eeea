/*
 * Shows a list of address strings in a dialog, writes the row the user taps into a target button,
 * then closes the dialog. showItems stores the list, the target view and a level string, builds a
 * fresh AddressAdapter and shows the dialog. Each row's click listener reads the target and level
 * fields when it fires, so it uses whatever the most recent showItems call set. Depending on the
 * level, the click also resets the lower-level buttons held in DeliverGoodsActivity's static
 * fields to their placeholder text.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器对话框类
 *
 */

public class AddressPickerDialog extends Dialog {
    private Context context;                // 上下文
    private String title, message, negativeText, positiveText;    // 标题，消息，取消和确认按钮文字
    private TextView titleView, messageView;
    private Button negativeButton, positiveButton;
    private  ListView listView;
    private ArrayList<String> items=null;
    private AddressAdapter adapter;
    /**
     * The row click compares this against "省", "市" and "县" to pick which DeliverGoodsActivity
     * buttons to reset. The empty default matches none of them, and a null passed to showItems
     * would throw on equals.
     */
    private String level="";
    /**
     * Set by showItems; the row click casts it to Button, so callers must pass a Button.
     */
    View targetButton=null;

    public AddressPickerDialog(Context context, String title,
                               String message, String negativeText, String positiveText) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;

        initViews();    // 初始化视图
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        this.setContentView(R.layout.my_view_alertdialog_four);
        titleView = (TextView) findViewById(R.id.txt_title);
        // The title view stays hidden; the title text is still written below but is not shown.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.txt_msg);
        negativeButton = (Button) findViewById(R.id.btn_neg);
        positiveButton = (Button) findViewById(R.id.btn_pos);
        listView=(ListView)findViewById(R.id.lvTable);
        messageView.setVisibility(View.VISIBLE);
        // 设置内容
        titleView.setText(title);
        messageView.setText(message);
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);

    }
    /**
     * Each call replaces the adapter, so the list shows only this call's items.
     */
    public void  showItems(ArrayList<String> items,View target,String str){
        this.items=items;
        this.targetButton=target;
        this.level=str;
        adapter = new AddressAdapter(context, R.layout.item_four, this.items);
        listView.setAdapter(adapter);
        show();
    }
    public class AddressAdapter extends BaseAdapter {
       private ArrayList<String> data;
        int layoutId;
        LayoutInflater inflater;
        /**
         * Gains one holder for each newly inflated row view; recycled views reuse their tagged
         * holder and add nothing.
         */
        public List<ViewHolder2> holders = new ArrayList<>();
        public AddressAdapter(Context context, int layoutId, ArrayList<String> data) {
            this.layoutId = layoutId;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the address; getView reads the address from data
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            final String address =  data.get(position);
            if (convertView == null) {
                synchronized (context) {
                    convertView = inflater.inflate(layoutId, null);
                    holder = new ViewHolder2();
                    holder.addressView=(TextView)convertView.findViewById(R.id.tvAddress);
                    convertView.setTag(holder);
                    holders.add(holder);
                }
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // The background is set on every bind because a recycled view keeps its old colour.
            // Even positions are white and odd ones light grey, so position 3 gets rgb(236, 236,
            // 236).
            if (position % 2 == 0) {
                holder.addressView.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.addressView.setBackgroundColor(Color.rgb(236, 236, 236));
            }
            holder.addressView.setText(address);
            // A new listener is attached on each bind, so a recycled row sends its current address
            // rather than the one it was first inflated for.
            holder.addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Button)targetButton).setText(address);
                    // A higher-level choice clears the levels under it: "省" resets city, area and
                    // town, "市" resets area and town, and "县" resets only town.
                    if(level.equals("省")){

                        DeliverGoodsActivity.cityButton.setText("城市");
                        DeliverGoodsActivity.areaButton.setText("区县");
                        DeliverGoodsActivity.townButton.setText("乡镇");

                    }else if (level.equals("市")) {

                        DeliverGoodsActivity.areaButton.setText("区县");
                        DeliverGoodsActivity.townButton.setText("乡镇");

                    }else if (level.equals("县")) {

                        DeliverGoodsActivity.townButton.setText("乡镇");

                    }
                    dismiss();

                }
            });


            return convertView;
        }


        class ViewHolder2 {
            TextView addressView;
        }
    }

}
