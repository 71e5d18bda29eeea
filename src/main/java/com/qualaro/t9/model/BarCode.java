/*
 * Records one scanned barcode with its uploading unit, int scan type, scan time and a flag string.
 * Both getfilterStr and toString return the code itself, so searching and display use the barcode
 * number.
 */
package com.qualaro.t9.model;

public class BarCode extends BaseModel {
	/**
	 * 上传单位编码
	 */
	private String PDAUnit ="";

	/**
	 * 扫描类型，-1：未定义
	 */
	private int Type = -1;
	
	/**
	 * 条码号
	 */
	private String Code = "";
	
	/**
	 * 扫描时间
	 */
	private String scantime = "";
	
	/**
	 * 是否为一车清标记
	 */
	private String inonevehicleflag = "";
	
	public String getCode() {
		return Code;
	}

	public String getInonevehicleflag() {
		return inonevehicleflag;
	}

	public String getPDAUnit() {
		return PDAUnit;
	}

	public String getScantime() {
		return scantime;
	}

	public int getType() {
		return Type;
	}

	@Override
	public String getfilterStr() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setInonevehicleflag(String inonevehicleflag) {
		this.inonevehicleflag = inonevehicleflag;
	}

	public void setPDAUnit(String pDAUnit) {
		PDAUnit = pDAUnit;
	}

	public void setScantime(String scantime) {
		this.scantime = scantime;
	}

	/**
	 * BaseModel's reflection takes column names from field names, so this value lives in a column
	 * named Type, with a capital letter.
	 */
	public void setType(int type) {
		Type = type;
	}
	
	@Override
	public String toString() {
		return Code;
	}
}
