/*
 * Base list adapter for table rows that keeps the row list, an inflater made from the context, a
 * selectable flag, a price formatter and two listeners that callers attach after construction. The
 * list may start as null and be replaced at any time through setRows, and the count always follows
 * the current list.
 */
package com.qualaro.t9.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.qualaro.t9.model.TableRow;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class TableRowAdapter extends BaseAdapter {
    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 prints as
     * "12.5" and 3.0 as "3".
     */
    protected DecimalFormat priceFormat=new DecimalFormat("#.##");
    protected boolean selectable;

    protected LayoutInflater inflater;
    protected Context context;
    protected ArrayList<TableRow> rows ;
    protected OnRowClickListener itemClickListener;
    protected TableCellClickListener actionListener;

    public void setRows(final ArrayList<TableRow> rows) {
        this.rows = rows;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built with the two-argument constructor
        // shows nothing until setRows supplies a list.
        return rows == null ? 0 : rows.size();
    }



    @Override
    public TableRow getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public interface OnRowClickListener
    {
        public void onCellClick(View view, int positon);
    }

    public TableRowAdapter(Context context, ArrayList<TableRow> rows, boolean selectable) {
        this.context = context;
        this.rows = rows;
        this.selectable = selectable;
        this.inflater = LayoutInflater.from(context);

    }
    public TableRowAdapter(Context context, boolean selectable) {
        this(context, null, selectable);

    }
    public void setActionListener(TableCellClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(OnRowClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
