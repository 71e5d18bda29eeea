/*
 * Describes one cell of an on-screen table: its text or styled value, source field name, colours,
 * text size, alignment, size and one of the CELLTYPE kinds, plus selection, delete and number
 * flags. The shorter constructors chain into longer ones, so any value they leave out falls back
 * to black text on white, an empty field name and the label type.
 */
package com.qualaro.t9.model;

import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.qualaro.t9.utils.AppSettings;

public class TableCell {
	public enum CELLTYPE {
		label ,Check ,Edit,lable_Underline
	}
	public int RowIndex = 0;
	public int ColumIndex = 0;
	public String Value = "";
	public String DBField = "";
	public String AllowSummary = "";
	public int TextColor = 0xFF000000;
	public int BG_Color = 0xFFFFFFFF;
	/**
	 * The size is read from AppSettings each time a cell is built, so a later change to
	 * mediumTextSize affects only cells created after that change.
	 */
	public float TextSize = AppSettings.mediumTextSize;
	public int Text_Gravity = Gravity.CENTER;
	public int Width = LayoutParams.WRAP_CONTENT;
	public int Heigth = LayoutParams.MATCH_PARENT;
	public CELLTYPE CellType = CELLTYPE.label;
	public boolean IsNumber = false;
	public boolean Selected=false;
	public boolean isDelete=false;
	public String ColFormat = "";
	/**
	 * Stays null unless assigned directly, because no constructor sets it.
	 */
	public Spanned Html_Value;
	public TableCell()
	{
		
	}
	@Override
	public String toString() {
		return Value;
		
	}
	public TableCell(String Value) {
		
		// Chains to the (Value, "") form and then to the four-argument form, giving black text on
		// white, the label type and no field name.
		this(Value,""); 
	}
	public TableCell(String Value, boolean isDelete) {
		
		// Uses the same chain as the one-argument form, then sets the isDelete flag.
		this(Value,""); 
		this.isDelete=isDelete;
	}
	public TableCell(String Value, String DBField,int TextColor,int BG_Color) {
		
		this.Value=Value;
		this.DBField=DBField; 
		this.TextColor=TextColor;
		this.BG_Color=BG_Color;
	}
	public TableCell(String Value, String DBField) {
		
		this(Value,DBField,0xFF000000,0xFFFFFFFF); 
	}
	public TableCell(String Value, String DBField,boolean IsNumber,int TextColor,int BG_Color) {
		
		// Supplies CELLTYPE.label and hands everything to the six-argument form.
		this(Value, DBField, IsNumber, CELLTYPE.label, TextColor, BG_Color);
	}
	public TableCell(String Value, String DBField,boolean IsNumber, CELLTYPE CellType,int TextColor,int BG_Color) {
		this.Value=Value;
		this.DBField=DBField; 
		this.TextColor=TextColor;
		this.BG_Color=BG_Color;
		this.IsNumber = IsNumber; 
		this.CellType = CellType;
	}
	/**
	 * IsNumber stays false, CellType stays label and ColumIndex stays 0 at their field defaults.
	 */
	public TableCell(String Value, String DBField,String AllowSummary, int TextColor,int BG_Color) {
		
		this.Value=Value;
		this.DBField=DBField;
		this.AllowSummary=AllowSummary;
		this.TextColor=TextColor;
		this.BG_Color=BG_Color; 
	}
	
	public TableCell(String Value, String DBField,String AllowSummary,int ColumIndex, int TextColor,int BG_Color) {
		
		this.Value=Value;
		this.DBField=DBField;
		this.AllowSummary=AllowSummary;
		this.TextColor=TextColor;
		this.BG_Color=BG_Color; 
		this.ColumIndex = ColumIndex;
	}
	public TableCell(String Value, String DBField,String AllowSummary,String ColFormat,int ColumIndex, int TextColor, int BG_Color) {

		this.Value = Value;
		this.DBField = DBField;
		this.AllowSummary = AllowSummary;
		this.TextColor = TextColor;
		this.BG_Color = BG_Color;
		this.ColumIndex = ColumIndex;
		this.ColFormat = ColFormat;
	}
}
