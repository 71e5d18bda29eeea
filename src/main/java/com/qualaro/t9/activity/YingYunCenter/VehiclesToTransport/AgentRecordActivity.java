/*
 * Shows two tabs of Fetch records, local and terminal, each loaded from the same server query and
 * narrowed by its own search box. The terminal tab loads only when first opened. Picking a record,
 * by tapping it in a list or by scanning a code that matches its unit, sends an out-unit request
 * for that unit. Network replies call MessageHelper.refreshData with a type code, and
 * OnRefreshData, registered as its listener in InitUI, acts on that code: 0 and 1 rebuild the
 * lists, and 2 opens the detail screen for the first KuaiZhao returned. When a screen started with
 * request code 10 returns OK, the tab shown at that moment is reloaded.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.FetchAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tab keeps two lists. The full server result is used for scan matching, and the filtered
 * copy is what the list adapter shows. A list position therefore indexes the filtered list.
 */
public class AgentRecordActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener, ScanListener {
	private UIViewPager viewPager;
	private MessageHelper loadingDialog;
	//本地页的搜索框
	private EditText localSearchBox;
	//本地页的列表视图
	private ListView localList;
	//终端页的搜索框
	private EditText terminalSearchBox;
	//终端页的列表视图
	private ListView terminalList;

	/**
	 * Adapters built in OnRefreshData hold these exact list objects. That is why the watchers
	 * clear and refill them in place instead of replacing them.
	 */
	private ArrayList<Fetch> filteredLocalRecords = new ArrayList<Fetch>();
	private ArrayList<Fetch> filteredTerminalRecords = new ArrayList<Fetch>();
	
	/**
	 * These are replaced wholesale by each successful load. They may be null if the parser returns
	 * null.
	 */
	private ArrayList<Fetch> localRecords = new ArrayList<Fetch>();
	private ArrayList<Fetch> terminalRecords = new ArrayList<Fetch>();
	//当前显示的页码
	private int pageIndex = 0;

	//终端记录是否已加载过
	private boolean terminalLoaded = false;
	
