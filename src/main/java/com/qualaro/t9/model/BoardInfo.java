/*
 * Plain holder for one board's site type, count, weight, volume and a code, all kept as strings
 * that start as null. It does not extend BaseModel, so it has no persistence or search support.
 */
package com.qualaro.t9.model;

public class BoardInfo {

	/**
	 * 公路板
	 * 铁路板
	 */
	private String bsite;
	
	/**
	 * 数量
	 */
	private String num;
	
	/**
	 * 重量
	 */
	private String weight;
	
	/**
	 * 体积
	 */
	private String volumn;
	
	/**
	 * 板发补码
	 */
	private String acc;

	public String getAcc() {
		return acc;
	}

	public String getBsite() {
		return bsite;
	}

	public String getNum() {
		return num;
	}

	public String getVolumn() {
		return volumn;
	}

	public String getWeight() {
		return weight;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public void setBsite(String bsite) {
		this.bsite = bsite;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setVolumn(String volumn) {
		this.volumn = volumn;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	
}
