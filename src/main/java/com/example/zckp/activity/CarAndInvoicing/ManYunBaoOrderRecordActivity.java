/*
 * Lists the order records returned by the records request and narrows them to those whose
 * searchTextMatching contains the typed text. A load fills records; filter then copies the matches
 * into shownRecords and refreshes the adapter, so both loads and keystrokes end in filter. A row
 * action either opens another screen with the operation name, the record and its addresses as
 * extras, waiting for its result, or, for 取消订单, posts a cancel request and reloads. newAdapter,
 * recordsApi and onOperationDone are package-private hooks a subclass overrides to change the row
 * layout, the request, or what follows a successful operation.
 */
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.adapter.OrderRecordAdapter;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.ConstAPI;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.qualaro.t9.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 满运宝找车记录: the published goods sources and their orders (GetSupplyRecords), filtered by the
 * search text. Each row's actions open the screen that does them; a screen that changes the order
 * answers RESULT_OK and the list is loaded again.
 */
public class ManYunBaoOrderRecordActivity extends BaseActivity implements OrderRecordAdapter.OnOrderOperationClickListener {
    /**
     * The request code for every screen opened from a row; onActivityResult reacts only to this
     * code.
     */
    static final int REQUEST_OPERATION = 1;

    private RecyclerView rvOrderRecord;
    private EditText tbSearch;
    /**
     * Everything the last load returned; shownRecords holds the subset that passes the filter.
     */
    private final List<OrderRecord> records = new ArrayList<>();
    /** The adapter shows this list; it is only changed in place. */
    final List<OrderRecord> shownRecords = new ArrayList<>();
    private CommonAdapter<OrderRecord> adapter;
    private HandlerUtils handlerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manyunbao_order_record);
        setTitle(getIntent().getStringExtra("Title"));
        // InitUI must run first, because loadRecords uses handlerUtils and filter uses tbSearch
        // and adapter, all of which are set there.
        InitUI();
        DataToUI();
    }

    @Override
    public void InitUI() {
        rvOrderRecord = (RecyclerView) findViewById(R.id.rvOrderRecord);
        tbSearch = (EditText) findViewById(R.id.tbSearch);
        rvOrderRecord.setLayoutManager(new LinearLayoutManager(this));
        handlerUtils = new HandlerUtils(this);
        // Built through the overridable hook, so a subclass's adapter is created here over the
        // same shownRecords.
        adapter = newAdapter();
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
                // Refilters on every edit, with no delay.
                filter();
            }
        });
    }

    CommonAdapter<OrderRecord> newAdapter() {
        // The adapter gets shownRecords itself, which is why filter only changes that list in
        // place.
        OrderRecordAdapter adapter = new OrderRecordAdapter(this, R.layout.item_manyunbao_order_record, shownRecords);
        adapter.setOnOrderOperationClickListener(this);
        return adapter;
    }

    /** The request that lists the records. */
    String recordsApi() {
        return ConstAPI.满运宝_满帮获取订单记录列表;
    }

    @Override
    public void DataToUI() {
        loadRecords();
    }

    private void loadRecords() {
        // The request name comes from recordsApi, so a subclass loads a different list through
        // this same code.
        XMLHelper_ManYunBao request = new XMLHelper_ManYunBao(recordsApi());
        new HttpUtils().POST_ManYunBao(request, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(final String response, int id) {
                handlerUtils.CloseProgressDialog();
                // List changes and the adapter refresh are posted to the UI thread, where the
                // adapter's data must change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = JSON.parseObject(response);
                        // Cleared before parsing, so null JSON or a reply without dtData leaves an
                        // empty list and shows the 暂无记录 toast.
                        records.clear();
                        if (json != null && json.containsKey("dtData")) {
                            records.addAll(JSON.parseArray(json.getString("dtData"), OrderRecord.class));
                        }
                        if (records.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "暂无记录!", Toast.LENGTH_SHORT).show();
                        }
                        // Reapplies the current search text to the freshly loaded records.
                        filter();
                    }
                });
            }

            @Override
            public void onFailure(String response) {
                handlerUtils.CloseProgressDialog();
                // errorText pulls "msg" out of a JSON reply, or shows the raw text.
                handlerUtils.ShowError(errorText(response));
            }
        });
    }

    /** Shows the records whose search text contains what is typed; all of them when it is empty. */
    private void filter() {
        // A plain, case-sensitive contains check: typing "A1" keeps a record whose search text has
        // "A1" but not one with only "a1".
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
        Class<?> screen;
        // Cases are the labels the adapter reports. Several labels share one screen, and the label
        // itself goes along as OperType.
        switch (operation) {
            case "详情":
            case "司机信息":
            case "取消找车":
                screen = ManYunBaoOrderDetailActivity.class;
                break;
            case "签订协议":
            case "修改协议":
            case "确认协议":
                screen = ManYunBaoTakeCarInfoActivity.class;
                break;
            case "再来一车":
            case "订单修改":
            case "修改":
                screen = ManYunBaoXiaDanActivity.class;
                break;
            case "支付运费":
                screen = ManYunBaoPayActivity.class;
                break;
            case "退还订金":
                screen = ManYunBaoRefundDepositActivity.class;
                break;
            case "运输轨迹":
                screen = ManYunBaoMapActivity.class;
                break;
            case "联系记录":
                screen = ManYunBaoRelationshipRecordActivity.class;
                break;
            // 取消订单 opens no screen; it posts the cancel directly and returns.
            case "取消订单":
                cancelOrder(model);
                return;
            default:
                // Unknown labels only get a toast, and nothing is started.
                Toast.makeText(this, operation + "暂不支持", Toast.LENGTH_SHORT).show();
                return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("OperType", operation);
        intent.putExtra("OrderRecord", model);
        intent.putExtra("AddressJson", addressJson(model));
        // A RESULT_OK answer from the started screen leads to onOperationDone.
        startActivityForResult(intent, REQUEST_OPERATION);
    }

    /**
     * The row's loading (zh…str, type "0") and unloading (df…str, type "1") addresses, each part
     * "@"-separated, as the screens that take "AddressJson" read them.
     */
    static String addressJson(OrderRecord row) {
        // Output keys, in the same order as each side's fields below.
        String[] names = {"sheng", "city", "area", "town", "address", "Lon", "Lat"};
        // Row 0 holds the zh fields (loading, type "0") and row 1 the df fields (unloading, type
        // "1").
        String[][] sides = {{row.getZhshengstr(), row.getZhcitystr(), row.getZhareastr(), row.getZhtownstr(), row.getZhaddressstr(), row.getZhLonstr(), row.getZhLatstr()},
                {row.getDfshengstr(), row.getDfcitystr(), row.getDfareastr(), row.getDftownstr(), row.getDfaddressstr(), row.getDfLonstr(), row.getDfLatstr()}};
        JSONArray addresses = new JSONArray();
        for (int type = 0; type < sides.length; type++) {
            // The number of addresses on a side is the number of "@" parts in its province field.
            // A field with fewer parts gives "" for the missing ones, and extra parts are dropped.
            // For example, zhshengstr "A@B" with zhcitystr "X" gives two type-0 objects whose
            // cities are "X" and "". A null province gives none, while an empty one gives a single
            // address.
            for (int i = 0; i < addressParts(sides[type][0]).length; i++) {
                JSONObject address = new JSONObject();
                address.put("type", String.valueOf(type));
                for (int n = 0; n < names.length; n++) {
                    String[] parts = addressParts(sides[type][n]);
                    address.put(names[n], i < parts.length ? parts[i] : "");
                }
                addresses.add(address);
            }
        }
        return addresses.toJSONString();
    }

    /** The "@"-separated parts of an address field; none when the field is null. */
    private static String[] addressParts(String value) {
        // split drops trailing empty parts, so "A@" yields just "A".
        return value == null ? new String[0] : value.split("@");
    }

    private void cancelOrder(OrderRecord model) {
        XMLHelper_ManYunBao request = new XMLHelper_ManYunBao(ConstAPI.满运宝_取消订单);
        // The record's manbangorderid is sent as orderId.
        request.AddParams("orderId", model.getManbangorderid());
        new HttpUtils().POST_ManYunBao(request, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(String response, int id) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.ShowToast("取消成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloaded on the UI thread so the fresh list reaches the adapter there.
                        loadRecords();
                    }
                });
            }

            @Override
            public void onFailure(String response) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.ShowError(errorText(response));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a RESULT_CANCELED answer such as pressing back, leaves the
        // list as it is.
        if (requestCode == REQUEST_OPERATION && resultCode == Activity.RESULT_OK) {
            onOperationDone();
        }
    }

    /** A screen opened from a row changed the order. */
    void onOperationDone() {
        // The default reloads the list; a subclass may close the screen instead.
        loadRecords();
    }

    /** A failure comes as JSON holding "msg"; other text is shown as it is. */
    static String errorText(String response) {
        // parseObject throws on text that is not a JSON object; that is caught and the raw text
        // returned. A JSON reply without "msg" is returned unchanged, while {"msg":"x"} gives x.
        try {
            JSONObject json = JSON.parseObject(response);
            if (json != null && json.containsKey("msg")) return json.getString("msg");
        } catch (Exception e) {
            // not JSON
        }
        return response;
    }
}