	/**
	 * Rebuilds the local filtered list from the full list whenever the search text changes. An
	 * empty box shows all records. Otherwise only the matches from SearchFilter.filterFetches are
	 * kept.
	 */
	private TextWatcher localSearchWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			filteredLocalRecords.clear();
			if (TextUtils.isEmpty(s.toString())) {
				filteredLocalRecords.addAll(localRecords);
			} else {
				String keyword = s.toString();
				List<Fetch> filter = SearchFilter.filterFetches(localRecords, keyword);
				filteredLocalRecords.addAll(filter);
			}
			// Before the first reply, no adapter is set yet, so only the list data is updated.
			if (localList.getAdapter() != null) {
				((BaseAdapter) localList.getAdapter()).notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	/**
	 * Works the same way as the local watcher, but for the terminal tab's search box and lists.
	 */
	private TextWatcher terminalSearchWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			filteredTerminalRecords.clear();
			if (TextUtils.isEmpty(s.toString())) {
				filteredTerminalRecords.addAll(terminalRecords);
			} else {
				String keyword = s.toString();
				List<Fetch> filter = SearchFilter.filterFetches(terminalRecords, keyword);
				filteredTerminalRecords.addAll(filter);
			}
			if (terminalList.getAdapter() != null) {
				((BaseAdapter) terminalList.getAdapter()).notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	/**
	 * Queries with gettype 0. On success, it parses the reply, re-applies the current search text,
	 * and then asks for refresh type 0, which binds a new adapter to the local list.
	 */
	private void loadLocalRecords() {
		ApiClient client = new ApiClient();
		ServiceRequest2 request = buildQueryRequest(0);
		client.sendRequest(request.buildJson(), new ApiClient.StringCallback() {
			@Override
			public void onFailure(String errorMsg) {
				loadingDialog.dismissDialog();
				loadingDialog.showError(errorMsg);
			}

			@Override
			public void onStart() {
				loadingDialog.showDialog();
			}

			@Override
			public void onSuccess(String result, int code) {
				loadingDialog.dismissDialog();
				try {
					// A reply that cannot be parsed as a Fetch array lands in the catch, and the
					// raw reply text is shown as the error.
					localRecords = (ArrayList<Fetch>) JSON.parseArray(result, Fetch.class);
					if (localRecords != null) {
						// A fresh list is created here, so the adapter bound by refreshData(0)
						// below gets the object the watcher then fills.
						filteredLocalRecords = new ArrayList<>();
						// The reply comes off the UI thread; the filter tells the list, so it runs on it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								localSearchWatcher.afterTextChanged(localSearchBox.getText());
							}
						});
					}
				} catch (Exception ex) {
					loadingDialog.showError(result);
				}
				// This runs even after a parse error, so the list is still rebound.
				loadingDialog.refreshData(0);
			}
		});
	}

	/**
	 * Works like loadLocalRecords, but with gettype 1, the terminal lists and refresh type 1.
	 */
	private void loadTerminalRecords() {
		ApiClient client = new ApiClient();
		ServiceRequest2 request = buildQueryRequest(1);
		client.sendRequest(request.buildJson(), new ApiClient.StringCallback() {
			@Override
			public void onFailure(String errorMsg) {
				loadingDialog.dismissDialog();
				loadingDialog.showError(errorMsg);
			}

			@Override
			public void onStart() {
				loadingDialog.showDialog();
			}

			@Override
			public void onSuccess(String result, int code) {
				loadingDialog.dismissDialog();
				try {
					terminalRecords = (ArrayList<Fetch>) JSON.parseArray(result, Fetch.class);
					if (terminalRecords != null) {
						filteredTerminalRecords = new ArrayList<>();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								terminalSearchWatcher.afterTextChanged(terminalSearchBox.getText());
							}
						});
					}
				} catch (Exception ex) {
					loadingDialog.showError(result);
				}
				loadingDialog.refreshData(1);
			}
		});
	}

	/**
	 * The first data load fetches only the local tab. The terminal tab waits for its page to be
	 * selected.
	 */
	@Override
	public void DataToUI() {
		loadLocalRecords();
	}
	
	/**
	 * This is set only when the app settings enable the scanner option. Every lifecycle hook
	 * checks it for null before use.
	 */
	private PdaDevice pdaScanner;
	
	public void InitUI()
	{
		viewPager = findViewById(R.id.view_pager);
		View localView = LayoutInflater.from(this).inflate(R.layout.layout_agent_item1, null);
		// Both pages inflate the same layout, so each one has its own tbSearch and lv views.
		View terminalView = LayoutInflater.from(this).inflate(R.layout.layout_agent_item1, null);

		localSearchBox = localView.findViewById(R.id.tbSearch);
		localList = localView.findViewById(R.id.lv);
		terminalSearchBox = terminalView.findViewById(R.id.tbSearch);
		terminalList = terminalView.findViewById(R.id.lv);
		viewPager.addTab("本地", localView);
		viewPager.addTab("终端", terminalView);

		loadingDialog = new MessageHelper(this);
		loadingDialog.setRefreshListener(this);
		loadingDialog.setCancelable(true);

		localSearchBox.addTextChangedListener(localSearchWatcher);
		terminalSearchBox.addTextChangedListener(terminalSearchWatcher);
		if (AppSettings.getInstance().hasEnabledXmOption()) {
			PdaScanHelper helper = new PdaScanHelper(this);
			pdaScanner = helper.createPdaDevice();
			pdaScanner.setListener(this);
		}
		// The terminalLoaded flag makes the page switch load terminal data once. Later reloads of
		// that tab come only from the refresh menu or from a returning request-10 screen.
		viewPager.setOnPageChangeListener(new UIViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				if (pageIndex == 1 && !terminalLoaded) {
					terminalLoaded = true;
					loadTerminalRecords();
				}
			}
		});
	}

	/**
	 * Type codes: 0 binds the local list, 1 binds the terminal list, and 2 opens the detail screen
	 * for the record chosen by submitUnitOut.
	 */
	@Override
	public void OnRefreshData(int type) {
		switch (type) {
			case 0:
				FetchAdapter localAdapter = new FetchAdapter(this, filteredLocalRecords);
				localAdapter.setListener(new ValueCallback() {
					@Override
					public void onTextConfirmed(String text, int position) {
						// The position comes from the adapter over the filtered list, so it is
						// looked up in that same list.
						submitUnitOut(filteredLocalRecords.get(position));
					}
				});
				localList.setAdapter(localAdapter);
				break;
			case 1:
				FetchAdapter adapter = new FetchAdapter(this, filteredTerminalRecords);
				adapter.setListener(new ValueCallback() {
					@Override
					public void onTextConfirmed(String text, int position) {
						submitUnitOut(filteredTerminalRecords.get(position));
					}
				});
				terminalList.setAdapter(adapter);
				break;
			case 2:
				// Skips the detail screen if no out-unit reply has set a record yet.
				if (selectedKuaiZhao == null) break;
				Intent intent = new Intent(this, AgentRecordDetailActivity.class);
				intent.putExtra("kz", selectedKuaiZhao);
				// The detail screen gets the current tab, where 0 means local and 1 means
				// terminal, and a matching title.
				intent.putExtra("type", pageIndex);
				intent.putExtra("Title", pageIndex == 0 ? "本地代理出库明细" : "终端代理出库明细");
				startActivityForResult(intent, 10);
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(
		int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored before the request codes are looked at.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 10:
				if (pageIndex == 0) {
					loadLocalRecords();
				} else if (pageIndex == 1) {
					loadTerminalRecords();
				}
				break;
			case 22:
				// Request 22 is the camera scan. Its text goes through the same matching as a
				// hardware scan.
				Bundle bundle = data.getExtras();
				String scanText = bundle.getString("result", "");
				onScanResult(scanText);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_record);
		InitUI();
		DataToUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.agent_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		if (pdaScanner != null) {
			pdaScanner.stop();
		}
		super.onDestroy();
	}

	/**
	 * Key events go to the scanner first, but the default handling still runs after it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (pdaScanner != null) {
			pdaScanner.onKeyEvent(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Refresh reloads only the visible tab.
			case R.id.action_refresh:
				if (pageIndex == 0) {
					loadLocalRecords();
				} else if (pageIndex == 1) {
					loadTerminalRecords();
				}
				break;
			case R.id.action_control:
				ControlDialog controlDialog = new ControlDialog(this);
				controlDialog.setFunctions(PrintUtils.withQuickFind("中转记录"));
				controlDialog.show();
				break;
			case R.id.action_Scan:
				Intent openCameraIntent = new Intent( this, QR_ScanActivityCapture.class);
				startActivityForResult(openCameraIntent, 22);
				break;
			case R.id.action_More:
				SearchSingleDialog<String> menuDialog = new SearchSingleDialog<>(this);
				menuDialog.setItemsArray(new String[] {"本地代理", "终端代理"});
				menuDialog.setSearchVisibility(View.GONE);
				menuDialog.setSingleColumn(true);
				menuDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
					@Override
					public void OnClick(Object selectedItem) {
						// The chosen entry is compared with "本地代理": that entry sets page 0 and
						// LocalMode true, and any other choice sets page 1. When the lot screen
						// returns OK with request 10, the tab matching this choice is reloaded.
						pageIndex = selectedItem.equals("本地代理") ? 0 : 1;
						Intent intent = new Intent(AgentRecordActivity.this, AgentLotRecordActivity.class);
						intent.putExtra("LocalMode", selectedItem.equals("本地代理"));
						startActivityForResult(intent, 10);
					}
				});
				menuDialog.show();
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		if (pdaScanner != null) {
			pdaScanner.unregister();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if (pdaScanner != null) {
			pdaScanner.register();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * recordType becomes the gettype parameter as text, for example 1 becomes "1". The site and
	 * webid come from the current user.
	 */
	private ServiceRequest2 buildQueryRequest(int recordType) {
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_OUTPACKAGE_LOAD_APP_V3");
		request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());
		request.putParam("gettype", recordType + "");
		request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
		return request;
	}

	@Override
	public void onScanResult(String code) {
		// The scanned code is first reduced to a bill number and its head is parsed, before it is
		// matched against units.
		String billNo = PdaScanHelper.extractBillNo(code);
		billNo = PdaScanHelper.parseCodeHead(billNo);
		try {
			// For one company id, only the text after "unit=" is kept. For example, "x?unit=A123"
			// becomes "A123", because indexOf plus 5 skips the five characters of "unit=". Any
			// exception here, such as a null company id, is swallowed and the bill number is left
			// as it is.
			if (AppSettings.getInstance().companyId.equals("71633")) {
				if (billNo.contains("unit=")) {
					billNo = billNo.substring(billNo.indexOf("unit=") + 5);
				}
			}
		} catch (Exception ignore) {

		}
		// Matching searches the full list of the visible tab, not the filtered list. Any page
		// index other than 0 uses the terminal records.
		boolean matched = false;
		if (pageIndex == 0) {
			if (localRecords != null && localRecords.size() > 0) {
				for (Fetch record : localRecords) {
					// This is a substring match, so the first record whose unit contains the
					// scanned text wins. For example, scanning "12" matches a unit "A123" if that
					// record comes first.
					if (record.getUnit().contains(billNo)) {
						submitUnitOut(record);
						matched = true;
						break;
					}
				}
			}
		} else {
			if (terminalRecords != null && terminalRecords.size() > 0) {
				for (Fetch record : terminalRecords) {
					if (record.getUnit().contains(billNo)) {
						submitUnitOut(record);
						matched = true;
						break;
					}
				}
			}
		}
		// This error also shows when the tab's list is null or empty.
		if (!matched) {
			loadingDialog.showError("运单号：[" + billNo + "]本线路不存在！");
		}
	}
	
	/**
	 * Sends the out-unit request for one record. On success, it stores the first KuaiZhao returned
	 * and asks for refresh type 2, which opens the detail screen.
	 */
	private void submitUnitOut(Fetch record) {
		// The record is blocked under three conditions together: the konghuo setting is "1", the
		// record's getDfyifan() is above zero, and the out-konghuo control setting is not "1". If
		// the control setting is "1", or getDfyifan() is 0, the request goes ahead.
		if (TextUtils.equals("1", AppSettings.getInstance().argConfig.getKonghuo()) && record.getDfyifan() > 0 && !TextUtils.equals("1", AppSettings.getInstance().argConfig.getOutKonghuoControl())) {
			loadingDialog.showError("本票是控货状态，请联系公司负责人放货！");
			return;
		}
		ServiceRequest2 request = new ServiceRequest2("QSP_PACKAGE_OUT_UNIT_APP_V3");
		request.putParam("unit", record.getUnit());
		ApiClient client = new ApiClient();
		client.sendRequest(request.buildJson(), 1, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String errorMsg) {
				loadingDialog.dismissDialog();
				loadingDialog.showError(errorMsg);
			}

			@Override
			public void onStart() {
				loadingDialog.showDialog();
			}

			@Override
			public void onSuccess(String result, int code) {
				loadingDialog.dismissDialog();
				try {
					List<KuaiZhao> list = JSON.parseArray(result, KuaiZhao.class);
					if (list == null || list.size() == 0) {
						loadingDialog.showError("点击的货物单号不存在...");
						return;
					}
					// Only the first returned element is used, and any further elements are
					// ignored.
					selectedKuaiZhao = list.get(0);
				} catch (Exception ex) {
					loadingDialog.showError(result);
					return;
				}
				loadingDialog.refreshData(2);
			}
		});
	}

	/**
	 * This holds the record from the last successful out-unit reply. OnRefreshData reads it when
	 * handling type 2.
	 */
	private KuaiZhao selectedKuaiZhao = null;
}
