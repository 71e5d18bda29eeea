/*
 * Looks up one waybill by the number the user types. Once it loads, opens KaiDanActivityNew with
 * it so the order can be re-entered as a modification. The search icon calls searchByUnit, whose
 * success callback stores the result in waybill and calls refreshData(1), and OnRefreshData then
 * starts the next screen.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.List;

/**
 * 营运中心-更改时候重新开单界面
 */
public class ChangeTYDActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private MessageHelper progressHelper;
    /**
     * Starts as an empty KuaiZhao and is replaced by the first result of each successful search.
     * This is the object passed on to the next screen.
     */
    private KuaiZhao waybill = new KuaiZhao();

    EditText searchEdit;
    ImageView searchButton;

    /**
     * 查找单号的运单请求
     *
     * @param searchInfo 运单号
     */
    private void searchByUnit(String searchInfo) {
        ServiceRequest2 request;
        request = new ServiceRequest2("USP_MODIFY_TYD_HX_APP_V3_1");
        request.putParam("unit", searchInfo);
        ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String json, int code) {
                progressHelper.dismissDialog();

                try {
                    // Only the first parsed waybill is used. A null or empty result shows 查无运单...
                    // and opens nothing.
                    List<KuaiZhao> list = JSON.parseArray(json, KuaiZhao.class);
                    if (list == null || list.size() == 0) {
                        progressHelper.showError("查无运单...");
                        return;
                    }

                    waybill = list.get(0);
                    // adapterKztoUI runs on the waybill before any package data is added to it.
                    waybill.adapterKztoUI();

                    // Each array element's package value is passed to setPackages in order,
                    // stopping at the first element that has no package key.
                    JSONArray jsonArray = JSON.parseArray(json);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject pkg = jsonArray.getJSONObject(i);
                        if (!pkg.containsKey("package")) break;
                        waybill.setPackages(pkg.getString("package"));
                    }

                } catch (Exception e) {
                    // Any parse failure shows the raw response as the error and skips opening the
                    // next screen.
                    progressHelper.showError(json);
                    return;
                }

                progressHelper.refreshData(1);
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }
        });
    }

    public void InitUI() {
        searchEdit = (EditText) findViewById(R.id.tbSearch);
        searchButton = (ImageView) findViewById(R.id.iv_Search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected. The text is sent exactly as typed,
                // spaces included.
                if (!searchEdit.getText().toString().equals("")) {
                    searchByUnit(searchEdit.getText().toString());
                } else {
                    Toast.makeText(ChangeTYDActivity.this, "请输入运单号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);
    }



    @Override
    public void OnRefreshData(int state) {
        // State 1 is the only state handled, and it passes the loaded waybill to KaiDanActivityNew
        // with these fixed flags.
        if (state == 1) {
            Intent intent = new Intent(ChangeTYDActivity.this, KaiDanActivityNew.class);
            intent.putExtra("KuaiZhao", waybill);
            intent.putExtra("Ismodify", 1);
            intent.putExtra("IsOut", 6);
            intent.putExtra("IsLX", 0);
            startActivity(intent);
        }
    }

    @Override
    public void DataToUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure here logs, shows a toast and finishes the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_tyd);

            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
