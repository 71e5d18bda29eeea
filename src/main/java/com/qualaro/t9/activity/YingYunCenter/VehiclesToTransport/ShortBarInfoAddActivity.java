/*
 * Lets a user add waybills to an existing batch, or to a new one when no batch header is passed,
 * and save them to the server. Setup runs in initViews and then DataToUI. These inflate three tab
 * pages, fetch stock into sourcePackages and visiblePackages, fetch the batch's current items into
 * cargoList, and fill and lock the vehicle fields from the batch header. Items move between the
 * stock list and the batch list through onLoadRequested and removePackage. loadPackageds holds
 * only the items added here, and saveRecords sends those. Network callbacks report back through
 * messageHelper.refreshData codes, which OnRefreshData turns into adapter rebuilds, removals or
 * the post-save dialog.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.DuanBo;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.SiteRatio;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, text, touch, refresh and package-list listener, so each handler
 * dispatches by comparing the view or adapter it receives with its fields.
 */
public class ShortBarInfoAddActivity extends PDABaseActivity implements View.OnClickListener, TextWatcher,
        View.OnTouchListener, MessageHelper.RefreshListener, PackageLoadCallback {
    ListView postListView;
    /**
     * Coordinates of the last ACTION_DOWN; onTouch treats an ACTION_UP at exactly the same point
     * as a tap.
     */
    float touchDownX;
    float touchDownY;
    private UIViewPager contentPager;

    private TextView totalLabel;
    private TextView siteText;
    private EditText searchEdit;
    private ListView dataListView;
    private EditText contentEdit;
    private Button okButton;
    private EditText vehicleNoEdit;
    private EditText chaufferEdit;
    private EditText chaufferMobileEdit;
    private RadioButton companyRadio;
    private RadioButton webRadio;
    private EditText accDuanboEdit;

    private EditText companyEdit;
    private Button saveButton;
    private CheckBox printCheckBox;
    private LinearLayout allLayout;
    private BillListAdapter dataAdapter;
    private PackageLoadAdapter3 postAdapter;
    private TextView sortText;
    private SearchSingleDialog companyPicker;
    private RelativeLayout mainLayout;
    private SearchSingleDialog sitePicker = null;
    /**
     * Cached result of getUnfinishedMessage from the last save click, sent as excmsg in PDA mode.
     */
    private String unfinishedMessage = "";
    /**
     * Ratio rows fetched by loadSiteRatios; stays empty if that request fails, so computeRatios
     * then matches nothing.
     */
    private List<SiteRatio> siteRatios = new ArrayList<>();
    /**
     * Parallel '@'-terminated strings built by computeRatios and sent only for the matching
     * company ID; the "0.00" starting values are replaced by empty strings before each
     * computation.
     */
    private String needChangeUnit = "";
    private String bsiteRatioStr = "0.00";
    private String middlesiteRatioStr = "0.00";
    private String esiteRatioStr = "0.00";
    /**
     * Batch header taken from the intent extra "duanbo". When it is null, saveRecords takes header
     * values from the edit boxes and sends an empty batch flag.
     */
    private DuanBo duanBo = null;
    /**
     * Last item passed to onLoadRequested. cancelLoad and refresh code 4 act on this item, so it
     * has to stay the same while a cancel request is in flight.
     */
    private Package_load package_load = null;
    /**
     * Items added on this screen. Only these are saved, checked by getUnfinishedMessage and
     * removed locally; cargoList also holds the batch's earlier items.
     */
    private ArrayList<Package_load> loadPackageds = new ArrayList<>();

    @Override
    public void DataToUI() {
        // Only the site label comes from the activity layout; every other view lives in one of the
        // three inflated pages, which become tabs below.
        View transferShow = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item1, null);
        View connectShow = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        View vehiclesShow = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item3, null);
        siteText = (TextView) findViewById(R.id.tbESite);
        searchEdit = (EditText) transferShow.findViewById(R.id.tbSearch);
        dataListView = (ListView) transferShow.findViewById(R.id.lvData);
        sortText = (TextView) transferShow.findViewById(R.id.tvSort);

        postListView = (ListView) connectShow.findViewById(R.id.lvPostData);
        contentEdit = (EditText) connectShow.findViewById(R.id.edContent);
        okButton = (Button) connectShow.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        vehicleNoEdit = (EditText) vehiclesShow.findViewById(R.id.tbVehicleno);
        chaufferEdit = (EditText) vehiclesShow.findViewById(R.id.tbChauffer);
        chaufferMobileEdit = (EditText) vehiclesShow.findViewById(R.id.tbchauffermb);
        companyRadio = (RadioButton) vehiclesShow.findViewById(R.id.chbCompany);
        webRadio = (RadioButton) vehiclesShow.findViewById(R.id.chbWeb);

        companyEdit = (EditText) vehiclesShow.findViewById(R.id.tbCompany);
        accDuanboEdit = (EditText) vehiclesShow.findViewById(R.id.tbaccduanbo);

        saveButton = (Button) vehiclesShow.findViewById(R.id.btnSave);
        printCheckBox = (CheckBox) vehiclesShow.findViewById(R.id.chk_name);

        siteText.setOnTouchListener(this);
        saveButton.setOnClickListener(this);
        printCheckBox.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);
        vehicleNoEdit.setOnClickListener(this);
        companyEdit.setOnClickListener(this);
        sortText.setVisibility(View.VISIBLE);
        sortText.setOnClickListener(this);
        // In PDA mode the stock tab is left out, so the batch tab comes first. The vehicle tab is
        // always last, which the save checks rely on.
        if (scanSource == ScanSource.PDA扫描) {
            mainLayout = (RelativeLayout) connectShow.findViewById(R.id.rlayMain);
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (scanSource != ScanSource.PDA扫描) {
            contentPager.addTabWithCorner("库存记录", transferShow, false);
        }
        contentPager.addTabWithCorner("短驳清单", connectShow, true);
        contentPager.addTabWithCorner("车辆信息", vehiclesShow, false);
        siteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        // The radio choice is restored from the same preference key that saveRecords writes, with
        // the company option as the default.
        boolean isCompany = AppSettings.getBoolean(this, "chk_choice", true);
        if (isCompany) {
            companyRadio.setChecked(true);
        } else {
            webRadio.setChecked(true);
        }
        // Both loads are asynchronous and finish through refresh codes 0 and 2, in whichever order
        // the responses arrive; code 2 replaces the batch adapter that code 0 built.
        loadPackageList("", "", "", "");
        loadDuanboDetail();
        //公司ID为53673时，从后台获取站点比率
        if (AppSettings.getInstance().companyId.equals("53673")) {
            loadSiteRatios();
        }
        // With encryption on, the mobile number is decrypted first and the fields are filled in
        // its callback; otherwise they are filled straight away.
        if (duanBo != null) {
            if (AppSettings.isEncrypted == 1) {
                decryptDuanbo();
            } else {
                fillFromDuanbo();
            }
        }
    }

    //刷新数据
    @Override
    public void OnRefreshData(int arg) {
        // Code 0 follows the stock load. Both adapters are built here, so no list is shown before
        // the first stock response.
        if (arg == 0) {
            // Adding from the stock list is off in PDA mode, where items come in by scanning,
            // unless the custom ID matches.
            boolean canAdd = scanSource != ScanSource.PDA扫描;
            //单票增加功能可用
            if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62047")) {
                canAdd = true;
            }
            dataAdapter = new BillListAdapter(ShortBarInfoAddActivity.this, visiblePackages, R.mipmap.menu_add, canAdd);
            dataAdapter.setListener(this);
            dataListView.setAdapter(dataAdapter);

            postAdapter = new PackageLoadAdapter3(ShortBarInfoAddActivity.this, cargoList, R.mipmap.delete, canAdd);
            postAdapter.setListener(this);
            postListView.setAdapter(postAdapter);
            onAdaptersReady();
            onInitialDataLoaded();
        } else if (arg == 2) {
            // Code 2 follows the batch-detail load. cargoList was replaced, so the batch adapter
            // is rebuilt on the new list with its flag set to true.
            postAdapter = new PackageLoadAdapter3(ShortBarInfoAddActivity.this, cargoList, R.mipmap.delete, true);
            postAdapter.setListener(this);
            postListView.setAdapter(postAdapter);
            refreshViews();
        } else if (arg != 3) {
            if (arg == 4) {
                // Code 4 follows a successful server-side cancel: the item goes back to both stock
                // lists, and emptying the batch closes the screen.
                if (package_load == null) return;
                cargoList.remove(package_load);
                visiblePackages.add(package_load);
                sourcePackages.add(package_load);
                refreshViews();
                if (cargoList.size() == 0) {
                    messageHelper.showToast("已剔除最后一票,当前批次已作废");
                    finish();
                }
            } else {
                try {
                    // Printing errors are only logged, so the success dialog still appears.
                    if (printCheckBox.isChecked()) {
                        PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, "短驳清单", duanBo.getDuanboflag(), "%%", messageHelper);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                onSaveCompleted();

                // Both buttons finish the activity; they differ only in style.
                final UiDialog dialog = new UiDialog(this);
                dialog.setMessage("保存数据成功，是否继续短驳?");
                dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String btnText) {
                        finish();
                    }
                });

                dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String btnText) {
                        finish();
                    }
                });
                dialog.show();
            }
        }
    }

    public void afterTextChanged(Editable s) {
        // Rebuilds visiblePackages from sourcePackages on every edit. An empty filter restores all
        // items; otherwise an item stays if any of seven text fields contains the typed text, e.g.
        // typing "12" keeps an item whose qty is "120".
        if (visiblePackages == null) return;
        String filterStr = s.toString();
        visiblePackages.clear();
        if (filterStr.equals("")) {
            visiblePackages.addAll(sourcePackages);
        } else {
            for (Package_load item : sourcePackages) {
                if (item.getUnit().contains(filterStr) || item.getBsite().contains(filterStr)
                        || item.getEsite().contains(filterStr) || item.getShipper().contains(filterStr)
                        || item.getProduct().contains(filterStr) || item.getPackages().contains(filterStr)
                        || item.getQty().contains(filterStr)
                ) {
                    visiblePackages.add(item);
                }
            }
        }
        if (dataAdapter != null) dataAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        // Save checks run in order: something added, a vehicle number, a destination. Each failure
        // stops before any request is built.
        if (v == saveButton) {
            if (loadPackageds == null || loadPackageds.size() == 0) {
                messageHelper.showError("暂无短驳清单记录，无法保存...");
                return;
            }

            if (TextUtils.isEmpty(vehicleNoEdit.getText())) {
                // The vehicle tab is always the last tab, so a missing field switches there only
                // when it is not already showing.
                if (contentPager.getCurrentItem() != contentPager.getItemCount() - 1) {
                    vehicleNoEdit.requestFocus();
                    contentPager.setCurrentItem(contentPager.getItemCount() - 1);
                }
                messageHelper.showError("请先输入车号在继续此操作...");
                return;
            }

            if (TextUtils.isEmpty(companyEdit.getText())) {
                messageHelper.showError("请选择短驳所到的目的地，");

                if (contentPager.getCurrentItem() != contentPager.getItemCount() - 1) {
                    companyEdit.requestFocus();
                    contentPager.setCurrentItem(contentPager.getItemCount() - 1);
                }
                return;
            }
            //公司ID为53673时，保存前计算站点比率
            if (AppSettings.getInstance().companyId.equals("53673")) {
                // Ratios are rebuilt on every save click from the current destination and batch,
                // so a destination changed between attempts is picked up.
                computeRatios();
            }
            // A non-empty list of partly loaded waybills asks for confirmation; cancelling leaves
            // the screen as is.
            unfinishedMessage = getUnfinishedMessage().trim();
            if (!unfinishedMessage.equals("")) {
                final UiDialog dialog = new UiDialog(this);
                dialog.setMessage("未装车的票:" + unfinishedMessage + "\n是否继续保存?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(final UiDialog dialog, final String btnText) {
                        saveRecords();
                    }
                });
                dialog.show();
            } else {
                saveRecords();
            }

        } else if (v == vehicleNoEdit) {
            // Picking a saved vehicle fills number, driver and mobile; free text fills only the
            // number.
            final VehicleSearchDialog search = new VehicleSearchDialog(this);
            search.setSearchText(vehicleNoEdit.getText().toString());
            search.setSaveMode(true);
            search.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                @Override
                public void OnClick(Object selItem) {
                    if (selItem instanceof String) {
                        vehicleNoEdit.setText(selItem.toString());
                    } else if (selItem instanceof Vehicles) {
                        Vehicles v = (Vehicles) selItem;
                        vehicleNoEdit.setText(v.getVehicleno());
                        chaufferEdit.setText(v.getchauffer());
                        chaufferMobileEdit.setText(v.getSjmb());
                    }
                }
            });
            search.show();
        } else if (v == companyEdit) {
            // The destination list depends on the radio choice: the company option gives other
            // begin sites, otherwise child sites are offered.
            companyPicker.setItems(companyRadio.isChecked() ? PrintUtils.getOtherBsiteList() : PrintUtils.getChildSiteList());

            companyPicker.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

                @Override
                public void OnClick(Object selItem) {
                    companyEdit.setText(selItem.toString());
                }
            });
            companyPicker.show();
        } else if (v == allLayout) {
            // The bulk button acts by the current tab title. On the stock tab it adds all visible
            // stock to the batch; on any other tab it moves batch items back.
            if (contentPager.getCurrentName().equals("库存记录")) {
                moveAllPackages(visiblePackages, sourcePackages, cargoList, true, "是否将所有库存记录添加到配载清单中去?");
            } else {
                moveAllPackages(visiblePackages, sourcePackages, cargoList, false, "是否将所有短驳清单记录移除回库存记录中去?");
            }
        } else if (v == okButton) {
            // Manual loading starts from whatever text is in the content box on the batch tab.
            showManualLoadDialog(contentEdit.getText().toString(), "手工上车", "装车件数", "确认上车");
        } else if (v == sortText) {
            ListSortUtils.showSortDialog(this, visiblePackages, dataAdapter);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent mEvent) {
        // Returns true for down and up so the view keeps receiving the gesture; any other action
        // returns false.
        int action = mEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = mEvent.getX();
                touchDownY = mEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Exact float equality means any movement between down and up, however small, is
                // not treated as a tap.
                if (mEvent.getX() == touchDownX && mEvent.getY() == touchDownY) {
                    //处理单击事件
                    if (v == siteText) {
                        // The picker is also created in initViews; this creates it only if it is
                        // still null.
                        if (sitePicker == null) initSitePicker();
                        if (!sitePicker.isShowing()) sitePicker.show();
                    } else if (v == vehicleNoEdit) {
                        final VehicleSearchDialog search = new VehicleSearchDialog(this);
                        search.setSearchText(vehicleNoEdit.getText().toString());
                        search.setSaveMode(true);
                        search.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                            @Override
                            public void OnClick(Object selItem) {
                                if (selItem instanceof String) {
                                    vehicleNoEdit.setText(selItem.toString());
                                } else if (selItem instanceof Vehicles) {
                                    Vehicles v = (Vehicles) selItem;
                                    vehicleNoEdit.setText(v.getVehicleno());
                                    chaufferEdit.setText(v.getchauffer());
                                    chaufferMobileEdit.setText(v.getSjmb());
                                }
                            }
                        });
                        search.show();
                    } else if (v == companyEdit) {
                        companyPicker.setItems(companyRadio.isChecked() ? PrintUtils.getOtherBsiteList() : PrintUtils.getChildSiteList());

                        companyPicker.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

                            @Override
                            public void OnClick(Object selItem) {
                                companyEdit.setText(selItem.toString());
                            }
                        });
                        companyPicker.show();
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }


    private void initSitePicker() {
        sitePicker = new SearchSingleDialog(this);
        // The array holds one slot more than the site count so index 0 can carry the all-sites
        // entry; e.g. two sites give three items.
        String[] sites = new String[AppSettings.getInstance().getSites().size() + 1];
        sites[0] = "全部";
        int siteCount = AppSettings.getInstance().getSites().size();
        for (int i = 0; i < siteCount; i++) {
            sites[i + 1] = AppSettings.getInstance().getSites().get(i).toString();
        }

        sitePicker.setTitle("请选择目的地");
        sitePicker.setItemsArray(sites);
        // Custom input is off, so the listener only sees listed entries.
        sitePicker.setAllowCustomInput(false);

        sitePicker.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object selItem) {
                siteText.setText(selItem.toString());

                String site = selItem.toString();
                // This filter replaces the one from the search box. Picking the all-sites entry
                // restores every stock item; otherwise an item stays if its end site, or its
                // non-null middle site, contains the chosen text.
                visiblePackages.clear();

                if (site.equals("全部")) {
                    visiblePackages.addAll(sourcePackages);
                } else {
                    for (Package_load c : sourcePackages) {
                        if (c.getEsite().contains(site) || (c.getMiddlesite() != null && c.getMiddlesite().contains(site)))
                            visiblePackages.add(c);
                    }
                }

                if (dataAdapter != null) dataAdapter.notifyDataSetChanged();
            }
        });
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shor_bar_info);

        // The header is read here, before DataToUI, which fills the vehicle fields from it.
        duanBo = (DuanBo) getIntent().getSerializableExtra("duanbo");
        minValue = 9;
        maxValue = 59;
        setModuleCode("xm1");
        messageHelper.setRefreshListener(this);
        setTitle("短驳加货");
        contentPager = (UIViewPager) findViewById(R.id.view_Content);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        allLayout = (LinearLayout) findViewById(R.id.llAll);
        // messageHelper is replaced after the listener was set on the earlier instance, so the
        // listener is set again. Without it, refresh codes from the loads would never reach
        // OnRefreshData.
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        allLayout.setOnClickListener(this);

        // Creating both pickers here means the tap handlers normally find them ready.
        initSitePicker();
        companyPicker = new SearchSingleDialog(this);
        // The bulk add/remove button is hidden in PDA mode.
        allLayout.setVisibility(scanSource == ScanSource.PDA扫描 ? View.GONE : View.VISIBLE);
    }

    public void refreshViews() {
        // The batch tab (tab 2, or tab 1 in PDA mode; setCornerText counts from 1) gets the batch count. The total line counts only items added on this screen.
        if (contentPager != null) contentPager.setCornerText(scanSource == ScanSource.PDA扫描 ? 1 : 2, "" + cargoList.size());
        if (dataAdapter != null) dataAdapter.notifyDataSetChanged();
        if (postAdapter != null) postAdapter.notifyDataSetChanged();
        totalLabel.setText(buildTotalText(loadPackageds, "已装："));
    }

    //检查是否已装完
    @Override
    public String getUnfinishedMessage() {
        StringBuffer errorBuffer = new StringBuffer();
        // Only per-piece scanning can leave a waybill partly loaded; in other modes the result is
        // empty and saving goes ahead without asking.
        if (AppSettings.scanMode == ScanGranularity.按件扫描) {
            //检查在单量中是否存在部分已装情况
            for (Package_load pkg : loadPackageds) {
                // An empty qty counts as zero. E.g. qty "10" with loadqty 7 adds a line reporting
                // 3 pieces still off the vehicle; a loadqty above qty gives a negative count.
                int totalQuantity = TextUtils.isEmpty(pkg.getQty()) ? 0 : Integer.parseInt(pkg.getQty());
                if (totalQuantity != pkg.getLoadqty())
                    errorBuffer.append(String.format("%s 总件数%s件还有[%d]件未上车,\n", pkg.getUnit(), totalQuantity, (totalQuantity - pkg.getLoadqty())));
            }
        }
        return errorBuffer.toString();
    }

    protected void loadPackageList(String bsite, String esite, String loadnum, String intranet) {
        // The request is built from the logged-in user's site and web ID.
        ServiceRequest2 serviceReq = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_FOR_CONNECT_APP_V3");
        serviceReq.putParam("site", AppSettings.getInstance().getCurrentUser().getLoginsite());
        serviceReq.putParam("webid", AppSettings.getInstance().getCurrentUser().getLoginwebid());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(serviceReq, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                messageHelper.dismissDialog();
                try {
                    visiblePackages.clear();
                    // sourcePackages is replaced by a new list, while visiblePackages is cleared
                    // and refilled, so both then hold the same objects.
                    sourcePackages = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                    if (sourcePackages != null) {
                        for (Package_load pkg : sourcePackages) {
                            // Each stock item starts fully loaded: loadqty equals qty, and an
                            // empty qty counts as 0.
                            pkg.setLoadqty(TextUtils.isEmpty(pkg.getQty()) ? 0 : Integer.parseInt(pkg.getQty()));
                        }
                    }
                    if (sourcePackages != null) {
                        visiblePackages.addAll(sourcePackages);
                    }
                } catch (Exception err) {
                    // An unparseable response is shown as the error text, but code 0 is still sent
                    // below, so the adapters are built anyway.
                    messageHelper.showError(result);
                }
                loading = false;

                messageHelper.refreshData(0);
            }

            @Override
            public void onFailure(String msg) {
                // On failure no refresh code is sent, so the adapters from code 0 are not built.
                messageHelper.dismissDialog();
                messageHelper.showError(msg);
                loading = false;
            }
        });
    }


    @Override
    public void onListChanged(ArrayList<Package_load> items) {
        refreshViews();
    }

    @Override
    public void onLoadRequested(final Package_load item, BaseAdapter adapterTag, int position, String label) {
        // Stored before branching because the cancel confirmation and cancelLoad read it later.
        package_load = item;
        // The adapter identity tells the two lists apart: a tap in the stock list adds the item.
        if (adapterTag == dataAdapter) {
            loadPackageds.add(item);
            // New items go to the top of the batch list but the end of loadPackageds, which keeps
            // save order equal to add order.
            cargoList.add(0, item);
            sourcePackages.remove(item);
            visiblePackages.remove(item);
        } else if (adapterTag == postAdapter) {
            switch (label) {
                case "移除":
                    // Items added on this screen are removed locally after confirmation; items
                    // already in the batch need a server cancel.
                    if (loadPackageds.contains(item)) {
                        UiDialog dialog = new UiDialog(this);
                        dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String btnText) {
                                if (batchRemove) {
                                    batchRemovePackage(item);
                                } else {
                                    removePackage(item);
                                }

                            }
                        });
                        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String btnText) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        UiDialog dialog1 = new UiDialog(this);
                        dialog1.setMessage("确定要剔除[" + package_load.getUnit() + "]货物么?");
                        dialog1.addPlainButton("取消");
                        dialog1.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String btnText) {
                                cancelLoad();//剔除功能
                            }
                        });
                        dialog1.show();
                    }
                    break;
                default:
                    // Any other label from the batch list goes to PDA scan handling, which does
                    // nothing outside PDA mode.
                    handlePdaPackage(item);
            }

        }
        // Runs after every branch, including those that only open a dialog, to refresh counts and
        // lists.
        onListChanged(cargoList);
    }

    @Override
    protected void removePackage(Package_load package_load) {
        // Reverses an add: the item returns to the end of both stock lists rather than to its old
        // position.
        loadPackageds.remove(package_load);
        cargoList.remove(package_load);
        sourcePackages.add(package_load);
        visiblePackages.add(package_load);
        onPackageRemoved(package_load);
        onListChanged(cargoList);
    }

    @Override
    protected void onScanResult(Package_load package_load, int position) {
        //position为-1时表示需要新加入清单
        if (position == -1) {
            // A new scan goes through the same path as a stock-list tap, tagged with dataAdapter,
            // so the lists are updated the same way.
            onLoadRequested(package_load, dataAdapter, -1, "添加");
        } else {
            // Otherwise the item is already listed and only the views are refreshed.
            onListChanged(loadPackageds);
        }
    }

    @Override
    protected void handleScanText(String text) {
    }

    /**
     * Sends the added items as parallel '@'-terminated strings in the same order. Example: units
     * A, B loaded 5 and 3 give unit "A@B@" and qtystr "5@3@". Header values come from duanBo, or
     * from the edit boxes when the screen was opened without a batch.
     */
    public void saveRecords() {
        // The radio choice is stored before the request is built, so the next screen opens with it
        // whatever the save outcome.
        AppSettings.saveValue(this,"chk_choice",companyRadio.isChecked());
        ArrayList<String> manualUnits = getManualUnits();
        ArrayList scanDuantus = getScannedBarcodes();
        String units = "";
        String accduantus = "";
        String qtys = "";
        String scanTimeStr = "";
        String barcodeStr = "";
        for (int i = 0; i < loadPackageds.size(); i++) {
            Package_load p = loadPackageds.get(i);
            units += p.getUnit() + "@";
            // The accumulated fee box is repeated for every item, e.g. "20" with two items gives
            // "20@20@"; an empty box sends 0.
            accduantus += (TextUtils.isEmpty(accDuanboEdit.getText()) ? "0" : accDuanboEdit.getText().toString()) + "@";
            qtys += p.getLoadqty() + "@";
            // Each manual entry marks only one item. The unit is removed from the list once used,
            // so a unit listed once tags only its first matching item.
            if (manualUnits.contains(p.getUnit())) {
                scanTimeStr += p.getScantime() + " 手工@";
                manualUnits.remove(p.getUnit());
            } else {
                scanTimeStr += p.getScantime() + "@";
            }
            barcodeStr += getBarcodes(p.getUnit(), scanDuantus) + "@";
        }

        // In BS edition the fee string is collapsed to the single box value instead of one value
        // per item.
        if (MenuManager.edition == InputMode.BS) {
            if (TextUtils.isEmpty(accDuanboEdit.getText().toString())) {
                accduantus = "0";
            } else {
                accduantus = accDuanboEdit.getText().toString();
            }
        }

        ServiceRequest2 serviceReq = new ServiceRequest2(ProcedureNames.addConnect);
        // A batch header overrides the edit boxes, which fillFromDuanbo has already locked to the
        // same values.
        serviceReq.putParam("vehicleno", duanBo != null ? duanBo.getDtvehicleno() : vehicleNoEdit.getText().toString());
        serviceReq.putParam("chauffer", duanBo != null ? duanBo.getDtchauffer() : chaufferEdit.getText().toString());
        serviceReq.putParam("sjmb", duanBo != null ? duanBo.getSjmb() : chaufferMobileEdit.getText().toString());
        serviceReq.putParam("esite", duanBo != null ? duanBo.getDttosite() : companyEdit.getText().toString());
        serviceReq.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        serviceReq.putParam("unit", units);//发运单号串，多个单号以@间隔
        serviceReq.putParam("duanboflag", duanBo != null ? duanBo.getDuanboflag() : "");//短驳标志
        serviceReq.putParam("dtaccduantu", accduantus);//累计短途运费串，多个用@间隔
        serviceReq.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());//始发场站
        serviceReq.putParam("qtystr", qtys);//短驳各单据对应的件数串

        //加货标志
        serviceReq.putParam("isadd", "1");

        // PDA-only fields: scan times, the partly loaded message from the last save click and, in
        // batch mode, the barcodes.
        if (scanSource == ScanSource.PDA扫描) {
            serviceReq.putParam("ispdamode", "1");
            serviceReq.putParam("scantimestr", scanTimeStr);
            serviceReq.putParam("excmsg", unfinishedMessage);
            if (AppSettings.batchMode) serviceReq.putParam("barcodestr", barcodeStr);
        }
        // Ratio strings are sent only for the matching company ID, the same condition under which
        // computeRatios ran.
        if (AppSettings.getInstance().companyId.equals("53673")) {
            serviceReq.putParam("needchangeunit", needChangeUnit);
            serviceReq.putParam("bsiteratioStr", bsiteRatioStr);
            serviceReq.putParam("middlesiteratioStr", middlesiteRatioStr);
            serviceReq.putParam("esiteratioStr", esiteRatioStr);
            serviceReq.setProc(ProcedureNames.addConnect);
        }

        new HttpPostTask(serviceReq) {
            @Override
            public void beforeRequest() {
                messageHelper.setMessage("正在保存记录，请稍候...");
                messageHelper.showDialog();
            }

            @Override
            public void onResponse(String rspJson, boolean succeeded) {
                messageHelper.dismissDialog();
                if (succeeded) {
                    // code stays -1 if the reply is not a JSON array whose first object has a num
                    // field, so such replies are shown as errors.
                    int code = -1;
                    try {
                        JSONArray jsonarray = JSON.parseArray(rspJson);
                        JSONObject object = (JSONObject) jsonarray.get(0);
                        code = object.getInteger("num");

                    } catch (Exception ex) {
                    }

                    if (code > 0) {
                        //发送短驳通知
                        try {
                            // Notifications are sent per saved item; any exception is swallowed,
                            // so the save still reports success.
                            for (int i = 0; i < loadPackageds.size(); i++) {
                                Package_load pa = loadPackageds.get(i);
                                String noticeType = AppSettings.getInstance().argConfig.getWxsendtype();
                                new WeixinNotifier(ShortBarInfoAddActivity.this, pa.getUnit(), "已短驳到" + pa.getEsite(), noticeType, messageHelper);
                            }
                        } catch (Exception ex) {
                        }

                        // Code 1 reaches the final branch of OnRefreshData: print if checked, then
                        // show the success dialog.
                        messageHelper.refreshData(1);
                    } else {
                        messageHelper.showError(rspJson);
                    }
                } else {
                    // An empty reply on failure is reported as an encryption failure.
                    messageHelper.showError(TextUtils.isEmpty(rspJson) ? "数据加密失败,请重新操作!" : rspJson);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 req) {
                // Only the mobile number is encrypted, and the plain value in the request is
                // replaced by the result.
                if (AppSettings.isEncrypted == 1) {
                    //加密明文
                    List<EncryptionValue> valuesToEncrypt = new ArrayList<>();
                    valuesToEncrypt.add(new EncryptionValue("sjmb", req.getParam("sjmb"), MaskTypes.mobileNum));
                    //加密失败时重试
                    boolean encrypted = false;
                    // The loop calls encryptValues up to four times (once, then after counts 0, 1
                    // and 2) and stops at the first success.
                    for (int connectCount = 0; !(encrypted = EncryptedValueHelper.encryptValues(valuesToEncrypt)) && connectCount != 3; connectCount++) {
                    }
                    // Returning false signals the failed encryption to HttpPostTask.
                    if (!encrypted) return false;
                    //填充密文
                    for (EncryptionValue p : valuesToEncrypt) {
                        req.putParam(p.name, p.value);
                    }
                }
                return true;
            }
        };
    }

    //剔除单票
    private void cancelLoad() {

        // Cancels one waybill of the stored batch on the server, using package_load and duanBo's
        // batch flag; the local lists change only after success, through code 4.
        ServiceRequest2 serviceReq = new ServiceRequest2("USP_CANCEL_CONNECT_SINGLE_TF_APP_V3");
        serviceReq.putParam("unit", package_load.getUnit());
        serviceReq.putParam("inonevehicleflag", duanBo.getDuanboflag());
        ApiClient apiClient = new ApiClient();

        apiClient.postRequest(serviceReq, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int statusCode) {

                messageHelper.dismissDialog();
                try {
                    JSONArray jsonarray = JSON.parseArray(result);
                    JSONObject object = (JSONObject) jsonarray.get(0);
                    int code = object.getInteger("num");
                    // A non-positive num leaves the item in the batch and shows an error.
                    if (code > 0) {
                        messageHelper.refreshData(4);
                    } else {
                        messageHelper.showError("添加失败，请检查货物状态...");
                    }
                } catch (Exception err) {

                    // Unparseable replies are shown as raw text.
                    messageHelper.showError(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                messageHelper.showError(msg);
            }
        });

    }

    private ServiceRequest2 buildSiteRatioRequest() {
        return new ServiceRequest2("QSP_GET_SITERATIO_APP");
    }

    private void resetRatioStrings() {
        // Clearing first keeps repeated save attempts from appending to the previous strings.
        needChangeUnit = "";
        bsiteRatioStr = "";
        middlesiteRatioStr = "";
        esiteRatioStr = "";
    }

    //加载短驳明细
    private void loadDuanboDetail() {
        // Without a batch header nothing is fetched, cargoList stays as it was and code 2 is never
        // sent.
        if (duanBo == null) return;
        ServiceRequest2 serviceReq = new ServiceRequest2("QSP_GET_DUANBO_DETAIL1_APP_V3");
        serviceReq.putParam("dtinoneflag", duanBo.getDuanboflag());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(serviceReq, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                messageHelper.dismissDialog();
                try {
                    cargoList = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                    if (cargoList != null) {
                        // Batch items count as fully loaded: loadqty is set to qty.
                        for (Package_load p : cargoList) p.setLoadqty(Integer.parseInt(p.getQty()));
                    }
                } catch (Exception err) {

                    messageHelper.showError(result);
                }

                // cargoList is not left null, so later size checks and adapters still work after a
                // parse failure.
                if (cargoList == null) cargoList = new ArrayList<>();
                messageHelper.refreshData(2);
            }

            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                messageHelper.showError(msg);
            }
        });

    }

    //加载站点比率
    private void loadSiteRatios() {
        ServiceRequest2 serviceReq = buildSiteRatioRequest();
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(serviceReq, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                try {
                    // A parse failure only logs and keeps the earlier list; request failures are
                    // ignored the same way.
                    siteRatios = JSON.parseArray(result, SiteRatio.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void computeRatios() {
        resetRatioStrings();
        // Ratios are built only for the company option and a destination other than the user's
        // begin site.
        if (!webRadio.isChecked() && !companyEdit.getText().toString().trim().equals(AppSettings.getInstance().getCurrentUser().getBSite())) {
            // The whole batch is scanned, not just loadPackageds, and only waybills without a
            // middle site can get ratios.
            for (Package_load p : cargoList) {
                if (p.getMiddlesite() == null || p.getMiddlesite().equals("")) {//该票没有中转;
                    String bsite = p.getBsite();
                    String esite = p.getEsite();
                    String middle = companyEdit.getText().toString().trim();
                    for (SiteRatio sr : siteRatios) {
                        // Example: waybill U1 from A to C with destination B and a ratio row A/B/C
                        // of 0.3, 0.2, 0.5 appends "U1@", "0.3@", "0.2@" and "0.5@". Several
                        // matching rows append several entries.
                        if (bsite.equals(sr.getBsite()) && esite.equals(sr.getEsite()) && middle.equals(sr.getMiddlesite())) {
                            needChangeUnit += p.getUnit() + "@";
                            bsiteRatioStr += sr.getBsiteratio() + "@";
                            middlesiteRatioStr += sr.getMiddlesiteratio() + "@";
                            esiteRatioStr += sr.getEsiteratio() + "@";
                        }
                    }
                }
            }

        }
    }

    private void decryptDuanbo() {
        final List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("sjmb", duanBo.getSjmb(), MaskTypes.mobileNum));
        // The fields are filled on the UI thread whether decryption succeeded or not; when an
        // error message comes back, the header keeps its stored value.
        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String errorMsg) {
                messageHelper.dismissDialog();
                if (TextUtils.isEmpty(errorMsg)) {
                    //更新值
                    EncryptedValueHelper.applyValuesToModel(duanBo, values);

                } else {
                    messageHelper.showToast(errorMsg);
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        fillFromDuanbo();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                // A failed request leaves the fields unfilled and offers only leaving the screen.
                runOnUiThread(new Runnable() {
                    public void run() {
                        final UiDialog dialog1 = new UiDialog(ShortBarInfoAddActivity.this);
                        dialog1.setMessage("数据解密失败,请退出页面重新操作!");
                        dialog1.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String btnText) {
                                finish();
                            }
                        });
                        dialog1.show();
                    }
                });
            }
        });
    }

    private void fillFromDuanbo() {
        vehicleNoEdit.setText(duanBo.getDtvehicleno());

        chaufferEdit.setText(duanBo.getDtchauffer());
        chaufferMobileEdit.setText(duanBo.getSjmb());
        companyEdit.setText(duanBo.getDttosite());
        accDuanboEdit.setText(duanBo.getDtaccduantu());

        // Header fields are locked because saveRecords sends duanBo's values, not the boxes'
        // values.
        vehicleNoEdit.setEnabled(false);
        chaufferEdit.setEnabled(false);
        chaufferMobileEdit.setEnabled(false);
        companyEdit.setEnabled(false);
        accDuanboEdit.setEnabled(false);

        // The radios are hidden since the batch fixes the destination; their parent must be a
        // RadioGroup for this cast.
        RadioGroup radioList = (RadioGroup) webRadio.getParent();
        radioList.setVisibility(View.GONE);
        saveButton.setText("完成加货");
    }

    private void handlePdaPackage(Package_load item) {
        // Outside PDA mode, batch-list taps with labels other than removal are ignored.
        if (scanSource == ScanSource.PDA扫描) {
            scanPackage(item);
        }
    }

}
