/*
 * Shows a searchable table of vehicle departure records and lets the user view, edit, complete or
 * cancel each one. Submitting the date/site search stores the filters, fetches the column layout
 * and only then queries the rows. Each step reports back through the MessageHelper refresh
 * listener, whose OnRefreshData action codes (0 columns ready, 1 rows loaded, 2 row cancelled, 3
 * vehicle completed) start the next step. Row actions come from the PeizaiAdapter callback and
 * either open other screens or send stored-procedure requests, whose replies sendRequestWithTag
 * dispatches by the same numeric tag. selectedRowIndex ties a row action to the later response
 * that updates or removes that row.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.utile.ManYunBaoUtile;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.DetailedBasicActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAddActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity;
import com.qualaro.t9.adapter2.PeizaiAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSiteDialog;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

public class TableVehicleRecordActivity extends BaseActivity implements MessageHelper.RefreshListener {

	/**
	 * Date range of the last accepted search, sent as t1 and t2 to the record query; both stay
	 * empty until the first search is accepted.
	 */
	private String startTime = "", endTime = "";

	/**
	 * Send and arrival site filters of the last search, with the "全部" (all) choice stored as "%%";
	 * they are also passed on to the detail screen.
	 */
	private String startSite = "", endSite = "";


    private DateSiteDialog searchDialog;

	private UITable table;

	private MessageHelper loadingDialog;

	private TableDataBuilder tableBuilder;

	/**
	 * Row chosen for completion or cancellation; the asynchronous reply handlers read it later, so
	 * it must still name that row when the response arrives.
	 */
	private int selectedRowIndex;

	/**
	 * Row action adapter, built anew after every record load with the current permission flags.
	 */
	private PeizaiAdapter operationPopup;

	@Override
	public void DataToUI() {
		searchDialog = new DateSiteDialog(TableVehicleRecordActivity.this);
        ArrayList<Site> sendSites = new ArrayList<Site>();
        for (Site site : AppSettings.getInstance().getSites()) {
            if (site.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()))
                sendSites.add(site);
        }
        // Permission 11 opens both site lists; otherwise permissions 1 and 2 each open one list,
        // and without 2 the arrival site is fixed to the user's own site.
        if (AppSettings.getInstance().hasAppPermission(tag, 11)) {
			searchDialog.setSendSites(PrintUtils.getAllBsiteNames());
			searchDialog.setReceiveSites(PrintUtils.getAllBsiteNames());
		} else {
			if (AppSettings.getInstance().hasAppPermission(tag, 1)) {
				searchDialog.setSendSites(PrintUtils.getAllBsiteNames());
			}
			if (AppSettings.getInstance().hasAppPermission(tag, 2)) {
				searchDialog.setReceiveSites(PrintUtils.getAllBsiteNames());
			} else {
				searchDialog.setDefaultReceiveSite(AppSettings.getInstance().getCurrentUser().getBSite());
			}
		}
		// The search opens at once, so the table stays empty until the user submits a search.
		showSearchDialog();
	}

	public void InitUI() {
		table = (UITable) findViewById(R.id.lltable);
        table.setFirstshowTable(false);
		// This proc name is reused as the key when loading the column layout and when rebuilding
		// the header.
		table.setProcName("QSP_FCD_HT_App_V3");
		table.setExcelName(getIntent().getStringExtra("Title"));
		table.setTableCellClickListener(new TableCellClickListener() {

			@Override
			public void onCellClick(int section, int itemIndex, TableRow row, TableCell cell) {
				// Only the first cell of a row opens the detail, and only with permission 7; the
				// row's Tag holds the record JSON.
				if (itemIndex == 0) {
					if (AppSettings.getInstance().hasAppPermission(tag, 7)) {
						JSONObject item = (JSONObject) row.Tag;
						showDetail(item);
					}
				}

			}
		});
		tableBuilder = new TableDataBuilder();
		loadingDialog = new MessageHelper(TableVehicleRecordActivity.this);
		// With this activity registered, each loadingDialog.refreshData(n) call below is handled
		// by OnRefreshData(n).
		loadingDialog.setRefreshListener(this);
	}

	@Override
	public void OnRefreshData(int action) {
		switch (action) {
		// table columns loaded: query the records
		case 0:
			queryRecords();
			break;
		// departure cancelled: drop the row
		case 2:
			// Relies on selectedRowIndex set when the cancel dialog opened; the row is dropped
			// locally instead of requerying.
			table.removeRow(table.getRows().get(selectedRowIndex));
			table.refreshData();
			break;
		// vehicle completed
		case 3:
			// The row's isover flag was already set in the reply handler, so a redraw is enough.
			table.refreshData();
			break;
		// records loaded: attach the operation adapter
		case 1:
			AppSettings appSettings = AppSettings.getInstance();
			// The four flags, in order, come from permissions 6, 7, 5 and 8.
			operationPopup = new PeizaiAdapter(TableVehicleRecordActivity.this,
					appSettings.hasAppPermission(tag, 6) ? true : false,
					appSettings.hasAppPermission(tag, 7) ? true : false,
					appSettings.hasAppPermission(tag, 5) ? true : false,
					appSettings.hasAppPermission(tag,8)? true:false);
            operationPopup.listener = new ValueCallback() {
                @Override
                public void onTextConfirmed(String text, int position) {
                    // position indexes table.getRows(), so adapter positions must match table
                    // rows; item is final so the dialog callbacks below can use it.
                    final JSONObject item = (JSONObject) table.getRows().get(position).Tag;
                    switch (text) {
                        case "明细":
                            showDetail(item);
                            break;
                        case "修改":
                            try {
                                // Rows from another send site need permission 9; the same check
                                // guards the cancel action.
                                if (!item.getString("bsite").equals(AppSettings.getInstance().getCurrentUser().getBSite()) && !AppSettings.getInstance().hasAppPermission(tag, 9)) {
                                    loadingDialog.showError("暂无权限操作其它站点的数据...");
                                } else {
                                    GlobalBean bean = JSON.parseObject(item.toJSONString(), GlobalBean.class);

                                    if (AppSettings.getInstance().hasAppPermission(tag, 7)) {
                                        // With extra option xm3 enabled the PDA variant opens;
                                        // both get the record as "maoli" plus its row position,
                                        // which come back in onActivityResult under request code
                                        // 888.
                                        Intent addactivity = new Intent(TableVehicleRecordActivity.this, (AppSettings.getInstance().isExtraOptionEnabled("xm3") ? VehiclesToTransportAdd_PDA_Activity.class : VehiclesToTransportAddActivity.class));
                                        addactivity.putExtra("Title", "配载加货");
                                        addactivity.putExtra("maoli", bean);
                                        addactivity.putExtra("position", position);
                                        startActivityForResult(addactivity, 888);
                                    } else {
                                        Toast.makeText(TableVehicleRecordActivity.this, "请联系管理员获取修改的权限", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                AppLog.debug("BeanException", "Exception");
                            }
                            break;

                        case "完成本车":
                            // Saved before the dialog opens so the completion reply can mark this
                            // row.
                            selectedRowIndex = position;
                            UiDialog dialog = new UiDialog(TableVehicleRecordActivity.this);
                            dialog.setMessage("是否确认完成本车");
                            dialog.addPlainButton("取消");
                            dialog.addBlueButton("完成", new UiDialog.OnButtonClickListener() {

                                @Override
                                public void onButtonClick(UiDialog dialog, String text) {
                                    markVehicleComplete(item);
                                }
                            });
                            dialog.show();
                            break;
                        case "取消": {
                            if (item.getString("bsite").equals(AppSettings.getInstance().getCurrentUser().getBSite()) || AppSettings.getInstance().hasAppPermission(tag, 9)) {
                                // For this one company id, only rows whose origin is "1" may be
                                // cancelled; any other origin is reported as completed on the PC
                                // side and the action stops.
                                if(AppSettings.getInstance().companyId.equals("70739")){
                                    if(!item.get("origin").toString().equals("1")){
                                        loadingDialog.showError("该车是PC端完成的，无法取消！");
                                        return;
                                    }
                                }
                                selectedRowIndex = position;
                                String billdate = DateUtils2.formatSlashDate(item.getString("billdate"), "yyyy-MM-dd HH:mm:ss");
                                // The confirmation text shows the route as bsite→esite, the
                                // vehicle number, the formatted bill date and the current time as
                                // the arrival date.
                                String message = String.format(" %s  \n\n 车号：%s   时间：%s\n\n 到货日期 %s", String.format("%s→%s", item.get("bsite"), item.get("esite")), item.get("vehicleno"),billdate, DateUtils2.now());
                                dialog = new UiDialog(TableVehicleRecordActivity.this);
                                dialog.setMessage(message);
                                dialog.addPlainButton("取消");
                                dialog.addBlueButton("取消发车", new UiDialog.OnButtonClickListener() {

                                    @Override
                                    public void onButtonClick(UiDialog dialog, String text) {
                                        deleteFcdRecord(item);
                                    }
                                });
                                dialog.show();
                            } else {
                                loadingDialog.showError("暂无权限操作其它站点的数据...");
                            }
                        }
                        break;

                        default:
                            break;
                    }

                }
            };

			// The table is reloaded after the adapter is attached so the freshly set rows use it.
			table.setListAdapter(operationPopup);
			table.reloadTable();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only RESULT_OK falls through to super; any other result returns early without calling
		// super.onActivityResult.
		switch (resultCode) {

		case RESULT_OK:
			// Code 15 rebuilds the header from the proc name and requeries with the stored
			// filters.
			if (requestCode == 15) {
				tableBuilder.buildHeader(table.getProcName());
				queryRecords();
			}
			// The edited record replaces the row's JSON at the returned position. Totals are
			// recomputed after the swap, so the footer matches the new values.
			if (requestCode == 888) {

				try {
					GlobalBean maolibean = (GlobalBean) data.getSerializableExtra("maoli");
					// A missing position extra falls back to 0.
					int position = data.getIntExtra("position", 0);
					JSONObject json = JSON.parseObject(JSON.toJSONString(maolibean));
					table.getRows().get(position).Tag = json;
					table.updateBottomTotals();
                    table.refreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

            break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup shows a toast and closes the screen instead of leaving a
		// half-built table.
		try {

			setContentView(R.layout.activity_table_cancel_record);
			InitUI();
			DataToUI();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
			finish();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_home_new, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			showSearchDialog();
			break;

		case R.id.action_control:
			ControlDialog dialog = new ControlDialog(this);
			// The control dialog offers a single function here.
			dialog.setFunctions(new String[]{"配载发车"});
			dialog.show();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}


	public void showSearchDialog() {
		// Nothing happens when the dialog is missing or already open; the search listener is set
		// again on each call.
		if (searchDialog != null && !searchDialog.isShowing()) {
			searchDialog.setOnSearchListener(new DateSiteDialog.SearchListener() {

				@Override
				public void onSearch(String beginTime, String entTime, String startSite2, String endSite2) {
					String bsite = AppSettings.getInstance().getCurrentUser().getBSite();
					// Users with permission 11 can pick any site, so unless they are in the admin
					// group one of the two sites must be their own; e.g. with user site S, a
					// search S→全部 passes and T→U is refused.
					if (AppSettings.getInstance().hasAppPermission(tag, 11)) {
						if (AppSettings.getInstance().isAdminGroup() || startSite2.equals(bsite)
								|| endSite2.equals(bsite)) {
							// Filters are stored only after the check passes, so a refused search
							// keeps the previous ones.
							startSite2 = startSite2.equals("全部") ? "%%" : startSite2;
							endSite2 = endSite2.equals("全部") ? "%%" : endSite2;
							startTime = beginTime;
							endTime = entTime;
							startSite = startSite2;
							endSite = endSite2;

							loadTableColumns();
						} else {
							Toast.makeText(TableVehicleRecordActivity.this, "发站或者到站必须有一个是本站...", Toast.LENGTH_LONG).show();
						}
					} else {
						// Without permission 11 the site lists were already limited in DataToUI,
						// so no site check is made here.
						startSite2 = startSite2.equals("全部") ? "%%" : startSite2;
						endSite2 = endSite2.equals("全部") ? "%%" : endSite2;
						startTime = beginTime;
						endTime = entTime;
						startSite = startSite2;
						endSite = endSite2;

						loadTableColumns();

					}
				}

			});

			searchDialog.show();
		}
	}

	private void cancelFcRelevance(final String FCDID) {
		// Runs only after the departure itself was deleted, so both callbacks drop the row with
		// refreshData(2) and only the message tells whether the relevance was cancelled.
		ManYunBaoUtile.cancelFCRelevance(FCDID, "1", new ManYunBaoUtile.ManYunBaoCallBack() {

			@Override
			public void onSuccess(String msg, int tag) {
				loadingDialog.dismissDialog();
				loadingDialog.refreshData(2);
				loadingDialog.showError("取消发车成功!\n取消关联成功!");

			}

			@Override
			public void onFailure(String error) {
				// The error text is tried as JSON to pull out its msg; if it is not JSON only the
				// raw error is shown, and this callback neither removes the row nor dismisses the
				// dialog.
				try {
					JSONObject ex = JSON.parseObject(error);
					loadingDialog.dismissDialog();
					if (ex.containsKey("msg")) {
						loadingDialog.refreshData(2);
						loadingDialog.showError("取消发车成功!\n取消关联失败:" + ex.getString("msg"));
					} else {

						loadingDialog.refreshData(2);
						loadingDialog.showError("取消发车成功!\n取消关联失败:" + error);
					}
				} catch (Exception ee) {
					loadingDialog.showError(error);
				}

			}

			@Override
			public void onStart() {
				loadingDialog.setMessage("正在取消关联，请稍候...");
				loadingDialog.showDialog();
			}
		});
	}

	/**
	 * 删除发车记录
	 */
	private void deleteFcdRecord(final JSONObject itemData) {
		// The row's inonevehicleflag is also passed as the request tag so a successful delete can
		// hand it to cancelFcRelevance.
		ServiceRequest2 request = new ServiceRequest2("USP_DELETE_FCD_ALL_APP_V3");
		request.putParam("vehicleno", itemData.getString("vehicleno"));
		request.putParam("inonevehicleflag", itemData.getString("inonevehicleflag"));
		sendRequestWithTag(request, itemData.getString("inonevehicleflag"), 2);
	}

	/**
	 * 完成本车
	 */
	private void markVehicleComplete(final JSONObject itemData) {

		ServiceRequest2 request = new ServiceRequest2("USP_SET_VEHICLE_OVER_APP_V3");
		request.putParam("vehicleno", itemData.getString("vehicleno"));
		request.putParam("inonevehicleflag", itemData.getString("inonevehicleflag"));
		// state "1" marks the vehicle as finished; the reply comes back under tag 3.
		request.putParam("state", "1");
		sendRequest(request, 3);
	}

	private void sendRequest(ServiceRequest2 request, int requestTag) {
		// Requests whose replies need no follow-up call pass an empty tag string.
		sendRequestWithTag(request, "", requestTag);
	}

	private void loadTableColumns() {
		// Fetches the column layout for QSP_FCD_HT_App_V3, the same proc the records come from.
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
		request.putParam("proc", "QSP_FCD_HT_App_V3");
		new ApiClient().execute(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String arg0) {
				loadingDialog.dismissDialog();
				loadingDialog.showError(arg0);
			}

			@Override
			public void onStart() {
				loadingDialog.showDialog();
			}

			@Override
			public void onSuccess(String result, int action) {
				loadingDialog.dismissDialog();
				try {
					tableBuilder.loadColumns(result, table.getProcName());
				} catch (Exception ex) {
					loadingDialog.showError(result);
				}
				// This fires even when loadColumns throws, so the record query still runs after a
				// column parse error.
				loadingDialog.refreshData(0);
			}
		});
	}

	private void queryRecords() {
		ServiceRequest2 request = new ServiceRequest2("QSP_FCD_HT_App_V3");
		// The filters sent here are those stored by the last accepted search.
		request.putParam("t1", startTime);
		request.putParam("t2", endTime);
		request.putParam("bsite", startSite);
		request.putParam("esite", endSite);
		if (table != null) {
			String searchContent = String.format("开始时间: %s , 结束时间: %s , 发站: %s , 到站: %s", startTime, endTime, startSite, endSite);
			table.setSearchContent(searchContent);
		}

		// Old rows are cleared before sending; the reply under tag 1 fills the table again.
		table.clearData(false);
		sendRequest(request, 1);
	}

	private void sendRequestWithTag(ServiceRequest2 request, final String currentTag, int requestTag) {
		// The tag given to post comes back as action in onSuccess and picks the handler;
		// currentTag is used only on the cancel path.
		new ApiClient().post(request.buildJson(), requestTag, new ApiClient.StringCallback() {

			@Override
			public void onFailure(String result) {
				loadingDialog.dismissDialog();
				loadingDialog.showError(result);
			}

			@Override
			public void onStart() {
				loadingDialog.showDialog();
			}

			@Override
			public void onSuccess(String result, int action) {
				switch (action) {
				case 1: {
					try {

						tableBuilder.parseRows(result, new TableDataFiller.RowCellListener() {

							// The listener does nothing per cell.
							@Override
							public void onCellLoaded(TableRow row, TableCell cell, TableCell hiddenCell) {
							}
						});
							table.setData(
									tableBuilder.rows,
									tableBuilder.header, tableBuilder.sums);

						// Leads to OnRefreshData(1), which attaches the row action adapter.
						loadingDialog.refreshData(1);
					} catch (Exception ex) {
						loadingDialog.showError(result);
					}
				}
					break;
				case 2: {
					try {
						// The delete reply is an array whose first object carries num; any value
						// above zero counts as success.
						JSONObject obj = (JSONObject) JSON.parseArray(result).get(0);
						if (obj.getInteger("num") > 0) {
							AppSettings appSettings = AppSettings.getInstance();
							// When isallowmakebill is 2 the relevance is cancelled too and that
							// callback removes the row; otherwise the row is removed here.
							if(appSettings.argConfig.getIsallowmakebill()==2){
								cancelFcRelevance(currentTag);
							}else{
								loadingDialog.refreshData(2);
								loadingDialog.showError("取消发车成功!");
							}
						} else {
							loadingDialog.showError("取消发车失败:" + result);
						}

					} catch (Exception ex) {
						loadingDialog.showError(result);
					}
					break;
				}
				case 3: {
					try {
						JSONObject obj = (JSONObject) JSON.parseArray(result).get(0);
						// On success the row's JSON gets isover=1 before the redraw, so the table
						// shows it completed without a reload.
						if (obj.getInteger("num") > 0) {
							((JSONObject) table.getRows().get(selectedRowIndex).Tag).put("isover", 1);
							loadingDialog.refreshData(3);
						} else {
							loadingDialog.showError("完成本车失败:" + result);
						}

					} catch (Exception ex) {
						loadingDialog.showError(result);
					}
				}
					break;
				default:
					break;
				}

				// Runs after every tag, including after cancelFcRelevance has started its own
				// request.
				loadingDialog.dismissDialog();
			}
		});
	}


	private void showDetail(JSONObject item) {
		try {
			// The row JSON is copied into a GlobalBean through a string round trip; a parse
			// failure is only logged and no screen opens.
			GlobalBean bean = JSON.parseObject(item.toJSONString(), GlobalBean.class);

			Intent intent = new Intent(TableVehicleRecordActivity.this,DetailedBasicActivity.class);
			intent.putExtra("GlobalBean", bean);
			intent.putExtra("titleName", "发车记录明细");
			intent.putExtra("Tag", tag);
			intent.putExtra("proName", "QSP_GET_FCD_APP_V3_1");
			// The current site filters, possibly "%%", are sent along with the record.
			intent.putExtra("bsite", startSite);
			intent.putExtra("esite", endSite);
			intent.putExtra("activityType",4);

			startActivity(intent);
		} catch (Exception ee) {
			ee.printStackTrace();
			AppLog.debug("BeanException", "Exception");
		}
	}
}
