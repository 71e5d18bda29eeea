/*
 * Lays out text cells as a grid and renders it into a bitmap. Each addCell call builds a DrawCell
 * from the builder's current settings and adds its width to the running row width. A cell added
 * with IsNewRow true closes its row. build first measures row heights through getHeight, then
 * draws the cells left to right and moves down after each closing cell.
 */
package com.fendario.print.Utils.TableUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TableBuilder {

    /**
     * Cells in the order added; each cell flagged as a new row is the last cell of its row.
     */
    private List<IDrawCell> drawCellList = new ArrayList<>();

    private int backgroundColor = Color.WHITE;
    /**
     * Width summed over the current row so far, reset to 0 when a row closes.
     */
    private int tableRowWidth = 0;//row width
    /**
     * Widest closed row seen so far; it sets the bitmap width.
     */
    private int tableWidth;//table max width
    private int textSize = 24;
    private Typeface typeface = Typeface.DEFAULT;
    private Paint.Align align = Paint.Align.LEFT;

    private int textSpacingAdd = 0;
    private int tableLineSize = 4;
    /**
     * Height of each closed row in order, filled by getHeight and read by build through the row
     * index.
     */
    private List<Integer> RowHeight = new ArrayList<>();
    private int padding = 14;

    public TableBuilder() {

    }

    public TableBuilder addCell(String data, int showWidth) {
        return addCell(data,showWidth,false);

    }

    public TableBuilder addTextSpacing(int add) {
        textSpacingAdd = add;
        return this;
    }

    //--custom columns--//
    public TableBuilder addCell(String data, int showWidth, Boolean IsNewRow) {
        // Settings are copied at this point, so text size, typeface, alignment and spacing must be
        // set before the cells they should affect; the width is read only after initOuterWidth has
        // run.
        DrawCell drawCell = new DrawCell(data,showWidth);
        drawCell.setPaddingLeftRight(padding);
        drawCell.setPaddingTopBottom(padding);
        drawCell.setTextSize(textSize);
        drawCell.setHorizontalAlign(align);
        drawCell.setNewRow(IsNewRow);
        drawCell.setTypeface(typeface);
        drawCell.setSpacingAdd(textSpacingAdd);
        drawCell.initOuterWidth();
        getWidth(drawCell.getCellWidth(),drawCell.isNewRow());
        drawCellList.add(drawCell);
        return this;

    }

    public Bitmap build() {
        // Half a line width is left on each edge: with tableWidth 300 and tableLineSize 4 the
        // bitmap is 304 pixels wide and drawing starts at 2. getHeight also fills RowHeight here.
        Bitmap bitmap = Bitmap.createBitmap(tableWidth + tableLineSize, getHeight() + tableLineSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);

        int rowIndex = 0;
        int actualLeft = tableLineSize / 2;
        //cell top margin
        int actualTop = tableLineSize / 2;

        for (IDrawCell cell : drawCellList) {
            cell.setCellLineSize(tableLineSize);
            // The last cell added must close its row; otherwise rowIndex reaches the size of
            // RowHeight.
            cell.setRowHeight(RowHeight.get(rowIndex));
            cell.drawCellOnCanvas(canvas, actualLeft, actualTop);
            if (cell.isNewRow()) {
                actualLeft = tableLineSize / 2;
                actualTop = actualTop + RowHeight.get(rowIndex);
                rowIndex++;
            } else {
                actualLeft = actualLeft + cell.getCellWidth();
                actualTop = actualTop + 0;
            }
        }
        return bitmap;
    }


    /**
     * Adds up the tallest cell of each row: rows with cell heights 40 and 60, then 50, give 60 +
     * 50 = 110. Only closed rows count.
     */
    public int getHeight() {
        int tableHeight = 0;
        int cellHeight = 0;
        for (IDrawCell cell : drawCellList) {
            if (cellHeight < cell.getCellHeight()) {
                cellHeight = cell.getCellHeight();
            }
            if (cell.isNewRow()) {
                RowHeight.add(cellHeight);
                tableHeight = tableHeight + cellHeight;
                cellHeight = 0;
            }
        }
        return tableHeight;
    }

    //--Setting font size--//
    public TableBuilder setTextSize(int size) {
        this.textSize = size;
        return this;

    }

    public TableBuilder setTypeface(Typeface typeface){
        this.typeface = typeface;
        return this;
    }

    /**
     * Keeps the widest row: widths 100 and 150 (closing), then 200 (closing), give rows of 250 and
     * 200, so tableWidth becomes 250.
     */
    public void getWidth(int width, boolean isNewRow) {
        tableRowWidth = tableRowWidth + width;
        if (isNewRow) {
            if (tableWidth < tableRowWidth) {
                tableWidth = tableRowWidth;
            }
            tableRowWidth = 0;
        }
    }

    public TableBuilder setTableLineSize(int size) {
        tableLineSize = size;
        return this;
    }

    //--alignment, default left--//
    public TableBuilder setAlign(int all) {
        switch (all) {
            //left
            case 0:
                this.align = Paint.Align.LEFT;
                break;
            //center
            case 1:
                this.align = Paint.Align.CENTER;
                break;
            //right
            case 2:
                this.align = Paint.Align.RIGHT;
                break;
            //left
            default:
                this.align = Paint.Align.LEFT;
        }
        return this;
    }
}
