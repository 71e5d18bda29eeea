/*
 * Lists dispatch records from the server, lets the user narrow them by typing, and opens one in
 * ResSendCarActivity. allDispatches holds the full reply and filteredDispatches the rows shown;
 * the text watcher rebuilds the filtered list from the full one on every edit. DataToUI loads in
 * onCreate and again when the detail screen returns RESULT_OK. A successful load calls
 * refreshData(0); OnRefreshData then reapplies the current query and binds a new adapter. Row
 * clicks index filteredDispatches, so the adapter must always be backed by that same list.
 */
package com.qualaro.t9.activity.HomeCenter.Verification;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendCarActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private MessageHelper loadingHelper;
    /**
     * Null until the first successful load; the text watcher checks for that.
     */
    private ArrayAdapter<Dispatch> listAdapter;
    ListView listView;
    EditText searchEdit;
    /**
     * Cleared and refilled in place on each successful load, so the watcher always filters the
     * latest reply.
     */
    private List<Dispatch> allDispatches = new ArrayList<>();
    /**
     * Mutated in place and never reassigned, because the adapter holds a reference to this exact
     * list.
     */
    private List<Dispatch> filteredDispatches = new ArrayList<>();

    @Override
    public void DataToUI() {
        // The request carries no parameters, so every dispatch the server returns for this call is
        // listed.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WILL_SENDCAR_APP_V3");
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String responseBody, int statusCode) {
                loadingHelper.dismissDialog();
                try {
                    // Parsing happens before the clear, so a reply that throws here leaves the
                    // previous list intact.
                    List<Dispatch> parsed = JSON.parseArray(responseBody, Dispatch.class);
                    allDispatches.clear();
                    allDispatches.addAll(parsed);
                    loadingHelper.refreshData(0);
                } catch (Exception e) {
                    loadingHelper.showError(responseBody);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    @Override
    public void OnRefreshData(int msgWhat) {

        if (msgWhat == 0) {
            // Setting the query again refills filteredDispatches through the filter. A new adapter
            // is built on every load, bound to it. ArrayAdapter renders each row from
            // Dispatch.toString().
            searchEdit.setText(searchEdit.getText());
            listAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.lv_item, filteredDispatches);
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, such as leaving with back, skips the reload and keeps
        // the current list.
        if (resultCode != RESULT_OK) {
            return;
        }

        DataToUI();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_send_car);
            setTitle("派车记录");
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        searchEdit = (EditText) findViewById(R.id.search);
        searchEdit.clearFocus();
        // The search box starts unfocusable, so it takes no focus when the screen opens; the first
        // tap makes it focusable and focuses it.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
            }
        });

        listView = (ListView) findViewById(R.id.lv_sendcar);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SendCarActivity.this, ResSendCarActivity.class);
                // position indexes filteredDispatches, the list behind the adapter. The record
                // travels as a Serializable extra that ResSendCarActivity reads back with
                // getSerializableExtra; request code 0 is not checked on return.
                intent.putExtra("dispatch", (Serializable) filteredDispatches.get(position));
                startActivityForResult(intent, 0);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter by vehicle number, driver or site
                filteredDispatches.clear();
                String search = searchEdit.getText().toString();
                // An empty query shows everything; otherwise a record stays if its vehicle number,
                // driver or site contains the query as a case-sensitive substring. Example: query
                // "12" keeps a record with vehicle number "A123".
                if (!search.isEmpty()) {
                    for (int i = 0; i < allDispatches.size(); i++) {
                        if (allDispatches.get(i).getVno().contains(search) ||
                                allDispatches.get(i).getChauffer().contains(search) ||
                                allDispatches.get(i).getBsite().contains(search)) {
                            filteredDispatches.add(allDispatches.get(i));
                        }

                    }
                } else {
                    filteredDispatches.addAll(allDispatches);
                }
                // Before the first load there is no adapter, so the list changes silently until
                // OnRefreshData binds it.
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        // All listeners are attached before the first load starts, so its refreshData(0) finds the
        // watcher and list in place.
        DataToUI();
    }



}
