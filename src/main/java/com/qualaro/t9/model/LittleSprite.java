/*
 * Holds one item's position, size, span, type, row and cell indexes, title, selection flag and
 * colours in public fields.
 */
package com.qualaro.t9.model;

import android.graphics.Color;

public class LittleSprite {
	public int x = 0;
	public int y = 0;
	public int width = 100;
	public int height = 80;
	public int colspan = 1;
	public int viewType = 0;
	public int rowIndex = 0;
	public int cellIndex = 0;
	public String name = "";
	public boolean isSelect = false;
	/**
	 * Both colours default to Color.WHITE, and neither constructor changes them, so callers must
	 * assign them directly to get other colours.
	 */
	public int BG_Color = Color.WHITE;
	public int TextColor = Color.WHITE;

	public LittleSprite() {
	}

	/**
	 * Sets position, size, type, indexes and name, leaving colspan, isSelect and both colours at
	 * their defaults.
	 */
	public LittleSprite(int _x, int _y, int _w, int _h, int _viewType, int _rowIndex, int _cellIndex, String _title) {
		this.x = _x;
		this.y = _y;
		this.width = _w;
		this.height = _h;
		this.viewType = _viewType;
		this.rowIndex = _rowIndex;
		this.cellIndex = _cellIndex;
		this.name = _title;
	}
}
