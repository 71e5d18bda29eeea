/*
 * Previews a sample table on a settings screen where the user picks a text size, cell padding, an
 * animation toggle and weight-unit options, each saved through AppSettings. onCreate first binds
 * views and wires listeners, then builds the sample header, rows and column totals, then restores
 * the saved font step and padding. Each font or padding change saves the new value and calls
 * refreshTable. refreshTable builds a fresh UITable from the shared headerRow, dataRows and
 * columnSums, so those must be filled before any refresh.
 */
package com.qualaro.t9.activity.OtherCenter.AutoReport;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.FontSeekBar;
import com.qualaro.t9.widget.UITable;

import java.util.ArrayList;
import java.util.HashMap;

public class TableFontActivity extends BaseActivity implements FontSeekBar.OnResponseListener {

	private FontSeekBar fontSeekBar;
	private SeekBar paddingSeekBar;
	private UITable table;
	private ImageView animatorSwitch;
	private CheckBox unitCheckBox, converCheckBox;
	private boolean animatorEnabled = false;
	private int weightUnit = 0;
	/**
	 * Maps a column index to the running total of a numeric column; index 0 is later overwritten
	 * with the data row count.
	 */
	HashMap<Integer, Double> columnSums = new HashMap<Integer, Double>();

	TableRow headerRow = new TableRow();
	ArrayList<TableRow> dataRows = new ArrayList<TableRow>();
	private ArrayList<String> fontSizeLabels = new ArrayList<String>();


