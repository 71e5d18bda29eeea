/*
 * Shows a table made of a header strip of TextViews in titleLayout and a list of data rows that
 * RowAdapter supplies to a ListViewInScrollView. measureColumns sizes each column from the text
 * widths of the header, the row values and optional totals in a number map, and writes the result
 * into the header cells' Width, which both header and row views read. The usual order is bindTable
 * (measure, build the header, create the adapter), then setRows or addRow, then refresh to
 * re-measure and redraw. Gaps of padding pixels between cells let the lineColor background show
 * through as grid lines. Cell clicks are passed to an OnCellCheckedListener as row index, column
 * index and selected flag.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SimpleTable extends LinearLayout {
	private Context context;

	/**
	 * rows is the same list instance handed to the adapter, so changes to it appear after
	 * notifyDataSetChanged; addedRows records each row passed through addRow.
	 */
	private ArrayList<TableRow> rows, addedRows = new ArrayList<>();
	private TableRow headRow;
	/**
	 * Kept from bindTable so that refresh and getTitleHeadSize can re-measure with the same
	 * totals.
	 */
	private HashMap<String, Double> boundNumberMap;

	private LinearLayout titleLayout;
	private ListViewInScrollView contentList;
	private RowAdapter adapter;

	/**
	 * Set only by bindTable; until then it is 0 and measureColumns changes nothing.
	 */
	private int columnCount = 0;
	private OnCellCheckedListener checkedListener;
	private int lineColor = Color.WHITE;
	/**
	 * 表格行的间距,其实也是表格的线宽
	 */
	private int padding = (int) AppSettings.screenDensity;
	/**
	 * Totals are formatted with at most two decimals and no trailing zeros, e.g. 3.5 -> "3.5", 7.0
	 * -> "7".
	 */
	DecimalFormat numberFormat = new DecimalFormat("#.##");

	public interface OnCellCheckedListener {
		public void onCellChecked(int rowIndex, int columIndex, boolean checked);
	}

	/**
	 * Builds one horizontal LinearLayout per data row, with each child sized from the matching
	 * header cell.
	 */
	class RowAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<TableRow> rows;
		private TableRow headRow;

		private int padding = (int) AppSettings.screenDensity;
		/**
		 * SimpleTable sets this to lineColor, so it is the colour that shows through the gaps
		 * between cells.
		 */
		private int backgroundColor = Color.WHITE;

		public RowAdapter(Context context, TableRow headRow,
				ArrayList<TableRow> rows) {
			this.context = context;
			this.rows = rows;
			this.headRow = headRow;
		}

		public void setRowBackground(int backgroundColor) {
			this.backgroundColor = backgroundColor;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		/**
		 * On first use it creates one child per cell of the row (an ImageView for delete cells, a
		 * TextView otherwise); on reuse it takes that layout back from the tag. The second loop
		 * then binds widths, text, colours and click handlers. A recycled layout is cast child by
		 * child, so the cell kind at each index must match the new row.
		 */
		@Override
		public View getView(int position, View cellsHost, ViewGroup parent) {
			LinearLayout layout;
			final TableRow row = rows.get(position);

			if (cellsHost == null) {
				layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// The number of children follows this row's cell count, and headRow needs at least
				// that many cells.
				int rowCount = row.Count();
				for (int j = 0; j < rowCount; j++) {
					final TableCell cell = headRow.getCell(j);
					TableCell rowCell = row.getCell(j);
					if (rowCell.isDelete) {
						ImageView img = new ImageView(context);
						LayoutParams params = new LayoutParams(cell.Width,
								cell.Heigth);
						if (j == 0) {
							params.setMargins(padding, 0, padding, 0);
						} else {
							params.setMargins(0, 0, padding, 0);
						}
						img.setPadding(0, padding * 3, 0, padding * 3);
						img.setLayoutParams(params);
						layout.addView(img);
					} else {
						TextView text = new TextView(context);
						text.setTextSize(AppSettings.mediumTextSize);
						LayoutParams params = new LayoutParams(cell.Width,
								cell.Heigth);
						if (j == 0) {
							params.setMargins(padding, 0, padding, 0);
						} else {
							params.setMargins(0, 0, padding, 0);
						}

						text.setPadding(0, padding * 3, 0, padding * 3);

						text.setLayoutParams(params);
						layout.addView(text);
					}
				}
				cellsHost = layout;
				// The tag holds the layout itself, so the reuse branch can recover it with a cast.
				cellsHost.setTag(layout);
			} else {
				layout = (LinearLayout) cellsHost.getTag();
			}

			for (int j = 0; j < row.Count(); j++) {
				final TableCell cell = row.getCell(j);
				if (cell.isDelete) {
					ImageView img = (ImageView) layout.getChildAt(j);
					LayoutParams params = (LayoutParams) img.getLayoutParams();
					params.width = headRow.getCell(j).Width;
					if (j == 0) {
						// A delete icon in the first column gets an extra 3 dp of margin on both
						// sides.
						params.setMargins(padding
								+ NumberUtils.dpToPx(context, 3), 0, padding
								+ NumberUtils.dpToPx(context, 3), 0);
					} else {
						params.setMargins(0, 0, padding
								+ NumberUtils.dpToPx(context, 0), 0);
					}
					img.setLayoutParams(params);
					img.setBackgroundColor(Color.WHITE);
					img.setImageResource(R.mipmap.icon_delete);
					// The listener is set again on every bind, so a recycled view reports the
					// indices of the cell it currently shows.
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (checkedListener != null) {
								checkedListener.onCellChecked(cell.RowIndex,
										cell.ColumIndex, cell.Selected);
							}
						}
					});
				} else {
					TextView text = (TextView) layout.getChildAt(j);
					LayoutParams params = (LayoutParams) text.getLayoutParams();
					params.width = headRow.getCell(j).Width;
					if (j == 0) {
						params.setMargins(padding, 0, padding, 0);
					} else {
						params.setMargins(0, 0, padding, 0);
					}
					text.setLayoutParams(params);
					text.setTextColor(cell.TextColor);
					text.setBackgroundColor(row.BG_Color);
					text.setText(cell.Value);
					text.setGravity(cell.Text_Gravity);
					text.setTextSize(cell.TextSize);
					text.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (checkedListener != null) {
								checkedListener.onCellChecked(cell.RowIndex,
										cell.ColumIndex, cell.Selected);
							}
						}
					});
				}
			}

			// The bottom padding exposes the background under the row, which draws the horizontal
			// line.
			cellsHost.setPadding(0, 0, 0, padding);
			cellsHost.setBackgroundColor(backgroundColor);

			return cellsHost;
		}
	}

	public SimpleTable(Context context) {
		this(context, null);
	}

	public SimpleTable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * 刷新列表
	 */
	public void refresh() {
		AppLog.debug("SimpleTable", "notifyDataSetChanged mRows = "
				+ rows.toString());
		if (adapter == null) {
			return;
		}
		getTitleHeadSize();
		buildTitle();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only recomputes the header cell widths; the views pick up the new widths when buildTitle
	 * runs or the adapter rebinds.
	 */
	public void getTitleHeadSize() {
		measureColumns(boundNumberMap);
	}

	/**
	 * 添加行的选中事件
	 * 
	 * @param listener
	 */
	public void setCheckedListener(OnCellCheckedListener listener) {
		this.checkedListener = listener;
	}

	/**
	 * 设置表头
	 * 
	 * @param row
	 */
	public void setHeadTitle(TableRow row) {
		// Binds without a number map, so number columns are not widened to fit totals.
		bindTable(row, null);
	}

	public void setScrollView(boolean isScrollView) {
		// Counts two extra rows of height when isScrollView is true and one otherwise, with no
		// further rows.
		adjustHeight(isScrollView, 0);
	}

	public void setTableLineColor(int color) {
		this.lineColor = color;
		// Needs initViews to have run; the header background is what shows between the header
		// cells.
		this.titleLayout.setBackgroundColor(lineColor);
	}

	/**
	 * Inflates the layout into this view and starts with an empty head row and row list until
	 * bindTable replaces them.
	 */
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.simple_table_view, this);

		titleLayout = (LinearLayout) findViewById(R.id.tableTitleLv);
		contentList = (ListViewInScrollView) findViewById(R.id.tableContentLv);

		headRow = new TableRow();
		rows = new ArrayList<>();
	}

	/**
	 * 清空表格行
	 */
	public void clearRows() {
		// Only the data rows are cleared; addedRows keeps its entries and the list redraws on the
		// next refresh.
		if (rows != null) {
			rows.clear();
		}
	}

	/**
	 * 重排表格标题
	 */
	private void buildTitle() {
		// The first call creates the header TextViews. Later calls only update the existing views
		// by index and add none, so the header must not gain columns after it is first built.
		if (titleLayout.getChildCount() == 0) {
			titleLayout.setOrientation(HORIZONTAL);
			titleLayout.setBackgroundColor(lineColor);
			for (int i = 0, li = headRow.Count(); i < li; i++) {
				TableCell cell = headRow.getCell(i);
				TextView text = new TextView(context);
				LayoutParams params = new LayoutParams(cell.Width, cell.Heigth);

				if (i == 0) {
					params.setMargins(padding, 0, padding, 0);
				} else {
					params.setMargins(0, 0, padding, 0);
				}

				// The header uses four times padding vertically, while data rows use three times.
				text.setPadding(0, padding * 4, 0, padding * 4);
				text.setTextColor(Color.WHITE);
				text.setBackgroundColor(getResources().getColor(
						R.color.oa_details_table_header_blue));
				text.setText(cell.Value);
				text.setGravity(cell.Text_Gravity);
				text.setTextSize(cell.TextSize);
				text.setLayoutParams(params);
				titleLayout.addView(text);
			}
		} else {
			for (int i = 0; i < headRow.Count(); i++) {
				TableCell cell = headRow.getCell(i);
				TextView header = (TextView) titleLayout.getChildAt(i);
				LayoutParams params = (LayoutParams) header.getLayoutParams();
				header.setTextColor(Color.WHITE);
				header.setBackgroundColor(getResources().getColor(
						R.color.oa_details_table_header_blue));
				header.setText(cell.Value);
				header.setGravity(cell.Text_Gravity);
				header.setTextSize(cell.TextSize);
				// On update, Check-type columns wrap their content, whereas the first build always
				// uses cell.Width.
				params.width = cell.CellType == TableCell.CELLTYPE.Check ? LayoutParams.WRAP_CONTENT
						: cell.Width;
				params.height = cell.Heigth;
				header.setLayoutParams(params);
			}
		}
	}

	/**
	 * The adapter keeps references to the current headRow and rows, so a later bindTable has to
	 * create a new adapter.
	 */
	private void setupAdapter() {
		adapter = new RowAdapter(context, headRow, rows);
		adapter.setRowBackground(lineColor);
		contentList.setAdapter(adapter);
	}

	/**
	 * Widths are measured before the header is built and before the adapter exists, so both read
	 * the final sizes.
	 */
	public void bindTable(TableRow headRow, HashMap<String, Double> numberMap) {
		this.headRow = headRow;
		this.boundNumberMap = numberMap;
		columnCount = this.headRow.Colums.size();
		// 重设列宽
		measureColumns(numberMap);
		buildTitle();
		setupAdapter();
	}

	public void removeRow(int rowIndex) {
		// An index past the end is ignored; the list is not redrawn until refresh.
		if (rowIndex > rows.size() - 1) {
			return;
		}
		rows.remove(rowIndex);
	}

	/**
	 * Works in three passes over columnCount columns. First, each header cell takes the pixel
	 * width of its own text, or 30 dp for a delete column. Second, each column is widened to its
	 * widest row text, and any row delete cell sets it to 30 dp at that point; this pass also
	 * writes each row cell's RowIndex and ColumIndex. Third, number columns are widened to fit
	 * their formatted total, and every column gains one text-size of extra space. For example, 120
	 * px of text at size 14 and density 2 gives 120 + 28 = 148.
	 */
	public void measureColumns(HashMap<String, Double> numberMap) {
		Rect bounds = new Rect();
		TextPaint paint = new TextPaint();

		// All widths are measured at mediumTextSize scaled by density, whatever TextSize the cells
		// actually use.
		paint.setTextSize(AppSettings.mediumTextSize
				* AppSettings.screenDensity);

		for (int i = 0; i < columnCount; i++) {
			TableCell cell = headRow.getCell(i);

			if (cell.isDelete) {
				cell.Width = NumberUtils.dpToPx(context, 30);
			} else {
				paint.getTextBounds(cell.Value, 0, cell.Value.length(), bounds);

				cell.Width = bounds.width();
			}

		}

		for (int i = 0; i < columnCount; i++) {
			TableCell cell = headRow.getCell(i);
			for (int j = 0; j < rows.size(); j++) {
				// Every row must have at least columnCount cells.
				TableCell rowCell = rows.get(j).getCell(i);
				rowCell.ColumIndex = i;
				rowCell.RowIndex = j;

				if (rowCell.isDelete) {
					cell.Width = NumberUtils.dpToPx(context, 30);

				} else {
					paint.getTextBounds(rowCell.Value, 0, rowCell.Value
							.length(), bounds);

					if (bounds.width() > cell.Width) {
						cell.Width = bounds.width();
					}
				}

			}
		}

		int extra = (int) (AppSettings.mediumTextSize * AppSettings.screenDensity);
		for (int i = 0; i < columnCount; i++) {

			TableCell cell = headRow.getCell(i);

			if (cell.IsNumber && numberMap != null) {

				// Looks up the column total by the header cell's DBField.
				String v = numberFormat.format(numberMap.get(cell.DBField));
				paint.getTextBounds(v, 0, v.length(), bounds);
				if (bounds.width() > cell.Width) {

					cell.Width = bounds.width();
				}
			}

			cell.Width += extra;

		}
	}

	/**
	 * Uses the header's unconstrained measured height minus 2*padding as the height of one row,
	 * and multiplies it by the data rows plus 1 or 2 plus otherHeight. For example, a 60 px header
	 * with padding 2 gives 56, and 5 rows with isScollView true give (5+2+0)*56 = 392. It only
	 * writes into the existing LayoutParams, so this view must already have them.
	 */
	public void adjustHeight(boolean isScollView, int otherHeight) {
		int headHeight, rowHeight, rowTotal;

		titleLayout.measure(0, 0);
		headHeight = titleLayout.getMeasuredHeight() - padding * 2;
		rowTotal = isScollView ? 2 : 1;
		rowHeight = (rows.size() + rowTotal + otherHeight) * headHeight;

		this.getLayoutParams().height = rowHeight;
	}

	/**
	 * 添加行
	 * 
	 * @param row
	 */
	public void addRow(TableRow row) {
		// The row is numbered by its position at the end of the list and its cells by column
		// order; the list is not redrawn here.
		row.RowIndex = rows.size();
		for (int i = 0; i < row.Colums.size(); i++) {
			row.Colums.get(i).ColumIndex = i;
		}
		rows.add(row);
		addedRows.add(row);
	}

	/**
	 * Replaces all rows and re-measures the widths, but updates neither the header views nor the
	 * list; call refresh afterwards.
	 */
	public void setRows(ArrayList<TableRow> list) {
		rows.clear();
		addedRows.clear();
		for (TableRow row : list) {
			addRow(row);
		}
		getTitleHeadSize();
	}

}
