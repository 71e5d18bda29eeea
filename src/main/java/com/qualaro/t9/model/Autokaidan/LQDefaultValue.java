/*
 * Describes one cell of a form layout together with its value: a display name, database and
 * parameter names, parameter and view types, a format, a direction, a visibility flag, and the
 * row, cell and column-span position of the cell. Three constructors fill different subsets of
 * these fields, and anything a constructor leaves out keeps its default until a setter is called.
 * Value is set only through setValue, and no constructor here sets TableName.
 */
package com.qualaro.t9.model.Autokaidan;

import com.qualaro.t9.model.BaseModel;

public class LQDefaultValue extends BaseModel {

    private String Name = "";
    private String DBName = "";
    private String PName = "";
    private int PType = 0;
    private int ViewType = 0;
    private String Format = "";
    private int Direction = 0;
    private int IsVisible = 0;
    private int ViewIndex = 0;
    private int RowIndex = 0;
    private int CellIndex = 0;
    /**
     * ColSpan is the one numeric field that defaults to 1 rather than 0, so a cell spans one
     * column unless told otherwise; every constructor here overwrites it anyway.
     */
    private int ColSpan = 1;
    private int InputType = 0;
    private String Value = "";

    /**
     * Sets name, database name, direction, position, span and view type; PName, PType, Format,
     * IsVisible, ViewIndex and InputType stay at their defaults.
     */
    public LQDefaultValue(String name, String DBName, int Direction, int RowIndex, int CellIndex, int ColSpan, int ViewType) {
        Name = name;
        this.DBName = DBName;
        this.Direction = Direction;
        this.RowIndex = RowIndex;
        this.CellIndex = CellIndex;
        this.ColSpan = ColSpan;
        this.ViewType = ViewType;
    }

    public String getName() {
        return Name;
    }

    public String getDBName() {
        return DBName;
    }

    public String getPName() {
        return PName;
    }

    public int getPType() {
        return PType;
    }

    public int getViewType() {
        return ViewType;
    }

    public String getFormat() {
        return Format;
    }

    public int getDirection() {
        return Direction;
    }

    public int getIsVisible() {
        return IsVisible;
    }

    public int getViewIndex() {
        return ViewIndex;
    }

    public int getRowIndex() {
        return RowIndex;
    }

    public int getCellIndex() {
        return CellIndex;
    }

    public int getColSpan() {
        return ColSpan;
    }

    public int getInputType() {
        return InputType;
    }


    public void setName(String Name) {
        this.Name = Name;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public void setPType(int PType) {
        this.PType = PType;
    }

    public void setViewType(int ViewType) {
        this.ViewType = ViewType;
    }

    public void setFormat(String Format) {
        this.Format = Format;
    }

    public void setDirection(int direction) {
        this.Direction = direction;
    }

    public void setIsVisible(int IsVisible) {
        this.IsVisible = IsVisible;
    }

    public void setViewIndex(int ViewIndex) {
        this.ViewIndex = ViewIndex;
    }

    public void setRowIndex(int RowIndex) {
        this.RowIndex = RowIndex;
    }

    public void setCellIndex(int CellIndex) {
        this.CellIndex = CellIndex;
    }

    public void setColSpan(int ColSpan) {
        this.ColSpan = ColSpan;
    }

    public void setInputType(int InputType) {
        this.InputType = InputType;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * 自定义开单
     *
     * @param Name
     * @param Direction
     * @param RowIndex
     * @param CellIndex
     * @param ColSpan
     */
    public LQDefaultValue(String Name, int Direction, int RowIndex, int CellIndex, int ColSpan) {
        // Sets only the name and the layout position, so DBName stays "" and toString yields for
        // example "Remark-" for Name "Remark".
        this.Name = Name;
        this.Direction = Direction;
        this.RowIndex = RowIndex;
        this.CellIndex = CellIndex;
        this.ColSpan = ColSpan;
    }

    /**
     * The fullest constructor, which also sets PName and PType; its parameter list puts viewType
     * last, after the position and span arguments.
     */
    public LQDefaultValue(String Name, String DBName, String PName, int PType, int Direction, int RowIndex, int CellIndex, int ColSpan, int viewType) {
        this.Name = Name;
        this.DBName = DBName;
        this.PName = PName;
        this.PType = PType;
        this.ViewType = viewType;
        this.Direction = Direction;
        this.RowIndex = RowIndex;
        this.CellIndex = CellIndex;
        this.ColSpan = ColSpan;
    }

    @Override
    public String getfilterStr() {
        // Returns null, not an empty string, so callers of getfilterStr must handle null for this
        // type.
        return null;
    }

    @Override
    public String toString() {
        // Joins name and database name with a dash, e.g. Name "Weight" and DBName "wt" give
        // "Weight-wt".
        return Name + "-" + DBName;
    }
}