	/**
	 * 初始化文字大小字体
	 */
	private void initFontSize() {
		try {
			// A stored 0 means the size was never set, so the default size is used. The size is
			// truncated to an int, and only 10, 12, 14, 16 and 18 select steps 0 to 4, the reverse
			// of onProgressChanged2; any other size leaves the bar where it is.
			float textSizeF = AppSettings.getFloat(this, "textSize", 0);
			textSizeF = textSizeF == 0 ? AppSettings.defaultTextSize : textSizeF;
			int textSize = (int) textSizeF;
			switch (textSize) {
				case 10: {
					fontSeekBar.setProgress(0);
				}
				break;
				case 12: {
					fontSeekBar.setProgress(1);
				}
				break;
				case 14: {
					fontSeekBar.setProgress(2);
				}
				break;
				case 16: {
					fontSeekBar.setProgress(3);
				}
				break;
				case 18: {
					fontSeekBar.setProgress(4);
				}
				break;
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void DataToUI() {
		headerRow.AddColum(new TableCell("运单号", "unit"));
		headerRow.AddColum(new TableCell("货号", "billno"));
		headerRow.AddColum(new TableCell("品名", "product"));
		headerRow.AddColum(new TableCell("件数", "qty"));
		headerRow.AddColum(new TableCell("包装", "packages"));
		headerRow.AddColum(new TableCell("现付", "accnow"));
		headerRow.AddColum(new TableCell("提付", "accarrived"));
		headerRow.AddColum(new TableCell("回单付", "accback"));
		headerRow.AddColum(new TableCell("月结", "accmonth"));
		headerRow.AddColum(new TableCell("货款扣", "acchuokuankou"));
		headerRow.AddColum(new TableCell("运费", "acctrans"));

		headerRow.AddColum(new TableCell("测试1", "acctrans", true, Color.BLACK, Color.WHITE));

		headerRow.AddColum(new TableCell("测试2", "acctrans", true, Color.BLACK, Color.WHITE));
		headerRow.AddColum(new TableCell("测试3", "acctrans", true, Color.BLACK, Color.WHITE));

		//初始化统计列
        for (int i = 0; i < headerRow.Count(); i++) {
            if (headerRow.getCell(i).IsNumber) {
                columnSums.put(i, 0d);
            }
        }

		// Builds five sample rows, each with its row number in column 0.
		for (int i = 1; i <= 5; i++) {
			TableRow datarow = new TableRow();
			datarow.AddColum(new TableCell(i + ""));

			for (int j = 1; j < headerRow.Count(); j++) {

				TableCell cell = new TableCell();
				// Even rows get row text in columns 1 to 5, columns 6 and up get i*j except column
				// 12, which is fixed at "5", and all else gets column text. For example, row 3,
				// column 7 gives "21".
				if (i % 2 == 0 && j < 6) {
					cell.Value = "行测试" + i;
				} else if (j > 5) {
					if (j == 12) {
						cell.Value = "5";
					}else{
						cell.Value = i * j + "";
					}
				} else {
					cell.Value = "列测试" + j;
				}
				datarow.AddColum(cell);

				//calculate column sum
				if (headerRow.getCell(j).IsNumber)
				{
					// Empty cells count as 0, but non-numeric text in a numeric column would throw
					// NumberFormatException. For example, a numeric column 7 totals 7+14+21+28+35
					// = 105.
					Double cellValue = TextUtils.isEmpty(cell.Value) ? 0.0d : Double.parseDouble(cell.Value);
					columnSums.put(j, columnSums.get(j) + cellValue);
				}

			}
			dataRows.add(datarow);
		}

		//add nums for rowcount
		columnSums.put(0, (double) dataRows.size());

		table.setData(dataRows, headerRow, columnSums);
		table.reloadTable();
	}

	public void InitUI() {

		fontSeekBar = (FontSeekBar) findViewById(R.id.fontSeekBar);
		paddingSeekBar = (SeekBar) findViewById(R.id.paddSeekBar);
		table = (UITable) findViewById(R.id.uitable);

		animatorSwitch = (ImageView) findViewById(R.id.ivChoice);
		unitCheckBox = (CheckBox) findViewById(R.id.chbunit);
		converCheckBox = (CheckBox) findViewById(R.id.chbConver);

		// These four flags must match the ones set on the replacement table in refreshTable, or
		// the preview would change look after the first refresh.
		table.setChecked(false);
		table.setOnClickAnimator(false);
		table.setShowSearch(false);
		table.setShowConfirm(false);

		fontSizeLabels.add("小");
		fontSizeLabels.add("标准");
		fontSizeLabels.add("大");
		fontSizeLabels.add("特大");
		fontSizeLabels.add("巨大");

		fontSeekBar.setLabels(fontSizeLabels);
		fontSeekBar.setResponseOnTouch(this);

		animatorEnabled = AppSettings.getBoolean(this, "IsAnimator", false);  // 获取数据的值
		animatorSwitch.setImageResource(animatorEnabled ? R.mipmap.icon_set_switch_on : R.mipmap.icon_set_switch_off);
		animatorSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped in memory, and the icon and stored value follow on every
				// click.
				animatorEnabled = !animatorEnabled;
				animatorSwitch.setImageResource(animatorEnabled ? R.mipmap.icon_set_switch_on : R.mipmap.icon_set_switch_off);
				AppSettings.saveValue(TableFontActivity.this, "IsAnimator", animatorEnabled);
			}
		});

		weightUnit = AppSettings.getInt(this, "weightunit", 0);
		unitCheckBox.setChecked(weightUnit == 1);
		unitCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// weightUnit is toggled on its own rather than read from the box. Unchecking also
				// clears the stored conversion and its box, and the conversion box stays enabled
				// only while the unit is 1.
				weightUnit = weightUnit == 0 ? 1 : 0;
				AppSettings.saveValue(TableFontActivity.this, "weightunit", weightUnit);
				if (!unitCheckBox.isChecked()) {
					AppSettings.saveValue(TableFontActivity.this, "weightconver", 0);
					converCheckBox.setChecked(false);
				}
				converCheckBox.setEnabled(weightUnit == 1);
			}
		});

		converCheckBox.setEnabled(weightUnit == 1);
		converCheckBox.setChecked(AppSettings.getInt(this, "weightconver", 0) == 1);
		converCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.saveValue(TableFontActivity.this, "weightconver", converCheckBox.isChecked() ? 1 : 0);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// InitUI must run before DataToUI and the two restore calls, since they all use views it
		// binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_font);
		InitUI();
		DataToUI();
		initFontSize();
		initPaddingSetting();

	}

	@Override
	protected void onDestroy() {
		// Lets the font bar release its bitmaps before the activity is torn down.
		fontSeekBar.recycleBitmaps();
		super.onDestroy();
	}

	/**
	 * 初始化内边距设置
	 */
	public void initPaddingSetting() {
		try {
			int paddding = AppSettings.getInt(this, "paddding", 0);
			// A stored 0 means unset, so the default is 4 times the truncated screen density. For
			// example, a density of 2.75 gives 8.
			paddding = paddding == 0 ? 4 * (int) AppSettings.screenDensity : paddding;

			// The progress is restored before the listener is attached, so restoring does not save
			// again or rebuild the table.
			paddingSeekBar.setProgress(paddding);

			paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only the saved value is raised to 4; the bar itself can still sit below 4.
					if(progress<4){
						//padding 至少为4
						progress = 4;
					}
					AppSettings.saveValue(TableFontActivity.this, "paddding", progress);
					refreshTable();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * 刷新表格
	 */
	public void refreshTable() {
		try {
			// Old content is dropped and a new table is nested inside the existing one, so the new
			// padding and font take effect; any failure is silently ignored.
			table.removeAllViews();
			UITable dataTables = new UITable(this);
			dataTables.setChecked(false);
			dataTables.setOnClickAnimator(false);
			dataTables.setShowSearch(false);
			dataTables.setShowConfirm(false);
			dataTables.setData(dataRows, headerRow, columnSums);
			dataTables.reloadTable();
			table.addView(dataTables);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onProgressChanged2(int region) {
		// Regions 0 to 4 map to sizes 10 to 18 in steps of 2. Any other region saves nothing, but
		// the table still refreshes.
		switch (region) {
			case 0:
				AppSettings.saveValue(TableFontActivity.this, "textSize", 10f);
				break;
			case 1:
				AppSettings.saveValue(TableFontActivity.this, "textSize", 12f);
				break;
			case 2:
				AppSettings.saveValue(TableFontActivity.this, "textSize", 14f);
				break;
			case 3:
				AppSettings.saveValue(TableFontActivity.this, "textSize", 16f);
				break;
			case 4:
				AppSettings.saveValue(TableFontActivity.this, "textSize", 18f);
				break;
			default:
				break;
		}
		refreshTable();
	}
}
