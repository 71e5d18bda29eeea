/*
 * Shows the waybill records the current user created today, filters them by typed text, and
 * reprints a chosen one. DataToUI fetches the records into allFetches and copies them into
 * displayList, which is the list the adapter shows, and afterTextChanged rebuilds displayList from
 * allFetches. A reprint click checks Bluetooth and the template file, then loadPackages fetches
 * the full waybill into selectedWaybill, and OnRefreshData with a state other than 0 or 5 asks for
 * a copy count and queues the print job. OnRefreshData branches on the state given to
 * progressHelper.refreshData: DataToUI passes 0 and loadPackages passes 1.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.TydListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营运中心-当日运单记录与补打印界面
 */
public class ToDaySignActivity extends BaseActivity implements TextWatcher, MessageHelper.RefreshListener {

    private TextView totalLabel;
    private EditText searchEdit;
    private ListView listView;
    private TydListAdapter adapter;
	/**
	 * Waybill fetched by loadPackages for the record last chosen for reprint. The print branch of
	 * OnRefreshData reads it, and each successful load replaces it.
	 */
	private KuaiZhao selectedWaybill;
    private MessageHelper progressHelper;

    /**
     * Full result of the last record fetch and the source for filtering. It is set to whatever
     * parseArray returns, so it can be null, which afterTextChanged checks.
     */
    private List<Fetch> allFetches = new ArrayList<>();
    /**
     * Records currently shown. The adapter is built on this list, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private List<Fetch> displayList = new ArrayList<>();

    /**
     * 根据列表中所选记录的单号获取运单数据
     *
     * @param position 列表中的位置
     */
    private void loadPackages(final int position) {
        // Queries by the unit of the chosen row. Position indexes displayList, so it refers to the
        // filtered list the user saw, not to allFetches.
        ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
        request.putParam("unit", displayList.get(position).getUnit()); //参数unit取自所点击的列表项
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
                    // Only the first parsed waybill is kept. A null or empty array shows 查无运单...
                    // and no print dialog follows.
                    List<KuaiZhao> list = JSON.parseArray(json,KuaiZhao.class);
                    if (list == null || list.size() == 0) {
                        progressHelper.showError("查无运单...");
                        return;
                    }
                    selectedWaybill = list.get(0);
                    // The same response is parsed again as raw JSON so each element's package
                    // value can be passed to setPackages on selectedWaybill, in array order. A
                    // missing package key makes getString throw, which lands in the catch below.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AppLog.debug("p------------", jsonArray.toString());
                        JSONObject pkg = (JSONObject) jsonArray.opt(i);
                        AppLog.debug("p------------", pkg.toString());
                        selectedWaybill.setPackages(pkg.getString(("package")));
                    }

                } catch (Exception e) {
                    // Any parse failure shows the raw response text as the error and skips the
                    // print step.
                    progressHelper.showError(json);
                    return;
                }

                // Reached only when a waybill was loaded. State 1 selects the copy-count dialog in
                // OnRefreshData.
                progressHelper.refreshData(1);
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }
        });
    }

    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TODAY_UNITRECORD_APP_V3");
        // Records are limited to those created under the signed-in user's username.
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String json, int code) {
                progressHelper.dismissDialog();
                // displayList is emptied before parsing, so a failed or empty response leaves the
                // shown list empty.
                displayList.clear();

                try {
                    allFetches = JSON.parseArray(json, Fetch.class);
                    // On a null or empty result the method returns before refreshData. On the
                    // first load this means no adapter is created, and afterTextChanged then
                    // ignores typing.
                    if (allFetches == null)
                        return;
                    if (allFetches.size() == 0)
                        return;
                } catch (Exception e) {
                    progressHelper.showError(json);
                    return;
                }

                displayList.addAll(allFetches);
                progressHelper.refreshData(0);
            }

            @Override
            public void onFailure(String err) {
                progressHelper.dismissDialog();
                progressHelper.showError(err);
            }
        });
    }

    public void InitUI() {
        listView = (ListView) findViewById(R.id.lv);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        searchEdit = (EditText) findViewById(R.id.tbSearch);
        // The activity itself filters on every text change; see afterTextChanged.
        searchEdit.addTextChangedListener(this);

        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        progressHelper.setCancelable(true);
    }

    @Override
    public void OnRefreshData(int state) {
        // State 0 rebuilds the adapter over displayList and shows the count. For example, 12
        // records give 合计:12条记录.
        if (state == 0) {
            adapter = new TydListAdapter(this, 2, displayList,false,true,false);
            adapter.setListener(new ValueCallback() {
                @Override
                public void onTextConfirmed(String value, int state) {
                    // Only the 补打印 action is handled. The state argument the adapter supplies is
                    // used below as the row position in displayList.
                    if (value.equals("补打印")) {
                        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                        if (blueadapter == null) {
                            Toast.makeText(ToDaySignActivity.this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
                        } else {
                            if (!blueadapter.isEnabled()) {
                                // With Bluetooth off, the user is asked to enable it with request
                                // code 2, and this click goes no further.
                                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enabler, 2);
                            } else {
                                // The print template file must exist locally before any waybill is
                                // fetched.
                                File f = new File(AppSettings.tydTemplatePath);
                                if (!f.exists()) {
                                    Toast.makeText(ToDaySignActivity.this, "暂无托运单打印模板...", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                loadPackages(state);
                            }
                        }
                    }
                }
            });

            listView.setAdapter(adapter);
            totalLabel.setText(String.format("合计:%s条记录", displayList.size()));
        } else if (state != 5) {
            PrintUtils.calculateAccountTotal(selectedWaybill);
            if (selectedWaybill == null) {
                Toast.makeText(this, "查无打印的托运单对象...", Toast.LENGTH_SHORT).show();
                return;
            }

            // The copy count defaults to 1, and the field takes numeric input.
            final EditText countEdit = new EditText(this);
            countEdit.setInputType(InputType.TYPE_CLASS_NUMBER  );
            countEdit.setText("1");

            UiDialog dialog = new UiDialog(this);
            dialog.setTitle("请输入补打印的份数");
            dialog.setContentView(countEdit);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    // Empty or unparsable input becomes 0, and a count of 0 ends the click without
                    // queuing a job. For example, typing 3 queues one task with count 3.
                    int count;
                    if (TextUtils.isEmpty(countEdit.getText())) {
                        count = 0;
                    } else {
                        try {
                            count = Integer.parseInt(countEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            count = 0;
                        }
                    }

                    if (count == 0)
                        return;

                    // printerMode 0 sends the job to PrintThread and any other value sends it to
                    // PrintManager. Both receive the same four arguments.
                    if (AppSettings.printerMode == 0) {
                        PrintThread.getInstance().addPrintTask(3, selectedWaybill, 1, count);
                    } else {
                        PrintManager.getInstance().addCommand(3, selectedWaybill, 1, count);
                    }
                    Toast.makeText(ToDaySignActivity.this, "打印任务已经添加到后台任务了...", Toast.LENGTH_LONG).show();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering needs both a loaded list and an adapter, and before the first successful load
        // either may be missing.
        if (allFetches == null || adapter == null) {
            return;
        }

        String text = s.toString();
        displayList.clear();
        // Empty text restores all records. Otherwise a record stays if its unit, billno, bsite or
        // esite contains the text, case-sensitively. For example, 广州 keeps every record with 广州 in
        // any of those four values.
        if (text.equals("")) {
            displayList.addAll(allFetches);
        } else {
            for (Fetch item : allFetches) {
                if (item.getUnit().contains(text) || item.getBillno().contains(text) ||
                        item.getBsite().contains(text) || item.getEsite().contains(text)) {
                    displayList.add(item);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure here logs, shows a toast and finishes the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_to_day_sign);

            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search menu item only shows a test toast and still falls through to the default
        // handling.
        if (item.getItemId() == R.id.action_search) {
            Toast.makeText(ToDaySignActivity.this, "测试", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
