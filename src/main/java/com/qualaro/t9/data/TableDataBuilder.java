/*
 * Turns column definitions and JSON row data into TableRow objects for an on-screen table, totals
 * selected columns, and can write the result to an .xls sheet. A header is first filled either by
 * buildHeader from locally cached column titles or by loadColumns from a JSON column list.
 * loadColumns may also refresh the cached titles in the personDb SQLite store, and both paths drop
 * certain columns based on permission checks. fillRowsWithOptions then walks the JSON rows against
 * that header, masking, formatting and summing cell values into the shared rows and sums fields.
 * exportExcel and summarize are static and take rows and a header from the caller, so they work on
 * whatever those methods produced.
 */
package com.qualaro.t9.data;

import android.database.Cursor;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.EncryColKey;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableColTitle;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SqliteHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 构建表头和动态表格数据
 */
public class TableDataBuilder {

    /**
     * Hook called once per data row, after every cell has been built and passed to the cell
     * callback and just before the row is appended to rows; rowIndex is the zero-based position in
     * the JSON array.
     */
    public interface RowListener {
        void onRowBuilt(TableRow row, TableRow header, int rowIndex);
    }

    /**
     * Replaced by a new list on every fill rather than cleared, so a list handed out earlier keeps
     * the previous rows.
     */
    public ArrayList<TableRow> rows = new ArrayList<TableRow>();

    /**
     * Shared by all instances and the static methods; "#.##" keeps at most two decimals and drops
     * trailing zeros, so 12.5 prints "12.5" and 3.0 prints "3".
     */
    public static DecimalFormat amountFormat = new DecimalFormat("#.##");
    public static DecimalFormat integerFormat = new DecimalFormat("#");

