/*
 * Lists transit records in two tabs, "本地" and "终端", which are filled by the same server query with
 * gettype "0" or "1", using criteria picked in a date-range filter dialog. Each tab keeps a full
 * list from the last load and a filtered list that its search watcher rebuilds from the search
 * text, and each adapter is bound to the filtered list. Row actions fetch a detail record and open
 * a detail screen, open an editor, or delete the record on the server and then locally. Edited
 * rows come back with request code 10, and scan results with code 22. The shared tabIndex decides
 * which tab's lists, query, dialog defaults and permission checks apply.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.AgentRecordDetailActivity;
import com.qualaro.t9.adapter.PackageLoadAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.DateRangeDialog2;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 中转记录界面
 */
public class TableTransitRecordActivity extends BaseActivity implements MessageHelper.RefreshListener {
    /**
     * Full result of the last local load; the search watcher copies from it and never changes it.
     */
    private List<Package_load> localRecords;
    /**
     * Rows the local adapter shows; every position passed from a row action or returned in
     * "TrackPosition" indexes this list, not localRecords.
     */
    private List<Package_load> localFilteredRecords;
    private PackageLoadAdapter localAdapter;
    private List<Package_load> terminalRecords;
    private List<Package_load> terminalFilteredRecords;
    private PackageLoadAdapter terminalAdapter;
    /**
     * Called by the search box on each edit, and directly after each load so that new data passes
     * through the current search text.
     */
    private TextWatcher localSearchWatcher;
    private TextWatcher terminalSearchWatcher;
    /**
     * Filled in InitUI with only the sites whose bsite equals the current user's site.
     */
    private ArrayList<Object> siteList;
    /**
     * Holds the last confirmed filter criteria; a "全部" choice is stored as "%%".
     */
    private String timeFrom;
    private String timeTo;
    private String startSite;
    private String endSite;
    private UIViewPager viewPager;
    private ListView localList;
    private EditText localSearchBox;
    private ListView terminalList;
    private EditText terminalSearchBox;
    private DateRangeDialog2 filterDialog;
    private MessageHelper loadingHelper;
    /**
     * 0 for the local tab and 1 for the terminal tab, set by the page listener; it starts at 0, so
     * the first dialog uses local defaults.
     */
    private int tabIndex;
    /**
     * Set when moving to an empty terminal tab opens the dialog, and cleared when either adapter
     * is built; while set, further moves to that tab do not reopen the dialog.
     */
    private boolean loadPending;
    /**
     * Null until the first confirm, and both loaders call equals on it, so a load can only follow
     * a confirmed dialog.
     */
    private String dateType;
    private String createBy;
    /**
     * Detail record for the last modify tap, or null if that fetch could not be parsed;
     * selectedPosition is the tapped row in the filtered list of the current tab.
     */
    private KuaiZhao selectedKuaiZhao;
    private int selectedPosition;

