/*
 * Builds a vehicle's load list on three pager tabs. One tab lists the packages already on the
 * vehicle, one is an editable form of vehicle, driver, fee and address details, and one lists the
 * stock that can still be loaded, filtered by destination. onCreate reads a GlobalBean from the
 * "maoli" extra, then runs InitUI before DataToUI, because DataToUI uses the pager and
 * MessageHelper that InitUI creates. Network callbacks report back by passing a type code to
 * progressHelper.refreshData, and OnRefreshData switches on that code to rebind adapters, fill
 * station fees, move a package onto or off the vehicle, or finish a save. Adding or removing a
 * single package asks the server first and changes the local lists only after the reply's num is
 * above 0. Saving posts the form and hands the edited bean back to the caller with its original
 * position.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.address;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.SearchMultipleDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, touch and text listener, its own MessageHelper refresh listener,
 * the row callback for both package adapters and the scan listener. Each interface method below
 * works out which view or adapter raised the event by comparing references with the fields.
 */
public class VehiclesToTransportAddActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextWatcher, MessageHelper.RefreshListener, PackageLoadCallback, ScanListener {

    /**
     * Created in InitUI and rebuilt when null in onClick or onTouch. Confirming a choice writes a
     * comma list into etESite and reloads the stock tab for it.
     */
    private SearchMultipleDialog2 destinationDialog = null;
    private UIViewPager viewContent;
    private EditText etESite;
    private EditText etSearch;
    private ListView lvSearchData;
    private TextView labTotal;
    /**
     * Position of the last ACTION_DOWN on a touch-listened field. onTouch compares the ACTION_UP
     * position against it, so only a press that did not move opens a picker.
     */
    float touchDownX;
    float touchDownY;
    private EditText etVehicleNo;
    private EditText etBillNo;
    private EditText etChauffer;
    private EditText etChaufferMb;
    private EditText etAccFirst;
    private EditText etAccBack;
    ListView lvPostData;
    private EditText etEstie1;
    private EditText etEstie2;
    private EditText etEstie3;
    private EditText etEsiteAcc1;
    private EditText etEsiteAcc2;
    private EditText etEsiteAcc3;
    private EditText etAccOther;
    private EditText etAccUpDown;
    private EditText etAccDaishou;
    private EditText etPerson;
    private EditText etRemarks;
    private EditText etAccTotal;
    private EditText etAccArrived;
    private EditText etAccYoukaNo;
    private EditText etAccYouka;
    private EditText etAccFetch;
    private TextView labBSite;
    private TextView labESite;
    private Button btnSave;
    private TextView sortView;
    /**
     * Stock returned by the last loadPackageLoad call, each item with loadqty preset to remainqty.
     * Items leave this list when added to the vehicle (type 4), and come back through the
     * select-all action on the load list tab.
     */
    private ArrayList<Package_load> loadedPackages;
    /**
     * The part of loadedPackages that packageAdapter shows after the search filter. It is cleared
     * and refilled in place, so the adapter and the sort dialog keep working on the same list
     * object.
     */
    private ArrayList<Package_load> visiblePackages;
    /**
     * Packages already on the vehicle, shown by selectedAdapter on tab 0. loadVehiclePackages
     * replaces this object with the server result, so refresh type 2 builds a new adapter for it
     * instead of notifying the old one.
     */
    private ArrayList<Package_load> selectedPackages;
    private BillListAdapter packageAdapter;
    private PackageLoadAdapter3 selectedAdapter;
    private ArrayList<String> siteList;
    private EditText etGcNo;
    private LinearLayout llLocation;
    private AutoCompleteTextView acBSite;
    private TextView tvBArea;
    private AutoCompleteTextView acESite;
    private TextView tvEArea;
    private TextView btnCity;
    private TextView btnECity;
    /**
     * One map per row of the account summary reply, each with "site" and "acc" keys. OnRefreshData
     * type 3 uses it only when it holds exactly three rows.
     */
    private ArrayList<HashMap<String, String>> siteAccList = new ArrayList<HashMap<String, String>>();

    /**
     * The package that the open add or remove dialog acts on. It is set on every row callback and
     * read again when the server reply arrives, so types 4 and 5 move whichever package was chosen
     * last.
     */
    private Package_load currentPackage = null;
    /**
     * Packages added during this visit. Kept in step with selectedPackages on add and remove, and
     * emptied when the user continues after a save.
     */
    private ArrayList<Package_load> addedPackages = new ArrayList<Package_load>();
    private MessageHelper progressHelper;
    /**
     * Vehicle record from the "maoli" extra. It supplies inonevehicleflag and vehicleno to every
     * request, and receives the edited form values in saveAndReturn before it is returned.
     */
    private GlobalBean transportInfo;
    /**
     * Read from the "position" extra and sent back unchanged in the result, so the caller can
     * match the result to the entry it opened.
     */
    private int position = 0;
    /**
     * True while a stock request is outstanding. It stops a second loadPackageLoad from starting,
     * and makes both address watchers skip their suggestion lookups in the meantime.
     */
    private boolean loadingPackages = false;
    /**
     * Taken from the app_57 permission in InitUI. When it is false, refreshLoadedTotals leaves the
     * freight sum out of the summary line.
     */
    private boolean showAmount = true;


    /**
     * Inflates the three pager pages from separate layouts, finds every form view, wires the
     * listeners, copies the record into the form and starts the vehicle, account and (through type
     * 0) stock adapter setup. The stock list itself is fetched only when tab 2 becomes current.
     */
    @Override
    public void DataToUI() {
        ArrayList<View> views = new ArrayList<View>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.transport_details_view, null);

        // Unlike the form fields, the destination filter field comes from the activity layout, not
        // from one of the pager pages.
        etESite = (EditText) findViewById(R.id.tbESite);

        etSearch = (EditText) view1.findViewById(R.id.tbSearch);
        lvSearchData = (ListView) view1.findViewById(R.id.lvData);
        lvPostData = (ListView) view2.findViewById(R.id.lvPostData);
        sortView = (TextView) view1.findViewById(R.id.tvSort);

        etVehicleNo = (EditText) view3.findViewById(R.id.tbVehicleno);
        etBillNo = (EditText) view3.findViewById(R.id.tbBillno);
        etChauffer = (EditText) view3.findViewById(R.id.tbChauffer);
        etChaufferMb = (EditText) view3.findViewById(R.id.tbchauffermb);

        etAccFirst = (EditText) view3.findViewById(R.id.tbaccfirst);
        etAccBack = (EditText) view3.findViewById(R.id.tbaccback);

        etEstie1 = (EditText) view3.findViewById(R.id.tbEstie1);
        etEstie2 = (EditText) view3.findViewById(R.id.tbEstie2);
        etEstie3 = (EditText) view3.findViewById(R.id.tbEstie3);

        etEsiteAcc1 = (EditText) view3.findViewById(R.id.tbesiteacc1);
        etEsiteAcc2 = (EditText) view3.findViewById(R.id.tbesiteacc2);
        etEsiteAcc3 = (EditText) view3.findViewById(R.id.tbesiteacc3);

        etAccOther = (EditText) view3.findViewById(R.id.tbaccqita);
        etAccUpDown = (EditText) view3.findViewById(R.id.tbacczx);
        etAccDaishou = (EditText) view3.findViewById(R.id.tbaccdaishou);

        etPerson = (EditText) view3.findViewById(R.id.tbPerson);
        etRemarks = (EditText) view3.findViewById(R.id.tbRemarks);
        etAccTotal = (EditText) view3.findViewById(R.id.tbacctotal);
        etAccArrived = (EditText) view3.findViewById(R.id.tbaccarrived);

        etAccYouka = (EditText) view3.findViewById(R.id.tbaccyouka);
        etAccYoukaNo = (EditText) view3.findViewById(R.id.tbaccyoukano);
        etAccFetch = (EditText) view3.findViewById(R.id.tbaccfetch);

        labBSite = (TextView) view3.findViewById(R.id.labBSite);
        labESite = (TextView) view3.findViewById(R.id.labESite);

        btnSave = (Button) view3.findViewById(R.id.btnSave);
        llLocation = (LinearLayout) view3.findViewById(R.id.ll_location);
        // The location row of the details page is hidden on this screen.
        llLocation.setVisibility(View.GONE);
        etGcNo = (EditText) view3.findViewById(R.id.tbgcno);
        btnSave.setOnClickListener(this);

        sortView.setVisibility(View.VISIBLE);
        sortView.setOnClickListener(this);

