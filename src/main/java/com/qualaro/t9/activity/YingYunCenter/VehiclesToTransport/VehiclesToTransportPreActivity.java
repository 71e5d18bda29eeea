/*
 * Builds a pre-load list of waybills for one vehicle run on a handheld scanning screen. Stock rows
 * fetched from the server for the chosen destination sites are held in allPackages, with
 * scannedPackages as its filtered view. Scans, taps and searches move rows to the front of
 * postPackages, and removals move them back to stock or delete them on the server. Each live piece
 * scan is cached and stored in the local PDACode table under codeType, and the first refresh
 * replays those rows, so an interrupted session comes back with the same counts. Saving joins the
 * list into '@'-separated strings sent in one server call, then clears the local rows and closes
 * the screen with RESULT_OK.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.FileCache;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SpeechHelper;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the click, search-text, refresh and package-load listener for its own views,
 * adapters and messageHelper, so nearly every user event and server reply comes back into a method
 * of this class.
 */
public class VehiclesToTransportPreActivity extends PDABaseActivity implements View.OnClickListener, TextWatcher,
        MessageHelper.RefreshListener, PackageLoadCallback {


    /**
     * Holds the stock tab and the pre-load tab. The name of its current tab picks the direction of
     * a bulk move, and its corner text shows how many rows are on the pre-load list.
     */
    private UIViewPager tabPager;
    /**
     * The pre-load tab's list. It is bound to a fresh postAdapter on every type-0 refresh.
     */
    ListView postListView;


    private Button okButton, saveButton;


    private EditText searchEdit;
    private ListView dataListView;
    private EditText contentEdit, vehicleNoEdit, chaufferEdit, chaufferMbEdit, esiteEdit1, esiteEdit2, esiteEdit3;


    /**
     * Both adapters are rebuilt on every type-0 refresh. onLoadRequested compares its adapter
     * argument to these fields, so it must receive the current instances.
     */
    private BillListAdapter billAdapter;
    private PackageLoadAdapter3 postAdapter;

    private RelativeLayout mainLayout;
    /**
     * Built once in initViews. Its confirm handler empties all three lists and reloads stock for
     * the picked sites.
     */
    private SearchMultipleDialog2 multiSiteDialog = null;
    /**
     * Recreated each time one of the three via-site fields is tapped.
     */
    private SearchSingleDialog singleSiteDialog = null;

    /**
     * Tags this screen's rows in the local PDACode table. The same value is used to insert, replay
     * and delete them, and it is copied to bizType in initViews.
     */
    public static int codeType = 19;

    private TextView totalLabel, bSiteLabel, eSiteLabel;


    /**
     * Caches each scanned entry with a lifetime. Removing a row drops the codes unit-1 to unit-qty
     * from it.
     */
    private FileCache fileCache;

    private LinearLayout allLayout;
    /**
     * Units that were scanned but not loaded, collected at save time in PDA scan mode. The value
     * is shown in the confirm dialog and sent as excmsg.
     */
    private String excMsg = "";
    /**
     * Counts type-0 refreshes since the last site change. Only the first one replays local codes
     * or loads the saved list, so later rebinds of the adapters do not add the same rows twice.
     */
    private int refreshCount = 0;


    private EditText eSiteEdit;

    /**
     * Server key of a saved list, taken from the intent. saveRecord reuses it when state is not
     * -1, and loadFcdYpz and deleteSingleBill send it.
     */
    private String flag = "";
    /**
     * Destination sites passed in the intent. DataToUI drops the last character before showing it,
     * so "X,Y," appears as "X,Y".
     */
    private String esite = "";
    /**
     * -1, the default when the intent has no state, marks a new list: local codes are replayed,
     * saving makes a new flag, and a removed row goes back to stock. Any other value loads the
     * saved list by flag and deletes removed rows on the server.
     */
    private int state = -1;
    /**
     * The last parsed stock reply. loadPackages copies from it only the units that are not already
     * on the pre-load list.
     */
    private ArrayList<Package_load> fetchedLoads = new ArrayList<Package_load>();


    /**
     * Binds the page layouts and their views, adds the stock and pre-load tabs, fills the
     * destination field and starts the first stock load. postPackages is emptied just before that
     * load, so every fetched unit first lands in stock.
     */
    @Override
    public void DataToUI() {

        ArrayList<View> listViews = new ArrayList<View>();
        View page1View = LayoutInflater.from(this).inflate(
                R.layout.layout_shorbar_item1, null);
        View page2View = LayoutInflater.from(this).inflate(
                R.layout.layout_shorbar_item2, null);
        View page4View = LayoutInflater.from(this).inflate(
                R.layout.layout_shorbar_item4, null);

        // Looked up on the activity layout rather than on a page, because the destination field
        // sits outside the tabs.
        eSiteEdit = (EditText) findViewById(R.id.tbESite);
        searchEdit = (EditText) page1View.findViewById(R.id.tbSearch);
        dataListView = (ListView) page1View.findViewById(R.id.lvData);
        postListView = (ListView) page2View.findViewById(R.id.lvPostData);
        contentEdit = (EditText) page2View.findViewById(R.id.edContent);
        okButton = (Button) page2View.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        vehicleNoEdit = (EditText) page4View.findViewById(R.id.tbVehicleno);
        chaufferEdit = (EditText) page4View.findViewById(R.id.tbChauffer);
        chaufferMbEdit = (EditText) page4View.findViewById(R.id.tbchauffermb);

        EditText tbaccfirstEdit = (EditText) page4View.findViewById(R.id.tbaccfirst);

        EditText tbaccbackEdit = (EditText) page4View.findViewById(R.id.tbaccback);


        esiteEdit1 = (EditText) page4View.findViewById(R.id.tbEstie1);
        esiteEdit2 = (EditText) page4View.findViewById(R.id.tbEstie2);
        esiteEdit3 = (EditText) page4View.findViewById(R.id.tbEstie3);


        EditText tbesiteacc1Edit = (EditText) page4View.findViewById(R.id.tbesiteacc1);
        EditText tbesiteacc2Edit = (EditText) page4View.findViewById(R.id.tbesiteacc2);
        EditText tbesiteacc3Edit = (EditText) page4View.findViewById(R.id.tbesiteacc3);


        EditText tbAgencyEdit = (EditText) page4View.findViewById(R.id.tbaccqita);
        EditText tbAcczxEdit = (EditText) page4View.findViewById(R.id.tbacczx);
        EditText tbaccdaishouEdit = (EditText) page4View.findViewById(R.id.tbaccdaishou);
        EditText tbaccyoukaEdit = (EditText) page4View.findViewById(R.id.tbaccyouka);
        EditText tbaccyoukanoEdit = (EditText) page4View.findViewById(R.id.tbaccyoukano);


        EditText tbPersonEdit = (EditText) page4View.findViewById(R.id.tbPerson);
        EditText tbRemarksEdit = (EditText) page4View.findViewById(R.id.tbRemarks);
        bSiteLabel = (TextView) page4View.findViewById(R.id.labBSite);
        eSiteLabel = (TextView) page4View.findViewById(R.id.labESite);
        saveButton = (Button) page4View.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);
        eSiteEdit.setOnClickListener(this);

        esiteEdit1.setOnClickListener(this);
        esiteEdit2.setOnClickListener(this);
        esiteEdit3.setOnClickListener(this);
        vehicleNoEdit.setOnClickListener(this);
//        加入扫描界面
        listViews.add(page1View);
        tabPager.addTabWithCorner("库存记录", page1View, false);

        listViews.add(page2View);
        tabPager.addTabWithCorner("预配载清单", page2View, true);


        // Must exist before the load reply filters stock against it and before OnRefreshData
        // builds postAdapter on it.
        postPackages = new ArrayList<Package_load>();

        if (esite != null && !esite.equals("")) {

            try {
                // Removes the trailing comma from a list such as "X,Y," before showing it. A
                // missing or empty value shows "全部" instead.
                String esite1 = esite.substring(0, esite.length() - 1);

                eSiteEdit.setText(esite1);
            } catch (Exception e) {
                eSiteEdit.setText("全部");

            }
        } else {
            eSiteEdit.setText("全部");
        }
        bSiteLabel.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        // The manual-entry block on the pre-load page is shown only when scanning with the PDA.
        if (scanMode == ScanSource.PDA扫描) {
            mainLayout = (RelativeLayout) page2View.findViewById(R.id.rlayMain);
            mainLayout.setVisibility(View.VISIBLE);
        }


        // loadPackages takes its site filter from eSiteEdit, not from these arguments, so this
        // call has to come after the field is filled above.
        loadPackages("", "", "", "");

    }

    /**
     * Type 0 follows a stock load: it rebinds both adapters and, once per site selection, restores
     * the list. Any other type follows a successful save.
     */
    @Override
    public void OnRefreshData(int type) {
        if (type == 0) {
            // Check boxes appear only when not scanning with the PDA, and both adapters get the
            // same setting.
            boolean showCheckBox = scanMode != ScanSource.PDA扫描;

            //通知单列表
            billAdapter = new BillListAdapter(this, scannedPackages,
                    R.mipmap.menu_add, showCheckBox);
            billAdapter.setListener(this);
            dataListView.setAdapter(billAdapter);

            postAdapter = new PackageLoadAdapter3(this, postPackages,
                    R.mipmap.delete, showCheckBox);
            postAdapter.setListener(this);
            postListView.setAdapter(postAdapter);

            refreshCount++;

            // Only the first refresh after DataToUI or after a site change restores state. The
            // site dialog sets refreshCount back to 0.
            if (refreshCount == 1) {
                // A new list is rebuilt from the codes stored locally for codeType. Type 0 skips
                // the cache, the insert, the sound and the error messages, so a replay does not
                // store the codes again. For piece scans, stored codes A-1 and A-2 first move A to
                // the list with a load count of 1, then raise it to 2.
                if (state == -1) {
                    Cursor c = AppSettings.getInstance().personDb
                            .rawQuery("select  Code from PDACode where Type=" + codeType);
                    if (c != null && c.moveToFirst()) {
                        do {
                            try {
                                if (AppSettings.scanMode == ScanGranularity.按票扫描) {
                                    handleScanBill(c.getString(0), 0);
                                } else {
                                    handleScanCode(c.getString(0), 0);
                                }
                            } catch (Exception exc) {
                            }
                        } while (c.moveToNext());

                    }
                    if (c != null) {
                        c.close();
                    }
                } else {
                    // An existing list is fetched from the server by flag instead of being rebuilt
                    // from local rows.
                    loadFcdYpz();
                }
            }
        }
        else {
            // After a save the local codes for this screen are removed, so the next new session
            // does not replay them.
            AppSettings.getInstance().personDb
                    .execSql("DELETE  from PDACode where Type=" + codeType);

            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("保存数据成功");
            dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog d, String selectText) {
                    // RESULT_OK tells the caller that the list was saved.
                    VehiclesToTransportPreActivity.this.setResult(RESULT_OK);
                    finish();

                }
            });
            dialog.show();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guards text changes that arrive before initViews creates the list.
        if (scannedPackages == null) {
            return;
        }
        // Refills scannedPackages from allPackages: every row for an empty key, otherwise the rows
        // SearchFilter matches. allPackages itself is never changed here, so clearing the key
        // restores every stock row.
        String key = s.toString();
        scannedPackages.clear();

        if (key.equals("")) {
            scannedPackages.addAll(allPackages);
        } else {
            List<Package_load> result = SearchFilter.filterPackageLoads(allPackages, key);
            scannedPackages.addAll(result);
        }

        if (billAdapter != null) {
            billAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Dispatches taps by comparing the view with the stored fields. Views that match none of them
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == saveButton) {

            // A save needs at least one row on the pre-load list.
            if (postPackages == null || postPackages.size() == 0) {
                messageHelper.showError("暂无配载清单记录，无法保存...");
                return;
            }

            //检测扫描中未添加到清单中的单据

            if (scanMode == ScanSource.PDA扫描) {
                // Only PDA scanning tracks units that were scanned but not loaded. Other modes
                // send an empty excmsg.
                excMsg = getUnloadedUnits().trim();
            } else {
                excMsg = "";
            }


            // When unloaded units exist the user must confirm the save. Cancelling leaves the list
            // and excMsg unchanged.
            if (!excMsg.equals("")) {
                UiDialog mDialog = new UiDialog(this);
                mDialog.setMessage("未装车的票:" + excMsg + "\n是否继续保存?");
                mDialog.addPlainButton("取消");
                mDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog d, String selectText) {
                        //数据保存到服务器
                        saveRecord();

                    }
                });
                mDialog.show();
            } else {
                //数据保存到服务器
                saveRecord();
            }

        } else if (v == eSiteEdit) {
            // The dialog is built in initViews and rebuilt here only if it is missing.
            if (multiSiteDialog == null) {
                showSiteDialog();
            }
            // The dialog is shown only if it is not already open, so a tap while it is open does
            // nothing.
            if (!multiSiteDialog.isShowing()) {
                multiSiteDialog.show();
            }
        } else if (v == esiteEdit1) {
            pickSiteInto(esiteEdit1);
        } else if (v == esiteEdit2) {
            pickSiteInto(esiteEdit2);
        } else if (v == esiteEdit3) {
            pickSiteInto(esiteEdit3);
        } else if (v == vehicleNoEdit) {

            // The pick can be a typed String or a Vehicles record. Only a record also fills the
            // driver and chaufferMb fields.
            VehicleSearchDialog vehicleSearchDialog = new VehicleSearchDialog(VehiclesToTransportPreActivity.this);

            vehicleSearchDialog.setSearchText(vehicleNoEdit.getText().toString());

            vehicleSearchDialog.setSaveMode(true);
            vehicleSearchDialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                @Override
                public void OnClick(Object selectedValue) {
                    if (selectedValue instanceof String) {
                        vehicleNoEdit.setText(selectedValue.toString());
                    } else if (selectedValue instanceof Vehicles) {
                        Vehicles vehicles=(Vehicles)selectedValue;
                        vehicleNoEdit.setText(vehicles.getVehicleno());
                        chaufferEdit.setText(vehicles.getchauffer());
                        chaufferMbEdit.setText(vehicles.getSjmb());
                    }

                }
            });
            vehicleSearchDialog.show();


        } else if (v == okButton) {
            // A typed waybill number goes through the same lookup and move as a search match.
            searchAndAdd(contentEdit.getText().toString());
        } else if (v == allLayout) {
            // The current tab picks the direction: from the stock tab every stock row goes to the
            // list, otherwise every list row goes back. The message and the boolean tell
            // showMoveConfirm which way to move.
            if (tabPager.getCurrentName().equals("库存记录")) {
                showMoveConfirm(scannedPackages, allPackages, postPackages, true,
                        "是否将所有库存记录添加到预配载清单中去?");
            } else {
                showMoveConfirm(scannedPackages, allPackages, postPackages, false,
                        "是否将所有预配载清单记录移除回库存记录中去?");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select-all case in onOptionsItemSelected cannot be reached from this menu, because
        // its item is hidden here.
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Reloads stock for the sites currently in the destination field.
                loadPackages("", "", "", eSiteEdit.getText().toString());
                break;
            case R.id.action_save:
                // Runs the same checks and confirmation as the save button.
                onClick(saveButton);
                break;
            case R.id.action_select_all: {
                UiDialog mDialog = new UiDialog(this);
                mDialog.setMessage(tabPager.getCurrentName().equals("库存记录")
                        ? "是否将所有库存记录添加到配载清单中去?"
                        : "是否将所有配载清单记录移除回库存记录中去?");
                mDialog.addPlainButton("取消");
                mDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog d, String selectText) {
                        if (tabPager.getCurrentName().equals("库存记录")) {
                            postPackages.addAll(allPackages);
                            scannedPackages.clear();
                        } else if (tabPager.getCurrentName().equals("配载清单")) {
                            allPackages.addAll(postPackages);
                            scannedPackages.clear();
                        }
                        refreshList(postPackages);
                    }
                });
                mDialog.show();
                break;
            }
            default:
                break;
        }
        // Every case also passes the item on to the base class.
        return super.onOptionsItemSelected(item);
    }

    //保存记录
    private void saveRecord() {


        //新增一个flag
        String flag = "";
        //保存
        if (state == -1 || TextUtils.isEmpty(this.flag)) {
            // A new list gets a key made of the 14-digit timestamp plus a random number from 1000
            // to 10998, since nextInt(9999) returns 0 to 9998. A reloaded list keeps its flag, so
            // the save goes to the same key.
            flag = DateUtils2.formatCurrentTime("yyyyMMddHHmmss") + (new Random().nextInt(9999) + 1000);
        } else {
            flag = this.flag;
        }
        String billdate = DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm:ss");


        // Units in scanUnits are marked as loaded by hand. Each match is removed from the list, so
        // only the first row of a unit gets the mark.
        ArrayList<String> scanUnits = getScanUnits();
        ArrayList<String> allBCodes = getAllBarCodes();
        //到达站点
        ArrayList<String> esites = new ArrayList<String>();

        String units = "";
        String Loadqtys = "";
        String Weights = "";
        String Volumnes = "";
        String scantimes = "";
        String bcodes = "";

        // Each field gets one '@'-terminated entry per row, so units A and B give "A@B@". The n-th
        // entry of every string belongs to the same row.
        for (int i = 0; i < postPackages.size(); i++) {
            Package_load pl = postPackages.get(i);


            units += pl.getUnit() + "@";
            Loadqtys += pl.getLoadqty() + "@";
            Weights += pl.getWeight() + "@";
            Volumnes += pl.getVolumn() + "@";


            if (scanUnits.contains(pl.getUnit())) {//说明手动上车
                scantimes += pl.getScantime() + " 手工@";
                scanUnits.remove(pl.getUnit());

            } else {
                scantimes += pl.getScantime() + "@";
            }

            // buildBarCodeSuffix receives the row's unit and every scanned code for that row's
            // entry.
            bcodes += buildBarCodeSuffix(pl.getUnit(), allBCodes) + "@";

            // Sites are kept once each in first-seen order and joined with a trailing comma, for
            // example "X,Y,".
            if (!esites.contains(pl.getEsite())) {
                esites.add(pl.getEsite());
            }
        }

        String esite = "";
        for (int i = 0; i < esites.size(); i++) {
            esite += esites.get(i) + ",";
        }


        ServiceRequest2 sr = new ServiceRequest2(
                ProcedureNames.addFcdHtYpz);


        sr.putParam("flag", flag);

        sr.putParam("billdate", billdate);
        sr.putParam("createby", AppSettings.getInstance().getCurrentUser()
                .getUsername());
        sr.putParam("bsite", AppSettings.getInstance().getCurrentUser()
                .getBSite());


        sr.putParam("esite", esite);
        sr.putParam("unit", units);

        sr.putParam("Loadqty", Loadqtys);


        // Weights, volumes and the line code of the start site are sent only in the BS edition.
        if (MenuManager.edition == InputMode.BS) {
            sr.putParam("weightstr", Weights);
            sr.putParam("volumnstr", Volumnes);
            sr.putParam("bcode", AppSettings.getInstance().getLineCodeOf(AppSettings.getInstance().getCurrentUser().getBSite()));

        }

        // Scan times, the unloaded-unit message and, in batch mode, the barcodes are sent only in
        // PDA scan mode.
        if (scanMode == ScanSource.PDA扫描) {
            sr.putParam("ispdamode", "1");
            sr.putParam("scantimestr", scantimes);
            sr.putParam("excmsg", excMsg);
            if (AppSettings.batchMode) {
                sr.putParam("barcodestr", bcodes);
            }

        }

        ApiClient client = new ApiClient();
        client.execute(sr, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                messageHelper.showError(msg);
            }

            @Override
            public void onStart() {

                messageHelper.setMessage("正在保存记录，请稍候...");
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String t, int errorCode) {
                messageHelper.dismissDialog();
                // num stays -1 unless the reply is a JSON array whose first object has an integer
                // num. Any other reply is shown as an error and nothing changes on screen.
                int num = -1;
                try {
                    JSONArray ja = JSON.parseArray(t);
                    JSONObject jo = (JSONObject) ja.get(0);
                    num = jo.getInteger("num");
                } catch (Exception e) {
                }

                if (num > 0) {
                    // Type 1 leads to the post-save branch of OnRefreshData, which clears the
                    // local codes and closes the screen.
                    messageHelper.refreshData(1);
                } else {
                    messageHelper.showError(t);
                }
            }
        });
    }


    /**
     * Loads the list saved under flag. Each row of the parsed result is moved to the pre-load
     * list.
     */
    private void loadFcdYpz() {
        ServiceRequest2 sr = new ServiceRequest2("QSP_GET_FCD_YPZ_APP_V3");
        sr.putParam("flag", flag);

        ApiClient client = new ApiClient();
        client.execute(sr, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                messageHelper.showError(msg);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String t, int errorCode) {
                messageHelper.dismissDialog();


                final ArrayList<Package_load> loaded;
                try {
                    // A reply that is not a JSON array of Package_load is shown as raw text, and
                    // no rows are added.
                    loaded = (ArrayList<Package_load>) JSON.parseArray(t, Package_load.class);
                } catch (Exception e) {
                    messageHelper.showError(t);
                    return;
                }

                // The list changes run on the UI thread because they modify adapter data and
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates from the end because each onLoadRequested call inserts the item
                        // at the front of postPackages, so the list ends up in the same order as
                        // the server response.
                        for (int i = loaded.size() - 1; i >= 0; i--) {
                            // Rows from the saved list keep the load count the server returned,
                            // not the remaining count that stock rows get.
                            if (AppSettings.scanMode == ScanGranularity.按票扫描)
                                addScannedBill(loaded.get(i).getUnit(), 0, loaded.get(i));
                            else {
                                addScannedUnit(loaded.get(i).getUnit(), 0, loaded.get(i));
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds the multi-select destination dialog: a leading "全部" entry, then every known site in
     * order.
     */
    private void showSiteDialog() {

        multiSiteDialog = new SearchMultipleDialog2(this);

        String[] items = new String[AppSettings.getInstance().getSites()
                .size() + 1];
        items[0] = "全部";
        int size = AppSettings.getInstance().getSites().size();
        for (int i = 0; i < size; i++) {
            items[i + 1] = AppSettings.getInstance().getSites().get(i)
                    .toString();
        }

        multiSiteDialog.setTitle("请选择目的地");
        multiSiteDialog.setItems(items);
        multiSiteDialog
                .setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
                    @Override
                    public void OnClick(ArrayList<Object> selectedValues) {
                        String s = selectedValues.toString();
                        scannedPackages.clear();
                        String esite = "";
                        // Picking "全部" overrides every other pick, so the filter becomes just
                        // "全部".
                        if (selectedValues.contains("全部")) {
                            esite = "全部,";
                        } else {
                            for (Object site : selectedValues) {
                                esite += site.toString() + ",";
                            }
                        }
                        // Drops the trailing comma, so picks X and Y give "X,Y".
                        if (esite.length() > 0) {
                            esite = esite.substring(0, esite.length() - 1);
                        }
                        eSiteEdit.setText(esite);
                        // With nothing picked, the stock view has already been emptied above, but
                        // the other lists are kept and no load starts.
                        if (TextUtils.isEmpty(esite)) {
                            Toast.makeText(VehiclesToTransportPreActivity.this,
                                    "请先选择目的地再执行此操作...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The pre-load list is cleared as well, so changing sites discards unsaved
                        // rows from the screen. Codes already stored in PDACode remain.
                        allPackages.clear();
                        postPackages.clear();
                        scannedPackages.clear();

                        // Resetting refreshCount makes the next type-0 refresh replay the local
                        // codes or reload the saved list again.
                        refreshCount = 0;
                        // loadPackages reads its filter from eSiteEdit, which was set above.
                        loadPackages("", "", "", esite);


                    }

                });


    }

    @Override
    protected void onMenuAction(String num) {
    }

    //包装载按钮，点击时触发
    @Override
    public void onLoadRequested(final Package_load unit, BaseAdapter adapter,
                                int type, String operId) {
        // A row from the stock adapter goes to the front of the pre-load list, so the newest row
        // is shown first, and it leaves both stock lists.
        if (adapter == billAdapter) {
            //从左到右
            postPackages.add(0, unit);
            allPackages.remove(unit);
            scannedPackages.remove(unit);

        } else if (adapter == postAdapter) {
            // Removal asks for confirmation first. Any other operation on a pre-load row opens
            // onPackageTapped.
            if (operId.equals("移除")) {
                UiDialog mDialog = new UiDialog(this);
                mDialog.setMessage("是否移除运单号为:" + unit.getUnit() + "的扫描记录");
                mDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog d, String selectText) {
                        // For a new list the row goes back to stock with its load count reset to
                        // the remaining count, as loadPackages sets it. Its cached codes and
                        // PDACode rows are dropped.
                        if (state == -1) {
                            unit.setLoadqty(unit.getRemainqty());
                            postPackages.remove(unit);
                            allPackages.add(unit);
                            scannedPackages.add(unit);
                            //处理单号扫描的
                            try {
                                // The cached codes are rebuilt from the piece count: qty 3 for
                                // unit A gives A-1 to A-3. An empty qty gives no codes, and a
                                // non-numeric qty is reported in a toast.
                                ArrayList<String> codes = buildUnitCodes(Integer.parseInt(unit.getQty().equals("") ? "0" : unit.getQty()), unit.getUnit());
                                for (int i = 0; i < codes.size(); i++) {
                                    try {
                                        fileCache.remove(codes.get(i));
                                    } catch (Exception e) {
                                        Toast.makeText(VehiclesToTransportPreActivity.this, e.toString() + "1", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception ee) {
                                Toast.makeText(VehiclesToTransportPreActivity.this, ee.toString(), Toast.LENGTH_SHORT).show();
                            }
                            // Bound parameters keep a unit that contains quotes from breaking the
                            // statement.
                            AppSettings.getInstance().personDb
                                    .execSql("DELETE  from PDACode WHERE PDAUnit=? and Type=?", new Object[]{unit.getUnit(), codeType});
                            refreshUnitStatus(unit);
                        } else {
                            try {
                                ArrayList<String> codes = buildUnitCodes(Integer.parseInt(unit.getQty().equals("") ? "0" : unit.getQty()), unit.getUnit());
                                for (int i = 0; i < codes.size(); i++) {
                                    try {
                                        fileCache.remove(codes.get(i));
                                    } catch (Exception e) {
                                        Toast.makeText(VehiclesToTransportPreActivity.this, e.toString() + "1", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception ee) {
                                Toast.makeText(VehiclesToTransportPreActivity.this, ee.toString(), Toast.LENGTH_SHORT).show();
                            }
                            AppSettings.getInstance().personDb
                                    .execSql("DELETE  from PDACode WHERE PDAUnit='" + unit.getUnit().replace("'", "''") + "' and Type=" + codeType);
                            deleteSingleBill(unit);
                        }
                        refreshList(postPackages);
                    }
                });
                mDialog.addPlainButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog d, String selectText) {
                        d.dismiss();
                    }
                });
                mDialog.show();
            } else {
                onPackageTapped(unit);
            }
        }

        // Counts and totals are redrawn on every path, including the stock-to-list move.
        refreshList(postPackages);
    }


    @Override
    protected void updateLoadItem(Package_load unit, int index) {
        // A row with no position on the list is added as if it were tapped in stock. Any other
        // index means the row is already listed, so only the totals are redrawn.
        if (index == -1) {
            onLoadRequested(unit, billAdapter, -1, "添加");
        } else {
            refreshList(postPackages);
        }
    }

    private void onPackageTapped(Package_load unit) {
        // With PDA scanning the user chooses between checking unscanned piece codes and loading
        // pieces by hand. Other modes open the quantity editor directly.
        if (scanMode == ScanSource.PDA扫描) {

            final Package_load item = unit;

            //如果是pda扫描模式，则需要判断手动上车、还是检查未扫编码
            SearchSingleDialog dialog = new SearchSingleDialog<String>(VehiclesToTransportPreActivity.this);

            dialog.setTitle("请选择操作类型");
            dialog.setItemsArray(new String[]{"检查未扫编码", "手动上车"});
            dialog.setSingleColumn(true);
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object selectedValue) {
                    if (selectedValue.equals("检查未扫编码")) {
                        showRemainDialog(item);
                    } else {
                        showUpdateQtyDialog(item, "手工上车", "装车件数", "确认上车", true);
                    }
                }
            });
            dialog.show();
        } else {
            showModifyQtyDialog(unit);
        }

    }


    //删除单号
    private void deleteSingleBill(final Package_load unit) {
        // Asks the server to remove one unit from the saved list identified by flag.
        ServiceRequest2 sr = new ServiceRequest2(
                "USP_DELETE_FCD_SINGLE_YPZ_APP_V3");


        sr.putParam("flag", flag);
        sr.putParam("unit", unit.getUnit());


        ApiClient client = new ApiClient();
        client.execute(sr, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                messageHelper.showError("单票剔除:" + msg);
            }

            @Override
            public void onStart() {

                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String t, int errorCode) {
                messageHelper.dismissDialog();

                int num = -1;
                try {
                    JSONArray ja = JSON.parseArray(t);
                    JSONObject jo = (JSONObject) ja.get(0);
                    num = jo.getInteger("num");
                } catch (Exception e) {
                }


                // Only a reply whose first object has num greater than 0 changes the screen.
                // Otherwise the row stays and the reply is shown.
                if (num > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Scanned codes are matched on the text before the first '-', so A-2
                            // is dropped for unit A. A code made only of dashes splits into an
                            // empty array, and the catch skips it.
                            postPackages.remove(unit);
                            Iterator<String> iterator = scannedCodes.iterator();
                            while (iterator.hasNext()) {
                                String code = iterator.next();
                                String[] ss = code.split("-");
                                try {
                                    if (ss[0].equals(unit.getUnit())) {
                                        iterator.remove();
                                    }
                                } catch (Exception e) {
                                }
                            }
                            refreshSummary();
                        }
                    });

                    messageHelper.showError("单票剔除成功!");
                } else {
                    messageHelper.showError("单票剔除失败:" + t);
                }
            }
        });
    }

    /**
     * Finds the stock row whose unit equals the entry exactly and loads it like a manual scan. The
     * entry is recorded in the cache, in scannedCodes and through savePdaCode.
     */
    private void searchAndAdd(String entry) {

        // A null or one-character entry is rejected like a bad scan.
        if (entry == null || entry.length() == 1) {
            messageHelper.showError("搜索结果有误！");
            return;
        }
        Package_load pl = null;
        for (Package_load p : allPackages) {
            if (p.getUnit().equals(entry)) {
                pl = p;
                break;
            }

        }
        if (pl != null) {
            // In PDA mode the load count starts at 1 and a dialog lets the user set the pieces.
            // The move below runs right after the dialog is opened.
            if (scanMode == ScanSource.PDA扫描) {
                pl.setLoadqty(1);
                showUpdateQtyDialog(pl, "手工上车", "装车件数", "确认上车",true);
            }

            this.onLoadRequested(pl, billAdapter, -1, "添加");
            // Uses the same cache lifetime value as the scan handlers.
            fileCache.putTimed(entry, entry, 172800);
            pl.setScantime(DateUtils2.currentDayAndTime());
            // The scan time is set first so the stored entry carries it.
            PdaScanHelper.savePdaCode(pl.getUnit(), this.bizType, pl.getUnit(), pl.getScantime());

            scannedCodes.add(entry);
        } else {
            messageHelper.showError("运单号：[" + entry + "]本线路不存在或已添加到配载清单");
        }
    }

    /**
     * Sets the layout, cache, scan mode, intent values and shared views. DataToUI relies on
     * tabPager, totalLabel, scanMode and the state read here.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_vehicles_to_transport);
        fileCache = FileCache.getDefault(this);
        // bizType passes codeType to shared helpers such as PdaScanHelper.savePdaCode.
        this.bizType = codeType;

        setScanModeFromConfig("xm9");


        setTitle("预配载库存");


        Intent intent = getIntent();
        // A missing flag or esite extra stays null, and state defaults to -1, which means a new
        // list.
        flag = intent.getStringExtra("flag");
        state = intent.getIntExtra("state", -1);
        esite = intent.getStringExtra("esite");


        tabPager = (UIViewPager) findViewById(R.id.view_Content);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        allLayout = (LinearLayout) findViewById(R.id.llAll);
        // Gives the adapters and the text watcher a list from the start. loadPackages later
        // replaces it with a new one.
        scannedPackages = new ArrayList<Package_load>();

        messageHelper.setRefreshListener(this);
        allLayout.setOnClickListener(this);
        // The bulk-move bar is hidden for PDA scanning, where rows move only by scan or tap.
        allLayout.setVisibility(scanMode == ScanSource.PDA扫描 ? View.GONE : View.VISIBLE);


        showSiteDialog();
        scanState = 2;


    }


    /**
     * Redraws the pre-load count, both lists and the totals line. Weight and volume are prorated
     * by the share of pieces loaded: a row of weight 30 with qty 3 and load count 2 adds 20. Rows
     * with qty 0 add no weight or volume, while acc is always added in full.
     */
    public void refreshSummary() {
        if (tabPager != null) {
            tabPager.setCornerText(scanState, postPackages.size() + "");
        }
        try {


            if (billAdapter != null) {
                billAdapter.notifyDataSetChanged();
            }
            if (postAdapter != null) {
                postAdapter.notifyDataSetChanged();
            }
            if (postPackages == null || postPackages.size() == 0) {
                totalLabel.setText("");
            } else {
                float totalWeight = 0, totalVolumn = 0;
                float totalAcc = 0;
                String esite = "";
                int totalLoadedQty = 0;
                float singleWeight = 0;
                float singleVolumn = 0;
                int qty = 0;
                for (int i = 0; i < postPackages.size(); i++) {
                    Package_load item = postPackages.get(i);
                    totalLoadedQty += item.getLoadqty();

                    singleWeight = TextUtils.isEmpty(item.getWeight()) ? 0 : Float
                            .valueOf(item.getWeight());
                    singleVolumn = TextUtils.isEmpty(item.getVolumn()) ? 0 : Float
                            .valueOf(item.getVolumn());
                    qty = TextUtils.isEmpty(item.getQty()) ? 0 : Integer
                            .valueOf(item.getQty());

                    float acc = TextUtils.isEmpty(item.getAcc()) ? 0 : Float.valueOf(item.getAcc());

                    if (qty > 0) {
                        totalWeight += singleWeight * item.getLoadqty() / qty;

                        totalVolumn += singleVolumn * item.getLoadqty() / qty;
                    }

                    totalAcc += acc;

                    // Wrapping both sides in commas matches whole site names, so with "XY,"
                    // collected, a site named Y is not treated as already present.
                    if (!("," + esite).contains("," + item.getEsite() + ",")) {
                        esite += item.getEsite() + ",";
                    }
                }

                if (esite.length() > 0) {
                    esite = esite.substring(0, esite.length() - 1);
                }
                eSiteLabel.setText(esite);
                totalLabel.setText("已装：" + postPackages.size() + "票;" + totalLoadedQty + "件;重量:"
                        + weightFormat.format(totalWeight) + ";体积："
                        + volumeFormat.format(totalVolumn) + formatFreight(totalAcc));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Handles one piece-code scan. Type 1 is a live scan: the code is cached, stored in PDACode
     * and given sound and error feedback. Type 0 is a replay that only updates rows.
     */
    public void handleScanCode(String entry, int type) {

        if (entry == null || entry.length() == 1) {
            if (type == 1) {

                messageHelper.showError("扫描结果有误！");
            }
            return;
        }

        // 0: 从库存加入清单；1: 清单中已有，件数加一；2: 件数已满；-1: 未找到或写入失败
        int result = -1;
        Package_load updatePackage = null;

        // parseCodeHead yields the unit used to find the row in stock or on the list.
        String unit = PdaScanHelper.parseCodeHead(entry);

        for (Package_load p : allPackages) {
            if (p.getUnit().equals(unit)) {
                updatePackage = p;
                break;
            }
        }

        // The first piece of a stock row gives it a load count of 1, and the row moves to the list
        // below. On a live scan this happens only if the PDACode insert succeeds.
        if (updatePackage != null) {
            if (type == 1) {
                fileCache.putTimed(entry, entry, 172800);
                if (AppSettings
                        .getInstance()
                        .personDb
                        .execSql("INSERT INTO PDACode (PDAUnit,Type,Code) VALUES ('"
                                + updatePackage.getUnit().replace("'", "''")
                                + "', '"
                                + codeType
                                + "','"
                                + entry.replace("'", "''")
                                + "')")) {
                    updatePackage.setLoadqty(1);
                    result = 0;
                }
            } else {
                updatePackage.setLoadqty(1);
                result = 0;
            }
        } else {
            for (Package_load p : postPackages) {
                if (p.getUnit().equals(unit)) {
                    if (type == 1) {
                        // A live scan past the remaining count is refused. With remain 3 and load
                        // count 3, 3 - 3 < 1 gives result 2.
                        if (p.getRemainqty() - p.getLoadqty() < 1) {
                            result = 2;
                            break;
                        }
                        fileCache.putTimed(entry, entry, 172800);
                        if (!AppSettings
                                .getInstance()
                                .personDb
                                .execSql("INSERT INTO PDACode (PDAUnit,Type,Code) VALUES ('"
                                        + p.getUnit().replace("'", "''")
                                        + "', '"
                                        + codeType
                                        + "','"
                                        + entry.replace("'", "''")
                                        + "')")) {
                            break;
                        }
                        p.setLoadqty(p.getLoadqty() + 1);
                    } else {
                        // A replay adds without the limit check. Stored codes were only inserted
                        // after passing it or as the first piece taken from stock.
                        p.setLoadqty(p.getLoadqty() + 1);
                    }
                    updatePackage = p;
                    result = 1;
                    break;
                }
            }
        }

        if (updatePackage != null) {
            if (AppSettings.isPlaySound && type == 1) {
                SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(updatePackage));
            }

            // Result 0 moves the row out of stock. Result 1 only redraws the list, because the row
            // is already on it.
            if (result == 0) {
                this.onLoadRequested(updatePackage, billAdapter, -1, "添加");
                scannedCodes.add(entry);
            } else if (result == 1) {
                postAdapter.notifyDataSetChanged();
                scannedCodes.add(entry);
            } else if (result == -1 && type == 1) {
                Toast.makeText(this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (type == 1) {
                if (result == 2) {
                    messageHelper.showError("上车件数已经等于剩余件数");
                } else {
                    messageHelper.showError("运单号：[" + entry + "]本线路不存在！");
                    PdaScanHelper.playAlarm(this);
                }
                // A failed live scan shows an error, plays an alarm for an unknown unit, and
                // vibrates.
                vibrator.vibrate(150);  //设置震动时间
            }
        }
        refreshSummary();
    }

    /**
     * Fetches stock for the login site and the sites in eSiteEdit, then passes type 0 to
     * messageHelper, for which this activity is the refresh listener. scanLocked stops a second
     * load from starting while one is running, and both callbacks clear it.
     */
    protected void loadPackages(String flag, String unitSearch,
                                String billSearch, String esite) {
        if (scanLocked) {
            return;
        }

        // The new lists are made before the request, so adapters still bound to the old lists keep
        // showing them until OnRefreshData rebinds.
        allPackages = new ArrayList<Package_load>();
        scannedPackages = new ArrayList<Package_load>();

        scanLocked = true;
        ServiceRequest2 sr = new ServiceRequest2(
                "QSP_GET_PACKAGE_LOAD_YPZ_APP_V3");

        sr.putParam("site", AppSettings.getInstance().getCurrentUser()
                .getLoginsite());
        sr.putParam("esite", eSiteEdit.getText().toString());


        ApiClient client = new ApiClient();
        client.execute(sr, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String msg) {

                messageHelper.dismissDialog();
                messageHelper.showError(msg);
                scanLocked = false;
            }

            @Override
            public void onStart() {

                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String t, int errorCode) {
                messageHelper.dismissDialog();

                try {
                    //转换为对象
                    fetchedLoads = (ArrayList<Package_load>) JSON.parseArray(t, Package_load.class);
                    //添加未保存的数据
                    if (fetchedLoads != null) {
                        // Units already on the pre-load list are left out, so a reload never shows
                        // a row both in stock and on the list.
                        if (postPackages != null) {
                            for (int i = 0; i < fetchedLoads.size(); i++) {
                                boolean isHave = false;
                                for (int j = 0; j < postPackages.size(); j++) {
                                    if (fetchedLoads.get(i).getUnit().equals(postPackages.get(j).getUnit())) {
                                        isHave = true;
                                        break;
                                    }
                                }
                                if (!isHave) {
                                    allPackages.add(fetchedLoads.get(i));
                                }
                            }
                        } else {
                            allPackages.addAll(fetchedLoads);
                        }


                    }

                    if (allPackages != null) {
                        for (Package_load item : allPackages) {
                            // Stock rows start with their full remaining count, which a bill scan
                            // or a tap loads. A piece scan sets it back to 1.
                            item.setLoadqty(item.getRemainqty());
                        }
                    }


                    if (allPackages != null) {
                        scannedPackages.addAll(allPackages);
                    }
                } catch (Exception e) {
                    // A parse failure shows the raw reply, but the code below still unlocks and
                    // triggers the refresh.
                    messageHelper.showError(t);

                }

                scanLocked = false;
                messageHelper.refreshData(0);
            }
        });

    }

    /**
     * Ignores its argument and only redraws the counts and totals.
     */
    @Override
    public void refreshList(ArrayList<Package_load> packages) {

        refreshSummary();

    }


    /**
     * Offers every known site, without "全部" and without free text, and writes the pick into the
     * given via-site field.
     */
    private void pickSiteInto(final EditText target) {
        singleSiteDialog = new SearchSingleDialog<String>(VehiclesToTransportPreActivity.this);

        String[] items = new String[AppSettings.getInstance().getSites()
                .size()];

        int size = AppSettings.getInstance().getSites().size();
        for (int i = 0; i < size; i++) {
            items[i] = AppSettings.getInstance().getSites().get(i)
                    .toString();
        }

        singleSiteDialog.setTitle("请选择目的地");
        singleSiteDialog.setItemsArray(items);
        singleSiteDialog.setAllowCustomInput(false);
        singleSiteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object selectedValue) {
                String siteText = selectedValue.toString();
                target.setText(siteText);
            }
        });


        singleSiteDialog.show();

    }


    /**
     * Handles a waybill-level scan by moving the whole stock row, with its remaining count, to the
     * list. Only stock is searched, so on a live scan a unit that is already listed gets the same
     * message as an unknown one.
     */
    @Override
    public void handleScanBill(String entry, int type) {


        if (entry == null || entry.length() == 1) {
            if (type == 1) {

                messageHelper.showError("扫描结果有误！");
            }
            return;
        }
        String unit = PdaScanHelper.parseCodeHead(entry);

        boolean isOk = false;
        Package_load updatePackage = null;

        for (Package_load p : allPackages) {
            if (p.getUnit().equals(unit)) {
                // On a live scan the code is cached and stored before the move. A failed insert
                // leaves updatePackage null.
                if (type == 1) {
                    fileCache.putTimed(entry, entry, 172800);
                    if (!AppSettings
                            .getInstance()
                            .personDb
                            .execSql("INSERT INTO PDACode (PDAUnit,Type,Code) VALUES ('"
                                    + p.getUnit().replace("'", "''")
                                    + "', '"
                                    + codeType
                                    + "','"
                                    + entry.replace("'", "''")
                                    + "')")) {
                        isOk = false;
                        break;
                    }
                }
                updatePackage = p;
                isOk = true;
                break;
            }

        }


        if (updatePackage != null) {


            if (AppSettings.isPlaySound && type == 1) {
                SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(updatePackage));
            }

            if (isOk) {
                this.onLoadRequested(updatePackage, billAdapter, -1, "添加");
                scannedCodes.add(entry);
            }
        } else {
            if (type == 1) {
                messageHelper.showError("运单号：" + entry + "本线路不存在！");
                PdaScanHelper.playAlarm(this);
            }
        }
        refreshSummary();
    }

    /**
     * Adds a row from the saved server list with the load count the server gave and records the
     * entry in scannedCodes. The type argument is not read.
     */
    private void addScannedUnit(String entry, int type, Package_load pl) {

        boolean isOk = false;
        Package_load updatePackage = null;

        if (pl != null) {
            pl.setLoadqty(pl.getLoadqty());
            isOk = true;
            updatePackage = pl;
        }


        if (updatePackage != null && isOk) {
            this.onLoadRequested(updatePackage, billAdapter, -1, "添加");
            scannedCodes.add(entry);


        }


        refreshSummary();

    }

    /**
     * Bill-mode counterpart of addScannedUnit. A null row produces an error only on a live scan.
     */
    private void addScannedBill(String entry, int type, Package_load pl) {


        if (pl != null) {
            this.onLoadRequested(pl, billAdapter, -1, "添加");
            scannedCodes.add(entry);
        } else {
            if (type == 1) {
                messageHelper.showError("运单号：" + entry + "本线路不存在！");
            }
        }
        refreshSummary();

    }


    /**
     * Returns unit-1 through unit-qty, so qty 2 for A gives A-1 and A-2. A qty of 0 or less gives
     * an empty list.
     */
    private ArrayList<String> buildUnitCodes(int qty, String unit) {

        ArrayList<String> codes = new ArrayList<>();
        for (int i = 1; i < qty + 1; i++) {
            String code = unit + "-" + i;
            codes.add(code);
        }
        return codes;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
