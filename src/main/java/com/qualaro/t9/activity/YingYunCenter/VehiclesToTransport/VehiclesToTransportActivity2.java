/*
 * Shows one site's packages not yet loaded, lets the user move them onto a load list by scanning,
 * tapping or select-all, and saves the load with vehicle and freight details. loadPackages fetches
 * the stock list, and its completion rebuilds both list adapters in OnRefreshData. Three shared
 * lists hold the packages. allPackages is the full stock, scannedPackages is the filtered stock
 * view, and postPackages is the load list. onLoadRequested moves items between them, and
 * loadPdaCodes recomputes totals after each change. saveRecord joins the load list into
 * '@'-delimited strings, posts them, and a successful save leads to the exit dialog.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.address;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading screen that acts as its own click, touch, text-watch, refresh and package-load callback.
 * Its state lives mostly in the three package lists it shares with the base activity, and the
 * methods below keep an item in only one of stock or load list.
 */
public class VehiclesToTransportActivity2 extends PDABaseActivity implements View.OnClickListener, View.OnTouchListener, TextWatcher, MessageHelper.RefreshListener, PackageLoadCallback {
    ListView unloadListView;
    private EditText destSiteEdit;
    private TextView totalLabel;
    private EditText scanEdit;
    private Button scanOkButton;
    private RelativeLayout mainLayout;
    private EditText vehicleNoEdit;
    private EditText driverNameEdit;
    private EditText driverPhoneEdit;
    private EditText accFirstEdit;
    private EditText accBackEdit;
    private EditText eSite1Edit;
    private EditText eSite2Edit;
    private EditText eSite3Edit;
    private EditText eSiteAcc1Edit;
    private EditText eSiteAcc2Edit;
    private EditText eSiteAcc3Edit;
    private EditText accOtherEdit;
    private EditText accUpDownEdit;
    private EditText accDaiShouEdit;
    private EditText accYoukaEdit;
    private EditText accYoukanoEdit;
    private EditText personEdit;
    private EditText remarksEdit;
    private TextView bSiteLabel;
    private TextView eSiteLabel;
    private Button saveButton;
    private EditText gcNoEdit;
    private TextView chooseButton;
    private UIViewPager contentPager;
    private AutoCompleteTextView bSiteAutoEdit;
    private AppCompatTextView bAreaText;
    private AutoCompleteTextView eSiteAutoEdit;
    private TextView eAreaText;
    private TextView bCityButton;
    private TextView eCityButton;
    private TextView sortLabel;
    private EditText searchEdit;
    private ListView searchListView;
    /**
     * Last single-choice site dialog built by showSitePicker; it is replaced on every pick.
     */
    private SearchSingleDialog siteDialog = null;
    /**
     * Raw stock parsed from the last loadPackages response, before units already on the load list
     * are filtered out.
     */
    private ArrayList<Package_load> fetchedPackages=new ArrayList<>();
    /**
     * Adapter over scannedPackages (the stock tab); onLoadRequested compares adapter identity with
     * it to decide the move direction.
     */
    private BillListAdapter addListAdapter;
    /**
     * Adapter over postPackages (the load tab); an item reported by this adapter is removed or
     * edited rather than added.
     */
    private PackageLoadAdapter3 removeListAdapter;
    //未装车的运单号
    private String unloadedTicketNo="";
    private int refreshCount=0;//判断刷新!=0,表示完成初次加载
    /**
     * Cleared by select-all and recreated in loadPackages and initViews.
     */
    private ArrayList<Package_load> pickedPackages;
    /**
     * Taken from the "flag" intent extra and sent as the flag parameter of the stored-load query.
     */
    private String queryFlag="";
    /**
     * Multi-select destination dialog, built once by showDestDialog from initViews and reopened on
     * each tap of destSiteEdit.
     */
    private SearchMultipleDialog2 destDialog=null;

