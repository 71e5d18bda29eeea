/*
 * Table cell: a LabelView with an anchor, height and width, plus both its table's GUID and a
 * direct Parent link.
 */
package com.qualaro.t9.print.model;

import com.qualaro.t9.print.enums.Anchor;

public class TableCell extends LabelView {
    private static final long serialVersionUID = 1L;
    public Anchor CellType = Anchor.NONE;
    public int Height = 0;
    public int Width = 100;
    public String TableGUID = "";
    public LQTable Parent = null;

}
