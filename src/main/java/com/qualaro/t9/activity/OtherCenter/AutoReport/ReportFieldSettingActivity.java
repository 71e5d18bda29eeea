/*
 * Lets the user reorder a report's columns by dragging and saves that order. DataToUI loads the
 * report's ReportHeader rows from personDb, sorted by ColumnIndex, into a drag grid. Each drag
 * calls moveItem, which reorders headers and refreshes the adapter. The Save menu item writes each
 * header's list position back as its ColumnIndex and closes the screen.
 */
package com.qualaro.t9.activity.OtherCenter.AutoReport;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ReportFieldAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.ReportHeader;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.DragGridView;

import java.util.ArrayList;
import java.util.Collections;

public class ReportFieldSettingActivity extends BaseActivity{
	private ArrayList<ReportHeader> headers = new ArrayList<ReportHeader>();
	private DragGridView gridView;
	private String reportType = "";
	/**
	 * Renumbers ColumnIndex 0..n-1 from the current list order and updates each row; for example,
	 * dragging the third of A,B,C to the front saves C=0, A=1, B=2. With no headers it returns
	 * without closing the screen.
	 */
	private void saveColumnOrder() {
		if (headers == null || headers.size() == 0) 
			return;
			SqliteHelper db = AppSettings.getInstance().personDb;
			for (int i = 0; i < headers.size(); i++) {
				ReportHeader b = headers.get(i);
				b.setColumnIndex(i);
				b.Update(db);
			}
			finish();
		
	}
	@Override
	public void DataToUI() {
		SqliteHelper db = AppSettings.getInstance().personDb;
		// 查询 (单引号转义, 防止SQL注入)
		String safeType = reportType == null ? null : reportType.replace("'", "''");
		String sql = String.format("SELECT *  FROM ReportHeader where ReportName='%s' order by ColumnIndex", safeType);
		// headers is replaced by the query result, which may be null; saveColumnOrder repeats that
		// null check.
		headers = db.queryModels(sql, ReportHeader.class);
		
		if (headers == null || headers.size() == 0) {
			Toast.makeText(this, "查无数据...", Toast.LENGTH_LONG).show();
			return;
		}
		ReportFieldAdapter adapter = new ReportFieldAdapter(this, headers);
		gridView.setAdapter(adapter);
	}
	public void InitUI() {
		gridView = findViewById(R.id.gv);
		gridView.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {
            	moveItem(headers, gridView, from, to);
            }
        });

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_field_setting);
		// The report name used to select the header rows.
		reportType = getIntent().getStringExtra("Type");
		InitUI();
		DataToUI();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// saveColumnOrder also finishes the activity when there is something to save.
			saveColumnOrder();
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Moves the item at f to t by adjacent swaps, shifting everything between them one place. For
	 * example, f=1, t=3 on [A,B,C,D] gives [A,C,B,D], then [A,C,D,B]. When f equals t nothing
	 * moves, but the grid is still refreshed.
	 */
	private void moveItem(ArrayList<ReportHeader> items, DragGridView gv, int f, int t) {
		if (f < t) {
			for (int i = f; i < t; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else if (f > t) {
			for (int i = f; i > t; i--) {
				Collections.swap(items, i, i - 1);
			}
		}
		BaseAdapter adapter = (BaseAdapter) gv.getAdapter();
		adapter.notifyDataSetChanged();
	}
}
