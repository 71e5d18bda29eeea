/*
 * Builds the rows, stripe colours, column totals and footer of a table widget. Rows come from a
 * fastjson array, a JSON string or a database cursor. Each loader walks the columns of titleRow,
 * reads each column's DBField from every record, and reformats date and numeric values. It adds
 * numeric values into totals and passes every finished cell to a RowCellListener.
 * fillTableWithSummary then hands rows, titleRow and totals to the widget and can add a footer row
 * built from those totals and the row count.
 */
package com.qualaro.t9.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.widget.UITable_New;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TableDataFiller {
    private Context context;
    /**
     * Replaced by a new list at the start of each load, so a widget given the old list keeps it
     * until the table is filled again.
     */
    public ArrayList<TableRow> rows = new ArrayList<>();
    public TableRow titleRow = new TableRow();
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * At most two decimals and no trailing zeros: a sum of 2.5 and 1.25 shows as "3.75", and 4.0
     * shows as "4".
     */
    public DecimalFormat numberFormat = new DecimalFormat("#.##");
    public int textColor = Color.BLACK;
    public int selectedBgColor;
    public int bgColor = Color.WHITE;
    /**
     * Maps a numeric column's DBField to the running sum of that column. The loaders seed every
     * numeric column with 0.0, so the later get-plus-add never meets a missing key.
     */
    public HashMap<String, Double> totals = new HashMap<>();
    public void setTextColor(int color)
    {

    }

    public TableDataFiller(Context context) {
        this.context = context;
        textColor = getResources().getColor(R.color.default_blue_color);
        getResources().getColor(R.color.colorPrimary);
        // Used as the stripe colour for odd-indexed rows in every loader.
        selectedBgColor =   getResources().getColor(R.color.report_listSelected_bg);
    }

    public void setLineColor(UITable_New uiTable, int colorLine){
        uiTable.setTableLineColor(colorLine);
    }

    public void setDefaultLineColor(UITable_New uiTable){
        setLineColor(uiTable, context.getResources().getColor(R.color.oa_details_table_line_blue));
    }


    public interface RowCellListener {
        void onCellLoaded(TableRow tableRow, TableCell column, TableCell value);
    }

    public TableCell makeCell(String value, String name)

    {
        return makeCell(value, name, false);
    }

    public TableCell makeCell(String value, String name, boolean isNumber) {
        TableCell cell = new TableCell(value, name, isNumber, bgColor, textColor);
        return cell;
    }

    // Slashes become dashes, then the value is parsed with "yyyy-MM-dd HH:mm", or with
    // "yyyy-MM-dd" when it has no time part.
    private String formatDate(String value) throws ParseException {
        String dateValue = value.replace('/', '-');
        return dateValue.contains(":")
                ? dateTimeFormat.format(dateTimeFormat.parse(dateValue))
                : dateFormat.format(dateFormat.parse(dateValue));
    }

    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void fillTable(UITable_New uiTable) {
        fillTableWithHeaders(uiTable, true);
    }

    public void fillTableWithHeaders(UITable_New uiTable, boolean canAddFooter) {
        // Passes fixed titles, footer label and count suffixes, so a table using other column
        // titles needs fillTableWithTitles or fillTableWithSummary instead.
        fillTableWithSummary(uiTable, canAddFooter, "序号", "合计", "运单号", "票", "批次", "车");
    }

    public void fillTableWithTitles(UITable_New uiTable, boolean canAddFooter, String seqTitle, String seqValue, String ydhTitle, String ydhValue) {
        fillTableWithSummary(uiTable, canAddFooter, seqTitle, seqValue, ydhTitle, "票", ydhValue, "车");
    }

    public void fillTableWithSummary(UITable_New uiTable, boolean canAddFooter, String seqTitle, String seqValue, String ydhTitle, String ydhPiaoSuffix, String ydhValue, String ydhChSuffix) {
        // The widget receives rows, titleRow and totals before the footer is built, so the footer
        // step below does not change what setData received.
        uiTable.clearRows();
        uiTable.setRows(rows);
        uiTable.setData(titleRow, totals);

        if (!canAddFooter) return;

        // If no load filled totals, zeros are put in for numeric columns so the footer's format
        // call has a value for each of them.
        if (totals == null || totals.size() == 0) {
            totals = new HashMap<>();
            for (TableCell column : titleRow.Colums) {
                if (!column.IsNumber) continue;
                totals.put(column.DBField, 0.0);
            }
        }

        TableRow footer = new TableRow();
        for (TableCell column : titleRow.Colums) {
            TableCell cell = new TableCell("",
                    "", false, column.TextColor, column.BG_Color);
            // A footer cell can match several title tests, and later matches overwrite earlier
            // ones. A numeric column always ends up showing its total.
            if (column.Value.equals(seqTitle)) {
                cell.Value = seqValue;
            }
            if (!TextUtils.isEmpty(ydhTitle) && column.Value.contains(ydhTitle)) {
                // Shows the record count, e.g. 12 loaded rows give "12" followed by ydhPiaoSuffix.
                cell.Value = rows.size() + ydhPiaoSuffix;
            }
            if (!TextUtils.isEmpty(ydhValue) && column.Value.contains(ydhValue)) {
                cell.Value = rows.size() + ydhChSuffix;
            }
            if (column.IsNumber) {
                cell.Value = numberFormat.format(totals.get(column.DBField));
            }
            footer.AddColum(cell);
        }
        uiTable.setFooterRow(footer);
    }

    public boolean loadFromJsonArray(JSONArray jsonArray, RowCellListener listener) throws Exception {


        rows = new ArrayList<>();
        // Totals are reset before the empty check, so an empty or null array returns false with no
        // rows and every numeric total at zero.
        totals.clear();
        for (TableCell column : titleRow.Colums) {
            if (!column.IsNumber) continue;
            totals.put(column.DBField, 0.0);
        }

        if (jsonArray == null || jsonArray.size() == 0) return false;
        for (int i = 0; i < jsonArray.size(); i++) {
            TableRow row = new TableRow();
            JSONObject jsonRow = jsonArray.getJSONObject(i);
            row.Tag = jsonRow;
            // Rows 0, 1, 2 alternate: only row 1, 3 and so on take selectedBgColor, and the rest
            // keep TableRow's default background.
            row.RowIndex = i;
            // Odd RowIndex values get the stripe colour from selectedBgColor.
            if (row.RowIndex % 2 == 1)
                row.BG_Color = selectedBgColor;
            for (TableCell column : titleRow.Colums) {
                TableCell cell = new TableCell("");
                // 如果有DBField，填充数据
                if (!TextUtils.isEmpty(column.DBField))
                    cell.Value = jsonRow.getString(column.DBField);
                // 如果是序号列
                if (column.Value.equals("序号"))
                    cell.Value = (i + 1) + "";
                // 如果是日期列
                if (column.DBField.contains("date")) {
                    if (!TextUtils.isEmpty(cell.Value)) {
                        cell.Value = formatDate(cell.Value);
                    }
                }
                if (column.IsNumber) {
                    // An empty value counts as 0 and is shown blank. A non-numeric string makes
                    // parseDouble throw, which ends the load with rows holding only the earlier
                    // records.
                    double value = TextUtils.isEmpty(cell.Value) ? 0 : Double.parseDouble(cell.Value);
                    totals.put(column.DBField, totals.get(column.DBField) + value);
                    cell.Value = value == 0 ? "" : numberFormat.format(value);
                }
                // The listener runs for every cell before the cell joins the row, so it can still
                // change the cell's value or the row. It must not be null once there is at least
                // one record.
                listener.onCellLoaded(row, column, cell);
                row.AddColum(cell);
            }
            rows.add(row);
        }
        return true;
    }

    public boolean loadFromJsonString(String json, RowCellListener listener) throws Exception {
        rows = new ArrayList<>();
        totals.clear();
        for (TableCell column : titleRow.Colums) {
            if (!column.IsNumber) continue;
            totals.put(column.DBField, 0.0);
        }

        // Matches loadFromJsonArray except for the parse step here and the date rule below.
        JSONArray jsonArray = JSON.parseArray(json);
        if (jsonArray == null || jsonArray.size() == 0) return false;
        for (int i = 0; i < jsonArray.size(); i++) {
            TableRow row = new TableRow();
            JSONObject jsonRow = jsonArray.getJSONObject(i);
            row.Tag = jsonRow;
            row.RowIndex = i;
            if (row.RowIndex % 2 == 1)
                row.BG_Color = selectedBgColor;
            for (TableCell column : titleRow.Colums) {
                TableCell cell = new TableCell("");
                // 如果有DBField，填充数据
                if (!TextUtils.isEmpty(column.DBField))
                    cell.Value = jsonRow.getString(column.DBField);
                // 如果是序号列
                if (column.Value.equals("序号"))
                    cell.Value = (i + 1) + "";
                // 如果是日期列
                if (column.DBField.contains("date")) {
                    // Only slash-separated dates are reformatted here; a value that already uses
                    // dashes is kept exactly as stored.
                    if (!TextUtils.isEmpty(cell.Value) && cell.Value.contains("/")) {
                        cell.Value = formatDate(cell.Value);
                    }
                }
                if (column.IsNumber) {
                    double value = TextUtils.isEmpty(cell.Value) ? 0 : Double.parseDouble(cell.Value);
                    totals.put(column.DBField, totals.get(column.DBField) + value);
                    cell.Value = value == 0 ? "" : numberFormat.format(value);
                }
                listener.onCellLoaded(row, column, cell);
                row.AddColum(cell);
            }
            rows.add(row);
        }
        return true;
    }

    public boolean loadFromCursor(Cursor cursor, RowCellListener listener) throws Exception {
        rows = new ArrayList<>();
        totals.clear();
        for (TableCell column : titleRow.Colums) {
            if (!column.IsNumber) continue;
            totals.put(column.DBField, 0.0);
        }
        int rowIndex = 0;
        // A null cursor returns before the try block, so only non-null cursors are closed by the
        // finally clause.
        if (cursor == null) return false;
        try {
        if (cursor.getCount() == 0) return false;
        TableRow trh = new TableRow();
        // The first record is read apart from the others because it also resolves each column's
        // cursor position into ColumIndex, which the later loop reuses without looking the name up
        // again.
        if (cursor.moveToFirst()) {
            for (TableCell column : titleRow.Colums) {
                TableCell cellTitle = new TableCell("");
                trh.AddColum(cellTitle);
                // The first row always has sequence number 1; later rows use rowIndex + 1, so
                // numbering continues from 2.
                if (column.Value.equals("序号")) {
                    cellTitle.Value = "" + 1 + "";
                }
                if (TextUtils.isEmpty(column.DBField)) {
                    continue;
                }
                column.ColumIndex = cursor.getColumnIndex(column.DBField);
                // A DBField the cursor lacks gives -1. Its cell stays empty and the listener is
                // not called for it, here and in every later row.
                if (column.ColumIndex == -1) continue;
                cellTitle.Value = cursor.getString(column.ColumIndex);
                // 如果是日期列
                if (column.DBField.contains("date")) {
                    if (!TextUtils.isEmpty(cellTitle.Value)) {
                        cellTitle.Value = formatDate(cellTitle.Value);
                    }
                }
                if (column.IsNumber) {
                    double value = TextUtils.isEmpty(cellTitle.Value) ? 0 : Double.parseDouble(cellTitle.Value);
                    totals.put(column.DBField, totals.get(column.DBField) + value);
                    cellTitle.Value = value == 0 ? "" : numberFormat.format(value);
                }
                listener.onCellLoaded(trh, column, cellTitle);
            }
            rows.add(trh);
            // Starting at 1 lets the second record get the stripe colour, matching the odd-index
            // rule of the JSON loaders.
            rowIndex = 1;
        }
        while (cursor.moveToNext()) {
            TableRow row = new TableRow();
            if (rowIndex % 2 == 1)
                row.BG_Color = selectedBgColor;
            for (TableCell column : titleRow.Colums) {
                TableCell cell = new TableCell("");
                // Unlike the JSON loaders, the cell is added to the row before it is filled, so
                // columns skipped below still keep their position.
                row.AddColum(cell);

                if (column.Value.equals("序号")) {
                    cell.Value = (rowIndex + 1) + "";
                }
                if (column.ColumIndex == -1) continue;
                if (TextUtils.isEmpty(column.DBField)) continue;
                cell.Value = cursor.getString(column.ColumIndex);
                // 如果是日期列
                if (column.DBField.contains("date")) {
                    if (!TextUtils.isEmpty(cell.Value)) {
                        cell.Value = formatDate(cell.Value);
                    }
                }
                if (column.IsNumber) {
                    double value = TextUtils.isEmpty(cell.Value) ? 0 : Double.parseDouble(cell.Value);
                    totals.put(column.DBField, totals.get(column.DBField) + value);
                    cell.Value = value == 0 ? "" : numberFormat.format(value);
                }
                listener.onCellLoaded(row, column, cell);
            }
            rows.add(row);
            rowIndex++;

        }
        // Afterwards ColumIndex holds each title column's position instead of a cursor position. A
        // later loadFromCursor call looks the positions up again on its first record, so this does
        // not affect the next load.
        for (int i=0;i< titleRow.Count();i++) {
            TableCell cell = titleRow.getCell(i);
            cell.ColumIndex = i;
        }
        return true;
        } finally {
            // Runs on every exit from the try block, including the empty-cursor return and
            // exceptions from date or number parsing. The cursor cannot be reused after a load.
            cursor.close();
        }
    }
}
