/*
 * Serializable holder for one board entry, filled mainly through its eleven-argument constructor,
 * with public fields that are read directly.
 */
package com.qualaro.t9.model;

import java.io.Serializable;

public class BoradMoedel implements Serializable {

	public int DataType = 0;
	/**
	 * Field initialisers run before this body even though they appear below it, so the passed
	 * values stand. Num2, Num3, Num4, DataType and State keep their defaults.
	 */
	public BoradMoedel(String name, String num,String num1,int numcolor,int num1color,boolean isGotoNext,boolean isShowNum1,Class<?> goToClass,String detailProc,String endStr,String endStr1){
		this.Name = name;
		this.Num = num;
		this.Num1 = num1;
		this.NumColor = numcolor;
		this.Num1Color = num1color;
		this.IsGotoNext = isGotoNext;
		this.IsShowNum1 = isShowNum1;
		this.GoToClass = goToClass;
		this.DetailProc = detailProc;
		this.EndStr = endStr;
		this.EndStr1 = endStr1;
	}
	public String Name = "";
	public String Num = "";
	public String Num1 = "";
	public String Num2 = "";
	public String Num3 = "";
	public String Num4 = "";
	public String EndStr = "";
	public String EndStr1 = "";
	public boolean IsGotoNext = false;
	public boolean IsShowNum1 = true;
	public int NumColor;
	public int Num1Color;
	public Class<?> GoToClass = null;
	public int State = 0;
	public String DetailProc = "";
}
