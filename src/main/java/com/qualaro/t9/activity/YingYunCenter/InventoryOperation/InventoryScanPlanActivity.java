/*
 * Lists recent inventory count plans from the server and lets the user filter, open, delete and
 * create them. Each network call goes through ApiClient with a ServiceRequest2 named after a
 * server procedure. The callbacks drive one shared MessageHelper, which shows progress, reports
 * results and calls back into OnRefreshData. Refresh index 0 binds the loaded list to the ListView
 * and index 1 reloads from the server, so both deleting and creating end with a reload. Creating a
 * plan takes two dialogs in order: a type picker that sets planType, then the site picker that
 * calls createPlan.
 */
package com.qualaro.t9.activity.YingYunCenter.InventoryOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.InventoryPlanAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.InventoryPlan;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.UiDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class InventoryScanPlanActivity extends BaseActivity implements MessageHelper.RefreshListener, TextWatcher {

    private ListView listView;
    private InventoryPlanAdapter planAdapter;
    private EditText searchBox;
    private MessageHelper progressHelper;
    /**
     * Rows the list currently shows; each load replaces this object, and the search filter refills
     * it in place.
     */
    private ArrayList<InventoryPlan> displayedPlans = new ArrayList<>();
    /**
     * Last full result from loadPlans, kept so that clearing the search box can restore every row.
     */
    private ArrayList<InventoryPlan> allPlans = new ArrayList<>();
    private SearchMultipleDialog2 sitePicker = null;
    /**
     * Plan type chosen in the first create dialog; the site picker's confirm callback reads it, so
     * it must be set before sitePicker is shown.
     */
    private String planType = "";

    /**
     * position indexes displayedPlans, so it is the filtered row the user tapped, not an index
     * into allPlans.
     */
    private void confirmDeletePlan(int position) {
        final InventoryPlan selectedPlan = displayedPlans.get(position);
        UiDialog alertDialog = new UiDialog(this);
        alertDialog.setMessage(String.format("确定要删除[%s]库存批次?", selectedPlan.getInoneflag()));
        alertDialog.addPlainButton("取消");
        alertDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String buttonText) {
                // Deletes by the plan's inoneflag, the same value the confirmation message shows.
                deletePlan(selectedPlan.getInoneflag());
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the delete request; the num field of the first JSON row in the reply decides the
     * message, and any count above zero counts as deleted.
     */
    private void deletePlan(String id) {
        final ServiceRequest2 request = new ServiceRequest2("USP_DELETE_INVENTORY_PLAN_APP_V3");
        request.putParam("inoneflag", id);
        final ApiClient apiClient = new ApiClient();
        apiClient.sendRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int num) {
                progressHelper.dismissDialog();
                try {
                    JSONArray array = JSON.parseArray(result);
                    // A reply of [{"num":1}] gives count 1 and the success message, and
                    // [{"num":0}] gives the failure message; an empty or non-array reply throws
                    // and is shown raw.
                    int count = array.getJSONObject(0).getInteger("num");
                    if (count > 0) {
                        progressHelper.showError("删除盘库计划成功！");
                    } else {
                        progressHelper.showError("删除盘库计划失败...");
                    }
                } catch (Exception e) {
                    progressHelper.showError(result);
                    // An unreadable reply leaves the list as it is, with no reload.
                    return;
                }
                // Index 1 reloads the plans through DataToUI after either message.
                progressHelper.refreshData(1);
            }
        });
    }

    /**
     * Called once from InitUI; the site names are copied into the dialog items at that time, after
     * the all entry in slot 0.
     */
    private void buildSitePicker() {
        sitePicker = new SearchMultipleDialog2(this);
        // First entry stands for all sites
        String[] siteItems = new String[AppSettings.getInstance().getSites().size() + 1];
        siteItems[0] = "全部";
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            siteItems[i + 1] = AppSettings.getInstance().getSites().get(i).toString();
        }
        sitePicker.setTitle("请选择盘库的站点");
        sitePicker.setItems(siteItems);
        sitePicker.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> selectedItems) {
                // An empty selection only shows a toast and creates nothing.
                if (selectedItems.size() == 0) {
                    Toast.makeText(InventoryScanPlanActivity.this, "请先选站点再执行此操作...", Toast.LENGTH_LONG).show();
                    return;
                }
                String siteStr = "全部";
                // Picking the all entry overrides any other picks; otherwise the names are joined
                // with a trailing comma, so picking A and B gives "A,B,".
                if (!selectedItems.contains("全部")) {
                    siteStr = "";
                    for (Object o : selectedItems) {
                        siteStr += o.toString() + ",";
                    }
                }
                // planType was stored by the type picker before this dialog opened.
                createPlan(planType, siteStr);
            }
        });
    }

    @Override
    public void DataToUI() {
        // The query window runs from three days before today, date only, through the end of today:
        // for a day D it is D-3 as yyyy-MM-dd up to D plus 23:59:59.
        Calendar calendar = Calendar.getInstance();
        String endDate = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd") + " 23:59:59";
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        String startDate = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        loadPlans(startDate, endDate);
    }

    /**
     * Must run before DataToUI, because the load callbacks use progressHelper and the refresh
     * listener set here.
     */
    public void InitUI() {
        listView = ((ListView) findViewById(R.id.lv));
        searchBox = ((EditText) findViewById(R.id.tbSearch));
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);

        searchBox.addTextChangedListener(this);
        // Without the "xm7" option, a dialog whose only button finishes the activity is shown;
        // setup and the first load still go ahead until that button is pressed.
        if (!AppSettings.getInstance().isExtraOptionEnabled("xm7")) {
            UiDialog alertDialog = new UiDialog(this);
            alertDialog.setMessage("该功能暂未开通PDA扫描功能，暂时无法使用...");
            alertDialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog sender, String buttonText) {
                    finish();
                }
            });
            alertDialog.show();
        }
        buildSitePicker();
    }

    /**
     * Reached through progressHelper.refreshData, with 0 after a load and 1 after a delete or
     * create.
     */
    @Override
    public void OnRefreshData(int dataIndex) {
        if (dataIndex == 0) {
            // A new adapter is built on every load because loadPlans replaces the displayedPlans
            // object.
            planAdapter = new InventoryPlanAdapter(InventoryScanPlanActivity.this, displayedPlans, true);
            planAdapter.setActionListener(new ValueCallback() {
                @Override
                public void onTextConfirmed(String text, int sender) {
                    // sender is the row position in displayedPlans; any action text other than the
                    // two checked here opens the scanning screen.
                    if (text.equals("移除")) {
                        confirmDeletePlan(sender);
                    } else if (text.equals("明细")) {
                        Intent intent = new Intent(InventoryScanPlanActivity.this, TableCompletedInventoryDetailActivity.class);
                        intent.putExtra("Title", displayedPlans.get(sender).getInoneflag() + "明细");
                        // The plan is cast to Serializable so that putExtra picks the Serializable
                        // overload.
                        intent.putExtra("InventoryPlan", (Serializable) displayedPlans.get(sender));
                        startActivity(intent);
                    } else {
                        InventoryPlan plan = displayedPlans.get(sender);
                        Intent intent = new Intent(InventoryScanPlanActivity.this, InventoryScaningDetailActivity.class);
                        intent.putExtra("Title", plan.getPktype() + "明细");
                        intent.putExtra("InventoryPlan", plan);
                        startActivity(intent);
                    }
                }
            });
            listView.setAdapter(planAdapter);
        } else if (dataIndex == 1) {
            DataToUI();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refills the same list object rather than replacing it, then notifies the adapter if one
        // exists yet; an empty box restores allPlans in full.
        displayedPlans.clear();
        if (TextUtils.isEmpty(s)) {
            displayedPlans.addAll(allPlans);
        } else {
            // The keyword is trimmed, so input made only of spaces still reaches the filter, as an
            // empty keyword.
            String keyword = s.toString().trim();
            displayedPlans.addAll(SearchFilter.filterInventoryPlans(allPlans, keyword));
        }
        if (planAdapter != null) {
            planAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_scan_plan);

        // InitUI runs first so the views and progressHelper exist before the first load starts.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_prelist, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only the add item is handled; the chosen type is saved and the site picker opens next.
        if (id == R.id.action_add) {
            OptionPickerDialog<String> pickerDialog = new OptionPickerDialog<>(this);
            pickerDialog.setItemsArray(new String[]{"发货盘库", "到货盘库"});
            pickerDialog.setSingleColumn(true);
            pickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object value) {
                    planType = value.toString();
                    sitePicker.show();
                }
            });
            pickerDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Loads the plans for the date range, limited to the current user's site and webid.
     */
    private void loadPlans(String startDate, String endDate) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_inventory_plan_APP_V3");
        request.putParam("t1", startDate);
        request.putParam("t2", endDate);
        request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        ApiClient apiClient = new ApiClient();
        apiClient.sendRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int num) {
                try {
                    // A successful parse replaces displayedPlans; a null result becomes an empty
                    // list, so the copy into allPlans and the new adapter always get a list.
                    displayedPlans = (ArrayList<InventoryPlan>) JSON.parseArray(result, InventoryPlan.class);
                } catch (Exception e) {
                    progressHelper.dismissDialog();
                    // The parse error message is appended to the raw reply.
                    progressHelper.showError(result + e.getMessage());
                    return;
                }
                // allPlans is refilled from the new result, but text already in the search box is
                // not applied again until it changes.
                allPlans.clear();
                if (displayedPlans == null) {
                    displayedPlans = new ArrayList<>();
                }
                allPlans.addAll(displayedPlans);
                progressHelper.dismissDialog();
                progressHelper.refreshData(0);
            }
        });
    }

    /**
     * For 发货盘库 the user's own site goes in bsite and the selected sites in esite; for 到货盘库 the two
     * swap. For example, type 发货盘库 with own site S and sites "A,B," sends bsite S and esite
     * "A,B,".
     */
    private void createPlan(String planType, String sites) {
        User currentUser = AppSettings.getInstance().getCurrentUser();
        String currentSite = currentUser.getBSite();
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_Inventory_Plan_APP_V3");
        request.putParam("bsite", planType.equals("发货盘库") ? currentSite : sites);
        request.putParam("webid", currentUser.getWebid());
        request.putParam("operman", currentUser.getUsername());
        request.putParam("esite", planType.equals("到货盘库") ? currentSite : sites);
        request.putParam("pktype", planType);
        ApiClient apiClient = new ApiClient();
        apiClient.sendRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMsg) {
                progressHelper.dismissDialog();
                progressHelper.showError(errMsg);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int num) {
                progressHelper.dismissDialog();
                try {
                    JSONArray array = JSON.parseArray(result);
                    int count = array.getJSONObject(0).getInteger("num");
                    // A positive num reloads the list; zero leaves the list unchanged and reports
                    // that no plan could be generated.
                    if (count > 0) {
                        progressHelper.showError("生成盘库计划成功");
                        progressHelper.refreshData(1);
                    } else {
                        progressHelper.showError("暂无数据，无法生成盘库计划...");
                    }
                } catch (Exception e) {
                    // An unparseable reply is shown as-is, with no reload.
                    progressHelper.showError(result);
                }
            }
        });
    }
}
