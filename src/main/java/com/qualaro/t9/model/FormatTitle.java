/*
 * Pairs a title with a column format string in a plain mutable holder that has no base class and
 * no logic.
 */
package com.qualaro.t9.model;

public class FormatTitle {
	String title;
	String ColFormat;
	public FormatTitle(String title,String colFormat){
		this.title=title;
		this.ColFormat=colFormat;
	}
	public String getColFormat() {
		return ColFormat;
	}
	public String getTitle() {
		return title;
	}
	public void setColFormat(String colFormat) {
		ColFormat = colFormat;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
