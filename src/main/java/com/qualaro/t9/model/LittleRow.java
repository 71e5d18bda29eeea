/*
 * Describes a rectangular row by position and size, plus a row index, a portrait flag and a list
 * of LittleSprite items.
 */
package com.qualaro.t9.model;

import java.util.ArrayList;

public class LittleRow {

	public LittleRow(int _x, int _y, int _w, int _h, int _rowIndex) {
		this.x = _x;
		this.y = _y;
		// The right and bottom edges are derived once: x=10 with w=50 gives x1=60. These public
		// fields are not updated if x or width changes later.
		this.x1 = this.x + _w;
		this.y1 = this.y + _h;
		this.width = _w;
		this.height = _h;
		this.RowIndex = _rowIndex;
	}

	public int 	    x = 0;
	public int      y = 0;
	public int      x1 = 0;
	public int      y1= 0;
	public int      width = 0;
	public int      height = 0;
	public int      RowIndex = 0;
	public boolean IsPortrait = false;
	public ArrayList<LittleSprite> Sprites = new ArrayList<LittleSprite>();
}
