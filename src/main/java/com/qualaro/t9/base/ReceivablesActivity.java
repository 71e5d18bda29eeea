/*
 * Screen that gathers waybills for collecting payment and shows their amounts and a running total.
 * onCreate calls InitUI before DataToUI, because queries write into payItems and payAdapter, which
 * InitUI creates. Each query to QSP_PAY_TYD_HX_APP_V3 appends the first returned row to payItems
 * and then refreshes the total label and the list. The type radio group switches both the per-row
 * figure and the total between accnow and accarrived plus accdaishou. Rows can be removed with
 * their delete icon, and the search button adds a waybill unless its number is already listed.
 */
package com.qualaro.t9.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.WGClearEditText;

import java.text.DecimalFormat;

public class ReceivablesActivity extends BaseActivity implements View.OnClickListener {

    private WGClearEditText searchBox;
    private TextView searchButton;
    private TextView createButton;
    private TextView totalLabel;
    private ImageView qrImage;
    private ListView listView;
    private CheckBox accNowCheck;
    private CheckBox wePayCheck;

    /**
     * Holds one service row per waybill. It is created in InitUI and must exist before any query
     * reply arrives.
     */
    private JSONArray payItems;
    private PayAdapter payAdapter;

    /**
     * Always shows two decimals, e.g. 230 is shown as 230.00.
     */
    private DecimalFormat moneyFormat=new DecimalFormat("0.00");

    @Override
    public void DataToUI() {
        // 取上页传递过来的运单号
        String strCarNumber = getIntent().getStringExtra("UnitStr");
        // Without a UnitStr extra the list starts empty and waits for manual searches.
        if (TextUtils.isEmpty(strCarNumber)) {
           return;
        }
        queryUnit(strCarNumber);
    }

    private void queryUnit(String strCarNumber) {
        // Only the first element of the reply is kept, and an empty array means the waybill number
        // was not found.
        ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_PAY_TYD_HX_APP_V3");
        serviceRequest.putParam("unit", strCarNumber);
        // The task is neither stored nor started here, and the reply is handled in onResponse.
        new HttpPostTask(serviceRequest) {
            @Override
            public void onResponse(String result, boolean success) {
                if (success) {
                    try {
                        JSONArray jsonArray = JSON.parseArray(result);
                        if (jsonArray.size() > 0) {
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            // The duplicate check lives in onClick, so the number from the UnitStr
                            // extra is not checked against the list.
                            payItems.add(jsonObject);
                            refreshTotal();
                            payAdapter.notifyDataSetChanged();
                        } else {
                            showSnackbar("请检查运单号是否正确...");
                        }
                    } catch (JSONException e) {
                        // A reply that is not a JSON array shows the parser's message and adds no
                        // row.
                        showSnackbar(e.getMessage() + "");
                    }
                } else {
                    // On failure, result holds the error text, which is shown as it is.
                    showSnackbar(result);
                }
            }
        };
    }

