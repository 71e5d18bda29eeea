/*
 * Lists shipper or consignee customers, chosen by the Title extra, in a checkable table filtered
 * by site, product, name and phone, with add, edit and delete. clientType is set once in onCreate
 * from the title and selects the row procedure, the column request, the add and edit screens, and
 * the delete's oper value. A search submit fetches column definitions, then rows, then attaches a
 * ClientAdapter, stepping through OnRefreshData handler IDs 0 and 1. A confirmed delete returns
 * through ID 2. Add and edit return on request code 555, after which the header is rebuilt and the
 * last search rerun.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ClientAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.CustomerChoiceDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class TableKeHuListActivity extends BaseActivity implements MessageHelper.RefreshListener {
	private UITable table;
	private MessageHelper loadingPresenter;
	private TableDataBuilder tableDataLoader;
	private BottomMenuDialog actionDialog;
	private CustomerChoiceDialog searchDialog;
	private ClientAdapter shipperPicker;
	private UiDialog deleteDialog;
	private int pendingDeleteIndex;
	private String pendingDeleteName;
	private String pendingDeleteBsite;
	private String pendingDeleteId;

	/**
	 * Last submitted search criteria; null until the first submit and reused by every reload,
	 * including those after a delete or an edit.
	 */
	private String searchName;
	private String searchPhone;
	private String searchBsite;
	private String searchProduct;

	private String pageTitle = "";
	/**
	 * 0 for the title "发货客户", 1 for any other title; it picks the procedures, the add and edit
	 * screens and the delete oper.
	 */
	private int clientType;
	/**
	 * Set while a delete request is in flight so a second confirm is ignored; both the failure and
	 * the success handler clear it.
	 */
	private boolean deleting=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_table_cancel_record);
		Intent intent = getIntent();
		pageTitle = intent.getStringExtra("Title");
		
		// The Title extra must be present because it is compared with equals; clientType must be
		// set before InitUI, which reads it for the table's proc name.
		if (pageTitle.equals("发货客户")) {
			clientType = 0;
		} else {
			clientType = 1;
		}
		InitUI();
		// The search submit opened here ends in callbacks that use the table, loader and presenter
		// InitUI just created.
		DataToUI();
	}
	
	/** 加载列定义 */
	private void loadTableColumns() {
		ServiceRequest2 req = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
		// clientType 0 asks for shipper columns; with clientType 1 the consignee columns are
		// requested only when the title is "收货客户", and any other title sends no proc parameter.
		if (clientType == 0) {
			req.putParam("proc", "QSP_GET_SHIPPER_APP_V3_1");
		} else {
			if (pageTitle.equals("收货客户")) {
				req.putParam("proc", "QSP_GET_CONSIGNEE_Ex_APP_V3_1");
			}
		}

		new ApiClient().postRequest(req, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				loadingPresenter.dismissDialog();
				loadingPresenter.showError(error);
			}

			@Override
			public void onStart() {
				loadingPresenter.showDialog();
			}

			@Override
			public void onSuccess(String response, int statusCode) {
				try {
					// Columns are stored under the table's proc name, then refreshData(0) starts
					// the row query through OnRefreshData case 0.
					tableDataLoader.loadColumns(response,table.getProcName());
					loadingPresenter.refreshData(0);

				} catch (Exception e) {
					// A response that cannot be loaded as columns is shown as the error, and no
					// rows are requested.
					loadingPresenter.showError(response);
				}
			}
		});
	}

	/** 重刷表格 */
	private void reloadTableData() {
		table.clearData(false);

		// Same procedure choice as InitUI, so the rows line up with the columns stored under the
		// table's proc name.
		ServiceRequest2 req = new ServiceRequest2(clientType == 0 ? "QSP_GET_SHIPPER_APP_V3_1" : "QSP_GET_CONSIGNEE_Ex_APP_V3_1");
		req.putParam("bsite", searchBsite);
		req.putParam("product", searchProduct);
		req.putParam("name", searchName);
		req.putParam("phone", searchPhone);

		// requestTableData parses rows only for status code 1, which it passes on as handler ID 1
		// to attach the adapter.
		requestTableData(req, 1);
	}

	private void showRowActionDialog() {
		if (table.getSelectRows().size() == 0) {
			Toast.makeText(this, "请选择需要操作的记录", Toast.LENGTH_LONG).show();
			return;
		}
		// Built once; its listener reads the selected rows when an item is picked, so it works on
		// the current selection.
		if (actionDialog == null) {
			actionDialog = new BottomMenuDialog(this);
			actionDialog.setItems(new String[] { "编辑", "删除" });
			actionDialog.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {

				@Override
				public void onItemSelected(String itemName, final int index) {
					String strName = "";
					Shipper shipper=null;
					String bsite="";
					String id="";
					// Each row's Tag is its source JSON object; with several rows checked the last
					// one wins, e.g. checked rows A then B send B's name, site and id.
					for (TableRow item : table.getSelectRows()) {
						JSONObject obj = (JSONObject) item.Tag;
						shipper= JSON.parseObject(obj.toJSONString(),Shipper.class);
						strName =obj.getString("man");
						bsite=obj.getString("mb");
						id=obj.getString("id");
					}
					// Any item other than "删除" is treated as edit; index is the menu item's
					// position.
					if (itemName.equals("删除")){
						confirmDeleteCustomer(strName, bsite,id, index);
					}else{
						openEditActivity(shipper);
					}
				}
			});
		}
		actionDialog.show();
	}

	@Override
	public void DataToUI() {
		searchDialog = new CustomerChoiceDialog(this);

		// Site and product lists are offered only with permission 1 for this screen's tag,
		// starting at "全部"; otherwise the site is fixed to the current user's and no lists are
		// set.
		if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
			searchDialog.setBsiteItems(PrintUtils.getAllBsiteNames());
			searchDialog.setProductItems(new ArrayList<>(Arrays.asList(AppSettings.getInstance().argConfig.getArrayProducts())));
			searchDialog.setBsite("全部");
		} else {
			searchDialog.setBsite(AppSettings.getInstance().getCurrentUser().getBSite());
		}

		// Nothing loads on open; the first query waits until the user submits this dialog.
		showSearchDialog();
	}

	public void InitUI() {
		table = findViewById(R.id.lltable);
		table.setExcelName(getIntent().getStringExtra("Title"));
		// This proc name is the key the columns are stored and the header is rebuilt under, so it
		// must match the row query.
		table.setProcName(clientType == 0 ? "QSP_GET_SHIPPER_APP_V3_1" : "QSP_GET_CONSIGNEE_Ex_APP_V3_1");
		table.setFirstshowTable(false);
		table.setTableCellClickListener(new TableCellClickListener(){

			@Override
			public void onCellClick(int rowIndex, int columnIndex, TableRow rowData, TableCell cellData) {

			}

		});
		// Rows get check boxes and a "操作" button that opens the edit and delete menu for the
		// checked rows.
		table.setShowConfirm(true);
		table.setConfirmText("操作");
		table.setChecked(true);
		table.setCheckType(1);
		table.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRowActionDialog();
			}
		});
		tableDataLoader = new TableDataBuilder();
		loadingPresenter = new MessageHelper(this);
		// The presenter is pointed at this activity, whose OnRefreshData drives the loading
		// stages.
		loadingPresenter.setRefreshListener(this);
	}
	
	@Override
	public void OnRefreshData(int HandlerID) {
		// Handler IDs: 0 after columns load starts the row query, 1 after rows load attaches the
		// adapter, 2 after a delete reloads and shows a toast.
		switch (HandlerID){
			case 0:
				reloadTableData();
				break;
			case 1:
				// Mode is 0 for "发货客户" and 1 otherwise, the same split as clientType; a shipper
				// click opens the edit screen and a contact click asks to delete.
				shipperPicker = new ClientAdapter(this, true, pageTitle.equals("发货客户") ? 0 : 1);
				shipperPicker.setListener(new ClientAdapter.ClientActionListener() {
					@Override
					public void onShipperClick(Shipper shipper, int position) {
						openEditActivity(shipper);
					}
					@Override
					public void onContactClick(String name, String bsite, String customerId, int position) {
						confirmDeleteCustomer(name, bsite, customerId, position);
					}
				});
				table.setListAdapter(shipperPicker);
				table.reloadTable();
				break;
			case 2:
				reloadTableData();
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}

	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
		// Any result other than RESULT_OK returns early and skips the super call; an OK from
		// request code 555, used by both add and edit, rebuilds the header from the stored columns
		// and reruns the last search.
		switch (resultCode) {
			case RESULT_OK:
				if (requestCode == 555) {
					table.clearData(false);
					tableDataLoader.buildHeader(table.getProcName());
					reloadTableData();
				}
				break;
			default:
				return;
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_kehu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		switch (id) {
		case R.id.action_add:
			// 进入添加
			Class<?> c;
			// The add screen follows clientType: shippers open AddFaHuoKeHuActivity, all others
			// AddShouHuoKeHuActivity, and both return on 555 so the list reloads.
			if (clientType == 0) {
				c = AddFaHuoKeHuActivity.class;
			} else {
				c = AddShouHuoKeHuActivity.class;
			}
			startActivityForResult(new Intent(this, c), 555);
			break;
		case R.id.action_search:
			showSearchDialog();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/** 通用处理功能 */
	public void showSearchDialog() {
		// Skipped while the dialog is already up; otherwise a new query listener replaces the
		// previous one before showing.
		if (searchDialog != null && !searchDialog.isShowing()) {
			searchDialog.setQueryListener(new CustomerChoiceDialog.QueryListener() {
				@Override
				public void onSubmit(String name, String phone, String bsite, String product) {
					// "%%" matches every site
					if (bsite.equals("全部")) {
						bsite = "%%";
					}
					// Criteria are saved before the column request so every later reload reuses
					// them.
					searchName = name;
					searchPhone = phone;
					searchBsite = bsite;
					searchProduct = product;

					// Each submit reloads the column definitions first; rows follow only if that
					// succeeds.
					loadTableColumns();
				}
			});
			searchDialog.show();
		}
	}

	private void requestTableData(ServiceRequest2 req, int typeCode) {
		ApiClient client = new ApiClient();
		client.postParsWithCode(req.buildJson(), typeCode, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				loadingPresenter.dismissDialog();
				loadingPresenter.showError(error);
			}

			@Override
			public void onStart() {
				loadingPresenter.showDialog();
			}

			@Override
			public void onSuccess(String response, int statusCode) {
				// Any status code other than 1 just closes the loading dialog and leaves the table
				// as it is.
				if (statusCode == 1) {
					try {
						// The per-cell callback does nothing, so cells are kept as parsed.
						tableDataLoader.parseRows(response, new TableDataFiller.RowCellListener() {
							@Override
							public void onCellLoaded(TableRow row, TableCell cell, TableCell fieldCell) {
							}
						});
						// Rows, header and sums from the builder go to the table together before
						// refreshData(1) attaches the adapter.
						table.setData(tableDataLoader.rows, tableDataLoader.header, tableDataLoader.sums);
						loadingPresenter.refreshData(statusCode);
					} catch (Exception e) {
						loadingPresenter.showError(response);
					}
				}
				// Runs on every success path, including the one where parsing failed.
				loadingPresenter.dismissDialog();
			}
		});
	}

	private void openEditActivity(Shipper shipper) {
		Class<?> targetActivity;
		// Picks the same screen as the add action; the assignments to clientType leave its value
		// unchanged.
		if (clientType == 0) {
			targetActivity = AddFaHuoKeHuActivity.class;
			clientType = 0;
		} else {
			clientType = 1;
			targetActivity = AddShouHuoKeHuActivity.class;
		}
		Intent intent = new Intent(this, targetActivity);
		Bundle args = new Bundle();
		// The record goes in the extras under "shipper", so the add screen opens filled in for
		// editing.
		args.putSerializable("shipper", shipper);
		intent.putExtras(args);

		// The type extra carries clientType as text, "0" or "1".
		intent.putExtra("type", clientType + "");
		startActivityForResult(intent, 555);
	}

	private void confirmDeleteCustomer(final String customerName, final String customerBsite, final String customerId, final int position) {
		// the dialog is built once, so its listener reads the current record from these fields
		pendingDeleteIndex = position;
		pendingDeleteName = customerName;
		pendingDeleteBsite = customerBsite;
		pendingDeleteId = customerId;
		// Built once with a cancel and a red confirm button; later calls only change the message.
		if (deleteDialog == null) {
			deleteDialog = new UiDialog(this);
			deleteDialog.setTitle("删除客户");
			deleteDialog.addPlainButton("取消");
			deleteDialog.addButtonWithColor("确认删除", Color.RED, new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String buttonText) {
					// For shippers, the local record is removed once the server confirms the delete.
					// oper is "1" for shippers and "2" for consignees.
					String oper = clientType == 0 ? "1" : "2";
					deleteCustomer(pendingDeleteId, oper);
				}
			});
		}
		deleteDialog.setMessage("确定要删除【" + customerName + "】的记录吗？");
		// A repeat call while the dialog is open just updates its message.
		if (!deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}

	/**
	 * The second parameter is the oper string and shadows the clientType field; "1" marks the
	 * delete as a shipper delete.
	 */
	private void deleteCustomer(String customerId, String clientType) {
		if (deleting){
			return;
		}
		deleting=true;
		// Name and site are copied now so the local removal matches this request even if another
		// record is picked before the reply.
		final String localName = pendingDeleteName;
		final String localBsite = pendingDeleteBsite;
		final boolean isShipper = "1".equals(clientType);
		ServiceRequest2 req = new ServiceRequest2("USP_DELETE_Customer_APP_V3");
		req.putParam("id", customerId);
		req.putParam("oper", clientType);

		ApiClient client = new ApiClient();
		client.postRequest(req, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				loadingPresenter.dismissDialog();
				loadingPresenter.showError(error);
				deleting=false;
			}

			@Override
			public void onStart() {
				loadingPresenter.showDialog();
			}

			@Override
			public void onSuccess(String response, int statusCode) {
				// The guard is cleared before parsing so a malformed reply cannot block later
				// deletes.
				deleting=false;
				loadingPresenter.dismissDialog();
				try {
					// The reply is a JSON array: num above zero in its first object is success and
					// reloads through ID 2, num of zero or less shows the reply as an error, and
					// an empty array shows nothing.
					JSONArray rows = JSON.parseArray(response);
					if (rows.size() > 0) {
						JSONObject obj = rows.getJSONObject(0);
						int num = obj.getIntValue("num");
						if (num > 0) {
							if (isShipper) {
								// Only shipper deletes, oper "1", also remove the local copy,
								// matched by name and site rather than id.
								boolean ret = new PartyDao().deleteLocalConsignee(localName, localBsite);
								AppLog.debug("SignRecordActivity", ret + "***");
							}
							loadingPresenter.refreshData(2);
						} else {
							loadingPresenter.showError("操作失败" + response);
						}
					}
				} catch (Exception e) {
					// Reached when the reply is not a JSON array; the exception message is
					// appended to the raw reply.
					loadingPresenter.showError(response + "--" + e.getMessage());
				}
			}
		});
	}

}
