/*
 * Lists the posted-off verification entries found for a typed or scanned number and lets the user
 * reverse a single entry. The search button and each row's delete action both build a
 * ServiceRequest2 and pass it to sendRequest with a code: 0 for a search, 2 for a reversal. On
 * success, sendRequest calls loadingDialog.refreshData with a code that matches a case in
 * OnRefreshData, which then redraws the adapter from hexiaoList. The chosen procedure names and
 * parameters depend on whether MenuManager.edition is BS. The PDA scanner is optional, and it is
 * registered and released along with the activity lifecycle.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.HexiaoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.hexiao;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FangHeXiaoActivity extends BaseActivity implements MessageHelper.RefreshListener, ScanListener {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MessageHelper loadingDialog;
    private HexiaoAdapter hexiaoAdapter;
    /**
     * Row index saved by the delete handler so that OnRefreshData(1) can zero the same row once
     * the reversal succeeds.
     */
    private int selectedPosition;
    private EditText unitInput;
    private TextView typeTextView;
    private ImageView searchButton;
    private PdaDevice scanner;

    /**
     * Replaced with a new list on each successful search, so the adapter is handed this field
     * again in OnRefreshData rather than keeping its first reference.
     */
    public ArrayList<hexiao> hexiaoList= new ArrayList<>();//核销列表

    /**
     * Filled later in InitUI, after the picker listener is attached; the listener reads this field
     * only when it is tapped, so it sees the filled array.
     */
    private String[] typeOptions = null;
    //初始化界面
    public void InitUI() {
      setTitle("凭证反核销");
      unitInput = (EditText) findViewById(R.id.etUnit);
      typeTextView = (TextView) findViewById(R.id.tbType);
      searchButton = (ImageView) findViewById(R.id.btnSearch);
      recyclerView = (RecyclerView) findViewById(R.id.gvMain);
      layoutManager = new GridLayoutManager(this, 1);
      recyclerView.setLayoutManager(layoutManager);
      // The marker is an empty anonymous implementation.
      hexiaoAdapter = new HexiaoAdapter(this, hexiaoList, new HexiaoAdapter.HexiaoMarker() {});
      hexiaoAdapter.setOnDeleteListener(new HexiaoAdapter.OnDeleteListener() {
          @Override
          public void onDelete(int position) {
              // Must be set before the request goes out, because the success path reads it
              // afterwards to find the row to zero.
              selectedPosition = position;
              hexiao currentItem = hexiaoList.get(position);
              ServiceRequest2 request;
              // The non-BS request appends "@" to unit, acchx and inoneflag, so a unit "A1" is
              // sent as "A1@". The BS request sends the raw values along with pid, site and hxid.
              if (MenuManager.edition != InputMode.BS) {
                  request = new ServiceRequest2("USP_SET_HEXIAO_CANCEL_APP_V3");

                  // A missing or non-numeric id is sent as "0".
                  request.putParam("id", "" + NumberUtils.parseIntOrZero(currentItem.getId()));
                  request.putParam("unit", currentItem.getUnit() + "@");
                  request.putParam("xmtype", currentItem.getXmtype());
                  request.putParam("account", currentItem.getAccount());
                  request.putParam("acchx", currentItem.getAccount() + "@");
                  request.putParam("man", AppSettings.getInstance().getCurrentUser().getUsername());
                  request.putParam("inoneflag", currentItem.getBillno1() + "@");
                  request.putParam("vehicleid", "0");
              } else {
                  // BS版本：反核销请求
                  request = new ServiceRequest2("F9_USP_SET_CANCEL_HEXIAO_APP_V3");

                  request.putParam("id", "" + NumberUtils.parseIntOrZero(currentItem.getId()));
                  request.putParam("pid", "" + NumberUtils.parseIntOrZero(currentItem.getPid()));
                  request.putParam("unit", currentItem.getUnit());
                  request.putParam("inoneflag", currentItem.getInoneflag());
                  request.putParam("site",AppSettings.getInstance().getCurrentUser().getBSite());
                  request.putParam("xmtype", currentItem.getXmtype());
                  request.putParam("account", currentItem.getAccount());
                  request.putParam("hxid", currentItem.getHxid());
              }
              //发送请求（2为反核销操作）
              sendRequest(request, 2);
          }
      });
    recyclerView.setAdapter(hexiaoAdapter);
    searchButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 验证输入
            if (TextUtils.isEmpty(unitInput.getText().toString().trim())) {
                Toast.makeText(FangHeXiaoActivity.this, "运单号不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            // 按运单或按单号时使用输入内容作为运单号查询条件
            String unit = "";
            // The input fills the unit parameter only for 按运单 or 按单号; for any other type, such as
            // 按货号 with input "X", unit stays "" and the text goes only in inoneflag.
            if (typeTextView.getText().toString().equals("按运单") ||
                    typeTextView.getText().toString().equals("按单号")) {
                unit = unitInput.getText().toString().trim();
            }

            // 根据版本选择存储过程
            ServiceRequest2 request;
            if (MenuManager.edition != InputMode.BS) {
                request = new ServiceRequest2("QSP_GET_HEXIAO_STATE_APP_V3");
            } else {
                request = new ServiceRequest2("F9_QSP_GET_CANCEL_HEXIAO_LIST_APP_V3");
            }
            request.putParam("unit", unit);
            request.putParam("inoneflag", unitInput.getText().toString().trim());
            request.putParam("selecttype", typeTextView.getText().toString());//查询类型

            // 发送请求（0为查询操作）
            sendRequest(request, 0);
        }
    });
    typeTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OptionPickerDialog dialog = new OptionPickerDialog(FangHeXiaoActivity.this);
            dialog.setItemsArray(typeOptions);
            dialog.setSingleColumn(true);
            dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    typeTextView.setText(option.toString());
                    // The hint drops 按 from the choice, so picking 按货号 shows 输入货号查询, while 派车单
                    // shows 输入派车单查询.
                    unitInput.setHint(String.format("输入%s查询", typeTextView.getText().toString().replace("按","")));
                }
            });
            dialog.show();
        }
    });
    loadingDialog = new MessageHelper(this);
    loadingDialog.setRefreshListener(this);
    // BS and non-BS editions offer different query types, and the first option becomes the default
    // shown below.
    if (MenuManager.edition == InputMode.BS) {
        typeOptions = new String[]{"按单号", "按货号", "按批次", "派车单"};
    } else {
        typeOptions = new String[]{"按运单", "大车费", "员工工资", "按货号", "派车单", "短驳费"};
    }


    typeTextView.setText(typeOptions[0]);
    // The scanner exists only when this setting is on, which is why every lifecycle and key method
    // checks it for null.
    if (AppSettings.getInstance().hasEnabledXmOption()) {
          scanner = new PdaScanHelper(this).createPdaDevice();
          scanner.setListener(this);
    }
}

      @Override
      public void DataToUI() {

      }

      @Override
      public void OnRefreshData(int refreshType) {
          // Code 0 follows a search and code 1 follows a successful reversal; code 2, sent when a
          // reversal fails, matches neither case and leaves the list as it is.
          if (refreshType == 0) {
              // 查询完成：更新列表数据
              hexiaoAdapter.setData(hexiaoList);
              hexiaoAdapter.notifyDataSetChanged();
          } else if (1 == refreshType) {
              // 反核销成功：清零当前行金额
              hexiaoList.get(selectedPosition).setAccount("0");
              hexiaoAdapter.setData(hexiaoList);
              hexiaoAdapter.notifyDataSetChanged();
          }
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_he_xiao);
        // InitUI must run after setContentView, because it looks up the views and the adapter from
        // that layout.
        InitUI();
        DataToUI();
    }

    @Override
    protected void onDestroy() {
        if (scanner != null) {
            scanner.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (scanner != null) {
            // Key events go to the scanner first and are then still passed on to the default
            // handling, so normal keys keep working.
            scanner.onKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (scanner != null) {
            // Paired with register in onResume, so scans are received only while this screen is in
            // the foreground.
            scanner.unregister();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (scanner != null) {
            scanner.register();
        }
        super.onResume();
    }

    @Override
    public void onScanResult(String code) {
        String billNo = PdaScanHelper.parseCodeHead(code);
        // An empty parse result leaves the current input unchanged.
        if (!TextUtils.isEmpty(billNo)) {
            unitInput.setText(billNo);
        }
    }

    /**
     * requestType chooses how the response is read: 0 parses a list of rows, and any other value
     * reads a status from the first row.
     */
    public void sendRequest(final ServiceRequest2 request, final int requestType) {
        ApiClient apiClient = new ApiClient();
        apiClient.requestSync(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMsg) {
                loadingDialog.dismissDialog();
                loadingDialog.showError(errMsg);
            }

            @Override
            public void onStart() {
                loadingDialog.showDialog();
            }

            @Override
            public void onSuccess(String response, int msg) {
                try {
                    if (requestType == 0) {
                        // A null parse result is replaced by an empty list, so OnRefreshData
                        // always gets a non-null list to show.
                        hexiaoList = (ArrayList<hexiao>) JSON.parseArray(response, hexiao.class);
                        if (hexiaoList == null) {
                            hexiaoList = new ArrayList<hexiao>();
                        }
                        loadingDialog.refreshData(0);
                        loadingDialog.dismissDialog();
                    } else {
                        JSONArray jsonArray = new JSONArray(response);
                        // A status of "1" in the first row's num field counts as success. An empty
                        // array only closes the dialog, with no refresh and no message.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            String num = jsonObject.getString("num");
                            if ("1".equals(num)) {
                                loadingDialog.refreshData(1);
                                loadingDialog.showError("操作成功");

                            } else {
                                loadingDialog.refreshData(2);
                                loadingDialog.showError("操作失败" + response);
                            }
                        }
                        loadingDialog.dismissDialog();
                    }
                } catch (Exception e) {
                    loadingDialog.dismissDialog();
                    loadingDialog.showError(response);
                    e.printStackTrace();
                }
            }
        });
    }
}
