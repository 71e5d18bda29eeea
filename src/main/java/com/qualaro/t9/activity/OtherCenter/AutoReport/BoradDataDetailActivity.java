/*
 * Shows a detail table for one board entry whose BoradMoedel arrives in the intent under "Borad",
 * with "t1" and "t2" as query parameters. onCreate reads the extras, then InitUI picks the table's
 * columns by the model's Name and installs a tap handler, then DataToUI posts the model's
 * DetailProc request. On success the TableDataFiller parses the JSON response into rows. It then
 * asks loadingHelper to refresh, and this activity is that helper's registered listener, so
 * OnRefreshData copies the rows into the table. InitUI must run before DataToUI, because the
 * request callbacks use loadingHelper and tableHelper, which InitUI creates.
 */
package com.qualaro.t9.activity.OtherCenter.AutoReport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.maoli.MaoLiDetail2Activity;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.BoradMoedel;
import com.qualaro.t9.model.MaoLi;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.UITable_New;

public class BoradDataDetailActivity extends BaseActivity implements MessageHelper.RefreshListener {
	private UITable_New table;
	private MessageHelper loadingHelper;
	private BoradMoedel model;
	/**
	 * Sent unchanged as the "t1" and "t2" request parameters; onCreate overwrites these ""
	 * defaults with getStringExtra, which returns null when the extra is absent.
	 */
	private String t1Param = "";
	private String t2Param = "";
	private TableDataFiller tableHelper;