    // 导出excel
    public static String exportExcel(ArrayList<TableRow> dlist, TableRow header,
                                     HashMap<Integer, Double> sums,
                                     String filename,
                                     String sheetName) {
        // sums is read by the footer loop without a check, so it must be non-null too; null rows
        // or header give an empty string, the same result as any failure.
        if (dlist == null || header == null)
            return "";
        WritableWorkbook book = null;
        try {
            // Any earlier file of the same name under storageRoot is deleted first, so the
            // workbook always starts empty.
            File dBook = new File(String.format("%s/%s.xls",
                    AppSettings.storageRoot, filename));
            if (dBook.exists()) {
                dBook.delete();
            }

            dBook.createNewFile();
            book = Workbook
                    .createWorkbook(dBook);
            WritableSheet sheet = book.createSheet(sheetName, 0);

            WritableFont font_data = new WritableFont(
                    WritableFont.ARIAL,
                    11,
                    WritableFont.NO_BOLD,
                    false,
                    UnderlineStyle.NO_UNDERLINE,
                    Colour.WHITE
            );

            WritableFont font_data2 = new WritableFont(
                    WritableFont.ARIAL,
                    11,
                    WritableFont.NO_BOLD,
                    false,
                    UnderlineStyle.NO_UNDERLINE,
                    Colour.BLACK
            );

            WritableFont font_data3 = new WritableFont(
                    WritableFont.ARIAL,
                    11,
                    WritableFont.NO_BOLD,
                    false,
                    UnderlineStyle.NO_UNDERLINE,
                    Colour.DARK_BLUE
            );

            // Header cells use white text on a blue fill; data rows alternate between plain and
            // grey fills by row parity, and the totals footer uses dark blue text on light yellow.
            WritableCellFormat format_header = new WritableCellFormat(font_data);
            format_header.setBackground(Colour.BLUE);
            format_header.setAlignment(Alignment.CENTRE);

            WritableCellFormat format_data = new WritableCellFormat(font_data2);
            format_data.setAlignment(Alignment.CENTRE);

            WritableCellFormat format_data2 = new WritableCellFormat(font_data2);
            format_data2.setBackground(Colour.GREY_25_PERCENT);
            format_data2.setAlignment(Alignment.CENTRE);

            // Same "#.##" pattern as amountFormat, applied to numeric cells so the spreadsheet
            // holds real numbers rather than text.
            NumberFormat format_amount = new NumberFormat("#.##");

            WritableCellFormat format_amount1 = new WritableCellFormat(font_data2, format_amount);
            format_amount1.setAlignment(Alignment.CENTRE);

            WritableCellFormat format_amount2 = new WritableCellFormat(font_data2, format_amount);
            format_amount2.setBackground(Colour.GREY_25_PERCENT);
            format_amount2.setAlignment(Alignment.CENTRE);


            WritableCellFormat format_data3 = new WritableCellFormat(font_data3);
            format_data3.setBackground(Colour.VERY_LIGHT_YELLOW);
            format_data3.setAlignment(Alignment.CENTRE);

            // Row 0 of the sheet holds the header captions; data starts at row 1.
            for (int c = 0; c < header.Count(); c++) {
                String sHeaderText = header.getCell(c).Value;
                Label cell = new Label(c, 0, sHeaderText, format_header);
                sheet.addCell(cell);
            }

            int rIndex = 1;
            for (int r = 0; r < dlist.size(); r++) {
                TableRow drow = dlist.get(r);
                for (int c = 0; c < drow.Count(); c++) {
                    String value = drow.getCell(c).Value;

                    boolean isAmountType = false;

                    // The column type comes from the header cell at the same index, so each data
                    // row is expected to have no more cells than the header.
                    TableCell currColCell = header.getCell(c);
                    if (currColCell.IsNumber || currColCell.AllowSummary.equals("0")) {
                        try {
                            double doubleAmount = TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);

                            // Only positive parsed values become numeric cells; zero, negative,
                            // empty or unparsable values fall through to a text label holding the
                            // original string.
                            if (doubleAmount > 0) {
                                isAmountType = true;
                                // Even list indexes get the plain format and odd ones the grey
                                // one, which gives striped rows.
                                if (r % 2 == 0) {
                                    sheet.addCell(new jxl.write.Number(c, rIndex, doubleAmount, format_amount1));
                                } else {
                                    sheet.addCell(new jxl.write.Number(c, rIndex, doubleAmount, format_amount2));
                                }
                            }
                        } catch (NumberFormatException ex) {
                        }
                    }

                    if (!isAmountType) {
                        Label cell = new Label(c, rIndex, value,
                                r % 2 == 0 ? format_data : format_data2);
                        if (r % 2 == 0)
                            sheet.addCell(cell);
                        else
                            sheet.addCell(cell);
                    }


                }
                rIndex++;
            }

            // The footer sits on the row after the last data row, at rIndex = dlist.size() + 1;
            // columns without an entry in sums get an empty label.
            for (int k = 0; k < header.Count(); k++) {
                TableCell hcell = header.getCell(k);
                String value = "";
                if (sums.get(k) != null) {
                    value = amountFormat.format(sums.get(k));
                }
                Label cell = new Label(k, rIndex, value, format_data3);
                // Column width comes from the header width. A width of 200 gives 200 / 20 + 1 = 11
                // characters, and a date column gets 200 / 20 + 5 = 15 to fit the longer text.
                if (!hcell.DBField.contains("date")) {
                    sheet.setColumnView(k, hcell.Width / 20 + 1);
                } else {
                    sheet.setColumnView(k, hcell.Width / 20 + 5);
                }

                sheet.addCell(cell);
            }


            // The workbook must be written before close for the cells to reach the file; on
            // success the absolute path is returned.
            book.write();
            book.close();
            return dBook.getAbsolutePath();
        } catch (Exception ex) {
            // On failure the error is logged and the workbook is closed if it was opened. The
            // partly written file stays on disk and the caller gets an empty string.
            AppLog.debug("生成Excel", ex.getMessage());
            if (book != null) {
                try {
                    book.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }


    /**
     * Clears and refills the shared header from the cached column titles of formName, in OrderID
     * order, and returns that same header object. Columns flagged hidden (ShowType 1) and columns
     * tied to permissions the user lacks are left out.
     */
    public TableRow buildHeader(String formName) {
        boolean acc57 = true;
        boolean acc521 = true;
        // The app_521 check applies only for this one company ID; for any other company the acctax
        // columns are kept.
        if (AppSettings.companyId.equals("55515")) {
            if (!AppSettings.getInstance().hasPermission("app_521")) {
                acc521 = false;
            }
        }
        boolean acc6104 = true;
        if (!AppSettings.getInstance().hasPermission("app_57")) {
            acc57 = false;
        }
        if (!AppSettings.getInstance().hasPermission("app_6104")) {
            acc6104 = false;
        }
        boolean acc518 = true;
        if (!AppSettings.getInstance().hasPermission("app_518")) {
            acc518 = false;
        }

        // These two flags work the other way round: a non-admin user who holds app_519 or app_520
        // loses the matching columns, while admins keep them regardless.
        boolean accdtOk = true;
        if (!AppSettings.getInstance().isAdminGroup()) {
            if (AppSettings.getInstance().hasPermission("app_519")) {
                accdtOk = false;
            }
        }
        boolean sendOk = true;
        if (!AppSettings.getInstance().isAdminGroup()) {
            if (AppSettings.getInstance().hasPermission("app_520")) {
                sendOk = false;
            }
        }

        String dbfield;
        header.Colums.clear();

        ArrayList<TableColTitle> dbCols = queryColTitles(formName);
        // 从数据库取出(按OrderID排序)
        for (int i = 0; i < dbCols.size(); i++) {
            if (dbCols.get(i).getShowType() == 1)
                continue;
            dbfield = dbCols.get(i).getColName();

            // Without app_57 the listed account columns are dropped by exact name. The later
            // checks match by substring, so a name such as accsend can also be dropped by the
            // sendOk rule.
            if (!acc57) {
                if (dbfield.equals("accnow") || dbfield.equals("accback") ||
                        dbfield.equals("accmonth") || dbfield.equals("acctotal") ||
                        dbfield.equals("acctrans") ||
                        dbfield.equals("accsend") ||
                        dbfield.equals("accshishou"))
                    continue;
            }

            if (!acc6104) {
                if (dbfield.equals("outacc") || dbfield.equals("outaccnow") ||
                        dbfield.equals("outaccback"))
                    continue;
            }
            if (!acc518) {
                if (dbfield.contains("acchuikou"))
                    continue;
            }

            if (!accdtOk) {
                if (dbfield.contains("accfactduantu"))
                    continue;
            }

            if (!sendOk) {
                if (dbfield.contains("accsend"))
                    continue;
            }

            if (!acc521) {
                if (dbfield.contains("acctax"))
                    continue;
            }

            // The header cell keeps the stored OrderID and AllowSummary code. AllowSummary later
            // decides whether the column is summed ("0"), counted ("3") or left alone.
            header.AddColum(createColumnCell(dbCols.get(i).getColCaption(), dbCols
                    .get(i).getColName(), dbCols.get(i).getOrderID(),dbCols.get(i).getAllowSummary()));
        }

        return header;
    }

    /**
     * Plain text cell: isNumber is false, so the column is summed only if its AllowSummary marks
     * it.
     */
    public TableCell createCell(String caption, String dbfield) {
        return newCell(caption, dbfield, false);
    }

    /**
     * Computes column totals for rows built elsewhere, without touching instance state. Numeric
     * columns and columns with AllowSummary "0" are summed, and unparsable values are skipped
     * silently rather than thrown: values "1.5", "" and "abc" total 1.5.
     */
    public static HashMap<Integer, Double> summarize(ArrayList<TableRow> rows, TableRow header) {
        // 统计求和
        ArrayList<Integer> summary_col = new ArrayList<>();
        HashMap<Integer, Double> summary = new HashMap<>();
        for (int i = 0; i < header.Count(); i++) {
            TableCell hcell = header.getCell(i);
            if (hcell.IsNumber || hcell.AllowSummary.equals("0")) {
                summary_col.add(i);
                summary.put(i, 0.0);
            }
        }
        for (int r = 0; r < rows.size(); r++) {

            TableRow row = rows.get(r);
            for (int col : summary_col) {
                TableCell cell = row.getCell(col);
                double doubleAmount = 0;
                try {
                    doubleAmount = TextUtils.isEmpty(cell.Value) ? 0 : Double.parseDouble(cell.Value);
                    summary.put(col, summary.get(col) + doubleAmount);
                } catch (NumberFormatException ex) {
                }

            }
        }

        // Count columns (AllowSummary "3") get the number of rows instead of a sum, overwriting
        // any total from the loop above; three rows give 3.0.
        for (int j = 0; j < header.Count(); j++) {
            if (header.getCell(j).AllowSummary.equals("3")) //统计件数
            {
                summary.put(j, rows.size() + 0.0);
            }
        }

        return summary;
    }

    public ServiceRequest2 listener;

    public ServiceRequest2 getListener() {
        return listener;
    }

    public void setListener(ServiceRequest2 listener) {
        this.listener = listener;
    }

    /**
     * Builds the header from a JSON array of column definitions. When sBackTitle names a
     * procedure, the columns are cached in the TableColAPP table and reused while their LastUpdate
     * stamp matches; otherwise the JSON order is used directly. An empty or null array, or
     * unparsable JSON, ends in a JSONException.
     */
    public void loadColumns(String json, String sBackTitle) {
        header.Colums.clear();

        boolean noHeader = false;
        try {
            JSONArray dts = JSON.parseArray(json);
            if (dts != null && dts.size() != 0) {

            SqliteHelper db = AppSettings.getInstance().personDb;

            boolean acc57 = true;
            if (!AppSettings.getInstance().hasPermission("app_57")) {
                acc57 = false;
            }

            boolean acc6104 = true;
            if (!AppSettings.getInstance().hasPermission("app_6104")) {
                acc6104 = false;
            }
            boolean acc518 = true;
            if (!AppSettings.getInstance().hasPermission("app_518")) {
                acc518 = false;
            }

            boolean accdtOk = true;
            if (!AppSettings.getInstance().isAdminGroup()) {
                if (AppSettings.getInstance().hasPermission("app_519")) {
                    accdtOk = false;
                }
            }
            boolean sendOk = true;
            if (!AppSettings.getInstance().isAdminGroup()) {
                if (AppSettings.getInstance().hasPermission("app_520")) {
                    sendOk = false;
                }
            }


            // Index into colLst for the display loop below; every path through that loop
            // increments it exactly once.
            int count = 0;

            // Starts true, so a procedure with no cached titles or a count mismatch always
            // rebuilds the cache.
            boolean needRebuild = true;

            ArrayList<TableColTitle> colLst = null;

            if (!TextUtils.isEmpty(sBackTitle)) {

                // The cache is trusted only when the column count matches and the first cached
                // LastUpdate equals the first JSON LastUpdate after '/' is turned into '-', so the
                // two sides may use either separator.
                colLst = queryColTitles(sBackTitle);

                // 检查存储的表头信息是否还有效
                if (colLst != null && colLst.size() > 0 && colLst.size() == dts.size()) {
                    TableColTitle titleInDb = colLst.get(0);
                    JSONObject dObj = dts.getJSONObject(0);
                    String lastUpdate = titleInDb.getLastUpdate().replace('/', '-');
                    String lastUpdate2 = dObj.getString("LastUpdate").replace('/', '-');

                    needRebuild = !lastUpdate.equals(lastUpdate2);
                }

                if (needRebuild) {
                    // 重新建立数据库中的数据
                    colLst.clear();

                    // Drops every cached column of this procedure before inserting the fresh list,
                    // in which each column gets an OrderID equal to its JSON index.
                    String sql = String.format(
                            "DELETE FROM TableColAPP WHERE FromProc='%s'",
                            escapeSql(sBackTitle));
                    db.execSql(sql);
                    db.getDatabase().beginTransaction();
                    for (int i = 0; i < dts.size(); i++) {
                        TableColTitle dcol = new TableColTitle();
                        JSONObject dx = dts.getJSONObject(i);
                        dcol.setAllowSummary(dx.getString("AllowSummary"));
                        dcol.setColName(dx.getString("ColName"));
                        dcol.setColCaption(dx.getString("ColCaption"));
                        dcol.setColColor(dx.getString("ColColor"));
                        dcol.setLastUpdate(dx.getString("LastUpdate"));
                        dcol.setOrderID(i);
                        dcol.setFromProc(sBackTitle);
                        dcol.Create(db);
                        colLst.add(dcol);
                    }

                    // Fields saved in FreezeSortSelect for this procedure reorder the columns:
                    // those fields move to the front in the cursor's order, and all other columns
                    // are marked hidden. With columns a, b, c, d, e and frozen fields c then a, c
                    // gets OrderID 0 and a gets 1, while b, d, e get 2, 3, 4 with ShowType 1.
                    Cursor cursor = db.rawQuery(String.format("Select field FROM FreezeSortSelect WHERE proName = '%s'", escapeSql(sBackTitle)));
                    if (cursor != null && cursor.getCount() > 0) {

                        // 冻结排序的列排在前面，其余列隐藏
                        ArrayList<TableColTitle> pl = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            for (TableColTitle tct : colLst) {

                                if (tct.getColName().equals(cursor.getString(0))) {
                                    tct.setOrderID(pl.size());
                                    pl.add(tct);
                                    // The break right after remove leaves the for-each before it
                                    // advances, which is what lets the list be changed inside the
                                    // loop.
                                    colLst.remove(tct);
                                    tct.Update(db);
                                    break;
                                }

                            }
                        }
                        for (int i = 0; i < colLst.size(); i++) {
                            TableColTitle tct = colLst.get(i);
                            tct.setOrderID(pl.size() + i);
                            tct.setShowType(1);
                            tct.Update(db);

                        }
                        // The in-memory list ends up in the same order as the stored OrderIDs:
                        // frozen columns first, then the hidden rest.
                        colLst.addAll(0, pl);

                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // The inserts and updates are committed together here; the cursor has already
                    // been closed.
                    db.getDatabase().setTransactionSuccessful();
                    db.getDatabase().endTransaction();
                }
            }

            // Applies the same permission filters as buildHeader, except that no acctax rule
            // applies here.
            if (colLst != null) {
                while (count < colLst.size()) {
                    TableColTitle colTitle = colLst.get(count);
                    if (colTitle.getShowType() == 1) {
                        count++;
                        continue;
                    }

                    String dbfield = colTitle.getColName();
                    if (!acc57) {
                        if (dbfield.equals("accnow") || dbfield.equals("accback") ||
                                dbfield.equals("accmonth") || dbfield.equals("acctotal") ||
                                dbfield.equals("acctrans") ||
                                dbfield.equals("accsend") ||
                                dbfield.equals("accshishou")) {
                            count++;
                            continue;
                        }
                    }

                    if (!acc6104) {
                        if (dbfield.equals("outacc") || dbfield.equals("outaccnow") ||
                                dbfield.equals("outaccback")) {
                            count++;
                            continue;
                        }
                    }
                    if (!acc518) {
                        if (dbfield.contains("acchuikou")) {
                            count++;
                            continue;
                        }
                    }

                    if (!accdtOk) {
                        if (dbfield.contains("accfactduantu")) {
                            count++;
                            continue;
                        }
                    }

                    if (!sendOk) {
                        if (dbfield.contains("accsend")) {
                            count++;
                            continue;
                        }
                    }


                    header.AddColum(createColumnCell(colTitle.getColCaption(), colTitle
                            .getColName(), colTitle.getOrderID(),colTitle.getAllowSummary()));
                    count++;
                }
            }else{
                // 未指定过程时直接使用返回的表头
                for (int i = 0; i < dts.size(); i++) {
                    // Without a procedure name nothing is cached, and OrderID and AllowSummary
                    // come straight from each JSON object.
                    JSONObject obj = dts.getJSONObject(i);
                    String dbfield = obj.getString("ColName");
                    if (!acc57) {
                        if (dbfield.equals("accnow") || dbfield.equals("accback") ||
                                dbfield.equals("accmonth") || dbfield.equals("acctotal") ||
                                dbfield.equals("acctrans") ||
                                dbfield.equals("accsend") ||
                                dbfield.equals("accshishou")) {
                            continue;
                        }
                    }

                    if (!acc6104) {
                        if (dbfield.equals("outacc") || dbfield.equals("outaccnow") ||
                                dbfield.equals("outaccback")) {
                            continue;
                        }
                    }
                    if (!acc518) {
                        if (dbfield.contains("acchuikou")) {
                            continue;
                        }
                    }

                    if (!accdtOk) {
                        if (dbfield.contains("accfactduantu")) {
                            continue;
                        }
                    }

                    if (!sendOk) {
                        if (dbfield.contains("accsend")) {
                            continue;
                        }
                    }

                    header.AddColum(createColumnCell(obj.getString("ColCaption"), obj
                                    .getString("ColName"), obj.getIntValue("OrderID"),
                            obj.getString("AllowSummary")));
                }
            }
            } else {
                noHeader = true;
                // Thrown inside the try so that the catch below replaces it with a message naming
                // the company ID and procedure.
                throw new JSONException(String.format("过程(%s)暂无表头数据", sBackTitle));
            }
        } catch (JSONException e) {
            // Any JSON error, including a parse failure of the input, is rethrown with the raw
            // JSON text as its message, unless the array was empty.
            String msg = json;
            if (noHeader)
                msg = "企业ID：" + AppSettings.companyId + " 过程(" + sBackTitle + ")暂未配置表头数据，请联系服务顾问";
            throw new JSONException(msg);
        }
    }

    /**
     * Returns all cached titles for one procedure ordered by OrderID, hidden ones included;
     * callers filter on ShowType themselves.
     */
    public ArrayList<TableColTitle> queryColTitles(String fromProc) {
        SqliteHelper db = AppSettings.getInstance().personDb;
        String sql = String.format(
                "SELECT * FROM TableColAPP WHERE FromProc='%s'  order by OrderID ",
                escapeSql(fromProc));

        return db.queryModels(sql, TableColTitle.class);
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value like a'b inside the SQL literal as 'a''b'. A null
        // input stays null, and String.format then writes the word null into the query.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Column cells carry the builder's current background and font colours, so changing backColor
     * or fontColor affects only cells created afterwards.
     */
    public TableCell createColumnCell(String caption, String dbfield, int orderID,String allowSummary) {
        return new TableCell(caption, dbfield, allowSummary, orderID, backColor, fontColor);
    }

    public TableCell newCell(String caption, String dbfield, boolean isNumber) {
        return new TableCell(caption, dbfield, isNumber, backColor, fontColor);
    }

    /**
     * The second dateFormat assignment replaces the first, so dates are shown as "yyyy-MM-dd
     * HH:mm" until setDateFormat supplies another pattern. Cells default to black text on white.
     */
    public TableDataBuilder() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        fontColor = Color.BLACK;
        backColor = Color.WHITE;
    }

    /**
     * A parse failure is rethrown as a JSONException whose message is the raw JSON. If parsing
     * yields null, fillRows returns false.
     */
    public boolean parseRows(String json, TableDataFiller.RowCellListener callback) throws Exception {
        JSONArray dts;
        try {
            dts = JSON.parseArray(json);
        } catch (JSONException e) {
            throw new JSONException(json);
        }
        return fillRows(dts, callback, null);
    }
    /**
     * Same as parseRows, but rowListener is also called after each finished row.
     */
    public boolean parseRowsWithHook(String json,
                                TableDataFiller.RowCellListener callback,
                                RowListener rowListener) throws Exception {
        JSONArray dts;
        try {
            dts = JSON.parseArray(json);
        } catch (JSONException e) {
            throw new JSONException(json);
        }
        return fillRows(dts, callback, rowListener);
    }

    public boolean fillRows(JSONArray dts,
                            TableDataFiller.RowCellListener callback,
                            RowListener rowListener) throws Exception {
        return fillRowsWithOptions(dts, false, callback, rowListener);
    }
    /**
     * Rebuilds rows and sums from the JSON array against the current header, which must already be
     * filled. Each cell is read from the row object by the header's DBField, then masked,
     * reformatted and summed, passed to callback, and appended. Returns false for an empty or null
     * array and true otherwise.
     */
    public boolean fillRowsWithOptions(JSONArray dts,
                                       boolean mergeFirstColumn,
                                       TableDataFiller.RowCellListener callback,
                                       RowListener rowListener) throws Exception {

        rows = new ArrayList<>();
        sums.clear();

        // Seeds a 0.0 total for each summed or counted column before the empty check, so even an
        // empty result leaves sums with zeros for those columns.
        for (int i = 0; i < header.Count(); i++) {
            TableCell hcell = header.getCell(i);
            if (hcell.IsNumber || TextUtils.equals(hcell.AllowSummary,"0") || TextUtils.equals(hcell.AllowSummary,"3")) {
                sums.put(i, 0.0);
            }
        }

        if (dts == null || dts.size() == 0)
            return false;

        boolean isSuperUser = AppSettings.getInstance().hasPermission("app_511");
        boolean isSuperUser2 = AppSettings.getInstance().hasPermission("app_513");


        // Header cells whose DBField matches an entry in encryColKeys take that entry's type as
        // ColFormat. The first match wins, and the change stays on the shared header for later
        // fills.
        if (AppSettings.encryColKeys!=null && AppSettings.encryColKeys.size()>0) {
            for (TableCell hcell : header.Colums) {
                for (EncryColKey ckey : AppSettings.encryColKeys) {
                    if (ckey.ColName.equals(hcell.DBField)){
                        hcell.ColFormat = ckey.ETYpe;
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < dts.size(); i++) {
            // 遍历每行数据
            TableRow drow = new TableRow();
            JSONObject dx = dts.getJSONObject(i);

            // The row keeps the JSON object itself as Tag, so the masking below is also visible
            // through Tag.
            drow.Tag = dx;
            drow.RowIndex = i;

            // Masking only replaces keys the row object already has. Without app_513 the consignee
            // fields read as "***", and without app_511 the shipper fields do.
            if (!isSuperUser2) //没有查看收件权限
            {
                if (dx.containsKey("consignee")) {
                    dx.put("consignee","***");
                }
                if (dx.containsKey("consigneetel")) {
                    dx.put("consigneetel","***");
                }
                if (dx.containsKey("consigneemb")) {
                    dx.put("consigneemb","***");
                }
                if (dx.containsKey("consigneecompany")) {
                    dx.put("consigneecompany","***");
                }
            }

            if (!isSuperUser) //没有查看寄件权限
            {
                if (dx.containsKey("shipper")) {
                    dx.put("shipper","***");
                }
                if (dx.containsKey("shippertel")) {
                    dx.put("shippertel","***");
                }
                if (dx.containsKey("shippermb")) {
                    dx.put("shippermb","***");
                }
                if (dx.containsKey("shippercompany")) {
                    dx.put("shippercompany","***");
                }
            }

            for (int c = 0; c < header.Count(); c++) {
                TableCell hcell = header.getCell(c);
                String value = "";
                TableCell cell = new TableCell("");
                // A header cell with no DBField yields an empty value, and a missing key becomes
                // "" rather than null, which the string checks below rely on.
                if (!TextUtils.isEmpty(hcell.DBField)) {
                    cell.Value = dx.getString(hcell.DBField);
                    cell.Value = cell.Value == null ? "" : cell.Value;
                }

                if (c == 0 && mergeFirstColumn) {
                    cell.Text_Gravity = Gravity.LEFT;
                }

                // A column captioned 序号 shows the 1-based row number regardless of the data.
                if (TextUtils.equals(hcell.Value,"序号")){
                    cell.Value = (i+1)+"";
                }

                // The two checks in each phone case run in turn on the updated value. For a value
                // longer than 7 characters ending in '#', the first three characters stay, five
                // stars follow, and then the three characters before the '#': "13812345678#"
                // becomes "138*****678". An 18-character value starting with "999" keeps
                // characters 3 to 5 and its last four.
                if (!TextUtils.isEmpty(hcell.ColFormat)){
                    switch (hcell.ColFormat) {
                        case "MOBILE_NUM":{ //手机号码
                            if (cell.Value.length() == 18 && cell.Value.startsWith("999")){
                                cell.Value = cell.Value.substring(3,6) + "*****" + cell.Value.substring( cell.Value.length() - 4);
                            }
                            if (cell.Value.length() > 7 && cell.Value.endsWith("#")){
                                cell.Value = cell.Value.substring(0,3) + "*****" + cell.Value.substring( cell.Value.length() - 4,cell.Value.length()-1);
                            }
                        }break;
                        case "TELEPHONE_NUM":{ //固定电话
                            if (cell.Value.length() == 18 && cell.Value.startsWith("999")){
                                cell.Value = cell.Value.substring(3,6) + "*****" + cell.Value.substring( cell.Value.length() - 4);
                            }
                            if (cell.Value.length()  > 7 && cell.Value.endsWith("#")){
                                cell.Value = cell.Value.substring(0,3) + "*****" + cell.Value.substring( cell.Value.length() - 4,cell.Value.length()-1);
                            }
                        }break;
                        // For more than 15 characters, the first six and last four stay with six
                        // stars between, so a 16-digit number keeps its length.
                        case "CARD_NO":{ //银行卡号
                            if (cell.Value.length() > 15){
                                cell.Value = cell.Value.substring(0,6) + "******" + cell.Value.substring( cell.Value.length() - 4);
                            }
                        }break;
                        // A 19-character value ending in '#' keeps its first three characters and
                        // the three before the '#', with 13 stars between, giving 19 characters.
                        case "ID_NUM":{ //身份证号码
                            if (cell.Value.length() == 19 && cell.Value.endsWith("#")){
                                cell.Value = cell.Value.substring(0, 3) + "*************" + cell.Value.substring( cell.Value.length() - 4,cell.Value.length()-1);
                            }
                        }break;
                    }
                }

                // Dates with '/' separators are normalised to '-' and reprinted in dateFormat;
                // text that does not parse is left as it was.
                if (hcell.DBField.contains("date") && !TextUtils.isEmpty(cell.Value)) {
                    try {
                        cell.Value = dateFormat.format(dateFormat.parse(cell.Value.replace('/','-')));
                    } catch (ParseException ex) {
                    }
                }

                // The state code is turned into a status label, and known labels get a bold
                // coloured HTML version in Html_Value while Value keeps the plain text. Markers
                // for a modify remark, a signer and the isbad flag are appended to both, so a
                // label with no colour of its own can still get an Html_Value holding only the
                // markers.
                if (TextUtils.equals(hcell.DBField, "state")) {
                    cell.Text_Gravity = Gravity.CENTER;

                    cell.Value = DateUtils2.getShipmentStatus(cell.Value);
                    String html = "";
                    if (cell.Value.equals("新")) {
                        html= "<strong><font color='#51E500'>新</font></strong>";
                    }
                    if (cell.Value.equals("发") || cell.Value.equals("又发")) {
                        html= "<strong><font color='#009DFD'>" + cell.Value + "</font></strong>";
                    }
                    if (cell.Value.equals("到") || cell.Value.equals("又到")) {
                        html= "<strong><font color='#F77221'>" + cell.Value + "</font></strong>";
                    }
                    if (cell.Value.equals("提")) {
                        html= "<strong><font color='#9E5BFC'>" + cell.Value + "</font></strong>";
                    }
                    if (cell.Value.equals("转") || cell.Value.equals("转二级")) {
                        html= "<strong><font color='#4E4CFF'>" + cell.Value + "</font></strong>";
                    }
                    if (cell.Value.equals("送")) {
                        html= "<strong><font color='#4979FF'>" + cell.Value + "</font></strong>";
                    }
                    if (cell.Value.equals("已作废")) {
                        html= "<strong><font color='#DF0424'>已作废</font></strong>";
                    }
                    if (cell.Value.equals("退货")) {
                        html= "<strong><font color='#FF4D4B'>退货</font></strong>";
                    }

                    if (!TextUtils.isEmpty(dx.getString("modifyremark"))) {
                        html+= "<strong><font color='#CB1EDB'> 改</font></strong>";
                        cell.Value+=" 改";
                    }
                    if (!TextUtils.isEmpty(dx.getString("fetchmadeby"))) {
                        html+= "<strong><font color='#36B804'> 签</font></strong>";
                        cell.Value+=" 签";
                    }
                    if (dx.getIntValue("isbad") == 1) {
                        html+= "<strong><font color='#FF0707'> 异</font></strong>";
                        cell.Value+=" 异";
                    }

                    if (!TextUtils.isEmpty(html)){
                        cell.Html_Value = Html.fromHtml(html);
                    }
                }
                // hxstate codes 0, 1 and 2 become settlement labels; any other value is shown
                // unchanged.
                if (hcell.DBField.equals("hxstate")) {
                    if (cell.Value.equals("0")) {
                        cell.Value = "未核销";
                    } else if (cell.Value.equals("1")) {
                        cell.Value = "部分核销";
                    } else if (cell.Value.equals("2")) {
                        cell.Value = "已核销";
                    }

                }

                // Columns named acc...state show the same three settlement labels. Their header
                // cell is switched to non-numeric with AllowSummary "6" so the value is not
                // summed, and their seeded total in sums stays at 0.0.
                if (hcell.DBField.startsWith("acc") && hcell.DBField.endsWith("state")) {
                    if (cell.Value.equals("0")) {
                        cell.Value = "未核销";
                    } else if (cell.Value.equals("1")) {
                        cell.Value = "部分核销";
                    } else if (cell.Value.equals("2")) {
                        cell.Value = "已核销";
                    }
                    hcell.IsNumber = false;
                    hcell.AllowSummary = "6";
                }

                // Numeric columns add the parsed value to the total and display it through
                // amountFormat, with zero shown as blank: "12.50" shows "12.5" and "0" shows "". A
                // value that does not parse aborts the whole fill with a message naming the field,
                // leaving rows with only the rows finished before it.
                if (hcell.IsNumber || hcell.AllowSummary.equals("0")) {
                    try {
                        double doubleAmount = TextUtils.isEmpty(cell.Value) ? 0 : Double.parseDouble(cell.Value);

                        sums.put(c, sums.get(c) + doubleAmount);

                        cell.Value = doubleAmount == 0 ? "" : amountFormat.format(doubleAmount);
                    } catch (NumberFormatException ex) {
                        throw new NumberFormatException("\n" + hcell.DBField + "\n表头类型设置错误，请联系服务顾问...");
                    }
                } else if (hcell.AllowSummary.equals("3")) //统计件数
                {
                    // Count columns add one per row, whatever the cell holds.
                    sums.put(c, sums.get(c) + 1);
                }

                // The callback sees the finished cell before it is added to the row, so it can
                // still change the cell's value or style.
                callback.onCellLoaded(drow, hcell, cell);

                drow.AddColum(cell);
            } // for loop

            if (rowListener != null) {
                rowListener.onRowBuilt(drow, header, i);
            }

            rows.add(drow);
        } // for row loop

        return true;
    }

    /**
     * Used by fillRowsWithOptions to reformat date columns; set in the constructor and replaceable
     * through setDateFormat.
     */
    public SimpleDateFormat dateFormat = null;
    public int backColor;
    public int fontColor;
    /**
     * Totals by header column index from the last fill: sums for numeric or AllowSummary "0"
     * columns and counts for "3" columns.
     */
    public HashMap<Integer, Double> sums = new HashMap<>();

    /**
     * Shared column definition, cleared and refilled by buildHeader and loadColumns; its cells are
     * also changed in place during a fill.
     */
    public TableRow header = new TableRow();

    /**
     * A null formatter is ignored and the current one is kept.
     */
    public void setDateFormat(SimpleDateFormat formatter) {
        if (formatter != null) {
            dateFormat = formatter;
        }
    }
}
