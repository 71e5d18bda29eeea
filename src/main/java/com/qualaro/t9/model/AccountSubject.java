/*
 * Holds one account subject as a short code, a name and a name remark, each defaulting to an empty
 * string. toString prints all three, while getfilterStr always returns an empty string.
 */
package com.qualaro.t9.model;

public class AccountSubject extends BaseModel {

	/**
	 * 科目名称首字母
	 */
	private String zjm = "";
	
	/**
	 * 科目名称
	 */
	private String cnname = "";
	
	/**
	 * 科目名称备注
	 */
	private String cnameremark = "";
	
	@Override
	public String getfilterStr() {
		return "";
	}

	public String getCnameremark() {
		return cnameremark;
	}

	public String getCnname() {
		return cnname;
	}

	public String getZjm() {
		return zjm;
	}

	public void setCnameremark(String cnameremark) {
		this.cnameremark = cnameremark;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setZjm(String zjm) {
		this.zjm = zjm;
	}
	
	@Override
	public String toString() {
		return "AccountSubject{zjm='" + zjm + "', cnname='" + cnname
				+ "', cnameremark='" + cnameremark + "'}";
	}
	
	

}