    private void showSnackbar(String text) {
        // Anchored to wePayCheck so the snackbar attaches to this screen. Setting the gravity
        // assumes the snackbar view uses FrameLayout layout params.
        Snackbar st = Snackbar.make(wePayCheck, text, Snackbar.LENGTH_SHORT);
        ((FrameLayout.LayoutParams) st.getView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        st.show();
    }

    /**
     * When accNowCheck is checked, accnow is summed. Otherwise each row adds accarrived plus
     * accdaishou, e.g. 30 + 200 = 230. A row whose amount does not parse adds nothing and shows
     * its message.
     */
    private double calcTotalMoney(){
        double totalMoney=0;
        for (int i=0;i<payItems.size();i++){
            JSONObject jsonObject=payItems.getJSONObject(i);
            try {
                if(accNowCheck.isChecked()){ //现付
                    totalMoney+=jsonObject.getDouble("accnow");
                }else {//到付加代收
                    totalMoney+=(jsonObject.getDouble("accarrived")+jsonObject.getDouble("accdaishou"));
                }
            } catch (JSONException | NumberFormatException e) {
                Snackbar.make(qrImage,e.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        }
        return totalMoney;
    }

    private void refreshTotal(){
        // Example: two rows summing to 230.5 are shown as 230.50 共2票.
        totalLabel.setText(moneyFormat.format(calcTotalMoney())+" 共"+payItems.size()+"票");
    }

    private class PayAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return payItems.size();
        }

        @Override
        public Object getItem(int position) {
            return payItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable IDs, so every item reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder2 vh;
            // A recycled row takes its holder from the view tag instead of looking up its child
            // views again.
            if (view == null) {
                vh = new ViewHolder2();
                view = LayoutInflater.from(ReceivablesActivity.this).inflate(R.layout.layout_pay_item, parent, false);
                vh.unitLabel = (TextView) view.findViewById(R.id.labUnit);
                vh.infoLabel = (TextView) view.findViewById(R.id.labInfo);
                vh.accountLabel = (TextView) view.findViewById(R.id.labAccount);
                vh.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
                view.setTag(vh);
            } else {
                vh = (ViewHolder2) view.getTag();
            }

            JSONObject jsonObject=payItems.getJSONObject(position);
            // Cleared first so a recycled row never keeps the previous waybill's text when a field
            // below fails to parse.
            vh.unitLabel.setText("");
            vh.infoLabel.setText("");
            vh.accountLabel.setText("");
            try {
                // Numbering starts at 1, e.g. position 0 with unit A100 shows as 1、A100.
                vh.unitLabel.setText(String.format("%s、%s",position+1,jsonObject.getString("unit")));
                // The middle site is inserted only when present: bsite X, middlesite Y and esite Z
                // give X-Y-Z, and without Y they give X-Z.
                String info=String.format("线路:%s 发货人：%s 收货人:%s 付款方式：%s",
                        jsonObject.getString("bsite")+(TextUtils.isEmpty(jsonObject.getString("middlesite"))?"":"-"+jsonObject.getString("middlesite"))+"-"
                        +jsonObject.getString("esite"),
                        jsonObject.getString("shipper"),jsonObject.getString("consignee"),jsonObject.getString("acctype"));
                vh.infoLabel.setText(info);

                if(accNowCheck.isChecked()){ //现付
                    vh.accountLabel.setText(moneyFormat.format(jsonObject.getDouble("accnow")));
                }else {//到付加代收
                    vh.accountLabel.setText(moneyFormat.format(jsonObject.getDouble("accarrived")+jsonObject.getDouble("accdaishou")));
                }
            } catch (JSONException | NumberFormatException e) {
                showSnackbar(e.getMessage() + "");
            }

            // Selecting the view lets the info line scroll as a marquee when the layout enables
            // that.
            vh.infoLabel.setSelected(true);

            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound. notifyDataSetChanged rebinds
                    // every row, so the rows after it get their new indexes.
                    payItems.remove(position);
                    payAdapter.notifyDataSetChanged();
                    refreshTotal();
                }
            });

            return view;
        }

        class ViewHolder2 {
            TextView unitLabel;
            TextView infoLabel;
            TextView accountLabel;
            ImageView deleteButton;
        }
    }

    public void InitUI() {
        searchBox=(WGClearEditText)findViewById(R.id.tbSearch);
        searchButton=(TextView)findViewById(R.id.btnSearch);
        createButton=(TextView)findViewById(R.id.btnCreate);
        totalLabel=(TextView)findViewById(R.id.labTotal);
        qrImage=(ImageView)findViewById(R.id.iv_QR);
        listView=(ListView)findViewById(R.id.lv);

        accNowCheck=(CheckBox)findViewById(R.id.chbAccnow);
        CheckBox accArrivedCheck=(CheckBox)findViewById(R.id.chbAccarrived);

        wePayCheck=(CheckBox)findViewById(R.id.chbWepay);
        CheckBox aliPayCheck=(CheckBox)findViewById(R.id.chbAlipay);

        RadioGroup radioGroupType=(RadioGroup)findViewById(R.id.rgType);
        RadioGroup radioGroupPay=(RadioGroup)findViewById(R.id.rgPay);
        // Switching the amount type recomputes the total and redraws each row's figure.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                refreshTotal();
                payAdapter.notifyDataSetChanged();
            }
        });

        radioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });


        searchButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Created after the listeners are set, and before DataToUI can start a query.
        payItems=new JSONArray();
        payAdapter=new PayAdapter();
        listView.setAdapter(payAdapter);
    }

    @Override
    public void onClick(View view) {
        if(view==searchButton){
            if(TextUtils.isEmpty(searchBox.getText())){
                showSnackbar("请输入运单号");
            }else {
                String unit= searchBox.getText().toString();
                for (int i=0;i<payItems.size();i++){
                    // The typed text must equal a listed unit exactly. A duplicate shows a message
                    // and sends no request.
                    if(payItems.getJSONObject(i).getString("unit").equals(unit)){
                        showSnackbar("该单号已经在列表中");
                        return;
                    }
                }

                // The typed number is sent with an @ suffix, whereas DataToUI sends the UnitStr
                // extra unchanged.
                queryUnit(searchBox.getText().toString()+"@");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables);

        // InitUI must run first because DataToUI's query writes into payItems and payAdapter.
        InitUI();
        DataToUI();
    }
}
