/*
 * Holds one range row: p_column, p_type and p_title strings, a rangeType, a p_index position and a
 * p_min to p_max span. Each field has a plain accessor, and getfilterStr returns p_title.
 */
package com.qualaro.t9.model;

public class PRICE_RANGE extends BaseModel {
	private String p_column = "";
	private String p_type = "";
	private String p_title = "";
	private String rangeType = "";
	/**
	 * The index and both bounds start at -1 rather than 0, so a value of 0 can only come from a
	 * setter, and no check keeps p_min below p_max.
	 */
	private int p_index = -1;
	private float p_min = -1;
	private float p_max = -1;

	public String getP_column() {
		return p_column;
	}

	public int getP_index() {
		return p_index;
	}

	public float getP_max() {
		return p_max;
	}

	public float getP_min() {
		return p_min;
	}

	public String getP_title() {
		return p_title;
	}

	public String getP_type() {
		return p_type;
	}

	public String getRangeType() {
		return rangeType;
	}

	@Override
	public String getfilterStr() {

		return p_title;
	}

	public void setP_column(String p_column) {
		this.p_column = p_column;
	}

	public void setP_index(int p_index) {
		this.p_index = p_index;
	}

	public void setP_max(float p_max) {
		this.p_max = p_max;
	}

	public void setP_min(float p_min) {
		this.p_min = p_min;
	}

	public void setP_title(String p_title) {
		this.p_title = p_title;
	}

	public void setP_type(String p_type) {
		this.p_type = p_type;
	}

	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}
}
