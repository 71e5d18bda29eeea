/*
 * Renders TableRow data as list rows built in code, with one child view per cell: a TextView for
 * label-type cells and a CheckBox for any other type. The child types and sizes come from
 * columnsRow, the header row, when a row view is first created. Later binds fetch children by
 * index and cast them by the bound cell's type, so data rows must match the header's cell types
 * and count. Checkbox taps write the row's Selected state, clearing all other rows first in
 * single-select mode. Label and checkbox taps report row and column indices to cellListener.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UITable_New;

import java.util.ArrayList;

public class TableRowAdapter extends BaseAdapter {

    private Context context;
    private TableRow columnsRow;
    private ArrayList<TableRow> rows;
    /**
     * One dp in pixels, truncated, used for margins, padding and row gaps; at density 2.75 it is
     * 2px.
     */
    private int margin = (int) AppSettings.screenDensity;
    /**
     * Public and set directly by the owner; while it is null, taps only update selection state.
     */
    public UITable_New.CheckedListener cellListener;
    private int backgroundColor = Color.WHITE;
    /**
     * When true, a checkbox tap clears Selected on every row before setting the tapped row.
     */
    private boolean singleSelect = false;
    private boolean singleColumn = false;

    public TableRowAdapter(Context context, TableRow columnsRow, ArrayList<TableRow> rows) {
        this.context = context;
        this.rows = rows;
        this.columnsRow = columnsRow;

        // With exactly one header column, checkboxes get only a left margin and no bottom padding.
        singleColumn = columnsRow.Colums.size() == 1;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        final TableRow row = rows.get(i);
        LinearLayout horizontalLayout;
        if (itemView == null) {

            horizontalLayout = new LinearLayout(context);
            itemView = horizontalLayout;
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Loops over the drawn row's cells but reads the header cell at the same index, so the
            // header needs at least as many columns.
            for (int j = 0; j < row.Count(); j++) {
                TableCell headerCell = columnsRow.getCell(j);
                if (headerCell.CellType == TableCell.CELLTYPE.label || headerCell.CellType == TableCell.CELLTYPE.lable_Underline) {
                    TextView textView = new TextView(this.context);
                    textView.setTextSize(AppSettings.mediumTextSize);
                    // Label width and height come from the header cell, so columns line up across
                    // rows.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headerCell.Width,
                            headerCell.Heigth);
                    if (j == 0) {
                        params.setMargins(margin, 0, margin, 0);
                    } else {
                        params.setMargins(0, 0, margin, 0);
                    }
                    textView.setPadding(0, margin * 3, 0, margin * 3);
                    textView.setLayoutParams(params);
                    horizontalLayout.addView(textView);
                } else {
                    CheckBox checkBox = new CheckBox(this.context);
                    checkBox.setTextSize(AppSettings.mediumTextSize);

                    // Checkboxes wrap their content width but take the header cell's height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, headerCell.Heigth);

                    if (singleColumn) {
                        params.setMargins(margin, 0, 0, 0);
                        checkBox.setPadding(0, margin, 0, 0);
                    } else {
                        params.setMargins(margin, 0, 0, 0);
                        checkBox.setPadding(0, margin, 0, margin);
                    }

                    checkBox.setLayoutParams(params);

                    horizontalLayout.addView(checkBox);
                }
            }

            // The tag is the layout itself, so getTag in the else branch returns the same
            // LinearLayout.
            itemView.setTag(itemView);

        } else {
            horizontalLayout = (LinearLayout) itemView.getTag();
        }

        // The bind pass runs for new and recycled views alike. It resets margins, colours, text
        // and listeners, because a recycled view still holds an earlier row's values.
        for (int j = 0; j < row.Count(); j++) {
            final TableCell cell = row.getCell(j);

            if (cell.CellType == TableCell.CELLTYPE.label || cell.CellType == TableCell.CELLTYPE.lable_Underline) {
                TextView textView = (TextView) horizontalLayout.getChildAt(j);

                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if (j == 0) {
                    contentParams.setMargins(margin, 0, margin, 0);
                } else {
                    contentParams.setMargins(0, 0, margin, 0);
                }
                textView.setLayoutParams(contentParams);

                textView.setTextColor(cell.TextColor);
                textView.setBackgroundColor(row.BG_Color);
                if (cell.CellType == TableCell.CELLTYPE.lable_Underline) {
                    // setFlags replaces every paint flag with the underline flag, so antialiasing
                    // has to be switched back on in the next line.
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    textView.getPaint().setAntiAlias(true);
                }
                textView.setText(cell.Value);
                textView.setGravity(cell.Text_Gravity);
                textView.setTextSize(cell.TextSize);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (cellListener != null) {
                            // A label tap reports the cell's stored Selected value without
                            // changing it.
                            cellListener.onCheckChanged(cell.RowIndex, cell.ColumIndex, cell.Selected);
                        }
                    }
                });
            } else {
                CheckBox checkBox = (CheckBox) horizontalLayout.getChildAt(j);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                if (singleColumn) {
                    layoutParams.setMargins(margin, 0, 0, 0);
                } else {
                    if (j == 0) {
                        layoutParams.setMargins(margin, 0, margin, 0);
                    } else {
                        layoutParams.setMargins(0, 0, margin, 0);
                    }
                }

                checkBox.setLayoutParams(layoutParams);

                checkBox.setTextColor(cell.TextColor);

                checkBox.setBackgroundColor(row.BG_Color);

                checkBox.setText(cell.Value);

                checkBox.setGravity(cell.Text_Gravity);
                checkBox.setTextSize(cell.TextSize);

                // Every checkbox in a row shows row.Selected, not its own cell's value, so they
                // always agree.
                checkBox.setChecked(row.Selected);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CheckBox cb = (CheckBox) view;


                        // notifyDataSetChanged only queues a redraw. The tapped row is set right
                        // after, on the same thread, so the redraw shows just that row checked.
                        if (singleSelect) {
                            for (TableRow row : TableRowAdapter.this.rows) {
                                row.Selected = false;
                            }
                            TableRowAdapter.this.notifyDataSetChanged();
                        }

                        // The row takes the checkbox's state after the toggle; tapping an
                        // unchecked box sets both row and cell to true.
                        row.Selected = cb.isChecked();
                        cell.Selected = row.Selected;

                        if (cellListener != null) {
                            cellListener.onCheckChanged(cell.RowIndex, cell.ColumIndex, cell.Selected);
                        }
                    }
                });
            }
        }

        // A 1dp bottom padding lets the layout background show below the cells, which use the row
        // colour, as a separator line.
        itemView.setPadding(0, 0, 0, margin);
        itemView.setBackgroundColor(backgroundColor);

        return itemView;
    }

    public void setRowBackground(int color) {
        // Takes effect as rows are next drawn; this method does not refresh the list.
        backgroundColor = color;
    }

    public void setSingleSelect(boolean enabled) {
        singleSelect = enabled;
    }
}
