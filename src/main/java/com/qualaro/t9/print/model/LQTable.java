/*
 * Table element built on BaseView, with line and bar styles, stroke width, and row and column
 * counts. It holds two TableCell lists, Titles and Coumns, and defaults to one row, no columns and
 * a MaxSize of 1200.
 */
package com.qualaro.t9.print.model;

import com.qualaro.t9.print.enums.LineStyle;

import java.util.ArrayList;

public class LQTable extends BaseView {
    private static final long serialVersionUID = 1L;

    public int MaxSize = 1200;
    public float StrokeWidth = 1.0F;
    public int ColumnCount = 0;
    public int RowCount = 1;
    public LineStyle LineStyle = com.qualaro.t9.print.enums.LineStyle.实线;
    public LineStyle BarStyle = com.qualaro.t9.print.enums.LineStyle.实线;
    public int ShowPages = 0;
    public int PageTitle = 0;
    public int Direction = 1;
    public ArrayList<TableCell> Titles = new ArrayList<TableCell>();
    public ArrayList<TableCell> Coumns = new ArrayList<TableCell>();


}
