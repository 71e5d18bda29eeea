/*
 * Renders the scrolling body of a table whose column 0 this adapter never draws: each TableRow
 * becomes a horizontal LinearLayout holding one single-line TextView per label column from index 1
 * on, sized from the header row's cell. onCreateViewHolder builds the empty cells and
 * onBindViewHolder fills them. Binding picks a background per row, then per cell, and sets text,
 * gravity and size. It shows an icon in format columns whose value contains "*" and sends taps to
 * the format listener or the cell listener. The header row is shared by every row and must have a
 * cell for each column a row has.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.base.TableCellLongClickListener;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class FreezeTableAdapter extends RecyclerView.Adapter<FreezeTableAdapter.FreezeRowViewHolder> {
    private Context _context;
    private ArrayList<TableRow> rows;
    private TableRow headerRow;
    /**
     * Scratch value shared by all binds; it is recomputed at the start of every onBindViewHolder
     * before any cell reads it.
     */
    private int currentBgColor = 1;
    private int selectedBgColor = 1;
    /**
     * Painted on the whole row layout after the cells, so it shows only where cells do not cover
     * it, such as the right margins between them.
     */
    private int rowBgColor;
    private int cellPadding;
    /**
     * The cast binds before the division, so density 3.0 gives 3 / 2 = 1 pixel and 2.75 gives 2 /
     * 2 = 1; AppSettings.screenDensity must be set before this adapter is built.
     */
    private int cellMargin = (int) AppSettings.screenDensity / 2;
    /**
     * Used only for odd positions whose row has no own color and is not selected.
     */
    private int alternateBgColor = 0;
    private TableCellClickListener cellClickListener;
    private TableCellLongClickListener formatClickListener;

    public FreezeTableAdapter(Context context, TableRow _headerRow, ArrayList<TableRow> _rows, int _rowBgColor, int _cellPadding) {
        _context = context;
        rows = _rows;
        headerRow = _headerRow;
        selectedBgColor = _context.getResources().getColor(R.color.freeze_table_item_select_bg);
        alternateBgColor = _context.getResources().getColor(R.color.freeze_table_right_bg);
        rowBgColor = _rowBgColor;
        cellPadding = _cellPadding;
    }

    /**
     * 获取列表数量
     * @return 数量
     */
    @Override
    public int getItemCount() {
        // rows must not be null; the adapter reads the caller's list directly, so changes to it
        // show after the caller notifies the adapter.
        return rows.size();
    }

    /**
     * 设置单元格单击事件
     */
    public void setCellClickListener(TableCellClickListener listener) {
        cellClickListener = listener;
    }

    /**
     * 创建ViewHolder布局
     */
    @Override
    public FreezeRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This class does not override getItemViewType, so viewType is RecyclerView's default 0
        // and every row layout is built from the first row's cell count.
        TableRow row = rows.get(viewType);
        LinearLayout l = new LinearLayout(_context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        int count = row.Count();

        //列的宽度和高度
        TableCell header;
        // Starts at 1, so column 0 never gets a view in this table.
        for (int i = 1; i < count; i++) {
             header = headerRow.getCell(i);
            if (header.CellType == TableCell.CELLTYPE.label) {
                TextView child = new TextView(_context);
                // Width and height come from the header cell, which keeps every row's columns
                // lined up with the header.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(header.Width, header.Heigth);
                lp.setMargins(0, 0, cellMargin, 0);
                child.setSingleLine();
                child.setLayoutParams(lp);
                l.addView(child);
            }
        }

        FreezeRowViewHolder vh = new FreezeRowViewHolder(l);
        return vh;
    }

    /**
     * 设置单元格格式事件
     */
    public void setFormatClickListener(TableCellLongClickListener listener) {
        this.formatClickListener = listener;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(FreezeRowViewHolder holder, final int position) {

        LinearLayout layout = holder.rowLayout;
        final TableRow row = rows.get(position);


        // Color priority: a selected row uses the selected color, then a row's own BG_Color if not
        // -1, then the alternate color on odd positions; an even row with BG_Color -1 keeps -1,
        // which as an int ARGB color is opaque white.
        if (row.Selected)
            currentBgColor = selectedBgColor;
        else {
            if (row.BG_Color != -1)
                currentBgColor = row.BG_Color;
            else {
                if (position % 2 != 0) {
                    currentBgColor = alternateBgColor;
                } else {
                    currentBgColor = row.BG_Color;
                }
            }
        }

        // Binding walks cells from index 1 like creation; cell i is child i - 1 only while every
        // header column before i was a label, because creation adds views for label columns only.
        for (int i = 1; i < row.Count(); i++) {
            TableCell cell = row.getCell(i);
            //1.Widths搜索列字段格式，根据是否有格式来判断是否显示图标
            final TableCell headCell = headerRow.getCell(i);
            if (cell.CellType == TableCell.CELLTYPE.label) {
               final  TextView cellView = (TextView) layout.getChildAt(i - 1);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cellView.getLayoutParams();
                // Margins are reapplied on each bind so a reused view keeps the same spacing as
                // one just created.
                lp.setMargins(0, 0, cellMargin, 0);
                cellView.setLayoutParams(lp);
                cellView.setTextColor(cell.TextColor);
                // Padding is left, top and bottom only; no right padding is set.
                cellView.setPadding(cellPadding, cellPadding, 0, cellPadding);

                // -1 means the cell has no color of its own and takes the row color chosen above,
                // e.g. an odd unselected row gets the alternate color.
                int bgColor = cell.BG_Color;
                if (bgColor == -1)
                    bgColor = currentBgColor;

                cellView.setBackgroundColor(bgColor);
                // A non-null Html_Value wins over Value; the icon test and the click test below
                // make the same choice.
                CharSequence cellValue = cell.Html_Value != null ? cell.Html_Value : cell.Value;
                cellView.setText(cellValue);
                /*2.判断当字段是html的时候设置文字的居左局右*/
                int gravity = cell.Html_Value != null ? cell.Text_Gravity : (Gravity.CENTER_VERTICAL | Gravity.LEFT);
                cellView.setGravity(gravity);
                // Text size comes from the header cell only when the header has that column;
                // otherwise the view keeps whatever size it had before.
                if (i < headerRow.Colums.size()) {
                    TableCell hCell = headerRow.getCell(i);
                    cellView.setTextSize(hCell.TextSize);
                }

                /*3.没有字段格式不用显示图标*/
                if (TextUtils.isEmpty(headCell.ColFormat)) {
                    /*==清除图标==*/
                    cellView.setCompoundDrawables(null, null, null, null);
                } else {
                    CharSequence notEmpty = (cell.Html_Value != null ? cell.Html_Value : cell.Value);
                    if (TextUtils.isEmpty(notEmpty)) {
                        cellView.setCompoundDrawables(null, null, null, null);
                    } else if ((cell.Html_Value != null ? cell.Html_Value : cell.Value).toString().contains("*")) {

                        Drawable dr = _context.getResources().getDrawable(R.mipmap.list_icon_w_mgxx_y);
                        Paint textPaint = new Paint();
                        textPaint.setTextSize(cellView.getTextSize());
                        Paint.FontMetrics fm = textPaint.getFontMetrics();
                        // Icon height is the text line height rounded up, e.g. bottom 5.2 and top
                        // -18.6 give 23.8, so 24 pixels, while width stays the drawable's minimum
                        // width.
                        double textHeight = Math.ceil(fm.bottom - fm.top);
                        dr.setBounds(0, 0, dr.getMinimumWidth(), (int) textHeight);
                        // setCompoundDrawables draws with the bounds set just above, placing the
                        // icon at the right of the text.
                        cellView.setCompoundDrawables(null, null, dr, null);
                    } else {
                        cellView.setCompoundDrawables(null, null, null, null);
                    }
                }
                // Tap routing: in a format column whose non-empty value contains "*", the format
                // listener wins, else the cell listener; every other tap goes to the cell
                // listener, and with no listener set nothing happens.
                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(headCell.ColFormat)) {//判断当有格式的时候进入单元格
                            //当单元格有内容的时候
                            if (!TextUtils.isEmpty(cell.Html_Value == null ? cell.Value : cell.Html_Value)) {
                                //首先判断是否包含*号
                                if ((cell.Html_Value == null ? cell.Value : cell.Html_Value).toString().contains("*")) {
                                    if (formatClickListener != null) {
                                        // The long-click callback is called here for a plain tap.
                                        formatClickListener.onCellLongClick(position, cell.ColumIndex, row, cell);
                                        return;
                                    } else if (cellClickListener != null) {
                                        cellClickListener.onCellClick(position, cell.ColumIndex, row, cell);
                                        return;
                                    }
                                }
                            }
                        }
                        if (cellClickListener != null) {
                            cellClickListener.onCellClick(position, cell.ColumIndex, row, cell);
                        }
                    }
                });
            }
        }
        layout.setBackgroundColor(rowBgColor);

    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0.
        return 0;
    }

    /**
     * Holds the root view, which onCreateViewHolder always makes a LinearLayout, so the cast is
     * needed for getChildAt in binding.
     */
    public class FreezeRowViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;


        public FreezeRowViewHolder(View itemView) {
            super(itemView);

            rowLayout = (LinearLayout) itemView;

        }
    }
}
