package com.example.zckp.activity.CarAndInvoicing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.adapter.OrderRecordZLYCAdapter;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.ConstAPI;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重发货源: the latest orders (获取最新下单记录(再来一单列表)); "再来一单" on a row opens the order form
 * filled from it, and a placed order closes this list.
 */
public class ManYunBaoOrderRecordZLYCActivity extends BaseActivity implements OrderRecordZLYCAdapter.OnOrderOperationClickListener {
    static final int REQUEST_AGAIN = 1;

    private RecyclerView rvOrderRecord;
    private EditText tbSearch;
    private final List<OrderRecord> records = new ArrayList<>();
    /** The adapter shows this list; it is only changed in place. */
    private final List<OrderRecord> shownRecords = new ArrayList<>();
    private OrderRecordZLYCAdapter adapter;
    private HandlerUtils handlerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manyunbao_order_record);
        setTitle(getIntent().getStringExtra("Title"));
        InitUI();
        DataToUI();
    }

    @Override
    public void InitUI() {
        rvOrderRecord = (RecyclerView) findViewById(R.id.rvOrderRecord);
        tbSearch = (EditText) findViewById(R.id.tbSearch);
        rvOrderRecord.setLayoutManager(new LinearLayoutManager(this));
        handlerUtils = new HandlerUtils(this);
        adapter = new OrderRecordZLYCAdapter(this, R.layout.item_manyunbao_order_record_zlyc, shownRecords);
        adapter.setOnOrderOperationClickListener(this);
        rvOrderRecord.setAdapter(adapter);
        tbSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
    }

    @Override
    public void DataToUI() {
        XMLHelper_ManYunBao request = new XMLHelper_ManYunBao(ConstAPI.满运宝__获取最新下单记录_再来一单列表);
        new HttpUtils().POST_ManYunBao(request, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(final String response, int id) {
                handlerUtils.CloseProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = JSON.parseObject(response);
                        records.clear();
                        if (json != null && json.containsKey("dtData")) {
                            records.addAll(JSON.parseArray(json.getString("dtData"), OrderRecord.class));
                        }
                        if (records.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "暂无记录!", Toast.LENGTH_SHORT).show();
                        }
                        filter();
                    }
                });
            }

            @Override
            public void onFailure(String response) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.ShowError(ManYunBaoOrderRecordActivity.errorText(response));
            }
        });
    }

    private void filter() {
        String key = tbSearch.getText().toString();
        shownRecords.clear();
        for (OrderRecord record : records) {
            if (TextUtils.isEmpty(key) || record.searchTextMatching().contains(key)) {
                shownRecords.add(record);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderOperation(String operation, int position, OrderRecord model) {
        Intent intent = new Intent(this, ManYunBaoTakeCarInfoActivity.class);
        intent.putExtra("OperType", operation);
        intent.putExtra("OrderRecord", model);
        startActivityForResult(intent, REQUEST_AGAIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AGAIN && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