    /**
     * Shared by both city buttons; the view passed to onClick decides whether the begin-area or
     * end-area text receives the picked address.
     */
    private View.OnClickListener siteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            AreaPickDialog areaPickDialog = new AreaPickDialog(VehiclesToTransportActivity2.this);
            areaPickDialog.setListener(new AreaPickDialog.AreaSelectListener() {
                @Override
                public void OnClick(String primary, String city, String county, String township, String detail, String category, String resultPrefix) {
                    // Full address is the plain concatenation of the five parts, with no
                    // separators, and is stored both as text and as tag.
                    String str = primary + city + county + township + detail;
                    address addr = new address();
                    addr.setProvince(primary);
                    addr.setCity(city);
                    addr.setCounty(county);
                    addr.setTownship(township);
                    addr.setDetailedAdd(detail);
                    if (view == bCityButton) {
                        bAreaText.setText(str);
                        bAreaText.setTag(str);
                    } else {
                        eAreaText.setText(str);
                        eAreaText.setTag(str);
                    }
                }
            });
            areaPickDialog.show();
        }
    };

    /**
     * Builds the three tab pages and binds their views, then starts the first stock load. It runs
     * after initViews, which has already found contentPager. The stock tab is only added outside
     * PDA scan mode, so the vehicle tab is always the last tab either way.
     */
    @Override
    public void DataToUI() {
        ArrayList<View> pages = new ArrayList<>();

        LayoutInflater infalter = LayoutInflater.from(this);
        final View scanView1 = infalter.inflate(R.layout.layout_shorbar_item1, null);
        final View scanView2 = infalter.inflate(R.layout.layout_shorbar_item2, null);
        final View renderView = infalter.inflate(R.layout.transport_details_view, null);

        //待装车目的地
        destSiteEdit=(EditText)findViewById(R.id.tbESite);
        //库存记录
        searchEdit = (EditText) scanView1.findViewById(R.id.tbSearch);
        searchListView = (ListView) scanView1.findViewById(R.id.lvData);
        sortLabel = (TextView) scanView1.findViewById(R.id.tvSort);
        //配载清单
        unloadListView = (ListView) scanView2.findViewById(R.id.lvPostData);
        scanEdit = (EditText) scanView2.findViewById(R.id.edContent);
        scanOkButton = (Button) scanView2.findViewById(R.id.btnOk);
        scanOkButton.setOnClickListener(this);

        //车辆信息
        vehicleNoEdit = (EditText) renderView.findViewById(R.id.tbVehicleno);
        driverNameEdit = (EditText) renderView.findViewById(R.id.tbChauffer);
        driverPhoneEdit = (EditText) renderView.findViewById(R.id.tbchauffermb);
        accFirstEdit = (EditText) renderView.findViewById(R.id.tbaccfirst);
        accBackEdit = (EditText) renderView.findViewById(R.id.tbaccback);
        eSite1Edit = (EditText) renderView.findViewById(R.id.tbEstie1);//外发到
        eSite2Edit = (EditText) renderView.findViewById(R.id.tbEstie2);
        eSite3Edit = (EditText) renderView.findViewById(R.id.tbEstie3);
        eSiteAcc1Edit = (EditText) renderView.findViewById(R.id.tbesiteacc1);
        eSiteAcc2Edit = (EditText) renderView.findViewById(R.id.tbesiteacc2);
        eSiteAcc3Edit = (EditText) renderView.findViewById(R.id.tbesiteacc3);
        accOtherEdit = (EditText) renderView.findViewById(R.id.tbaccqita);
        accUpDownEdit = (EditText) renderView.findViewById(R.id.tbacczx);
        accDaiShouEdit = (EditText) renderView.findViewById(R.id.tbaccdaishou);
        accYoukaEdit = (EditText) renderView.findViewById(R.id.tbaccyouka);
        accYoukanoEdit = (EditText) renderView.findViewById(R.id.tbaccyoukano);
        personEdit = (EditText) renderView.findViewById(R.id.tbPerson);
        remarksEdit = (EditText) renderView.findViewById(R.id.tbRemarks);
        bSiteLabel = (TextView) renderView.findViewById(R.id.labBSite);
        eSiteLabel = (TextView) renderView.findViewById(R.id.labESite);
        gcNoEdit = (EditText) renderView.findViewById(R.id.tbgcno);
        chooseButton = (TextView) renderView.findViewById(R.id.btnChoice);
        saveButton = (Button) renderView.findViewById(R.id.btnSave);

        bSiteAutoEdit = (AutoCompleteTextView) renderView.findViewById(R.id.tbkpbsite);
        bAreaText = (AppCompatTextView) renderView.findViewById(R.id.tbkpbarea);
        eSiteAutoEdit = (AutoCompleteTextView) renderView.findViewById(R.id.tbkpesite);
        eAreaText = (TextView) renderView.findViewById(R.id.tbkpearea);
        bCityButton = (TextView) renderView.findViewById(R.id.btnCity);
        eCityButton = (TextView) renderView.findViewById(R.id.btnECity);
        bCityButton.setOnClickListener(siteClickListener);
        eCityButton.setOnClickListener(siteClickListener);
        bindAddressSearch(bSiteAutoEdit, bAreaText);
        bindAddressSearch(eSiteAutoEdit, eAreaText);

        saveButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        destSiteEdit.setOnClickListener(this);
        eSite1Edit.setOnClickListener(this);
        eSite2Edit.setOnClickListener(this);
        eSite3Edit.setOnClickListener(this);
        vehicleNoEdit.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        sortLabel.setVisibility(View.VISIBLE);
        sortLabel.setOnClickListener(this);
        // In PDA scan mode, the stock-record tab is left out so the user can only load by
        // scanning.
        if(scanMode!= ScanSource.PDA扫描) {
            pages.add(scanView1);
            contentPager.addTabWithCorner("库存记录", scanView1, false);
        }
        pages.add(scanView2);
        pages.add(renderView);
        contentPager.addTabWithCorner("配载清单", scanView2, true);
        contentPager.addTabWithCorner("车辆信息", renderView, false);

        // Default destination filter; loadPackages sends this text as the esite parameter.
        destSiteEdit.setText("全部");
        bSiteLabel.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        // The main layout inside the load-list page is shown only in PDA mode.
        if(scanMode==ScanSource.PDA扫描)
        {
            mainLayout=(RelativeLayout) scanView2.findViewById(R.id.rlayMain);
            mainLayout.setVisibility(View.VISIBLE);
        }
        // The first three arguments are not read by loadPackages; only the destination value is
        // passed on to the dialog's reload.
        loadPackages("","","","");
    }

    /**
     * Index 0 arrives after a stock load (loadPackages requests it), and index 1 after a
     * successful save (saveRecord's response requests it).
     */
    @Override
    public void OnRefreshData(int index) {
        if (index == 0) {

            // Adapters are recreated on every load because loadPackages replaces allPackages with
            // new list objects. The last flag enables per-row actions except in PDA mode.
            addListAdapter = new BillListAdapter(this, scannedPackages, R.mipmap.menu_add, scanMode!=ScanSource.PDA扫描);
            addListAdapter.setListener(this);
            searchListView.setAdapter(addListAdapter);

            removeListAdapter = new PackageLoadAdapter3(this, postPackages, R.mipmap.delete, scanMode!=ScanSource.PDA扫描);
            removeListAdapter.setListener(this);
            unloadListView.setAdapter(removeListAdapter);
            // refreshCount is reset to 0 by a destination change. Stored load records are
            // therefore fetched once per load cycle, not on later refreshes, and never for custom
            // id 64486, whose main query already uses the stored-load procedure.
            refreshCount+=1;
            if(refreshCount==1 && !AppSettings.getInstance().getCurrentUser().getCustomId().equals("64486")){
                loadStoredPackages();
            }
        }
        else{
            //保存清空扫描信息
            super.resetScanRecords();
            // After a save the scan records are reset, and the only way out of the dialog finishes
            // the activity.
            UiDialog dlg=new UiDialog(this);
            dlg.setMessage("保存数据成功");
            dlg.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    finish();
                }
            });
            dlg.show();
        }
    }

    /**
     * Filters the stock view by substring match on unit, begin site, end site, shipper, product,
     * packages or quantity. For example, "A1" keeps every package whose unit or any of those
     * fields contains "A1". An empty key restores the full stock list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // scannedPackages may not be set yet when the search box fires before the base activity
        // fills it.
        if( null==scannedPackages){
            return;
        }
        String searchKey = s.toString();
        scannedPackages.clear();

        // The view is rebuilt from allPackages each time, so items already moved onto the load
        // list, which are no longer in allPackages, never reappear.
        if (searchKey.equals("")) {
            scannedPackages.addAll(allPackages);
        } else {
            for (Package_load dr : allPackages) {
                if (dr.getUnit().contains(searchKey) || dr.getBsite().contains(searchKey)
                        || dr.getEsite().contains(searchKey) || dr.getShipper().contains(searchKey)
                        || dr.getProduct().contains(searchKey) || dr.getPackages().contains(searchKey) || dr.getQty().contains(searchKey)) {

                    scannedPackages.add(dr);
                }
            }

        }
        // The adapter exists only after the first OnRefreshData(0).
        if (addListAdapter != null)
            addListAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches taps from the buttons and fields registered in DataToUI. Save runs several checks
     * before saveRecord; the other branches open pickers that write straight back into the form
     * fields.
     */
    @Override
    public void onClick(View v) {
        if(v == saveButton) {
            // A save needs at least one package on the load list and a vehicle number.
            if(postPackages==null||postPackages.size()==0){
                messageHelper.showError("暂无配载清单记录，无法保存...");
                return;
            }
            else if(TextUtils.isEmpty(vehicleNoEdit.getText())){
                //切换到车辆信息
                if(contentPager.getCurrentItem()!=contentPager.getItemCount()-1)
                {
                    // Moves to the vehicle tab, the last one, only when the user is not already
                    // there, then still shows the error and stops.
                    vehicleNoEdit.requestFocus();
                    contentPager.setCurrentItem(contentPager.getItemCount()-1);
                }
                messageHelper.showError("请先输入车号在继续此操作...");
                return;
            }

            //再次检测是否有未装车的单
            unloadedTicketNo=getUnloadedUnits().trim();
            //如果ticketNo有值,则提示
            if(!unloadedTicketNo.equals(""))
            {
                // Choosing cancel just closes the dialog, so nothing is saved. unloadedTicketNo
                // keeps its value and is sent as excmsg in PDA mode.
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("未装车的票:" +unloadedTicketNo +"\n是否继续保存?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        //保存
                        saveRecord();
                    }
                });
                dialog.show();
            }else{
                //还需要在判断下,未扫描的票是否存在,
                StringBuffer noloadStr=new StringBuffer();
                // The buffer stays empty when no stock remains, so the save then goes ahead
                // without asking. Otherwise it lists every remaining stock unit, each followed by
                // a comma and newline.
                if(allPackages!=null&&allPackages.size()>0){
                    noloadStr.append("未");noloadStr.append("装车");noloadStr.append("的票：");
                    for(Package_load p:allPackages){
                        noloadStr.append(p.getUnit()+",\n");
                    }
                }
                // Both confirmation dialogs lead to the same saveRecord call; only the listed
                // units differ.
                if(!TextUtils.isEmpty(noloadStr)){
                    UiDialog dialog = new UiDialog(this);
                    dialog.setMessage("未装车的票:" +noloadStr.toString() +"\n是否继续保存?");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String tag) {
                            //保存
                            saveRecord();
                        }
                    });
                    dialog.show();
                }else {
                    //保存
                    saveRecord();
                }
            }


        }
        //目的地选择
        else if(v == destSiteEdit){
            // The dialog is created in initViews and reused; this only covers a null field.
            if(destDialog==null){
                showDestDialog();
            }
            // destDialog keeps its earlier selections between openings because it is built once.
            destDialog.show();
        } else if(v == eSite1Edit) {
            showSitePicker(eSite1Edit);
        } else if(v == eSite2Edit) {
            showSitePicker(eSite2Edit);
        } else if(v == eSite3Edit) {
            showSitePicker(eSite3Edit);
        } else if(v == vehicleNoEdit) {
            //车牌号选择
            VehicleSearchDialog search=new VehicleSearchDialog(this);
            // Save mode lets the dialog return typed text as a String as well as a Vehicles
            // record.
            search.setSearchText(vehicleNoEdit.getText().toString());
            search.setSaveMode(true);
            search.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                @Override
                public void OnClick(Object selectedObj) {
                    // A plain String only fills the vehicle number. A Vehicles record also fills
                    // the driver name and phone, which saveRecord later sends as chauffer and
                    // chauffermb.
                    if(selectedObj instanceof String){
                        vehicleNoEdit.setText(selectedObj.toString());
                    }else if(selectedObj instanceof Vehicles){
                        Vehicles v=(Vehicles)selectedObj;
                        vehicleNoEdit.setText(v.getVehicleno());
                        driverNameEdit.setText(v.getchauffer());
                        driverPhoneEdit.setText(v.getSjmb());
                    }
                }
            });
            search.show();

        }else if(v == chooseButton){
            //选择配载员
            SearchSingleDialog<String> searchDialog = new SearchSingleDialog<>(this);
            searchDialog.setTitle("选择配载员");
            // For company id 70652 the loader names come from the configured list. For other
            // companies they come from the user name list.
            if(AppSettings.companyId.equals("70652"))
            searchDialog.setItems(AppSettings.argConfig.getArrayYewuyuans());
            else{
                searchDialog.setItems(PrintUtils.getUsernameList());
            }
            searchDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object select) {
                    personEdit.setText(select.toString());
                }
            });
            searchDialog.show();
        }else if(v==scanOkButton){
            // Manual entry path: the typed number goes through the same scan-and-load routine as a
            // scanned code.
            scanUnitLoad(scanEdit.getText().toString(),"手工上车","装车件数","确认上车");
        }else if(v==sortLabel){
            // Sorting reorders only the filtered stock view and refreshes its adapter.
            ListSortUtils.showSortDialog(this,scannedPackages,addListAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        // Select-all is hidden in PDA mode, where the stock tab it acts on is not shown.
        if(scanMode==ScanSource.PDA扫描){
            menu.findItem(R.id.action_select_all).setVisible(false);
        }
        return true;
    }

    /**
     * 右边下拉菜单栏选项
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, save reuses the save-button checks, and scan opens the
        // camera scanner.
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                finish();
                break;
            case R.id.action_Scan:
                Intent i = new Intent(this, QR_ScanActivityCapture.class);
                // Request code 22 identifies the scanner's result when it comes back to this
                // activity.
                startActivityForResult(i, 22);
                break;
            case R.id.action_save:
                onClick(saveButton);
                break;
            case R.id.action_select_all:
                final UiDialog dialog = new UiDialog(this);
                String str="";
                if(contentPager.getCurrentName().equals("库存记录")){
                    str="是否将所有库存记录添加到配载清单中去?";
                }else {
                    str="是否将所有配载清单记录移除回库存记录中去?";
                }
                dialog.setMessage(str);
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        // The tab name is read again when confirming, so the move follows the tab
                        // shown at that moment. On the stock tab, every stock item moves onto the
                        // load list. On the load tab, every load item moves back into stock and
                        // into the visible view.
                        if(contentPager.getCurrentName().equals("库存记录")){
                            postPackages.addAll(allPackages);
                            allPackages.clear();
                            scannedPackages.clear();
                            pickedPackages.clear();
                        }else if(contentPager.getCurrentName().equals("配载清单")) {
                            allPackages.addAll(postPackages);
                            scannedPackages.addAll(postPackages);
                            postPackages.clear();
                            pickedPackages.clear();
                        }
                        // Adapters and totals refresh once after the bulk move instead of per
                        // item.
                        loadPdaCodes();
                    }
                });
                dialog.addPlainButton("取消");
                dialog.show();
                break;
        }
        return true;
    }

    /**
     * Consumes ACTION_UP and reports every other event as unhandled. The coordinates read on
     * ACTION_DOWN are not used.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Built once in initViews. On confirm, "全部" overrides any other picks, and the others are
     * joined with commas, e.g. ["A","B"] gives "A,B". An empty pick shows a toast and does not
     * reload.
     */
    private void showDestDialog(){
        // A new dialog replaces any previous one, so earlier selections are lost; initViews calls
        // this once. Its choices come from all begin-site names.
        destDialog=new SearchMultipleDialog2(this);
        destDialog.setTitle("请选择目的地");
        ArrayList<String> destArray=PrintUtils.getAllBsiteNames();
        destDialog.setData(destArray);
        destDialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
            @Override
            public void OnClick(ArrayList<Object> selects) {
                String tempMd=selects.toString();
                String keys="";
                //先清除数据
                scannedPackages.clear();
                // Picking "全部" together with other sites still yields only "全部", after the
                // trailing comma is cut.
                if(selects.contains("全部")){
                    keys="全部,";
                }else {
                    for (Object o : selects) {
                        keys += o.toString() + ",";
                    }
                }
                // The trailing comma is removed, so ["A","B"] becomes "A,B," and then "A,B".
                if (keys.length() > 0)
                    keys = keys.substring(0, keys.length() - 1);
                destSiteEdit.setText(keys);

                if(TextUtils.isEmpty(keys)){
                    Toast.makeText(VehiclesToTransportActivity2.this,"请先选择目的地再执行此操作...",Toast.LENGTH_LONG).show();
                    return;
                }
                //重新刷新列表
                allPackages.clear();
                postPackages.clear();
                scannedPackages.clear();
                refreshCount=0;
                loadPackages("","","",keys);
            }
        });
    }

    /**
     * Builds one save request from the load list and the vehicle form, then posts it. Each
     * per-package field is a string with one '@'-terminated entry per postPackages item, in list
     * order. For units A and B, unitstr is "A@B@" and qtystr might be "3@5@". validate may encrypt
     * the driver phone before sending, and onResponse reports the outcome.
     */
    private void saveRecord() {
        //处理单据号
        ArrayList<String> scanUnit = getScanUnits();
        ArrayList<String> unitCodes = getAllBarCodes();
        String unit = "", acc = "", qty = "", bSite = "", eSite = "", middleSite = "", scanTime = "", scanBarCodes = "",
                weight = "", volume = "";
        // Each of the per-package strings gets exactly one entry per package, so the server can
        // pair them by position.
        for(int j=0;j<postPackages.size();j++) {
            Package_load dr = postPackages.get(j);
            unit += dr.getUnit() + "@";
            acc += (TextUtils.isEmpty(accBackEdit.getText()) ? "0" : accBackEdit.getText().toString() )+ "@";
            qty += dr.getLoadqty()+ "@";
            bSite += dr.getBsite() + "@";
            eSite += dr.getEsite() + "@";
            middleSite += dr.getMiddlesite() + "@";
            //判断是否是手工上车的.
            if(scanUnit.contains(dr.getUnit())){
                // A unit found in the manual-scan list gets " 手工" after its scan time. It is then
                // removed from that list, so only its first occurrence is marked.
                scanTime += dr.getScantime()+" 手工" + "@";//上车时间
                scanUnit.remove(dr.getUnit());
            }else {
                scanTime += dr.getScantime()+ "@";//上车时间
            }
            //重量和体积按照部分装车件数比例取值
            int totalQty = 0;
            float qtyWeight = 0;
            float qtyVolume = 0;
            // Empty quantity, weight or volume counts as 0. A value that fails to parse leaves the
            // fields parsed before it and 0 for the rest.
            try {
                totalQty = TextUtils.isEmpty(dr.getQty()) ? 0 : Integer.parseInt(dr.getQty());
                qtyWeight = TextUtils.isEmpty(dr.getWeight()) ? 0 : Float
                        .parseFloat(dr.getWeight());
                qtyVolume = TextUtils.isEmpty(dr.getVolumn()) ? 0 : Float
                        .parseFloat(dr.getVolumn());
            } catch (NumberFormatException ex) {

            }
            // The proportion is the part of the package being loaded. For example, qty "10",
            // weight "50" and loadqty 4 give a proportion of 0.4 and a weight of 20. A positive
            // loadweight or loadvolumn overrides the proportional value, and totalQty 0 gives a
            // proportion of 0.
            float proportion = totalQty > 0 ? dr.getLoadqty() / (float) totalQty : 0;
            //优先取磅房重量
            weight += weightFormat.format(dr.getLoadweight()>0?dr.getLoadweight():qtyWeight * proportion) + "@";
            volume += volumeFormat.format(dr.getLoadvolumn()>0?dr.getLoadvolumn():qtyVolume * proportion) + "@";
            // Each package's barcode entry is built from the full barcode list by unit.
            scanBarCodes+=buildBarCodeSuffix(dr.getUnit(),unitCodes)+"@";
        }

        // Empty outward-site fields become "", and empty freight fields become 0.
        String esite1 = TextUtils.isEmpty(eSite1Edit.getText()) ? "" : "" + eSite1Edit.getText().toString();
        String esite2 = TextUtils.isEmpty(eSite2Edit.getText()) ? "" : "" + eSite2Edit.getText().toString();
        String esite3 = TextUtils.isEmpty(eSite3Edit.getText()) ? "" : "" + eSite3Edit.getText().toString();
        float  esiteAcc1 = TextUtils.isEmpty(eSiteAcc1Edit.getText()) ? 0 :Float.parseFloat(eSiteAcc1Edit.getText().toString());
        float  esiteAcc2 = TextUtils.isEmpty(eSiteAcc2Edit.getText()) ? 0 :Float.parseFloat(eSiteAcc2Edit.getText().toString());
        float  esiteAcc3 = TextUtils.isEmpty(eSiteAcc3Edit.getText()) ? 0 :Float.parseFloat(eSiteAcc3Edit.getText().toString());

        float accFirst = TextUtils.isEmpty(accFirstEdit.getText()) ? 0 : Float
                .parseFloat(accFirstEdit.getText().toString());
        float accBack = TextUtils.isEmpty(accBackEdit.getText()) ? 0 : Float
                .parseFloat(accBackEdit.getText().toString());
        // accSum only adds first and back freight; the outward freights go into accArrived
        // instead.
        float accSum = accFirst + accBack;
        //到付=输入的外发运费
        float accArrived = esiteAcc1 + esiteAcc2 + esiteAcc3;
        // accArrived (sum of the outward freight fields) is sent as accarrived. accSum
        // (first + back, e.g. 300 + 200 = 500) is sent as acctotal.
        ServiceRequest2 request = new ServiceRequest2(
                "USP_ADD_FCD_HT_APP_V3_2");
        // bsite is the user's begin site shown in DataToUI. esite is the comma-joined,
        // de-duplicated destination list that loadPdaCodes writes into eSiteLabel.
        request.putParam("bsite", bSiteLabel.getText().toString());
        request.putParam("vehicleno", vehicleNoEdit.getText().toString());
        request.putParam("chauffer", driverNameEdit.getText().toString());
        request.putParam("chauffermb", driverPhoneEdit.getText().toString());
        request.putParam("esite", eSiteLabel.getText().toString());
        request.putParam("accfirst", "" + accFirst); // 首运费
        request.putParam("accarrived", "" + accArrived);//到付金额
        request.putParam("accback", "" + accBack); // 尾运费
        request.putParam("accdaishou",TextUtils.isEmpty(accDaiShouEdit.getText())?"0":accDaiShouEdit.getText().toString());
        request.putParam("acctotal", "" + accSum);
        request.putParam("createby", AppSettings.getInstance()
                .getCurrentUser().getUsername());
        request.putParam("madeby", personEdit.getText().toString());
        //操作费
        request.putParam("accupdown",TextUtils.isEmpty(accUpDownEdit.getText())?"0":accUpDownEdit.getText().toString());
        request.putParam("accfetch", "0");
        request.putParam("accqita",TextUtils.isEmpty(accOtherEdit.getText())?"0":accOtherEdit.getText().toString());
        request.putParam("unitstr", unit);//单票运单号
        request.putParam("qtystr", qty);//单票上车件数
        request.putParam("billdate", "");
        request.putParam("bsitestr", bSite);
        request.putParam("esitestr", eSite);
        request.putParam("middlesitestr", middleSite);
        // Single-value outward site and freight fields are still sent '@'-terminated, like the
        // per-package strings.
        request.putParam("esite1str", esite1 + "@");
        request.putParam("df1str", esiteAcc1 + "@");
        request.putParam("esite2str", esite2 + "@");
        request.putParam("df2str", esiteAcc2 + "@");
        request.putParam("esite3str", esite3 + "@");
        request.putParam("df3str", esiteAcc3 + "@");
        request.putParam("vehicletype", "");
        request.putParam("repremark", remarksEdit.getText().toString());
        request.putParam("accyouka",TextUtils.isEmpty(accYoukaEdit.getText())?"0":accYoukaEdit.getText().toString());
        request.putParam("accyoukano", TextUtils.isEmpty(accYoukanoEdit.getText())?"0":accYoukanoEdit.getText().toString());
        request.putParam("scantimestr", scanTime);//上车时间
        request.putParam("sfweightstr", weight);//单票上车重量
        request.putParam("sfvolumnstr", volume);//单票上车体积
        // Address parameters are added only when the autocomplete field's tag holds an address
        // object. Otherwise they are left out of the request.
        if(bSiteAutoEdit.getTag()!=null) {
            address addr = (address) bSiteAutoEdit.getTag();
            request.putParam("fcssheng",addr.getProvince());
            request.putParam("fcscity",addr.getCity());
            request.putParam("fcsarea",addr.getCounty());
            request.putParam("fcstown",addr.getTownship());
            request.putParam("fromaddress",bSiteAutoEdit.getText().toString());
        }
        if(eSiteAutoEdit.getTag()!=null) {
            address addr = (address) eSiteAutoEdit.getTag();
            request.putParam("fcsheng",addr.getProvince());
            request.putParam("fccity",addr.getCity());
            request.putParam("fcarea",addr.getCounty());
            request.putParam("fctown",addr.getTownship());
            request.putParam("toaddress",eSiteAutoEdit.getText().toString());
        }
        request.putParam("gcno", gcNoEdit.getText().toString());
        // PDA mode also sends the unloaded-ticket text from the save checks and the joined barcode
        // string.
        if(scanMode==ScanSource.PDA扫描){
            request.putParam("ispdamode","1");
            request.putParam("excmsg", unloadedTicketNo);
            request.putParam("barcodestr",scanBarCodes);
        }

        // The task object is only constructed here. beforeRequest, validate and onResponse are its
        // hooks for progress, the pre-send check and the result.
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                messageHelper.setMessage("正在保存记录，请稍候...");
                messageHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean isSuccessful) {
                messageHelper.dismissDialog();
                // Success is read from the "num" field of the first element of the JSON array. Any
                // parse failure leaves state at -1, which is treated as an error.
                int state = -1;
                try {
                    JSONArray array = JSON.parseArray(result);
                    JSONObject obj1 = (JSONObject) array.get(0);
                    state = obj1.getInteger("num");
                } catch (Exception ex) {
                }

                // A positive count triggers refresh index 1, which clears scan records and shows
                // the exit dialog in OnRefreshData.
                if (state > 0) {
                    messageHelper.refreshData(1);
                } else {
                    // When the request failed with an empty result, a fixed encryption-failure
                    // message is shown. Otherwise the raw response text is the error.
                    messageHelper.showError(!isSuccessful && TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);
                }
            }

            @Override
            public boolean validate(final ServiceRequest2 request) {
                // The driver phone is masked before sending. The loop allows at most four
                // encryptValues calls (tryCount 0 to 3); if all fail nothing is sent.
                if(AppSettings.isEncrypted==1) {
                    List<EncryptionValue> values = new ArrayList<EncryptionValue>();
                    values.add(new EncryptionValue("chauffermb", request.getParam("chauffermb"), MaskTypes.mobileNum));
                    int tryCount = 0;
                    boolean encrypted;
                    while (!(encrypted = EncryptedValueHelper.encryptValues(values)) && tryCount != 3) {
                        tryCount += 1;
                    }
                    if (!encrypted) {
                        return false;
                    }
                    for (EncryptionValue ev : values) {
                        request.putParam(ev.name, ev.value);
                    }
                }
                return true;
            }
        };
    }

    /**
     * Fetches load records already stored on the server for queryFlag and puts each one back onto
     * the load list. It is called once per load cycle from OnRefreshData, after the stock list
     * exists, because the lookups search allPackages.
     */
    private void loadStoredPackages() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_FCD_YPZ_APP_V3");
        request.putParam("flag",queryFlag);
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                messageHelper.dismissDialog();
                final ArrayList<Package_load> storedPackages;
                try {
                    // A response that does not parse as a package list is shown as the error, and
                    // nothing is applied.
                    storedPackages = (ArrayList<Package_load>) JSON.parseArray(response, Package_load.class);

                }catch (Exception ex){
                    messageHelper.showError(response);
                    return;
                }
                // The list moves happen on the UI thread because they touch adapter-backed lists
                // and views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // By-ticket granularity moves each whole package. Otherwise the stored
                        // loadqty is applied through setLoadQty. Source 0 in both calls skips the
                        // PDA code registration.
                        for (int i=0;i<storedPackages.size();i++) {
                            if (AppSettings.scanMode == ScanGranularity.按票扫描)
                                addScannedPackage(storedPackages.get(i).getUnit(), 0);
                            else
                                setLoadQty(storedPackages.get(i).getUnit(),0,storedPackages.get(i).getLoadqty());
                        }
                    }
                });
            }
        });
    }
    /**
     * Finds the stock package with the given unit and moves it onto the load list. It records the
     * unit in scannedCodes and refreshes totals even when nothing moved.
     */
    private void addScannedPackage(String unit, int selectionSource) {
        //1.查询本地数据
        Package_load package_load = null;
        // The match is by exact unit, and only the first match in allPackages is used.
        for (Package_load dr : allPackages) {
            if (dr.getUnit().equals(unit)) {
                if (selectionSource == 1 && !PdaScanHelper.savePdaCode(package_load.getUnit(), bizType, unit)) {
                    //不存在改线路
                    break;
                }
                package_load=dr;
                break;
            }
        }

        //保存1
        if (package_load != null) {
            // -1 with the add adapter means a whole-package move from stock to the front of the
            // load list.
            onLoadRequested(package_load, addListAdapter, -1, "添加");
            scannedCodes.add(unit);
        }
        else if(selectionSource==1){
            // Only a scan-sourced lookup (source 1) reports a unit that is not in this route's
            // stock. Stored-record lookups that miss stay silent.
            messageHelper.showError("运单号："+unit+"本线路不存在！");
        }
        loadPdaCodes();
    }
    /**
     * Sets the layout and the state DataToUI and showDestDialog depend on. contentPager and the
     * refresh listener must exist before DataToUI adds tabs and loadPackages reports completion.
     */
    @Override
    protected void initViews() {
        setTitle("配载库存");
        setContentView(R.layout.activity_vehicles_to_transport);
        // Can be null when the intent has no "flag" extra.
        queryFlag=getIntent().getStringExtra("flag");
        contentPager = (UIViewPager) findViewById(R.id.view_Content);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        messageHelper.setRefreshListener(this);
        pickedPackages = new ArrayList<>();
        bizType = 0;
        // Scan mode comes from the config key "xm3" and decides below whether the stock tab and
        // select-all exist.
        setScanModeFromConfig("xm3");
        // The destination dialog is built here so that destSiteEdit's click handler normally finds
        // it ready.
        showDestDialog();
    }

    /**
     * Recomputes the load totals and destination summary from postPackages and refreshes both
     * adapters. Any parse error in a package's numbers aborts the pass after the adapters were
     * notified. The exception is printed, and the total label keeps its old text.
     */
    public void loadPdaCodes() {

        try {
            // Before the first OnRefreshData(0) there is nothing to refresh.
            if (addListAdapter == null || removeListAdapter == null) return;

            addListAdapter.notifyDataSetChanged();
            removeListAdapter.notifyDataSetChanged();
            int totalPack = 0;
            float totalWeight = 0;
            float totalVolume = 0;
            float totalAcc = 0;
            String tempMd="";
            // An empty load list clears the total label but leaves eSiteLabel at its last text.
            if (postPackages == null || postPackages.size() == 0) {
                totalLabel.setText("");
            } else {
                for (int i = 0; i < postPackages.size(); i++) {
                    final Package_load dr = postPackages.get(i);
                    totalPack += dr.getLoadqty();
                    // Uses the same rule as saveRecord: the recorded load weight or volume if
                    // positive, otherwise the total scaled by loadqty/qty. Here an empty or zero
                    // qty is not special-cased.
                    totalWeight += dr.getLoadweight()>0?dr.getLoadweight():Float.parseFloat(dr.getWeight()) * dr.getLoadqty()
                            / Float.parseFloat(dr.getQty());
                    totalVolume += dr.getLoadvolumn()>0?dr.getLoadvolumn():Float.parseFloat(dr.getVolumn()) * dr.getLoadqty()
                            / Float.parseFloat(dr.getQty());
                    totalAcc += Float.parseFloat(dr.getAcc());
                    //拼接到达站点名称
                    if(!("," + tempMd).contains("," + dr.getEsite() + ",")){
                        // Each destination is added once. The comma-wrapped lookup avoids partial
                        // matches, so sites X, Y, X build "X,Y," and then "X,Y".
                        tempMd+=dr.getEsite()+",";
                    }
                }
                if(tempMd.length()>0){
                    tempMd=tempMd.substring(0,tempMd.length()-1);
                }
                // This de-duplicated list is what saveRecord later sends as esite.
                eSiteLabel.setText(tempMd);
                totalLabel.setText("已装：" + postPackages.size()+"票;" + totalPack + "件;重量:" + weightFormat.format(totalWeight)
                        + ";体积：" + volumeFormat.format(totalVolume) + formatFreight(totalAcc));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the stock list. Only the destination text in destSiteEdit reaches the request, and
     * the four parameters are not read. scanLocked blocks overlapping loads, and it is cleared on
     * success or failure, so a second call while one is running is dropped.
     */
    protected void loadPackages(String bt, String bw, String et, String ew) {
        if (scanLocked)
            return;
        scanLocked = true;
        // Fresh list objects replace the old ones, so adapters built earlier still point at the
        // previous lists until OnRefreshData(0) rebuilds them.
        fetchedPackages = new ArrayList<>();
        allPackages = new ArrayList<>();
        pickedPackages = new ArrayList<>();
        ServiceRequest2 request=null;
        // Custom id 64486 loads from the stored-load procedure by flag. Other users load by login
        // site and destination text, where "全部" is passed through unchanged.
        if(AppSettings.getInstance().getCurrentUser().getCustomId().equals("64486")){
            request  = new ServiceRequest2("QSP_GET_FCD_YPZ_APP_V3");
            request.putParam("flag",queryFlag);
        }else {
            String site = AppSettings.getInstance().getCurrentUser().getLoginsite();
            request = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_APP_V3");
            request.putParam("site", site);
            request.putParam("esite",destSiteEdit.getText().toString());
        }
        //未装车清单
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
                scanLocked = false;
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response, int statusCode) {
                messageHelper.dismissDialog();
                try {
                    // Packages already on the load list are left out of stock. If B is on the load
                    // list, fetched A, B, C become stock A, C.
                    fetchedPackages = (ArrayList<Package_load>) JSON.parseArray(response, Package_load.class);
                    if (fetchedPackages != null) {
                        //根据配载清单反向移除库存清单中的数据
                        if(postPackages!=null) {
                            for (int i = 0; i < fetchedPackages.size(); i++) {
                                boolean isContain =false;
                                for (int j = 0; j < postPackages.size(); j++) {
                                    if (fetchedPackages.get(i).getUnit().equals(postPackages.get(j).getUnit())) {
                                        isContain=true;
                                        break;
                                    }
                                }
                                if (!isContain){
                                    allPackages.add(fetchedPackages.get(i));
                                }
                            }
                        }else{
                            allPackages.addAll(fetchedPackages);
                        }

                    }
                    // Each stock package starts with its whole remaining quantity as the load
                    // quantity.
                    if(allPackages != null) {
                        for (Package_load p : allPackages){
                            //初始装车件数
                            p.setLoadqty(p.getRemainqty());
                        }
                    }
                    if(allPackages != null)
                        scannedPackages.addAll(allPackages);
                } catch (Exception ex) {
                    messageHelper.showError(response);
                }
                // The lock is released and refresh 0 requested even when the response failed to
                // parse, so the adapters are still rebuilt over whatever was filled.
                scanLocked = false;
                messageHelper.refreshData(0);
            }
        });
    }



    /**
     * Shows the item count in the corner of the tab at index scanState, then recomputes totals.
     */
    @Override
    public void refreshList(ArrayList<Package_load> items) {
        if(contentPager!=null) {
            contentPager.setCornerText(scanState, ""+items.size());
        }
        loadPdaCodes();
    }
    /*
    * 收货站点选择
    * */
    private void showSitePicker(final EditText siteEdit) {

        // Items are the string forms of the configured sites, and custom input is turned off, so
        // only a listed site can be picked.
        siteDialog = new SearchSingleDialog(this);
        String[] sitesArr = new String[AppSettings.getInstance().getSites().size()];
        for (int x = 0; x < AppSettings.getInstance().getSites().size(); x++) {
            sitesArr[x] = AppSettings.getInstance().getSites().get(x).toString();
        }
        siteDialog.setTitle("请选择目的地");
        siteDialog.setItemsArray(sitesArr);
        siteDialog.setAllowCustomInput(false);
        siteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object select) {
                String name = select.toString();
                siteEdit.setText(name);
            }
        });
        siteDialog.show();
    }

    /*
    *
    * 上车数量,手工装车
    * */
    private void setLoadQty(String unit, int selectionSource, int qty) {
        // Moves a stock package onto the load list with a chosen quantity. A non-scan source (0)
        // sets loadqty to qty as given. A scan source (1) registers the PDA code first and then
        // loads one piece, for example one scan of unit A sets loadqty 1. An unknown unit or a
        // failed registration leaves the lists unchanged, but totals are still refreshed.
        Package_load package_load = null;
        for (Package_load dr : allPackages) {
            if (dr.getUnit().equals(unit)) {
                package_load=dr;
                break;
            }
        }
        //有效性检查
        boolean isValid = true;
        if(package_load != null)
        {
            // A source other than 1 applies qty as given; the qty argument is ignored for source
            // 1.
            if(selectionSource != 1){
                package_load.setLoadqty(qty);
            }else if (!PdaScanHelper.savePdaCode(package_load.getUnit(), bizType, unit)) {
                isValid=false;
            }else{
                package_load.setLoadqty(1);
            }
        }  else{
            //不存在改线路
            isValid = false;
        }

        //保存1
        if (package_load != null && isValid) {
            // The move uses the add path of onLoadRequested, which puts the package at the front
            // of postPackages.
            onLoadRequested(package_load, addListAdapter, -1, "添加");
            scannedCodes.add(unit);
        }
        loadPdaCodes();
    }

    /**
     * Central move handler for both adapters and the scan routines. An item from the stock adapter
     * goes to the front of the load list at once. An item from the load adapter is either removed
     * after confirmation or passed to the manual-load dialog.
     */
    @Override
    public void onLoadRequested(Package_load item, BaseAdapter adapter, int requestQty, String action) {
        // Removing from both allPackages and scannedPackages keeps a loaded item out of the stock
        // view even while a search filter is active.
        if(adapter == addListAdapter){
            postPackages.add(0,item);
            allPackages.remove(item);
            scannedPackages.remove(item);
        }else if(adapter == removeListAdapter){
            // Any other action from the load list opens the manual-load quantity dialog instead.
            if(action.equals("移除")){
                final Package_load dr=item;
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:"+item.getUnit()+"的扫描记录");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A removed package gets its full remaining quantity back as its
                                // load quantity before returning to stock. It is appended to the
                                // end of the stock view.
                                dr.setLoadqty(dr.getRemainqty());
                                postPackages.remove(dr);
                                allPackages.add(dr);
                                scannedPackages.add(dr);
                                //同步更新扫描界面明细数据状态
                                refreshUnitStatus(dr);

                                // Counts refresh again here because the outer refreshList runs
                                // before the user confirms.
                                refreshList(postPackages);
                            }
                        });
                    }
                });
                dialog.addPlainButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else{
                //手工上车或者取消上车
                showScanChoiceDialog(item,"手工上车","装车件数","确认上车");
            }
        }
        // Runs for every path, including the dialog ones before any choice is made.
        refreshList(postPackages);
    }

    /**
     * Menu actions are handled in onOptionsItemSelected; this hook does nothing here.
     */
    @Override
    protected void onMenuAction(String action) {

    }

    /**
     * A target of -1 moves the whole package onto the load list. Any other value only redraws the
     * load list, since the quantity has already been set on the item.
     */
    @Override
    protected void updateLoadItem(Package_load dr, int targetQty) {
        if(targetQty==-1){
            onLoadRequested(dr,addListAdapter,-1,"添加");
        }else{
            removeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only afterTextChanged is used for the stock search; the other two TextWatcher callbacks are
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
