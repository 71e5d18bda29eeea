/*
 * Lists and edits the site-to-site serial-number sections of the one user passed in the intent
 * extra "user". Sections are loaded by finding that user in the cached user list and parsing its
 * lineSectionJson array into the sections list. The table is drawn by serializing that list back
 * to JSON for the builder. The add menu and row taps both open SiteRangeDialog. On confirm, the
 * entry replaces every section with the same start-plus-end site key, or is appended if none
 * matches; then the table is redrawn and the whole list is posted to the server.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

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
import com.qualaro.t9.model.UserKdSection;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SiteRangeDialog;
import com.qualaro.t9.widget.UITable;

import java.util.ArrayList;
import java.util.List;

public class LXSiteOperRecordActivity extends BaseActivity {

	/**
	 * Read from the intent in InitUI, before DataToUI and every later handler use its userid and
	 * login fields.
	 */
	private User user;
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

	/**
	 * This list is the in-memory set of sections for the user. refreshTable and save both
	 * serialize it whole, so every edit must go through it.
	 */
	private List<UserKdSection> sections = new ArrayList<>();

	@Override
	public void DataToUI() {
		try {
			List<User> userList = AppSettings.getInstance().userList;
			for (int i = 0; i < userList.size(); i++) {
				User u = userList.get(i);
				// Only entries with the passed user's userid are used. Entries with empty section
				// JSON and null array elements are skipped.
				if (!u.getUserid().equals(user.getUserid())) {
					continue;
				}
				if (TextUtils.isEmpty(u.getLineSectionJson())) {
					continue;
				}
				JSONArray arr = JSON.parseArray(u.getLineSectionJson());
				for (int j = 0; j < arr.size(); j++) {
					JSONObject jsonObject = arr.getJSONObject(j);
					if (jsonObject == null) {
						continue;
					}
					// Each section copies the user's identity fields and adds the site pair and
					// range from one array element. For example,
					// {"bsite":"A","esite":"B","serialnummin":1,"serialnummax":50} becomes one row
					// for sites A to B covering 1 to 50.
					UserKdSection ko = new UserKdSection();
					ko.setUserid(u.getUserid());
					ko.setLoginsite(u.getLoginsite());
					ko.setLoginwebid(u.getLoginwebid());
					ko.setUsername(u.getUsername());
					ko.setBsite(jsonObject.getString("bsite"));
					ko.setEsite(jsonObject.getString("esite"));
					ko.setSerialnummin(jsonObject.getInteger("serialnummin"));
					ko.setSerialnummax(jsonObject.getInteger("serialnummax"));
					sections.add(ko);
				}
			}
			// An exception while parsing stops the loop and skips this redraw, leaving any
			// sections already added in memory.
			refreshTable();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void InitUI() {
		user = (User) getIntent().getSerializableExtra("user");
		setTitle("站点区间段");
		table = (UITable) findViewById(R.id.lltable);
		tableBuilder = new TableDataBuilder();
		loadingHelper = new MessageHelper(this);
		tableBuilder.header.AddColum(tableBuilder.createCell("账号", "userid"));
		tableBuilder.header.AddColum(tableBuilder.createCell("开单发站", "bsite"));
		tableBuilder.header.AddColum(tableBuilder.createCell("开单到站", "esite"));
		tableBuilder.header.AddColum(tableBuilder.createCell("开始区间",
				"serialnummin"));
		tableBuilder.header.AddColum(tableBuilder
				.createCell("结束区间", "serialnummax"));

		tableBuilder.header.AddColum(tableBuilder.createCell("姓名", "username"));
		tableBuilder.header.AddColum(tableBuilder
				.createCell("登录站点", "loginsite"));
		tableBuilder.header.AddColum(tableBuilder
				.createCell("登录网点", "loginwebid"));
		table.setTableCellClickListener(new TableCellClickListener() {
			@Override
			public void onCellClick(int rowIndex, int columnIndex,
					TableRow rowData, TableCell cellData) {
				com.alibaba.fastjson.JSONObject value = (com.alibaba.fastjson.JSONObject) rowData.Tag;
				// The row's JSONObject is turned back into a new UserKdSection through JSON text.
				// The dialog therefore edits a separate object, and the list changes only when
				// onConfirm stores the result.
				UserKdSection section = JSON.parseObject(value.toJSONString(),
						UserKdSection.class);
				showSectionDialog(section);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_add) {
			// A new section starts with only the user's identity fields set; the dialog supplies
			// the sites and the range.
			UserKdSection section = new UserKdSection();
			section.setUserid(user.getUserid());
			section.setLoginsite(user.getLoginsite());
			section.setLoginwebid(user.getLoginwebid());
			section.setUsername(user.getUsername());
			showSectionDialog(section);
		}
		return super.onOptionsItemSelected(item);
	}

	private void showSectionDialog(final UserKdSection section) {
		SiteRangeDialog dialog = new SiteRangeDialog(
				LXSiteOperRecordActivity.this, section);
		dialog.setConfirmListener(new SiteRangeDialog.OnConfirmListener() {
			@Override
			public void onConfirm(UserKdSection entity) {
				// The match key is the two site strings joined together, so bsite "A" with esite
				// "BC" gives "ABC".
				String k = entity.getBsite() + entity.getEsite();
				boolean seted = false;
				// The loop does not stop at the first match, so every section with the same key is
				// replaced by the confirmed entry.
				for (int i = 0; i < sections.size(); i++) {
					UserKdSection uks = sections.get(i);
					if (k.equals(uks.getBsite() + uks.getEsite())) {
						sections.set(i, entity);
						seted = true;
					}
				}
				if (!seted) {
					sections.add(entity);
				}
				// The table is redrawn from the local list before the save request is sent, and
				// the redraw does not wait for the server.
				refreshTable();
				save();
			}
		});
		dialog.show();
	}

	private void refreshTable() {
		try {
			String sectionsJson = JSON.toJSONString(sections);
			// The table's old rows are cleared before the builder reparses the whole list.
			table.clearData(false);
			tableBuilder.parseRows(sectionsJson,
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
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void save() {
		// The server receives the full section list, not just the edited entry. A num above 0 in
		// the first result object shows the message, and unparsable or unfinished responses are
		// shown as raw text.
		String sectionsJson = JSON.toJSONString(sections);
		ServiceRequest2 request = new ServiceRequest2(
				"USP_UPDATE_lineSection_APP_V3");
		request.putParam("userid", user.getUserid());
		request.putParam("lineSectionJson", sectionsJson);
		new HttpPostTask(request) {
			@Override
			public void onResponse(String data, boolean isFinish) {
				if (isFinish) {
					try {
						JSONArray dta = JSON.parseArray(data);
						JSONObject entity = dta.getJSONObject(0);
						int state = entity.getInteger("num");
						if (state > 0) {
							loadingHelper.showError("设置成功，用户重新登录生效...");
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
}
