/*
 * Shows the contact-driver records for one order. onCreate binds the views, then DataToUI reads
 * the OrderRecord extra and requests the records for its cargo id through HttpUtils. Parsed
 * records go into a full list and into a filtered copy. The adapter is bound to the filtered copy,
 * and each edit of the search box rebuilds that copy from the full list. InitUI must run before
 * DataToUI, because the request callbacks use handlerUtils and rvOrderRecord.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.adapter.RelationshipRecordAdapter;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.ManYunBaoRelationshipRecord;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;

import java.util.ArrayList;
import java.util.List;

/**
 * 满运宝联系司机记录
 */
public class ManYunBaoRelationshipRecordActivity  extends BaseActivity {

    private RecyclerView rvOrderRecord;
    private EditText tbSearch;

    /**
     * Full result set from the last request; the search filter only reads it and never changes it.
     */
    private List<ManYunBaoRelationshipRecord> manYunBaoRelationshipRecordList = new ArrayList<>();
    /**
     * Visible subset that the adapter holds by reference, so it is always cleared and refilled in
     * place rather than replaced, and the adapter is then notified.
     */
    private List<ManYunBaoRelationshipRecord> mSearchmanYunBaoRelationshipRecordList = new ArrayList<>();
    private RelationshipRecordAdapter adapter;

    private OrderRecord orderRecord;
    private HandlerUtils handlerUtils;
    @Override
    public void DataToUI() {
        // The extra must be present, since obtainOrderRecordDataAndShowListUI calls getCargoid on
        // it without a null check.
        this.orderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");
        obtainOrderRecordDataAndShowListUI();
    }

    @Override
    public void InitUI() {
        this.rvOrderRecord = (RecyclerView) findViewById(R.id.rvOrderRecord);
        this.tbSearch = (EditText) findViewById(R.id.tbSearch);
        this.rvOrderRecord.setLayoutManager(new LinearLayoutManager(this));
        this.handlerUtils = new HandlerUtils(this);

        findViewById(R.id.topSearchLl).setVisibility(View.GONE);

        this.tbSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchmanYunBaoRelationshipRecordList != null && manYunBaoRelationshipRecordList != null) {
                    String searchStr = s.toString();
                    mSearchmanYunBaoRelationshipRecordList.clear();
                    // Empty search text restores every record; otherwise a record is kept when its
                    // searchTextMatching text contains the typed text, e.g. typing "12" keeps
                    // records whose text includes "12".
                    if (TextUtils.isEmpty(searchStr)) {
                        mSearchmanYunBaoRelationshipRecordList.addAll(manYunBaoRelationshipRecordList);
                    } else {
                        for (ManYunBaoRelationshipRecord bodyColorDto : manYunBaoRelationshipRecordList) {
                            if (bodyColorDto.searchTextMatching().contains(searchStr)) {
                                mSearchmanYunBaoRelationshipRecordList.add(bodyColorDto);
                            }
                        }
                    }
                    //刷新界面
                    showManYunBaoRelationshipRecordListUI();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manyunbao_order_record);
        InitUI();
        DataToUI();
    }
    private void obtainOrderRecordDataAndShowListUI() {
        // Both lists are emptied and the adapter notified before the request, so old rows
        // disappear while loading; the success callback only appends, so without this clear a
        // reload would duplicate rows.
        manYunBaoRelationshipRecordList.clear();
        mSearchmanYunBaoRelationshipRecordList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //调用接口
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("ContactDriverRecords");
        xmlHelper_manYunBao.AddParams("cargoId", orderRecord.getCargoid());
        xmlHelper_manYunBao.AddParams("hangUp", "3");
        new HttpUtils().POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
                handlerUtils.setMessage("正在查询联系记录...");
            }

            @Override
            public void onSuccess(String strResult, final int requestCode) {
                handlerUtils.CloseProgressDialog();
                // List updates are posted with runOnUiThread, so the list the adapter displays is
                // changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(strResult);
                        // A response without dtData counts as no records and only shows a toast;
                        // the lists stay empty from the clear done before the request.
                        if (jsonObject.containsKey("dtData")) {
                            List<ManYunBaoRelationshipRecord> tmp = JSON.parseArray(jsonObject.getString("dtData"), ManYunBaoRelationshipRecord.class);
                            manYunBaoRelationshipRecordList.addAll(tmp);
                            mSearchmanYunBaoRelationshipRecordList.addAll(tmp);
                            showManYunBaoRelationshipRecordListUI();
                        } else {
                            Toast.makeText(getApplicationContext(), "暂无记录!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                // The error text is parsed as JSON first; its msg field is shown when present,
                // otherwise the raw error string is shown.
                JSONObject jsonObject = JSON.parseObject(errorMsg);
                handlerUtils.CloseProgressDialog();
                if (jsonObject.containsKey("msg")) {
                    handlerUtils.ShowError(jsonObject.getString("msg"));
                } else {
                    handlerUtils.ShowError(errorMsg);
                }
            }
        });
    }

    private void showManYunBaoRelationshipRecordListUI() {
        // The adapter is created on the first result or search edit and wraps the filtered list;
        // later calls only notify it.
        if (this.adapter == null) {
            this.adapter = new RelationshipRecordAdapter(this, R.layout.layout_man_yun_bao_lian_xi_sj_item, mSearchmanYunBaoRelationshipRecordList);
            this.rvOrderRecord.setAdapter(this.adapter);
      } else {
            this.adapter.notifyDataSetChanged();
        }
    }
}
