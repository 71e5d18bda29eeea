/*
 * Shows one order read-only. It is passed in as the serializable "WtOrder" extra. onCreate sets
 * the layout and title, then calls InitUI and DataToUI in that order, because DataToUI reads the
 * field that InitUI sets.
 */
package com.qualaro.t9.wttx.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.wttx.model.WtOrder;

/**
 * Detail of one WuTong order, opened from the order records with the order as the "WtOrder" extra:
 * sender, receiver, goods and freight, read only.
 */
public class YYWTOrderDetailActivity extends BaseActivity {
    private WtOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yywtorder_detail);
        setTitle("订单详情");
        InitUI();
        DataToUI();
    }

    public void InitUI() {
        // The field is null when the extra is absent; DataToUI then leaves the views as the layout
        // defines them.
        order = (WtOrder) getIntent().getSerializableExtra("WtOrder");
    }

    @Override
    public void DataToUI() {
        // With no order, nothing is filled.
        if (order == null) return;
        ((TextView) findViewById(R.id.tvNumber)).setText(order.getWt_number());
        ((TextView) findViewById(R.id.tvDate)).setText(order.getCreatedate());
        ((TextView) findViewById(R.id.tvSender)).setText(order.getS_name() + " " + order.getS_phoneno());
        ((TextView) findViewById(R.id.tvDeparture)).setText(order.getS_addr());
        ((TextView) findViewById(R.id.tvReceiver)).setText(order.getR_name() + " " + order.getR_phoneno());
        ((TextView) findViewById(R.id.tvDestination)).setText(order.getR_addr());
        ((TextView) findViewById(R.id.tvInfo)).setText(order.getProduct() + " " + order.getQty() + "件 "
                + order.getWeight() + "kg " + order.getVolume() + "m³");
        ((TextView) findViewById(R.id.tvFreight)).setText("" + order.getFreight());
        ((TextView) findViewById(R.id.tvRemark)).setText(order.getRemark());
    }
}