        //绑定地址查询
        acBSite = (AutoCompleteTextView) view3.findViewById(R.id.tbkpbsite);
        tvBArea = (TextView) view3.findViewById(R.id.tbkpbarea);
        acESite = (AutoCompleteTextView) view3.findViewById(R.id.tbkpesite);
        tvEArea = (TextView) view3.findViewById(R.id.tbkpearea);
        btnCity = (TextView) view3.findViewById(R.id.btnCity);
        btnECity = (TextView) view3.findViewById(R.id.btnECity);

        btnCity.setOnClickListener(pickAddressListener);
        btnECity.setOnClickListener(pickAddressListener);
        // Each address field gets its own suggestion watcher and item click handler. The resolved
        // address object is kept on the field's tag, which buildSaveRequest reads.
        bindAddressSearch(acBSite, tvBArea);
        bindAddressSearch(acESite, tvEArea);

        // A tap on etESite opens the destination picker, and a tap on etVehicleNo opens the
        // vehicle search. etChaufferMb and etAccFirst are also registered, but onTouch has no
        // branch for them, so their touches pass through with no action.
        etESite.setOnTouchListener(this);
        etVehicleNo.setOnTouchListener(this);
        etChaufferMb.setOnTouchListener(this);
        etAccFirst.setOnTouchListener(this);
        etSearch.addTextChangedListener(this);
        // Each of the three station fields opens the station picker on click, and the chosen name
        // is written back into the field that was clicked.
        etEstie1.setOnClickListener(this);
        etEstie2.setOnClickListener(this);
        etEstie3.setOnClickListener(this);
        // A change to the first fee, any of the three station fees, the return fee or the fuel
        // card amount recomputes etAccArrived and etAccTotal. Each field has its own watcher
        // instance, but they all run the same sums.
        etAccFirst.addTextChangedListener(new AmountTextWatcher());
        etEsiteAcc1.addTextChangedListener(new AmountTextWatcher());
        etEsiteAcc2.addTextChangedListener(new AmountTextWatcher());
        etEsiteAcc3.addTextChangedListener(new AmountTextWatcher());
        etAccBack.addTextChangedListener(new AmountTextWatcher());
        etAccYouka.addTextChangedListener(new AmountTextWatcher());

        views.add(view1);
        views.add(view2);
        views.add(view3);

        // The order here fixes the page indexes used elsewhere: 0 is the load list, 1 the vehicle
        // details, 2 the stock records. onPageSelected and the select-all action compare against
        // these numbers.
        viewContent.addTabWithCorner("配载清单", view2, true);
        viewContent.addTabWithCorner("车辆信息", view3, false);
        viewContent.addTabWithCorner("库存记录", view1, false);
        // An empty list until loadVehiclePackages replaces it, so code that runs before that reply
        // has a list to read.
        selectedPackages = new ArrayList<Package_load>();

        etESite.setText(transportInfo.getEsite());