    /**
     * Creates all four lists here, before any view exists, so the watchers, adapters and loaders
     * share the same list objects throughout.
     */
    public TableTransitRecordActivity() {
        this.localRecords = new ArrayList<>();
        this.localFilteredRecords = new ArrayList<>();
        this.terminalRecords = new ArrayList<>();
        this.terminalFilteredRecords = new ArrayList<>();
        this.localSearchWatcher = new TextWatcher() {
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            // Empty text shows the whole list, for example after the search box is cleared; any
            // other text shows only what SearchFilter.filterPackageLoads returns for it.
            public void afterTextChanged(final Editable s) {
                TableTransitRecordActivity.this.localFilteredRecords.clear();
                if (TextUtils.isEmpty(s.toString())) {
                    TableTransitRecordActivity.this.localFilteredRecords.addAll(TableTransitRecordActivity.this.localRecords);
                } else {
                    final String filterStr = s.toString();
                    TableTransitRecordActivity.this.localFilteredRecords.addAll(SearchFilter.filterPackageLoads(TableTransitRecordActivity.this.localRecords, filterStr));
                }
                // the adapter only exists once the first load has finished
                if (TableTransitRecordActivity.this.localAdapter != null) {
                    TableTransitRecordActivity.this.localAdapter.notifyDataSetChanged();
                }
            }
        };
        // Same as the local watcher but for the terminal lists and adapter.
        this.terminalSearchWatcher = new TextWatcher() {
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            public void afterTextChanged(final Editable s) {
                TableTransitRecordActivity.this.terminalFilteredRecords.clear();
                if (TextUtils.isEmpty(s.toString())) {
                    TableTransitRecordActivity.this.terminalFilteredRecords.addAll(TableTransitRecordActivity.this.terminalRecords);
                } else {
                    final String filterStr = s.toString();
                    TableTransitRecordActivity.this.terminalFilteredRecords.addAll(SearchFilter.filterPackageLoads(TableTransitRecordActivity.this.terminalRecords, filterStr));
                }
                if (TableTransitRecordActivity.this.terminalAdapter != null) {
                    TableTransitRecordActivity.this.terminalAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Asks the server for local-tab records, gettype "0", matching the stored criteria, and
     * replaces the local lists with the reply.
     */
    private void loadLocalRecords() {
        final ServiceRequest2 request = new ServiceRequest2("QSP_GET_TYD_OUT_LOCAL_APP_V3");
        request.putParam("t1", this.timeFrom);
        request.putParam("t2", this.timeTo);
        request.putParam("bsite", this.startSite);
        request.putParam("esite", this.endSite);
        // Only the exact option "开单日期" sends "1"; "转配日期" or anything else sends "0".
        request.putParam("datetype", this.dateType.equals("开单日期") ? "1" : "0");
        request.putParam("gettype", "0");
        request.putParam("createby", this.createBy);
        final ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                TableTransitRecordActivity.this.loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(final String result, final int code) {
                AppLog.debug("strResult", "strResult=" + result);
                TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                // A null parse result becomes an empty list, so the tab is cleared rather than
                // left with old rows.
                ArrayList<Package_load> records = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                if (records == null) {
                    records = new ArrayList<Package_load>();
                }
                // Both lists are refilled in place so the adapter built in OnRefreshData keeps
                // pointing at the same objects; the filtered copy is rebuilt from the current search text.
                TableTransitRecordActivity.this.localRecords.clear();
                TableTransitRecordActivity.this.localRecords.addAll(records);
                // The reply comes off the UI thread; the filter tells the list, so it runs on it,
                // ahead of refreshData(0).
                TableTransitRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TableTransitRecordActivity.this.localSearchWatcher.afterTextChanged(TableTransitRecordActivity.this.localSearchBox.getText());
                    }
                });
                // Code 0 makes OnRefreshData build a fresh local adapter and clear loadPending.
                TableTransitRecordActivity.this.loadingHelper.refreshData(0);
            }

            @Override
            public void onFailure(final String errMsg) {
                TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                // On failure both local lists are left as they were, so the previous rows stay
                // visible.
                TableTransitRecordActivity.this.loadingHelper.showError(errMsg);
            }
        });
    }

    /**
     * Same request as the local load with gettype "1"; the reply refills the terminal lists, and
     * code 1 rebuilds the terminal adapter.
     */
    private void loadTerminalRecords() {
        final ServiceRequest2 request = new ServiceRequest2("QSP_GET_TYD_OUT_LOCAL_APP_V3");
        request.putParam("t1", this.timeFrom);
        request.putParam("t2", this.timeTo);
        request.putParam("bsite", this.startSite);
        request.putParam("esite", this.endSite);
        request.putParam("datetype", this.dateType.equals("开单日期") ? "1" : "0");
        request.putParam("gettype", "1");
        request.putParam("createby", this.createBy);
        final ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                TableTransitRecordActivity.this.loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(final String result, final int code) {
                AppLog.debug("strResult", "strResult=" + result);
                TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                ArrayList<Package_load> records = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                if (records == null) {
                    records = new ArrayList<Package_load>();
                }
                TableTransitRecordActivity.this.terminalRecords.clear();
                TableTransitRecordActivity.this.terminalRecords.addAll(records);
                TableTransitRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TableTransitRecordActivity.this.terminalSearchWatcher.afterTextChanged(TableTransitRecordActivity.this.terminalSearchBox.getText());
                    }
                });
                TableTransitRecordActivity.this.loadingHelper.refreshData(1);
            }

            @Override
            public void onFailure(final String errMsg) {
                TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                TableTransitRecordActivity.this.loadingHelper.showError(errMsg);
            }
        });
    }

    /**
     * Nothing is loaded on start; the first data arrives only after the user confirms this dialog.
     */
    @Override
    public void DataToUI() {
        this.showFilterDialog();
    }

    /**
     * Must run before DataToUI, since it creates the filter dialog, the message helper and both
     * list views that later methods use.
     */
    public void InitUI() {
        this.setTitle("中转记录");
        this.filterDialog = new DateRangeDialog2(this);
        this.siteList = new ArrayList<Object>();
        // Keeps only the sites that belong to the user's own site; getBSite must not return null
        // for the comparison to work.
        for (final Site site : AppSettings.getInstance().getSites()) {
            if (!site.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
                continue;
            }
            this.siteList.add(site);
        }
        // The extra rows are added in the order 日期 then 制单人, and the confirm handler reads
        // strings[0] as the date type and strings[1] as the creator, so the two must stay in this
        // order.
        final ArrayList<String> dateTypeOptions = new ArrayList<String>();
        dateTypeOptions.add("转配日期");
        dateTypeOptions.add("开单日期");
        final ArrayList<String> creatorOptions = new ArrayList<String>();
        // "全部" is listed first; the confirm handler turns it into "%%" before the creator is sent.
        creatorOptions.add("全部");
        AppSettings.getInstance();
        for (final User user : AppSettings.userList) {
            creatorOptions.add(user.getUsername());
        }
        final ArrayList<String> showContent = new ArrayList<String>();
        showContent.add("日期");
        showContent.add("制单人");
        final ArrayList<ArrayList<String>> subContents = new ArrayList<ArrayList<String>>();
        subContents.add(dateTypeOptions);
        subContents.add(creatorOptions);
        this.filterDialog.addFilterRows(showContent, subContents);
        this.filterDialog.setOnConfirmListener(new DateRangeDialog2.OnConfirmListener() {
            @Override
            public void onConfirm(final String from, final String to, String siteFrom, String siteTo, final String... strings) {
                // Each "全部" choice is sent as "%%"; for example, choosing 全部 as creator sends
                // createby "%%", and a real name is sent as is.
                if (siteFrom.equals("全部")) {
                    siteFrom = "%%";
                }
                if (siteTo.equals("全部")) {
                    siteTo = "%%";
                }
                if (strings[0].equals("全部")) {
                    strings[0] = "%%";
                }
                if (strings[1].equals("全部")) {
                    strings[1] = "%%";
                }
                TableTransitRecordActivity.this.dateType = strings[0];
                TableTransitRecordActivity.this.createBy = strings[1];
                TableTransitRecordActivity.this.startSite = siteFrom;
                TableTransitRecordActivity.this.endSite = siteTo;
                TableTransitRecordActivity.this.timeFrom = from;
                TableTransitRecordActivity.this.timeTo = to;
                // Only the tab now shown is reloaded; the other tab keeps its old rows until it is
                // loaded itself.
                if (TableTransitRecordActivity.this.tabIndex == 1) {
                    TableTransitRecordActivity.this.loadTerminalRecords();
                } else {
                    TableTransitRecordActivity.this.loadLocalRecords();
                }
            }
        });
        this.viewPager = (UIViewPager) this.findViewById(R.id.view_Content);
        // Registers this activity as the refresh listener, so the codes passed to refreshData are
        // the ones that OnRefreshData branches on.
        this.loadingHelper = new MessageHelper(this);
        this.loadingHelper.setRefreshListener(this);
        // Both tabs inflate the same layout, so tbSearch and lv are looked up inside each inflated
        // view, never through the activity.
        final View view1 = LayoutInflater.from(this).inflate(R.layout.layout_agent_item1, null);
        final View view2 = LayoutInflater.from(this).inflate(R.layout.layout_agent_item1, null);
        this.localSearchBox = (EditText) view1.findViewById(R.id.tbSearch);
        this.localList = (ListView) view1.findViewById(R.id.lv);
        this.terminalSearchBox = (EditText) view2.findViewById(R.id.tbSearch);
        this.terminalList = (ListView) view2.findViewById(R.id.lv);
        this.viewPager.addTab("本地", view1);
        this.viewPager.addTab("终端", view2);
        this.localSearchBox.addTextChangedListener(this.localSearchWatcher);
        this.terminalSearchBox.addTextChangedListener(this.terminalSearchWatcher);
        this.viewPager.setOnPageChangeListener(new UIViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int pos) {
                TableTransitRecordActivity.this.tabIndex = pos;
                if (TableTransitRecordActivity.this.tabIndex == 1 && !TableTransitRecordActivity.this.loadPending && TableTransitRecordActivity.this.terminalFilteredRecords.size() == 0) {
                    TableTransitRecordActivity.this.loadPending = true;
                    TableTransitRecordActivity.this.showFilterDialog();
                }
            }
        });
    }

    @Override
    public void OnRefreshData(final int param) {
        if (param == 0) {
            this.localAdapter = new PackageLoadAdapter(this, this.localFilteredRecords, new PackageLoadAdapter.PackageLoadActionListener() {
                @Override
                public void onModify(final int position) {
                    // The position is kept so that code 2 can find the same row once the detail
                    // reply arrives.
                    TableTransitRecordActivity.this.selectedPosition = position;
                    TableTransitRecordActivity.this.loadKuaiZhaoDetail(TableTransitRecordActivity.this.localFilteredRecords.get(position));
                }

                @Override
                public void onDelete(final int position) {
                    TableTransitRecordActivity.this.confirmDeleteRecord(position, TableTransitRecordActivity.this.localFilteredRecords.get(position));
                }

                @Override
                public void onTail(final int position) {
                    TableTransitRecordActivity.this.openTransitEditor(TableTransitRecordActivity.this.localFilteredRecords.get(position), position);
                }
            }, AppSettings.getInstance().hasAppPermission(this.tag, 3), AppSettings.getInstance().hasAppPermission(this.tag, 4), AppSettings.getInstance().hasAppPermission(this.tag, 5));
            // Any finished load allows the empty-terminal-tab dialog to open again.
            this.loadPending = false;
            this.localList.setAdapter(this.localAdapter);
        } else if (param == 1) {
            // The three flags come from permissions 3, 4 and 5 on this screen's tag and are read
            // again each time an adapter is built.
            this.terminalAdapter = new PackageLoadAdapter(this, this.terminalFilteredRecords, new PackageLoadAdapter.PackageLoadActionListener() {
                @Override
                public void onModify(final int position) {
                    TableTransitRecordActivity.this.selectedPosition = position;
                    TableTransitRecordActivity.this.loadKuaiZhaoDetail(TableTransitRecordActivity.this.terminalFilteredRecords.get(position));
                }

                @Override
                public void onDelete(final int position) {
                    TableTransitRecordActivity.this.confirmDeleteRecord(position, TableTransitRecordActivity.this.terminalFilteredRecords.get(position));
                }

                @Override
                public void onTail(final int position) {
                    TableTransitRecordActivity.this.openTransitEditor(TableTransitRecordActivity.this.terminalFilteredRecords.get(position), position);
                }
            }, AppSettings.getInstance().hasAppPermission(this.tag, 3), AppSettings.getInstance().hasAppPermission(this.tag, 4), AppSettings.getInstance().hasAppPermission(this.tag, 5));
            this.loadPending = false;
            this.terminalList.setAdapter(this.terminalAdapter);
        } else if (param == 2) {
            // Null means the detail reply could not be parsed; the error is already shown and
            // nothing opens.
            if (this.selectedKuaiZhao == null) {
                return;
            }
            final Intent i = new Intent(this, AgentRecordDetailActivity.class);
            i.putExtra("kz", this.selectedKuaiZhao);
            i.putExtra("type", this.tabIndex);
            List<Package_load> plRecord;
            if (this.tabIndex == 0) {
                plRecord = this.localFilteredRecords;
            } else {
                plRecord = this.terminalFilteredRecords;
            }
            // The row is looked up in the filtered list of the tab now shown, at the position
            // saved when the row was tapped.
            final Package_load load = plRecord.get(this.selectedPosition);
            i.putExtra("load", load);
            i.putExtra("isModify", 1);
            i.putExtra("TrackPosition", this.selectedPosition);
            i.putExtra("Title", (this.tabIndex == 0) ? "本地代理出库明细" : "终端代理出库明细");
            // Request code 10 is shared with the transit editor, so both results go through
            // updateEditedRecord and both must return "transit" and "TrackPosition".
            this.startActivityForResult(i, 10);
        } else if (param == 3) {
            // Only reached after a delete, which needs a row from this adapter, so the adapter
            // exists here.
            this.localAdapter.notifyDataSetChanged();
        } else if (param == 4) {
            this.terminalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.transit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id != R.id.action_Scan) {
            if (id != R.id.action_control) {
                if (id == R.id.action_search) {
                    this.showFilterDialog();
                }
            } else {
                final ControlDialog dlg = new ControlDialog(this);
                dlg.setFunctions(new String[]{"代理出库"});
                dlg.show();
            }
        } else {
            final Intent i = new Intent(this, QR_ScanActivityCapture.class);
            this.startActivityForResult(i, 22);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup errors are caught and reported with a long toast (duration 1), and the activity
        // ends.
        try {
            this.setContentView(R.layout.activity_table_transit_record);
            this.InitUI();
            this.DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The defaults follow the tab: terminal starts with begin site "全部" and end site the user's
     * site, local the other way round. The site lists with "全部" in front are only set with
     * permission 1; without it they are not set here.
     */
    public void showFilterDialog() {
        if (this.tabIndex == 1) {
            if (AppSettings.getInstance().hasAppPermission(this.tag, 1)) {
                final ArrayList<Site> sl = new ArrayList<Site>();
                final Site s = new Site();
                s.setBsite("全部");
                sl.add(s);
                sl.addAll(AppSettings.getInstance().getSites());
                this.filterDialog.setBeginSites((ArrayList) sl);
            }
            if (AppSettings.getInstance().hasAppPermission(this.tag, 1)) {
                final ArrayList<Site> sl = new ArrayList<Site>();
                final Site s = new Site();
                s.setBsite("全部");
                sl.add(s);
                sl.addAll(AppSettings.getInstance().getSites());
                this.filterDialog.setEndSites((ArrayList) sl);
            }
            this.filterDialog.setEndSite(AppSettings.getInstance().getCurrentUser().getBSite());
            this.filterDialog.setBeginSite("全部");
        } else {
            if (AppSettings.getInstance().hasAppPermission(this.tag, 1)) {
                final ArrayList<Site> sl = new ArrayList<Site>();
                final Site s = new Site();
                s.setBsite("全部");
                sl.add(s);
                sl.addAll(AppSettings.getInstance().getSites());
                this.filterDialog.setBeginSites((ArrayList) sl);
            }
            this.filterDialog.setBeginSite(AppSettings.getInstance().getCurrentUser().getBSite());
            if (AppSettings.getInstance().hasAppPermission(this.tag, 1)) {
                final ArrayList<Site> sl = new ArrayList<Site>();
                final Site s = new Site();
                s.setBsite("全部");
                sl.add(s);
                sl.addAll(AppSettings.getInstance().getSites());
                this.filterDialog.setEndSites((ArrayList) sl);
            }
            this.filterDialog.setEndSite("全部");
        }
        this.filterDialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10:
                try {
                    // Any exception while applying the edited row is printed, and the list is left
                    // as it was.
                    this.updateEditedRecord(data);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 22: {
                final Bundle extras = data.getExtras();
                // A missing "result" extra becomes "", which clears the search box and shows the
                // whole list.
                final String scanStr = extras.getString("result", "");
                this.fillSearchFromScan(scanStr);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the part of the scan before the first space, or if there is none, before the first
     * "-"; for example "A123 5" and "A123-2" both give "A123", and "A123" stays as is. Setting the
     * text fires the tab's search watcher, which filters the list.
     */
    private void fillSearchFromScan(final String scanData) {
        int separatorIndex = scanData.indexOf(" ");
        String[] attrs;
        if (separatorIndex != -1) {
            attrs = scanData.split(" ");
        } else {
            separatorIndex = scanData.indexOf("-");
            if (separatorIndex != -1) {
                attrs = scanData.split("-");
            } else {
                attrs = scanData.split(" ");
            }
        }
        if (this.tabIndex == 1) {
            this.terminalSearchBox.setText(attrs[0]);
        } else {
            this.localSearchBox.setText(attrs[0]);
        }
    }

    /**
     * Replaces the edited row in the tab now shown; a missing item or a position of -1 is ignored.
     */
    private void updateEditedRecord(final Intent intent) {
        final Package_load item = (Package_load) intent.getSerializableExtra("transit");
        final int position = intent.getIntExtra("TrackPosition", -1);
        if (item == null || position == -1) {
            return;
        }
        // The position refers to the filtered list of the tab shown; the replaced row is also
        // replaced in the full list before the adapter is refreshed.
        if (this.tabIndex == 0) {
            // set returns the replaced row, and indexOf finds it in the full list by equals, so a
            // later change of search text still shows the edited version.
            final Package_load old = this.localFilteredRecords.set(position, item);
            final int fullIndex = this.localRecords.indexOf(old);
            if (fullIndex != -1) {
                this.localRecords.set(fullIndex, item);
            }
            if (this.localAdapter != null) {
                this.localAdapter.notifyDataSetChanged();
            }
        } else if (this.tabIndex == 1) {
            final Package_load old = this.terminalFilteredRecords.set(position, item);
            final int fullIndex = this.terminalRecords.indexOf(old);
            if (fullIndex != -1) {
                this.terminalRecords.set(fullIndex, item);
            }
            if (this.terminalAdapter != null) {
                this.terminalAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Without permission 5 only a toast is shown; otherwise the editor gets the row and its
     * filtered position and returns them under code 10.
     */
    private void openTransitEditor(final Package_load item, final int position) {
        if (AppSettings.getInstance().hasAppPermission(this.tag, 5)) {
            final Intent i = new Intent(this, TableTransitRecordTailAfterActivity.class);
            i.putExtra("unit", item.getUnit());
            i.putExtra("TrackPosition", position);
            i.putExtra("transit", item);
            this.startActivityForResult(i, 10);
        } else {
            Toast.makeText(this, "请联系管理员获取跟踪的权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On the local tab the record's begin site must be the user's site; on the terminal tab its
     * end site or middle site must be. Permission 6 skips either check. Only then is the
     * confirmation dialog shown.
     */
    private void confirmDeleteRecord(final int position, final Package_load item) {
        final String currentSite = AppSettings.getInstance().getCurrentUser().getBSite();
        if (this.tabIndex == 0) {
            if (!item.getBsite().equals(currentSite) && !AppSettings.getInstance().hasAppPermission(this.tag, 6)) {
                this.loadingHelper.showError("暂无权限操作其它站点的数据...");
                return;
            }
        } else if (!item.getEsite().equals(currentSite) && !item.getMiddlesite().equals(currentSite) && !AppSettings.getInstance().hasAppPermission(this.tag, 6)) {
            this.loadingHelper.showError("暂无权限操作其它站点的数据...");
            return;
        }
        final UiDialog dlg = new UiDialog(this);
        dlg.show();
        dlg.setMessage("是否要删除  " + item.getUnit() + "  该条记录吗?");
        dlg.addPlainButton("取消");
        dlg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(final UiDialog uiDialog, final String text) {
                // The record is deleted on the server by its unit number; the local lists change
                // only after the server reports success.
                final ServiceRequest2 request = new ServiceRequest2("USP_DELETE_TYD_OUT_LOCAL_APP_V3");
                request.putParam("unit", item.getUnit());
                final ApiClient client = new ApiClient();
                client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
                    @Override
                    public void onStart() {
                        TableTransitRecordActivity.this.loadingHelper.showDialog();
                    }

                    @Override
                    public void onSuccess(final String result, final int code) {
                        AppLog.debug("strResult", "strResult=" + result);
                        TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                        try {
                            // The reply must be an array whose first object has "num"; a count
                            // above 0 means the delete worked. A missing "num" unboxes null and
                            // ends in the catch, which shows the raw reply.
                            final JSONArray ja = JSON.parseArray(result);
                            final JSONObject obj = ja.getJSONObject(0);
                            if (obj.getInteger("num") > 0) {
                                // tabIndex is read when the reply arrives, and it picks which
                                // tab's lists lose the row.
                                if (TableTransitRecordActivity.this.tabIndex == 1) {
                                    // The filtered list drops the tapped row by position, while
                                    // the full list drops every row with the same unit. The loop
                                    // runs backwards so removals do not shift rows still to be
                                    // checked; for example, matches at 1 and 2 are removed as 2
                                    // then 1.
                                    TableTransitRecordActivity.this.terminalFilteredRecords.remove(position);
                                    for (int i = TableTransitRecordActivity.this.terminalRecords.size() - 1; i >= 0; --i) {
                                        if (TableTransitRecordActivity.this.terminalRecords.get(i).getUnit().equals(item.getUnit())) {
                                            TableTransitRecordActivity.this.terminalRecords.remove(i);
                                        }
                                    }
                                    TableTransitRecordActivity.this.loadingHelper.refreshData(4);
                                } else {
                                    TableTransitRecordActivity.this.localFilteredRecords.remove(position);
                                    for (int i = TableTransitRecordActivity.this.localRecords.size() - 1; i >= 0; --i) {
                                        if (TableTransitRecordActivity.this.localRecords.get(i).getUnit().equals(item.getUnit())) {
                                            TableTransitRecordActivity.this.localRecords.remove(i);
                                        }
                                    }
                                    TableTransitRecordActivity.this.loadingHelper.refreshData(3);
                                }
                            } else {
                                TableTransitRecordActivity.this.loadingHelper.showError("取消中转失败!");
                            }
                        } catch (Exception e) {
                            TableTransitRecordActivity.this.loadingHelper.showError(result);
                        }
                    }

                    @Override
                    public void onFailure(final String errMsg) {
                        TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                        TableTransitRecordActivity.this.loadingHelper.showError(errMsg);
                    }
                });
            }
        });
    }

    /**
     * Checks site rights as confirmDeleteRecord does, but on the terminal tab only the end site is
     * checked; then it fetches the detail record by unit and hands it to code 2.
     */
    private void loadKuaiZhaoDetail(final Package_load load) {
        if (this.tabIndex == 0) {
            if (!load.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()) && !AppSettings.getInstance().hasAppPermission(this.tag, 6)) {
                this.loadingHelper.showError("暂无权限操作其它站点的数据...");
                return;
            }
        } else if (!load.getEsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()) && !AppSettings.getInstance().hasAppPermission(this.tag, 6)) {
            this.loadingHelper.showError("暂无权限操作其它站点的数据...");
            return;
        }
        final ServiceRequest2 service = new ServiceRequest2("QSP_PACKAGE_OUT_UNIT_APP_V3");
        service.putParam("unit", load.getUnit());
        final ApiClient client = new ApiClient();
        client.postParsWithCode(service.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onFailure(final String errMsg) {
                TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                TableTransitRecordActivity.this.loadingHelper.showError(errMsg);
            }

            @Override
            public void onStart() {
                TableTransitRecordActivity.this.loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(final String result, final int code) {
                TableTransitRecordActivity.this.loadingHelper.dismissDialog();
                try {
                    List<KuaiZhao> kzList = JSON.parseArray(result, KuaiZhao.class);
                    // An empty or null result shows an error and returns before refreshData(2), so
                    // the detail screen is not opened.
                    if (kzList == null || kzList.size() == 0) {
                        TableTransitRecordActivity.this.loadingHelper.showError("点击的货物单号不存在...");
                        return;
                    }
                    // Only the first record is used; the fields below are then overwritten with
                    // the tapped row's values, so the detail screen shows this transit row's data
                    // and not the stored record's.
                    TableTransitRecordActivity.this.selectedKuaiZhao = kzList.get(0);
                    String outcyg = TableTransitRecordActivity.this.selectedKuaiZhao.getOutcygs();
                    String str = "111111111111111111111111111111" + outcyg;
                    TableTransitRecordActivity.this.selectedKuaiZhao.setOutcygs(load.getOutcygs());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setOutbillno(load.getOutbillno());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setInroadcondition(load.getInroadcondition());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setOutacc(load.getOutacc());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setVehiclearrived(load.getVehiclearrived());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setAccoperoutstate(load.getAccoperoutstate());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setOutdate(load.getOutdate());
                    TableTransitRecordActivity.this.selectedKuaiZhao.setAccoperoutbackstate(load.getAccoperoutbackstate());
                } catch (Exception e) {
                    // On a parse error the selection is cleared, so the refreshData(2) below
                    // returns at the null check and opens nothing.
                    TableTransitRecordActivity.this.selectedKuaiZhao = null;
                    TableTransitRecordActivity.this.loadingHelper.showError(result);
                }
                TableTransitRecordActivity.this.loadingHelper.refreshData(2);
            }
        });
    }

}
