package com.example.zckp.activity.CarAndInvoicing;

import com.example.zckp.adapter.OrderRecordZLYCAdapter;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.ConstAPI;
import com.qualaro.t9.R;

/**
 * 重发货源: the latest orders (获取最新下单记录(再来一单列表)); "再来一单" on a row opens the order form
 * filled from it (the records' own 再来一车), and a placed order closes this list.
 */
public class ManYunBaoOrderRecordZLYCActivity extends ManYunBaoOrderRecordActivity implements OrderRecordZLYCAdapter.OnOrderOperationClickListener {

    @Override
    CommonAdapter<OrderRecord> newAdapter() {
        OrderRecordZLYCAdapter adapter = new OrderRecordZLYCAdapter(this, R.layout.item_manyunbao_order_record_zlyc, shownRecords);
        adapter.setOnOrderOperationClickListener(this);
        return adapter;
    }

    @Override
    String recordsApi() {
        return ConstAPI.满运宝__获取最新下单记录_再来一单列表;
    }

    @Override
    void onOperationDone() {
        finish();
    }
}
