/*
 * Shows a read-only table in one of two modes, chosen by comparing the inherited title with the
 * operation-record caption. In record mode it lists every row of the local B_Operation table.
 * Otherwise it lists the cached user list with serial-number range columns, and tapping a row
 * opens a dialog to enter a new start and end number. The dialog checks the two numbers and posts
 * them, keyed by the row's userid, to a stored procedure. onCreate calls InitUI before DataToUI
 * because InitUI creates the builder and header columns that DataToUI fills and hands to the
 * table.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;

import java.util.List;

/**
 * 操作记录查看
 */
public class LXOperRecordActivity extends BaseActivity {

	private UITable table;
	private MessageHelper loadingHelper;
	private TableDataBuilder tableBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lxoper_record);

		InitUI();
		DataToUI();
	}

	private EditText createInputBox(String text) {
		// Converts 8 density-independent units into pixels; a density of 2.0 gives 16 px of
		// padding on each side.
		int padding = (int) (8 * AppSettings.screenDensity);
		EditText editText = new EditText(this);
		editText.setText(text);
		// The numeric input type and a width of 3 to 5 ems fit the short serial numbers typed into
		// the range dialog.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setPadding(padding, padding, padding, padding);
		editText.setMinEms(3);
		editText.setMaxEms(5);
		return editText;
	}

	private TextView createLabel(String text) {
		TextView textView = new TextView(this);
		textView.setTextSize(AppSettings.mediumTextSize);
		textView.setTextColor(Color.BLACK);
		textView.setText(text);
		return textView;
	}

	@Override
	public void DataToUI() {
		// InitUI tests the same title string, so the header built there always matches the rows
		// loaded here.
		if (title.equals("操作记录查看")) {
			JSONArray ary = AppSettings.getInstance().personDb
					.queryToJson("SELECT  * FROM  B_Operation");
			try {
				// The row listener does nothing and the third argument is null, so rows are filled
				// straight from the query's JSON without per-cell changes.
				tableBuilder.fillRows(ary,
						new TableDataFiller.RowCellListener() {
							@Override
							public void onCellLoaded(TableRow row,
													 TableCell cell, TableCell columnCell) {
								return;
							}
						}, null);
				table.setData(tableBuilder.rows, tableBuilder.header,
						tableBuilder.sums);
				table.reloadTable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				List<User> userList = AppSettings.getInstance().userList;
				// The builder takes JSON text, so the user objects are serialized with fastjson
				// first.
				String strUser = JSON.toJSONString(userList);
				tableBuilder.parseRows(strUser,
						new TableDataFiller.RowCellListener() {
							@Override
							public void onCellLoaded(TableRow row,
													 TableCell cell, TableCell columnCell) {
								return;
							}
						});
				table.setData(tableBuilder.rows, tableBuilder.header,
						tableBuilder.sums);
				table.reloadTable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void InitUI() {
		table = (UITable) findViewById(R.id.lltable);
		tableBuilder = new TableDataBuilder();
		loadingHelper = new MessageHelper(this);
		if (title.equals("操作记录查看")) {
			tableBuilder.header.AddColum(tableBuilder.createCell("运单号",
					"unit"));
			tableBuilder.header.AddColum(tableBuilder.createCell("操作类型",
					"type"));
			tableBuilder.header.AddColum(tableBuilder
					.createCell("内容", "content"));
			tableBuilder.header.AddColum(tableBuilder
					.createCell("操作人", "createby"));
			tableBuilder.header.AddColum(tableBuilder.createCell("操作时间",
					"createdate"));
			tableBuilder.header
					.AddColum(tableBuilder.createCell("是否上传", "isupload"));
		} else {
			tableBuilder.header.AddColum(tableBuilder.createCell("账号",
					"userid"));
			tableBuilder.header.AddColum(tableBuilder.createCell("姓名",
					"username"));
			tableBuilder.header.AddColum(tableBuilder.createCell("登录站点",
					"loginsite"));
			tableBuilder.header.AddColum(tableBuilder.createCell("登录网点",
					"loginwebid"));
			tableBuilder.header.AddColum(tableBuilder.createCell("开始区间",
					"serialnummin"));
			tableBuilder.header.AddColum(tableBuilder.createCell("结束区间",
					"serialnummax"));

			// Only user mode registers a click handler, so record-mode rows cannot be tapped.
			table.setTableCellClickListener(new TableCellClickListener() {
				@Override
				public void onCellClick(int rowIndex, int columnIndex,
										TableRow rowData, TableCell cellData) {
					// The dialog reads username and userid from the JSONObject stored in the row's
					// Tag.
					com.alibaba.fastjson.JSONObject value = (com.alibaba.fastjson.JSONObject)rowData.Tag;
					showSerialRangeDialog(value);
				}
			});
		}
	}

	private void showSerialRangeDialog(final com.alibaba.fastjson.JSONObject s) {

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		final EditText edit1;
		final EditText edit2;

		rootLayout.addView(createLabel("开始区间"));

		// Both boxes start empty and are not prefilled with the user's current range.
		edit1 = createInputBox("");
		edit2 = createInputBox("");

		rootLayout.addView(edit1);
		rootLayout.addView(createLabel("结束区间"));
		rootLayout.addView(edit2);

		final UiDialog dialog = new UiDialog(this);
		dialog.setTitle("设置账号(" + s.getString("username") + ")区间段");
		dialog.setContentView(rootLayout);
		dialog.addButton("关闭", new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog, String tag) {
				dialog.dismiss();
			}
		});
		// The dialog cannot be cancelled from outside, so only its two buttons act on it.
		dialog.setCancelable(false);
		dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog, String tag) {

				int number1 = 0;
				int number2 = 0;
				// Empty text counts as 0. A non-numeric or overflowing entry throws, leaving that
				// value and any later one at 0, so the zero check rejects it. An explicit 0 is
				// rejected as well.
				try {
					number1 = TextUtils.isEmpty(edit1.getText()) ? 0
							: Integer.parseInt(edit1.getText().toString());
					number2 = TextUtils.isEmpty(edit2.getText()) ? 0
							: Integer.parseInt(edit2.getText().toString());
				} catch (NumberFormatException ex) {

				}
				if (number1 == 0 || number2 == 0) {
					Toast.makeText(LXOperRecordActivity.this, "请输入数值",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The end must be at least 10 above the start. For example, 100 and 105 differ by
				// 5 and are refused, 100 and 110 pass, and a start above the end gives a negative
				// gap and is refused.
				if (number2 - number1 < 10) {
					Toast.makeText(LXOperRecordActivity.this, "区间段过小，无法保存...",
							Toast.LENGTH_SHORT).show();
					return;
				}
				ServiceRequest2 request = new ServiceRequest2(
						"USP_UPDATE_SERIALNUMBER_APP_V3");
				request.putParam("userid", s.getString("userid"));
				// The raw text goes to the server rather than the parsed int, so an entry such as
				// "0100" keeps its leading zero.
				request.putParam("serialnummin", edit1.getText().toString());
				request.putParam("serialnummax", edit2.getText().toString());
				new HttpPostTask(request) {
					@Override
					public void onResponse(String data, boolean isFinish) {
						// A finished response should be a JSON array whose first object has an
						// integer "num". A num above 0 shows the message, 0 or less shows nothing,
						// and unparsable data is shown as raw text.
						if (isFinish) {
							try {
								JSONArray dta = JSON.parseArray(data);
								JSONObject entity = dta.getJSONObject(0);
								int state = entity.getInteger("num");
								if (state > 0) {
									loadingHelper
											.showError("设置成功，用户重新登录生效...");
								}
							} catch (Exception ex) {
								loadingHelper.showError(data);
							}
						} else {
							loadingHelper.showError(data);
						}
					}
				};
			}
		});
		dialog.show();
	}
}