	@Override
	public void DataToUI() {
		// model is non-null here because onCreate finishes and returns before DataToUI when the
		// "Borad" extra is missing.
		ServiceRequest2 request = new ServiceRequest2(model.DetailProc);
		request.putParam("t1", t1Param);
		request.putParam("t2", t2Param);
		// The current user's BSite is always sent as "site", so results are scoped to that user's
		// site.
		request.putParam("site", AppSettings.getInstance().getCurrentUser().getBSite());

		new ApiClient().postRequest(request, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				// Every later path (failure, parse error, success) dismisses this dialog.
				loadingHelper.showDialog();

			}

			@Override
			public void onFailure(String error) {
				loadingHelper.dismissDialog();
				loadingHelper.showError(error);

			}

			@Override
			public void onSuccess(String result, int responseCode) {
				try {
					// onCellLoaded runs for each parsed cell; rowDataTemplate is the matching
					// title-row cell, so the test is on the column header text. Only the default
					// layout defines a "状态" column, so only there is the raw state value replaced
					// by what getShipmentStatus returns for it.
					tableHelper.loadFromJsonString(result,
							new TableDataFiller.RowCellListener() {
								@Override
								public void onCellLoaded(TableRow rowTitle, TableCell rowDataTemplate, TableCell actualCell) {
									if (rowDataTemplate.Value.equals("状态")) {
										actualCell.Value = DateUtils2.getShipmentStatus(actualCell.Value);
									}
								}
							});
					// The code 0 is passed through unused, since OnRefreshData ignores fromCode.
					loadingHelper.refreshData(0);

				} catch (Exception ex) {
					// Parse or fill errors land here; the return skips the dismiss at the end of
					// the method.
					loadingHelper.dismissDialog();
					loadingHelper.showError(ex.toString());
					return;
				}
				// Runs after loading succeeded; the catch closes the dialog itself, so the dialog
				// never stays open after a response.
				loadingHelper.dismissDialog();
			}

		});

	}

	/**
	 * Builds the title row before any data arrives, so the filler can map each JSON field to a
	 * column; it must run before DataToUI.
	 */
	public void InitUI() {
		table = findViewById(R.id.lltable);
		table.setSearchVisibility(View.VISIBLE);
		setTitle(model.Name);
		loadingHelper = new MessageHelper(this);
		loadingHelper.setRefreshListener(this);
		tableHelper = new TableDataFiller(this);
		tableHelper.setDefaultLineColor(table);

		// The layout is chosen by exact match on model.Name, and any other name falls through to
		// the default waybill layout. Each makeCell pairs a header text with the JSON field that
		// fills it. Every layout starts with "序号" and an empty field key. The third argument true
		// is given only to amount and quantity columns.
		if (model.Name.equals("干线发车量")) {
			// 干线发车量, 点击跳转 MaoLiDetail2Activity
			tableHelper.titleRow.AddColum(tableHelper.makeCell("序号", ""));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("合同编号", "billno"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发车时间", "billdate"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发车批次", "inonevehicleflag"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("车牌号", "vehicleno"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("司机姓名", "chauffer"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("联系电话", "chauffermb"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("配载状态", "isover"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发站", "bsite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("到站", "esite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("大车总运费", "acctotal", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("现付司机", "accfirst", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("到付司机", "accarrived", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("回付司机", "accback", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("司机代收", "accdaishou", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("制单人", "crateby"));
		} else if (model.Name.equals("当前投诉")) {
			// 当前投诉
			tableHelper.titleRow.AddColum(tableHelper.makeCell("序号", ""));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("运单号", "unit"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("投诉日期", "billdate"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("投诉内容", "querytext"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("客服代表", "createby"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("客户名字", "cname"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("联系电话", "ctel"));
		} else if (model.Name.equals("异常票数") || model.Name.equals("理赔票数")) {
			// 异常票数、理赔票数
			tableHelper.titleRow.AddColum(tableHelper.makeCell("序号", ""));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("运单号", "unit"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发站", "bsite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("到站", "esite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("差损环节", "whichstep"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("货差数量", "errorqty", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("损坏数量", "badqty", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("损坏情况", "condition"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("处理结果", "result"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("保价金额", "accdeclare", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("理赔金额", "acclose", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("处理人", "zerenren"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("处理站点", "zerengs"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发现人", "faxianren"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("批准人", "pizhunren"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("登记人", "CREATEBY"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("处理日期", "endate"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发生日期", "badbilldate"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("责任站点", "badsite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("批准意见", "pizhunremark"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("批准日期", "pizhundate"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("处理意见", "resultyijian"));
		} else {
			// 默认
			tableHelper.titleRow.AddColum(tableHelper.makeCell("序号", ""));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("状态", "state"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("运单号", "unit"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("货号", "billno"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("托运日期", "billdate"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发站", "bsite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("到站", "esite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("中转地", "middlesite"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("品名", "product"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("包装", "package"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("件数", "qty", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("剩余件数", "remainqty", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("重量", "weight", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("体积", "volumn", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("现付", "accnow", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("提付", "accarrived", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("回单付", "accback", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("月结", "accmonth", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("货款扣", "acchuokuankou", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("基本运费", "acctrans", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("总运费", "acctotal", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("应收运费", "accyingshou", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("送货费", "accsend", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("付款方式", "acctype"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("回扣", "acchuikou", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("代收货款", "accdaishou", true));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发货人", "shipper"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("发货人单位", "shippercompany"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("收货人", "consignee"));
			tableHelper.titleRow.AddColum(tableHelper.makeCell("收货人单位", "consigneecompany"));
		}

		// Tapping a cell navigates, depending on the layout; the check state passed in is not
		// used.
		table.setCheckedListener(new UITable_New.CheckedListener() {
			@Override
			public void onCheckChanged(int row, int col, boolean isCecked) {
				if (model.Name.equals("干线发车量")) {
					// Column indexes are positional: with "序号" as column 0, columns 1 and 3 are
					// "合同编号" and "发车批次", and columns 3 and 4 below read "发车批次" and "车牌号".
					// Inserting or reordering columns in the "干线发车量" layout shifts these indexes.
					if (col == 1 || col == 3) {
						//跳转到干线详情
						MaoLi ml = new MaoLi();
						// The batch flag and plate number are enough to open the trunk-line
						// detail; the batch flag also becomes the screen title.
						ml.setInonevehicleflag(table.getCell2(row, 3).Value);
						ml.setVehicleno(table.getCell2(row, 4).Value);
						Intent intent = new Intent(BoradDataDetailActivity.this, MaoLiDetail2Activity.class);
						intent.putExtra("ml", ml);
						intent.putExtra("Title", ml.getInonevehicleflag());
						startActivity(intent);
					}

				} else {
					// Other layouts find the waybill by its header text "运单号", which the
					// complaint, exception/claim and default layouts all include. Taps on rows
					// with an empty waybill do nothing.
					TableCell unitCell = table.findCell(row, "运单号");
					if (unitCell != null && !TextUtils.isEmpty(unitCell.Value)) {
						Intent intent = new Intent(BoradDataDetailActivity.this,SearchBillActivity.class);
						intent.putExtra("bn",unitCell.Value);
						// Opens the quick-search page with the waybill number appended as the unit
						// query parameter.
						UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit="+unitCell.Value,BoradDataDetailActivity.this);
					}
				}
			}
		});

	}

	@Override
	public void OnRefreshData(int fromCode) {
		// Copies the rows parsed in DataToUI's success callback into the table view.
		tableHelper.fillTable(table);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borad_data_detail);
		// Read before the null check so the method can bail out early; a missing or mismatched
		// extra leaves model null.
		model = (BoradMoedel) getIntent().getSerializableExtra("Borad");
		t1Param = getIntent().getStringExtra("t1");
		t2Param = getIntent().getStringExtra("t2");
		if (model == null) {
			// finish plus return keeps InitUI and DataToUI from dereferencing a null model.
			finish();
			return;
		}
		InitUI();
		DataToUI();

	}

}
