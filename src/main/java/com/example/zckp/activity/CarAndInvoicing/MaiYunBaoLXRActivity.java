/*
 * Shows a searchable list of contacts fetched from the server and returns the one the user taps to
 * the calling screen. onCreate runs InitUI first, which binds the views and the search watcher,
 * and then DataToUI, which posts a "getContact" request. On success the reply is parsed on the
 * main thread. Records that are not dispatchers or have no positive deploy-cargo time are dropped,
 * and the rest go into a master list. The subset matching the search text goes into a second list
 * that the adapter displays. Search edits rebuild only that second list from the master list, and
 * tapping an entry finishes the activity with the chosen contact as a result extra.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.adapter.ManYunBaoLXRAdapetr;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.base.OnItemClickListener;
import com.example.zckp.mybmodel.ManYunBaoContact;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;

import java.util.ArrayList;
import java.util.List;

public class MaiYunBaoLXRActivity extends BaseActivity {

    private RecyclerView rvLXRRecord;
    private EditText tbSearch;
    private HandlerUtils handlerUtils;
    private int TYPE_LXY = 1004;
    private ManYunBaoLXRAdapetr manYunBaoLXRAdapetr;

    /**
     * Master list holding every contact that passed the dispatcher filter; the search box only
     * ever reads from it.
     */
    private List<ManYunBaoContact> mManYunBaoContactList = new ArrayList<>();
    /**
     * Filtered subset that is actually displayed; it is cleared and refilled, then showLXRListUI
     * is called to refresh the view.
     */
    private List<ManYunBaoContact> mSearchManYunBaoContactList = new ArrayList<>();

    @Override
    public void DataToUI() {
        // 调用公共方法获取数据
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("getContact");
        // The reply is handled in the callback below: onSuccess fills both lists, and onFailure
        // reports the server message.
        new HttpUtils().POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String strResult, int Content) {
                try {
                    handlerUtils.CloseProgressDialog();
                    // Parsing, list changes and the toast are posted to the main thread with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            JSONObject jsonObject = JSON.parseObject(strResult);
                            if (jsonObject.containsKey("dtData")) {
                                List<ManYunBaoContact> records = JSON.parseArray(jsonObject.getString("dtData"), ManYunBaoContact.class);
                                // 只保留可发货且有发货次数的联系人
                                for (int i = records.size() - 1; i >= 0; i--) {
                                    if (!records.get(i).isDispatcher() || records.get(i).getDeployCargoTime() <= 0) {
                                        records.remove(i);
                                    }
                                }
                                // 显示数据
                                mManYunBaoContactList.addAll(records);
                                // Applies whatever is already typed in the search box, so a reply
                                // arriving after the user typed is filtered the same way
                                // afterTextChanged would; empty text admits every record.
                                String str = tbSearch.getText().toString();
                                for (ManYunBaoContact contactInfo : records) {
                                    if (TextUtils.isEmpty(str) || contactInfo.getUserName().contains(str)
                                            || contactInfo.getUserAccount().contains(str)) {
                                        mSearchManYunBaoContactList.add(contactInfo);
                                    }
                                }

                                showLXRListUI();
                            } else {
                                // A reply without a "dtData" key is treated as having no matching
                                // contacts.
                                Toast.makeText(MaiYunBaoLXRActivity.this, "暂无符合联系人!", Toast.LENGTH_SHORT).show();
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                handlerUtils.CloseProgressDialog();
                // The error string is parsed as JSON; its "msg" field is shown when present,
                // otherwise the raw string.
                JSONObject jsonObject = JSON.parseObject(error);
                if (jsonObject.containsKey("msg")) {
                    handlerUtils.ShowError(jsonObject.getString("msg"));
                } else {
                    handlerUtils.ShowError(error);
                }
            }
        });
    }

    private void showLXRListUI() {

        // The adapter is built and attached only on the first call; later calls just notify it
        // that the filtered list changed.
        if (manYunBaoLXRAdapetr == null) {
            manYunBaoLXRAdapetr = new ManYunBaoLXRAdapetr(this, R.layout.item_man_yun_bao_lxr, mSearchManYunBaoContactList);
            manYunBaoLXRAdapetr.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    // The position indexes the filtered list, not the master list, because the
                    // filtered list is what the adapter was given.
                    ManYunBaoContact manYunBaoContact = mSearchManYunBaoContactList.get(position);
                    if (manYunBaoContact.isDispatcher()){
                        Intent intent = new Intent();
                        // putExtra with this object compiles only because ManYunBaoContact is
                        // Serializable or Parcelable; the caller reads it back under the
                        // "ManYunBaoContact" key.
                        intent.putExtra("ManYunBaoContact",manYunBaoContact);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        Toast.makeText(MaiYunBaoLXRActivity.this,"该联系人不能发货!",Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    // Returning false leaves long clicks unconsumed.
                    return false;
                }


            });
            rvLXRRecord.setAdapter(manYunBaoLXRAdapetr);
        } else {
            manYunBaoLXRAdapetr.notifyDataSetChanged();
        }

    }

    @Override
    public void InitUI() {

        rvLXRRecord = findViewById(R.id.lv);
        tbSearch = findViewById(R.id.tbSearch);
        rvLXRRecord.setLayoutManager(new LinearLayoutManager(this));
        handlerUtils = new HandlerUtils(this);


        tbSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchManYunBaoContactList != null && mManYunBaoContactList != null) {
                    String str = s.toString();
                    // The displayed list is rebuilt from scratch on every edit, so deleting
                    // characters widens the results again.
                    mSearchManYunBaoContactList.clear();
                    if (TextUtils.isEmpty(str)) {
                        mSearchManYunBaoContactList.addAll(mManYunBaoContactList);
                    } else {
                        for (ManYunBaoContact contactInfo : mManYunBaoContactList) {
                            // Matching is a case-sensitive substring test on name or account; e.g.
                            // typing "138" keeps an account "13800001111".
                            if (contactInfo.getUserName().contains(str)
                                    || contactInfo.getUserAccount().contains(str)) {
                                mSearchManYunBaoContactList.add(contactInfo);
                            }
                        }
                    }
                    showLXRListUI();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choice_lxr);
        // InitUI must run before DataToUI because the reply handler reads tbSearch and
        // handlerUtils.
        InitUI();
        DataToUI();

    }
}
