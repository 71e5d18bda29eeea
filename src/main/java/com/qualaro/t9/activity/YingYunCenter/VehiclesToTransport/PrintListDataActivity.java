package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;

/**
 * Shows the rows of a batch list ("Title", e.g. 短驳清单, for batch "inoneflag") as the print
 * template proc returns them, and prints the list. Opened from the settings' print test.
 */
public class PrintListDataActivity extends BaseActivity {

    private String inoneflag;
    private MessageHelper messageHelper;
    private final ArrayList<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_list);
        inoneflag = getIntent().getStringExtra("inoneflag");
        messageHelper = new MessageHelper(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.lvData)).setAdapter(adapter);
        TextView printLabel = (TextView) findViewById(R.id.labTotal);
        printLabel.setText("打印" + title);
        printLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, title, inoneflag, "%%", messageHelper);
            }
        });
        DataToUI();
    }

    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2(title + "_APP_V3");
        request.putParam("inoneflag", inoneflag);
        request.putParam("site", "%%");
        new ApiClient().postRequest(request, new ApiClient.DialogCallback(messageHelper) {
            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                final ArrayList<String> rowLines = new ArrayList<>();
                try {
                    JSONArray rows = JSON.parseArray(result);
                    for (int i = 0; rows != null && i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        rowLines.add(row.getString("unit") + "  " + row.getString("product") + "  " + row.getString("qty") + "件");
                    }
                } catch (Exception e) {
                    messageHelper.showError(result);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lines.clear();
                        lines.addAll(rowLines);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
