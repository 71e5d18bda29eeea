/*
 * Drives a two-tab screen for loading one vehicle's waybills: a loading list with a manual waybill
 * entry box, and a stock list filled from the server. DataToUI reads the vehicle from the intent
 * extra "Maoli", posts a plan-detail request and fills stockList, after which OnRefreshData(0)
 * redraws both lists and, on its first run only, records the initial state. Entering a waybill and
 * tapping OK moves the matching stock row into loadedList and opens a popup for loading more
 * pieces, each piece saved through PdaScanHelper. Rows move between the lists through
 * onLoadRequested, and each change ends in refreshTotals. The save item warns about unloaded
 * tickets, then submitLoadPlan posts the loaded rows; a positive result goes through
 * OnRefreshData(1), which deletes the saved scan records and finishes with RESULT_OK.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.app.Service;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Acts as the click, refresh, scan and adapter callback target at once, so the adapters and
 * MessageHelper all report back into this one activity.
 */
public class PZGoodDetaiActivity extends PDABaseActivity implements View.OnClickListener,
        MessageHelper.RefreshListener, ScanListener, PackageLoadCallback {

    /**
     * Shows and hides the progress dialog, shows errors, and routes refreshData(id) back into
     * OnRefreshData(id).
     */
    private MessageHelper loadingHelper;
    private BillListAdapter stockAdapter;
    private PackageLoadAdapter3 loadedAdapter;
    private TextView selectAllLabel;
    private EditText searchEdit;
    private Button okButton;
    private TextView totalLabel;
    /**
     * Holds the trimmed unloaded-ticket summary built when saving; it is sent as "excmsg" and
     * stays empty when nothing is missing.
     */
    private String exceptionMsg = "";
    private ListView loadListView;
    private ListView stockListView;
    private UIViewPager viewPager;
    /**
     * Counts OnRefreshData(0) calls so the first-load work runs only once.
     */
    private int refreshCount = 0;
    /**
     * Type key passed to PdaScanHelper both when saving scan codes and when deleting them after a
     * successful save, so the two calls must use the same value.
     */
    public static int packageScanMode = 3;
    private MaoLi vehicleInfo;
    View popupView;
    private PopupWindow popupWindow;
    /**
     * Keyed by object identity, so two rows with equal field values keep separate entries; each
     * value holds a row's weight and volume from before the load popup first rescaled them.
     */
    private final IdentityHashMap<Package_load, String[]> baseMeasures =
            new IdentityHashMap<Package_load, String[]>();

    /**
     * Builds three "@"-terminated strings in loadedList order. Example: rows A (loadqty 3, scan
     * time t1) and B (2, t2) with B in the manual list give "A@B@", "3@2@" and "t1@t2 手工@".
     */
    private void submitLoadPlan() {
        ArrayList<String> pdaUnits = getManualUnits();
        String units = "";
        String loadQtys = "";
        String scanTimes = "";
        for (Package_load pl : loadedList) {
            units += pl.getUnit() + "@";
            loadQtys += pl.getLoadqty() + "@";

            // A unit found in the manual list is tagged and removed from that local copy, so if
            // the same unit appears twice only its first row gets the tag.
            if (pdaUnits.contains(pl.getUnit())) {
                scanTimes += pl.getScantime() + " 手工@";
                pdaUnits.remove(pl.getUnit());
            } else {
                scanTimes += pl.getScantime() + "@";
            }
        }

        ServiceRequest2 request = new ServiceRequest2(
                "USP_UPDATE_FCD_Plan_APP_V3");
        request.putParam("vehicleno", vehicleInfo.getVehicleno());
        request.putParam("inonevehicleflag", vehicleInfo.getInonevehicleflag());
        request.putParam("createby", AppSettings.getInstance()
                .getCurrentUser().getUsername());
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser()
                .getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser()
                .getWebid());
        request.putParam("excmsg", exceptionMsg);
        request.putParam("unitstr", units);
        request.putParam("qtystr", loadQtys);
        request.putParam("scantimestr", scanTimes);
        request.putParam("downgroup", "");
        // Sends "1" only when the scan source is ScanSource.PDA扫描, otherwise "0".
        request.putParam("ispdamode", scanSource == ScanSource.PDA扫描 ? "1" : "0");

        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String result) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(result);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int id) {
                loadingHelper.dismissDialog();
                try {
                    // Reads "num" from the first object of the returned array; any parse failure,
                    // empty array or missing value falls to the catch and shows the raw response.
                    int code = ((JSONObject) JSON.parseArray(result).get(0)).getInteger("num");
                    if (code > 0) {
                        // Routes through OnRefreshData(1), which deletes the stored scan records
                        // and closes the screen.
                        loadingHelper.refreshData(1);
                    } else {
                        loadingHelper.showError("保存失败...");
                    }
                } catch (Exception e) {
                    loadingHelper.showError(result);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // These codes and the permission code are passed to the base class as they stand.
        pageType = 12;
        operationType = 62;
        setPermissionCode("xm3");
        setContentView(R.layout.activity_arrival_good_detai);
        viewPager = (UIViewPager) findViewById(R.id.view_pager);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        stockListView = new ListView(this);
        View billItem = LayoutInflater.from(this).inflate(
                R.layout.layout_shorbar_item2_2, null);

        // Tab 0 is the loading list and tab 1 is the stock list; the select-all menu action relies
        // on this order.
        viewPager.addTab("装车清单", billItem);
        viewPager.addTab("库存清单", stockListView);

        selectAllLabel = (TextView) billItem.findViewById(R.id.tbzxman);
        loadListView = (ListView) billItem.findViewById(R.id.lvPostData);
        searchEdit = (EditText) billItem.findViewById(R.id.edContent);
        okButton = (Button) billItem.findViewById(R.id.btnOk);

        okButton.setOnClickListener(this);
        selectAllLabel.setOnClickListener(this);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        scannedUnits = new ArrayList<String>();
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    public void DataToUI() {
        stockList.clear();
        sourceList.clear();
        // Without the vehicle extra no adapters are built and no request is sent.
        vehicleInfo = (MaoLi) getIntent().getSerializableExtra("Maoli");

        if (vehicleInfo == null) {
            Toast.makeText(this, "数据有误...", Toast.LENGTH_SHORT).show();
            return;
        }

        stockAdapter = new BillListAdapter(this, stockList, R.mipmap.menu_add, false);
        stockAdapter.setListener(this);
        loadedAdapter = new PackageLoadAdapter3(this, loadedList,
                R.mipmap.delete, true);
        loadedAdapter.setListener(this);
        stockListView.setAdapter(stockAdapter);
        loadListView.setAdapter(loadedAdapter);

        ServiceRequest2 request = new ServiceRequest2(
                "QSP_GET_Package_Plan_Detail_APP_V3");
        request.putParam("inonevehicleflag", vehicleInfo.getInonevehicleflag());
        request.putParam("vehicleno", vehicleInfo.getVehicleno());
        request.putParam("site", AppSettings.getInstance().getCurrentUser()
                .getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser()
                .getWebid());
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String result) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(result);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int id) {
                loadingHelper.dismissDialog();
                // Lists are cleared again here because the response may arrive after other
                // changes; stockList is refilled in place with addAll, while sourceList is
                // replaced by the parsed list.
                stockList.clear();
                sourceList.clear();
                try {
                    sourceList = (ArrayList<Package_load>) JSON.parseArray(result,
                            Package_load.class);
                    if (sourceList != null) {
                        for (Package_load pl : sourceList) {
                            // Each row starts with its load quantity equal to its total quantity,
                            // treating an empty quantity as 0.
                            pl.setLoadqty(TextUtils.isEmpty(pl.getQty()) ? 0 : Integer.parseInt(pl
                                    .getQty()));
                        }
                    }
                    if (sourceList != null) {
                        stockList.addAll(sourceList);
                    }
                } catch (Exception e) {
                    loadingHelper.showError(result);
                }
                // Runs even after a parse error, so the lists are still redrawn and the first-load
                // step still happens.
                loadingHelper.refreshData(0);
            }
        });
    }

    /**
     * Redraws both lists, then sums the loaded rows: piece count from loadqty, and weight, volume
     * and freight parsed from their strings. An empty loaded list clears the label instead.
     */
    public void refreshTotals() {
        stockAdapter.notifyDataSetChanged();
        loadedAdapter.notifyDataSetChanged();
        if (loadedList == null || loadedList.size() == 0) {
            totalLabel.setText("");
            return;
        }

        int totalQty = 0;
        float totalWeight = 0.0f;
        float totalVol = 0.0f;
        float totalAcc = 0.0f;
        for (int idx = 0; idx < loadedList.size(); idx++) {
            Package_load node = loadedList.get(idx);
            totalQty += node.getLoadqty();
            totalWeight += Float.parseFloat(node.getWeight());
            totalVol += Float.parseFloat(node.getVolumn());
            totalAcc += Float.parseFloat(node.getAcc());
        }
        DecimalFormat df = new DecimalFormat("0.00");

        // Only weight is formatted to two decimals; volume and freight print as raw floats.
        totalLabel.setText("已卸：" + loadedList.size() + "票;" + totalQty + "件;重量:"
                + df.format(totalWeight) + ";体积：" + totalVol + ";运费："
                + totalAcc + "元");
    }

    @Override
    public void OnRefreshData(int id) {
        switch (id) {
            case 0:
                if (stockAdapter != null)
                    stockAdapter.notifyDataSetChanged();
                if (loadedAdapter != null)
                    loadedAdapter.notifyDataSetChanged();
                refreshCount += 1;
                // Only the first load fires onFirstDataLoaded and captures initialState, which
                // later refreshes leave unchanged.
                if (refreshCount == 1) {
                    onFirstDataLoaded();
                    initialState = captureState();
                }
                break;
            case 1:
                PdaScanHelper
                        .deleteByTypeAndFlag(packageScanMode,
                                vehicleInfo.getInonevehicleflag());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            scanUnit(searchEdit.getText().toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        // With this setting on, the bulk select-all action is hidden and save is shown.
        if (AppSettings.getInstance().hasEnabledXmOption()) {
            menu.findItem(R.id.action_select_all).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            if (loadedList == null || loadedList.size() == 0) {
                loadingHelper.showError("请先添加装车清单记录再执行此操作...");
            } else {
                // The summary decides which confirmation text appears; both confirm buttons call
                // submitLoadPlan.
                exceptionMsg = getUnloadedSummary().trim();
                if (!exceptionMsg.equals("")) {
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("未装车的票:" + exceptionMsg + "\n是否继续保存?");
                    dialog.addPlainButton("取消");
                    dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog sender, String mark) {
                            submitLoadPlan();
                        }
                    });

                    dialog.show();
                } else {
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("是否确定发车?");
                    dialog.addPlainButton("取消");
                    dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog sender, String mark) {
                            submitLoadPlan();
                        }
                    });

                    dialog.show();
                }
            }
        } else if (id == R.id.action_select_all) {
            final UiDialog dialog = new UiDialog(this);
            // The message and the action depend on the visible tab: on the stock tab all stock
            // moves to the loading list, on the loading tab all loaded rows move back.
            dialog.setMessage(viewPager.getCurrentItem() == 1 ? "是否将所有库存记录添加到短驳清单中去?" : "是否将所有短驳清单记录移除回库存记录中去?");
            dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog sender, String mark) {
                    if (viewPager.getCurrentItem() == 1) {
                        // Bulk moves leave each row's loadqty, weight and volume as they are.
                        loadedList.addAll(stockList);
                        stockList.clear();
                        sourceList.clear();
                    } else if (viewPager.getCurrentItem() == 0) {
                        stockList.addAll(loadedList);
                        sourceList.addAll(loadedList);
                        loadedList.clear();
                    }
                    refreshTotals();
                }
            });
            dialog.addPlainButton("取消");
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a popup with the row's totals and lets the user load extra pieces. The popup is
     * focusable and, with a background set and outside touches enabled, a tap outside can close
     * it.
     */
    private void showLoadDialog(final Package_load p) {
        popupView = LayoutInflater.from(this).inflate(
                R.layout.mdtopt_sgsc, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        Button confirmButton = (Button) popupView.findViewById(R.id.yes);
        Button cancelButton = (Button) popupView.findViewById(R.id.cancel);
        TextView tv1 = (TextView) popupView.findViewById(R.id.unit);
        TextView qty_tv = (TextView) popupView.findViewById(R.id.qty);
        TextView salerDept_tv = (TextView) popupView.findViewById(R.id.consignee);
        TextView upQty_tv = (TextView) popupView.findViewById(R.id.upqty);
        TextView notUpQty_tv = (TextView) popupView.findViewById(R.id.notupqty);
        final EditText upQty_et = (EditText) popupView.findViewById(R.id.upqty_ex);
        tv1.setText("运单号：" + p.getUnit());
        qty_tv.setText("总件数：" + p.getQty());
        salerDept_tv.setText("收货人：" + p.getConsignee());
        upQty_tv.setText("已装件数：" + p.getLoadqty());
        notUpQty_tv.setText("未装件数：" + (p.getRemainqty() - p.getLoadqty()));
        confirmButton.setText("确认装车");

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pieces still to load are remainqty minus loadqty. Example: remainqty 10 with
                // loadqty 1 allows 1 to 9; an empty field counts as 0 and is rejected.
                int notUp_qty = p.getRemainqty() - p.getLoadqty();
                String up_qty = upQty_et.getText().toString()
                        .equals("") ? "0" : upQty_et.getText().toString();
                int qty = Integer.parseInt(up_qty);
                if (qty <= 0) {
                    Toast.makeText(PZGoodDetaiActivity.this,
                            "上车件数必须大于0！", Toast.LENGTH_LONG).show();
                } else if (qty > notUp_qty) {
                    Toast.makeText(PZGoodDetaiActivity.this,
                            "上车件数不能大于未装件数！",
                            Toast.LENGTH_LONG).show();
                }
                else {
                    // Saves one scan record per piece, so entering 4 writes four records for this
                    // unit.
                    for (int i = 0; i < qty; i++) {
                        PdaScanHelper.savePdaCode(p.getUnit(), packageScanMode, p.getUnit(), p.getScantime(),
                                vehicleInfo.getInonevehicleflag());
                    }

                    p.setLoadqty(p.getLoadqty() + qty);
                    String[] base = baseMeasures.get(p);
                    // The base is taken on the first confirm only, so later confirms scale from
                    // the same values and do not compound.
                    if (base == null) {
                        base = new String[]{p.getWeight(), p.getVolumn()};
                        baseMeasures.put(p, base);
                    }
                    // Scales weight and volume by loadqty / qty, using the weight the row had
                    // before it was first scaled. Example: weight 10, qty 5, loadqty now 2 gives 4.
                    p.setWeight("" + Float.parseFloat(base[0])
                            * p.getLoadqty() / Float.parseFloat(p.getQty()));
                    p.setVolumn("" + Float.parseFloat(base[1])
                            * p.getLoadqty() / Float.parseFloat(p.getQty()));

                    popupWindow.dismiss();
                    refreshTotals();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAtLocation(searchEdit, Gravity.CENTER, 0, 0);
    }

    /**
     * Rejects null and one-character input, then looks for an exact unit match in stockList only,
     * so a row already on the loading list is reported as not found.
     */
    private void scanUnit(String unit) {
        if (unit == null || unit.length() == 1) {
            loadingHelper.showError("搜索结果有误！");
            return;
        }
        Package_load target = null;

        for (Package_load p : stockList) {
            if (p.getUnit().equals(unit)) {
                target = p;
                break;
            }
        }

        if (target != null) {
            target.setScantime(DateUtils2.currentDayAndTime());
            // A matched row starts at one loaded piece and is moved to the front of loadedList via
            // the stock-adapter path before the popup opens for further pieces.
            target.setLoadqty(1);
            onLoadRequested(target, stockAdapter, -1, "");
            PdaScanHelper.savePdaCode(target.getUnit(), packageScanMode, unit, target.getScantime(),
                    vehicleInfo.getInonevehicleflag());
            // Records the entered unit in scannedUnits.
            scannedUnits.add(unit);
            showLoadDialog(target);
        } else {
            loadingHelper.showError("运单号：[" + unit + "]本线路不存在或已添加到卸车清单");
        }
    }

    @Override
    public String getUnloadedSummary() {
        StringBuffer buff = new StringBuffer();
        if (AppSettings.scanMode == ScanGranularity.按票扫描) {
            for (Package_load p : stockList) {
                buff.append(p.getUnit() + ",");
            }
        } else {
            for (Package_load p : stockList) {
                buff.append(p.getUnit() + ",");
            }

            for (Package_load p : loadedList) {
                int qty = TextUtils.isEmpty(p.getQty()) ? 0 : Integer.parseInt(p.getQty());
                if (qty != p.getLoadqty()) {
                    buff.append(String.format("%s 还有[%d]件未上车,\n", p.getUnit(),
                            qty - p.getLoadqty()));
                }
            }
        }

        return buff.toString();
    }

    @Override
    public void onScanResult(String barCode) {

    }

    @Override
    public void onListUpdated(ArrayList<Package_load> loadList) {
        refreshTotals();
    }

    @Override
    public void onLoadRequested(final Package_load load, final BaseAdapter source,
                                int operation, String status) {
        if (source == stockAdapter) {
            loadedList.add(0, load);
            stockList.remove(load);
            sourceList.remove(load);
        } else if (source == loadedAdapter) {
            if (status.equals("移除")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:" + load.getUnit() + "的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog sender, String mark) {
                        // A removed row's loadqty is reset to its remaining quantity before it
                        // returns to stock.
                        load.setLoadqty(load.getRemainqty());
                        loadedList.remove(load);
                        stockList.add(load);
                        sourceList.add(load);
                        onLoadRemoved(load);
                        // The totals are refreshed again here because the refreshTotals at the end
                        // of this method runs before the dialog is answered.
                        PZGoodDetaiActivity.this.onListUpdated(loadedList);
                    }
                });
                dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog sender, String mark) {
                        sender.dismiss();
                    }
                });
                dialog.show();
            } else {
                showQtyDialog(load, "手工上车", "装车件数", "确认上车");
            }
        }
        // Runs on every path, including right after a confirmation dialog is shown.
        refreshTotals();
    }

    @Override
    protected void onItemChanged(Package_load item, int operation) {
        // Operation -1 marks an add from stock; any other value only refreshes the totals.
        if (operation == -1) {
            onLoadRequested(item, stockAdapter, -1, "添加");
        } else {
            onListUpdated(loadedList);
        }
    }
}