        // For company id 71580 the start site label can be changed. A tap offers every configured
        // site by its toString text and also accepts typed input. buildSaveRequest sends this
        // label as bsite only for the same company id.
        if (AppSettings.getInstance().companyId.equals("71580")) {
            labBSite.setText(transportInfo.getBsite());
            labBSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSingleDialog<String> d = new SearchSingleDialog<String>(VehiclesToTransportAddActivity.this);
                    //把对象转成字符串给d 
                    String[] Site = new String[AppSettings.getInstance().getSites().size()];
                    int length = AppSettings.getInstance().getSites().size();
                    for (int i = 0; i < length; i++) {
                        Site[i] = AppSettings.getInstance().getSites().get(i).toString();
                    }
                    d.setTitle("请选择启运地");
                    d.setItemsArray(Site);
                    d.setAllowCustomInput(true);
                    d.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                        @Override
                        public void OnClick(Object site) {
                            String Com = site.toString();
                            labBSite.setText(Com);
                        }
                    });
                    d.show();
                }
            });
        } else {
            labBSite.setText(transportInfo.getBsite());
        }

        labESite.setText(transportInfo.getEsite());
        siteList = new ArrayList<String>();
        // This sets the first, fuel card and return fees, which trigger the watchers, before it
        // sets the stored total and arrived values. So the stored values win until
        // loadAccountSummary returns three rows and the station fees set there trigger a new sum.
        fillViewsFromVehicle();
        // The vehicle and account requests run independently. Their replies end in refresh types 2
        // and 3, in whichever order the server answers.
        loadVehiclePackages();
        loadAccountSummary();

        viewContent.setOnPageChangeListener(new UIViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Stock is fetched each time the stock tab becomes current. loadPackageLoad
                // ignores the call while an earlier stock request is still pending.
                if (arg0 == 2) {
                    loadPackageLoad();
                }
            }
        });

        // These two lists replace the ones created earlier, including the visiblePackages made in
        // InitUI. Refresh type 0 then binds packageAdapter to this new, still empty
        // visiblePackages.
        loadedPackages = new ArrayList<Package_load>();
        visiblePackages = new ArrayList<Package_load>();
        progressHelper.refreshData(0);

        // With the app_59 permission a click on etESite also opens the destination picker, in
        // addition to the tap handling in onTouch.
        if (AppSettings.getInstance().hasPermission("app_59")) {
            etESite.setOnClickListener(this);
        }
    }

    /**
     * Creates what DataToUI depends on: the pager, the total label, the MessageHelper with this
     * activity as its refresh listener, the amount permission flag and the destination dialog. The
     * llAll view is hidden on this screen.
     */
    public void InitUI() {

        viewContent = (UIViewPager) findViewById(R.id.view_Content);
        labTotal = (TextView) findViewById(R.id.labTotal);
        findViewById(R.id.llAll).setVisibility(View.GONE);
        visiblePackages = new ArrayList<>();
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
        showAmount = AppSettings.getInstance().hasPermission("app_57");

        initDestinationDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == btnSave) {
            onSaveClicked();
        } else if (v == etESite) {
            // The dialog may be null if it was never built, so it is created before it is shown.
            if (destinationDialog == null) {
                initDestinationDialog();
            }
            destinationDialog.show();
        } else if (v == etEstie1 || v == etEstie2 || v == etEstie3) {
            final SearchSingleDialog<String> siteDialog = new SearchSingleDialog<String>(this);
            siteDialog.setTitle("请选择站点");
            ArrayList<String> sites = new ArrayList<String>();
            sites.add("");
            if (MenuManager.currentEdition == InputMode.F9BS) {
                String currentSites = "";
                for (int i = 0; i < selectedPackages.size(); i++) {
                    // Will-sites are collected once each into a comma string. A name is skipped
                    // when indexOf already finds it anywhere in that string. The trailing comma is
                    // cut before the split.
                    if (currentSites.indexOf(selectedPackages.get(i).getWillSite()) == -1) {
                        for (Site site : AppSettings.getInstance().getSites()) {
                            if (site.getBsite().equals(selectedPackages.get(i).getWillSite())) {
                                currentSites += selectedPackages.get(i).getWillSite() + ",";
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(currentSites)) {
                    currentSites = currentSites.substring(0, currentSites.length() - 1);
                }
                String[] siteArr = currentSites.split(",");
                ArrayList<String> tempList = new ArrayList<String>(Arrays.asList(siteArr));
                sites.addAll(tempList);
            } else {
                sites.addAll(PrintUtils.getOtherBsiteList());
            }
            siteDialog.setItems(sites);
            siteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                public void OnClick(Object object) {
                    ((TextView) v).setText(object.toString());
                }
            });
            siteDialog.show();
        } else if (v == sortView) {
            // The sort dialog reorders visiblePackages in place and refreshes packageAdapter, so
            // it affects only the stock tab.
            ListSortUtils.showSortDialog(this, visiblePackages, packageAdapter);
        }
    }

    /**
     * Runs the UI step for a result code. 0 binds the stock adapter, 1 asks whether to keep
     * loading, 2 binds the load list, 3 fills the station fees, 4 and 5 move currentPackage onto
     * or off the vehicle, and 6 returns the saved record.
     */
    @Override
    public void OnRefreshData(int type) {
        //0 库存数据赋值
        if (type == 0) {
            packageAdapter = new BillListAdapter(this, visiblePackages, R.mipmap.menu_add, true);
            packageAdapter.setListener(this);
            lvSearchData.setAdapter(packageAdapter);
        }
        //1 保存成功后提示
        else if (type == 1) {
            UiDialog ad = new UiDialog(this);
            ad.setMessage("保存数据成功，是否继续配载?");
            // Continuing keeps the activity and transportInfo, but empties the local load list,
            // the session list and the driver and fee fields so another load can be entered. No
            // request is sent, and the station names and bill number stay as they are.
            ad.addButton("继续", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    //清空配载明细
                    selectedPackages.clear();
                    addedPackages.clear();
                    siteList.clear();
                    etVehicleNo.setText("");
                    etChauffer.setText("");
                    etChaufferMb.setText("");
                    etAccBack.setText("");
                    etPerson.setText("");
                    etRemarks.setText("");
                    etAccFirst.setText("");
                    etAccYouka.setText("");
                    etAccYoukaNo.setText("");
                    etAccDaishou.setText("");
                    etAccUpDown.setText("");
                    etAccOther.setText("");
                    etAccFetch.setText("");
                    etAccTotal.setText("");
                    etAccArrived.setText("");
                    etGcNo.setText("");
                }

            });
            // Exit closes the screen without setting a result, so the caller sees a cancelled
            // result.
            ad.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    finish();
                }

            });
            ad.show();
        }
        //2 配载清单
        else if (type == 2) {
            // Built anew each time, because loadVehiclePackages replaces the selectedPackages
            // object this adapter must show.
            selectedAdapter = new PackageLoadAdapter3(this, selectedPackages, R.mipmap.delete, true, false);
            selectedAdapter.setListener(this);
            lvPostData.setAdapter(selectedAdapter);
            refreshLoadedTotals();
        }
        //查询成本
        else if (type == 3) {
            // The station fields are filled only when the reply had exactly three rows; any other
            // count leaves them unchanged. Setting the fee fields fires AmountTextWatcher, which
            // recomputes arrived and total.
            if (siteAccList == null || siteAccList.size() != 3) {
                return;
            }
            etEstie1.setText(siteAccList.get(0).get("site"));
            etEstie2.setText(siteAccList.get(1).get("site"));
            etEstie3.setText(siteAccList.get(2).get("site"));

            etEsiteAcc1.setText(siteAccList.get(0).get("acc"));
            etEsiteAcc2.setText(siteAccList.get(1).get("acc"));
            etEsiteAcc3.setText(siteAccList.get(2).get("acc"));
        }
        //添加单票成功
        else if (type == 4) {
            if (currentPackage != null) {
                new WeixinPusher(this, "已发车", "配载完成", currentPackage.getUnit() + "@", transportInfo.getInonevehicleflag(), transportInfo.getVehicleno(), transportInfo.getChauffer(), transportInfo.getChauffermb());
            }
            // After the server accepts the add, the package leaves both stock lists and joins the
            // load list and the session list. refreshLoadedTotals then redraws both adapters and
            // the summary.
            loadedPackages.remove(currentPackage);
            visiblePackages.remove(currentPackage);
            selectedPackages.add(currentPackage);
            addedPackages.add(currentPackage);
            refreshLoadedTotals();
            // For company id 52882 the scanner opens again after each successful add. Scanning
            // continues until the scanner returns without RESULT_OK, which onActivityResult
            // ignores.
            if (AppSettings.getInstance().companyId.equals("52882")) {
                Intent intent = new Intent(VehiclesToTransportAddActivity.this, QR_ScanActivityCapture.class);
                startActivityForResult(intent, 22);
            }
        }
        //删除单票
        else if (type == 5) {
            // Removal drops the package from the load list only. It goes back into stock when the
            // stock tab is next loaded from the server.
            selectedPackages.remove(currentPackage);
            addedPackages.remove(currentPackage);
            refreshLoadedTotals();
        } else if (type == 6) {
            saveAndReturn();
        }
    }

    /**
     * Filters stock by the search box. Empty text restores every loaded package; any other text
     * lets SearchFilter pick matches from loadedPackages, so each filter starts from the full
     * list, not from the previous result. The null check covers text events that arrive before the
     * lists exist.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (visiblePackages == null) {
            return;
        }
        //输入源
        String inputText = editable.toString();
        visiblePackages.clear();
        if (inputText.equals("")) {
            visiblePackages.addAll(loadedPackages);
        } else {
            visiblePackages.addAll(SearchFilter.filterPackageLoads(loadedPackages, inputText));
        }
        if (packageAdapter != null) {
            packageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only request code 22 is handled, and both scanner launches use it. A cancelled or failed
     * scan returns before super.onActivityResult is reached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 22) {
            Bundle bundle = data.getExtras();
            // The scanned text comes from the "result" extra; when it is absent, an empty string
            // goes to onScanResult.
            String Code = bundle.getString("result", "");
            onScanResult(Code);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without the record the screen shows a toast and closes before any UI is built. An exception
     * anywhere in setup also shows a toast and finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_vehicles_to_transport);
            transportInfo = (GlobalBean) getIntent().getSerializableExtra("maoli");
            position = getIntent().getIntExtra("position", 0);
            if (transportInfo == null) {
                Toast.makeText(this, "数据有误", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    //车辆信息状态
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_Scan:
                Intent intent = new Intent(this, QR_ScanActivityCapture.class);
                startActivityForResult(intent, 22);
                break;
            case R.id.action_save:
                // Save from the menu goes through the same path as the save button on the details
                // tab.
                onClick(btnSave);
                break;
            // Select-all acts on the current tab. On the stock tab (2) every loaded package moves
            // into the load list; on the load list tab (0) every selected package moves back to
            // stock. Only the in-memory lists change and no request is sent. On tab 1 nothing
            // moves, but the totals are redrawn.
            case R.id.action_select_all:

                UiDialog d = new UiDialog(this);
                if (viewContent.getCurrentItem() == 2) {
                    d.setMessage("是否将所有库存记录添加到短驳清单中去?");
                } else {
                    d.setMessage("是否将所有短驳清单记录移除回库存记录中去?");
                }
                d.addPlainButton("取消");
                d.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        if (viewContent.getCurrentItem() == 2) {
                            // Packages moved this way keep the loadqty that loadPackageLoad preset
                            // to their full remaining quantity.
                            selectedPackages.addAll(loadedPackages);
                            visiblePackages.clear();
                            loadedPackages.clear();
                        } else if (viewContent.getCurrentItem() == 0) {
                            loadedPackages.addAll(selectedPackages);
                            visiblePackages.addAll(selectedPackages);
                            selectedPackages.clear();
                        }
                        refreshLoadedTotals();
                    }
                });
                d.show();
                break;
        }

        return true;
    }

    /**
     * A tap is an ACTION_UP at exactly the ACTION_DOWN coordinates, and any change in position
     * cancels it. Returning false leaves the event to the view, so its normal handling such as
     * focus still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (event.getX() == touchDownX && event.getY() == touchDownY) {

                    if (v == etESite) {
                        if (destinationDialog == null) {
                            initDestinationDialog();
                        }
                        // The isShowing check matters because the click listener added for app_59
                        // may already have opened the same dialog.
                        if (!destinationDialog.isShowing()) {
                            destinationDialog.show();
                        }
                    } else if (v == etVehicleNo) {
                        // The search starts from the current plate text. The dialog may return a
                        // typed plate as a String, which fills only the plate field, or a stored
                        // Vehicles record, which also fills driver, mobile and etGcNo.
                        VehicleSearchDialog d = new VehicleSearchDialog(VehiclesToTransportAddActivity.this);
                        d.setSearchText(etVehicleNo.getText().toString());
                        d.setSaveMode(true);
                        d.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                            @Override
                            public void OnClick(Object object) {
                                if (object instanceof String) {
                                    etVehicleNo.setText(object.toString());
                                } else if (object instanceof Vehicles) {
                                    Vehicles v = (Vehicles) object;
                                    etVehicleNo.setText(v.getVehicleno());
                                    etChauffer.setText(v.getchauffer());
                                    etChaufferMb.setText(v.getSjmb());
                                    etGcNo.setText(v.getGcno());
                                }
                            }
                        });
                        d.show();
                    }
                }
                break;
        }
        return false;
    }

    //获取单票数据
    private void loadVehiclePackages() {
        // Fetches the packages already loaded on this vehicle, keyed by inonevehicleflag and
        // vehicleno. Each item's remainqty is set from its qty string. A parse failure shows the
        // raw reply, and if no list was produced an empty one is used. Refresh type 2 then binds
        // the load list.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_FCD_APP_V3_1");

        request.putParam("inonevehicleflag", transportInfo.getInonevehicleflag());
        request.putParam("vehicleno", transportInfo.getVehicleno());

        ApiClient httpClient = new ApiClient();
        httpClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String data, int responseCode) {
                progressHelper.dismissDialog();
                try {
                    selectedPackages = (ArrayList<Package_load>) JSON.parseArray(data, Package_load.class);
                    if (selectedPackages != null) {
                        for (Package_load pl : selectedPackages) {
                            pl.setRemainqty(Integer.parseInt(pl.getQty()));
                        }
                    }
                } catch (Exception e) {
                    progressHelper.showError(data);
                }
                if (selectedPackages == null) {
                    selectedPackages = new ArrayList<Package_load>();
                }
                progressHelper.refreshData(2);
            }
        });
    }

    /**
     * Row callback from both adapters. Stock rows open the quantity dialog that adds the package;
     * load list rows with the tag 移除 open a removal confirmation. Either way the server is asked
     * first, and the local lists change only in refresh type 4 or 5, after a reply whose num is
     * above 0.
     */
    @Override
    public void onLoadRequested(Package_load pl, BaseAdapter adapter, int position, final String tag) {
        currentPackage = pl;
        if (adapter == packageAdapter) {
            //添加货物信息显示
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_update_qty, null);
            TextView labInfo = (TextView) view.findViewById(R.id.labInfo);
            labInfo.setTextSize(AppSettings.mediumTextSize);
            labInfo.setTextColor(Color.BLACK);
            labInfo.setText("确定要添加[" + currentPackage.getUnit() + "]货物么?");

            final EditText tbInput = (EditText) view.findViewById(R.id.tbInput);
            final EditText tbsfweight = (EditText) view.findViewById(R.id.tbsfweight);
            final EditText tbsfvolumn = (EditText) view.findViewById(R.id.tbsfvolumn);

            // The dialog starts at the whole remaining quantity. The weight and volume inputs are
            // shown, and filled from the package, only in the BS edition.
            tbInput.setText("" + pl.getRemainqty());
            if (MenuManager.edition == InputMode.BS) {
                tbsfweight.setText(pl.getSfweight());
                tbsfvolumn.setText(pl.getSfvolumn());
                view.findViewById(R.id.llsf).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.llsf).setVisibility(View.GONE);
            }

            UiDialog dialog = new UiDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessageVisible(false);
            dialog.setContentView(view);
            // Auto-dismiss is off, so a failed check keeps the dialog open for correction; cancel
            // and the success path call dismiss themselves.
            dialog.setAutoDismiss(false);
            //取消
            dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    dialog.dismiss();
                }

            });

            //确定
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(final UiDialog dialog, String tag) {
                    // Checks run in order. The quantity must be above 0 and no more than
                    // remainqty, then the entered weight and volume may not exceed the package's
                    // full weight and volume. Empty inputs count as 0, so an empty quantity fails
                    // the first check. Each failure shows a toast and returns.
                    final int qty;
                    if (TextUtils.isEmpty(tbInput.getText().toString().trim())) {
                        qty = 0;
                    } else {
                        qty = Integer.parseInt(tbInput.getText().toString());
                    }
                    //录入数量
                    if (qty <= 0) {
                        Toast.makeText(VehiclesToTransportAddActivity.this, "修改件数必须大于0！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //剩余数量
                    final int remainQty = pl.getRemainqty();
                    if (qty > remainQty) {
                        Toast.makeText(VehiclesToTransportAddActivity.this, "修改件数不能大于剩余件数！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // loadqty is set before the request is built: it is the qty that is posted,
                    // and the count that refreshLoadedTotals adds up once the add succeeds.
                    pl.setLoadqty(qty);
                    float sfweight = 0;
                    float sfvolumn = 0;

                    if (TextUtils.isEmpty(tbsfweight.getText())) {
                        sfweight = 0;
                    } else {
                        sfweight = Float.parseFloat(tbsfweight.getText().toString());
                    }
                    if (TextUtils.isEmpty(tbsfvolumn.getText())) {
                        sfvolumn = 0;
                    } else {
                        sfvolumn = Float.parseFloat(tbsfvolumn.getText().toString());
                    }
                    float weight = 0;
                    float volumn = 0;

                    if (TextUtils.isEmpty(pl.getWeight())) {
                        weight = 0;
                    } else {
                        weight = Float.parseFloat(pl.getWeight());
                    }
                    if (TextUtils.isEmpty(pl.getVolumn())) {
                        volumn = 0;
                    } else {
                        volumn = Float.parseFloat(pl.getVolumn());
                    }
                    if (sfweight > weight) {
                        Toast.makeText(VehiclesToTransportAddActivity.this, String.format("输入重量的不能大于实际重量(%s)...", pl.getWeight()), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (sfvolumn > volumn) {
                        Toast.makeText(VehiclesToTransportAddActivity.this, String.format("输入的体积不能大于实际体积(%s)...", pl.getVolumn()), Toast.LENGTH_LONG).show();
                        return;
                    }

                    ServiceRequest2 request = new ServiceRequest2("USP_ADD_FCD_SINGLE_APP_V3");

                    request.putParam("unit", currentPackage.getUnit());
                    request.putParam("qty", "" + currentPackage.getLoadqty());
                    request.putParam("vehicleno", transportInfo.getVehicleno());
                    request.putParam("inonevehicleflag", transportInfo.getInonevehicleflag());

                    //缺少重量体积时按件数比例计算
                    if (MenuManager.edition == InputMode.BS) {
                        // In the BS edition, a partial load with no weight or volume entered gets
                        // both scaled by the loaded share. Example: 3 of 10 remaining gives
                        // percent 0.3, so a weight of 50 becomes sfweight 15 and a volume of 2
                        // becomes 0.6. A full load, or any entered value, skips this.
                        if (qty < remainQty && sfvolumn == 0 && sfweight == 0) {
                            weight = TextUtils.isEmpty(pl.getWeight()) ? 0 : Float.parseFloat(pl.getWeight());
                            volumn = TextUtils.isEmpty(pl.getVolumn()) ? 0 : Float.parseFloat(pl.getVolumn());

                            float percent = (float) qty / remainQty;
                            sfweight = weight * percent;
                            sfvolumn = volumn * percent;
                        }
                    }
                    // The sf parameters and the package's load weight and volume are set only when
                    // one of them is positive. Otherwise the request carries only unit, qty and
                    // the vehicle keys.
                    if (sfvolumn > 0 || sfweight > 0) {
                        request.putParam("sfweight", AppSettings.getInstance().amountFormat.format(sfweight));
                        request.putParam("sfvolumn", AppSettings.getInstance().quantityFormat.format(sfvolumn));
                        pl.setLoadweight(sfweight);
                        pl.setLoadvolumn(sfvolumn);
                    }

                    ApiClient httpClient = new ApiClient();
                    httpClient.postRequest(request, new ApiClient.StringCallback() {

                        @Override
                        public void onFailure(String message) {
                            progressHelper.dismissDialog();
                            progressHelper.showError(message);
                        }

                        @Override
                        public void onStart() {
                            progressHelper.showDialog();
                        }

                        @Override
                        public void onSuccess(String response, int returnType) {
                            progressHelper.dismissDialog();
                            try {
                                JSONArray a = JSON.parseArray(response);
                                JSONObject b = (JSONObject) a.get(0);
                                if (b.getInteger("num") > 0) {
                                    // After a successful add, the loaded weight and volume become
                                    // the package's sf values. refreshLoadedTotals sums those in
                                    // preference to the full weight and volume.
                                    currentPackage.setSfweight(currentPackage.getLoadweight() + "");
                                    currentPackage.setSfvolumn(currentPackage.getLoadvolumn() + "");
                                    progressHelper.refreshData(4);
                                } else {
                                    progressHelper.showError("添加失败，请检查货物状态...");
                                }
                            } catch (Exception e) {
                                progressHelper.showError(response);
                            }
                        }
                    });

                    // This runs right after the request is sent, before any reply. The package
                    // itself moves only later, in refresh type 4.
                    refreshLoadedTotals();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (adapter == selectedAdapter && tag.equals("移除")) {
            UiDialog ad = new UiDialog(this);
            ad.setMessage("确定要剔除[" + currentPackage.getUnit() + "]货物么?");
            ad.addPlainButton("取消");
            ad.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    // Removal posts the quantity that was loaded for this package, together with
                    // the same vehicle keys as the add.
                    ServiceRequest2 request = new ServiceRequest2("USP_DELETE_FCD_SINGLE_APP_V3");
                    request.putParam("unit", currentPackage.getUnit());
                    request.putParam("qty", "" + currentPackage.getLoadqty());
                    request.putParam("vehicleno", transportInfo.getVehicleno());
                    request.putParam("inonevehicleflag", transportInfo.getInonevehicleflag());
                    ApiClient httpClient = new ApiClient();
                    httpClient.postRequest(request, new ApiClient.StringCallback() {

                        @Override
                        public void onFailure(String message) {
                            progressHelper.dismissDialog();
                            progressHelper.showError(message);
                        }

                        @Override
                        public void onStart() {
                            progressHelper.showDialog();
                        }

                        @Override
                        public void onSuccess(String data, int status) {
                            progressHelper.dismissDialog();
                            try {
                                JSONArray a = JSON.parseArray(data);
                                JSONObject b = (JSONObject) a.get(0);
                                if (b.getInteger("num") > 0) {
                                    progressHelper.refreshData(5);
                                } else {
                                    progressHelper.showError("剔除失败，请检查货物状态...");
                                }
                            } catch (Exception e) {
                                progressHelper.showError(data);
                            }
                        }
                    });
                }
            });
            ad.show();
        }
        // Runs after every row callback, including ones that only open a dialog and change nothing
        // yet.
        refreshLoadedTotals();
    }


    /**
     * The scan text first goes through PdaScanHelper.parseCodeHead; for company id 71633 only the
     * part after "unit=" is kept. The first loaded stock package whose unit contains the result is
     * then passed to onLoadRequested as if its add button had been tapped, so the same quantity
     * dialog opens.
     */
    @Override
    public void onScanResult(String unit) {
        unit = PdaScanHelper.parseCodeHead(unit);
        //特殊处理该公司的条码
        try {
            if (AppSettings.getInstance().companyId.equals("71633") && unit.contains("unit=")) {
                unit = unit.substring(unit.indexOf("unit=") + 5);
            }
        } catch (Exception e) {
        }

        boolean findLine = false;
        Package_load onePackage = null;
        int position = -1;
        //通过unit获得
        if (loadedPackages != null && loadedPackages.size() > 0) {
            for (int i = 0; i < loadedPackages.size(); i++) {
                onePackage = loadedPackages.get(i);
                // Matching is by containment in loadedPackages order, so a short code opens the
                // dialog for the first unit that includes it.
                if (onePackage.getUnit().contains(unit)) {
                    //单票清单条码一致
                    findLine = true;
                    position = 0;
                    break;
                }
            }
        }

        //判断是否能包含
        if (!findLine) {
            // If the stock tab was never loaded, loadedPackages is empty and every scan ends here
            // with the not-found message.
            progressHelper.showError("运单号：[" + unit + "]本线路不存在！");
        } else if (onePackage != null) {
            onLoadRequested(onePackage, packageAdapter, position, "加货");
        }
    }


    //刷新列表并统计已装货物
    public void refreshLoadedTotals() {
        // Redraws the corner count, both adapters and the summary line. Each selected package adds
        // its loadqty to the count, its acc to the freight, and its sf weight and volume, or its
        // full weight and volume when those are empty, zero or unparsable. An empty load list
        // clears the summary and leaves labESite unchanged.
        if (viewContent != null) {
            viewContent.setCornerText(1, "" + selectedPackages.size());
        }
        if (packageAdapter != null) {
            packageAdapter.notifyDataSetChanged();
        }
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
        }

        if (selectedPackages == null || selectedPackages.size() == 0) {
            labTotal.setText("");
            return;
        }

        int lineCount = 0;
        float lineAmount = 0;
        float lineWeight = 0;
        float lineVolume = 0;
        String esites = "";


        for (int i = 0; i < selectedPackages.size(); i++) {
            Package_load p = selectedPackages.get(i);
            lineCount += p.getLoadqty();

            float sfweight = 0;
            float sfvolumn = 0;
            try {
                sfweight = TextUtils.isEmpty(p.getSfweight()) ? 0 : Float.parseFloat(p.getSfweight());
                sfvolumn = TextUtils.isEmpty(p.getSfvolumn()) ? 0 : Float.parseFloat(p.getSfvolumn());
            } catch (Exception e) {
            }
            if (sfweight == 0) {
                sfweight = TextUtils.isEmpty(p.getWeight()) ? 0 : Float.parseFloat(p.getWeight());
            }
            lineWeight += sfweight;

            if (sfvolumn == 0) {
                sfvolumn = TextUtils.isEmpty(p.getVolumn()) ? 0 : Float.parseFloat(p.getVolumn());
            }

            lineVolume += sfvolumn;
            lineAmount += TextUtils.isEmpty(p.getAcc()) ? 0 : Float.parseFloat(p.getAcc());
            String esiteTemp;
            if(!TextUtils.isEmpty(p.getMiddlesite())){
            	esiteTemp = p.getMiddlesite();
            }else{
            	esiteTemp = p.getEsite();
            }
            

            // Each destination is added once: the middle site when present, otherwise the end
            // site. Commas on both sides make the test match whole names. With esites "A,B," the
            // string tested is ",A,B,", which contains ",B," but not ",AB,". The trailing comma is
            // cut afterwards, giving "A,B".
            if (!("," + esites).contains("," + esiteTemp + ",")) {
                esites += esiteTemp + ",";
            }
        }
        esites = esites.length() > 0 ? esites.substring(0, esites.length() - 1) : esites;
        labESite.setText(esites);
        // The freight part is appended only when showAmount is true. Weight and volume both go
        // through quantityFormat, and freight through priceFormat.
        String tranFee = showAmount ? ";运费：" + AppSettings.getInstance().priceFormat.format(lineAmount) + "元" : "";
        labTotal.setText("已装：" + selectedPackages.size() + "票;" + lineCount + "件;重量:" + AppSettings.getInstance().quantityFormat.format(lineWeight) + ";体积：" + AppSettings.getInstance().quantityFormat.format(lineVolume) + tranFee);
    }

    private void onSaveClicked() {
        validateAndSave();
    }

    /**
     * Copies every form field back into transportInfo and returns it with the original position as
     * RESULT_OK. It runs only from refresh type 6, after the save reply had a num above 0.
     */
    private void saveAndReturn() {
        Toast.makeText(this, "保存数据成功", Toast.LENGTH_SHORT).show();
        transportInfo.setVehicleno(etVehicleNo.getText().toString());
        transportInfo.setChauffer(etChauffer.getText().toString());
        transportInfo.setChauffermb(etChaufferMb.getText().toString());
        transportInfo.setRepremark(etRemarks.getText().toString());
        transportInfo.setMadeby(etPerson.getText().toString());
        transportInfo.setAccfirst(etAccFirst.getText().toString());
        transportInfo.setAccyouka(etAccYouka.getText().toString());
        transportInfo.setAccyoukano(etAccYoukaNo.getText().toString());
        transportInfo.setAccdaishou(etAccDaishou.getText().toString());
        transportInfo.setAccupdown(etAccUpDown.getText().toString());
        transportInfo.setAccqita(etAccOther.getText().toString());
        transportInfo.setAccfetch(etAccFetch.getText().toString());
        transportInfo.setAccback(etAccBack.getText().toString());

        transportInfo.setAcctotal(etAccTotal.getText().toString());
        transportInfo.setAccarrived(etAccArrived.getText().toString());
        transportInfo.setGcno(etGcNo.getText().toString());
        // An empty bill number field keeps the bean's existing bill number instead of clearing it.
        transportInfo.setBillno(TextUtils.isEmpty(etBillNo.getText().toString())?transportInfo.getBillno():etBillNo.getText().toString());
        Intent result = new Intent();
        result.putExtra("maoli", transportInfo);
        result.putExtra("position", position);
        setResult(RESULT_OK, result);
        finish();
    }

    //地址输入提示
    protected void bindAddressSearch(final AutoCompleteTextView zdEdit, final TextView areaView) {
        // Text of two or more characters starts an asynchronous AMap input tips query with an
        // empty city. Each reply replaces the drop-down adapter with rows of name and district
        // plus address, and keeps the Tip under "Tag" for the click handler. Lookups are skipped
        // while loadingPackages is true.
        zdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (loadingPackages) {
                    return;
                }
                if (TextUtils.isEmpty(s) || s.length() <= 1) {
                    return;
                }
                // 使用高德输入提示获取建议列表
                String messageTemp = s.toString();
                InputtipsQuery inputquery = new InputtipsQuery(messageTemp, "");
                Inputtips inputTips = new Inputtips(VehiclesToTransportAddActivity.this, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> infos, int rCode) {
                        // An empty result is ignored. Only code 1000 is treated as success here;
                        // any other code is shown in a toast.
                        if (infos == null || infos.size() == 0) {
                            return;
                        }
                        // 正确返回
                        if (rCode == 1000) {
                            List<Map<String, Object>> listMores = new ArrayList<Map<String, Object>>();
                            for (Tip tip : infos) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("Name", tip.getName());
                                map.put("Info", tip.getDistrict() + tip.getAddress());
                                map.put("Tag", tip);
                                listMores.add(map);
                            }
                            String[] from = {"Name", "Info"};
                            SimpleAdapter sa = new SimpleAdapter(VehiclesToTransportAddActivity.this, listMores, R.layout.route_inputs, from, new int[]{R.id.labName, R.id.labDetail});
                            zdEdit.setAdapter(sa);
                            sa.notifyDataSetChanged();
                        } else {
                            Toast.makeText(VehiclesToTransportAddActivity.this, "高德关键字搜索出错：" + rCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                inputTips.requestInputtipsAsyn();
            }
        });

        // The suggestion drop-down is made 100 pixels narrower than the screen width.
        zdEdit.setDropDownWidth(AppSettings.screenWidth - 100);
        zdEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                try {
                    // The row is the map built in the tips callback, so the Tip comes back from
                    // its "Tag" entry. Any exception is swallowed, and the field keeps whatever
                    // text it had.
                    final Tip tip = (Tip) ((HashMap<String, Object>) arg0.getAdapter().getItem(index)).get("Tag");
                    if (fillAddressFromTip(zdEdit, tip, areaView)) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Created on the first tip that has a POI id, then reused. Each use sets a new listener bound
     * to the field and area label of that pick.
     */
    protected GeocodeSearch geocodeSearch = null;

    /**
     * Writes the tip's name into the field, then resolves its area. Without a POI id,
     * PrintUtils.parseAddress splits district plus name locally, and the method returns true only
     * when that yields any parts. With a POI id, the tip's point is reverse geocoded (radius 10,
     * AMap coordinates) and the area arrives later in the callback. Either way the address object
     * goes on the field's tag.
     */
    private boolean fillAddressFromTip(final AutoCompleteTextView zdEdit, final Tip tip, final TextView areaView) {
        zdEdit.setText(tip.getName());
        if (TextUtils.isEmpty(tip.getPoiID())) {
            try {
                Map<String, String> m = PrintUtils.parseAddress(tip.getDistrict() + tip.getName());
                if (m.size() > 0) {
                    address a = new address();
                    a.setProvince(m.get("province"));
                    a.setCity(m.get("city"));
                    a.setCounty(m.get("county"));
                    a.setTownship(m.get("town"));
                    // Latitude and longitude are stored only when the tip carries a point.
                    if (tip.getPoint() != null) {
                        a.setLat("" + tip.getPoint().getLatitude());
                        a.setLng("" + tip.getPoint().getLongitude());
                    }
                    zdEdit.setTag(a);

                    areaView.setText(m.get("province") + m.get("city") + m.get("county") + m.get("town"));

                    return true;
                }
            } catch (Exception e) {
            }
        } else {
            if (geocodeSearch == null) {
                geocodeSearch = new GeocodeSearch(this);
            }
            RegeocodeQuery query = new RegeocodeQuery(tip.getPoint(), 10, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // A reply other than 1000 only shows a toast; a success without an address
                    // leaves the field's tag and area label as they were.
                    if (rCode == 1000) {
                        // 解析逆地理编码结果
                        if (result != null && result.getRegeocodeAddress() != null) {
                            RegeocodeAddress p = result.getRegeocodeAddress();
                            address a = new address();
                            a.setProvince(p.getProvince());
                            a.setCity(p.getCity());
                            a.setCounty(p.getDistrict());
                            a.setTownship(p.getTownship());
                            a.setDetailedAdd(tip.getAddress());
                            a.setLat("" + tip.getPoint().getLatitude());
                            a.setLng("" + tip.getPoint().getLongitude());
                            areaView.setText(p.getProvince() + p.getCity() + p.getDistrict() + p.getTownship());
                            zdEdit.setTag(a);
                        }
                    } else {
                        Toast.makeText(VehiclesToTransportAddActivity.this, "Amap:" + rCode, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
                }
            });
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps etAccArrived at the sum of the three station fees, and etAccTotal at first fee plus
     * arrived plus return fee plus fuel card. Example: station fees 100, 50 and empty give 150;
     * with a first fee of 200, an empty return fee and a fuel card of 30 the total is 380, both
     * written through priceFormat. Empty fields count as 0.
     */
    class AmountTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            Double esiteAcc1, esiteAcc2, esiteAcc3;

            esiteAcc1 = Double.parseDouble(etEsiteAcc1.getText().toString().equals("") ? "0" : etEsiteAcc1.getText().toString());
            esiteAcc2 = Double.parseDouble(etEsiteAcc2.getText().toString().equals("") ? "0" : etEsiteAcc2.getText().toString());
            esiteAcc3 = Double.parseDouble(etEsiteAcc3.getText().toString().equals("") ? "0" : etEsiteAcc3.getText().toString());

            Double total = esiteAcc1 + esiteAcc2 + esiteAcc3;
            etAccArrived.setText("" + AppSettings.getInstance().priceFormat.format(total));
            // etAccArrived is written first and read back here, so the total uses the formatted
            // arrived value. Neither of the two result fields has this watcher, so writing them
            // does not re-enter this method.
            total = Double.parseDouble(etAccFirst.getText().toString().equals("") ? "0" : etAccFirst.getText().toString()) + Double.parseDouble(etAccArrived.getText().toString().equals("") ? "0" : etAccArrived.getText().toString())
                    + Double.parseDouble(etAccBack.getText().toString().equals("") ? "0" : etAccBack.getText().toString()) + Double.parseDouble(etAccYouka.getText().toString().equals("") ? "0" : etAccYouka.getText().toString());
            etAccTotal.setText("" + AppSettings.getInstance().priceFormat.format(total));

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    /**
     * Fetches loadable stock for the user's login site and the destination text in etESite. Each
     * package's loadqty is preset to remainqty, so select-all moves whole quantities.
     * visiblePackages is refilled in place, and refresh type 0 rebinds the stock adapter.
     */
    private void loadPackageLoad() {
        if (loadingPackages) {
            return;
        }
        // Set before the request is built, so a tab change or destination confirm that arrives in
        // the meantime is ignored. The failure and success callbacks both clear it.
        loadingPackages = true;
        String site = AppSettings.getInstance().getCurrentUser().getLoginsite();

        ServiceRequest2 request = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_APP_V3");
        request.putParam("site", site);
        request.putParam("esite", etESite.getText().toString());

        ApiClient httpClient = new ApiClient();
        httpClient.postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
                loadingPackages = false;
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int returnType) {
                loadingPackages = false;
                // The list is replaced by the server result, or by an empty list when there is
                // none. Each package defaults to loading its whole remaining quantity.
                // visiblePackages is then refilled from it.
                try {
                    // On a parse failure the raw reply is shown and the previous list reference is
                    // kept, unless it is null, in which case it is replaced by an empty list
                    // below.
                    loadedPackages = (ArrayList<Package_load>) JSON.parseArray(response, Package_load.class);
                } catch (Exception e) {
                    progressHelper.showError(response);
                }
                if (loadedPackages == null) {
                    loadedPackages = new ArrayList<Package_load>();
                }
                if (loadedPackages != null) {
                    for (Package_load p : loadedPackages) {
                        p.setLoadqty(p.getRemainqty());
                    }
                }
                if (loadedPackages != null) {
                    visiblePackages.clear();
                    visiblePackages.addAll(loadedPackages);
                }
                progressHelper.refreshData(0);
                progressHelper.dismissDialog();
            }
        });
    }

    /**
     * Fetches per-station fee rows for this vehicle (sent as inoneflag) into siteAccList, then
     * refresh type 3 fills the three station fields when there are exactly three rows. A reply
     * that fails partway shows the raw text but still reaches type 3, with whatever rows were
     * added before the failure.
     */
    private void loadAccountSummary() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_vehicle_ACCOUNT_APP_V3");
        request.putParam("inoneflag", transportInfo.getInonevehicleflag());

        ApiClient httpClient = new ApiClient();
        httpClient.postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int returnType) {
                progressHelper.dismissDialog();
                try {
                    // Cleared first, so each reply replaces the rows rather than adding to earlier
                    // ones.
                    siteAccList.clear();
                    JSONArray accountList = (JSONArray) JSON.parseArray(response);
                    for (JSONObject account : (Iterable<JSONObject>) (Iterable) accountList) {
                        HashMap<String, String> acc = new HashMap<String, String>();
                        acc.put("site", account.getString("site"));
                        acc.put("acc", account.getString("acc"));
                        siteAccList.add(acc);
                    }
                } catch (Exception e) {
                    progressHelper.showError(response);
                }
                if (selectedPackages == null) {
                    selectedPackages = new ArrayList<Package_load>();
                }
                progressHelper.refreshData(3);
            }
        });
    }

    /**
     * Copies the incoming record into the form fields. Billno, driver, maker, remark, the fee
     * fields and gcno are copied as they are.
     */
    private void fillViewsFromVehicle() {
        etVehicleNo.setText(transportInfo.getVehicleno());
        //运单号
        etBillNo.setText(transportInfo.getBillno());
        //司机
        etChauffer.setText(transportInfo.getChauffer());
        //制单人
        etPerson.setText(transportInfo.getMadeby());
        //备注
        etRemarks.setText(transportInfo.getRepremark());
        etAccFirst.setText(transportInfo.getAccfirst());
        //油卡
        etAccYouka.setText(transportInfo.getAccyouka());
        //油卡卡号
        etAccYoukaNo.setText(transportInfo.getAccyoukano());
        etAccDaishou.setText(transportInfo.getAccdaishou());
        //装卸
        etAccUpDown.setText(transportInfo.getAccupdown());
        //其它
        etAccOther.setText(transportInfo.getAccqita());
        //提货费
        etAccFetch.setText(transportInfo.getAccfetch());
        etAccBack.setText(transportInfo.getAccback());
        //合计
        etAccTotal.setText(transportInfo.getAcctotal());

        etAccArrived.setText(transportInfo.getAccarrived());

        etGcNo.setText(transportInfo.getGcno());

        //始发地地址
        if (!TextUtils.isEmpty(transportInfo.getFromaddress())) {
            // An address is restored only when the record has address text. The area label and the
            // address tag on the field are also set when the province is present, so a save
            // without a new pick sends the same area back.
            acBSite.setText(transportInfo.getFromaddress());
            if (!TextUtils.isEmpty(transportInfo.getFcssheng())) {
                tvBArea.setText(transportInfo.getFcssheng() + transportInfo.getFcscity() + transportInfo.getFcsarea() + transportInfo.getFcstown());
                address a = new address();
                a.setProvince(transportInfo.getFcssheng());
                a.setCity(transportInfo.getFcscity());
                a.setCounty(transportInfo.getFcsarea());
                a.setTownship(transportInfo.getFcstown());
                acBSite.setTag(a);
            }
        }
        //目的地
        if (!TextUtils.isEmpty(transportInfo.getToaddress())) {
            acESite.setText(transportInfo.getToaddress());
            if (!TextUtils.isEmpty(transportInfo.getFcsheng())) {
                tvEArea.setText(transportInfo.getFcsheng() + transportInfo.getFccity() + transportInfo.getFcarea() + transportInfo.getFctown());
                address a = new address();
                a.setProvince(transportInfo.getFcsheng());
                a.setCity(transportInfo.getFccity());
                a.setCounty(transportInfo.getFcarea());
                a.setTownship(transportInfo.getFctown());
                acESite.setTag(a);
            }
        }

        // With encryption on, the stored mobile goes to encryptMobile and the field is filled when
        // that call succeeds; otherwise the mobile is copied as it is.
        if (AppSettings.isEncrypted == 1) {
            encryptMobile(transportInfo.getChauffermb());
        } else {
            etChaufferMb.setText(transportInfo.getChauffermb());
        }
    }


    /**
     * The picked area is written to the area label and stored on the label's tag as a plain
     * string. The save request reads addresses only from the AutoCompleteTextView tags, so this
     * listener also stores the address object on the matching one.
     */
    private View.OnClickListener pickAddressListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            AreaPickDialog pad = new AreaPickDialog(VehiclesToTransportAddActivity.this);
            pad.setListener(new AreaPickDialog.AreaSelectListener() {
                @Override
                public void OnClick(String province, String city, String county, String town, String detailedAdd, String
                        lat, String lng) {
                    // The label shows province, city, county, town and detail joined with no
                    // separator. The address object keeps them apart and gets no latitude or
                    // longitude here.
                    String a = province + city + county + town + detailedAdd;
                    address addr = new address();
                    addr.setProvince(province);
                    addr.setCity(city);
                    addr.setCounty(county);
                    addr.setTownship(town);
                    addr.setDetailedAdd(detailedAdd);
                    // btnCity updates the start address views; any other view, here btnECity,
                    // updates the destination views.
                    if (view == btnCity) {
                        tvBArea.setText(a);
                        tvBArea.setTag(a);
                        acBSite.setTag(addr);
                    } else {
                        tvEArea.setText(a);
                        tvEArea.setTag(a);
                        acESite.setTag(addr);
                    }
                }
            });
            pad.show();
        }
    };

    /**
     * Reads the three station names and fees, checks them and passes the numbers to submitVehicle.
     * In the F9BS edition two non-empty stations may not share a name; the first clashing pair is
     * reported and nothing is sent. Other editions skip that check.
     */
    private void validateAndSave() {
        String esitestr1 = "";
        String esitestr2 = "";
        String esitestr3 = "";
        if (TextUtils.isEmpty(etEstie1.getText())) {
            esitestr1 += "";
        } else {
            esitestr1 += etEstie1.getText().toString();
        }
        if (TextUtils.isEmpty(etEstie2.getText())) {
            esitestr2 += "";
        } else {
            esitestr2 += etEstie2.getText().toString();
        }
        if (TextUtils.isEmpty(etEstie3.getText())) {
            esitestr3 += "";
        } else {
            esitestr3 += etEstie3.getText().toString();
        }
        if (MenuManager.currentEdition == InputMode.F9BS) {
            if (!TextUtils.isEmpty(esitestr1) && !TextUtils.isEmpty(esitestr2) && esitestr1.equals(esitestr2)) {
                progressHelper.showError("到站1和到站2不能一样...");
                return;
            } else if (!TextUtils.isEmpty(esitestr1) && !TextUtils.isEmpty(esitestr3) && esitestr1.equals(esitestr3)) {
                progressHelper.showError("到站1和到站3不能一样...");
                return;
            } else if (!TextUtils.isEmpty(esitestr2) && !TextUtils.isEmpty(esitestr3) && esitestr2.equals(esitestr3)) {
                progressHelper.showError("到站2和到站3不能一样...");
                return;
            }
        }

        // Empty fee fields count as 0. The floats later become strings with + "", so a fee typed
        // as 100 is sent as "100.0".
        float esiteacc1 = TextUtils.isEmpty(etEsiteAcc1.getText()) ? 0 : Float.parseFloat(etEsiteAcc1.getText().toString());
        float esiteacc2 = TextUtils.isEmpty(etEsiteAcc2.getText()) ? 0 : Float.parseFloat(etEsiteAcc2.getText().toString());
        float esiteacc3 = TextUtils.isEmpty(etEsiteAcc3.getText()) ? 0 : Float.parseFloat(etEsiteAcc3.getText().toString());

        float accFirst = TextUtils.isEmpty(etAccFirst.getText()) ? 0 : Float.parseFloat(etAccFirst.getText().toString());
        float accBack = TextUtils.isEmpty(etAccBack.getText()) ? 0 : Float.parseFloat(etAccBack.getText().toString());
        float accTotal = TextUtils.isEmpty(etAccTotal.getText().toString().trim()) ? 0 : Float.parseFloat(etAccTotal.getText().toString());

        // Arrived is recomputed here from the three station fees instead of being read from
        // etAccArrived.
        float accArrived = esiteacc1 + esiteacc2 + esiteacc3;

        // The order here is deliberate. The sum of the three arrival fees goes second and the
        // total field goes fourth. In submitVehicle and buildSaveRequest those positions are named
        // accArrived and accTotal, so the sum is sent as accarrived and the total field as acctotal.
        // Keep the positions if the names change.
        submitVehicle(accFirst + "", accArrived + "", accBack + "", accTotal + "", esitestr1, esiteacc1 + "", esitestr2, esiteacc2 + "", esitestr3, esiteacc3 + "");

    }

    /**
     * Positional parameters. The value named accArrived here is the arrival-fee sum and is posted as
     * accarrived. The value named accTotal is the total field and is posted as acctotal.
     * buildSaveRequest takes them in the same order.
     */
    private void submitVehicle(String accFirst, String accArrived, String accBack, String accTotal,
                               String esitestr1, String esiteacc1, String esitestr2, String esiteacc2, String esitestr3, String esiteacc3) {
        // HttpPostTask is subclassed inline. beforeRequest shows the progress dialog, validate can
        // rewrite the built request before it is posted, and onResponse reads num from the first
        // row of the reply. A num above 0 leads to refresh type 6, which stores the form in
        // transportInfo and closes the screen.
        new HttpPostTask(buildSaveRequest(accFirst, accArrived, accBack, accTotal, esitestr1, esiteacc1, esitestr2, esiteacc2, esitestr3, esiteacc3)) {

            @Override
            public void beforeRequest() {
                super.beforeRequest();
                progressHelper.showDialog();
            }

            @Override
            public void onResponse(String returnValue, boolean isSuccess) {
                progressHelper.dismissDialog();
                try {
                    JSONArray a = JSON.parseArray(returnValue);
                    JSONObject b = (JSONObject) a.get(0);
                    if (b.getInteger("num") > 0) {
                        progressHelper.refreshData(6);
                    }
                } catch (Exception e) {
                    // A post that failed and returned nothing gets the encryption failure message;
                    // any other unreadable reply is shown as it is.
                    progressHelper.showError(!isSuccess && TextUtils.isEmpty(returnValue) ? "数据加密失败,请重新操作!" : returnValue + "");
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // With encryption off the request goes out unchanged. Otherwise the driver mobile
                // is processed with the mobile mask, and the save is not posted when every attempt
                // fails.
                if (AppSettings.isEncrypted != 1) {
                    return true;
                }
                List<EncryptionValue> requestValue = new ArrayList<EncryptionValue>();
                requestValue.add(new EncryptionValue("chauffermb", request.getParam("chauffermb"), MaskTypes.mobileNum));

                boolean encryptResult = false;
                int tryCount = 0;
                // This calls encryptValues at most four times. tryCount is checked before it is
                // incremented, so the loop breaks after the fourth failed call. If every call
                // failed the save is not posted.
                while (!encryptResult) {
                    encryptResult = EncryptedValueHelper.encryptValues(requestValue);
                    if (tryCount == 3) {
                        break;
                    }
                    tryCount++;
                }
                if (!encryptResult) {
                    return false;
                }

                // Each processed value overwrites the parameter of the same name, so the posted
                // chauffermb is the processed one.
                for (EncryptionValue ev : requestValue) {
                    request.putParam(ev.name, ev.value);
                }


                return true;
            }
        };
    }

    //保存请求
    private ServiceRequest2 buildSaveRequest(String accFirst, String accArrived, String accBack, String accTotal,
                                             String esitestr1, String esiteacc1, String esitestr2, String esiteacc2, String esitestr3, String esiteacc3) {
        // Collects the save parameters from the arguments and the form. Empty optional amounts
        // default to "0", bsite is added only for company id 71580, and each address group only
        // when its field has a tag. gcno is added only when it is filled in.
        ServiceRequest2 request = new ServiceRequest2("USP_SAVE_VEHICLE_HT_APP_V3");
        request.putParam("inonevehicleflag", transportInfo.getInonevehicleflag());
        //车牌号　司机　司机手机
        request.putParam("vehicleno", etVehicleNo.getText().toString());
        request.putParam("chauffer", etChauffer.getText().toString());
        request.putParam("chauffermb", etChaufferMb.getText().toString());

        request.putParam("accfirst", accFirst + "");
        request.putParam("accarrived", accArrived + "");
        request.putParam("accback", accBack + "");

        request.putParam("accdaishou", TextUtils.isEmpty(etAccDaishou.getText()) ? "0" : etAccDaishou.getText().toString());
        request.putParam("acctotal", accTotal + "");
        //制单人 备注
        request.putParam("madeby", etPerson.getText().toString());
        request.putParam("repremark", etRemarks.getText().toString());
        request.putParam("accupdown", TextUtils.isEmpty(etAccUpDown.getText()) ? "0" : etAccUpDown.getText().toString());
        request.putParam("accfetch", TextUtils.isEmpty(etAccFetch.getText()) ? "0" : etAccFetch.getText().toString());
        request.putParam("accqita", TextUtils.isEmpty(etAccOther.getText()) ? "0" : etAccOther.getText().toString());
        // Each station name and fee gets a trailing "@". Station "A" with fee 100 is sent as "A@"
        // and "100.0@"; an empty station is sent as "@".
        request.putParam("esite1str", esitestr1 + "@");
        request.putParam("df1str", esiteacc1 + "@");
        request.putParam("esite2str", esitestr2 + "@");
        request.putParam("df2str", esiteacc2 + "@");
        request.putParam("esite3str", esitestr3 + "@");
        request.putParam("df3str", esiteacc3 + "@");

        // The end-site parameter is the comma list that refreshLoadedTotals wrote into labESite,
        // not the text in etESite.
        request.putParam("esite", labESite.getText().toString().trim());
        request.putParam("accyouka", TextUtils.isEmpty(etAccYouka.getText()) ? "0" : etAccYouka.getText().toString());
        request.putParam("accyoukano", TextUtils.isEmpty(etAccYoukaNo.getText()) ? "0" : etAccYoukaNo.getText().toString());

        //保存运单号
        request.putParam("billno", TextUtils.isEmpty(etBillNo.getText())?"":etBillNo.getText().toString());
        if (AppSettings.getInstance().companyId.equals("71580")) {
            request.putParam("bsite", labBSite.getText().toString().trim());
        }
        //始发地、目的地地址
        if (acBSite.getTag() != null) {
            // The tag comes from fillViewsFromVehicle, fillAddressFromTip or the area picker, and
            // is cast to address. The typed field text is sent with it as the address line.
            address a = (address) acBSite.getTag();
            request.putParam("fcssheng", a.getProvince());
            request.putParam("fcscity", a.getCity());
            request.putParam("fcsarea", a.getCounty());
            request.putParam("fcstown", a.getTownship());
            request.putParam("fromaddress", acBSite.getText().toString());
        }
        if (acESite.getTag() != null) {
            address a = (address) acESite.getTag();
            request.putParam("fcsheng", a.getProvince());
            request.putParam("fccity", a.getCity());
            request.putParam("fcarea", a.getCounty());
            request.putParam("fctown", a.getTownship());
            request.putParam("toaddress", acESite.getText().toString());
        }

        String gcno = etGcNo.getText().toString();
        if (!TextUtils.isEmpty(gcno)) {
            request.putParam("gcno", gcno);
        }

        return request;
    }

    /**
     * Runs the driver mobile through EncryptedValueHelper.processValues under the name sjmb with
     * the telephone mask. On success the value is read back from the same list entry and written
     * to etChaufferMb on the UI thread. On failure the message is shown and the field is left as
     * it was.
     */
    private void encryptMobile(String mobile) {
        final List<EncryptionValue> requestValue = new ArrayList<EncryptionValue>();
        requestValue.add(new EncryptionValue("sjmb", mobile, MaskTypes.telephoneNum));

        EncryptedValueHelper.processValues(requestValue, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                progressHelper.dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etChaufferMb.setText(requestValue.get(0).value);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                progressHelper.dismissDialog();
                progressHelper.showError(message);
            }

            @Override
            public void onStart() {
                progressHelper.showDialog();
            }
        });

    }

    //短驳目的地多选
    private void initDestinationDialog() {
        // Fills the multi-select dialog with every start site name from PrintUtils. On confirm the
        // choices become a comma list in etESite, and stock is reloaded for it. Example: picking A
        // and B gives "A,B"; picking 全部 together with A gives just "全部".
        destinationDialog = new SearchMultipleDialog2(this);
        destinationDialog = new SearchMultipleDialog2(this);
        destinationDialog.setTitle("请选择目的地");
        destinationDialog.setData(PrintUtils.getAllBsiteNames());
        destinationDialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> strings) {
                String sitesStr = "";
                if (strings.contains("全部")) {
                    sitesStr = "全部,";
                } else {
                    for (Object obj : strings) {
                        sitesStr += obj.toString() + ",";
                    }
                }
                if (sitesStr.length() > 0) {
                    sitesStr = sitesStr.substring(0, sitesStr.length() - 1);
                }
                etESite.setText(sitesStr);
                // etESite has already been cleared by this point. An empty choice then shows a
                // toast and loads no stock.
                if (TextUtils.isEmpty(sitesStr)) {
                    Toast.makeText(VehiclesToTransportAddActivity.this, "请先选择目的地再执行此操作...", Toast.LENGTH_LONG).show();
                    return;
                }
                loadPackageLoad();
            }
        });
    }
}
