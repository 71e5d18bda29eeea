/*
 * Lets a PDA operator add waybill packages to an existing vehicle departure and edit that
 * vehicle's freight contract. initViews reads the GlobalBean passed under "maoli". DataToUI then
 * builds three pager pages and starts three server loads: the saved manifest, the per-station
 * freight rows and the route's pending packages. Each load ends in
 * messageHelper.refreshData(flag), and OnRefreshData chooses the UI update by that flag. Scan
 * handlers move packages from the inherited pendingPackages list into loadedPackages, and
 * updateSummary recomputes the totals; confirmSave posts loadedPackages and saveContract posts the
 * contract fields. An optional inline camera preview passes decoded text to handleScanText.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.model.DataHolder;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.address;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.ApiClient.StringCallback;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SpeechHelper;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.DateSelectDialog;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

/**
 * The activity itself implements the click, touch, refresh, package-row and capture callbacks, so
 * the same instance is the listener given to buttons, adapters, MessageHelper and the camera
 * handler.
 */
public class VehiclesToTransportAdd_PDA_Activity extends PDABaseActivity implements View.OnClickListener,
		View.OnTouchListener, MessageHelper.RefreshListener, PackageLoadCallback, SurfaceHolder.Callback, CaptureCallback {
	/**
	 * Rows shown on the manifest page. They are a copy of manifestPackages, or only the part
	 * matching the configSearchEdit text, and are rebuilt by loadManifest and SearchTextWatcher.
	 */
	protected ArrayList<Package_load> allPackages = new ArrayList<>();
	private EditText filterEdit;// 目的地过滤
	private EditText billNoEdit;
	private AutoCompleteTextView fromSiteEdit;
	private AutoCompleteTextView toSiteEdit;
	private TextView fromAreaView;
	private TextView toAreaView;
	private TextView cityView;
	private TextView eCityView;

	private PackageLoadAdapter3 packageAdapter;
	private PackageLoadAdapter3 loadedAdapter;
	/**
	 * List on the first page that shows loadedPackages through loadedAdapter.
	 */
	ListView postDataList;

	private RelativeLayout mainLayout;
	private EditText scanEdit;
	private Button okButton;
	private Button saveButton;
	/**
	 * Multi-select destination picker built once in initViews by showDestinationDialog, then
	 * reused by later taps on esiteEdit.
	 */
	private SearchMultipleDialog2 destinationDialog= null;
	private TextView bSiteLabel;
	private TextView eSiteLabel;
	/**
	 * Maps with "site" and "acc" keys from the account query. OnRefreshData flag 3 copies them
	 * into the three station fields only when there are exactly three rows.
	 */
	private ArrayList<HashMap<String, String>> siteAccList  = new ArrayList<HashMap<String,String>>();
	/**
	 * Package the user last acted on in a list. onLoadRequested sets it, and the delete callbacks,
	 * removeLoadedPackage and refresh flags 4 and 5 read it.
	 */
	private Package_load selectedPackage = null;
	/**
	 * Departure record passed in by the caller. Its inonevehicleflag and vehicleno key the server
	 * requests, and on exit it is updated from the form and returned in the result intent.
	 */
	private GlobalBean vehicleInfo;

	private Button modifyContractButton;// 修改配载合同
	private EditText esiteEdit;// 目的地，进行多选
	private UIViewPager viewPager;
	private EditText remarksEdit;// 发车登记备注
	private EditText personEdit;// 经办人
	private EditText vehicleNoEdit;// 车牌号
	private EditText gcNoEdit;

	private EditText chaufferEdit;// 司机姓名
	private EditText chaufferMbEdit;// 司机手机
	private EditText accTotalEdit;// 总运费
	private EditText accYoukaEdit;// 油卡运费
	private EditText accDaiShouEdit;// 代收运费
	private EditText accFirstEdit;
	private EditText accBackEdit;
	private EditText accQitaEdit;// 其他费用
	private EditText accZxEdit;// 装卸费用
	private EditText accFetchEdit;// 提货费用
	private EditText accArrivedEdit;// 到达运费
	private EditText accYoukaNoEdit;// 油卡编号
	private EditText unloadTimeEdit;// 卸货时间
	private EditText esite1Edit;// 到站1
	private EditText esite2Edit;// 到站2
	private EditText esite3Edit;// 到站3
	private EditText esiteAcc1Edit;// 运费1
	private EditText esiteAcc2Edit;// 运费2
	private EditText esiteAcc3Edit;// 运费3

	/**
	 * List on the manifest page, bound to packageAdapter when refresh flag 0 runs.
	 */
	private ListView packageListView;
	/**
	 * Cleared whenever loadPendingPackages succeeds, so a reload drops scans that have not been
	 * saved.
	 */
	private ArrayList<Package_load> loadedPackages = new ArrayList<>();// 已装车包裹
	private EditText configSearchEdit;// 配载清单搜索

	private Button returnButton;
	/**
	 * checkAndSave fills it with the units not fully loaded, and confirmSave sends it as excmsg
	 * for PDA scanning.
	 */
	private String excMsg = "";// 错误信息

	private LinearLayout esiteLayout;
	private LinearLayout boxLayout;
	private View scanView;

	/**
	 * List position received from the caller and returned unchanged in the result intent.
	 */
	private int position = 0;
	/**
	 * Sent as uploadflag with each save. A new random UUID replaces it only when the user chooses
	 * to keep loading after a successful save, so saves made before that choice send the same
	 * value.
	 */
	private String uploadFlag = UUID.randomUUID().toString();// 唯一标志

	/**
	 * Guards loadPendingPackages against overlapping requests. It is reset in both the success and
	 * the failure callbacks.
	 */
	private boolean isLoadingPackages = false;// 是否正在加载数据
	/**
	 * Comma-terminated list of barcodes that matched no package. scanSinglePiece and
	 * scanPieceCount append to it, and confirmSave adds it to excmsg.
	 */
	private String scanErrorCodes = "";
	/**
	 * Last text passed on by onDecodeSuccess. An identical text decoded again is ignored, so one
	 * label held in front of the camera counts once.
	 */
	private String lastScanText = "";

	/**
	 * Operation code given to PdaScanHelper.savePdaCode for scans that found no package;
	 * successful scans are logged with operationType instead.
	 */
	public int scanCode = 55;

	private SurfaceHolder surfaceHolder;

	// 二维码库
	private SurfaceView previewView;
	private ImageView cancelImage;
	private Vector<BarcodeFormat> decodeFormats;
	/**
	 * Created by initCamera after the camera opens, and quit and set to null on pause or cancel.
	 * Null means no decode loop is running.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;

	private String characterSet;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	/**
	 * Whether the preview surface currently exists. It lets initCamera run once per surface,
	 * either directly from startCameraScan or from the SurfaceHolder callbacks.
	 */
	private boolean hasSurface;

	/**
	 * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	float touchX, touchY;

	@Override
	public void DataToUI() {
		ArrayList<View> viewList = new ArrayList<>();
		View childViewMain = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
		View childViewBottom = LayoutInflater.from(this).inflate(R.layout.transport_details_view, null);
		View btmview = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2_3, null);

		postDataList = (ListView) childViewMain.findViewById(R.id.lvPostData);

		mainLayout = (RelativeLayout) childViewMain.findViewById(R.id.rlayMain);
		scanEdit = (EditText) childViewMain.findViewById(R.id.edContent);

		okButton = (Button) childViewMain.findViewById(R.id.btnOk);

		saveButton = (Button) childViewMain.findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Sets the save button to 65 density units scaled by AppSettings.screenDensity, for
		// example 130 px at density 2.
		ViewGroup.LayoutParams params1 = saveButton.getLayoutParams();
		params1.width = (int) (AppSettings.screenDensity * 65);
		saveButton.setLayoutParams(params1);

		vehicleNoEdit = (EditText) childViewBottom.findViewById(R.id.tbVehicleno);
		billNoEdit = (EditText) childViewBottom.findViewById(R.id.tbBillno);
		chaufferEdit = (EditText) childViewBottom.findViewById(R.id.tbChauffer);
		chaufferMbEdit = (EditText) childViewBottom.findViewById(R.id.tbchauffermb);
		accFirstEdit = (EditText) childViewBottom.findViewById(R.id.tbaccfirst);
		accBackEdit = (EditText) childViewBottom.findViewById(R.id.tbaccback);
		esite1Edit = (EditText) childViewBottom.findViewById(R.id.tbEstie1);
		esite2Edit = (EditText) childViewBottom.findViewById(R.id.tbEstie2);
		esite3Edit = (EditText) childViewBottom.findViewById(R.id.tbEstie3);
		esiteAcc1Edit = (EditText) childViewBottom.findViewById(R.id.tbesiteacc1);
		esiteAcc2Edit = (EditText) childViewBottom.findViewById(R.id.tbesiteacc2);
		esiteAcc3Edit = (EditText) childViewBottom.findViewById(R.id.tbesiteacc3);
		accQitaEdit = (EditText) childViewBottom.findViewById(R.id.tbaccqita);
		accZxEdit = (EditText) childViewBottom.findViewById(R.id.tbacczx);
		accDaiShouEdit = (EditText) childViewBottom.findViewById(R.id.tbaccdaishou);
		accTotalEdit = (EditText) childViewBottom.findViewById(R.id.tbacctotal);
		accFetchEdit = (EditText) childViewBottom.findViewById(R.id.tbaccfetch);
		accArrivedEdit = (EditText) childViewBottom.findViewById(R.id.tbaccarrived);
		personEdit = (EditText) childViewBottom.findViewById(R.id.tbPerson);
		remarksEdit = (EditText) childViewBottom.findViewById(R.id.tbRemarks);
		accYoukaEdit = (EditText) childViewBottom.findViewById(R.id.tbaccyouka);
		accYoukaNoEdit = (EditText) childViewBottom.findViewById(R.id.tbaccyoukano);
		bSiteLabel = (TextView) childViewBottom.findViewById(R.id.labBSite);
		eSiteLabel = (TextView) childViewBottom.findViewById(R.id.labESite);

		LinearLayout unloadTimeLayout = (LinearLayout) childViewBottom.findViewById(R.id.llUnloadTime);
		unloadTimeEdit = (EditText) childViewBottom.findViewById(R.id.tbUnloadTime);
		gcNoEdit = (EditText) childViewBottom.findViewById(R.id.tbgcno);
		fromSiteEdit = (AutoCompleteTextView) childViewBottom.findViewById(R.id.tbkpbsite);
		fromAreaView = (TextView) childViewBottom.findViewById(R.id.tbkpbarea);
		toSiteEdit = (AutoCompleteTextView) childViewBottom.findViewById(R.id.tbkpesite);
		toAreaView = (TextView) childViewBottom.findViewById(R.id.tbkpearea);
		cityView = (TextView) childViewBottom.findViewById(R.id.btnCity);
		eCityView = (TextView) childViewBottom.findViewById(R.id.btnECity);
		// Both area buttons share one listener, which writes to the from or to area label
		// depending on which view was clicked.
		cityView.setOnClickListener(cityClickListener);
		eCityView.setOnClickListener(cityClickListener);
		bindAddressInput(fromSiteEdit, fromAreaView);
		bindAddressInput(toSiteEdit, toAreaView);
		// Same id as saveButton but looked up in the vehicle-info page. It is a separate button
		// that saves the contract, not the loaded packages.
		modifyContractButton = (Button) childViewBottom.findViewById(R.id.btnSave);
		modifyContractButton.setOnClickListener(this);
		modifyContractButton.setText("修改配载合同");

		packageListView = (ListView) btmview.findViewById(R.id.lvPostData);

		// The manifest page reuses the scan input id as a search box, and its watcher filters
		// allPackages as the user types.
		configSearchEdit = (EditText) btmview.findViewById(R.id.edContent);
		configSearchEdit.setHint("发货人,收货人,运单号,发站,到站");
		configSearchEdit.addTextChangedListener(new SearchTextWatcher());
		returnButton = (Button) btmview.findViewById(R.id.btnOk);
		returnButton.setText("返库");
		returnButton.setOnClickListener(this);

		// Only for this one company id is the destination filter field shown and given a click
		// listener. For other companies filterEdit stays null, so the onClick branch that compares
		// against it never matches.
		if (AppSettings.getInstance().companyId.equals("64606")) {
			filterEdit = (EditText) this.findViewById(R.id.tbFilter);
			filterEdit.setOnClickListener(this);
			filterEdit.setVisibility(View.VISIBLE);
		}

		// These views get touch listeners, not click listeners. onTouch only acts on
		// vehicleNoEdit, where an unmoved tap opens the vehicle picker.
		vehicleNoEdit.setOnTouchListener(this);
		chaufferMbEdit.setOnTouchListener(this);
		accFirstEdit.setOnTouchListener(this);
		esite1Edit.setOnClickListener(this);
		esite2Edit.setOnClickListener(this);
		esite3Edit.setOnClickListener(this);

		// Each of these fields recomputes the arrival freight and the total through
		// AmountTextWatcher whenever its text changes.
		accFirstEdit.addTextChangedListener(new AmountTextWatcher());
		esiteAcc1Edit.addTextChangedListener(new AmountTextWatcher());
		esiteAcc2Edit.addTextChangedListener(new AmountTextWatcher());
		esiteAcc3Edit.addTextChangedListener(new AmountTextWatcher());
		accBackEdit.addTextChangedListener(new AmountTextWatcher());
		accYoukaEdit.addTextChangedListener(new AmountTextWatcher());

		mainLayout.setVisibility(View.VISIBLE);
		viewList.add(childViewMain);
		viewList.add(childViewBottom);
		viewList.add(btmview);
		viewPager.addPage("加货记录", childViewMain);
		viewPager.addPage("车辆信息", childViewBottom);
		viewPager.addPage("配载清单", btmview);
		// Turning the page recomputes the summary, because updateSummary shows different figures
		// for each page index.
		viewPager.setOnPageChangeListener(new UIViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				updateSummary();
			}
		});
		bSiteLabel.setText(vehicleInfo.getBsite());
		eSiteLabel.setText(vehicleInfo.getEsite());
		// Copies the departure flag into the inherited inoneFlag, which is passed to PdaScanHelper
		// when scan records are saved.
		inoneFlag = vehicleInfo.getInonevehicleflag();
		fillVehicleInfo();
		// Each request reports back through its own refresh flag: the manifest through 0, the
		// station freight through 3 and the pending packages through 2.
		loadManifest();
		loadSiteAccounts();
		// 获取线路上的运单
		loadPendingPackages();
		// Asks for flag 0 now so the manifest list gets an adapter at once. loadManifest raises
		// flag 0 again when its reply arrives.
		messageHelper.refreshData(0);
		// Only users with permission app_59 can open the destination picker by tapping the
		// destination field.
		if (AppSettings.getInstance().hasPermission("app_59")) {
			esiteEdit.setOnClickListener(this);
		}
	}

	@Override
	public void OnRefreshData(int loadingFlag) {
		AppLog.debug("VehiclesToTranAdd_PDA", "OnRefreshData type: " + loadingFlag);
		if (loadingFlag == 0) {
			// Rows can be deleted from the manifest only when the scan source is not the PDA, and
			// never for this one custom id.
			boolean allowDeletion = scanSource ==ScanSource.PDA扫描 ? false : true;
			if(AppSettings.getInstance().getCurrentUser().getCustomId().equals("62050")){
				allowDeletion = false;
			}
			packageAdapter = new PackageLoadAdapter3(this, allPackages, R.mipmap.delete, allowDeletion, false);
			packageAdapter.setListener(this);
			packageListView.setAdapter(packageAdapter);
		} else if (loadingFlag == 1) {
			// 保存成功，是否继续加货？
			UiDialog dialog = new UiDialog(this);
			dialog.setMessage("保存数据成功，是否继续配载?");
			dialog.addButton("继续", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String button) {
					// Clears the manifest and scanned-code lists and the contract form.
					// loadedPackages and the adapters are left as they are.
					manifestPackages.clear();
					scannedCodes.clear();
					vehicleNoEdit.setText("");
					chaufferEdit.setText("");
					chaufferMbEdit.setText("");
					accBackEdit.setText("");
					personEdit.setText("");
					remarksEdit.setText("");
					accFirstEdit.setText("");
					accYoukaEdit.setText("");
					accYoukaNoEdit.setText("");
					accDaiShouEdit.setText("");
					accZxEdit.setText("");
					accQitaEdit.setText("");
					accFetchEdit.setText("");
					accTotalEdit.setText("");
					accArrivedEdit.setText("");
					gcNoEdit.setText("");

				}
			});
			dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String button) {
					finish();
				}
			});
			dialog.show();
		} else if (loadingFlag == 2) {
			syncPendingList();
			syncLoadedList();
			// Rows can be removed from the loaded list only when the scan source is not the PDA.
			loadedAdapter = new PackageLoadAdapter3(this, loadedPackages, R.mipmap.delete, scanSource !=ScanSource.PDA扫描);
			loadedAdapter.setListener(this);
			postDataList.setAdapter(loadedAdapter);
			updateSummary();
		} else if (loadingFlag == 3) {
			// Only a reply with exactly three rows fills the three station fields. Any other count
			// leaves them unchanged.
			if(siteAccList!=null && siteAccList.size()==3){
				esite1Edit.setText(siteAccList.get(0).get("site"));
				esite2Edit.setText(siteAccList.get(1).get("site"));
				esite3Edit.setText(siteAccList.get(2).get("site"));
				esiteAcc1Edit.setText(siteAccList.get(0).get("acc"));
				esiteAcc2Edit.setText(siteAccList.get(1).get("acc"));
				esiteAcc3Edit.setText(siteAccList.get(2).get("acc"));
			}
		} else if (loadingFlag == 4) {
			pendingPackages.remove(selectedPackage);
			manifestPackages.add(selectedPackage);
			allPackages.add(selectedPackage);
			updateSummary();
		} else if (loadingFlag == 5) {
			// Flag 5 is raised after the server confirms a deletion in onLoadRequested, and it
			// drops selectedPackage from all three lists.
			manifestPackages.remove(selectedPackage);
			allPackages.remove(selectedPackage);
			loadedPackages.remove(selectedPackage);
			updateSummary();
		} else if (loadingFlag == 6) {
			showSaveSuccess();

		}
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.clearResult();
	}

	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result is handled, and for other results the super call is
		// skipped. Request 99 comes back from the return-to-warehouse screen and reloads
		// everything.
		if (RESULT_OK != resultCode) {
			return;
		}
		// Request 22 from QR_ScanActivityCapture falls to the default case and is handled only by
		// the superclass.
		switch (requestCode) {
			case 99:
				fillVehicleInfo();
				loadManifest();
				loadSiteAccounts();
				loadPendingPackages();
				messageHelper.refreshData(0);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View arg0) {
		// Each click is routed by comparing the clicked view with the stored fields. A view with
		// no matching branch does nothing.
		if (arg0 == okButton) {
			// Looks up the unit number typed into the scan box.
			onManualSearch(scanEdit.getText().toString());
		} else if (arg0 == modifyContractButton) {
			UiDialog dialog = new UiDialog(this);
			dialog.setMessage("确认修改配载合同？\n加货请到加货界面保存");
			String name = "取消";
			dialog.addPlainButton(name);
			dialog.addBlueButton("确认修改", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String button) {
					saveContract();
				}
			});
			dialog.show();
		} else if (arg0 == esiteEdit) {
			// The picker is normally created in initViews. It is built here only if it is still
			// null.
			if(destinationDialog== null){
				showDestinationDialog();
			}
			destinationDialog.show();
		} else if (arg0 == returnButton) {
			// Returning goods to the warehouse needs at least one manifest package. The list is
			// handed over through DataHolder under "mData", not in the intent, and result 99
			// reloads everything.
			if(manifestPackages!= null && manifestPackages.size()>0){
				Intent intent = new Intent(this,VehiclesToTransportRemoveActivity.class);
				DataHolder.getInstance().setData("mData",manifestPackages);
				intent.putExtra("inonevehicleflag" , vehicleInfo.getInonevehicleflag());
				intent.putExtra("vehicleno" , vehicleInfo.getVehicleno());
				startActivityForResult(intent,99);
			}else{
				messageHelper.setMessage("配载清单无数据...");
			}
		} else if (arg0 == esite1Edit || arg0 == esite2Edit || arg0 == esite3Edit) {
			// The station choices start with an empty entry so a station can be cleared.
			ArrayList<String> siteList = new ArrayList<>();
			siteList.add("");
			OptionPickerDialog dialog = new OptionPickerDialog<>(this);
			dialog.setTitle("请选择站点");
			// In the F9BS edition the choices are the will-sites of manifest packages that match a
			// configured site's bsite, each listed once; other editions get every other bsite. For
			// example, will-sites A, B, A with only A configured build "A," and then "A". When
			// nothing matches, the split yields one empty string, which adds a second blank
			// choice.
			if(MenuManager.currentEdition == InputMode.F9BS){
				String allSite = "";
				for(int m = 0 ; m < manifestPackages.size() ; m ++) {
					if (allSite.indexOf(manifestPackages.get(m).getWillSite()) == -1) {
						for(Site site: AppSettings.getInstance().getSites()){
							if(site.getBsite().equals(manifestPackages.get(m).getWillSite())){
								allSite = allSite + manifestPackages.get(m).getWillSite() +",";
							}
						}
					}
				}
				if (!TextUtils.isEmpty(allSite)) {
					allSite = allSite.substring(0, allSite.length() - 1);
				}
				String[] siteArr = allSite.split(",");
				siteList.addAll(new ArrayList<>(Arrays.asList(siteArr)));
			}else {
				siteList.addAll(PrintUtils.getOtherBsiteList());
			}
			dialog.setItems(siteList);
			dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
				@Override
				public void OnClick(Object item) {
					((TextView) arg0).setText(item.toString());
				}
			});
			dialog.show();
		} else if (arg0 == filterEdit) {
			// Lists each non-empty destination in routePackages once, using map keys to drop
			// duplicates. Because a HashMap is used, the order of the list is not fixed.
			HashMap<String, String> siteMap = new HashMap<>();
			for (Package_load pk : routePackages) {
				siteMap.put(pk.getEsite(), pk.getEsite());
			}
			ArrayList<String> siteList2 = new ArrayList<>();
			for (Map.Entry<String, String> entry : siteMap.entrySet()) {
				if (TextUtils.isEmpty(entry.getKey())) {
					continue;
				}
				siteList2.add(entry.getKey());
			}

			// The current filterSites are shown as checked. Confirming replaces filterSites with
			// the chosen items and shows them joined by commas, with the trailing comma trimmed.
			ArrayList<Object> checkedSites = new ArrayList<>(filterSites);
			SearchMultipleDialog2 dialog = new SearchMultipleDialog2(this);
			dialog.setShowSelectAll(true);
			dialog.setAllChecked(true);
			dialog.setItemsWithChecked(siteList2.toArray(new String[0]), checkedSites);
			dialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
				@Override
				public void OnClick(ArrayList<Object> items) {
					filterSites.clear();
					String esite = "";
					for (Object item : items) {
						filterSites.add(item.toString());
						esite += item.toString() + ",";
					}
					if (esite.length() > 0) {
						esite = esite.substring(0, esite.length() - 1);
					}
					filterEdit.setText(esite);
				}
			});
			dialog.show();
		} else if (arg0 == saveButton) {
			// 组织信息提交后台

			checkAndSave();

		} else if (arg0 == cancelImage) {
			// Stops the decode loop before closing the camera. It then removes the inline preview
			// and moves the destination bar back to the top, undoing the margin that
			// startCameraScan set.
			AppLog.debug("", "onClick: box里" + boxLayout.getChildCount());
			if (captureHandler != null) {
				captureHandler.quit();
				captureHandler = null;
			}
			CameraManager.get().closeCamera();
			boxLayout.removeView(scanView);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			esiteLayout.setLayoutParams(params);
		} else if (arg0 == unloadTimeEdit) {
			// The result is the picked day in yyyy-MM-dd followed by the current clock time. The
			// leading space in the time pattern separates the two.
			DateSelectDialog dateDialog = new DateSelectDialog(this);
			dateDialog.show();
			dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {

				@Override
				public void OnSelectDate(Date dateContent) {
					SimpleDateFormat dateformat2 = new SimpleDateFormat(" HH:mm:ss");
					String timeOfDay = dateformat2.format(new Date(System.currentTimeMillis()));
					SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
					unloadTimeEdit.setText(dateformat1.format(dateContent) + timeOfDay);
				}
			});

		}
	}

	/**
	 * Opens the area picker and writes the joined province, city, area, district and detail into
	 * the area label beside the tapped button, both as text and as tag.
	 */
	private View.OnClickListener cityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			AreaPickDialog dialog = new AreaPickDialog(VehiclesToTransportAdd_PDA_Activity.this);
			dialog.setListener(new AreaPickDialog.AreaSelectListener() {
				@Override
				public void OnClick(String province, String city, String area, String district, String detail, String latitude, String longitude) {
					String selectArea = province + city + area + district + detail;
					address addr = new address();
					addr.setProvince(province);
					addr.setCity(city);
					addr.setCounty(area);
					addr.setTownship(district);
					addr.setDetailedAdd(detail);
					if (v == cityView) {
						fromAreaView.setText(selectArea);
						fromAreaView.setTag(selectArea);
					} else {
						toAreaView.setText(selectArea);
						toAreaView.setTag(selectArea);
					}
				}
			});
			dialog.show();
		}
	};

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN) {
			// 点击（未移动）车牌号时弹出车辆选择
			if (action == MotionEvent.ACTION_UP && event.getX() == touchX && event.getY() == touchY && view == vehicleNoEdit) {
				VehicleSearchDialog dialog = new VehicleSearchDialog(this);
				dialog.setSearchText(vehicleNoEdit.getText().toString());
				dialog.setSaveMode(true);
				dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
					@Override
					public void OnClick(Object item) {
						// A typed plate comes back as a String. A chosen Vehicles record also
						// fills the driver, the driver mobile and gcno.
						if (item instanceof String) {
							vehicleNoEdit.setText(item.toString());
						} else if (item instanceof Vehicles) {
							Vehicles vehicles = (Vehicles) item;
							vehicleNoEdit.setText(vehicles.getVehicleno());
							chaufferEdit.setText(vehicles.getchauffer());
							chaufferMbEdit.setText(vehicles.getSjmb());
							gcNoEdit.setText(vehicles.getGcno());
						}
					}
				});
				dialog.show();
			}
		} else {
			touchX = event.getX();
			touchY = event.getY();
		}
		return false;
	}

	/**
	 * Builds the destination picker. Confirming clears routePackages, writes the selection into
	 * esiteEdit and reloads the pending packages for it. If 全部 is among the choices, the selection
	 * collapses to that single value.
	 */
	private void showDestinationDialog() {
		destinationDialog = new SearchMultipleDialog2(this);
		destinationDialog.setTitle("请选择目的地");
		destinationDialog.setItems(PrintUtils.getOtherBsiteList().toArray(new String[0]));
		destinationDialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
			@Override
			public void OnClick(ArrayList<Object> items) {
				routePackages.clear();
				String esite;
				if (items.contains("全部")) {
					esite = "全部,";
				} else {
					esite = "";
					for (Object item : items) {
						esite += item.toString() + ",";
					}
				}
				// Trims the trailing comma, so "A,B," becomes "A,B" and "全部," becomes "全部".
				if (esite.length() > 0) {
					esite = esite.substring(0, esite.length() - 1);
				}
				esiteEdit.setText(esite);
				// An empty selection stops here with a toast. routePackages has already been
				// cleared by then.
				if (TextUtils.isEmpty(esite)) {
					Toast.makeText(VehiclesToTransportAdd_PDA_Activity.this, "请先选择目的地再执行此操作...", Toast.LENGTH_LONG).show();
					return;
				}
				loadPendingPackages();
			}
		});
	}

	/**
	 * Builds one '@'-separated entry per distinct unit in loadedPackages, keeping every string in
	 * step so that the n-th entry of each belongs to the same unit. It then posts them with
	 * request code 6. On success it creates a push notice and raises flag 6, which shows the
	 * save-success dialog.
	 */
	private void confirmSave() {
		ArrayList<String> manualUnits = getManualUnits();
		ArrayList scanRecords = getScanRecords();
		String unitStr = "";
		String qtyStr = "";
		String bsiteStr = "";
		String esiteStr = "";
		String middleSiteStr = "";
		String scanTimeStr = "";
		String accBackStr = "";
		String barcodeStr = "";
		String weightStr = "";
		String volumeStr = "";
		for (int i = 0; i < loadedPackages.size(); i++) {
			Package_load pkg = loadedPackages.get(i);
			// Putting '@' in front of both sides makes the match whole-field. With unitStr "A1@",
			// unit "A1" matches but "A" does not, so a repeated unit is sent only once.
			if (!("@" + unitStr).contains("@" + pkg.getUnit() + "@")) {
				unitStr += pkg.getUnit() + "@";
				// The same return freight from accBackEdit is repeated for every unit, with "0"
				// when the field is blank.
				accBackStr += (TextUtils.isEmpty(accBackEdit.getText()) ? "0" : accBackEdit.getText().toString()) + "@";
				qtyStr += pkg.getLoadqty() + "@";
				bsiteStr += pkg.getBsite() + "@";
				esiteStr += pkg.getEsite() + "@";
				middleSiteStr += pkg.getMiddlesite() + "@";
				// A unit entered by hand gets " 手工" after its scan time. It is then removed from
				// manualUnits so only its first occurrence is marked.
				if (manualUnits.contains(pkg.getUnit())) {
					scanTimeStr += pkg.getScantime() + " 手工@";
					manualUnits.remove(pkg.getUnit());
				} else {
					scanTimeStr += pkg.getScantime() + "@";
				}
				// 实际重量/体积不为0时优先使用
				int remainQty = 0;
				float weight = 0.0f;
				float volume = 0.0f;
				try {
					remainQty = pkg.getRemainqty();
					weight = TextUtils.isEmpty(pkg.getWeight()) ? 0.0f : Float.parseFloat(pkg.getWeight());
					volume = TextUtils.isEmpty(pkg.getVolumn()) ? 0.0f : Float.parseFloat(pkg.getVolumn());
					// A non-zero sf value replaces the declared one. If sfvolumn fails to parse,
					// the weight falls back to sfWeight even when that is 0, and the volume to 0.
					// A parse failure earlier zeroes both.
					float sfWeight = TextUtils.isEmpty(pkg.getSfweight()) ? 0.0f : Float.parseFloat(pkg.getSfweight());
					try {
						float sfVolume = TextUtils.isEmpty(pkg.getSfvolumn()) ? 0.0f : Float.parseFloat(pkg.getSfvolumn());
						if (sfWeight != 0.0f) {
							weight = sfWeight;
						}
						if (sfVolume != 0.0f) {
							volume = sfVolume;
						}
					} catch (NumberFormatException e) {
						weight = sfWeight;
						volume = 0.0f;
					}
				} catch (NumberFormatException e) {
					weight = 0.0f;
					volume = 0.0f;
				}
				// The share of the remaining pieces being loaded scales the weight and volume. For
				// example, 3 loaded of 6 remaining on a weight of 120 gives 60. A load weight or
				// load volume above 0 is used instead. This is float division, so a remainQty of 0
				// gives Infinity or NaN instead of throwing.
				float ratio = ((float) pkg.getLoadqty()) / ((float) remainQty);
				weightStr += weightFormat.format(pkg.getLoadweight() > 0.0f ? pkg.getLoadweight() : ratio * weight) + "@";
				volumeStr += volumeFormat.format(pkg.getLoadvolumn() > 0.0f ? pkg.getLoadvolumn() : ratio * volume) + "@";
				// getBarcodes collects the unit's barcodes from scanRecords, which were read once
				// before the loop.
				barcodeStr += getBarcodes(pkg.getUnit(), scanRecords) + "@";
			}
		}
		ServiceRequest2 ht = new ServiceRequest2(ProcedureNames.addFcdSinglePda);
		ht.putParam("inonevehicleflag", vehicleInfo.getInonevehicleflag());
		ht.putParam("vehicleno", vehicleNoEdit.getText().toString());
		ht.putParam("unitstr", unitStr);
		ht.putParam("qtystr", qtyStr);
		ht.putParam("bsitestr", bsiteStr);
		ht.putParam("esitestr", esiteStr);
		ht.putParam("middlesitestr", middleSiteStr);
		ht.putParam("sfweightstr", weightStr);
		ht.putParam("sfvolumnstr", volumeStr);
		ht.putParam("accbackstr", accBackStr);
		ht.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
		ht.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
		ht.putParam("uploadflag", uploadFlag);
		// The scan times, the exception text with any unmatched barcodes, and the barcodes when
		// AppSettings.uploadBarcode is set are sent only for PDA scanning.
		if (scanSource == ScanSource.PDA扫描) {
			ht.putParam("scantime", scanTimeStr);
			ht.putParam("excmsg", excMsg + (TextUtils.isEmpty(scanErrorCodes) ? "" : "\r\n扫描异常的条码：" + scanErrorCodes));
			if (AppSettings.uploadBarcode) {
				ht.putParam("barcodestr", barcodeStr);
			}
		}
		AppLog.debug("VehiclesToTranAdd_PDA", excMsg.length() + "=excmsg leg Save XMLHelper : " + ht.buildJson());
		new ApiClient().postParsWithCode(ht.buildJson(), 6, new StringCallback() {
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
			public void onSuccess(String result, int count) {
				messageHelper.dismissDialog();
				boolean saved = false;
				try {
					// The save counts as successful when the first object of the reply array has
					// num above 0. A reply that is not such an array but equals the already-saved
					// text also counts as saved, so a repeated post ends the same way as a first
					// one.
					JSONObject jsonObject = (JSONObject) JSON.parseArray(result).get(0);
					if (jsonObject.getInteger("num").intValue() <= 0) {
						messageHelper.showError("添加失败，请检查货物状态...");
					} else {
						saved = true;
					}
				} catch (Exception e) {
					if (TextUtils.isEmpty(result) || !result.equals("该数据已经保存成功了！")) {
						messageHelper.showError(result);
					} else {
						saved = true;
					}
				}
				if (saved) {
					// Joins the saved units with '@' for the push message.
					String units = "";
					for (Package_load pkg : loadedPackages) {
						units += pkg.getUnit() + "@";
					}
					new WeixinPusher(VehiclesToTransportAdd_PDA_Activity.this, "已发车", "配载完成", units,
							vehicleInfo.getInonevehicleflag(), vehicleInfo.getVehicleno(),
							vehicleInfo.getChauffer(), vehicleInfo.getChauffermb());
					messageHelper.refreshData(6);
				}
			}
		});
	}

	/**
	 * In the F9BS edition the three stations must differ pairwise wherever both are filled, and
	 * blanks are not compared. The station freights, first and return freight and total are then
	 * parsed, the station freights summed, and all of them formatted with moneyFormat for
	 * buildSaveRequest. These fields must hold numbers or be empty, because parseFloat throws on
	 * any other text.
	 */
	private void saveContract() {
		if (MenuManager.currentEdition == InputMode.F9BS) {
			// 多站点不能重复
			String esite1, esite2, esite3;
			if (TextUtils.isEmpty(esite1Edit.getText())) {
				esite1 = "";
			} else {
				esite1 = "" + esite1Edit.getText().toString();
			}
			if (TextUtils.isEmpty(esite2Edit.getText())) {
				esite2 = "";
			} else {
				esite2 = "" + esite2Edit.getText().toString();
			}
			if (TextUtils.isEmpty(esite3Edit.getText())) {
				esite3 = "";
			} else {
				esite3 = "" + esite3Edit.getText().toString();
			}

			if (!TextUtils.isEmpty(esite1) && !TextUtils.isEmpty(esite2)) {
				if (esite1.equals(esite2)) {
					messageHelper.showError("到站1和到站2不能一样...");
					return;
				}
			}

			if (!TextUtils.isEmpty(esite1) && !TextUtils.isEmpty(esite3)) {
				if (esite1.equals(esite3)) {
					messageHelper.showError("到站1和到站3不能一样...");
					return;
				}
			}

			if (!TextUtils.isEmpty(esite2) && !TextUtils.isEmpty(esite3)) {
				if (esite2.equals(esite3)) {
					messageHelper.showError("到站2和到站3不能一样...");
					return;
				}
			}
		}
		// Reads the station names again for every edition. Empty text becomes an empty string.
		String esite1, esite2, esite3;
		if (TextUtils.isEmpty(esite1Edit.getText())) {
			esite1 = "";
		} else {
			esite1 = "" + esite1Edit.getText().toString();
		}
		if (TextUtils.isEmpty(esite2Edit.getText())) {
			esite2 = "";
		} else {
			esite2 = "" + esite2Edit.getText().toString();
		}
		if (TextUtils.isEmpty(esite3Edit.getText())) {
			esite3 = "";
		} else {
			esite3 = "" + esite3Edit.getText().toString();
		}
		float esiteAcc1, esiteAcc2, esiteAcc3;
		if (TextUtils.isEmpty(esiteAcc1Edit.getText())) {
			esiteAcc1 = 0.0f;
		} else {
			esiteAcc1 = Float.parseFloat(esiteAcc1Edit.getText().toString());
		}
		if (TextUtils.isEmpty(esiteAcc2Edit.getText())) {
			esiteAcc2 = 0.0f;
		} else {
			esiteAcc2 = Float.parseFloat(esiteAcc2Edit.getText().toString());
		}
		if (TextUtils.isEmpty(esiteAcc3Edit.getText())) {
			esiteAcc3 = 0.0f;
		} else {
			esiteAcc3 = Float.parseFloat(esiteAcc3Edit.getText().toString());
		}
		float accFirst, accBack;
		if (TextUtils.isEmpty(accFirstEdit.getText())) {
			accFirst = 0.0f;
		} else {
			accFirst = Float.parseFloat(accFirstEdit.getText().toString());
		}
		if (TextUtils.isEmpty(accBackEdit.getText())) {
			accBack = 0.0f;
		} else {
			accBack = Float.parseFloat(accBackEdit.getText().toString());
		}
		float sumE;
		if (!TextUtils.isEmpty(accTotalEdit.getText().toString().trim())) {
			sumE = Float.parseFloat(accTotalEdit.getText().toString());
		} else {
			sumE = 0;
		}
		// Sum of the three station freights, for example 100 + 50 + 0 = 150.
		float sumEsite = esiteAcc1 + esiteAcc2 + esiteAcc3;

		messageHelper.showDialog();
		ServiceRequest2 ht = buildSaveRequest(moneyFormat.format(accFirst), moneyFormat.format(sumEsite), moneyFormat.format(accBack),
				moneyFormat.format(sumE), esite1, moneyFormat.format(esiteAcc1), esite2, moneyFormat.format(esiteAcc2), esite3, moneyFormat.format(esiteAcc3));

		new HttpPostTask(ht){

			@Override
			public void beforeRequest() {
				messageHelper.showDialog();
			}

			@Override
			public void onResponse(String result, boolean isSuccessful) {
				messageHelper.dismissDialog();
				// With num above 0 a success toast is shown; with num 0 or below nothing is shown.
				// A failed post with an empty result shows the encryption-failure text.
				if(isSuccessful){
					try {
						JSONArray array = JSON.parseArray(result);
						JSONObject jsonObject = array.getJSONObject(0);
						int  num = jsonObject.getIntValue("num");
						if(num>0){
							Toast.makeText(VehiclesToTransportAdd_PDA_Activity.this, "发车合同修改成功!", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						messageHelper.showError(result);
					}
				}else {
					messageHelper.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);
				}
			}

			@Override
			public boolean validate(ServiceRequest2 request) {
				// When encryption is on, the driver mobile is encrypted before posting. A failed
				// attempt is retried up to 3 more times, so there are at most 4 calls. If all of
				// them fail the request is not sent.
				if (AppSettings.isEncrypted == 1) {
					List<EncryptionValue> encryptionValues = new ArrayList<>();
					EncryptionValue chaufferMbValue = new EncryptionValue("chauffermb", request.getParam("chauffermb"), MaskTypes.mobileNum);
					encryptionValues.add(chaufferMbValue);
					boolean encryCode = EncryptedValueHelper.encryptValues(encryptionValues);
					int retryCount = 0;
					while (!encryCode && retryCount != 3) {
						encryCode = EncryptedValueHelper.encryptValues(encryptionValues);
						retryCount++;
					}
					if (!encryCode) {
						return false;
					}
					for (EncryptionValue encryptionValue : encryptionValues) {
						request.putParam(encryptionValue.name, encryptionValue.value);
					}
				}
				return true;
			}
		};

	}

	/**
	 * Fetches the per-station freight rows for this departure into siteAccList and then raises
	 * flag 3. If parsing fails, the raw reply is shown, and flag 3 is still raised with whatever
	 * rows were added before the failure.
	 */
	private void loadSiteAccounts() {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_vehicle_ACCOUNT_APP_V3");
		request.putParam("inoneflag", vehicleInfo.getInonevehicleflag());
		new ApiClient().post(request,new StringCallback() {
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
			public void onSuccess(String result, int count) {
				messageHelper.dismissDialog();
				try {
					siteAccList.clear();
					List<JSONObject> list = (List) JSON.parseArray(result);
					for (JSONObject jsonObject : list) {
						HashMap<String, String> map = new HashMap<>();
						map.put("site",jsonObject.getString("site"));
						map.put("acc",jsonObject.getString("acc"));
						siteAccList.add(map);
					}
				} catch (Exception e) {
					messageHelper.showError(result);
				}
				// Makes sure manifestPackages is not null before the refresh, because other
				// handlers iterate over it.
				if (manifestPackages == null) {
					manifestPackages = new ArrayList<>();
				}
				messageHelper.refreshData(3);
			}
		});

	}

	/**
	 * Fetches the packages not yet loaded for the login site and for the destinations in
	 * esiteEdit. On success it clears loadedPackages, replaces pendingPackages, appends them to
	 * routePackages and raises flag 2. A call made while a load is already running returns at
	 * once.
	 */
	private void loadPendingPackages() {
		if(this.isLoadingPackages) return;
		this.isLoadingPackages = true;
		String site = AppSettings.getInstance().getCurrentUser().getLoginsite();
		ServiceRequest2 ht = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_APP_V3");
		ht.putParam("site", site);
		ht.putParam("esite", esiteEdit.getText().toString());
		new ApiClient().post(ht,new StringCallback() {
			@Override
			public void onFailure(String message) {
				messageHelper.dismissDialog();
				messageHelper.showError(message);
				isLoadingPackages = false;
			}

			@Override
			public void onStart() {
				messageHelper.showDialog();
			}

			@Override
			public void onSuccess(String result, int count) {
				isLoadingPackages = false;
				messageHelper.dismissDialog();
				loadedPackages.clear();
				pendingPackages = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
				// parseArray can return null for an empty reply, which is replaced by an empty
				// pending list.
				if (pendingPackages == null) {
					pendingPackages = new ArrayList<>();
				}
				// routePackages grows with every successful load. In this class only the
				// destination picker clears it.
				if (pendingPackages != null && pendingPackages.size() > 0) {
					routePackages.addAll(pendingPackages);
				}
				messageHelper.refreshData(2);
			}
		});
	}

	/**
	 * Fetches the packages already on this departure into manifestPackages, copies them into
	 * allPackages and raises flag 0 to rebind the manifest list. A null parse result makes addAll
	 * throw, which lands in the catch and shows the raw reply. manifestPackages is then replaced
	 * by an empty list.
	 */
	private void loadManifest() {

		ServiceRequest2 ht = new ServiceRequest2("QSP_GET_FCD_APP_V3_1");
		ht.putParam("inonevehicleflag", vehicleInfo.getInonevehicleflag());
		ht.putParam("vehicleno", vehicleInfo.getVehicleno());
		new ApiClient().postParsWithCode(ht.buildJson(), 0, new StringCallback() {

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
			public void onSuccess(String result, int count) {
				messageHelper.dismissDialog();
				try {
					manifestPackages = (ArrayList<Package_load>) JSON.parseArray(result, Package_load.class);
					allPackages.clear();
					allPackages.addAll(manifestPackages);
				} catch (Exception e) {
					messageHelper.showError(result);
				}

				if (manifestPackages == null) {
					manifestPackages = new ArrayList<>();
				}
				if (allPackages == null) {
					allPackages = new ArrayList<>();
				}
				messageHelper.refreshData(0);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeCamera();
	}

	private void initBeepSound() {
		// Prepares the beep only once, at 10% volume on the music stream. An IOException leaves
		// mediaPlayer null, so playBeepAndVibrate then plays nothing.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepAndVibrate() {

		if (playBeep) {
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}

		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * 保存前提要判断是否有货物没装车
	 */
	private void checkAndSave() {
		// An empty loaded list only shows a toast, and nothing is posted.
		if (loadedPackages == null || loadedPackages.size() == 0) {
			Toast.makeText(this, "暂无加货记录...", Toast.LENGTH_LONG).show();
		} else {
			// getIncompleteUnits lists the loaded units that are not fully on board. If that list
			// is not blank, the user must confirm before confirmSave runs, and the list stays in
			// excMsg for the save.
			excMsg = getIncompleteUnits("装车",loadedPackages);
			if (!excMsg.trim().equals("")) {
				UiDialog dialog = new UiDialog(this);
				dialog.setMessage("未全部装车的票:" + excMsg + "\n是否继续保存?");
				String name = "取消";
				dialog.addPlainButton(name);
				dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String button) {
						confirmSave();
					}
				});
				dialog.show();
			} else {
				confirmSave();
			}
		}
	}

	/**
	 * Embeds the QR preview in boxLayout and pushes the destination bar down by 150 density units
	 * to make room. If a preview is already attached, the method returns at once, so repeated
	 * requests do not stack views. The camera opens now if the surface already exists, otherwise
	 * when the surface callbacks fire.
	 */
	private void startCameraScan() {
		if (scanView != null && scanView.getParent() != null) {
			return;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int height = (int) (AppSettings.screenDensity * 150);
		params.setMargins(0, height, 0, 0);
		esiteLayout.setLayoutParams(params);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		scanView = layoutInflater.inflate(R.layout.layout_qr_scan_dialog,
				null);

		viewfinderView = (ViewfinderView) scanView
				.findViewById(R.id.viewfinder_view);
		previewView = (SurfaceView) scanView.findViewById(R.id.preview_view);
		surfaceHolder = previewView.getHolder();

		cancelImage = (ImageView) scanView
				.findViewById(R.id.btnCancel);
		cancelImage.setOnClickListener(this);

		boxLayout.addView(scanView);

		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		// Beeps only when the ringer is in normal mode. Vibration is always on for the inline
		// scanner.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * Copies vehicleInfo into the contract form. An address sets the area text only when a
	 * province is present, and then also stores an address tag that buildSaveRequest reads back.
	 * With encryption on, the driver mobile is fetched through fillChauffeurMobile instead of
	 * shown directly.
	 */
	private void fillVehicleInfo() {
		vehicleNoEdit.setText(vehicleInfo.getVehicleno());
		billNoEdit.setText(vehicleInfo.getBillno());
		chaufferEdit.setText(vehicleInfo.getChauffer());
		personEdit.setText(vehicleInfo.getMadeby());
		remarksEdit.setText(vehicleInfo.getRepremark());
		accFirstEdit.setText(vehicleInfo.getAccfirst());
		accYoukaEdit.setText(vehicleInfo.getAccyouka());
		accYoukaNoEdit.setText(vehicleInfo.getAccyoukano());
		accDaiShouEdit.setText(vehicleInfo.getAccdaishou());
		accZxEdit.setText(vehicleInfo.getAccupdown());
		accQitaEdit.setText(vehicleInfo.getAccqita());
		accFetchEdit.setText(vehicleInfo.getAccfetch());
		accBackEdit.setText(vehicleInfo.getAccback());
		accTotalEdit.setText(vehicleInfo.getAcctotal());
		accArrivedEdit.setText(vehicleInfo.getAccarrived());
		gcNoEdit.setText(vehicleInfo.getGcno());
		if(!TextUtils.isEmpty(vehicleInfo.getFromaddress())){
			fromSiteEdit.setText(vehicleInfo.getFromaddress());
			if(!TextUtils.isEmpty(vehicleInfo.getFcssheng())){
				fromAreaView.setText(vehicleInfo.getFcssheng() + vehicleInfo.getFcscity()+vehicleInfo.getFcsarea()+vehicleInfo.getFcstown());
				address fromaddress = new address();
				fromaddress.setProvince(vehicleInfo.getFcssheng());
				fromaddress.setCity(vehicleInfo.getFcscity());
				fromaddress.setCounty(vehicleInfo.getFcsarea());
				fromaddress.setTownship(vehicleInfo.getFcstown());
				fromSiteEdit.setTag(fromaddress);
			}
		}
		if(!TextUtils.isEmpty(vehicleInfo.getToaddress())){
			toSiteEdit.setText(vehicleInfo.getToaddress());
			if(!TextUtils.isEmpty(vehicleInfo.getFcsheng())){
				toAreaView.setText(vehicleInfo.getFcsheng() + vehicleInfo.getFccity()+vehicleInfo.getFcarea()+vehicleInfo.getFctown());
				address toaddr = new address();
				toaddr.setProvince(vehicleInfo.getFcsheng());
				toaddr.setCity(vehicleInfo.getFccity());
				toaddr.setCounty(vehicleInfo.getFcarea());
				toaddr.setTownship(vehicleInfo.getFctown());
				toSiteEdit.setTag(toaddr);
			}
		}
		if(AppSettings.isEncrypted == 1){
			fillChauffeurMobile(vehicleInfo.getChauffermb());
		}else{
			chaufferMbEdit.setText(vehicleInfo.getChauffermb());
		}
	}

	/**
	 * Saves the scan state first, then shows the dialog only if the activity is still alive.
	 * Continuing starts a new uploadFlag, clears the loaded, manifest and scanned lists and
	 * reloads from the server. Exiting copies the form back into vehicleInfo and returns it with
	 * position as RESULT_OK.
	 */
	private void showSaveSuccess() {
		saveScanState();
		if (!ActivityManager2.getInstance().isAlive(this)) {
			return;
		}
		UiDialog dialog = new UiDialog(this);
		dialog.setMessage("保存数据成功");
		dialog.addButton("继续加货", new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog, String button) {
				// A fresh uploadFlag makes the next save send a different uploadflag value.
				uploadFlag = UUID.randomUUID().toString();
				loadedPackages.clear();
				manifestPackages.clear();
				scannedCodes.clear();
				loadPendingPackages();
				loadManifest();
				updateSummary();
			}
		});
		dialog.addBlueButton("退出", new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog, String button) {
				vehicleInfo.setVehicleno(vehicleNoEdit.getText().toString());
				vehicleInfo.setChauffer(chaufferEdit.getText().toString());
				vehicleInfo.setChauffermb(chaufferMbEdit.getText().toString());
				vehicleInfo.setRepremark(remarksEdit.getText().toString());
				vehicleInfo.setMadeby(personEdit.getText().toString());
				vehicleInfo.setAccfirst(accFirstEdit.getText().toString());
				vehicleInfo.setAccyouka(accYoukaEdit.getText().toString());
				vehicleInfo.setAccyoukano(accYoukaNoEdit.getText().toString());
				vehicleInfo.setAccdaishou(accDaiShouEdit.getText().toString());
				vehicleInfo.setAccupdown(accZxEdit.getText().toString());
				vehicleInfo.setAccqita(accQitaEdit.getText().toString());
				vehicleInfo.setAccfetch(accFetchEdit.getText().toString());
				vehicleInfo.setAccback(accBackEdit.getText().toString());
				vehicleInfo.setAcctotal(accTotalEdit.getText().toString());
				vehicleInfo.setAccarrived(accArrivedEdit.getText().toString());
				vehicleInfo.setGcno(gcNoEdit.getText().toString());
				// A blank bill number keeps the previous one.
				vehicleInfo.setBillno(TextUtils.isEmpty(billNoEdit.getText().toString())? vehicleInfo.getBillno() :billNoEdit.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("maoli", vehicleInfo);
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_Scan:
				if(scanSource == ScanSource.PDA扫描){
					AppSettings appSettings = AppSettings.getInstance();
					if (appSettings.argConfig.getScanlongtime().equals("1")) {
						startCameraScan();
						return true;
					}
				}
				Intent intent = new Intent(VehiclesToTransportAdd_PDA_Activity.this, QR_ScanActivityCapture.class);
				startActivityForResult(intent, 22);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void onManualSearch(String unit) {
		// Rejects a null or single-character entry, and also a unit already in scannedCodes.
		if (unit == null || unit.length() == 1) {
			messageHelper.showError("搜索结果有误！");
			return;
		}
		if (scannedCodes.contains(unit)) {
			Toast.makeText(this, "该票已经在加货列表中了...", Toast.LENGTH_SHORT).show();
			return;
		}
		Package_load exPack = null;
		for (Package_load pkg2 : pendingPackages) {
			if (pkg2.getUnit().equals(unit)) {
				exPack = pkg2;
				break;
			}
		}
		if (exPack != null) {
			// Only for PDA scanning does the match go into loadedPackages, starting at one piece
			// with a dialog to change the count. In this method it stays in pendingPackages.
			if(scanSource ==ScanSource.PDA扫描){
				exPack.setLoadqty(1 );
				showUpdateQtyDialog(exPack, "手工上车", "装车件数", "确认上车", true);
				loadedPackages.add(exPack);
			}
			this.onDataLoaded(manifestPackages);
			exPack.setScantime(DateUtils2.currentDayAndTime());
			// 保存扫描记录
			PdaScanHelper.savePdaCode(exPack.getUnit(), operationType, exPack.getUnit(), exPack.getScantime(), inoneFlag);
			PdaScanHelper.saveScanList(exPack.getUnit(), "" + operationType, inoneFlag);
			// Keeping the unit in scannedCodes blocks a second manual entry of it.
			scannedCodes.add(unit);
		} else {
			messageHelper.showError("运单号：[" + unit + "]本线路不存在或已添加到配载清单");
			PdaScanHelper.playAlarm(this);
			//保存扫描记录
			PdaScanHelper.savePdaCode(unit, scanCode, unit);
		}
	}
	/**
	 * Resolves the stored driver mobile through EncryptedValueHelper with telephone masking and
	 * shows the returned value. The EditText update is posted with runOnUiThread, so it happens on
	 * the main thread whichever thread calls onSuccess.
	 */
	private void fillChauffeurMobile(String uUid) {
		List<EncryptionValue> encryptionValues = new ArrayList<>();
		EncryptionValue sjmb = new EncryptionValue("sjmb", uUid, MaskTypes.telephoneNum);
		encryptionValues.add(sjmb);
		EncryptedValueHelper.processValues(encryptionValues, new EncryptedValueHelper.RequestCallback() {

			@Override
			public void onSuccess(String result) {
				messageHelper.dismissDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						chaufferMbEdit.setText(encryptionValues.get(0).value);
					}
				});

			}

			@Override
			public void onFailure(String message) {
				messageHelper.dismissDialog();
				messageHelper.showError(message);
			}

			@Override
			public void onStart() {
				messageHelper.showDialog();
			}
		});
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_vehicles_to_transport);
		operationType = 5;
		scanCode = 55;
		setScanDevice("xm3");
		vehicleInfo = (GlobalBean) this.getIntent().getSerializableExtra("maoli");
		position = getIntent().getIntExtra("position", 0);
		AppLog.debug("VehiclesToTranAdd_PDA", "onCreate mObj : " + vehicleInfo);
		if (vehicleInfo ==null) {
			Toast.makeText(this, "数据有误", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		inoneFlag = vehicleInfo.getInonevehicleflag();
		vehicleNo = vehicleInfo.getVehicleno();
		viewPager = (UIViewPager) this.findViewById(R.id.view_Content);
		esiteEdit = (EditText) this.findViewById(R.id.tbESite);
		totalLabel = (TextView) this.findViewById(R.id.labTotal);

		// 此处的加货界面，不用显示该选择
		this.findViewById(R.id.llAll).setVisibility(View.GONE);

		messageHelper = new MessageHelper(this);
		messageHelper.setRefreshListener(this);
		// esiteEdit starts with the departure's destination, which loadPendingPackages sends as
		// its esite filter.
		esiteEdit.setText(vehicleInfo.getEsite());
		showDestinationDialog();
		esiteLayout = (LinearLayout) findViewById(R.id.esiteLl);
		boxLayout = (LinearLayout) findViewById(R.id.llBox);

		hasSurface = false;
		CameraManager.init(this, 1);
	}

	/**
	 * Refreshes both adapters and rewrites eSiteLabel and totalLabel for the current page. Page 0
	 * totals the loaded packages, page 1 only lists destinations and page 2 totals the manifest.
	 * Any exception, for example from a non-numeric weight, is swallowed and can leave the labels
	 * partly updated.
	 */
	public void updateSummary() {
		try {
			if (packageAdapter != null) {
				packageAdapter.notifyDataSetChanged();
			}
			if (loadedAdapter != null) {
				loadedAdapter.notifyDataSetChanged();
			}
			if (loadedPackages == null) {
				totalLabel.setText("");
				return;
			}
			if (viewPager ==null) {
				return;
			}
			// Destinations are listed from the manifest first and then from the loaded packages,
			// each once, using the middle site when one is set.
			if (viewPager.getCurrentIndex() == 0) {
				String esite = "";
				for(int i = 0 ; i < manifestPackages.size();i++){
					Package_load pk = manifestPackages.get(i);
					// The middle site is listed instead of the destination when it is set. A site
					// already listed is not appended again.
					String temp = TextUtils.isEmpty(pk.getMiddlesite())? pk.getEsite():pk.getMiddlesite();
					if(!("," + esite).contains("," + temp + ",")){
						esite +=temp+",";
					}
				}
				int qty = 0;
				float Weight = 0.0f;
				float Volume = 0.0f;
				float sumAcc = 0.0f;
				for (int i = 0; i < loadedPackages.size(); i++) {
					Package_load pkg = loadedPackages.get(i);
					qty += pkg.getLoadqty();
					// The actual weight is used unless it parses to 0, in which case the declared
					// weight is used. parseFloatOrZero turns blank text into 0.
					float w1 = NumberUtils.parseFloatOrZero(NumberUtils.parseFloatOrZero(pkg.getSfweight()) == 0 ? pkg.getWeight() : pkg.getSfweight());
					float v1 = NumberUtils.parseFloatOrZero(NumberUtils.parseFloatOrZero(pkg.getSfvolumn()) == 0 ? pkg.getVolumn() : pkg.getSfvolumn());
					float w = 0;
					float v = 0;
					// The BS edition prorates by remaining pieces and the others by total pieces,
					// so a weight of 90 with 2 loaded of 6 gives 30. A 0 divisor with a 0 weight
					// gives NaN, which is reset to 0 here.
					if (MenuManager.edition == InputMode.BS) {
						w = w1 * pkg.getLoadqty() / pkg.getRemainqty();
						v = v1 * pkg.getLoadqty() / pkg.getRemainqty();
						if (Float.isNaN(w)) {
							w = 0;
						}
						if (Float.isNaN(v)) {
							v = 0;
						}
					} else {
						w = w1 * pkg.getLoadqty() / Integer.parseInt(pkg.getQty());
						v = v1 * pkg.getLoadqty() / Integer.parseInt(pkg.getQty());
						if (Float.isNaN(w)) {
							w = 0;
						}
						if (Float.isNaN(v)) {
							v = 0;
						}
					}
					w = pkg.getLoadweight() > 0 ? pkg.getLoadweight() : w;
					Weight += w;
					v = pkg.getLoadvolumn() > 0 ? pkg.getLoadvolumn() : v;
					Volume += v;
					// Freight is prorated by the pieces loaded: freight 300 on 10 pieces with 4
					// loaded adds 120.
					sumAcc += Float.parseFloat(pkg.getAcc()) * pkg.getLoadqty() / Float.parseFloat(pkg.getQty());
					String temp1 = TextUtils.isEmpty(pkg.getMiddlesite())? pkg.getEsite():pkg.getMiddlesite();
					if(!("," + esite).contains("," + temp1 + ",")){
						esite +=temp1+",";
					}
				}
				if(esite.length()>0){
					esite = esite.substring(0,esite.length()-1);
				}
				this.eSiteLabel.setText(esite);
				this.totalLabel.setText("已加货：" + loadedPackages.size() + "票;" + qty  + "件;" + "重量:" + weightFormat.format(Weight)
						+ ";体积：" + volumeFormat.format(Volume) + formatFreight(sumAcc));
			} else if (viewPager.getCurrentIndex() == 1) {
				String esite = "";
				for(int i = 0 ;i < manifestPackages.size() ; i ++){
					Package_load pk = manifestPackages.get(i);
					String temp = TextUtils.isEmpty(pk.getMiddlesite())? pk.getEsite():pk.getMiddlesite();
					if(!("," + esite).contains("," + temp + ",")){
						esite += temp+",";
					}
				}

				for(int j = 0 ; j < loadedPackages.size();j++){
					Package_load pk2 = loadedPackages.get(j);
					String temp2 = TextUtils.isEmpty(pk2.getMiddlesite())? pk2.getEsite():pk2.getMiddlesite();

					if(!("," + esite).contains("," + temp2 + ",")){
						esite += temp2+",";
					}
				}
				if(esite.length()>0){
					esite = esite.substring(0,esite.length()-1);
				}
				eSiteLabel.setText(esite);
			} else if (viewPager.getCurrentIndex() == 2) {
				String esite = "";
				int pieces = 0;
				float sumweight = 0.0f;
				float sumvolume = 0.0f;
				float sumAcc = 0.0f;
				for (int i = 0; i < manifestPackages.size(); i++) {
					Package_load pkg = manifestPackages.get(i);
					pieces += pkg.getLoadqty();
					sumweight += Float.parseFloat(pkg.getWeight());
					sumvolume += Float.parseFloat(pkg.getVolumn());
					sumAcc += Float.parseFloat(pkg.getAcc()) * pkg.getLoadqty() / Float.parseFloat(pkg.getQty());
					if(!("," + esite).contains("," + pkg.getEsite() + ",")){
						esite += pkg.getEsite()+",";
					}
				}
				if(esite.length()>0){
					esite = esite.substring(0,esite.length()-1);
				}
				eSiteLabel.setText(esite);
				this.totalLabel.setText("已配载：" + manifestPackages.size() + "票;" + pieces + "件;" + "重量:" + weightFormat.format(sumweight)
						+ ";体积：" + volumeFormat.format(sumvolume) + ";运费：" + formatFreight(sumAcc));
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void scanWholeTicket(String barcode,int mode) {
		// A single-character code is treated as a misread.
		if (barcode == null || barcode.length() == 1) {
			if(mode==1){
				messageHelper.showError("扫描结果有误！");
			}
			return;
		}
		
		String code = PdaScanHelper.parseCodeHead(barcode);

		//优先判断未加货清单
		Package_load pk = null;
		for (Package_load pack : pendingPackages) {
			if (pack.getUnit().equals(code) || pack.getBillno().equals(code) || pack.getBarcode().equals(code)) {
				pk = pack;
				break;
			}
		}
		if (pk != null) {
			// 录入
			if(filterSites!= null && filterSites.size()>0 && filterSites.contains(pk.getEsite())){
				if(mode==1){
					PdaScanHelper.playAlarm(this);
				}
				return;
			}
			// Every remaining piece is loaded with one scan, so a remaining count of 8 sets
			// loadqty to 8.
			pk.setLoadqty(pk.getRemainqty());
			pk.setScantime(DateUtils2.currentDayAndTime());
			pendingPackages.remove(pk);
			// The contains check prevents a duplicate row, and inserting at index 0 puts the
			// newest scan first.
			if(!loadedPackages.contains(pk)){
				loadedPackages.add(0, pk);
			}
			// 扫描记录
			if(mode==1){
				if (AppSettings.isPlaySound) {
					SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(pk));
				}
				//保存扫描记录
				PdaScanHelper.savePdaCode(pk.getUnit(), operationType, barcode,pk.getScantime(),inoneFlag);
			}
			updateSummary();
		} else {
			if(mode==1){
				// A miss is logged with scanCode and the full barcode but, unlike piece scans, is
				// not added to scanErrorCodes.
				showUnknownCode(code);
				PdaScanHelper.playAlarm(this);
				PdaScanHelper.savePdaCode(code, scanCode, barcode,DateUtils2.currentDayAndTime(),inoneFlag);
			}
		}
	}


	@Override
	protected void scanRemainingPieces(String barcode,int mode) {
		if (barcode == null || barcode.length() == 1) {
			if(mode==1){
				messageHelper.showError("扫描结果有误！");
			}
			return;
		}

		String code = PdaScanHelper.parseCodeHead(barcode);

		//优先判断未加货清单
		Package_load pk = null;
		for (Package_load pack : pendingPackages) {
			if (pack.getUnit().equals(code) || pack.getBillno().equals(code) || pack.getBarcode().equals(code)) {
				pk = pack;
				break;
			}
		}

		//已经在加货列表中的
		if (pk == null) {
			for (Package_load pack : loadedPackages) {
				if (pack.getUnit().equals(code) || pack.getBillno().equals(code) || pack.getBarcode().equals(code)) {

					// With 5 remaining and 2 loaded, the load becomes 5. With 5 remaining and 5
					// loaded, the method stops with an error.
					if (pack.getRemainqty() - pack.getLoadqty() > 0) {

						//手工上车件数等于剩余件数
						pack.setLoadqty(pack.getRemainqty());

						pk = pack;

					} else {
						if(mode==1) {
							messageHelper.showError("上车件数已经等于剩余件数");
						}
						return;
					}
					break;
				}
			}
		}

		if (pk != null) {
			// 录入
			if(filterSites!= null && filterSites.size() > 0 && filterSites.contains(pk.getEsite())){
				if(mode==1) {
					PdaScanHelper.playAlarm(this);
				}
				return;
			}
			pk.setLoadqty(pk.getRemainqty());
			pk.setScantime(DateUtils2.currentDayAndTime());
			pendingPackages.remove(pk);
			if(!loadedPackages.contains(pk)){
				loadedPackages.add(0, pk);
			}
			// 扫描记录
			if(mode ==1){
				if (AppSettings.isPlaySound) {
					SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(pk));
				}
				//保存扫描记录
				PdaScanHelper.savePdaCode(pk.getUnit(), operationType, barcode,pk.getScantime(),inoneFlag);
			}
			updateSummary();
		} else {
			if(mode==1){
				showUnknownCode(code);
				PdaScanHelper.playAlarm(this);
				PdaScanHelper.savePdaCode(code, scanCode, barcode,DateUtils2.currentDayAndTime(),inoneFlag);
			}
		}
	}

	@Override
	protected void removeLoadedPackage(Package_load pkg) {
		clearScanRecords(selectedPackage);
		pendingPackages.add(selectedPackage);
		loadedPackages.remove(selectedPackage);
		updateSummary();
	}

	@Override
	public void onDataLoaded(ArrayList<Package_load> list) {
		updateSummary();
	}

	/**
	 * Assembles the contract save request from the form. Blank money fields are sent as "0", and
	 * station names and freights get a trailing '@'. The destination is read from eSiteLabel, so
	 * it reflects the last updateSummary, and it is also written back into vehicleInfo. Address
	 * fields are sent only when the site fields carry an address tag.
	 */
	private ServiceRequest2 buildSaveRequest(String accFirst, String sumEsite, String accBack, String total, String esite1,
			String df1, String esite2, String df2, String esite3, String df3) {
		ServiceRequest2 ht = new ServiceRequest2("USP_SAVE_VEHICLE_HT_APP_V3");
		ht.putParam("inonevehicleflag", vehicleInfo.getInonevehicleflag());
		ht.putParam("vehicleno", vehicleNoEdit.getText().toString());
		ht.putParam("chauffer", chaufferEdit.getText().toString());
		ht.putParam("chauffermb", chaufferMbEdit.getText().toString());
		ht.putParam("accfirst", "" + accFirst);
		ht.putParam("accarrived", TextUtils.isEmpty(accArrivedEdit.getText()) ? "0" : accArrivedEdit.getText().toString());
		ht.putParam("accback", "" + accBack);
		ht.putParam("accdaishou", TextUtils.isEmpty(accDaiShouEdit.getText()) ? "0" : accDaiShouEdit.getText().toString());
		ht.putParam("acctotal", TextUtils.isEmpty(accTotalEdit.getText()) ? "0" : accTotalEdit.getText().toString());
		ht.putParam("madeby", personEdit.getText().toString());
		ht.putParam("repremark", remarksEdit.getText().toString());
		ht.putParam("accupdown", TextUtils.isEmpty(accZxEdit.getText()) ? "0" : accZxEdit.getText().toString());
		ht.putParam("accfetch", TextUtils.isEmpty(accFetchEdit.getText()) ? "0" : accFetchEdit.getText().toString());
		ht.putParam("accqita", TextUtils.isEmpty(accQitaEdit.getText()) ? "0" : accQitaEdit.getText().toString());
		ht.putParam("esite1str", esite1 + "@");
		ht.putParam("df1str", df1 + "@");
		ht.putParam("esite2str", esite2 + "@");
		ht.putParam("df2str", df2 + "@");
		ht.putParam("esite3str", esite3 + "@");
		ht.putParam("df3str", df3 + "@");
		ht.putParam("esite", eSiteLabel.getText().toString().trim());
		ht.putParam("accyouka", TextUtils.isEmpty(accYoukaEdit.getText()) ? "0" : accYoukaEdit.getText().toString());
		ht.putParam("accyoukano", !TextUtils.isEmpty(accYoukaNoEdit.getText()) ? accYoukaNoEdit.getText().toString() : "0");
		ht.putParam("billno", !TextUtils.isEmpty(billNoEdit.getText()) ? billNoEdit.getText().toString() : "");
		vehicleInfo.setEsite(eSiteLabel.getText().toString());
		if (fromSiteEdit.getTag() != null) {
			address tag = (address) fromSiteEdit.getTag();
			ht.putParam("fcssheng", tag.getProvince());
			ht.putParam("fcscity", tag.getCity());
			ht.putParam("fcsarea", tag.getCounty());
			ht.putParam("fcstown", tag.getTownship());
			ht.putParam("fromaddress", fromSiteEdit.getText().toString());
		}
		if (toSiteEdit.getTag() != null) {
			address tag = (address) toSiteEdit.getTag();
			ht.putParam("fcsheng", tag.getProvince());
			ht.putParam("fccity", tag.getCity());
			ht.putParam("fcarea", tag.getCounty());
			ht.putParam("fctown", tag.getTownship());
			ht.putParam("toaddress", toSiteEdit.getText().toString());
		}
		// gcno is left out of the request entirely when it is blank.
		String gcno = gcNoEdit.getText().toString();
		if (!TextUtils.isEmpty(gcno)) {
			ht.putParam("gcno", gcno);
		}
		return ht;
	}

	@Override
	protected void scanSinglePiece(String barcode, int mode, String scanTime) {
		if (barcode == null || barcode.length() == 1) {
			if(mode==1){
				messageHelper.showError("扫描结果有误！");
			}
			return;
		}

		String unit = PdaScanHelper.parseCodeHead(barcode);

		//优先判断未加货清单
		Package_load pk = null;
		for (Package_load pack : pendingPackages) {
			if (pack.getUnit().equals(unit) || pack.getBillno().equals(unit) || pack.getBarcode().equals(unit)) {
				pk = pack;
				break;
			}
		}

		boolean IsExLoad = false;

		//已经在加货列表中的
		if(pk == null){
			for(Package_load pack:loadedPackages){
				if(pack.getUnit().equals(unit) || pack.getBillno().equals(unit) || pack.getBarcode().equals(unit)){
					// With 3 remaining and 2 loaded, the load becomes 3. With 3 loaded, the method
					// stops with an error and records nothing.
					if (pack.getRemainqty() - pack.getLoadqty() >= 1) {
						pack.setLoadqty(pack.getLoadqty()+1);
					}else{
						if(mode == 1){
							messageHelper.showError("上车件数已经等于剩余件数");
						}
						return;
					}
					IsExLoad = true;
					pk = pack;
					break;
				}
			}
		}else{
			// The first scan of a pending package starts it at one piece and takes it off the
			// pending list unless its destination is filtered out.
			pk.setLoadqty(1);
			if (filterSites == null || !filterSites.contains(pk.getEsite())) {
				pendingPackages.remove(pk);
			}
		}

		if (pk != null) {
			//录入
			if(filterSites!= null && filterSites.size()>0 && filterSites.contains(pk.getEsite())){
				if(mode==1){
					PdaScanHelper.playAlarm(this);
				}
				return;
			}
			// scannedCodes holds the full barcode here, not the unit.
			scannedCodes.add(barcode);
			// 扫描记录
			if(mode==1){
				if (AppSettings.isPlaySound) {
					SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(pk));
				}
				pk.setScantime(DateUtils2.currentDayAndTime());
				//保存扫描记录
				PdaScanHelper.savePdaCode(pk.getUnit(), operationType, barcode,pk.getScantime(),inoneFlag);
			}else{
				// Replayed scans (any mode other than 1) keep their original scan time when one is
				// given.
				pk.setScantime(TextUtils.isEmpty(scanTime)?DateUtils2.currentDayAndTime():scanTime);
			}

			if (!IsExLoad) {
				if(pk!= null && !loadedPackages.contains(pk)){
					loadedPackages.add(0, pk);
				}

				updateSummary();
			}else{
				//已加货列表中更新的
				if(mode == 1 && loadedPackages.contains(pk)){
					if(loadedPackages.remove(pk)){
						loadedPackages.add(0, pk);
					}
				}
				updateSummary();
			}

		} else {
			boolean IsE = false;
			if(mode==1){
				//已发车的货物
				for(Package_load ph:manifestPackages){
					if(ph.getUnit().equals(unit)){
						IsE = true;
						break;
					}
				}
				if(IsE){
					messageHelper.showError("运单号：["+unit+"]已发车！");
				}else{
					showUnknownCode(unit);
				}
				PdaScanHelper.playAlarm(this);

				scanErrorCodes = scanErrorCodes + barcode + ",";

				PdaScanHelper.savePdaCode(unit, scanCode, barcode,DateUtils2.currentDayAndTime(),inoneFlag);
			}
		}
	}

	@Override
	public void onLoadRequested(Package_load pkg, BaseAdapter adapter, int position, String type) {
		selectedPackage = pkg;
		if(adapter == packageAdapter){
			UiDialog dialog = new UiDialog(this);
			dialog.setMessage("确定要剔除[" + selectedPackage.getUnit() + "]货物么?");
			String name = "取消";
			dialog.addPlainButton(name);
			dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String button) {
					final ServiceRequest2 ht = new ServiceRequest2("USP_DELETE_FCD_SINGLE_APP_V3");
					ht.putParam("unit", selectedPackage.getUnit());
					ht.putParam("qty",""+selectedPackage.getLoadqty());
					ht.putParam("vehicleno", vehicleInfo.getVehicleno());
					ht.putParam("inonevehicleflag", vehicleInfo.getInonevehicleflag());
					new ApiClient().post(ht,new StringCallback() {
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
						public void onSuccess(String result, int count) {
							messageHelper.dismissDialog();
							try {
								// num above 0 means the unit was deleted. Its scan records are
								// cleared before flag 5 drops it from the lists.
								JSONObject jsonObject = (JSONObject) JSON.parseArray(result).get(0);
								int  num = jsonObject.getInteger("num").intValue();
								if(num>0){
									clearScanRecords(selectedPackage);
									messageHelper.refreshData(5);
								}else{
									messageHelper.showError("剔除失败， ...");
								}

							} catch (Exception e) {
								messageHelper.showError(result);
							}
						}
					});
				}
			});
			dialog.show();
		}else if(adapter == loadedAdapter){
			if(type.equals("移除")){
				UiDialog dialog = new UiDialog(this);
				dialog.setMessage("确定要剔除加货清单中[" + selectedPackage.getUnit() + "]货物么?");
				String name = "取消";
				dialog.addPlainButton(name);
				dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String button) {
						if(removeMode){
							removePackage(selectedPackage);
						}else{
							removeLoadedPackage(selectedPackage);
						}
					}
				});
				dialog.show();
			}else{
				showLoadQtyDialog(pkg,"手工上车","装车件数","确认上车");
			}
		}
		// Recomputes the summary after every row action, including actions still waiting on a
		// dialog.
		this.onDataLoaded(manifestPackages);
	}

	@Override
	protected void scanPieceCount(String barcode, int mode, String scanTime) {
		if (barcode == null || barcode.length() == 1) {
			if(mode==1){
				messageHelper.showError("扫描结果有误！");
			}
			return;
		}
		
		String[] array = PdaScanHelper.parseScanCode(barcode);
		String unit = array[0];
		// A count field that is not a number throws NumberFormatException here.
		int qty = Integer.parseInt(PdaScanHelper.palletFlag == 0 ? array[1] : array[2]);
		
		//优先判断未加货清单
		Package_load pk = null;
		for (Package_load pack : pendingPackages) {
			if (pack.getUnit().equals(unit) || pack.getBillno().equals(unit) || pack.getBarcode().equals(unit)) {
				pk = pack;
				break;
			}
		}
		
		boolean IsExLoad = false; 
		
		//已经在加货列表中的
		if(pk == null){
		   for(Package_load pack:loadedPackages){
			  if(pack.getUnit().equals(unit) ){
				  
				  // With 10 remaining, 4 loaded and a scanned count of 6, the load becomes 10. A
				  // count of 7 is refused.
				  if (pack.getRemainqty() - pack.getLoadqty() >= qty) {
						pack.setLoadqty(pack.getLoadqty()+qty);
				  }else{
					 if(mode == 1){
						 messageHelper.showError("上车件数已经等于剩余件数");
					 }
					 return;
				  }
				  IsExLoad = true;
				  pk = pack;
				  break;
			  }		    	  
		    }
		}else{
			pk.setLoadqty(qty);
			if (filterSites == null || !filterSites.contains(pk.getEsite())) {
				pendingPackages.remove(pk);
			}
		}
		
		if (pk != null) {
			//录入
			if(filterSites!= null && filterSites.size()>0 && filterSites.contains(pk.getEsite())){
				if(mode==1){
					PdaScanHelper.playAlarm(this);
				}
				return;
			}
			scannedCodes.add(barcode);
			// 扫描记录
			if(mode==1){
				if (AppSettings.isPlaySound) {
					SpeechHelper.getInstance().speak(PdaScanHelper.buildStatusText(pk));
				}
				pk.setScantime(DateUtils2.currentDayAndTime());						
				//保存扫描记录
				PdaScanHelper.savePdaCode(pk.getUnit(), operationType, barcode,pk.getScantime(),inoneFlag);
			}else{
				pk.setScantime(TextUtils.isEmpty(scanTime)?DateUtils2.currentDayAndTime():scanTime);	
			}
			
			if (!IsExLoad) {
				if(pk!= null && !loadedPackages.contains(pk)){
					loadedPackages.add(0, pk);
				}
			 
				updateSummary();
			}else{
				//已加货列表中更新的
				if(mode == 1 && loadedPackages.contains(pk)){
					if(loadedPackages.remove(pk)){
						loadedPackages.add(0, pk);
					}
				}
				updateSummary();
			}		
			
		} else {
			boolean IsE = false;
			if(mode==1){
				//已发车的货物
				for(Package_load ph:manifestPackages){
					if(ph.getUnit().equals(unit)){
						IsE = true;
						break;
					}
				}
				if(IsE){
					messageHelper.showError("运单号：["+unit+"]已发车！");
				}else{
					showUnknownCode(unit);
				}
				PdaScanHelper.playAlarm(this);
				
				scanErrorCodes = scanErrorCodes + barcode + ",";
				
				PdaScanHelper.savePdaCode(unit, scanCode, barcode,DateUtils2.currentDayAndTime(),inoneFlag);
			}
		}
	}

	@Override
	protected void onPackageChanged(Package_load pk, int qty) {
		updateSummary();
	}

	/**
	 * Opens the camera on the preview surface and creates the decode handler once. Open errors are
	 * shown in a dialog and leave captureHandler as it was.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			BluetoothDialogs.showMessageDialog(this, ioe.getMessage());
			return;
		} catch (RuntimeException e) {
			BluetoothDialogs.showMessageDialog(this, e.getMessage());
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		AppLog.debug("QRDIALOG", "surfaceChanged");
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("QRDIALOG","surfaceCreated: ");
        if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		AppLog.debug("QRDIALOG", "surfaceDestroyed");
	}
	@Override
	public void onDecodeSuccess(Result arg0, Bitmap arg1) {
		playBeepAndVibrate();
		String text = arg0.getText();
		if (text.equals("")) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();

		} else {
			if (!TextUtils.isEmpty(text) && !text.equals(lastScanText)) {
				handleScanText(text);
				lastScanText = text;
			}
			// The timer fires once and cancels itself. Both null checks are needed because onPause
			// or the cancel button can clear the handler during the wait.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					if (captureHandler != null) {
						captureHandler.post(new Runnable() {
							@Override
							public void run() {
								if (captureHandler != null) {
									captureHandler.restartScan();
								}
							}
						});
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onScanResult(String result) {
		
	}

	@Override
	public void onMessage(Object arg0) {
		startCameraScan();
	}

	/**
	 * Filters the manifest list as the user types. allPackages is rebuilt from manifestPackages,
	 * in full when the text is empty and otherwise through SearchFilter.filterPackageLoads, and
	 * the adapter is told to redraw.
	 */
	public class SearchTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(allPackages== null){
				return;
			}
			String content = s.toString();
			allPackages.clear();
			if (content.equals("")) {
				allPackages.addAll(manifestPackages);
			} else {
				allPackages.addAll(SearchFilter.filterPackageLoads(manifestPackages , content));
			}
			if(packageAdapter!= null){
				packageAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	
	/**
	 * Keeps the derived money fields in step. The arrival freight is the sum of the three station
	 * freights, and the total is first + arrival + return + fuel card. For example, stations 100,
	 * 50 and blank give an arrival freight of 150, and with first 200, return 0 and fuel card 30
	 * the total is 380. accArrivedEdit and accTotalEdit have no watcher, so writing them does not
	 * re-enter this one.
	 */
	class AmountTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A non-numeric station field leaves both derived fields unchanged. A non-numeric
			// first, return or fuel card field leaves only the total unchanged, because the
			// arrival freight was already written.
			try {
				Double acc = 0.0;
				acc = Double.parseDouble(esiteAcc1Edit.getText().toString().equals("") ? "0" : esiteAcc1Edit.getText().toString());
				acc += Double.parseDouble(esiteAcc2Edit.getText().toString().equals("") ? "0" : esiteAcc2Edit.getText().toString());
				acc += Double.parseDouble(esiteAcc3Edit.getText().toString().equals("") ? "0" : esiteAcc3Edit.getText().toString());
				accArrivedEdit.setText("" + moneyFormat.format(acc));
				Double sum = 0.0;
				sum = Double.parseDouble(accFirstEdit.getText().toString().equals("") ? "0" : accFirstEdit.getText().toString());
				sum += Double.parseDouble(accArrivedEdit.getText().toString().equals("") ? "0" : accArrivedEdit.getText().toString());
				sum += Double.parseDouble(accBackEdit.getText().toString().equals("") ? "0" : accBackEdit.getText().toString());
				sum += Double.parseDouble(accYoukaEdit.getText().toString().equals("") ? "0" : accYoukaEdit.getText().toString());
				accTotalEdit.setText("" + moneyFormat.format(sum));
			} catch (NumberFormatException e) {
				return;
			}
		}

	}
}
