/*
 * Adds waybills to an existing delivery batch and edits that batch; the batch header arrives as
 * the "GlobalBean" intent extra and is kept in sendInfo. initViews must run first. It reads that
 * extra, builds the tabbed pages and binds three list adapters to filteredPackages, sendList and
 * detailList. DataToUI then fills the vehicle fields and calls loadSendData, which fills
 * allPackages and filteredPackages with stock, and loadedList and detailList with what the batch
 * already holds. Adapter callbacks arrive in onLoadRequested, which either queues a package in
 * sendList (PDA scanning) or opens a quantity and fee dialog whose confirm sends a single-package
 * submitSendRecord. Fee splitting works locally on loadedList, while fee saving, vehicle saving
 * and single removal each post a request and update the shared lists from the response.
 */
package com.qualaro.t9.activity.YingYunCenter.PickUpGoods;

import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.AddressPickerDialog;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.ShareDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.util.ArrayList;
import java.util.List;

public class DeliverGoodsAddActivity extends PDABaseActivity implements View.OnClickListener,
		PackageLoadCallback, TextWatcher, MessageHelper.RefreshListener
{

	
	private UIViewPager viewPager;
	private TextView totalLabel;
	private TextView searchEdit;
    private EditText vehicleNoEdit;
    private EditText chaufferEdit;
    private EditText chaufferMobileEdit, accSendEdit,remarkEdit;
    private TextView accSendTypeLabel;
    private Button saveButton,moneyButton,addButton;
    private EditText searchEdit1;

	/**
	 * Bound in initViews to filteredPackages, so any change to that list must be followed by
	 * notifyDataSetChanged on this adapter.
	 */
	private BillListAdapter packageAdapter;
	/**
	 * listAdapter shows sendList, the packages queued for the next full submit; detailAdapter
	 * shows detailList, the searchable view of packages already in the batch.
	 */
	private PackageLoadAdapter3 listAdapter,detailAdapter;
    private MessageHelper loadingHelper;
	private AddressPickerDialog addressPicker;
    private CheckBox sendCheckBox,siteCheckBox;
    private TextView sendSiteLabel;
    private EditText scanEdit;
    private Button scanOkButton;
    private TextView loadedTotalLabel;
    private Button okButton;
    private ListView packageListView;
    private ListView postListView,detailListView;
    /**
     * Set from a submit response only when that response carries a sendinoneflag column; it is
     * read back when building the batch-wide push after a full submit.
     */
    private JSONObject jsonResult;
    /**
     * Batch header from the intent; its sendinoneflag identifies the batch in every request, and
     * its stored vehicle, driver, phone and remark are the baseline okButton compares against.
     */
    private GlobalBean sendInfo;
    /**
     * Row made visible for every fee-split mode chosen in the ShareDialog callback.
     */
    private View sendModeLayout;

	/**
	 * Level code handed to AddressPickerDialog.showItems; onClick sets it to one of four values,
	 * one per address button.
	 */
	public String addressLevel = "";
	/**
	 * Static, so they are shared by every instance and point at the views of the latest initViews;
	 * the address filter and picker lists read them directly.
	 */
	public  static Button provinceButton;
	public static Button cityButton;
	public static Button districtButton;
	public static Button townButton;

	/**
	 * Package most recently passed to onLoadRequested. The dialogs and the asynchronous callbacks
	 * in deleteSinglePackage and submitSendRecord read this field when they run, not when they
	 * start, so another tap before a response arrives changes which package that response updates.
	 */
	private Package_load selectedPackage = null;


    /**
     * Subset of loadedList that matches the searchEdit1 text; loadSendData refills it together
     * with loadedList, and deleteSinglePackage and submitSendRecord edit both lists in step.
     */
    private ArrayList<Package_load> detailList = new ArrayList<>();
    /**
     * Every package already recorded in this batch, as returned by QSP_GET_SEND_DETAIL_APP_V3. Fee
     * splitting, fee saving and the loaded summary all work on this list, not on the filtered
     * detailList.
     */
    private ArrayList<Package_load> loadedList = new ArrayList<>();

	// ====== Address filter ======
	private TextWatcher addressWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			AppLog.debug("查看输入内容改变", "改变了");
			// Nothing to filter until loadSendData has filled both lists; without this check the
			// loop would dereference null.
			if (filteredPackages == null || allPackages == null)
				return;

			// The keyword always comes from searchEdit, even when the change that fired this was
			// an address button's label.
			String keyword = searchEdit.getText().toString();

			ArrayList<Package_load> filterTemp = new ArrayList<>();
			filteredPackages.clear();

			// Address levels are checked from province down. A level that still shows its default
			// label ends the checks and keeps the package, so deeper levels are ignored. A level
			// with a value drops every package whose field differs. For example, with a province
			// chosen and the city still on its default label, every package in that province is
			// kept, whatever its district or town.
			for (Package_load pl : allPackages)
			{
				{
					if (!provinceButton.getText().toString().equals("省"))
					{
						if (!provinceButton.getText().toString().equals(pl.getSheng())) continue;
					} else
					{
						filterTemp.add(pl);
						continue;
					}
				}

				{
					if (!cityButton.getText().toString().equals("城市"))
					{
						if (!cityButton.getText().toString().equals(pl.getCity())) continue;
					} else
					{
						filterTemp.add(pl);
						continue;
					}
				}

				{
					if (!districtButton.getText().toString().equals("区县"))
					{
						if (!districtButton.getText().toString().equals(pl.getArea())) continue;
					} else
					{
						filterTemp.add(pl);
						continue;
					}
				}

				{
					if (!townButton.getText().toString().equals("乡镇"))
					{
						if (!townButton.getText().toString().equals(pl.getTown())) continue;
					} else
					{
						filterTemp.add(pl);
						continue;
					}
				}

				// Reached only when all four levels hold values and the package matches each one.
				filterTemp.add(pl);
			}

			// The address result is narrowed by SearchFilter only when a keyword is present; an
			// empty keyword keeps every address match.
			if (keyword.equals(""))
			{
				filteredPackages.addAll(filterTemp);
			} else
			{
				filteredPackages.addAll(SearchFilter.filterPackageLoads(filterTemp, keyword));
			}
			packageAdapter.notifyDataSetChanged();
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

    // ====== Filter ======
    @Override
    public void afterTextChanged(Editable editable)
    {
        // Keyword-only filter over allPackages that ignores the address buttons; it does the same
        // null guard and refill of filteredPackages as the address watcher.
        if (filteredPackages == null || allPackages == null)
            return;

        String keyword = editable.toString();
        filteredPackages.clear();

        if (keyword.equals(""))
        {
            filteredPackages.addAll(allPackages);
        }
        else
        {
            filteredPackages.addAll(SearchFilter.filterPackageLoads(allPackages, keyword));
        }
        packageAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Fee-split mode chosen in the ShareDialog. 0 means each ticket's fee is typed by hand, 1
     * splits by loaded piece count, 2 splits by each ticket's freight (acc), and 3 splits evenly
     * per ticket; distributeFee and showLoadQtyDialog both branch on it.
     */
    private int sendMode = 0;

    /**
     * Cleared in initViews for a single companyId; when false the fee-mode picker never opens.
     */
    private boolean canChooseSendMode = true;

    // ====== Click handler ======

    @Override
    public void onClick(View v)
    {
        if(v == addButton)
        {
            // Full submit of everything queued in sendList; submitSendList validates and builds
            // the request.
            submitSendList();
        }
        else if (v == provinceButton || v == cityButton || v == districtButton || v == townButton)
        {
            // Builds the distinct values for the tapped level, taking only packages that match the
            // levels above it. For the district button, a package is listed only if its province
            // and city equal the current button labels, and each district appears once.
            ArrayList<String> stringList = new ArrayList<String>();
            if(v == provinceButton) {
                for (int i = 0; i < allPackages.size(); i++) {
                    String sheng = allPackages.get(i).getSheng();
                    if (!stringList.contains(sheng)) {
                        stringList.add(sheng);
                    }
                }
                addressLevel = "省";
            }

            if(v == cityButton) {
                for (int i = 0; i < allPackages.size(); i++) {
                    String sheng = provinceButton.getText().toString();
                    String city = allPackages.get(i).getCity();
                    // Only cities of packages whose province equals the province button's label
                    // are offered, so with the province still on its default label the list holds
                    // only cities of packages carrying that same text.
                    if (sheng.equals(allPackages.get(i).getSheng()) && !stringList.contains(city)) {
                        stringList.add(city);
                    }
                }
                addressLevel = "市";
            }

            if(v == districtButton) {
                for (int i = 0; i < allPackages.size(); i++) {
                    String sheng = provinceButton.getText().toString();
                    String city = cityButton.getText().toString();
                    String area = allPackages.get(i).getArea();

                    if (sheng.equals(allPackages.get(i).getSheng()) && city.equals(allPackages.get(i).getCity()) && !stringList.contains(area)) {
                        stringList.add(area);
                    }
                }
                addressLevel = "县";
            }

            if(v == townButton) {
                for (int i = 0; i < allPackages.size(); i++) {
                    String sheng = provinceButton.getText().toString();
                    String city = cityButton.getText().toString();
                    String area = districtButton.getText().toString();
                    String town = allPackages.get(i).getTown();

                    if (sheng.equals(allPackages.get(i).getSheng()) && city.equals(allPackages.get(i).getCity())
                            && area.equals(allPackages.get(i).getArea())
                            && !stringList.contains(town)) {
                        stringList.add(town);
                    }
                }
                addressLevel = "乡";
            }

            // A new picker is created on each tap and receives the tapped button and the level
            // code together with the collected values.
            addressPicker = new AddressPickerDialog(this,"", "请选择地址", "搜索", "取消");
            addressPicker.showItems(stringList, v, addressLevel);
        }
        else if (v == sendSiteLabel)
        {
            // Site choices come from PrintUtils.getOtherBsiteList; the chosen item's toString
            // becomes the label text.
            SearchSingleDialog sendSiteDialog = new SearchSingleDialog<>(this);
            sendSiteDialog.setItems(PrintUtils.getOtherBsiteList());
            sendSiteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener()
            {
                @Override
                public void OnClick(Object item)
                {
                    sendSiteLabel.setText(item.toString());
                }
            });
            sendSiteDialog.show();
        }
        else if (scanOkButton == v)
        {

            // Manual entry path for PDA mode: the typed code goes through scanLoadCode with the
            // same dialog texts used for tapped packages.
            scanLoadCode(scanEdit.getText().toString(), "手工上车", "送货件数", "确认上车");
        }
        else if (accSendTypeLabel == v||v == moneyButton)
        {
            // Fee mode cannot be changed when canChooseSendMode is false, which initViews sets for
            // one companyId.
            if(!canChooseSendMode)
            {
                return;
            }
            // The dialog opens on the current mode and the current total fee text, so confirming
            // without changes re-applies the same split.
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.selectShare(sendMode);

            shareDialog.setPrice(accSendEdit.getText().toString());
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener()
            {
                @Override
                public void onConfirm(Object item, String price)
                {
                    if(item instanceof String)
                    {
                        // Each mode sets its label and shows the fee row. The total field is left
                        // non-focusable, so it only shows the dialog's price. Mode 0 clears it
                        // because fees are then typed per ticket.
                        sendMode = Integer.parseInt(item.toString());
                        switch (sendMode)
                        {
                            case 0:
                                accSendTypeLabel.setText("手工填写每一票费用");
                                sendModeLayout.setVisibility(View.VISIBLE);

                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText("");

                                break;
                            case 1:

                                accSendTypeLabel.setText("按该单所占件数比例分摊");
                                sendModeLayout.setVisibility(View.VISIBLE);

                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(price);
                                break;
                            case 2:
                                accSendTypeLabel.setText("按该单所占运费比例分摊");
                                sendModeLayout.setVisibility(View.VISIBLE);

                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(price);
                                break;
                            case 3:
                                accSendTypeLabel.setText("按票平均分摊");
                                sendModeLayout.setVisibility(View.VISIBLE);

                                accSendEdit.setFocusableInTouchMode(false);
                                accSendEdit.setText(price);
                                break;
                        }
                    }
                    // Runs on every confirm, even when the item was not a String; in mode 0
                    // distributeFee returns at once and leaves every fee unchanged.
                    distributeFee(price);

                }
            });
            shareDialog.show();
        }

        else if (v == saveButton)
        {
            // With nothing loaded there are no fees to save, so the tap is ignored without a
            // message.
            if (loadedList.size() == 0)
            {
                return;
            }
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("确定保存修改后的实际送货费？");
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener()
            {
                @Override
                public void onButtonClick(UiDialog dialog, String tag)
                {
                    // Sends the accsendout values currently held on loadedList, including any just
                    // computed by distributeFee.
                    saveAccSendFee();
                }
            });
            dialog.show();
        }
        else if (v == vehicleNoEdit)
        {
            VehicleSearchDialog searchDialog = new VehicleSearchDialog(this);

            // The vehicle search is limited to one vehicle type except for one companyId.
            if(!AppSettings.getInstance().companyId.equals("70875"))
            {
                searchDialog.filterByVehicleType("小车");
            }

            searchDialog.setSearchText(vehicleNoEdit.getText().toString());
            searchDialog.setSaveMode(true);
            searchDialog.setListener(new VehicleSearchDialog.VehicleSelectListener()
            {
                @Override
                public void OnClick(Object entity)
                {
                    // A plain string result fills only the plate number; a Vehicles result also
                    // fills driver name and phone from that record.
                    if(entity instanceof String)
                    {
                        vehicleNoEdit.setText(entity.toString());
                    }
                    else if(entity instanceof Vehicles)
                    {
                        vehicleNoEdit.setText(((Vehicles)entity).getVehicleno());
                        chaufferEdit.setText(((Vehicles)entity).getchauffer());
                        chaufferMobileEdit.setText(((Vehicles)entity).getSjmb());
                    }
                }

            });
            searchDialog.show();

        }
        else if (v == okButton)
        {
            // The four edited fields are compared with the values stored in sendInfo. If none
            // changed, a toast is shown and no request is sent; otherwise saveVehicleInfo posts
            // them.
            if(sendInfo.getSendvehicleno().equals(vehicleNoEdit.getText().toString())&&
                    sendInfo.getSendman().equals(chaufferEdit.getText().toString())&&
                    sendInfo.getSendmantel().equals(chaufferMobileEdit.getText().toString())
                && sendInfo.getSendremark().equals(remarkEdit.getText().toString()))
            {


                Toast.makeText(this,"暂无信息修改，无法保存...",Toast.LENGTH_SHORT).show();
            }
            else
            {
                saveVehicleInfo();
            }

        }
    }


    @Override//自定义头部菜单
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        return true;
    }

    @Override//添加头部菜单点击事件
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            //刷新单据
            case R.id.action_refresh:
                // Reloads stock and batch detail from the server, discarding any local edits to
                // those lists.
                loadSendData("","","","");
                break;

            case R.id.action_control:
                // Opens the control dialog with a single function entry.
                ControlDialog control = new ControlDialog(DeliverGoodsAddActivity.this);
                String[] controlStr = { "送货上门"};
                control.setFunctions(controlStr);
                control.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // ====== Data to UI ======

    @Override
    public void DataToUI()
    {
        // Needs initViews to have run, because it writes into the views and reads sendInfo, which
        // initViews takes from the intent.
        accSendEdit.setText(sendInfo.getAccsendout());
        vehicleNoEdit.setText(sendInfo.getSendvehicleno());
        chaufferEdit.setText(sendInfo.getSendman());
        // With encryption on, the phone field is filled only when fetchEncryptedMobile's callback
        // succeeds; on failure it is left as it was and an error is shown.
        if(AppSettings.isEncrypted == 1)
        {
            fetchEncryptedMobile(sendInfo.getSendmantel());
        }
        else
        {
            chaufferMobileEdit.setText(sendInfo.getSendmantel());
        }

        remarkEdit.setText(sendInfo.getSendremark());

        // A non-empty sendtosite marks delivery to a site; both checkboxes are disabled in
        // initViews, so this only reflects the saved state.
        if (!TextUtils.isEmpty(sendInfo.getSendtosite()))
        {
            siteCheckBox.setChecked(true);
            sendCheckBox.setChecked(false);
            sendSiteLabel.setText(sendInfo.getSendtosite());
        }
        else
        {
            sendCheckBox.setChecked(true);
            siteCheckBox.setChecked(false);
        }

        // Kept so that PDA scan records written in showLoadQtyDialog are tagged with this batch.
        inOneFlag = sendInfo.getSendinoneflag();
        // Loading starts only after the header fields are shown, because loadSendData reads
        // sendInfo's sendinoneflag.
        loadSendData("","","","");

    }

    @Override
    public void OnRefreshData(int code)
    {
        // Code 0 comes from loadSendData after a successful stock load; code 1 comes from
        // submitSendRecord after a successful full submit.
        if(code==0)
        {
            clearLists();
            resetTotals();
            refreshCounts(sendList);
        }
        else if(code == 1)
        {
            // After a full submit the view is reset and the pending list is emptied. The dialog
            // offers only an exit button, which finishes the activity.
            resetView();
            pendingList.clear();
            UiDialog dialog = new UiDialog(DeliverGoodsAddActivity.this);
            dialog.setMessage("保存成功!,是否继续送货");
            dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener()
            {
                @Override
                public void onButtonClick(UiDialog dialog, String tag)
                {
                    finish();
                }
            });
            dialog.show();
        }
    }
    private void saveVehicleInfo()
    {
        // Posts the batch flag and the four edited vehicle fields; only the phone is replaced by
        // its encrypted form when encryption is on.
        ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_SEND_VEHICLE_APP_V3");
        request.putParam("sendinoneflag", sendInfo.getSendinoneflag());
        request.putParam("vehicleno", vehicleNoEdit.getText().toString());
        request.putParam("sendman", chaufferEdit.getText().toString());
        request.putParam("sendmantel", chaufferMobileEdit.getText().toString());
        request.putParam("sendremark", remarkEdit.getText().toString());

        loadingHelper.showDialog();
        loadingHelper.setMessage("正在保存车辆信息,请稍候...");
        new HttpPostTask(request)
        {
            @Override
            public boolean validate(ServiceRequest2 request)
            {
                if(AppSettings.isEncrypted !=1)//不加密
                {
                    return true;
                }
                // encryptValues is evaluated before the i != 3 test, so it is tried up to four
                // times (i = 0 to 3) and stops at the first success. If every attempt fails the
                // request is not sent.
                List<EncryptionValue> values = new ArrayList<>();
                values.add(new EncryptionValue("sendmantel", request.getParam("sendmantel"), MaskTypes.mobileNum));
                // 重试机制
                boolean encrypted = false;
                for (int i = 0; !(encrypted = EncryptedValueHelper.encryptValues(values)) && i != 3; i++)
                {
                }
                if (!encrypted)
                {
                    return false;
                }

                // 更新请求参数
                for (EncryptionValue value : values)
                {
                    // Each encrypted value overwrites the parameter of the same name, so the plain
                    // phone number is not sent.
                    request.putParam(value.name, value.value);
                }
                return true;
            }

            @Override
            public void onResponse(String result, boolean isSuccess)
            {
                loadingHelper.dismissDialog();
                if (isSuccess)
                {
                    try
                    {
                        JSONArray jsonArray = JSON.parseArray(result);
                        // The first row's num column above 0 means the server saved the change;
                        // confirming the success dialog closes the activity.
                        if (jsonArray.getJSONObject(0).getInteger("num") > 0)
                        {
                            UiDialog dialog = new UiDialog(DeliverGoodsAddActivity.this);
                            dialog.setMessage("保存成功！");
                            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener()
                            {
                                @Override
                                public void onButtonClick(UiDialog dialog, String tag)
                                {
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                        else
                        {

                            loadingHelper.showError("车辆信息调整失败...");
                        }

                    }
                    catch (Exception ex)
                    {
                        // Parse errors are shown together with the raw response text.
                        loadingHelper.showError(result + ex.getMessage());
                    }

                }
                else
                {
                    // An empty failure result is reported with the encryption-failure message, and
                    // any other result is shown as it is.
                    loadingHelper.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);
                }
            }
        };
    }

    // ====== Adapter callbacks ======

    @Override
    public void onLoadRequested(final Package_load pkg, final BaseAdapter adapter, int operType, String item)
    {
        // Stored first, because the dialogs opened below and the responses of the requests they
        // start read selectedPackage, not the pkg parameter.
        this.selectedPackage = pkg;
        if (adapter == packageAdapter)
        {
            // In PDA mode a tapped stock package moves straight into sendList and out of both
            // stock lists with no request; otherwise the quantity dialog opens and its confirm
            // submits the package at once.
            if (scanSource == ScanSource.PDA扫描)
            {
                sendList.add(0, pkg);
                filteredPackages.remove(pkg);
                allPackages.remove(pkg);
            }
            else
            {
                showUpdateQtyDialog();
            }
        }
        else if(adapter == detailAdapter)
        {
            // Batch detail rows: the removal action asks for confirmation and then removes the
            // package on the server; any other action opens the quantity dialog in replace mode
            // (isLonghaul false).
            if(item.equals("移除"))
            {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("确定要剔除["+pkg.getUnit()+"]货物么?");
                dialog.addPlainButton("取消");
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener()
                {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag)
                    {
                        deleteSinglePackage();
                    }
                });
                dialog.show();
            }
            else
            {
                showLoadQtyDialog(pkg, "手工上车", "送货件数", "确认上车", false);
            }

        }
        else if(adapter == listAdapter)
        {
            // Rows in the pending list: removal is confirmed first, and isBatchMode decides
            // between deleteBatch and deleteRecord.
            if(item.equals("移除"))
            {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("是否移除运单号为:"+pkg.getUnit()+"的扫描记录");//单票移除
                dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener()
                {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag)
                    {
                        if(isBatchMode)
                        {
                            deleteBatch(pkg);//批量移除
                        }
                        else
                        {
                            deleteRecord(pkg);
                        }
                    }
                });
                dialog.addButton("取消", new UiDialog.OnButtonClickListener()
                {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            else
            {
                showLoadDialog(pkg, "手工上车", "送货件数", "确认上车");
            }

        }
        // Counts refresh as soon as the tap is handled, before any dialog opened above is
        // answered; the dialogs refresh again when they finish.
        refreshCounts(sendList);
    }

    /**
     * Single-package add from the stock list; confirming submits it at once as a one-element
     * batch.
     */
    private void showUpdateQtyDialog()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_oper_update_qty_and_accsend, null);

        ((TextView) view.findViewById(R.id.labConsignee)).setText(selectedPackage.getConsignee());
        ((TextView) view.findViewById(R.id.labQty)).setText(selectedPackage.getQty());
        ((TextView) view.findViewById(R.id.labLoadQty)).setText(selectedPackage.getLoadqty() + "");
        ((TextView) view.findViewById(R.id.labRemainQty)).setText(selectedPackage.getRemainqty() - selectedPackage.getLoadqty() + "");

        final EditText qtyInput = (EditText) view.findViewById(R.id.tb_Input);
        final EditText sendInput = (EditText) view.findViewById(R.id.tb_Input_send);
        sendInput.setText(selectedPackage.getAccsendout() + "");

        UiDialog dialog = new UiDialog(this);
        dialog.setTitle("单票加货");
        dialog.setMessageVisible(false);
        dialog.setContentView(view);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener()
        {
            @Override
            public void onButtonClick(UiDialog dialog, String tag)
            {
                int qty;
                int remainQty = selectedPackage.getRemainqty();
                // An empty quantity becomes 0, which later means take everything remaining. For
                // example, with 5 remaining, an empty field loads 5, an entry of 3 loads 3, and 6
                // is refused with a toast and nothing is sent.
                qty = TextUtils.isEmpty(qtyInput.getText().toString().trim()) ? 0 : Integer.parseInt(qtyInput.getText().toString());
                if (qty > remainQty)
                {
                    Toast.makeText(DeliverGoodsAddActivity.this, "修改件数不能大于剩余件数！", Toast.LENGTH_LONG).show();
                }
                else
                {
                    float accsend;
                    // An empty fee is taken as 0 before parsing.
                    String content = TextUtils.isEmpty(sendInput.getText()) ? "0" : sendInput.getText().toString();
                    accsend = Float.parseFloat(content);
                    selectedPackage.setLoadqty(qty > 0 ? qty : remainQty);
                    selectedPackage.setAccsendout(moneyFormat.format(accsend));

                    // Each list argument holds one element ending in "@", to match the format
                    // submitSendList builds for many packages. isRemove is true, so a successful
                    // response moves selectedPackage into the batch lists instead of resetting the
                    // screen.
                    submitSendRecord(selectedPackage.getUnit() + "@",
                            accsend + "@",
                            selectedPackage.getLoadqty() + "@",
                            "0@",
                            "",
                            "",
                            true
                    );
                }
            }
        });
        dialog.show();
    }

    private void deleteSinglePackage()
    {
        // Removes the selected package from the batch on the server, sending its unit, the batch
        // flag and its loaded quantity.
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_SEND_SINGLE_APP_V3");
        request.putParam("unit", selectedPackage.getUnit());
        request.putParam("sendinoneflag", sendInfo.getSendinoneflag());
        request.putParam("sendqty", selectedPackage.getLoadqty() + "");
        new HttpPostTask(request)
        {
            @Override
            public void beforeRequest()
            {
                loadingHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean isSuccess)
            {
                loadingHelper.dismissDialog();
                if (isSuccess)
                {
                    try
                    {
                        JSONObject jsonObject = (JSONObject) JSON.parseArray(result).get(0);
                        if (jsonObject.getInteger("num") > 0)
                        {
                            // selectedPackage is read when the response arrives, so it must still
                            // point at the removed package.
                            if (selectedPackage == null)
                            {
                                return;
                            }

                            // After a successful removal the package's fee and loaded quantity are
                            // zeroed and it moves from the batch lists back into both stock lists.
                            selectedPackage.setAccsendout("0");
                            selectedPackage.setLoadqty(0);
                            detailList.remove(selectedPackage);
                            loadedList.remove(selectedPackage);
                            allPackages.add(selectedPackage);
                            filteredPackages.add(selectedPackage);
                            refreshCounts(sendList);

                        }
                        else
                        {
                            loadingHelper.showError("剔除失败，请检查货物状态...");
                        }
                    }
                    catch (Exception ex)
                    {
                        loadingHelper.showError(result);
                    }
                }
                else
                {
                    loadingHelper.showError(result);
                }
            }
        };
    }

    private boolean submitSendList()
    {
        // A null or empty pending list stops the submit with a message and returns false.
        if (sendList == null || sendList.size() == 0)
        {
            loadingHelper.showError("暂无送货清单，请添加数据之后再点击提交...");
            return false;
        }

        // Units from getManualUnits mark manual scans. Each match appends a manual tag to that
        // package's scan time and is removed from unlist, so a unit listed once tags only its
        // first occurrence in sendList.
        ArrayList<String> unlist = getManualUnits();
        ArrayList scantime = loadSendLines();
        float totalAmount = 0f;
        float sumAccs = 0f;
        float totalAccH = Float.parseFloat(TextUtils.isEmpty(accSendEdit.getText()) ? "0" : accSendEdit.getText().toString());

        String scantimestr = "", barcodestr = "";
        for (int i = 0; i < sendList.size(); i++)
        {
            Package_load pl = sendList.get(i);
            sumAccs += Float.parseFloat(TextUtils.isEmpty(pl.getAcc()) ? "0" : pl.getAcc());
            totalAmount += pl.getLoadqty();

            if (unlist.contains(pl.getUnit()))
            {
                scantimestr += pl.getScantime() + " 手工" + "@";
                unlist.remove(pl.getUnit());
            }
            else
            {
                scantimestr += pl.getScantime() + "@";
            }
            // One buildSendTime entry per package, built from the lines returned by loadSendLines.
            barcodestr += buildSendTime(pl.getUnit(), scantime) + "@";
        }

        // The lists stay parallel, and position i of each refers to sendList.get(i). For example,
        // U1 with 3 pieces and fee 10 followed by U2 with 1 piece and no fee give unit "U1@U2@",
        // accsendout "10@0@", sendqty "3@1@" and accsend_c "0@0@".
        String unitList = "", loadQtyList = "", accSendList = "", recQtyList = "";
        for (int i = 0; i < sendList.size(); i++)
        {
            Package_load pl = sendList.get(i);
            unitList += pl.getUnit() + "@";
            if (!TextUtils.isEmpty(pl.getAccsendout()))
            {
                accSendList += pl.getAccsendout() + "@";
            }
            else
            {
                accSendList += "0@";
            }

            recQtyList += "0@";
            loadQtyList += pl.getLoadqty() + "@";
        }
        // Checked after the lists are built: an empty driver field stops the submit with a message
        // and nothing is sent.
        if (TextUtils.isEmpty(chaufferEdit.getText()))
        {
            loadingHelper.showError("请输入车号之后再点击提交...");
            return false;
        }

        // isRemove false sends the success path to the batch-wide notification and refreshData(1).
        submitSendRecord(unitList, accSendList, loadQtyList, recQtyList, scantimestr, barcodestr, false);
        return true;
    }

    // 保存修改后的实际送货费
    private void saveAccSendFee()
    {
        // Sends the whole of loadedList, not the filtered detailList, as two parallel lists of
        // strings ending in "@", in the same order.
        String unitList = "", accSendList = "";
        for (Package_load pl : loadedList)
        {
            unitList += pl.getUnit() + "@";
            accSendList += pl.getAccsendout() + "@";
        }

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_SEND_Modify_APP_V3");
        request.putParam("unit", unitList);
        request.putParam("accsendout", accSendList);
        request.putParam("sendinoneflag", sendInfo.getSendinoneflag());
        new HttpPostTask(request)
        {
            @Override
            public void beforeRequest()
            {
                loadingHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean isSuccess)
            {
                loadingHelper.dismissDialog();
                if (isSuccess)
                {
                    try
                    {
                        JSONArray jsonArray = JSON.parseArray(result);

                        if (jsonArray.getJSONObject(0).getInteger("num") > 0)
                        {
                            UiDialog dialog = new UiDialog(DeliverGoodsAddActivity.this);
                            dialog.setMessage("保存成功！");
                            // The success dialog only closes, and the lists are not reloaded.
                            dialog.addBlueButton("确定", null);
                            dialog.show();
                        }
                        else
                        {
                            loadingHelper.showError("实际送货费调整失败...");
                        }
                    }
                    catch (Exception ex)
                    {
                        loadingHelper.showError(result);
                    }
                }
                else
                {
                    loadingHelper.showError(result);
                }
            }
        };
    }

    /**
     * Masks the driver phone through EncryptedValueHelper.processValues; the loading dialog spans
     * the request.
     */
    private void fetchEncryptedMobile(String mobile)
    {
        final List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("sjmb", mobile, MaskTypes.telephoneNum));
        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback()
        {
            @Override
            public void onStart()
            {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String decodedValue)
            {
                loadingHelper.dismissDialog();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The text is taken from the list entry that was passed in, not from
                        // decodedValue, and is posted to the UI thread because this callback's
                        // thread is not fixed by the shown code.
                        chaufferMobileEdit.setText(values.get(0).value);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg)
            {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMsg);
            }
        });
    }

    /**
     * Splits the total fee acc across loadedList according to sendMode and writes each share into
     * accsendout. Nothing is sent here; saveAccSendFee sends the shares later.
     */
    private void distributeFee(String acc)
    {
        if(loadedList.size()==0)
        {
            return;
        }
        // Mode 0 keeps the fees typed for each ticket, so there is nothing to compute.
        if(sendMode==0)
        {
            return;
        }

        // An empty total is read as 0, and then every share comes out 0.
        double totalAccH = Float.parseFloat(TextUtils.isEmpty(acc) ? "0" : acc);
        double sumAccs = 0f;
        int totalAmount = 0;
        for (int i = 0; i < loadedList.size(); i++)
        {
            Package_load pl = loadedList.get(i);
            sumAccs += Float.parseFloat(TextUtils.isEmpty(pl.getAcc()) ? "0" : pl.getAcc());
            totalAmount += pl.getLoadqty();
        }

        // rem starts at the total and each share is taken from it, so the last package can take
        // what is left and the shares add up to the total whatever the rounding. For example, with
        // a total of 100 and quantities 1 and 2, the first share is 1*100/3 after roundToCents and
        // the second is 100 minus that.
        double rem = totalAccH, proportion;
        for (int i = 0; i < loadedList.size(); i++)
        {
            Package_load pl = loadedList.get(i);
            float acc1 = Float.parseFloat(TextUtils.isEmpty(pl.getAcc()) ? "0" : pl.getAcc());
            int qty = pl.getLoadqty();
            if(sendMode==1)//按该单所占算件数比例分摊
            {
                // A package with no loaded pieces gets 0. If that package is last, or its rounded
                // share is 0, the remainder is not assigned to anyone.
                if (qty <= 0)
                {
                    proportion = 0f;
                }
                else
                {
                    proportion = NumberUtils.roundToCents(qty * totalAccH / totalAmount);
                    if (i == loadedList.size() - 1 && proportion > 0f)
                    {
                        proportion = rem;
                    }
                }
            }
            else if(sendMode==2)//按该单所占算运费比例分摊
            {
                // Freight share: a package without positive acc gets 0, and the others get acc
                // divided by the sum of all acc, times the total. The last package with a positive
                // share takes the remainder.
                if (!(acc1 > 0f))
                {
                    proportion = 0f;
                }
                else
                {
                    proportion = NumberUtils.roundToCents(acc1 * totalAccH / sumAccs);
                    if (i == loadedList.size() - 1 && proportion > 0f)
                    {
                        proportion = rem;
                    }
                }
            }
            else if(sendMode==3)//按票平均分摊
            {
                // Even split: every package but the last gets total divided by count, after
                // roundToCents. For example, 100 over 3 packages gives the first two the rounded
                // third each and the last whatever remains.
                if (i != (loadedList.size() - 1))
                {

                    proportion = (float) NumberUtils.roundToCents(totalAccH / loadedList.size());
                }
                else
                {
                    proportion = rem;
                }
            }
            else//手工填写每一票费用
            {
                proportion = 0f;
            }

            rem -= proportion;
            // The share is written through moneyFormat as text; both list views are notified next
            // so the new fees show up.
            pl.setAccsendout(moneyFormat.format(proportion));
        }
        listAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();

    }

    @Override
	protected void initViews()
	{
        // pageCode also tags the PDA scan records written in showLoadQtyDialog.
        pageCode = 13;
        menuCode = 63;
        setModule("xm5");
        setContentView(R.layout.activity_deliver_goods);

        // Every later request reads sendInfo, so the intent must carry this extra.
        sendInfo = (GlobalBean) getIntent().getSerializableExtra("GlobalBean");
		viewPager = (UIViewPager) findViewById(R.id.view_Content);

		// Four pages: stock search with address filter, the pending add list, the vehicle and
		// delivery fields, and the batch record list.
		View view1 = LayoutInflater.from(this).inflate(R.layout.layout_goods_item1, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.layout_goods_item2, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.layout_goods_itemdetail, null);
		View view4 = LayoutInflater.from(this).inflate(R.layout.layout_goods_item_record, null);

		searchEdit = view1.findViewById(R.id.tbSearch);
        packageListView = view1.findViewById(R.id.lv);
		provinceButton = view1.findViewById(R.id.btnSheng);
		provinceButton.setOnClickListener(this);

		cityButton = view1.findViewById(R.id.btnCity);
		cityButton.setOnClickListener(this);
		districtButton = view1.findViewById(R.id.btnArea);
		districtButton.setOnClickListener(this);
		townButton = view1.findViewById(R.id.btnTown);
		townButton.setOnClickListener(this);

		// The address buttons listen to their own text changes, so setting a button's label reruns
		// the address filter.
		provinceButton.addTextChangedListener(addressWatcher);
		cityButton.addTextChangedListener(addressWatcher);
		districtButton.addTextChangedListener(addressWatcher);
		townButton.addTextChangedListener(addressWatcher);

		totalLabel = view2.findViewById(R.id.labTotal);
		postListView = view2.findViewById(R.id.lvPost);
		addButton = view2.findViewById(R.id.btnAdd);
		addButton.setVisibility(View.VISIBLE);

        vehicleNoEdit = view3.findViewById(R.id.tbVehicleno);
        accSendEdit = view3.findViewById(R.id.tbaccSend);
        chaufferEdit = view3.findViewById(R.id.tbChauffer);
        chaufferMobileEdit = view3.findViewById(R.id.tbchauffermb);
        accSendTypeLabel =  view3.findViewById(R.id.tbaccSend_type);
        okButton = view3.findViewById(R.id.btnOk);
        sendModeLayout =view3.findViewById(R.id.labSend);
        remarkEdit = view3.findViewById(R.id.tbRemark);

        sendCheckBox = view3.findViewById(R.id.chkSend);
        siteCheckBox = view3.findViewById(R.id.chkSite);
        CheckBox chkPrint = view3.findViewById(R.id.chk_Printer);
        CheckBox chk_Chauffer = view3.findViewById(R.id.chk_Chauffer);


        sendSiteLabel =  view3.findViewById(R.id.tbSendSite);
        EditText tbInonevehicleflag =  view3.findViewById(R.id.tbInonevehicleflag);
        EditText tbSendDate =  view3.findViewById(R.id.tbSendDate);

        searchEdit1 = view4.findViewById(R.id.tbSearch1);
        detailListView = view4.findViewById(R.id.lvPost);
        moneyButton = view4.findViewById(R.id.btnMoney);
        saveButton = view4.findViewById(R.id.btnSave);
        loadedTotalLabel = view4.findViewById(R.id.labTotal);

        // The delivery-type checkboxes and site label are read-only here; DataToUI sets them from
        // the saved header.
        sendCheckBox.setEnabled(false);
        siteCheckBox.setEnabled(false);
        sendSiteLabel.setEnabled(false);
        saveButton.setOnClickListener(this);
        moneyButton.setOnClickListener(this);

        addButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        vehicleNoEdit.setOnClickListener(this);


        accSendEdit.setInputType( InputType.TYPE_NULL);//实际送货费输入框不能打开输入软键盘


		// PDA mode has no stock tab: it shows the pending list first, then the record list, and
		// sets tabIndex to 1, the tab whose corner refreshCounts updates. Other modes show stock
		// first and have no pending-list tab.
		if (scanSource != ScanSource.PDA扫描)
		{
			viewPager.addTabWithCorner("库存信息", view1, false);
		}
		if (scanSource == ScanSource.PDA扫描)
		{
			viewPager.addTabWithCorner("加货清单", view2, true);

			viewPager.addTabWithCorner("送货清单", view4, false);
			tabIndex=1;
		}
		else
		{
            viewPager.addTabWithCorner("送货清单", view4, true);
		}

		viewPager.addTabWithCorner("送货信息", view3, false);
		loadingHelper = new MessageHelper(this);
		loadingHelper.setRefreshListener(this);

		// The last argument is true only outside PDA mode. All three adapters report taps back to
		// onLoadRequested, which tells them apart by adapter identity.
		packageAdapter = new BillListAdapter(this, filteredPackages, R.mipmap.menu_add,scanSource != ScanSource.PDA扫描);
        packageListView.setAdapter(packageAdapter);
        packageAdapter.setListener(this);

        listAdapter = new PackageLoadAdapter3(this, sendList, R.mipmap.delete,true,true,true);
		postListView.setAdapter(listAdapter);
        listAdapter.setListener(this);
        detailAdapter = new PackageLoadAdapter3(this, detailList, R.mipmap.delete,true,true,true);
        detailListView.setAdapter(detailAdapter);
        detailAdapter.setListener(this);

		searchEdit.addTextChangedListener(addressWatcher);
        vehicleNoEdit.setOnClickListener(this);
        sendSiteLabel.setOnClickListener(this);
        accSendTypeLabel.setOnClickListener(this);

        // Both pending and detail adapters are built with the same flags and have
        // setRestrictRemain(false).
        listAdapter.setRestrictRemain(false);
        detailAdapter.setRestrictRemain(false);

        // The scan entry row and its confirm button exist only in PDA mode, so scanEdit and
        // scanOkButton stay null otherwise.
        if (scanSource == ScanSource.PDA扫描)
        {
            view2.findViewById(R.id.rlayMain).setVisibility(View.VISIBLE);
            scanEdit = view2.findViewById(R.id.edContent);
            scanOkButton = view2.findViewById(R.id.btnOk);
            scanOkButton.setOnClickListener(this);
        }

        // Rebuilds detailList from loadedList on each edit. An empty text shows everything;
        // otherwise a record is kept when its unit, bill number, end site, middle site or
        // consignee contains the text.
        searchEdit1.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }


            @Override
            public void afterTextChanged(Editable s)
            {
                String content = s.toString();
                detailList.clear();
                if (TextUtils.isEmpty(content))
                {
                    detailList.addAll(loadedList);
                }
                else
                {
                    for (Package_load loadRecord : loadedList)
                    {
                        if (loadRecord.getUnit().contains(content)
                                || loadRecord.getBillno().contains(content)
                                || loadRecord.getEsite().contains(content)
                                || loadRecord.getMiddlesite().contains(content)
                                || loadRecord.getConsignee().contains(content))
                        {
                            detailList.add(loadRecord);
                        }
                    }
                }
                refreshCounts(detailList);
            }
        });

        AppSettings settings = AppSettings.getInstance();
        // For one companyId the fee-mode row is hidden and the mode cannot change from its initial
        // 0.
        if(settings.companyId.equals("40467"))
        {
            // 该公司不能选择分摊方式，隐藏分摊方式选项
            canChooseSendMode = false;
            ((View)accSendTypeLabel.getParent()).setVisibility(View.GONE);
        }

	}


    protected void loadSendData(String startDate, String endDate, String midsite, String tosite)
    {
        // Stock request for the current user's site and webid. It runs independently of the detail
        // request below, so the two responses can arrive in either order.
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_SEND_LOAD_APP_V3");
        req.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
        req.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());

        loadingSend = true;
        new ApiClient().postRequest(req, new ApiClient.StringCallback()
        {
            @Override
            public void onStart()
            {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String json, int success)
            {
                loadingHelper.dismissDialog();
                try
                {
                    // Each stock package starts with loadqty equal to its remaining pieces, so a
                    // package added without a typed quantity takes them all.
                    ArrayList<Package_load> items = (ArrayList<Package_load>) JSON.parseArray(json, Package_load.class);
                    allPackages = items;
                    // A missing result is treated as an empty stock list.
                    if (allPackages == null)
                    {
                        allPackages = new ArrayList<>();
                    }
                    for (Package_load pl : allPackages)
                    {
                        pl.setLoadqty(pl.getRemainqty());
                    }
                }
                catch (Exception ex)
                {
                    // Parse failures show the raw response and skip the list refresh and
                    // refreshData(0).
                    loadingHelper.showError(json);
                    return;
                }

                loadingSend = false;
                // filteredPackages is refilled in place rather than replaced, because
                // packageAdapter holds that same list object.
                filteredPackages.clear();
                filteredPackages.addAll(allPackages);
                // Goes through MessageHelper to OnRefreshData with code 0.
                loadingHelper.refreshData(0);//更新数据源，本文件下的方法
            }

            @Override
            public void onFailure(String errorMsg)
            {
                loadingSend = false;
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMsg);
            }
        });

        // Detail request for the batch identified by sendInfo's sendinoneflag.
        req = new ServiceRequest2("QSP_GET_SEND_DETAIL_APP_V3");
        req.putParam("sendinoneflag", sendInfo.getSendinoneflag());

        new HttpPostTask(req)
        {
            @Override
            public void onResponse(String result, boolean isSuccess)
            {
                if (isSuccess)
                {
                    detailList.clear();
                    loadedList.clear();
                    // A null or empty result leaves both batch lists empty. Otherwise loadqty and
                    // remainqty are set to sendqty, so dialogs opened on a batch row show the
                    // delivered quantity as both.
                    ArrayList<Package_load> items = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
                    if(items!=null&&items.size()>0)
                    {
                        for(Package_load i:items)
                        {
                            i.setLoadqty(i.getSendqty());
                            i.setRemainqty(i.getSendqty());
                        }

                        detailList.addAll(items);
                        loadedList.addAll(items);
                    }

                    refreshCounts(sendList);
                }
                else
                {
                    loadingHelper.showError(result);
                }
            }
        };
    }

    //加货清单数量更新
    @Override
    public void refreshCounts(ArrayList<Package_load> re)
    {
        if(viewPager!=null)
        {
            // The corner count is the pending list in PDA mode and the filtered batch list
            // otherwise.
            viewPager.setCornerText(tabIndex, (scanSource == ScanSource.PDA扫描 ? sendList: detailList).size() + "");
        }

        packageAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        detailAdapter.notifyDataSetChanged();
        // Both totals are rebuilt on each call: the add page from formatLabel and the record page
        // from buildSummary over the full loadedList.
        totalLabel.setText(formatLabel("已加："));
        loadedTotalLabel.setText(buildSummary(loadedList, "已装"));
    }

    @Override
    protected void onPackageResult(Package_load pl, int operType)
    {
        // -1 is the add path and goes through onLoadRequested as if tapped in the stock list; any other
        // operType only refreshes counts.
        if(operType==-1)
        {
            onLoadRequested(pl, packageAdapter,-1,"添加");
        }//添加
        else//扫描
        {
            refreshCounts(sendList);
        }


    }

    @Override
    protected void showLoadQtyDialog(Package_load pl, String title, String msg, String btnText, final boolean isLonghaul)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_oper_update_qty_and_accsend, null);

        ((TextView) view.findViewById(R.id.labConsignee)).setText(pl.getConsignee());
        ((TextView) view.findViewById(R.id.labQty)).setText(pl.getQty());
        ((TextView) view.findViewById(R.id.labLoadQty)).setText(pl.getLoadqty() + "");
        ((TextView) view.findViewById(R.id.labName)).setText(msg);
        ((TextView) view.findViewById(R.id.labRemainQty)).setText(pl.getRemainqty() - pl.getLoadqty() + "");

        final EditText qtyInput = (EditText) view.findViewById(R.id.tb_Input);
        final EditText sendInput = (EditText) view.findViewById(R.id.tb_Input_send);
        sendInput.setText(pl.getAccsendout() + "");





        // Outside mode 0 the fee field is greyed and read-only, because distributeFee computes the
        // fees.
        if(sendMode!=0)
        {
            sendInput.setFocusableInTouchMode(false);

            sendInput.setBackgroundResource(R.drawable.edit_gray_pressed_bg);

        }
        else
        {
            sendInput.setFocusableInTouchMode(true);

            sendInput.setBackgroundResource(R.drawable.edit_blue_selector);
        }

        UiDialog dialog = new UiDialog(this);
        dialog.setTitle(title);
        dialog.setMessageVisible(false);
        dialog.setContentView(view);
        // Auto-dismiss is off so that a rejected quantity keeps the dialog open; both buttons
        // dismiss it explicitly.
        dialog.setAutoDismiss(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener()
        {
            @Override
            public void onButtonClick(UiDialog dialog, String tag)
            {
                dialog.dismiss();
            }
        });

        dialog.addBlueButton(btnText, new UiDialog.OnButtonClickListener()
        {
            @Override
            public void onButtonClick(UiDialog dialog, String tag)
            {
                int qty = TextUtils.isEmpty(qtyInput.getText().toString().trim()) ? 0 : Integer.parseInt(qtyInput.getText().toString());
                // In mode 0 the typed fee is written to the package before the quantity is
                // checked, so it stays on the package even if the quantity is then rejected.
                if(sendMode==0)
                {
                    double accsend = TextUtils.isEmpty(sendInput.getText().toString().trim()) ? 0 : Double.parseDouble(sendInput.getText().toString());
                    pl.setAccsendout(moneyFormat.format(accsend));
                }

                // A quantity of 0 or an empty field leaves loadqty unchanged, and the dialog still
                // closes and refreshes.
                if (qty > 0)
                {
                    if (!isLonghaul)
                    {
                        // Replace mode: the entry becomes the new loadqty, up to remainqty. For
                        // example, with 4 remaining, 3 sets loadqty to 3 and 5 is refused.
                        if (qty > pl.getRemainqty())
                        {
                            Toast.makeText(DeliverGoodsAddActivity.this, "修改件数不能大于剩余件数！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        pl.setLoadqty(qty);
                    }
                    else
                    {
                        // Add mode: the entry is added to loadqty, up to the pieces not yet
                        // loaded. For example, with remainqty 10 and loadqty 6, at most 4 are
                        // accepted; 3 makes loadqty 9, and weight 20 over qty 10 becomes 18.
                        if (qty > pl.getRemainqty() - pl.getLoadqty())
                        {
                            Toast.makeText(DeliverGoodsAddActivity.this, "上车件数不能大于未装件数！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        pl.setLoadqty(pl.getLoadqty() + qty);
                        float weight, volumn;
                        weight = Float.parseFloat(pl.getWeight())*pl.getLoadqty()/Float.parseFloat(pl.getQty());
                        volumn = Float.parseFloat(pl.getVolumn())*pl.getLoadqty()/Float.parseFloat(pl.getQty());
                        pl.setWeight(weightFormat.format(weight));
                        pl.setVolumn(volumnFormat.format(volumn));

                        // One PDA code row is saved per added piece, all with the same scan time,
                        // followed by one scan-list entry. The transaction on personDb writes them
                        // as a single unit.
                        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
                        db.beginTransaction();
                        pl.setScantime(DateUtils2.currentDayAndTime());
                        for (int i = 0; i < qty; i++)
                        {
                            PdaScanHelper.savePdaCode(pl.getUnit(), pageCode, pl.getUnit(), pl.getScantime(), inOneFlag);
                        }
                        PdaScanHelper.saveScanList(pl.getUnit(), pageCode + "", inOneFlag);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                }
                // Code 1 only refreshes counts; this dialog sends nothing to the server.
                onPackageResult(pl, 1);//适用于点击运单号跳加货窗口，点击确定之后处理
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onCodeScanned(String code)
    {

    }

    private void submitSendRecord(String unitList, String accSendList, String loadQtyList, String recQtyList, String scantimestr, String barcodestr, final boolean isRemove)
    {
        // Submits either the whole pending list or one package, depending on the caller. isadd
        // marks the request as adding to the existing batch named by sendInfo's flag.
        ServiceRequest2 request = new ServiceRequest2(ProcedureNames.addSendEx);
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("inonevehicleflag", sendInfo.getSendinoneflag());
        request.putParam("unit", unitList);
        request.putParam("vehicleno",vehicleNoEdit.getText().toString());
        request.putParam("sendmadeby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("sendman", chaufferEdit.getText().toString());
        request.putParam("accsendout", accSendList);
        request.putParam("sendbillno", "");
        request.putParam("sendremark", remarkEdit.getText().toString());
        request.putParam("sendmantel", chaufferMobileEdit.getText().toString());
        request.putParam("sendwebid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("sendsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("sendqty", loadQtyList);
        request.putParam("accsend_c", recQtyList);
        request.putParam("tosite",sendInfo.getSendtosite());
        request.putParam("isadd", "1");
        // Scan times and barcode strings are sent only in PDA mode; the single-package path passes
        // empty strings for both.
        if (scanSource == ScanSource.PDA扫描)
        {
            request.putParam("ispdamode", "1");
            request.putParam("scantimestr", scantimestr);
            request.putParam("barcodestr", barcodestr);
            request.putParam("excmsg", "");
        }
        new HttpPostTask(request)
        {
            @Override
            public void onResponse(String result, boolean isSuccess)
            {
                if (isSuccess)
                {
                    try
                    {
                        JSONArray jsonArray = JSON.parseArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.getInteger("num") > 0)
                        {
                            // Only a response carrying the batch flag replaces jsonResult;
                            // otherwise the earlier value stays, and while it is null the push
                            // uses an empty flag.
                            if (jsonObject.containsKey("sendinoneflag"))
                            {
                                jsonResult = jsonObject;
                            }
                            //保存成功
                            if (!isRemove)
                            {
                                // In the BS edition one push covers every unit in sendList with
                                // the edited vehicle fields; otherwise one notifier is created per
                                // package.
                                if (MenuManager.edition == InputMode.BS)
                                {
                                    String inonevehicleflag = jsonResult == null? "": jsonResult.getString("sendinoneflag");
                                    String unit = "";
                                    for (Package_load pl : sendList)
                                    {
                                        unit += pl.getUnit() + "@";
                                    }

                                    new WeixinPusher(
                                            DeliverGoodsAddActivity.this,
                                            "已送货", "送货完成",
                                            unit,
                                            inonevehicleflag,
                                            vehicleNoEdit.getText().toString(),
                                            chaufferEdit.getText().toString(),
                                            chaufferMobileEdit.getText().toString()

                                    );
                                }
                                else
                                {
                                    // An exception from any notifier is caught so that
                                    // refreshData(1) still runs.
                                    try
                                    {
                                        for (int i = 0; i < sendList.size(); i++)
                                        {
                                            Package_load data = sendList.get(i);
                                            new WeixinNotifier(
                                                    DeliverGoodsAddActivity.this,
                                                    data.getUnit(),
                                                    "已送货",
                                                    AppSettings.getInstance().argConfig.getWxsendtype(),
                                                    loadingHelper);
                                        }
                                    }
                                    catch (Exception ex)
                                    {

                                    }
                                }
                                loadingHelper.refreshData(1);//更新数据源，本文件
                            }
                            else if(selectedPackage!=null)
                            {
                                // Single-package success: the package goes to the top of both
                                // batch lists and leaves both stock lists. The push below uses the
                                // stored header from sendInfo, not the edited fields.
                                detailList.add(0,selectedPackage);
                                loadedList.add(0,selectedPackage);
                                filteredPackages.remove(selectedPackage);
                                allPackages.remove(selectedPackage);
                                refreshCounts(sendList);

                                if (MenuManager.edition == InputMode.BS)
                                {//单票加货

                                    new WeixinPusher(
                                            DeliverGoodsAddActivity.this,
                                            "已送货", "送货完成",
                                            selectedPackage.getUnit()+"@",
                                            sendInfo.getSendinoneflag(),
                                            sendInfo.getSendvehicleno(),
                                            sendInfo.getSendman(),
                                            sendInfo.getSendmantel()

                                    );
                                }
                                else
                                {
                                    new WeixinNotifier(
                                            DeliverGoodsAddActivity.this,
                                            selectedPackage.getUnit(),
                                            "已送货",
                                            AppSettings.getInstance().argConfig.getWxsendtype(),
                                            loadingHelper);
                                }

                            }
                        }
                        else
                        {
                            // A num of 0 or less means nothing was saved, and the lists are left
                            // as they were.
                            loadingHelper.showError("保存失败，请重新再保存...");
                        }
                    }
                    catch (Exception ex)
                    {
                        loadingHelper.showError(result);
                    }
                }
                else
                {
                    loadingHelper.showError(result);
                }
            }
        };
    }
}
