/*
 * Shows a scrollable table: a header strip of TextViews or CheckBoxes, a ListView of data rows
 * backed by TableRowAdapter, an optional left ListView of checkbox rows, a search box and a footer
 * totals strip. Rows live in allRows, and the search text filters them into visibleRows, the same
 * list instance the main adapter holds, so filtering clears and refills it in place and then
 * notifies. checkRows runs parallel to visibleRows, one check row per visible row, and the shared
 * scroll listener keeps the two lists pixel-aligned. setData (or setHeadTitle) must run before
 * refreshViews does anything, because it creates the adapter.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.TableRowAdapter;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class UITable_New extends LinearLayout implements View.OnClickListener {
    /**
     * Keeps at most two decimals when formatting totals for width measurement, e.g. 3.14159
     * becomes "3.14" and 2.0 becomes "2".
     */
    DecimalFormat numberFormat = new DecimalFormat("#.##");

    // 表头单元格集合
    private TableRow headRow;
    // 底部单元格集合
    private TableRow footerRow;
    // 可见行，受搜索过滤的行，真正显示在列表控件上的数据
    private ArrayList<TableRow> visibleRows;
    // 所有行，总的数据
    private ArrayList<TableRow> allRows;
    // 用于复选框列显示的行
    private ArrayList<TableRow> checkRows;
    // 表头列数
    private int columnCount = 0;
    // 用于过滤的显示控件
    private EditText searchView = null;

    // 列表控件，用于显示所有的列
    private ListView listView;
    // 复选框对应的列表框
    private ListView checkListView = null;
    // 表适配器
    private TableRowAdapter adapter;
    // 复选框适配器
    private TableRowAdapter checkAdapter;
    // 标题布局
    private LinearLayout titleLayout = null;
    // 底部合计布局
    private LinearLayout bottomLayout = null;
    // 复选框列全选
    private CheckBox selectAllBox = null;
    // 用于代替选择框的TextView
    private TextView nodeView = null;
    // 记录选中状态的监听接口
    private CheckedListener checkedListener;

    /**
     * Kept for inflating the layout and for creating header, footer and adapter views after
     * construction.
     */
    private Context context;

    // 表格行高度，用于复选框列
    private int rowHeight = (int) AppSettings.mediumTextSize;
    // 复选框列的宽度
    private int checkWidth = 0;
    // 指示是否显示复选框列
    private boolean checkBoxVisible = false;
    // 指示是否单选模式
    private boolean singleCheck = false;
    // 单元格间隔宽度
    private int cellMargin = (int) AppSettings.screenDensity;

    // 表格线条颜色
    private int lineColor = Color.WHITE;


    // 搜索时参与过滤的列索引
    private ArrayList<Integer> filterColumns = new ArrayList<>();
    // 滚动事件监听
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // The outer test admits IDLE or FLING and the inner test admits IDLE or TOUCH_SCROLL, so
        // only IDLE reaches the realignment.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动停止时再次同步两侧列表位置
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (checkBoxVisible
                        && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                        && checkBoxVisible) {
                    // Child 0 is the first visible row, and its top is zero or negative when
                    // partly scrolled off; e.g. position 5 with top -12 puts the other list at row
                    // 5 shifted up 12 px, so rows line up to the pixel.
                    View c = view.getChildAt(0);
                    if (c != null) {
                        int offset = c.getTop();
                        int firstVisiblePosition = view.getFirstVisiblePosition();
                        // 同步滚动左右列表，保证行对齐
                        if (view == listView) {
                            checkListView.setSelectionFromTop(firstVisiblePosition, offset);
                        } else {
                            listView.setSelectionFromTop(firstVisiblePosition, offset);
                        }
                    }
                }
            }
        }

        // Runs on every scroll of either list without checking checkBoxVisible, so the hidden
        // checkbox list is positioned as well.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View c = view.getChildAt(0);
            if (c != null) {
                int offset = c.getTop();
                int firstVisiblePosition = view.getFirstVisiblePosition();
                // 同步滚动左右列表，保证行对齐
                if (view == listView) {
                    checkListView.setSelectionFromTop(firstVisiblePosition, offset);
                } else {
                    listView.setSelectionFromTop(firstVisiblePosition, offset);
                }
            }
        }
    };

    // 记录选中状态的监听接口
    public interface CheckedListener {
        /**
         * This class calls it with (-1, -1, checked) for a select-all change and (visible row
         * index, -1, checked) for a single row checkbox.
         */
        abstract void onCheckChanged(int row, int col, boolean checked);
    }

    public UITable_New(Context context) {
        super(context);
        this.context = context;
        initViews();
        setupDefaults();

    }

    /**
     * Recomputes widths with no totals map, so numeric columns are sized from header and row text
     * only.
     */
    public void getTitleHeadSize() {
        computeColumnWidths(null);
    }

    /**
     * Any view other than selectAllBox is cast to CheckBox and must carry an Integer tag holding
     * its position in visibleRows.
     */
    @Override
    public void onClick(View view) {
        if (view == selectAllBox) {
            // 全部选择
            for (int i = 0; i < checkRows.size(); i++) {
                // Sets the flag in both lists so that the checkbox adapter and the row data agree;
                // the main adapter is not notified here.
                checkRows.get(i).Selected = selectAllBox.isChecked();
            }
            for (TableRow row : visibleRows) {
                row.Selected = selectAllBox.isChecked();
            }
            if (checkAdapter != null) {
                checkAdapter.notifyDataSetChanged();
            }
            if (checkedListener != null) {
                checkedListener.onCheckChanged(-1, -1, selectAllBox.isChecked());
            }
        } else {
            CheckBox box = (CheckBox) view;
            int tag = (int) view.getTag();
            // 根据当前发生改变的行索引，修改整个表格中的数据
            visibleRows.get(tag).Selected = box.isChecked();

            // In single mode, the on-screen checkboxes (child i is list position first + i) are
            // unchecked directly, and the model flags of all other visible rows are cleared so
            // recycled views also draw unchecked. Every child of checkListView is assumed to be a
            // CheckBox.
            if (singleCheck) {
                int first = checkListView.getFirstVisiblePosition();
                for (int i = 0; i < checkListView.getChildCount(); i++) {
                    if (first + i != tag) {
                        CheckBox temp = (CheckBox) checkListView.getChildAt(i);
                        temp.setChecked(false);
                    }
                }
                for (int i = 0; i < visibleRows.size(); i++) {
                    if (i != tag) {
                        visibleRows.get(i).Selected = false;
                    }
                }
            }

            if (checkedListener != null) {
                checkedListener.onCheckChanged(tag, -1, box.isChecked());
            }
        }
    }

    /**
     * Select-all is disabled in single mode. The checkWidth == 0 guard measures the select-all box
     * only once; its height becomes rowHeight, used by adjustHeight and the header height, and its
     * width fixes the checkbox column width.
     */
    public void setCheckBox(boolean b) {
        checkBoxVisible = b;

        selectAllBox.setEnabled(!singleCheck);

        selectAllBox.setVisibility(checkBoxVisible ? VISIBLE : GONE);
        checkListView.setVisibility(checkBoxVisible ? VISIBLE : GONE);

        // 仅第一次调用时设置参数
        if (checkBoxVisible && checkWidth == 0) {
            // 重新测量单选框宽度
            selectAllBox.setTextSize(AppSettings.mediumTextSize);
            selectAllBox.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            rowHeight = selectAllBox.getMeasuredHeight();
            checkWidth = selectAllBox.getMeasuredWidth();
            // 设置复选框列的宽度
            LinearLayout.LayoutParams chParam = new LinearLayout.LayoutParams(checkWidth, 0, 1);
            checkListView.setLayoutParams(chParam);
        }
    }

    // 用于设置右侧列表内复选框选择的监听接口
    public void setCheckedListener(CheckedListener listener) {
        // Both listener setters write the same checkedListener field, so the last call decides
        // what onClick and the header checkbox report. createAdapter copies the field, so the main
        // adapter gets it whether this runs before or after setData.
        this.checkedListener = listener;
        if (adapter != null && listener != null) {
            adapter.cellListener = listener;
        }
    }

    // 设置需要过滤的列索引
    public void setFilterColumn(String[] value) {
        // Maps header titles to column indices, e.g. headers [Name, Code, Qty] with value [Code,
        // Qty] gives [1, 2]. Unmatched names are dropped. If headRow has no cells yet, the list is
        // empty and the search then scans every column.
        ArrayList<Integer> index = new ArrayList<>();
        for (int i = 0; i < headRow.Count(); i++) {
            String title = headRow.getCell(i).Value;
            for (String s : value) {
                if (title.equals(s)) {
                    index.add(i);
                    break;
                }
            }
        }
        setFilterColumn(index);
    }

    public void setHeadTitle(TableRow row) {
        // Passes no totals map, so numeric columns are not widened for totals.
        setData(row, null);
    }

    // 用于设置左侧复选框列表内复选框选择的监听接口
    public void setLeftCheckedListener(CheckedListener listener) {
        // Only the current checkAdapter receives the listener; rebuildCheckColumn creates a new
        // checkAdapter without assigning cellListener.
        this.checkedListener = listener;
        if (checkAdapter != null && listener != null) {
            checkAdapter.cellListener = listener;
        }
    }

    // 根据行数调整控件高度
    public void setScrollView(boolean b) {
        // The flag says whether the search bar counts as an extra row, and no further rows are
        // added.
        adjustHeight(b, 0);
    }

    public void setSearchVisibility(int visibility) {
        searchView.setVisibility(visibility);
    }

    /**
     * Turning single mode on also shows the checkbox column. Turning it off keeps the column
     * visible if it already was, and otherwise calls setCheckBox(false). Either path reapplies the
     * select-all enabled state.
     */
    public void setSingleCheckBox(boolean single) {
        this.singleCheck = single;
        if (checkAdapter != null) {
            checkAdapter.setSingleSelect(singleCheck);
        }

        if (checkBoxVisible)
            setCheckBox(checkBoxVisible);
        else
            setCheckBox(single);
    }

    /**
     * The colour shows through the cell margins as grid lines. Adapters built later read
     * lineColor, but an existing adapter is not updated here.
     */
    public void setTableLineColor(int color) {
        this.lineColor = color;
        titleLayout.setBackgroundColor(color);
        bottomLayout.setBackgroundColor(color);
        ((LinearLayout) selectAllBox.getParent()).setBackgroundColor(color);
    }

    // 初始化，添加第一个列为一个复选框，并完整这一行
    private TableRow makeCheckRow(TableRow row) {
        // Copies RowIndex and background so each left-column row matches its data row; the new row
        // holds a single Check cell.
        TableRow checkRow = new TableRow();
        checkRow.BG_Color = row.BG_Color;

        TableCell cell = new TableCell();
        cell.CellType = TableCell.CELLTYPE.Check;
        cell.BG_Color = checkRow.BG_Color;
        cell.RowIndex = row.RowIndex;
        checkRow.AddColum(cell);

        return checkRow;
    }

    /**
     * Inflates the layout, wires the shared scroll listener to both lists and applies the current
     * checkBoxVisible, which the boolean constructor sets before this runs.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_uitable_new, this);

        searchView = findViewById(R.id.ui_Search);

        listView = findViewById(R.id.ui_listview);
        titleLayout = findViewById(R.id.ui_llTitle);
        bottomLayout = findViewById(R.id.ui_llbottom);

        selectAllBox = findViewById(R.id.chbAll);
        nodeView = findViewById(R.id.chbNode);
        checkListView = findViewById(R.id.llselect);

        selectAllBox.setOnClickListener(this);

        headRow = new TableRow();

        visibleRows = new ArrayList<>();
        allRows = new ArrayList<>();
        checkRows = new ArrayList<>();

        listView.setOnScrollListener(scrollListener);
        checkListView.setOnScrollListener(scrollListener);

        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        checkListView.setOverScrollMode(OVER_SCROLL_NEVER);

        // 初始化控件
        setCheckBox(checkBoxVisible);

        // 过滤数据
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds visibleRows from allRows. RowIndex is rewritten to the row's new
                // position so checkbox tags and getCell2 indices refer to the filtered list.
                // Matching is a case-sensitive substring test, e.g. "12" matches "A120".
                TableCell temp;
                // Clears the adapter's own list instead of replacing it, so notifyDataSetChanged
                // in refreshViews is enough to show the result.
                visibleRows.clear();
                checkRows.clear();
                String value = editable.toString();
                long bt = System.currentTimeMillis();
                // 如果为空，则显示所有行
                if (TextUtils.isEmpty(value)) {
                    for (int i = 0; i < allRows.size(); i++) {
                        TableRow row = allRows.get(i);
                        row.RowIndex = i;

                        visibleRows.add(row);
                    }
                } else if (filterColumns.size() == 0) {
                    // 没有设置需要过滤的列，就遍历全部列
                    for (TableRow row : allRows) {
                        // The break stops at the first matching cell so a row is added at most
                        // once.
                        for (int j = 0; j < row.Colums.size(); j++) {
                            temp = row.Colums.get(j);
                            if (!TextUtils.isEmpty(temp.Value) && temp.Value.contains(value)) {
                                row.RowIndex = visibleRows.size();
                                visibleRows.add(row);
                                break;
                            }
                        }
                    }
                } else {
                    // 根据设置的过滤列，只过滤该列指定的列
                    for (TableRow row : allRows) {
                        for (Integer n : filterColumns) {
                            // Checks only the configured columns; each index must exist in every
                            // row.
                            temp = row.getCell(n);
                            // 如果值为空，则跳过
                            if (TextUtils.isEmpty(temp.Value))
                                continue;

                            // 包含指定关键字，则添加到显示行
                            if (temp.Value.contains(value)) {
                                row.RowIndex = visibleRows.size();
                                visibleRows.add(row);
                                break;
                            }
                        }
                    }
                }

                // Rebuilds the left column so that it has exactly one check row per filtered row.
                if (checkBoxVisible)
                    rebuildCheckColumn();

                AppLog.debug("数据筛选耗时", (System.currentTimeMillis() - bt) + "毫秒");

                refreshViews();
            }
        });
    }

    /**
     * The adapter keeps references to headRow and visibleRows, so later row changes appear after a
     * notify without creating a new adapter.
     */
    private void createAdapter() {
        adapter = new TableRowAdapter(context, headRow, visibleRows);
        adapter.setRowBackground(lineColor);
        adapter.cellListener = checkedListener;
        listView.setAdapter(adapter);
    }

    /**
     * The checkbox list gets its own one-cell header in colorPrimary, and a new adapter is created
     * on each call.
     */
    private void rebuildCheckColumn() {
        checkRows = new ArrayList<>();
        for (int i = 0; i < visibleRows.size(); i++) {
            checkRows.add(makeCheckRow(visibleRows.get(i)));
        }
        TableRow header = new TableRow();
        header.BG_Color = context.getResources().getColor(R.color.colorPrimary);

        TableCell cell = new TableCell();
        cell.CellType = TableCell.CELLTYPE.Check;
        cell.BG_Color = header.BG_Color;
        header.AddColum(cell);

        checkAdapter = new TableRowAdapter(context, header, checkRows);
        checkAdapter.setRowBackground(lineColor);
        checkAdapter.setSingleSelect(singleCheck);
        checkListView.setAdapter(checkAdapter);
    }

    /**
     * The first call creates one child per label or Check header cell. Later calls only update the
     * width, height and background of existing children by index, which works for both kinds
     * because CheckBox extends TextView.
     */
    private void buildTitle() {
        // ====表头开始
        //表头列
        if (titleLayout.getChildCount() == 0) {
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleLayout.setBackgroundColor(lineColor);
            int count = headRow.Count();
            for (int i = 0; i < count; i++) {
                TableCell cell = headRow.getCell(i);
                if (cell.CellType == TableCell.CELLTYPE.label) {
                    //添加标题列
                    TextView title = new TextView(context);
                    // The first cell has margins on both sides and the others on the right only,
                    // so every gap is cellMargin wide and the lineColor background shows through
                    // as a line, e.g. 2 px at density 2.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell.Width, cell.Heigth);
                    if (i == 0) {
                        lp.setMargins(cellMargin, 0, cellMargin, 0);
                    } else {
                        lp.setMargins(0, 0, cellMargin, 0);
                    }
                    title.setPadding(0, cellMargin * 4, 0, cellMargin * 4);
                    title.setTextColor(cell.TextColor);
                    title.setBackgroundColor(cell.BG_Color);
                    title.setText(cell.Value);
                    title.setGravity(cell.Text_Gravity);
                    title.setTextSize(cell.TextSize);
                    title.setLayoutParams(lp);

                    titleLayout.addView(title);
                } else if (cell.CellType == TableCell.CELLTYPE.Check) {
                    CheckBox box = new CheckBox(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, cell.Heigth);
                    if (i == 0) {
                        lp.setMargins(cellMargin, 0, cellMargin, 0);
                    } else {
                        lp.setMargins(0, 0, cellMargin, 0);
                    }
                    box.setPadding(0, cellMargin * 4, 0, cellMargin * 4);
                    box.setTextColor(cell.TextColor);
                    box.setBackgroundColor(cell.BG_Color);
                    box.setText(cell.Value);
                    box.setGravity(cell.Text_Gravity);
                    box.setTextSize(cell.TextSize);
                    box.setLayoutParams(lp);

                    // Reports (-1, -1, checked) but, unlike selectAllBox, does not change any
                    // row's Selected flag.
                    box.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != checkedListener)
                                checkedListener.onCheckChanged(-1, -1, ((CheckBox) view).isChecked());
                        }
                    });

                    titleLayout.addView(box);
                }
            }
        } else {
            for (int i = 0; i < headRow.Count(); i++) {
                TableCell cell = headRow.getCell(i);
                TextView title = (TextView) titleLayout.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
                title.setBackgroundColor(cell.BG_Color);
                // Check cells keep WRAP_CONTENT; label cells take the width from
                // computeColumnWidths.
                lp.width = cell.CellType == TableCell.CELLTYPE.Check ? LayoutParams.WRAP_CONTENT : cell.Width;
                lp.height = cell.Heigth;
                title.setLayoutParams(lp);
            }

        }
        // ====表头结束
    }

    // 设置数据
    public void setData(TableRow row, HashMap<String, Double> datas) {
        // Order matters: widths are measured against the current visibleRows, the title uses those
        // widths, and the check column must exist before createAdapter replaces the adapter. Rows
        // added later need setRows or getTitleHeadSize plus refreshViews to resize the columns.
        headRow = row;

        columnCount = headRow.Colums.size();
        //设置列宽
        computeColumnWidths(datas);

        //开始创建表头
        buildTitle();

        if (checkBoxVisible) {
            rebuildCheckColumn();
        }
        createAdapter();
    }

    // 添加行数据
    public void addRow(TableRow row) {
        // 行中列需要关联table中的列索引
        row.RowIndex = visibleRows.size();
        for (int i = 0; i < row.Colums.size(); i++) {
            row.Colums.get(i).ColumIndex = i;
        }

        visibleRows.add(row);

        allRows.add(row);
    }

    // 清空行数据

    public void clearRows() {
        // Only the visible rows are removed; allRows stays intact, so the next search text change
        // restores them.
        if (visibleRows != null) {
            visibleRows.clear();
        }
    }

    // 刷新视图
    public void refreshViews() {
        // Does nothing until setData has created the adapter; otherwise reapplies header sizes and
        // notifies both adapters.
        if (adapter == null)
            return;

        buildTitle();
        adapter.notifyDataSetChanged();
        if (checkBoxVisible && checkAdapter != null) {
            checkAdapter.notifyDataSetChanged();
        }
    }

    // 设置底部合计行
    public void setFooterRow(TableRow row) {
        // Footer widths follow the header when the cell counts match. Otherwise each footer Width
        // is scaled, e.g. 4 × TextSize 14 × density 2 = 112 px. The matching loop uses
        // columnCount, which only setData sets.
        footerRow = row;

        // 设置了footerRow、并且有单元格
        if (null != footerRow && footerRow.Count() != 0) {
            if (headRow.Count() == footerRow.Count()) {
                for (int i = 0; i < columnCount; i++) {
                    TableCell header = headRow.getCell(i);
                    TableCell footer = footerRow.getCell(i);
                    footer.Width = header.Width;
                }
            } else {
                for (int i = 0; i < footerRow.Count(); i++) {
                    TableCell footer = footerRow.getCell(i);
                    footer.Width = (int) (footer.Width * footer.TextSize * AppSettings.screenDensity);
                }
            }


            int count = footerRow.Count();

            // As in buildTitle, the first call creates the footer views and later calls update
            // them by index, including their text.
            if (bottomLayout.getChildCount() == 0) {
                bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomLayout.setBackgroundColor(lineColor);

                for (int i = 0; i < count; i++) {
                    TableCell cell = footerRow.getCell(i);
                    TextView title = new TextView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cell.Width, cell.Heigth);
                    if (i == 0) {
                        lp.setMargins(cellMargin, 0, cellMargin, 0);
                    } else {
                        lp.setMargins(0, 0, cellMargin, 0);
                    }
                    title.setTextColor(cell.TextColor);
                    title.setBackgroundColor(cell.BG_Color);
                    title.setText(cell.Value);
                    title.setGravity(cell.Text_Gravity);
                    title.setTextSize(cell.TextSize);
                    title.setLayoutParams(lp);

                    bottomLayout.addView(title);
                }
            } else {
                for (int i = 0; i < footerRow.Count(); i++) {
                    TableCell cell = footerRow.getCell(i);
                    TextView title = (TextView) bottomLayout.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
                    title.setBackgroundColor(cell.BG_Color);
                    lp.width = cell.Width;
                    lp.height = cell.Heigth;
                    title.setText(cell.Value);
                    title.setLayoutParams(lp);
                }
            }

            // Measures the footer so nodeView, a blank cell under the checkbox column, gets the
            // checkbox width and the footer height minus both margins.
            bottomLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nodeView.getLayoutParams();
            lp.width = checkWidth;
            lp.height = bottomLayout.getMeasuredHeight() - cellMargin * 2;
            lp.setMargins(0, cellMargin, 0, cellMargin);
            nodeView.setLayoutParams(lp);

            nodeView.setVisibility(checkBoxVisible ? VISIBLE : GONE);
        } else {
            nodeView.setVisibility(GONE);
        }

    }

    /**
     * Height = (visible rows + 1 header + 1 if search + extra rows) × row height. Row height is
     * rowHeight with the checkbox column, otherwise the measured title height minus two margins.
     * E.g. 10 rows, search on, 0 extra and 40 px rows give 480 px. The view must already have
     * layout params.
     */
    public void adjustHeight(boolean containSearch, int rows) {
        titleLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int os = containSearch ? 2 : 1;
        int rowsHeight = titleLayout.getMeasuredHeight() - cellMargin * 2;
        int height = 0;
        if (checkBoxVisible) {
            height = (visibleRows.size() + os + rows) * rowHeight;
        } else {
            height = (visibleRows.size() + os + rows) * rowsHeight;
        }
        getLayoutParams().height = height;
    }

    /**
     * null becomes an empty list, meaning all columns are searched; a non-null list is stored by
     * reference.
     */
    public void setFilterColumn(ArrayList<Integer> index) {
        if (index == null) {
            filterColumns = new ArrayList<>();
        } else {
            filterColumns = index;
        }
    }

    // 查找指定行、指定列名的单元格
    public TableCell findCell(int row, String columnText) {
        // Uses the first header whose title equals columnText and returns null when none does; row
        // is a position in the filtered list.
        for (int i = 0; i < headRow.Count(); i++) {
            if (headRow.getCell(i).Value.equals(columnText)) {
                return getCell2(row, i);
            }
        }

        return null;
    }

    // 查找指定行-列索引的行
    public TableCell getCell2(int row, int col) {
        // row indexes visibleRows, so the same index can give a different cell after the search
        // text changes.
        TableRow r = visibleRows.get(row);
        return r.getCell(col);
    }

    // 固定指定列
    public void setLockColumn(ArrayList<TableCell> columns) {
        // 暂未实现
    }

    // 设置行集合数据
    public void setRows(ArrayList<TableRow> rows) {
        // Both lists are cleared in place, so the adapter keeps the same instance. The current
        // search text is not reapplied, and views are not refreshed, so call refreshViews
        // afterwards.
        visibleRows.clear();
        allRows.clear();
        for (TableRow row : rows) {
            addRow(row);
        }

        if (checkBoxVisible)
            rebuildCheckColumn();

        // 获取表头宽度，用于底部合计行作为列宽
        getTitleHeadSize();
    }

    // 计算列宽
    public void computeColumnWidths(HashMap<String, Double> datas) {
        // Measures every column with one paint at mediumTextSize × density, whatever each cell's
        // own TextSize. The first pass resets each width to the header text width, so repeated
        // calls don't accumulate padding.
        TextPaint paint = new TextPaint();
        paint.setTextSize(AppSettings.mediumTextSize * AppSettings.screenDensity);

        // 查找表头列宽
        for (int col = 0; col < columnCount; col++) {
            // 行内列索引与表头列索引必须一致
            TableCell cellHead = headRow.getCell(col);
            // 计算单个单元格宽度
            Rect bounds = new Rect();
            String text1 = cellHead.Value;
            paint.getTextBounds(text1, 0, text1.length(), bounds);
            cellHead.Width = bounds.width();
        }

        // 依次查找每一行的列宽
        for (int col = 0; col < columnCount; col++) {
            TableCell cellHead = headRow.getCell(col);
            for (int row = 0; row < visibleRows.size(); row++) {
                // Every visible row must have a cell at each header index; the indices written
                // here are relied on by the cells' later lookups.
                TableCell cell = visibleRows.get(row).getCell(col);
                // 记录单元格的行列索引
                cell.ColumIndex = col;
                cell.RowIndex = row;

                // 值为空或为复选框列时不计算宽度
                if (TextUtils.isEmpty(cell.Value) || cell.CellType == TableCell.CELLTYPE.Check)
                    continue;

                // 计算单个单元格宽度
                Rect bounds = new Rect();
                String text = cell.Value;
                paint.getTextBounds(text, 0, text.length(), bounds);
                if (bounds.width() > cellHead.Width) {
                    cellHead.Width = bounds.width();
                }
            }
            // With the checkbox column shown, header cells take the checkbox row height so the two
            // header strips line up.
            if (checkBoxVisible)
                cellHead.Heigth = rowHeight;
        }

        int wPadding = (int) (AppSettings.mediumTextSize * AppSettings.screenDensity);
        for (int col = 0; col < columnCount; col++) {
            TableCell cell = headRow.getCell(col);
            // For numeric columns, the formatted total can widen the column. DecimalFormat.format
            // throws IllegalArgumentException when the map has no entry for DBField, because it
            // receives null.
            if (cell.IsNumber && datas != null) {
                String s = numberFormat.format(datas.get(cell.DBField));
                Rect bounds = new Rect();
                paint.getTextBounds(s, 0, s.length(), bounds);
                if (bounds.width() > cell.Width) {
                    cell.Width = bounds.width();
                }
            }
            // Padding equals one text size in pixels, e.g. a 60 px total with mediumTextSize 14 at
            // density 2 gives 60 + 28 = 88.
            cell.Width += wPadding;
        }
    }

    /**
     * Sets the flag before initViews so that the first setCheckBox call already shows and measures
     * the checkbox column.
     */
    public UITable_New(Context context, boolean checkBoxVisible) {
        super(context);
        this.context = context;
        this.checkBoxVisible = checkBoxVisible;
        initViews();
        setupDefaults();
    }


    /**
     * Used when the table is inflated from XML; the checkbox column starts hidden.
     */
    public UITable_New(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setupDefaults();
    }

    private void setupDefaults() {
    }
}
