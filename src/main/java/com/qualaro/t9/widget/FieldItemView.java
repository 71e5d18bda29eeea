/*
 * Builds one column of a data table as a custom layout: the constructor inflates the layout, then
 * bindData fills the name label and appends one TextView cell per entry of the map's "value" list
 * into llMain. Numeric columns (type above 0) are parsed, formatted and summed. When there are two
 * or more entries, a red footer cell carries the total. Cell padding and divider thickness both
 * derive from the screen density read from AppSettings.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表格数据是否显示视图
 */
public class FieldItemView extends RelativeLayout {
	private TextView nameLabel;
	private View line;
	private LinearLayout llMain;
	private HashMap<String, Object> data = null;
	private Context ct;
	private DecimalFormat df = new DecimalFormat("#.####");

	/**
	 * Divider thickness in pixels, truncated from the density; initViews later halves it when it
	 * is above 2, e.g. density 3 gives 3 here, then 1 after integer division.
	 */
	int divierHeight = (int) AppSettings.screenDensity;

	/**
	 * Evaluated with the field initializers before initViews runs, so it uses the unhalved value:
	 * density 3 gives 12 pixels of padding while the divider ends at 1.
	 */
	int cellPadding = 4 * divierHeight;

	/**
	 * The map must be stored before both calls, and initViews must run before bindData because
	 * bindData writes into the views it looks up.
	 */
	public FieldItemView(Context context, HashMap<String, Object> data) {
		super(context);

		this.ct = context;
		this.data = data;
		initViews();
		bindData();
	}

	/**
	 * 显示数据
	 */
	@SuppressWarnings("unchecked")
	private void bindData() {

		ArrayList<String> mydata = (ArrayList<String>) data.get("value");
		int type = (Integer) data.get("type");

		// INVISIBLE rather than GONE, so a hidden column still keeps its space in the row.
		if (type == 3 || mydata == null) { // 隐藏table
			nameLabel.setVisibility(View.INVISIBLE);
			line.setVisibility(View.INVISIBLE);
			llMain.setVisibility(View.INVISIBLE);
		} else {

			// A total footer is only added when there are at least two entries.
			boolean isShowFinal = false;
			if (mydata.size() > 1) {
				isShowFinal = true;
			}

			nameLabel.setText(data.get("name").toString());

			double finalValue = 0;
			for (int k = 0; k < mydata.size(); k++) {
				String showstr = "-";

				// When the "isshsow" flag is false, every cell shows "-". For numeric types that
				// text fails to parse, so nothing is added to the total.
				if (((Boolean) data.get("isshsow")) == false) {
					showstr = "-";
				} else {
					showstr = mydata.get(k);
				}

				if (type > 0) {
					try {

						double value = 0;
						if (TextUtils.isEmpty(showstr)) {
							value = 0;
						} else {
							value = Double.parseDouble(showstr);
						}

						if (value == 0) {
							showstr = "-";
						} else {
							showstr = df.format(value);
						}
						finalValue += value;
					} catch (NumberFormatException e) {

					}
				}

				boolean isLast = false;
				if (k == mydata.size() - 1) {
					isLast = true;
				}

				int bgColor;
				// Alternates row backgrounds: even indexes are white, odd ones use the table-right
				// colour.
				if (k % 2 == 0) {
					bgColor = Color.WHITE;
				} else {
					bgColor = getResourceColor(R.color.freeze_table_right_bg);
				}

				// Numeric columns use one text colour and all others a second, so the type decides
				// the colour of every cell in the column.
				addCell(bgColor, showstr,
						type > 0 ? getResourceColor(R.color.kanban_yellow_color)
								: getResourceColor(R.color.text_10), isLast, false);
			}
			if (isShowFinal == true) {
				String finalStr = "";
				// The "合计" label set for a "product" column is overwritten by the formatted sum
				// whenever the type is numeric, so it only shows for non-numeric columns.
				if (data.get("dbname").equals("product")) {
					finalStr = "合计";
				}
				if (type > 0) {
					finalStr = df.format(finalValue);
				}
				addCell(getResourceColor(R.color.freeze_table_line_bg), finalStr, Color.RED, true,
						true);
			}
		}
	}

	/**
	 * 加载布局
	 */
	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(ct);
		mInflater.inflate(R.layout.layout_field_item, this);

		nameLabel = (TextView) findViewById(R.id.labName);
		line = findViewById(R.id.line);

		llMain = (LinearLayout) findViewById(R.id.llMain);

		nameLabel.setSelected(true);
		divierHeight = divierHeight > 2 ? divierHeight / 2 : divierHeight;
	}

	/**
	 * 添加单元格
	 */
	private void addCell(int bgColor, String cellText, int textColor, boolean isLast,
			boolean isLastCell) {
		TextView cell = new TextView(ct);
		cell.setBackgroundColor(bgColor);
		cell.setTextSize(AppSettings.smallTextSize);
		cell.setTextColor(textColor);
		cell.setText(cellText);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);

		// The footer cell scrolls as a single-line marquee with no repeat limit. A TextView
		// marquee only runs while the view is selected, hence setSelected. Other cells share the
		// space equally through weight 1.
		if (isLastCell) {
			cell.setSingleLine();
			cell.setEllipsize(TruncateAt.MARQUEE);
			cell.setMarqueeRepeatLimit(-1);
			cell.setSelected(true);
		} else {
			cell.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					1));
		}

		llMain.addView(cell);

		// Adds a full-width strip of divierHeight pixels after the last value cell and again after
		// the footer, since both pass isLast as true.
		if (isLast) {
			final View linedivider = new View(ct);
			linedivider.setBackgroundColor(getResourceColor(R.color.table_bg));
			LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, this.divierHeight);

			linedivider.setLayoutParams(linelp);
			llMain.addView(linedivider);
		}
	}

	/**
	 * 获取颜色
	 */
	private int getResourceColor(int colorid) {
		return ct.getResources().getColor(colorid);
	}

}
