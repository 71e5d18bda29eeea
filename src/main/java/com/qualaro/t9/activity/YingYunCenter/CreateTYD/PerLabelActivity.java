/*
 * Collects the fields of one shipping label, derives a bill number from them, and either queues
 * the label for printing or, when per-label recording is on in configuration, first saves it to
 * the server and queues it only after the server reports success. onCreate reads the unit and
 * bill-number settings before InitUI binds views and DataToUI fills defaults, because both depend
 * on those flags. A shared TextWatcher on the unit and quantity fields keeps the tag count equal
 * to the quantity and regenerates the bill number. The unit string and isModify are shared by the
 * watcher, fillFromPackage, saveUnit and addLabelPrintJob.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.User;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSelectDialog;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.VolumeCalcDialog;
import com.qualaro.t9.widget.WeightCalcDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PerLabelActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Bound in InitUI and null before it runs; the unit and quantity fields also drive
	 * textWatcher, while setText on any other field does not regenerate the bill number by itself.
	 */
	private EditText etEsite, etMiddlesite, etUnit, etBillno, etProduct, etQty, etWeight, etVolume, etConsignee, etShipper, etDate,
					 etPackages, etOkprocess, etTransneed, etAddress, etStart, etTagNum, etRemark;
	private ImageView  weightIcon, volumeIcon;

	/**
	 * Created lazily on the first touch of their field and then reused; their select listener is
	 * set again on every touch.
	 */
	private DropDownPopup middleSiteDropdown = null;
	private DropDownPopup siteDropdown = null;
	private DropDownPopup packageDropdown = null;
	private DropDownPopup productDropdown = null;
	/**
	 * Same minute-precision pattern that DataToUI uses for the current time, so picked and default
	 * dates look alike.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private Button cancelButton = null;
	private Button okButton = null;

	private DateSelectDialog dateDialog;
	/**
	 * The unit number that saveUnit sends to the server; set by loadUnitFromServer and by
	 * textWatcher while no stored label is being edited.
	 */
	private String unit = "";
	/**
	 * Only the value 1 is tested, in onDestroy; with any other value the unit is saved on exit
	 * only when the unit field is not empty.
	 */
	private int unitGenType = 0;	//1-退出时总是保存单元号
	private int unitType = 0;		//0-按发站代码保存，其他-按登录网点代码保存
	/**
	 * Styles 2 to 4 fetch the bill number from the server; 1, 6, 7, 8 and 9 build it locally; any
	 * other value leaves it empty.
	 */
	private int billNoStyle = 0;	//单号生成规则
	/**
	 * True after a stored label is loaded by fillFromPackage and false again once addLabelPrintJob
	 * starts; it is sent as ismodify and stops textWatcher from updating unit.
	 */
	private boolean isModify = false;
	/**
	 * Incremented for each server bill-number request; a reply is applied only if its captured
	 * value is still the latest, and fillFromPackage increments it to discard replies still
	 * pending.
	 */
	private int billNoRequestSeq = 0;
	//标签记录模式
	private boolean perLabelEnabled = false;
	/**
	 * Created in InitUI; shows the progress dialog and error text for the server calls.
	 */
	private MessageHelper loadingHelper;

	//单元号或件数变化时同步标签数，并重新生成货号
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This runs on every change to unit or quantity, including setText calls from code, so
			// clearing or loading fields also resets the tag count and regenerates the bill
			// number.
			// A stored label picked for editing leaves unit at the number to save back.
			if (!isModify) unit = etUnit.getText().toString();
			// The tag count copies the quantity text as is, so an empty quantity leaves an empty
			// tag count, which addLabelPrintJob reads as 0 labels.
			etTagNum.setText(etQty.getText().toString());
			// Runs on each keystroke in either field, so with styles 2 to 4 each keystroke sends a
			// new bill-number request.
			generateBillNo();
		}
	};

	/**
	 * Asks the server for the next unit of the user's start site and web id, and shows it in the
	 * unit field, which in turn fires textWatcher and regenerates the bill number.
	 */
	private void loadUnitFromServer() {
		// 该公司不需要联网获取单元号
		AppSettings.getInstance();
		if (AppSettings.companyId.equals("80129")) return;
		//加载本网点的单元号
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");
		request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
		request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
		new HttpPostTask(request) {
			@Override
			public void onResponse(String json, boolean success) {
				if (success) {
					try {
						// The reply must be a JSON array whose first row has Column1; a malformed
						// reply or one with no first row ends in the catch and its raw text is
						// shown. A failed request shows nothing.
						JSONObject obj = JSON.parseArray(json).getJSONObject(0);
						// Assigned directly, so the server value reaches unit even while isModify
						// blocks the watcher from copying it.
						unit = obj.getString("Column1");
						etUnit.setText(unit);
					} catch (Exception e) {
						loadingHelper.showError(json);
					}
				}
			}
		};
	}

	// 请求标签列表
	private void queryLabelList() {
		// Takes no parameters; the reply is a list of stored labels that showLabelList offers for
		// editing.
		ServiceRequest2 request = new ServiceRequest2("QSP_TYD_PRINT_BIAOQIAN_APP_V3");
		new HttpPostTask(request) {
			@Override
			public void beforeRequest() {
				loadingHelper.showDialog();
			}

			@Override
			public void onResponse(String json, boolean success) {
				loadingHelper.dismissDialog();
				if (success) {
					try {
						// A parse error shows the raw reply; an empty list reaches showLabelList,
						// which then shows nothing.
						ArrayList<Package_load> packages = (ArrayList) JSON.parseArray(json, Package_load.class);
						showLabelList(packages);
					} catch (Exception e) {
						loadingHelper.showError(json);
					}
				} else {
					loadingHelper.showError(json);
				}
			}
		};
	}
	
	/**
	 * 页面数据初始填充
	 */
	@Override
	public void DataToUI() {
		// The unit is only fetched in per-label mode; loadUnitFromServer repeats the company check
		// itself.
		if (perLabelEnabled) {
			AppSettings.getInstance();
			if (!AppSettings.companyId.equals("80129")) {
				loadUnitFromServer();
			}
		}

		AppSettings.getInstance();
		String[] arrayTransneedsort = AppSettings.argConfig.getArrayTransneedsort();

		// Defaults to the first configured option; with an empty list the field stays blank.
		if (arrayTransneedsort.length > 0)
			etTransneed.setText(arrayTransneedsort[0]);
		etDate.setText(DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm"));

		AppSettings.getInstance();
		String[] arrayOkprocesssort = AppSettings.argConfig.getArrayOkprocesssort();

		if (arrayOkprocesssort.length > 0)
			etOkprocess.setText(arrayOkprocesssort[0]);
	}

    /**
     * 初始化界面控件
     */
    public void InitUI() {
    	// Fields with a fixed choice list get touch listeners that open dropdowns; date, transport
    	// need, process and the two calculator icons use click listeners.
    	etEsite = (EditText) onfindViewById(R.id.edEsite);
    	etMiddlesite = (EditText) onfindViewById(R.id.edMiddlesite);
    	etUnit = (EditText) onfindViewById(R.id.edUnit);
		etBillno = (EditText) onfindViewById(R.id.edBillno);
		etProduct = (EditText) onfindViewById(R.id.edProduct);
		etQty = (EditText) onfindViewById(R.id.edQty);
		etWeight = (EditText) onfindViewById(R.id.edWeight);
		etVolume= (EditText) onfindViewById(R.id.edVolume);
		etConsignee = (EditText) onfindViewById(R.id.edConsignee);
		etShipper = (EditText) onfindViewById(R.id.edShipper);
		etDate = (EditText) onfindViewById(R.id.edDate);
		etPackages = (EditText) onfindViewById(R.id.edPackages);
		etOkprocess = (EditText) onfindViewById(R.id.edOkprocess);
		etTransneed = (EditText) onfindViewById(R.id.edTransneed);
		etAddress = (EditText) onfindViewById(R.id.edAddress);
		etStart = (EditText) onfindViewById(R.id.edStart);
		etTagNum  = (EditText) onfindViewById(R.id.edTagNum);
		etRemark  = (EditText) onfindViewById(R.id.edRemark);


		weightIcon = (ImageView) onfindViewById(R.id.ivWeight);
		volumeIcon = (ImageView) onfindViewById(R.id.ivVolume);

		cancelButton = (Button) onfindViewById(R.id.btnCancel);
		okButton = (Button) onfindViewById(R.id.btnOK);       
		
		etDate.setOnClickListener(this);
		weightIcon.setOnClickListener(this);
		volumeIcon.setOnClickListener(this);
		etTransneed.setOnClickListener(this);
		etOkprocess.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		etEsite.setOnTouchListener(this);
		etMiddlesite.setOnTouchListener(this);
    	etPackages.setOnTouchListener(this);
    	etProduct.setOnTouchListener(this);

		loadingHelper = new MessageHelper(this);
		// Labels are numbered from 1 unless the user changes the start value.
		etStart.setText("1");
		// The button text follows the mode: save and print in per-label mode, print only
		// otherwise.
		okButton.setText(perLabelEnabled ? "保存并打印" : "开始打印");
		// From here on every setText on the unit or quantity field, including those in
		// fillFromPackage and addLabelPrintJob, runs textWatcher.
		etUnit.addTextChangedListener(textWatcher);
		etQty.addTextChangedListener(textWatcher);
    }
	
    /**
     * UI控件点击事件响应处理
     */
    @Override
	public void onClick(View view) {
    	if(view == etDate){
    		// A new dialog is built on each click, and the picked date replaces the field text in
    		// the minute-precision format.
    		dateDialog = new DateSelectDialog(this);
    		dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {			
    			@Override
    			public void OnSelectDate(Date date) {
    				etDate.setText(dateFormat.format(date));
    			}
    		});
    		dateDialog.show();
    	}

    	if (view == etOkprocess) {
			SearchSingleDialog dialog = new SearchSingleDialog(this);
			AppSettings.getInstance();
			dialog.setItemsArray(AppSettings.argConfig.getArrayOkprocesssort());
			// 8 is the value of View.GONE.
			dialog.setSearchVisibility(8);
			dialog.setButtonVisibility(8);

			dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

				@Override
				public void OnClick(Object content) {
					etOkprocess.setText(content.toString());
				}
			});
			dialog.show();
		}

		if (etTransneed == view) {
			SearchSingleDialog dialog = new SearchSingleDialog(this);
			AppSettings.getInstance();
			dialog.setItemsArray(AppSettings.argConfig.getArrayTransneedsort());
			dialog.setSearchVisibility(8);
			dialog.setButtonVisibility(8);

			dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

				@Override
				public void OnClick(Object content) {
					etTransneed.setText(content.toString());
				}
			});
			dialog.show();
		}

    	if(view == weightIcon){
			// On save, the Result entries of all records are summed; a record whose entry is
			// missing or not a number is skipped by the empty catch. Records 1.5 and 2.25 give
			// "3.75", and no valid record gives "0.00".
			WeightCalcDialog dialog = new WeightCalcDialog(this, "", "重量计算器", "保存", "加入", "取消");
			dialog.show();
			dialog.setCallback(new WeightCalcDialog.OnSaveListener(){
				@Override
				public void onSaved(View v) {
					WeightCalcDialog w = (WeightCalcDialog)v.getTag();
					ArrayList<HashMap<String, Object>> records = w.records;
					Double weight = 0.0d;
					for(int i = 0; i < records.size();i ++){
						try{
							String result = records.get(i).get("Result").toString();
							weight += Double.parseDouble(result);
						}catch (Exception e){
						}
					}
					String weightStr = String.format("%.2f", weight);
					etWeight.setText(weightStr);
				}
			});
		}
		// Works like the weight calculator but sums the Volume entry of each item, again with two
		// decimals.
		if(view == volumeIcon){
			VolumeCalcDialog dialog = new VolumeCalcDialog(this, "", "体积计算器", "保存", "加入", "取消");
			dialog.show();
			dialog.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
				@Override
				public void onSave(View v) {

					VolumeCalcDialog w = (VolumeCalcDialog)v.getTag();
					ArrayList<HashMap<String, Object>> records = w.items;
					Double volume = 0.0d;
					for(int i = 0; i < records.size();i ++){
						try{
							String result = records.get(i).get("Volume").toString();
							volume += Double.parseDouble(result);
						}catch (Exception e){
						}
					}
					String volumeStr = String.format("%.2f", volume);
					etVolume.setText(volumeStr);
				}
			});
		}
		
		// finish leads to onDestroy, which may save the unit.
		if(view == cancelButton){
			finish();
		}
		
		if(view == okButton){
			// In per-label mode the record is saved first and printed only after the server
			// accepts it; otherwise it goes straight to the print queue.
			if (perLabelEnabled) {
				submitLabelRecord();
			} else {
				addLabelPrintJob();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_label);
		AppSettings.getInstance();
		// These settings must be read before InitUI and DataToUI, which both check
		// perLabelEnabled.
		Arg config = AppSettings.argConfig;
		unitGenType = config.getUnitgentype();
		unitType = config.getUnittype();
		billNoStyle = config.getBillnostyle();
		// Any positive state turns on per-label recording; zero or below leaves print-only mode.
		perLabelEnabled = config.getPerlabelstate() > 0;
		InitUI();
		DataToUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search menu, and so the list of stored labels, is offered only in per-label mode.
		if (perLabelEnabled) {
			getMenuInflater().inflate(R.menu.menu_search, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// saveUnit itself returns unless per-label mode is on, and it sends the unit field value
		// rather than the field text.
		if (unitGenType == 1 ||
				!TextUtils.isEmpty(etUnit.getText().toString())) {
			saveUnit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the stored-label list, whose pick loads a label for editing.
		if (item.getItemId() == R.id.action_search) {
			queryLabelList();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The site list is rebuilt on every touch from the current set lines and AppSettings data.
		if (v == etEsite) {
			if (siteDropdown == null) {
				siteDropdown = new DropDownPopup(this, etEsite, 1);
			}
			etEsite.setTag(R.string.SearchTag, "到达站");
			final ArrayList<SetLine> setLines = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);
			ArrayList<Object> sites = new ArrayList<>();
			// A main site is listed only if some set line for the same site has IsChoice 1; such
			// entries carry tag 1.
			for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
				boolean found = false;
				for (int j = 0; j < setLines.size(); j++) {
					if (AppSettings.getInstance().getSites().get(i).getBsite().equals(setLines.get(j).getSite())
							&& setLines.get(j).IsChoice == 1) {
						found = true;
						break;
					}
				}
				if (found) {
					MySearchDialog dialog = new MySearchDialog();
					dialog.setTag(1);
					dialog.setTitle(AppSettings.getInstance().getSites().get(i).getBsite());
					sites.add(dialog);
				}
			}

			// A middle site is left out only when a set line for its parent site has IsChoice 0; a
			// middle site whose parent has no set line at all is listed.
			for (int i = 0; i < AppSettings.getInstance().getMiddleSites().size(); i++) {
				boolean found = false;
				for (int j = 0; j < setLines.size(); j++) {
					if (setLines.get(j).getSite().equals(AppSettings.getInstance().getMiddleSites().get(i).getParentsite())
							&& setLines.get(j).IsChoice == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					MySearchDialog dialog = new MySearchDialog();
					dialog.setTitle(AppSettings.getInstance().getMiddleSites().get(i).getSite());
					sites.add(dialog);
				}
			}
			// Picking clears the middle site, then fills it with the parent of the first middle
			// site whose name matches the pick; the bill number is regenerated here because the
			// destination field has no watcher.
			siteDropdown.setSelectListener(new DropDownPopup.OnItemSelectListener() {
				@Override
				public void OnClick(Object item) {
					String esite = item.toString();
					etEsite.setText(esite);
					etMiddlesite.setText("");
					for (MiddleSite m : AppSettings.getInstance().getMiddleSites()) {
						if (esite.equals(m.getSite())) {
							etMiddlesite.setText(m.getParentsite());
							etShipper.requestFocus();
							break;
						}
					}
					generateBillNo();
				}
			});
			siteDropdown.showDropDown(v);
			siteDropdown.setData(sites);
			// Toggles the soft keyboard, waits two seconds on a background thread and toggles it
			// again.
			new Thread(new Runnable() {
				public void run() {
					try {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
						Thread.sleep(2000);
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (InterruptedException exception) {
						exception.printStackTrace();
					}
				}
			}).start();
		} else if (v == etMiddlesite) {
			// 中转站
			if (middleSiteDropdown == null) {
				middleSiteDropdown = new DropDownPopup(this, etMiddlesite, 1);
			}
			etMiddlesite.setTag(R.string.SearchTag, "中转站");
			// Unlike the destination list, only main sites with a chosen set line are offered
			// here, and no middle sites.
			final ArrayList<SetLine> setLines = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);
			ArrayList<Object> sites = new ArrayList<>();
			for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
				boolean found = false;
				for (int j = 0; j < setLines.size(); j++) {
					if (AppSettings.getInstance().getSites().get(i).getBsite().equals(setLines.get(j).getSite())
							&& setLines.get(j).IsChoice == 1) {
						found = true;
						break;
					}
				}
				if (found) {
					MySearchDialog dialog = new MySearchDialog();
					dialog.setTitle(AppSettings.getInstance().getSites().get(i).getBsite());
					sites.add(dialog);
				}
			}
			middleSiteDropdown.setSelectListener(new DropDownPopup.OnItemSelectListener() {
				@Override
				public void OnClick(Object item) {
					etMiddlesite.setText(item.toString());
					// Called directly because setText on the middle-site field does not fire
					// textWatcher, yet the middle site sets the destination code in the bill
					// number.
					generateBillNo();
					etShipper.requestFocus();
				}
			});
			middleSiteDropdown.showDropDown(v);
			middleSiteDropdown.setData(sites);
		} else if (v == etPackages) {
			// 包装
			if (packageDropdown == null) {
				packageDropdown = new DropDownPopup(this, etQty, 1);
			}
			packageDropdown.setSelectListener(new DropDownPopup.OnItemSelectListener() {
				@Override
				public void OnClick(Object item) {
					etPackages.setText(item.toString());
					etWeight.requestFocus();
				}
			});
			packageDropdown.showBelow(v);
			AppSettings.getInstance();
			// Items come from the package list in configuration and are set after the popup is
			// shown.
			packageDropdown.setItems(AppSettings.argConfig.getArrayPackages());
		} else if (v == etProduct) {
			// 产品
			if (productDropdown == null) {
				productDropdown = new DropDownPopup(this, etProduct, 1);
			}
			productDropdown.setSelectListener(new DropDownPopup.OnItemSelectListener() {
				@Override
				public void OnClick(Object item) {
					etProduct.setText(item.toString());
					etQty.requestFocus();
				}
			});
			productDropdown.showBelow(v);
			AppSettings.getInstance();
			// The product list comes from configuration; picking moves focus to the quantity.
			productDropdown.setItems(AppSettings.argConfig.getArrayProducts());
		}
		// Returning false lets the touch go on to the field's normal handling, such as focus and
		// cursor placement.
		return false;
	}

	private void showLabelList(final ArrayList<Package_load> packages) {
		// A null or empty list returns without any message to the user.
		if (packages == null || packages.size() == 0) {
			return;
		}

		ArrayList<String> items = new ArrayList<String>();

		// initialize the 'text' value of Item
		for (Package_load pa : packages) {
			// Each row shows unit, bill number, start site, destination and label date.
			String text = String.format("运单号：%s\t\t\t 货号：%s\n发站：%s\t\t\t到站：%s\n预打日期：%s",
					pa.getUnit(),
					pa.getBillno(),
					pa.getBsite(),
					pa.getEsite(),
					pa.getBilldate());
			items.add(text);
		}

		View v = getLayoutInflater().inflate(R.layout.unitrecord, null);
		final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView lv = (ListView) v.findViewById(R.id.unitrecordlist);
		ArrayAdapter<String> adapterAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.lv_item, items);
		lv.setAdapter(adapterAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The current unit is saved before fillFromPackage replaces the fields, so the
				// number in use is not lost when a stored label is edited.
				popupWindow.dismiss();
				saveUnit();
				fillFromPackage(packages.get(position));
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		// The popup is anchored below the labMenu view.
		popupWindow.showAsDropDown(findViewById(R.id.labMenu), 0, 0);
	}

	private void fillFromPackage(Package_load pkg) {
		// Set before the setText calls below, so the watcher they fire does not copy the stored
		// unit into unit.
		isModify = true;
		etUnit.setText(pkg.getUnit());
		etEsite.setText(pkg.getEsite());
		etMiddlesite.setText(pkg.getMiddlesite());
		etConsignee.setText(pkg.getConsignee());
		etShipper.setText(pkg.getShipper());
		etAddress.setText(pkg.getAddress());
		etProduct.setText(pkg.getProduct());
		// Fires textWatcher, so the tag count becomes the stored quantity.
		etQty.setText(pkg.getQty());
		// The bill number is set after unit and quantity because each of those setText calls fires
		// textWatcher, which regenerates the bill number. Setting it earlier would let a locally
		// generated number replace the stored one. For styles 2 to 4 server replies still pending
		// are ignored once the stored value is set.
		etBillno.setText(pkg.getBillno());
		billNoRequestSeq++;
		etPackages.setText(pkg.getPackages());
		etWeight.setText(pkg.getWeight());
		etVolume.setText(pkg.getVolumn());
		// The stored date is reformatted by DateUtils2 to the pattern given.
		etDate.setText(DateUtils2.formatSlashDate(pkg.getBilldate(), "yyyy-MM-dd HH:mm:ss"));
		etTransneed.setText(pkg.getTransneed());
		etOkprocess.setText(pkg.getOkprocess());
		etRemark.setText(pkg.getRemark());
	}

	/**
	 * 添加标签打印任务并清空输入
	 */
	private void addLabelPrintJob() {

		// Reset first, so clearing the unit field below lets the watcher set unit to the empty
		// text until a new unit arrives.
		isModify = false;

		// A snapshot of the form; start site and web id come from the logged-in user, not from the
		// form.
		KuaiZhao kz = new KuaiZhao();
		kz.setUnit(etUnit.getText().toString());
		kz.setBsite(AppSettings.getInstance().getCurrentUser().getBSite());
		kz.setEsite(etEsite.getText().toString());
		kz.setMiddlesite(etMiddlesite.getText().toString());
		kz.setBillno(etBillno.getText().toString());
		kz.setProduct(etProduct.getText().toString());
		kz.setQty(etQty.getText().toString());
		kz.setTransneed(etTransneed.getText().toString());
		kz.setWeight(etWeight.getText().toString());
		kz.setVolumn(etVolume.getText().toString());
		kz.setConsignee(etConsignee.getText().toString());
		kz.setShipper(etShipper.getText().toString());
		kz.setBilldate(etDate.getText().toString());
		kz.setPackages(etPackages.getText().toString());
		kz.setWebid(AppSettings.getInstance().getCurrentUser().getWebid());
		kz.setOkprocess(etOkprocess.getText().toString());
		kz.setAddress(etAddress.getText().toString());
		kz.setRemark(etRemark.getText().toString());

		// An empty start gives 1 and an empty tag count gives 0; text that is not an integer makes
		// parseInt throw.
		int startTag = TextUtils.isEmpty(etStart.getText().toString()) ? 1 : Integer.parseInt(etStart.getText().toString());
		int tagNum = TextUtils.isEmpty(etTagNum.getText().toString()) ? 0 : Integer.parseInt(etTagNum.getText().toString());

		PrintCommand command = new PrintCommand();
		// Type 1 is the type used for these label jobs.
		command.Type = 1;
		command.kz = kz;
		command.FirstNum = startTag;
		command.Count = tagNum;

		// In printer mode 0 the print thread and printer utilities get this activity as context
		// before the job is added; any other mode hands the job to PrintManager's queue.
		if (AppSettings.printerMode == 0){
			PrintThread.getInstance();
			PrintThread.setContext(this);
			PrinterUtils.getInstance(this);
			PrintThread.getInstance().addCommand(command);
		}else {
			PrintManager.getInstance().enqueueCommand(command);
		}

		Toast.makeText(this, "标签打印已经添加到后台任务了...", Toast.LENGTH_SHORT).show();
		// 清空数据

		etUnit.setText("");
		etBillno.setText("");
		etEsite.setText("");
		etMiddlesite.setText("");
		etConsignee.setText("");
		etShipper.setText("");
		etAddress.setText("");
		etProduct.setText("");
		etPackages.setText("");
		etQty.setText("");
		etWeight.setText("");
		etVolume.setText("");
		etOkprocess.setText("");
		etTransneed.setText("");
		// Start number and date are not cleared and carry over to the next label.
		etRemark.setText("");
		if (perLabelEnabled) {
			// Fetches a fresh unit for the next label, which also regenerates the bill number.
			loadUnitFromServer();
		}
	}

	private void noOp() {

	}
	//保存当前单元号
	private void saveUnit() {
		// Only per-label mode keeps units on the server.
		if (!perLabelEnabled) return;
		// unitType 0 saves under the code of the user's start site; any other value uses the login
		// web code.
		String code = unitType == 0 ? AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()) :
				AppSettings.getInstance().getCurrentUser().getLoginwebcode();
		ServiceRequest2 request = new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
		request.putParam("code", code);
		// Sends the unit field, which may differ from the unit text shown while a stored label is
		// being edited; the reply is ignored.
		request.putParam("unit", unit);
		new HttpPostTask(request) {
			@Override
			public void onResponse(String json, boolean success) {

			}
		};
	}

	/**
	 * 保存标签数据
	 */
	private void submitLabelRecord() {
		// 做数据录入检查
		if (TextUtils.isEmpty(etBillno.getText().toString().trim())) {
			// The bill number is the only required field.
			Toast.makeText(this, "货号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		User user = AppSettings.getInstance().getCurrentUser();
		ServiceRequest2 request = new ServiceRequest2("USP_ADD_TYD_PRINT_BIAOQIAN_APP_V3");
		request.putParam("unit", etUnit.getText().toString());
		request.putParam("billno", etBillno.getText().toString());
		request.putParam("bsite", user.getBSite());
		request.putParam("webid", user.getWebid());
		request.putParam("esite", etEsite.getText().toString());
		request.putParam("middlesite", etMiddlesite.getText().toString());
		request.putParam("consignee", etConsignee.getText().toString());
		request.putParam("shipper", etShipper.getText().toString());
		// Empty quantity, weight and volume are sent as "0"; other empty fields are sent as empty
		// text.
		request.putParam("qty", TextUtils.isEmpty(etQty.getText().toString()) ? "0" : etQty.getText().toString());
		request.putParam("product", etProduct.getText().toString());
		request.putParam("weight", TextUtils.isEmpty(etWeight.getText().toString()) ? "0" : etWeight.getText().toString());
		request.putParam("volumn", TextUtils.isEmpty(etVolume.getText().toString()) ? "0" : etVolume.getText().toString());
		request.putParam("package", etPackages.getText().toString());
		request.putParam("transneed", etTransneed.getText().toString());
		request.putParam("okprocess", etOkprocess.getText().toString());
		request.putParam("address", etAddress.getText().toString());
		request.putParam("remark", etRemark.getText().toString());
		// Tells the server whether this is an edit of a stored label or a new one.
		request.putParam("ismodify", isModify ? "1" : "0");
		new HttpPostTask(request) {
			@Override
			public void beforeRequest() {
				loadingHelper.showDialog();
			}

			@Override
			public void onResponse(String json, boolean success) {
				loadingHelper.dismissDialog();
				if (success) {
					try {
						JSONObject obj = JSON.parseArray(json).getJSONObject(0);
						// A num above zero means the record was saved; then the label is queued
						// and the form cleared. Zero shows the reply, and a missing num fails
						// unboxing and lands in the catch.
						int num = obj.getInteger("num");
						if (num > 0) {
							addLabelPrintJob();
						} else {
							loadingHelper.showError(json);
						}
					} catch (Exception e) {
						loadingHelper.showError(json);
					}
				} else {
					loadingHelper.showError(json);
				}
			}
		};
	}


	/**
	 * 形成货号
	 */
	private void generateBillNo() {
		AppSettings.getInstance();
		// For this company id the bill number is never generated here; other companies only
		// generate it in per-label mode.
		if (AppSettings.companyId.equals("80129")) {
			noOp();
			return;
		} else {
			if (!perLabelEnabled) return;
		}

		// Every style below reads the unit shown in etUnit.
		String unit = etUnit.getText().toString();
		String bsite = AppSettings.getInstance().getCurrentUser().getBSite();
		// The middle site, when present, stands in for the destination in both the server request
		// and the line code.
		String esite = (!TextUtils.isEmpty(etMiddlesite.getText().toString())) ? etMiddlesite.getText().toString() : etEsite.getText().toString();
		String bcode = AppSettings.getInstance().getLineCodeOf(bsite);
		String ecode = AppSettings.getInstance().getLineCodeOf(etEsite.getText().toString());
		if(!etMiddlesite.getText().toString().equals("")){
			ecode = AppSettings.getInstance().getLineCodeOf(etMiddlesite.getText().toString());
		}
		// An empty web code only shows a warning; generation still goes on with the empty code.
		String webcode = AppSettings.getInstance().getWebCode(AppSettings.getInstance()
				.getCurrentUser().getLoginwebid());
		if(webcode.equals("")) {
			Toast.makeText(PerLabelActivity.this, "请检查该账号对应的网点是否存在", Toast.LENGTH_LONG).show();
		}
		// Full date sent to the server; dateStr below is the shorter form used by local styles 7
		// and 8.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String dateStr;
        String qty;
		AppSettings.getInstance();
		// Datetype "月日" gives month and day, "日" only the day, and any other value the full year,
		// month and day with no separators.
		switch (AppSettings.argConfig.getDatetype()) {
            case "月日":
                dateStr = DateUtils2.formatCurrentTime("MMdd");
                break;
            case "日":
                dateStr = DateUtils2.formatCurrentTime("dd");
                break;
            default:
                dateStr = DateUtils2.formatCurrentTime("yyyyMMdd");
        }

        // An empty quantity becomes "0" in both server and local bill numbers.
        if (TextUtils.isEmpty(etQty.getText().toString())) qty = "0";
        else qty = etQty.getText().toString();
		String uid = "";
		ServiceRequest2 request = null;
		switch (billNoStyle) {
			case 2:
			case 3:
			case 4:
				request = new ServiceRequest2("QSP_GET_BILLNO_APP_V3");
				request.putParam("bsite", bsite);
				request.putParam("esite", esite);
				request.putParam("bcode", bcode);
				request.putParam("ecode", ecode);
				request.putParam("webcode", webcode);
				request.putParam("billdate", date);
				request.putParam("unit", unit);
				request.putParam("qty", qty);
				request.putParam("username", AppSettings.getInstance().getCurrentUser().getUsername());
				break;
			case 1:
				// Style 1 gives the unit followed by a dash, for example unit "A12" gives "A12-".
				uid = String.format("%s-%s", unit, "");
				break;
			case 6:
				// Units of four or more characters keep only their last four. With line codes "AB"
				// and "CD", unit "1234567" and quantity 5 this gives "ABCD-4567-5".
				if(unit.length() > 3) {
					uid = String.format("%s%s-%s-%s", bcode, ecode, unit.substring(unit.length() - 4), qty);
				} else {
					uid = String.format("%s%s-%s-%s", bcode, ecode, unit, qty);
				}
				break;
			case 7:
				// Style 7 gives dateStr, a dash, the unit and a trailing dash.
				uid = String.format("%s-%s-%s", dateStr, unit, "");
				break;
			case 8:
				AppSettings.getInstance();
				// For this company id the date is left out: unit "98765" and quantity 3 give
				// "8765-3"; other companies put dateStr and a dash in front.
				if (AppSettings.companyId.equals("59872")) {
					if (unit.length() > 3) {
						uid = String.format("%s-%s", unit.substring(unit.length() - 4), qty);
					} else {
						uid = String.format("%s-%s", unit, qty);
					}
				} else {
					if (unit.length() > 3) {
						uid = dateStr + "-" + unit.substring(unit.length() - 4) + "-" + qty;
					} else {
						uid = dateStr + "-" + unit + "-" + qty;
					}
				}
				break;
			case 9:
				AppSettings.getInstance();
				// Only this company id gets a style 9 number; for any other the number stays
				// empty.
				if (AppSettings.companyId.equals("50250") == true) {
					uid = bcode + ecode + "-" + unit + "-" + qty;
				}
				break;
		}

		// Local styles write the result at once, including an empty one; the bill-number field has
		// no watcher, so this does not loop.
		if (request == null) {

			etBillno.setText(uid);
		} else {

			// The request takes the new sequence number, so a reply for older field values is
			// ignored if a later request has been sent.
			final int seq = ++billNoRequestSeq;
			new HttpPostTask(request) {

				@Override
				public void onResponse(String json, boolean success) {
					// Only the success flag is not checked; a failed request's text fails the
					// parse and is shown as a toast.
					if (seq != billNoRequestSeq) return;
					try {
						JSONObject obj = JSON.parseArray(json).getJSONObject(0);
						// The server's number is read from Column1 of the first row.
						etBillno.setText(obj.getString("Column1"));
					} catch (Exception e) {
						Toast.makeText(PerLabelActivity.this, json, Toast.LENGTH_SHORT).show();
					}
				}
			};
		}
	}
}
