/*
 * Shows a list of TableRow records either as a table with a frozen first column or as a ListView
 * list, and adds search, column filters, sorting, row selection, footer totals, Excel export and
 * decryption of masked fields. Data comes in through setData or addRow into allRows and
 * visibleRows. calculateColumnWidths then sizes the columns and records summaryColumns, and
 * rebuildTable builds the header row, the footer row and the two RecyclerView adapters over
 * visibleRows. Search, filters and sorting rebuild visibleRows in place, recompute bottomTotals
 * and call refreshData, which notifies whichever adapter the current mode shows. Selection is kept
 * both in each row's Selected flag and in selectedRows, and in check type 2 selected rows are
 * taken out of allRows and visibleRows. A background thread started by rebuildTable decrypts
 * formatted columns in batches and writes the results into the row objects.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.OtherCenter.AutoReport.AutoTableSortSettingActivity;
import com.qualaro.t9.adapter.FreezeTableAdapter;
import com.qualaro.t9.adapter.FrozenTableAdapter;
import com.qualaro.t9.adapter.TableListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ShakeAnimation;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.base.TableCellLongClickListener;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FlyIconAnimator;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;

import java.io.File;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UITable extends RelativeLayout implements View.OnClickListener, TextWatcher, TableCellClickListener, FrozenTableAdapter.OnCellClickListener, TableRowAdapter.OnRowClickListener, TableCellLongClickListener, MessageHelper.RefreshListener {
    /**
     * Root layout of the inflated view; onCellClick(View, int) uses it as the container in which
     * the fly-in icon animation is drawn.
     */
    private RelativeLayout mainLayout;
    //搜索
    private RelativeLayout searchLayout;
    /**
     * Every text change reaches afterTextChanged, which rebuilds visibleRows from allRows using
     * this text as the search word.
     */
    private WGClearEditText searchEdit;
    /**
     * Passed to AutoTableSortSettingActivity under the key "proName"; while it is empty, a click
     * on autoLayout does nothing.
     */
    private String procName = "";//自动表格过滤条件参数
    private String headProcSuffix = "";//头事件
    /**
     * Shows the active filter and sort description. Its right compound drawable works as a clear
     * button, handled by the touch listener installed in initViews.
     */
    private TextView conditionText;
    /**
     * Toolbar buttons, all routed through onClick. Filter, auto, list toggle and scan are hidden
     * by setting their width to 0, while export is hidden through its visibility.
     */
    private LinearLayout filterLayout, exportLayout, autoLayout, listToggleLayout, scanLayout;

    //表格或列表
    private TextView tableItemLabel;
    private ImageView tableItemIcon;

    //表头和表体
    private RelativeLayout frozenLayout;
    /**
     * Header and footer text for column 0. That column sits outside the horizontal scroll, so it
     * stays in place while the other columns scroll sideways.
     */
    private TextView frozenLabel, footFrozenLabel;
    /**
     * Shows column 0 of every visible row. scrollListener keeps it vertically in step with
     * rightRecyclerView.
     */
    protected RecyclerView frozenRecyclerView;
    private RecyclerView rightRecyclerView;
    /**
     * One TextView per column from 1 upward, created by fillTableRow, so child c-1 holds column c.
     */
    private LinearLayout headTitleLayout, footTitleLayout;
    private HorizontalScrollView horizontalScroll;
    /**
     * Used only in list mode; refreshViewMode swaps its visibility with the table views.
     */
    private ListView dataListView;

    //底部
    private LinearLayout bottomLayout;
    private CheckBox selectAllCheckBox;
    /**
     * totalLabel shows the selected count and opens SelectedRowsDialog when tapped; infoLabel
     * holds the list-mode summary built by updateInfoLabel.
     */
    private TextView totalLabel, confirmButton, infoLabel; // 页脚底部 合计信息


    /**
     * Recreated on every rebuildTable. Both take visibleRows and are only notified afterwards, so
     * the list must be changed in place rather than replaced.
     */
    private FrozenTableAdapter frozenAdapter;
    private FreezeTableAdapter rightAdapter;
    /**
     * List-mode adapter. It is created lazily in refreshViewMode or supplied by setListAdapter,
     * and is then kept across mode switches.
     */
    private TableRowAdapter listAdapter;

    //回调
    private TableCellClickListener cellClickListener;

    //列表模式使用
    private String[] itemFieldNames;//行中各控件对应的字段数组
    /**
     * Paired by index with itemFieldNames: view itemViewIds[i] shows field itemFieldNames[i] of
     * the row.
     */
    private int[] itemViewIds;//行的ViewId数组

    /**
     * Keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456 gives "3.46"
     * and 4.0 gives "4". It is used for footer totals, numeric cells and the info label.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * sortByColumn parses date columns with this pattern. Values it cannot parse make the
     * comparator fall back to text order.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    //数据
    private ArrayList<TableRow> allRows = new ArrayList<>();//全部行
    /**
     * The subset of allRows that search and filters leave, in display order. The adapters were
     * given this exact list, so it is only ever cleared and refilled, never reassigned.
     */
    private ArrayList<TableRow> visibleRows = new ArrayList<TableRow>(); //表格可见行
    /**
     * Rows currently selected. In check type 2 these rows are also missing from allRows and
     * visibleRows, which is how selected rows drop out of the table.
     */
    private ArrayList<TableRow> selectedRows = new ArrayList<TableRow>(); //已选中的行
    /**
     * Column indexes whose header is numeric or has AllowSummary "0". It is filled by
     * calculateColumnWidths or by setData without width calculation, and is emptied by clearData.
     */
    private ArrayList<Integer> summaryColumns = new ArrayList<Integer>(); //页脚需要合计的列

    /**
     * Maps a column index to the value shown in the footer. Columns with AllowSummary "3" hold the
     * row count instead of a sum. It stays null after setData with null totals until something
     * recomputes it.
     */
    private HashMap<Integer, Double> bottomTotals = new HashMap<>();//页脚中合计的值

    //配置参数
    private boolean tableMode = true; //true显示表格，false显示列表
    /**
     * Set by setChecked. It enables selection through cellIndex -1 clicks and makes rebuildTable
     * widen column 0 for the check icon.
     */
    private boolean checkable = false;
    /**
     * When false, the list toggle is collapsed and rebuildTable never switches to list mode by
     * itself.
     */
    private boolean showList = true;

    //1 单选，2 复选(选中的行移出列表)
    private int scanCheckType = 0;

    /**
     * 0 means no custom layout, in which case refreshViewMode installs the default list item
     * layout and its fixed field mapping.
     */
    private int itemLayoutRes = 0;//列表每行的布局文件
    /**
     * 0 hides the info label. 1 selects the long summary format, 3 sums selectedRows instead of
     * visibleRows, and any other non-zero value selects the short format.
     */
    private int infoType = 0;//信息模式
    /**
     * initViews replaces this with the stored "textSize" setting when that setting is non-zero.
     */
    private float textSize = AppSettings.defaultTextSize;
    /**
     * The density is cast to int before multiplying, so a density of 2.75 gives 2 * 4 = 8 pixels.
     */
    private int cellPadding = (int) AppSettings.screenDensity * 4;
    /**
     * Replaced in initViews by the freeze_table_line_bg color before any adapter is built.
     */
    private int lineColor = Color.BLACK;    //表格线的颜色

    private View.OnClickListener confirmListener;
    private Context context;

    /**
     * Used both as a suffix of the export file name and as the sheet name; when empty the sheet is
     * called "Sheet1".
     */
    private String excelName = "";//所在ExcelName名字

    /**
     * Blocks a second export from starting while one is running, both in exportToExcel and in the
     * export button handler.
     */
    private boolean exporting = false;
    /**
     * initViews loads this from the "IsAnimator" setting; it is also handed to SelectedRowsDialog.
     */
    private boolean clickAnimator = false;//设置是否有导入小图标被点击后在底部显示飞入效果


    /**
     * Builds the views immediately. Any exception from initViews reaches the caller.
     */
    public UITable(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Layout-inflation constructor. Exceptions from initViews are logged rather than thrown, so
     * any views after the failing step are left unassigned.
     */
    public UITable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            initViews();
        } catch (Exception ex) {
            AppLog.debug("UITableInit", ex.getMessage());
        }
    }

    //设置是否显示扫描控件
    public void setShowScan(boolean isShow) {
        // Collapses the scan button by zeroing its width instead of changing its visibility.
        scanLayout.getLayoutParams().width = isShow ? LayoutParams.WRAP_CONTENT : 0;
    }

    public void setShowAutoField(boolean isShow) {
        autoLayout.getLayoutParams().width = isShow ? LayoutParams.WRAP_CONTENT : 0;
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setSearchText(String context) {
        if (searchEdit != null) {
            searchEdit.setText(context);
        }
    }

    /**
     * Besides hiding the search bar, this also stops header taps from opening the value filter,
     * since showFilterDialog checks searchEnabled.
     */
    public void setShowSearch(boolean isShow) {
        searchEnabled = isShow;
        searchLayout.setVisibility(searchEnabled ? VISIBLE : GONE);
    }

    /**
     * confirmVisible also decides whether updateSelectedCount writes the selected count into
     * totalLabel.
     */
    public void setShowConfirm(boolean show) {
        confirmVisible = show;
        bottomLayout.setVisibility(confirmVisible ? VISIBLE : GONE);
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public String getProcName() {
        return procName;
    }

    public String getHeadProcSuffix() {
        return headProcSuffix;
    }


    public CheckBox getSelectCheckBox() {
        return selectAllCheckBox;
    }


    /**
     * Collapses the filter button by width, like the other toolbar buttons.
     */
    public void setShowFliter(boolean isShow) {
        filterLayout.getLayoutParams().width = isShow ? LayoutParams.WRAP_CONTENT : 0;
    }

    public void setShowExport(boolean isShow) {
        exportLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Also controls whether rebuildTable may switch to list mode when firstshowTable is false.
     */
    public void setShowList(boolean isShow) {
        showList = isShow;
        listToggleLayout.getLayoutParams().width = showList ? LayoutParams.WRAP_CONTENT : 0;
    }

    public void setHeadProcSuffix(String headProcSuffix) {
        this.headProcSuffix = headProcSuffix;
    }

    public void setExcelName(String excelName) {
        this.excelName = excelName;
    }

    /**
     * Takes effect only before the list adapter exists, because refreshViewMode builds
     * TableListAdapter once from these values.
     */
    public void setItemLayout(int res, int[] viewIds, String[] fieldNames) {
        itemLayoutRes = res;
        itemViewIds = viewIds;
        itemFieldNames = fieldNames;
    }

    /**
     * Replaces the header without recomputing column widths or summaryColumns; setData does both.
     */
    public void setHeadTitle(TableRow row) {
        headRow = row;
    }

    public void setOnClickAnimator(boolean isClickAnimator) {
        clickAnimator = isClickAnimator;
    }

    public void setSearchContent(String s) {
        searchContent = s;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public String getExcelName() {
        return excelName;
    }

    public TableRow getHeadTitle() {
        return headRow;
    }

    /**
     * Returns the list-toggle button so callers can adjust it.
     */
    public LinearLayout getLlList() {
        if (listToggleLayout != null) {
            return listToggleLayout;
        } else {
            return null;
        }
    }

    /**
     * Returns the live visibleRows list, not a copy, so changes by the caller show up in the table
     * after the next refresh.
     */
    public ArrayList<TableRow> getRows() {
        return visibleRows;
    }

    /**
     * Returns the live selection list; in check type 2 these rows are absent from getRows.
     */
    public ArrayList<TableRow> getSelectRows() {
        return selectedRows;
    }

    /**
     * Type 1 allows one selected row at a time, and type 2 moves selected rows out of the table.
     * Any other value keeps ordinary multi-selection.
     */
    public void setCheckType(int type) {
        scanCheckType = type;
        //单选的时候不显示全选框
        selectAllCheckBox.setVisibility(type == 1 ? GONE : VISIBLE);
    }

    /**
     * Puts every row taken out in check type 2 back at its RowIndex in both visibleRows and
     * allRows, or at the end of a list when that index is past that list's end. Rows are reinserted in
     * selection order, so each later insert sees the list as already grown.
     */
    public void restoreSelectedRows() {
        // Nothing happens when no row is selected, so the footer and the adapters are left as they
        // are.
        if (selectedRows != null && selectedRows.size() > 0) {
            for (TableRow row : selectedRows) {
                row.Selected = false;
                if (row.RowIndex < allRows.size()) {
                    visibleRows.add(Math.min(row.RowIndex, visibleRows.size()), row);
                    allRows.add(row.RowIndex, row);
                } else {
                    visibleRows.add(row);
                    allRows.add(row);
                }
            }
            selectedRows.clear();

            // The totals are recomputed from scratch, because the restored rows change every
            // summed column and every count column at once.
            bottomTotals = getBottomTotlal();
            refreshData();

            updateSelectedCount();
        }
    }

    //导出Excel，处理在activity中处理
    public String exportToExcel() {
        // Returns "" when an export is already running or there is nothing visible; otherwise it
        // returns the path that TableDataBuilder.exportExcel produces.
        if (exporting == false) {
            if (visibleRows != null && visibleRows.size() != 0) {
                exporting = true;
            } else {
                return "";
            }
        } else {
            return "";
        }
        // The file name starts with the current time in yyyyMMdd_HH form; when excelName is set it
        // is appended to that name and also used as the sheet name.
        String filepath;
        if (!TextUtils.isEmpty(excelName)) {
            filepath = TableDataBuilder.exportExcel(visibleRows, headRow, bottomTotals, DateUtils2.formatCurrentTime("yyyyMMdd_HH") + excelName, excelName);
        } else {
            filepath = TableDataBuilder.exportExcel(visibleRows, headRow, bottomTotals, DateUtils2.formatCurrentTime("yyyyMMdd_HH"), "Sheet1");
        }
        exporting = false;
        return filepath;
    }

    //用于activity中确认后获取选中的数据
    public void setConfirmListener(View.OnClickListener onClickListener) {
        confirmListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Filter button. It is ignored while a search or filter is being applied or before a
        // header exists. The dialog is built once and reused, so its fields keep their last values
        // until the clear icon resets them.
        if (v == filterLayout) {
            if (filtering || headRow == null || headRow.Count() == 0) {
                return;
            }
            if (filterDialog == null) {
                filterDialog = new FilterDialog2(context, headRow);
                filterDialog.setListener(new FilterDialog2.OnFilterListener() {
                    @Override
                    public void onFilter(ArrayList<HashMap<String, String>> results, String itemName, int columnIndex, boolean isAsc) {
                        // An empty result list means the dialog asked only for a sort. That case
                        // records the sort column and direction and sorts visibleRows. A non-empty
                        // list is applied as conditions that must all match.
                        if (results.size() == 0) {
                            sortColumnName = itemName;
                            sortAscending = isAsc;
                            sortColumnIndex = columnIndex;
                            conditionText.setText(String.format("%s %s↑", itemName, isAsc ? "升序" : "降序"));

                            setFilterIconVisible(true);
                            // Column 0 lives in frozenLabel, so only columns 1 and up have a
                            // header child, at index columnIndex - 1. The table then scrolls
                            // sideways to that child.
                            if (columnIndex > 0) {
                                //自动移到被排序的标签
                                View view = headTitleLayout.getChildAt(columnIndex - 1);

                                Animation shake = new ShakeAnimation();
                                shake.setDuration(2000);
                                view.startAnimation(shake);

                                horizontalScroll.scrollTo((int) view.getX(), 0);
                            }

                            sortByColumn();
                        } else {
                            applyAllFilters(results);
                        }
                    }
                });
            }

            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }
        } else if (v == autoLayout) {
            // Needs a procedure name and a header. The host context is cast to BaseActivity and
            // the settings screen is started with request code 15, so the result arrives in that
            // activity.
            if (TextUtils.isEmpty(procName) || headRow == null || headRow.Count() == 0) {
                return;
            }
            Intent intent = new Intent(context, AutoTableSortSettingActivity.class);
            intent.putExtra("proName", procName);
            intent.putExtra("HeadProcSuffix", headProcSuffix);
            ((BaseActivity) context).startActivityForResult(intent, 15);
        } else if (v == scanLayout) {
            // Starts the QR scanner with request code 22 on the host BaseActivity; the scanned
            // text comes back through that activity.
            Intent intent = new Intent(context, QR_ScanActivityCapture.class);
            ((BaseActivity) context).startActivityForResult(intent, 22);
        } else if (v == exportLayout) {
            AppLog.debug("计时2", " -空allExport-------");
            // Same guard as exportToExcel: a running export or an empty visible list ends the
            // click here.
            if (exporting == false) {
                if (visibleRows != null && visibleRows.size() != 0) {
                    exporting = true;
                } else {
                    AppLog.debug("计时2", " -空-------");
                    return;
                }
            } else {
                AppLog.debug("计时2", " -空-------");
                return;
            }

            // The export runs right after this toast on the click thread, and the share prompt
            // appears only when a non-empty path comes back.
            Toast.makeText(context, "开始生成Excel文件...", Toast.LENGTH_LONG).show();

            final String filepath;
            if (!TextUtils.isEmpty(excelName)) {
                filepath = TableDataBuilder.exportExcel(visibleRows, headRow, bottomTotals, DateUtils2.formatCurrentTime("yyyyMMdd_HH") + excelName, excelName);
            } else {
                filepath = TableDataBuilder.exportExcel(visibleRows, headRow, bottomTotals, DateUtils2.formatCurrentTime("yyyyMMdd_HH"), "Sheet1");
            }

            if (!TextUtils.isEmpty(filepath)) {//生成Excel成功后询问是否分享
                UiDialog uiDialog = new UiDialog(context);
                uiDialog.setMessage("生成Excel成功,是否要分享?");

                uiDialog.addPlainButton("否");
                uiDialog.addBlueButton("是", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String button) {
                        Uri uri;
                        // From API 24 on, a content URI from the app's FileProvider authority is
                        // shared; older versions share a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, "com.qualaro.t9.fileprovider", new File(filepath));
                        } else {
                            uri = Uri.fromFile(new File(filepath));
                        }

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("application/vnd.ms-excel");
                        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
                    }
                });
                uiDialog.show();
                // Writes a log entry with the sheet name, the exported row count and the search
                // content, where each "%%" is replaced by "全部".
                if (visibleRows != null && visibleRows.size() > 0) {
                    AppHelper.addCancelLog("0", "0", "导出Excel", String.format("%s 导出%s条Excel数据,提取条件是 %s", excelName, visibleRows.size(), searchContent.replace("%%", "全部")));
                }
            }
            exporting = false;
        } else if (v == listToggleLayout) {
            // Flips between table and list mode. The info label gets height 0 in table mode or
            // when infoType is 0 or less, and wraps its content otherwise.
            tableMode = !tableMode;
            ViewGroup.LayoutParams layoutParams = infoLabel.getLayoutParams();
            if (tableMode || infoType <= 0) {
                infoLabel.getLayoutParams().height = 0;
            } else {
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            infoLabel.setLayoutParams(layoutParams);
            //仅仅切换显示模式，外部无需关心，内部直接处理
            refreshViewMode();
        } else if (v == selectAllCheckBox) {
            // Before the first data there is no header and nothing to select.
            if (headRow == null) { selectAllCheckBox.setChecked(false); return; }
            // Both counts are taken before the lists change, because the range notifications below
            // need the old visible size and the old selection size.
            int oldCount = visibleRows.size();
            int selectNum = selectedRows.size();

            // Check type 2, checked: every visible row becomes selected and leaves allRows and
            // visibleRows, so the table empties.
            if (scanCheckType == 2) {
                if (selectAllCheckBox.isChecked()) {
                    //全选加入已选中的记录项
                    selectedRows.addAll(visibleRows);
                    //在全部记录里移除所有可见行
                    allRows.removeAll(visibleRows);
                    //可见记录项为0
                    visibleRows.clear();

                    for (TableRow row : selectedRows) {
                        row.Selected = true;
                    }
                } else {
                    //所有可见必须复制一份到一个新ArrayList
                    ArrayList<TableRow> allItems = new ArrayList<>();
                    // Check type 2, unchecked: the sets swap. With visible {A, B} and selected
                    // {C}, C becomes the only visible row and A and B become the selection.
                    if (visibleRows.size() > 0) {
                        allItems.addAll(visibleRows);
                    }

                    //原已选中的行取消选中
                    for (TableRow row : selectedRows) {
                        row.Selected = false;
                    }

                    //原可见行设为选中
                    for (TableRow row : allItems) {
                        row.Selected = true;
                    }

                    //原已选中的行放回全部行和可见行
                    allRows.addAll(selectedRows);
                    visibleRows.clear();
                    visibleRows.addAll(selectedRows);
                    //selectedRows的记录项清空,重新填入
                    selectedRows.clear();
                    selectedRows.addAll(allItems);
                }
            } else {
                // Other check types, checked: unselected visible rows are marked and appended to
                // selectedRows, so rows selected earlier are not added twice.
                if (selectAllCheckBox.isChecked()) {
                    for (TableRow row : visibleRows) {
                        if (!row.Selected) {
                            row.Selected = true;
                            selectedRows.add(row);
                        }
                    }
                } else {
                    // Other check types, unchecked: each visible row's selection is inverted. If A
                    // is selected and B is not, A is dropped from selectedRows and B is added.
                    for (TableRow row : visibleRows) {
                        if (row.Selected) {
                            row.Selected = false;
                            selectedRows.remove(row);
                        } else {
                            row.Selected = true;
                            selectedRows.add(row);
                        }
                    }
                }
            }

            // The box reads "反选" while checked, because the next click inverts the selection
            // instead of selecting all.
            selectAllCheckBox.setText(selectAllCheckBox.isChecked() ? "反选" : "全选");
            bottomTotals = getBottomTotlal();

            if (tableMode) {
                if (rightAdapter != null) {
                    // In check type 2, rows leave or enter the list, so range notifications are
                    // sent: oldCount rows removed from position 0, or selectNum rows inserted at
                    // oldCount. Other types only change flags.
                    if (scanCheckType != 2) {
                        rightAdapter.notifyDataSetChanged();
                    } else if (selectAllCheckBox.isChecked()) {
                        //全选将对应的行都移除掉
                        rightAdapter.notifyItemRangeRemoved(0, oldCount - 1 < 0 ? 0 : oldCount);
                    } else {
                        //反选后插入原已选中的行
                        if (selectNum > 0) {
                            rightAdapter.notifyItemRangeInserted(oldCount - 1 < 0 ? 0 : oldCount, selectNum);
                        }
                    }
                }
                if (frozenAdapter != null) {
                    frozenAdapter.notifyDataSetChanged();
                }
            } else {
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                updateInfoLabel();
            }
            // The footer is refreshed here directly because this path does not go through
            // refreshData.
            if (bottomTotals != null) {
                fillTableRow(footTitleLayout, context.getResources().getColor(R.color.freeze_table_bottom_bg), context.getResources().getColor(R.color.freeze_table_bottom_text), false);
            }

            updateSelectedCount();
        } else if (v == confirmButton) {
            if (confirmListener != null) {
                confirmListener.onClick(confirmButton);
            }
        } else if (v == totalLabel) {//显示已选记录对话框
            // Nothing to show without a selection. The dialog is created once with the
            // selectedRows list itself, so later selections appear in it without calling setData
            // again.
            if (selectedRows == null || selectedRows.size() == 0) {
                return;
            }
            if (selectedRowsDialog == null) {
                selectedRowsDialog = new SelectedRowsDialog(context);
                selectedRowsDialog.setData(selectedRows, headRow, clickAnimator);
                selectedRowsDialog.setSelectionListener(new SelectedRowsDialog.SelectionListener() {
                    @Override
                    public void onSelectionChanged(ArrayList<TableRow> excludeRows) {
                        // Rows removed in the dialog are unselected. In check type 2 they are
                        // appended to the end of visibleRows and allRows, not put back at their
                        // old positions.
                        for (TableRow row : excludeRows) {
                            row.Selected = false;//改变选中状态
                            selectedRows.remove(row);//已选中的记录移除

                            //将其加回可见项
                            if (scanCheckType == 2) {
                                visibleRows.add(row);
                                allRows.add(row);
                            }
                        }

                        //重新计算总计
                        bottomTotals = getBottomTotlal();
                        refreshData();

                        //显示总计
                        updateSelectedCount();

                        // An empty selection also resets the select-all box so its label again
                        // reads "全选".
                        if (selectedRows.size() == 0) {
                            selectAllCheckBox.setChecked(false);
                            selectAllCheckBox.setText("全选");
                        }
                    }
                });
            }
            if (!selectedRowsDialog.isShowing()) {
                selectedRowsDialog.showTable();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Interrupts the decryption thread so it stops at its next batch instead of writing into
        // rows of a detached view.
        stopDecryptThread();
        super.onDetachedFromWindow();
    }

    //设置表格或者列表模式标识
    private void refreshViewMode() {
        // Table mode shows the frozen column and the horizontal body; list mode shows
        // dataListView. The toggle label always names the other mode.
        if (tableMode) {//表格模式
            frozenLayout.setVisibility(VISIBLE);
            horizontalScroll.setVisibility(VISIBLE);
            dataListView.setVisibility(GONE);

            tableItemLabel.setText("列表");
            tableItemIcon.setImageResource(R.mipmap.icon_list);

            if (frozenAdapter != null) {
                frozenAdapter.notifyDataSetChanged();
            }
            if (rightAdapter != null) {
                rightAdapter.notifyDataSetChanged();
            }
        } else {//列表模式  dataListView 填入数据
            dataListView.setVisibility(VISIBLE);
            frozenLayout.setVisibility(GONE);
            horizontalScroll.setVisibility(GONE);

            tableItemIcon.setImageResource(R.mipmap.icon_form);
            tableItemLabel.setText("表格");
            // Defaults are used only when no adapter exists and no layout was set through
            // setItemLayout. The twelve view ids pair by position with the twelve field names, so
            // tvQty shows "qty".
            if (listAdapter == null && itemLayoutRes == 0) {
                itemLayoutRes = R.layout.layout_table_list_item;
                itemViewIds = new int[]{R.id.tvUnit, R.id.tvSign, R.id.tvAccType, R.id.tvBillDate, R.id.tvConsignee, R.id.tvShipper, R.id.tvProduct, R.id.tvQty, R.id.tvPackage, R.id.tvFreight, R.id.tvPayment, R.id.tvFreightState};
                itemFieldNames = new String[]{"unit", "state", "acctype", "billdate", "consignee", "shipper", "product", "qty", "package", "acctrans", "accdaidian", "hxstate",};
            }

            //设置Adapter的步骤不同
            if (listAdapter == null) {
                // The adapter reads checkable once at this point, so a later setChecked does not
                // change an existing list adapter.
                listAdapter = new TableListAdapter(context, visibleRows, itemLayoutRes, itemViewIds, itemFieldNames, checkable);//布局模式自定义
                listAdapter.setItemClickListener(this);
                listAdapter.setActionListener(this);
                dataListView.setAdapter(listAdapter);
            } else {
                // An adapter supplied by setListAdapter or built earlier is reused. It is attached
                // to the ListView only if the ListView has none yet.
                if (dataListView.getAdapter() == null) {
                    listAdapter.setItemClickListener(this);
                    dataListView.setAdapter(listAdapter);
                }
                listAdapter.setActionListener(this);
                listAdapter.notifyDataSetChanged();
            }

            updateInfoLabel();
        }
    }

    /**
     * Shows the progress and error dialogs for decryption. This view is registered as its refresh
     * listener, so refreshData(0) calls from the decryption thread end up in OnRefreshData.
     */
    private MessageHelper decryptHelper;
    /**
     * Allows only one long-press decryption at a time; every exit path of onCellLongClick and its
     * callbacks clears it.
     */
    private boolean decrypting = false;

    protected LinearLayoutManager frozenLayoutManager, rightLayoutManager;

    /**
     * Inflates layout_ui_table, looks up every child view, configures both RecyclerViews, reads
     * the stored display settings and installs all listeners. Both constructors call it before any
     * setter can run.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_ui_table, this);
        //主页
        mainLayout = (RelativeLayout) findViewById(R.id.rlyMain);

        //搜索栏
        searchLayout = (RelativeLayout) findViewById(R.id.llSearch);
        searchEdit = (WGClearEditText) findViewById(R.id.tbSearch);
        conditionText = (TextView) findViewById(R.id.tbCondition);
        filterLayout = (LinearLayout) findViewById(R.id.llFilter);
        exportLayout = (LinearLayout) findViewById(R.id.llExport);
        autoLayout = (LinearLayout) findViewById(R.id.llAuto);
        listToggleLayout = (LinearLayout) findViewById(R.id.llList);
        scanLayout = (LinearLayout) findViewById(R.id.llScan);

        //table,list
        tableItemLabel = (TextView) findViewById(R.id.tvTableAndItem);
        tableItemIcon = (ImageView) findViewById(R.id.ivTableAndItem);

        //表格
        frozenLayout = (RelativeLayout) findViewById(R.id.rlyFrozen);
        frozenLabel = (TextView) findViewById(R.id.labFrozen);
        footFrozenLabel = (TextView) findViewById(R.id.labFootFrozen);

        //同步滚动
        frozenRecyclerView = (RecyclerView) findViewById(R.id.lv_Frozen);
        headTitleLayout = (LinearLayout) findViewById(R.id.llHeadTitle);

        //表格滚动
        rightRecyclerView = (RecyclerView) findViewById(R.id.lv_Right);
        footTitleLayout = (LinearLayout) findViewById(R.id.llFootTitle);
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.h_view);
        //列表
        dataListView = (ListView) findViewById(R.id.lvData);

        //底部
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        selectAllCheckBox = (CheckBox) findViewById(R.id.chbALl);
        totalLabel = (TextView) findViewById(R.id.labTotal);
        confirmButton = (TextView) findViewById(R.id.btnConfirm);
        infoLabel = (TextView) findViewById(R.id.labInfo);

        //填充
        frozenLayoutManager = new LinearLayoutManager(context);
        rightLayoutManager = new LinearLayoutManager(context);
        frozenRecyclerView.setLayoutManager(frozenLayoutManager);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        // Without item animators, row changes in the frozen list and in the body are drawn at
        // once, so the two lists stay row for row in line.
        frozenRecyclerView.setItemAnimator(null);
        rightRecyclerView.setItemAnimator(null);

        // A stored value of 0 means "not set" and keeps the default; the padding is read from the
        // key "paddding" as spelled.
        float tempTextSize = AppSettings.getFloat(context, "textSize", (float) 0.0);
        textSize = tempTextSize == (float) 0.0 ? textSize : tempTextSize;

        int tempCellPadding = AppSettings.getInt(context, "paddding", 0);
        cellPadding = tempCellPadding == 0 ? cellPadding : tempCellPadding;

        clickAnimator = AppSettings.getBoolean(context, "IsAnimator", false);//会影响图标是否是飞入动画效果

        frozenRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        rightRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        //滚动处理
        frozenRecyclerView.setOnScrollListener(scrollListener);
        rightRecyclerView.setOnScrollListener(scrollListener);
        //表格线条颜色
        lineColor = context.getResources().getColor(R.color.freeze_table_line_bg);

        frozenLabel.setTextSize(textSize);
        footFrozenLabel.setTextSize(textSize);
        // confirmVisible starts false, so the bottom bar stays hidden until setShowConfirm(true)
        // is called.
        setShowConfirm(confirmVisible);

        //设置监听
        filterLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
        listToggleLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);

        totalLabel.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);

        //点击了筛选框的叉叉后，清空所有过滤条件，筛选框中的文本
        filterIcon = conditionText.getCompoundDrawables()[2];
        setFilterIconVisible(false);
        conditionText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (filtering) {
                        return false;
                    }

                    //getTotalPaddingRight()可以扩大距离
                    boolean touchable = (conditionText.getCompoundDrawables()[2] != null) && (event.getX() > (conditionText.getWidth() - conditionText.getTotalPaddingRight()) && (event.getX() < ((conditionText.getWidth() - conditionText.getPaddingRight()))));
                    if (touchable) {
                        //清空所有可见记录项
                        visibleRows.clear();
                        //将所有记录项添加到可见行
                        visibleRows.addAll(allRows);

                        //计算总计
                        bottomTotals = getBottomTotlal();
                        refreshData();

                        conditionText.setText("");
                        conditionText.setCompoundDrawables(null, null, null, null);

                        if (filterDialog != null) {
                            filterDialog.resetFields();
                        }
                        // Consuming the touch stops the TextView from handling it any further.
                        return true;
                    }
                }
                return false;
            }
        });

        //内容很多时可以滑动
        conditionText.setSelected(true);

        //用来脱敏解密
        decryptHelper = new MessageHelper(context);
        decryptHelper.setRefreshListener(this);
    }

    /**
     * Keeps the two lists in step: the list being dragged leads, and scrollBy moves the other one.
     * The follower's own onScrolled sees its flag off, so it does not scroll the leader back.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        boolean frozenDraging = false; // 是否被触摸的同步表格
        boolean rightDraging = false;// 是否被触摸的右滚动表格

        //两个表格同步滚动，只由正在被拖拽的一方带动另一方
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A drag on one list makes it the leader and clears the other list's flag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {// 拖拽状态
                if (recyclerView == frozenRecyclerView) {
                    rightDraging = false;
                    frozenDraging = true;
                } else {
                    rightDraging = true;
                    frozenDraging = false;
                }

            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 空闲状态
                // When one list settles, the other list's flag is set.
                if (recyclerView == frozenRecyclerView) {
                    rightDraging = true;
                } else {
                    frozenDraging = true;
                }
            }

        }

        //外部滚动
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dx and dy are copied as they are, so both lists move by the same number of pixels.
            if (recyclerView == rightRecyclerView) {// 右面滚动，左面同步滚动
                if (rightDraging) {
                    frozenRecyclerView.scrollBy(dx, dy);
                }
            } else if (recyclerView == frozenRecyclerView) {// 左面滚动，右面同步滚动
                if (frozenDraging) {
                    rightRecyclerView.scrollBy(dx, dy);
                }
            }
        }

    };


    //在筛选框中显示过滤条件
    private void setFilterText(ArrayList<HashMap<String, String>> orderItems) {
        // Joins dbname, where and content of each condition with ";". For example, {运费, 大于, 10}
        // gives "运费大于10". Both callers return early on an empty list, which matters because the
        // last character is cut off.
        String info = new String();
        for (int i = 0; i < orderItems.size(); i++) {
            HashMap<String, String> orderItem = orderItems.get(i);
            info += orderItem.get("dbname") + orderItem.get("where") + orderItem.get("content") + ";";
        }
        conditionText.setCompoundDrawables(null, null, filterIcon, null);
        conditionText.setText(info.substring(0, info.length() - 1));
    }

    // 刷新数据
    @Override
    public void OnRefreshData(int type) {
        if (type == 0) {
            if (tableMode) {
                if (rightAdapter != null) {
                    rightAdapter.notifyDataSetChanged();
                }
            } else {
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Set while a search or filter runs. It makes afterTextChanged and the filter button ignore
     * calls that come in during that time.
     */
    private boolean filtering = false;
    private boolean searchEnabled = true;
    private boolean confirmVisible = false;
    private TableRow headRow;
    private FilterDialog2 filterDialog;
    private String searchContent = "";
    private Drawable filterIcon = null;
    private SelectedRowsDialog selectedRowsDialog;
    /**
     * When false, rebuildTable opens the table directly in list mode, provided showList allows it.
     */
    private boolean firstshowTable = true;

    /**
     * The current decryption thread. stopDecryptThread interrupts it, and startDecryptThread
     * replaces it.
     */
    private Thread decryptThread = null;

    @Override
    public void afterTextChanged(Editable s) {//EditText中的变化
        if (filtering) {
            return;
        }
        // With no rows there is nothing to search, and visibleRows stays unchanged.
        if (allRows == null || allRows.size() == 0) {
            return;
        }
        HashMap<Integer, Double> newbottomTotals = new HashMap<>();
        filtering = true;
        String searchWord = s.toString().trim();


        visibleRows.clear();

        if (TextUtils.isEmpty(searchWord)) {
            visibleRows.addAll(allRows);
            bottomTotals = getBottomTotlal();
        } else {
            // Totals are built while matching instead of calling calculateTotals, so each summary
            // column starts at 0 and adds only matching rows.
            for (Integer i : summaryColumns) {
                newbottomTotals.put(i, 0.0);
            }
            //遍历所有行，包含搜索内容的行放入可见行，并且累加其小计的值
            for (TableRow row : allRows) {
                for (TableCell cell : row.Colums) {
                    if (TextUtils.isEmpty(cell.Value)) {
                        continue;
                    }

                    // The first matching cell adds the row and ends the cell loop, so a row with
                    // several matching cells is added and summed once.
                    if (cell.Value.contains(searchWord)) {
                        visibleRows.add(row);

                        for (Map.Entry<Integer, Double> entry : newbottomTotals.entrySet()) {
                            // Reads the summed column's cell. Empty or non-numeric values add 0.
                            cell = row.getCell(entry.getKey());
                            double value;
                            try {
                                value = TextUtils.isEmpty(cell.Value) ? 0 : Double.parseDouble(cell.Value);
                            } catch (NumberFormatException ex) {
                                value = 0;
                            }
                            newbottomTotals.put(entry.getKey(), entry.getValue() + value);
                        }
                        break;
                    }
                }
            }
            //设置序列号单元格是可见记录数
            for (int c = 0; c < headRow.Count(); c++) {
                TableCell cell = headRow.getCell(c);
                if (cell.AllowSummary.equals("3")) {
                    newbottomTotals.put(c, visibleRows.size() * 1.0);
                }
            }
            bottomTotals = newbottomTotals;
        }
        // Redraws with the new visibleRows and footer; the filtering flag is released only after
        // that.
        refreshData();

        filtering = false;
    }

    /**
     * A cellIndex of -1 is a selection click, and rowData.Selected is read as the state after the
     * click. Type 1 clears every other row. In type 2, a selected row leaves the lists and an
     * unselected one is appended back. Every click, including selection clicks, is then passed on
     * to cellClickListener.
     */
    @Override
    public void onCellClick(int rowIndex, int cellIndex, TableRow rowData, TableCell cellData) {
        AppLog.debug("UITable", "点击 OnTableCellClick isChecked = " + checkable + "______ cellindex = " + cellIndex + "_____ Selected = " + rowData.Selected + "_______ Value = " + cellData.Value);
        if (checkable && cellIndex == -1) {
            AppLog.debug("UITable", "点击 OnTableCellClick " + rowData.Selected + "--" + cellData.Value);
            // Keeps the clicked row's own state while resetting all rows, so at most one row stays
            // selected.
            if (scanCheckType == 1) {
                selectedRows.clear();
                boolean tmpSelected = rowData.Selected;
                for (TableRow row : allRows) {
                    row.Selected = false;
                }
                rowData.Selected = tmpSelected;
            } else if (scanCheckType == 2) {
                if (rowData.Selected) {
                    visibleRows.indexOf(rowData);

                    allRows.remove(rowData);
                    visibleRows.remove(rowData);
                } else {
                    visibleRows.add(rowData);
                    allRows.add(rowData);
                }

                // A row leaving the table takes its values out of the footer. For example, a newly
                // selected row with freight 30 lowers that total by 30, and count columns become
                // the new visible size.
                updateTotalsForRow(rowData, !rowData.Selected);
            }


            if (rowData.Selected) {
                selectedRows.add(rowData);
            } else {
                selectedRows.remove(rowData);
            }
            AppLog.debug("UITable", "点击 OnTableCellClick Selected = " + selectedRows.size());

            refreshData();

            updateSelectedCount();
        }
        //通知外部监听
        if (cellClickListener != null) {
            cellClickListener.onCellClick(rowIndex, cellIndex, rowData, cellData);
        }
    }

    /**
     * Runs only when AppSettings.isEncrypted and fetchCounter are both 1. It works on a snapshot
     * of allRows, so list changes on the UI thread do not disturb the loop. The rows themselves
     * are shared, though, and get their decrypted values written in.
     */
    private void startDecryptThread() {
        if (AppSettings.isEncrypted != 1) {
            return;
        }
        if (AppSettings.fetchCounter != 1) {
            return;
        }

        stopDecryptThread();
        final ArrayList<TableRow> decryptRows = new ArrayList<>(allRows);
        decryptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.currentThreadTimeMillis();
                ArrayList<TableCell> DecodeColumns = new ArrayList<>();
                TableCell cell;
                // Any header column with a ColFormat is decrypted; decryption reads the raw value
                // from each row's Tag JSON under the column's DBField.
                for (int i = 0; i < headRow.Colums.size(); i++) {
                    cell = headRow.Colums.get(i);
                    if (!TextUtils.isEmpty(cell.ColFormat)) {
                        DecodeColumns.add(cell);
                    }
                }

                // No formatted column means no work, so the thread ends at once.
                if (DecodeColumns.size() == 0) return;

                // Rows per request are chosen so one request holds about batchCount values. For
                // example, batchCount 100 with 3 formatted columns gives 33 rows, or 99 values.
                int perCount = AppSettings.batchCount / DecodeColumns.size();

                //取得allRows中所有需要解敏的字段
                TableRow tmpTableRow;
                JSONObject item;
                EncryptionValue encryptionValue;
                int currentPos;
                final int Count = decryptRows.size();
                //每次计算perCount行记录的数据
                for (int index = 0; index < Count; index += perCount) {
                    // Interrupts are checked only between batches, so a batch already started
                    // finishes first.
                    if (Thread.currentThread().isInterrupted()) return;
                    ArrayList<EncryptionValue> values = new ArrayList<>();
                    //取出perCount行的加密字段
                    for (int i = 0; i < perCount; i++) {
                        currentPos = (index + i);
                        // The last batch may be shorter than perCount.
                        if (currentPos == Count) break;

                        item = (JSONObject) decryptRows.get(currentPos).Tag;

                        //取出待解密的字段
                        for (int j = 0; j < DecodeColumns.size(); j++) {
                            cell = DecodeColumns.get(j);
                            // Prefixing "" turns a missing JSON value into the text "null"; the
                            // write-back below changes "null" into an empty string.
                            encryptionValue = new EncryptionValue("" + item.getString(cell.DBField), cell.ColFormat);
                            values.add(encryptionValue);
                        }
                    }
                    //失败后最多重试三次
                    int counter = 0;
                    boolean decrypted = true;
                    while (!EncryptedValueHelper.decryptValues(values)) {
                        if (counter == 3) {
                            new ApiClient().postParsToAppUrl("安全改造", "表格-脱敏解密失败", null);
                            decrypted = false;
                            break;
                        }
                        counter++;
                    }

                    if (!decrypted) continue;

                    for (int i = 0; i < perCount; i++) {
                        currentPos = index + i;
                        if (currentPos == Count) break;

                        tmpTableRow = decryptRows.get(currentPos);

                        item = (JSONObject) tmpTableRow.Tag;

                        for (int j = 0; j < DecodeColumns.size(); j++) {
                            cell = DecodeColumns.get(j);
                            // Values were collected row by row, column by column, so row i and
                            // column j sit at index i * columns + j.
                            String newValue = values.get(i * DecodeColumns.size() + j).value;

                            // The decrypted value goes both into the displayed cell and into the
                            // row's Tag JSON, so maskSensitiveFields later reads the decrypted
                            // value.
                            tmpTableRow.Colums.get(cell.ColumIndex).Value = TextUtils.equals("null", newValue) ? "" : newValue;
                            item.put(cell.DBField, TextUtils.equals("null", newValue) ? "" : newValue);
                        }
                    }
                    // Asks for a redraw after each batch, so rows appear decrypted batch by batch.
                    decryptHelper.refreshData(0);
                }
                SystemClock.currentThreadTimeMillis();
            }
        });
        decryptThread.start();
    }

    /**
     * Only sends an interrupt and does not wait, so the thread may still finish its current batch.
     */
    private void stopDecryptThread() {
        if (decryptThread != null) {
            try {
                decryptThread.interrupt();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Decrypts one cell on a long press. The header cell must have a DBField and a ColFormat, and
     * the row's Tag must be a JSONObject holding a non-empty value for that field. Each failed
     * check shows an error and releases the decrypting flag.
     */
    @Override
    public void onCellLongClick(int rowIndex, int cellIndex, TableRow rowData, TableCell cellData) {
        if (decrypting) {
            return;
        }
        decrypting = true;
        if (rowData.Tag == null) {
            decryptHelper.showError("解密出错，tag为空");
            decrypting = false;
            return;
        }

        JSONObject current = new JSONObject();
        try {
            current = (JSONObject) rowData.Tag;
        } catch (Exception ex) {
            decryptHelper.showError("解密出错，Tag转换JSON出错");
            decrypting = false;
            return;
        }

        String cellValue = headRow.getCell(cellIndex).Value;//表头点击列标签

        String dbField = headRow.getCell(cellIndex).DBField;//表头对应字段
        if (TextUtils.isEmpty(dbField)) {
            decryptHelper.showError("解密出错，dbField为空");
            decrypting = false;
            return;
        }
        if (!current.containsKey(dbField)) {
            decryptHelper.showError("解密出错，tag中不包含" + dbField);
            decrypting = false;
            return;
        }

        String encrytedType = headRow.getCell(cellIndex).ColFormat;//控件格式如: ID_NUM 身份证,CARD_NO 银行卡,MOBILE_NUM 手机,TELEPHONE_NUM 固话
        if (TextUtils.isEmpty(encrytedType)) {
            decryptHelper.showError("解密出错，要解密的类型");
            decrypting = false;
            return;
        }
        String Value = current.getString(dbField);
        if (TextUtils.isEmpty(Value)) {
            decryptHelper.showError("解密出错，要解密的字段为空");
            decrypting = false;
            return;
        }

        String unit = "";
        if (current.containsKey("unit")) {
            unit = current.getString("unit");
        }

        // One value is built when ColFormat is one of the four MaskTypes, and it is keyed by the
        // field name.
        List<EncryptionValue> values = new ArrayList<>();
        if (encrytedType.equals(MaskTypes.mobileNum)) {
            values.add(new EncryptionValue(dbField, Value, MaskTypes.mobileNum));
        } else if (encrytedType.equals(MaskTypes.telephoneNum)) {
            values.add(new EncryptionValue(dbField, Value, MaskTypes.telephoneNum));
        } else if (encrytedType.equals(MaskTypes.idNum)) {
            values.add(new EncryptionValue(dbField, Value, MaskTypes.idNum));
        } else if (encrytedType.equals(MaskTypes.cardNo)) {
            values.add(new EncryptionValue(dbField, Value, MaskTypes.cardNo));
        }

        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onSuccess(String error) {
                decryptHelper.dismissDialog();
                decrypting = false;
                if (TextUtils.isEmpty(error)) {
                    //visibleRows决定最后显示的值
                    visibleRows.get(rowIndex).getCell(cellIndex).Value = values.get(0).value;
                    rowData.getCell(cellIndex).Value = values.get(0).value;
                    decryptHelper.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (tableMode) {
                                if (rightAdapter != null) {
                                    rightAdapter.notifyItemChanged(rowIndex);
                                }
                            } else {
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                // Closes the progress dialog and shows the error; the decrypting flag is released
                // so another long press can try again.
                decryptHelper.dismissDialog();
                decryptHelper.showError(error);
                decrypting = false;
            }

            @Override
            public void onStart() {
                decryptHelper.showDialog();
            }
        });
    }

    /**
     * Recomputes the footer values from visibleRows but does not redraw; call refreshData to show
     * them.
     */
    public void updateBottomTotals() {
        bottomTotals = getBottomTotlal();
    }

    /**
     * Footer values always cover the visible rows, not the selection; see calculateTotals.
     */
    public HashMap<Integer, Double> getBottomTotlal() {
        //底部是可见行的合计
        return calculateTotals(visibleRows);
    }

    /**
     * Must be called before rebuildTable, because the adapters and the extra width of column 0
     * read this flag when they are built.
     */
    public void setChecked(boolean isChecked) {
        checkable = isChecked;
    }

    /**
     * Values are read by updateInfoLabel; see the infoType field for their meaning.
     */
    public void setShowinfotype(int type) {
        infoType = type;
    }

    public void setTableCellClickListener(TableCellClickListener listener) {
        cellClickListener = listener;
    }

    public TableCellClickListener getTableCellClickListener() {
        return cellClickListener;
    }

    /**
     * Set to false to have the next rebuildTable open in list mode.
     */
    public void setFirstshowTable(boolean isFirst) {
        firstshowTable = isFirst;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    /**
     * Returns 0 when the index is -1 or past the last column. Empty or non-numeric cells count as
     * 0, so "3", "", "x" and "2.5" sum to 5.5.
     */
    public double sumColumn(int columnIndex) {
        if (columnIndex == -1 || columnIndex >= headRow.Count()) return 0.0;
        double value;
        String strValue;

        double sum = 0.0;

        for (TableRow row : visibleRows) {
            strValue = row.getCell(columnIndex).Value;
            try {
                value = TextUtils.isEmpty(strValue) ? 0.0 : Double.parseDouble(strValue);
            } catch (NumberFormatException ex) {
                //无效数字, 异常
                value = 0.0;
            }
            sum += value;
        }

        return sum;
    }

    //将已选中行的字段重新按脱敏格式显示，并把未选中的行按点击处理
    public void maskSensitiveFields() {
        // Resets each selected row's cells from its Tag JSON, skipping fields with no DBField,
        // fields whose name contains "date", and "state". Formatted columns are masked again and
        // numeric columns reformatted. Rows still in selectedRows but no longer marked Selected
        // are then run through onCellClick as selection clicks.
        TableRow row;
        JSONObject item;
        TableCell cell, cell2;
        double d;
        //已选中中没有选中的行
        ArrayList<TableRow> removedRows = new ArrayList<>();

        //遍历已选中的项的数据
        for (int i = 0; i < selectedRows.size(); i++) {
            row = selectedRows.get(i);

            item = (JSONObject) row.Tag;

            for (int j = 0; j < headRow.Colums.size(); j++) {
                cell = headRow.Colums.get(j);
                //已选出的数据中对应的cell
                if (TextUtils.isEmpty(cell.DBField)) continue;

                //取得每一项数据中的字段
                if (cell.DBField.contains("date")) continue;
                if (cell.DBField.equals("state")) continue;

                cell2 = row.getCell(cell.ColumIndex);
                cell2.Value = item.getString(cell.DBField);

                if (!TextUtils.isEmpty(cell.ColFormat)) {
                    int type = -1;
                    switch (cell.ColFormat) {
                        case "MOBILE_NUM":
                            type = 0;
                            break;
                        case "TELEPHONE_NUM":
                            type = 1;
                            break;
                        case "ID_NUM":
                            type = 2;
                            break;
                        case "CARD_NO":
                            type = 3;
                            break;
                    }
                    switch (type) {
                        case 0://手机
                        case 1://电话
                            if (cell2.Value != null) {
                                // For phone columns, an 18-character value starting with "999"
                                // keeps characters 3 to 5 and the last four. For example,
                                // "999ABCDEFGHIJKLMNO" gives "ABC*****LMNO".
                                if (cell2.Value.length() == 18 && cell2.Value.startsWith("999")) {
                                    cell2.Value = cell2.Value.substring(3, 6) + "*****" + cell2.Value.substring(cell2.Value.length() - 4);
                                }

                                // For a value longer than 7 that ends with "#", the first three
                                // characters and the three before "#" are kept. For example,
                                // "ABCDEFGHIJ#" gives "ABC*****HIJ".
                                if (cell2.Value.length() > 7 && cell2.Value.endsWith("#")) {
                                    cell2.Value = cell2.Value.substring(0, 3) + "*****" + cell2.Value.substring(cell2.Value.length() - 4, cell2.Value.length() - 1);
                                }
                            }
                            break;
                        case 2://身份证
                            if (cell2.Value != null) {
                                // For ID columns, only a 19-character value ending with "#" is
                                // masked: three leading characters, thirteen stars, and the three
                                // characters before "#".
                                if (cell2.Value.length() == 19 && cell2.Value.endsWith("#")) {
                                    cell2.Value = cell2.Value.substring(0, 3) + "*************" + cell2.Value.substring(cell2.Value.length() - 4, cell2.Value.length() - 1);
                                }
                            }
                            break;
                        case 3://银行卡
                            if (cell2.Value != null) {
                                // For card columns longer than 15 characters, the first six and
                                // last four are kept. For example, "ABCDEFGHIJKLMNOP" gives
                                // "ABCDEF******MNOP".
                                if (cell2.Value.length() > 15) {
                                    cell2.Value = cell2.Value.substring(0, 6) + "******" + cell2.Value.substring(cell2.Value.length() - 4);
                                }
                            }
                            break;
                    }
                }

                // Numeric cells are reformatted: zero shows as empty and "12.50" becomes "12.5".
                // Text that does not parse keeps its value.
                if (cell.IsNumber || cell.AllowSummary.equals("0")) {
                    try {
                        d = TextUtils.isEmpty(cell2.Value) ? 0.0 : Double.parseDouble(cell2.Value);
                        cell2.Value = d == 0.0 ? "" : decimalFormat.format(d);
                    } catch (NumberFormatException ex) {
                        //无效数字, 保留原值
                    }
                }
            }

            if (!row.Selected) {
                //把已选中中没有选中的项加入待处理的组中
                removedRows.add(row);
            }
        }

        //按点击行处理
        for (TableRow item2 : removedRows) {
            // Passes cellIndex -1 so onCellClick applies the selection rules. It acts only when
            // checkable is set, and it also notifies the external listener.
            onCellClick(item2.RowIndex, -1, item2, item2.getCell(0));
        }

        //重新获取底部小计
        getBottomTotlal();
        //刷新底部小计数据
        refreshData();
    }

    /**
     * code is matched against the header DBFields to find the column. The scanned text in dbField
     * is first cleaned by PdaScanHelper.extractBillNo and then compared with that column's cells
     * in allRows. Returns false when no header exists or no row matches.
     */
    public boolean selectRowByField(String code, String dbField, boolean isSelected) {
        if (headRow == null) {
            return false;
        }

        //处理扫描到的字符串
        dbField = PdaScanHelper.extractBillNo(dbField);

        int columnIndex = -1;

        TableCell cell;
        for (int c = 0; c < headRow.Count(); c++) {
            cell = headRow.getCell(c);
            if (cell.DBField.equals(code)) {//根据字段名去表头中寻找列
                columnIndex = c;//得到该列的下标

                break;
            }
        }

        TableRow scanedRow = null;
        if (columnIndex != -1) {
            // Every matching row gets the requested state, but only the last match is passed on as
            // a click below.
            for (TableRow row : allRows) {
                cell = row.getCell(columnIndex);

                //判断Cell的Value是否等于扫描结果
                if (cell.Value.equals(dbField)) {
                    row.Selected = isSelected;
                    scanedRow = row;
                }
            }

            if (scanedRow != null) {
                //获取行下标
                int rowIndex = visibleRows.indexOf(scanedRow);
                // A match that is not visible, for example one already moved out in check type 2,
                // keeps its flag and is not sent through onCellClick.
                if (rowIndex != -1) {
                    //按点击行处理扫描到的行
                    onCellClick(rowIndex, -1, scanedRow, scanedRow.getCell(columnIndex));
                }
            }

            bottomTotals = getBottomTotlal();

            refreshData();
        }

        return scanedRow != null;
    }

    /**
     * Rebuilds with the checkbox width adjustment of column 0 enabled.
     */
    public void reloadTable() {
        rebuildTable(true);
    }

    /**
     * The offset goes to the frozen adapter now if it exists; rebuildTable applies it again to a
     * new adapter when x is non-zero.
     */
    public void setScrollOffset(int x, int y) {
        scrollOffsetX = x;
        scrollOffsetY = y;

        if (frozenAdapter != null) {
            frozenAdapter.setCheckedIcon(scrollOffsetX, scrollOffsetY);
        }
    }

    /**
     * Rebuilds the table view from headRow and visibleRows: sets export permission, sizes column
     * 0, fills the header and footer, creates fresh adapters and listeners, optionally switches to
     * list mode, and starts decryption. Without a header or columns it stops after the export
     * permission step.
     */
    public void rebuildTable(boolean isCalSizeAgain) {
        if (exportLayout != null) {
            setShowExport(AppSettings.getInstance().hasPermission("app_515"));//导出权限
        }

        if (headRow == null || headRow.Count() == 0) {
            return;
        }

        final TableCell firstCol;//第一列
        firstCol = headRow.getCell(0);//给第一列赋值

        // Column 0 is widened by its measured label height to make room for the check icon. For
        // example, width 80 and height 40 give 120. This happens on each call with isCalSizeAgain.
        if (checkable && isCalSizeAgain) {
            //第一列加上复选图标的宽度
            frozenLabel.measure(0, 0);

            firstCol.Heigth = frozenLabel.getMeasuredHeight();
            firstCol.Width += firstCol.Heigth;
        }

        //设置表头第一列的样式
        frozenLayout.getLayoutParams().width = firstCol.Width;
        LayoutParams lp = (LayoutParams) frozenRecyclerView.getLayoutParams();
        lp.width = firstCol.Width;
        frozenRecyclerView.setLayoutParams(lp);


        //先更新表头
        frozenLabel.setPadding(frozenLabel.getPaddingLeft(), cellPadding, frozenLabel.getPaddingRight(), cellPadding);
        footFrozenLabel.setPadding(footFrozenLabel.getPaddingLeft(), cellPadding, footFrozenLabel.getPaddingRight(), cellPadding);

        // fillTableRow creates the header and footer cells only while the layouts are empty; on
        // later rebuilds it only updates their text and size.
        fillTableRow(headTitleLayout, context.getResources().getColor(R.color.freeze_table_title_bg), context.getResources().getColor(R.color.white), true);
        fillTableRow(footTitleLayout, context.getResources().getColor(R.color.freeze_table_bottom_bg), context.getResources().getColor(R.color.freeze_table_bottom_text), false);

        //设置适配器
        frozenAdapter = new FrozenTableAdapter(context, headRow, visibleRows, lineColor, checkable, cellPadding);
        rightAdapter = new FreezeTableAdapter(context, headRow, visibleRows, lineColor, cellPadding);

        frozenAdapter.setClickListener(this);
        frozenAdapter.setRowActionListener(this);
        rightAdapter.setCellClickListener(this);
        rightAdapter.setFormatClickListener(this);

        frozenRecyclerView.setAdapter(frozenAdapter);
        if (scrollOffsetX != 0) {
            frozenAdapter.setCheckedIcon(scrollOffsetX, scrollOffsetY);
        }
        rightRecyclerView.setAdapter(rightAdapter);

        updateSelectedCount();
        // tableMode is set to true first so that the toggle in onClick flips it to list mode.
        if (!firstshowTable && showList) {
            tableMode = true;
            onClick(listToggleLayout);
        }

        // Started after the adapters exist, because each finished batch asks them to redraw.
        startDecryptThread();
    }

    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;

    /**
     * Sort state shared by the filter dialog, the header value filter and sortByColumn. sortType 2
     * means date order, 1 numeric order and 0 text order.
     */
    private boolean sortAscending = true;
    private int sortColumnIndex = -1;
    private String sortColumnName = "";
    private int sortType = 0;
    /**
     * Each header label carries its column index as its tag, set in fillTableRow, and a tap opens
     * the value filter for that column.
     */
    private OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            TableCell cell = headRow.getCell(index);

            showFilterDialog(cell);
        }
    };

    //按选中的列对可见行排序
    private void sortByColumn() {
        // Sorts only visibleRows, so allRows keeps its order, and clearing or searching shows
        // unsorted rows again. A header value of "DATE", in any case, means date order. Numeric,
        // AllowSummary "0" and "unit" columns sort as numbers, so "9" comes before "10". Other
        // columns use Chinese collation.
        if (TextUtils.isEmpty(sortColumnName) || sortColumnIndex == -1) {
            return;
        }

        TableCell cell = headRow.getCell(sortColumnIndex);
        if (cell.Value.toUpperCase().equals("DATE")) {
            sortType = 2;
        } else {
            if (cell.IsNumber || cell.AllowSummary.equals("0") || cell.DBField.equals("unit")) {
                sortType = 1;
            } else {
                sortType = 0;
            }
        }

        Collections.sort(visibleRows, new Comparator<TableRow>() {
            Collator collator = Collator.getInstance(Locale.CHINA);

            @Override
            public int compare(TableRow o1, TableRow o2) {
                String str1 = o1.getCell(sortColumnIndex).Value;
                String str2 = o2.getCell(sortColumnIndex).Value;

                // A value that fails to parse as a date or a number drops through to the collator
                // comparison, so that pair of rows is compared as text.
                if (sortType == 2) {
                    try {
                        Date date1 = dateFormat.parse(str1);
                        Date date2 = dateFormat.parse(str2);
                        return sortAscending ? date1.compareTo(date2) : date2.compareTo(date1);
                    } catch (Exception ex) {
                        AppLog.debug("新版表格控件", "时间排序异常" + ex.getMessage());
                    }
                } else if (sortType == 1) {
                    try {
                        Double v1 = TextUtils.isEmpty(str1) ? 0.0 : Double.parseDouble(str1);
                        Double v2 = TextUtils.isEmpty(str2) ? 0.0 : Double.parseDouble(str2);

                        return sortAscending ? v1.compareTo(v2) : v2.compareTo(v1);
                    } catch (NumberFormatException ex) {
                        AppLog.debug("新版表格控件", "数字排序异常" + ex.getMessage());
                    }
                }
                return sortAscending ? (collator.compare(str1, str2)) : collator.compare(str2, str1);
            }
        });
        refreshData();//将更新后的数据显示出来
    }

    /**
     * Shows or hides the clear icon saved in filterIcon; while hidden, the touch listener finds no
     * drawable and ignores the area.
     */
    private void setFilterIconVisible(boolean isVisible) {
        conditionText.setCompoundDrawables(null, null, isVisible ? filterIcon : null, null);
    }

    /**
     * A null adapter is ignored. Otherwise the adapter replaces the list adapter and is pointed at
     * visibleRows.
     */
    public void setListAdapter(TableRowAdapter rowAdapter) {
        if (rowAdapter == null) return;

        if (rowAdapter != null) {
            listAdapter = rowAdapter;
            listAdapter.setRows(visibleRows);
            dataListView.setAdapter(listAdapter);
        }
    }

    /**
     * Same as clearData(true): the header and footer views and the select-all box are kept.
     */
    public void clearData() {
        clearData(true);
    }

    //删除一行并更新合计
    public boolean removeRow(TableRow tableRow) {
        // The row is removed from all three lists, and the method returns true whether or not it
        // was in any of them.
        allRows.remove(tableRow);
        visibleRows.remove(tableRow);
        selectedRows.remove(tableRow);

        // Adjusts the footer by this row: it subtracts the row, except that a selected row in
        // check type 2 is added.
        updateTotalsForRow(tableRow, scanCheckType == 2 && tableRow.Selected);
        return true;
    }

    //清空数据
    public void clearData(boolean isLoading) {
        // headRow stays, so rows can be loaded again under the same header. With isLoading false,
        // the header and footer views are removed and the selection UI is reset too.
        allRows.clear();
        visibleRows.clear();
        selectedRows.clear();
        summaryColumns.clear();
        if (!isLoading) {
            selectAllCheckBox.setChecked(false);
            headTitleLayout.removeAllViews();
            footTitleLayout.removeAllViews();
            //底部选择的数量也要归零
            updateSelectedCount();
        }
    }

    /**
     * Appends without sizing columns or updating totals; call calculateColumnWidths or
     * rebuildTable and refreshData afterwards.
     */
    public void addRow(TableRow row) {
        allRows.add(row);
        visibleRows.add(row);
    }

    /**
     * Uses no totals, so the footer shows the visible row count in column 0 until totals are
     * computed.
     */
    public void setData(ArrayList<TableRow> rows, TableRow head) {
        setData(rows, head, null, true);
    }

    public void setData(ArrayList<TableRow> rows, TableRow head, HashMap<Integer, Double> totals) {
        setData(rows, head, totals, true);
    }

    /**
     * A row marked Selected adds its values to the footer, and an unselected one subtracts them.
     */
    public void setAddRemovedata(TableRow tableRow) {
        updateTotalsForRow(tableRow, tableRow.Selected);
    }

    public void setData(ArrayList<TableRow> rows, TableRow head, HashMap<Integer, Double> totals, boolean needWidth) {
        // The rows are appended to the current lists, so clearData is needed first to replace
        // data. With needWidth, calculateColumnWidths also numbers the cells and fills
        // summaryColumns.
        headRow = head;
        allRows.addAll(rows);
        visibleRows.addAll(rows);
        bottomTotals = totals;

        //是否需要计算列宽
        if (needWidth) {
            calculateColumnWidths();
        } else {
            // Without width calculation, only header column indexes and summaryColumns are set;
            // cell widths stay as they came in.
            for (int c = 0; c < head.Count(); c++) {
                TableCell cell = head.getCell(c);
                cell.ColumIndex = c;
                //数字列或AllowSummary为0的列参与合计
                if (cell.IsNumber || cell.AllowSummary.equals("0")) {
                    summaryColumns.add(c);
                }
            }
        }
    }

    public TableCell getHeadCell(int cellIndex) {
        return headRow.getCell(cellIndex);
    }

    //满足任一过滤条件的行保留
    private void applyAnyFilter(ArrayList<HashMap<String, String>> filterItems) {
        //没有过滤条件时直接返回
        if (filterItems == null || filterItems.size() == 0) {
            return;
        }
        //在筛选框中显示过滤条件
        setFilterText(filterItems);
        // Keeps a row when at least one condition matches, and narrows the current visibleRows
        // rather than allRows. For example, "等于 A" and "等于 B" keep rows whose column holds A or B.
        // Each condition names a column index, an operator and content.
        ArrayList<TableRow> newVisibleRows = new ArrayList<>();

        for (TableRow row : visibleRows) {
            int targetColumnIndex;//过滤条件对应的数据库字段在原表中的位置
            String value;//每列中用于和过滤条件中配置的值进行判断的值
            String where;//过滤条件
            String content;//过滤条件中的值

            //布尔数组，和条件的多少相绑定
            boolean[] isMatch = new boolean[filterItems.size()];
            for (int j = 0; j < filterItems.size(); j++) {
                HashMap<String, String> filter = filterItems.get(j);
                //选择该条筛选条件的字段的对应列
                targetColumnIndex = Integer.parseInt(filter.get("index"));
                content = TextUtils.isEmpty(filter.get("content")) ? "" : filter.get("content");
                //过滤条件: 等于|包含|不包含|为空|不为空|大于|小于|大于等于|小于等于
                where = filter.get("where");
                value = TextUtils.isEmpty(row.getCell(targetColumnIndex).Value) ? "" : row.getCell(targetColumnIndex).Value;
                try {
                    if (where.equals("等于")) {
                        isMatch[j] = value.equals(content);
                    }
                    if (where.equals("包含")) {
                        isMatch[j] = value.contains(content);
                    }
                    if (where.equals("不包含")) {
                        isMatch[j] = !value.contains(content);
                    }
                    if (where.equals("为空")) {
                        isMatch[j] = TextUtils.isEmpty(value);
                    }
                    if (where.equals("不为空")) {
                        isMatch[j] = !TextUtils.isEmpty(value);
                    }
                    // Numeric operators treat empty text as 0. A value that does not parse marks
                    // that condition false and skips the rest for this row, but earlier matches
                    // still keep the row.
                    if (where.equals("大于")) {
                        isMatch[j] = (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) > (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content));
                    }
                    if (where.equals("小于")) {
                        isMatch[j] = (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) < (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content));
                    }
                    if (where.equals("大于等于")) {
                        isMatch[j] = (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) >= (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content));
                    }
                    if (where.equals("小于等于")) {
                        isMatch[j] = (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) <= (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content));
                    }
                } catch (NumberFormatException ex) {
                    isMatch[j] = false;
                    break;
                }
            }

            // Counts the conditions that matched; a single match is enough.
            int counter = 0;
            for (boolean b : isMatch) {
                counter = b ? counter + 1 : counter;
            }

            if (counter > 0) {
                newVisibleRows.add(row);
            }
        }

        visibleRows.clear();
        visibleRows.addAll(newVisibleRows);

        bottomTotals = getBottomTotlal();
        refreshData();
    }

    //满足全部过滤条件的行保留
    private void applyAllFilters(ArrayList<HashMap<String, String>> filterItems) {
        //没有过滤条件时直接返回
        if (filterItems == null || filterItems.size() == 0) {
            return;
        }

        //在筛选框中显示过滤条件
        setFilterText(filterItems);

        // Keeps a row only when every condition holds, and narrows the current visibleRows. For
        // example, "大于 10" on an empty value compares 0 with 10, fails, and drops the row.
        ArrayList<TableRow> newVisibleRows = new ArrayList<>();

        for (TableRow row : visibleRows) {
            int targetColumnIndex;//过滤条件对应的数据库字段在原表中的位置
            String value;//过滤条件对应的数据库字段的值
            String where;//过滤条件
            String content;//过滤条件中的值

            boolean isMatch = true;
            for (int j = 0; j < filterItems.size(); j++) {
                HashMap<String, String> filter = filterItems.get(j);
                //选择该条筛选条件的字段的对应列
                targetColumnIndex = Integer.parseInt(filter.get("index"));
                content = TextUtils.isEmpty(filter.get("content")) ? "" : filter.get("content");
                //过滤条件: 等于|包含|不包含|为空|不为空|大于|小于|大于等于|小于等于
                where = filter.get("where");
                value = TextUtils.isEmpty(row.getCell(targetColumnIndex).Value) ? "" : row.getCell(targetColumnIndex).Value;

                try {
                    // Each check is written as the failing case, so "大于" drops a row when its
                    // value is at most the content.
                    if (where.equals("等于") && !value.equals(content)) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("包含") && !value.contains(content)) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("不包含") && value.contains(content)) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("为空") && !TextUtils.isEmpty(value)) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("不为空") && TextUtils.isEmpty(value)) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("大于") && (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) <= (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content))) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("小于") && (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) >= (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content))) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("大于等于") && (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) < (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content))) {
                        isMatch = false;
                        break;
                    }
                    if (where.equals("小于等于") && (TextUtils.isEmpty(value) ? 0.0 : Double.parseDouble(value)) > (TextUtils.isEmpty(content) ? 0.0 : Double.parseDouble(content))) {
                        isMatch = false;
                        break;
                    }
                } catch (NumberFormatException ex) {
                    isMatch = false;
                    break;
                }
            }

            if (isMatch) {
                newVisibleRows.add(row);
            }
        }

        visibleRows.clear();
        visibleRows.addAll(newVisibleRows);

        bottomTotals = getBottomTotlal();
        refreshData();
    }

    // 显示已选记录数
    private void updateSelectedCount() {
        // The count is drawn with an HTML font color and only while the confirm bar is visible.
        if (confirmVisible) {
            totalLabel.setText(Html.fromHtml(String.format("已选记录( <font color='#FF8200'>%s</font> )", selectedRows == null ? 0 : selectedRows.size())));
        }
    }

    //显示列表模式下的合计信息
    private void updateInfoLabel() {
        // Sums fields from each row's Tag JSON; a missing key counts as 0. Real freight is added
        // only when "accnow" is present and all five payment fields can be read; otherwise that
        // row adds nothing to it.
        if (infoType == 0) {
            return;
        }

        ArrayList<TableRow> rows = (infoType == 3 ? selectedRows : visibleRows);

        int ticketCount = 0;//总票数
        int itemTickets = 0;//件数
        double totalFreight = 0.0;//运费
        double totalWeight = 0.0;//总重量
        double totalDaishou = 0.0;//代收货款
        double totalVolumn = 0.0;//总体积

        double totalRealFreight = 0.0;//实际运费

        JSONObject json;
        for (TableRow row : rows) {
            ticketCount++;

            json = (JSONObject) row.Tag;
            itemTickets += json.containsKey("qty") ? json.getInteger("qty") : 0;
            totalFreight += json.containsKey("acctotal") ? json.getDouble("acctotal") : 0.0;

            try {
                //现付+到付+回单付+月结+货款扣
                if (json.containsKey("accnow")) {
                    totalRealFreight += json.getDouble("accnow") + json.getDouble("accarrived") + json.getDouble("accback") + json.getDouble("accmonth") + json.getDouble("acchuokuankou");
                }
            } catch (Exception ex) {

            }

            totalWeight += json.containsKey("weight") ? json.getDouble("weight") : 0.0;
            totalDaishou += json.containsKey("accdaishou") ? json.getDouble("accdaishou") : 0.0;
            totalVolumn += json.containsKey("volumn") ? json.getDouble("volumn") : 0.0;
        }

        // Weight is divided by 1000 for the 吨 unit, so rows weighing 1500 and 500 show 2.
        totalWeight /= 1000;
        String tmpData = "";
        // Type 1 uses a three-line text including real freight and collected payments; other types
        // use a single line.
        if (infoType == 1) {
            tmpData = String.format("合计:%s票   库存件数:%s件\r\n总运费:%s元(实际运费%s元)  库存重量:%s吨\n代收货款:%s元   库存体积:%s方", ticketCount, itemTickets, decimalFormat.format(totalFreight), decimalFormat.format(totalRealFreight), decimalFormat.format(totalWeight), decimalFormat.format(totalDaishou), decimalFormat.format(totalVolumn));
        } else {
            tmpData = String.format("合计:%s票  件数:%s件 总运费:%s元  重量:%s吨  体积:%s方", ticketCount, itemTickets, decimalFormat.format(totalFreight), decimalFormat.format(totalWeight), decimalFormat.format(totalVolumn));
        }
        infoLabel.setText(tmpData);
    }

    // 真正刷新数据控件内容
    public void refreshData() {
        if (tableMode) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (frozenAdapter != null) {
                        frozenAdapter.notifyDataSetChanged();
                    }

                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                    }
                }
            }, 100);
        } else {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            updateInfoLabel();
        }

        if (bottomTotals != null) {
            fillTableRow(footTitleLayout, context.getResources().getColor(R.color.freeze_table_bottom_bg), context.getResources().getColor(R.color.freeze_table_bottom_text), false);
        }
    }

    //填充底部小计和表头
    private void fillTableRow(LinearLayout rowLayout, int rowBGColor, int textColor, boolean isTitle) {
        rowLayout.setBackgroundColor(rowBGColor);

        //列之间的间隔
        int bottom = (int) (AppSettings.screenDensity / 2);

        if (isTitle) {
            frozenLabel.setText(headRow.getCell(0).Value);
            frozenLabel.setTag(0);
            frozenLabel.setOnClickListener(headClickListener);
        } else {
            if (bottomTotals != null && bottomTotals.get(0) != null) {
                footFrozenLabel.setText(decimalFormat.format(bottomTotals.get(0)));
            } else {
                footFrozenLabel.setText("" + visibleRows.size());
            }
        }

        // Cells are created only when the layout is empty; gravity, text size, tags and click
        // listeners are set only at creation.
        if (rowLayout.getChildCount() == 0) {
            TableCell cell;

            //新建填充TextView
            TextView headLabel;
            for (int c = 1; c < headRow.Count(); c++) {
                cell = headRow.getCell(c);

                headLabel = new TextView(context);

                headLabel.setSingleLine();

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cell.Width, cell.Heigth);
                layoutParams.setMargins(0, 0, bottom, 0);
                headLabel.setPadding(cellPadding, cellPadding, 0, cellPadding);

                //在表头或底部的文本字体颜色
                headLabel.setTextColor(textColor);

                if (isTitle) {
                    headLabel.setText(cell.Value);
                    headLabel.setTag(c);
                    //绑定表头监听事件
                    headLabel.setOnClickListener(headClickListener);
                } else {
                    // Footer cells without a total stay blank at creation and keep their previous
                    // text on later updates.
                    if (bottomTotals != null && bottomTotals.get(c) != null) {
                        headLabel.setText(decimalFormat.format(bottomTotals.get(c)));
                    }
                }

                headLabel.setGravity(cell.Text_Gravity);
                headLabel.setTextSize(cell.TextSize);
                headLabel.setLayoutParams(layoutParams);
                rowLayout.addView(headLabel);
            }

            rowLayout.postInvalidate();
        } else {
            //更新文本框
            for (int c = 1; c < headRow.Count(); c++) {
                TableCell cell = headRow.getCell(c);
                TextView headLabel = (TextView) rowLayout.getChildAt(c - 1);
                if (headLabel != null && headLabel.getLayoutParams() != null) {
                    ViewGroup.LayoutParams layoutParams = headLabel.getLayoutParams();

                    // Widths and heights come from the header cells, so a changed
                    // calculateColumnWidths result reaches existing cells here.
                    layoutParams.width = cell.Width;//包括了padding
                    layoutParams.height = cell.Heigth;//包括了padding

                    if (isTitle) {
                        headLabel.setText(cell.Value);
                    } else {
                        if (bottomTotals != null && bottomTotals.get(c) != null) {
                            headLabel.setText(decimalFormat.format(bottomTotals.get(c)));
                        }
                    }
                    headLabel.setLayoutParams(layoutParams);
                }
            }
        }
    }

    //计算所有行中合计列的值进行累加
    public HashMap<Integer, Double> calculateTotals(ArrayList<TableRow> rowList) {
        // Sums each summary column over rowList. Empty cells add 0, and non-numeric cells are
        // skipped. For rows "10", "" and "x", the total is 10. Count columns (AllowSummary "3")
        // then get the row count, here 3.
        TableCell cell;
        HashMap<Integer, Double> results = new HashMap<>();

        for (Integer i : summaryColumns) {
            results.put(i, 0.0);
        }

        double value;
        TableRow row;
        for (int r = 0; r < rowList.size(); r++) {
            row = rowList.get(r);

            for (Integer i : summaryColumns) {
                cell = row.getCell(i);
                try {
                    value = TextUtils.isEmpty(cell.Value) ? 0.0 : Double.parseDouble(cell.Value);
                    results.put(i, results.get(i) + value);
                } catch (NumberFormatException ex) {
                    //无效数字, 忽略
                }
            }
        }

        //设置序列号单元格的行数
        for (int j = 0; j < headRow.Count(); j++) {
            TableCell cell2 = headRow.getCell(j);
            if (cell2.AllowSummary.equals("3")) {
                results.put(j, rowList.size() * 1.0);
            }
        }
        return results;
    }

    //重新计算总计
    public void updateTotalsForRow(TableRow tableRow, boolean isSelected) {
        // Adjusts the footer by one row instead of summing again. For example, a footer of 100 and
        // a row value of 30 give 130 when isSelected is true and 70 when it is false. Nothing
        // happens while bottomTotals is null.
        if (bottomTotals != null) {
            double value;
            for (Integer column : summaryColumns) {
                try {
                    value = TextUtils.isEmpty(tableRow.getCell(column).Value) ? 0.0 : Double.parseDouble(tableRow.getCell(column).Value);
                } catch (NumberFormatException ex) {
                    //无效数字, 异常
                    value = 0.0;
                }

                if (isSelected) {
                    bottomTotals.put(column, bottomTotals.get(column) + value);
                } else {
                    bottomTotals.put(column, bottomTotals.get(column) - value);
                }
            }
            //序列号不可以参与加减，重新赋值
            for (int i = 0; i < headRow.Count(); i++) {
                TableCell cell = headRow.getCell(i);
                if (cell.AllowSummary.equals("3")) {
                    bottomTotals.put(i, visibleRows.size() * 1.0);
                }
            }
        }
    }

    //rowIndex 对应的就是行数
    @Override
    public void onCellClick(View view, int rowIndex) {
        // Runs only with the animation setting on and check type 2. It flies an icon from the
        // clicked view to the selected-count label's position in the window.
        if (clickAnimator && scanCheckType == 2) {//设置显示图标点击时飞入动画
            int[] location = new int[2];
            totalLabel.getLocationInWindow(location);//获取图标在窗口中的绝对坐标

            FlyIconAnimator.flyToTarget(context, view, location, mainLayout, rowIndex);
        }
    }

    //显示header过滤框
    private void showFilterDialog(TableCell tableCell) {
        // Lists the distinct non-empty values of the column among the visible rows, after three
        // fixed entries. Those values come in HashMap order, not row order. Chosen values become
        // "等于" conditions applied with any-match rules; "为空" and "不为空" become their own operators.
        if (!searchEnabled) return;

        ArrayList<String> items = new ArrayList<>();

        TableCell keyCell;
        HashMap<String, Integer> itemsTmp = new HashMap<>();
        for (int i = 0; i < visibleRows.size(); i++) {
            keyCell = visibleRows.get(i).getCell(tableCell.ColumIndex);
            if (!TextUtils.isEmpty(keyCell.Value)) {
                itemsTmp.put(keyCell.Value, 0);
            }
        }

        items.add("全选");
        items.add("为空");
        items.add("不为空");

        for (Map.Entry<String, Integer> s : itemsTmp.entrySet()) {
            items.add(s.getKey());
        }


        MultiSearchDialog compareFilterDialog = new MultiSearchDialog(context);
        compareFilterDialog.setItems(items);
        compareFilterDialog.setOrderLayoutVisible(true);
        compareFilterDialog.setTypeLayoutVisible(false);
        compareFilterDialog.setTitle("[" + tableCell.Value + "]值过滤");

        compareFilterDialog.setOnResultListener(new MultiSearchDialog.OnResultListener2() {
            @Override
            public void onResult(ArrayList<Object> filterResults, Object orderBy) {
                ArrayList<HashMap<String, String>> items = new ArrayList<>();
                String argument = "";
                for (Object item : filterResults) {
                    argument = item.toString();

                    HashMap<String, String> filterItem = new HashMap<>();
                    filterItem.put("index", "" + tableCell.ColumIndex);
                    if (argument.equals("为空")) {//过滤条件中的值
                        filterItem.put("where", "为空");
                    } else if (argument.equals("不为空")) {//过滤条件中的值
                        filterItem.put("where", "不为空");
                    } else {
                        filterItem.put("where", "等于");//过滤条件
                    }
                    filterItem.put("dbname", tableCell.Value);
                    filterItem.put("content", argument);
                    items.add(filterItem);
                }

                applyAnyFilter(items);

                // An empty order or "无" means no sort. Otherwise the sort is added to the
                // condition text after any filter text and then applied.
                String content = orderBy.toString();
                if (!TextUtils.isEmpty(content) && !content.equals("无")) {
                    sortColumnName = tableCell.Value;
                    sortAscending = content.equals("升序");
                    sortColumnIndex = tableCell.ColumIndex;

                    if (conditionText.getText().length() > 0) {
                        String conditionStr = conditionText.getText().toString();
                        conditionText.setText(String.format("%s;%s %s↑", conditionStr, sortColumnName, sortAscending ? "升序" : "降序"));
                    } else {
                        conditionText.setText(String.format("%s %s↑", sortColumnName, sortAscending ? "升序" : "降序"));
                    }

                    setFilterIconVisible(true);
                    sortByColumn();
                }
            }
        });

        compareFilterDialog.show();
    }

    //计算各列的宽度
    public void calculateColumnWidths() {
        // Measures with the user text size scaled by screen density and font scale. Each column
        // gets the width of its widest header, cell or footer text, plus padding of textSize *
        // density, for example 14 * 3 = 42 pixels.
        summaryColumns.clear();

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize * AppSettings.screenDensity * BaseActivity.fontScale);
        String value;
        int padding = (int) (textSize * AppSettings.screenDensity);

        TableCell headCell;

        // First pass: header text width, column index and text size; numeric and AllowSummary "0"
        // columns go into summaryColumns.
        for (int colum = 0; colum < headRow.Count(); colum++) {
            headCell = headRow.getCell(colum);
            //宽度为文字宽度，不包括padding
            Rect boundRect = new Rect();
            value = headCell.Value;
            textPaint.getTextBounds(value, 0, value.length(), boundRect);

            headCell.Width = boundRect.width();//表头文字的宽度
            headCell.ColumIndex = colum;//列下标
            headCell.TextSize = textSize;

            //求和列要放入集合中
            if (headCell.IsNumber || headCell.AllowSummary.equals("0")) {
                summaryColumns.add(colum);
            }
        }

        TableRow tableRow;
        TableCell cell;

        //在表头宽度确认好的情况下，再按各行内容调整列宽
        for (int colum = 0; colum < headRow.Count(); colum++) {
            //需要取出来计算的标题列
            headCell = headRow.getCell(colum);
            // Each cell also records its column and its position in allRows. Empty cells are
            // numbered but not measured.
            for (int j = 0; j < allRows.size(); j++) {
                tableRow = allRows.get(j);

                cell = tableRow.getCell(colum);
                cell.ColumIndex = colum;
                cell.RowIndex = j;//哪一行
                cell.TextSize = textSize;

                if (TextUtils.isEmpty(cell.Value)) {
                    continue;
                }

                Rect boundRect = new Rect();
                value = cell.Value;
                textPaint.getTextBounds(value, 0, value.length(), boundRect);
                int currWidth = boundRect.width();
                int oldWidth = headCell.Width;

                // Formatted columns keep at least 40 pixels beyond their widest value. For
                // example, header 100 and a cell of 120 give 160; a later cell of 150 is within
                // 40, so the width becomes 150 + 40 = 190.
                if (currWidth > oldWidth) {
                    if (TextUtils.isEmpty(headCell.ColFormat)) {
                        headCell.Width = boundRect.width() + 0;
                    } else {
                        headCell.Width = boundRect.width() + 40;
                    }
                } else {
                    if (oldWidth - currWidth < 40) {
                        if (!TextUtils.isEmpty(headCell.ColFormat)) {
                            headCell.Width = headCell.Width + (40 - (headCell.Width - boundRect.width()));
                        }
                    }
                }
            }
        }

        //计算底部
        if (bottomTotals != null) {
            for (Map.Entry<Integer, Double> entry : bottomTotals.entrySet()) {
                headCell = headRow.getCell(entry.getKey());

                value = decimalFormat.format(entry.getValue());
                Rect boundRect = new Rect();
                textPaint.getTextBounds(value, 0, value.length(), boundRect);

                if (boundRect.width() > headCell.Width) {
                    headCell.Width = boundRect.width();
                }
            }
        }

        //各列加上内边距
        for (int colum = 0; colum < headRow.Count(); colum++) {
            headCell = headRow.getCell(colum);
            headCell.Width += padding;
        }
    }


}
