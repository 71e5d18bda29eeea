/*
 * Describes one customer price line between a departure and a destination, each given as site,
 * province, city and area, with optional shipper, consignee, product, transit time and fees. Text
 * fields start as "" and numeric ones at 0. The accessors read or write them with no checks, and
 * getfilterStr exposes the rangePrice text for filtering.
 */
package com.qualaro.t9.model;

public class PRICE_CUSTOMER_SIGN extends BaseModel {

	private String bsite = "";// 出发网点
	private String esite = "";// 到达网点
	private String middlesite = "";// 途径城市
	private String bcity = "";// 出发城市
	private String bsheng = "";// 出发省份
	private String barea = "";// 出发地区
	private String earea = "";// 目的地区
	private String ecity = "";// 目的城市
	private String esheng = "";// 目的省份

	private String shipper = "";// 发货人
	private String consignee = "";// 收货人
	/**
	 * p_max and p_min both start at 0, so an unset bound and a real bound of zero look the same,
	 * and nothing keeps p_min at or below p_max.
	 */
	private float p_max = 0;

	private float p_min = 0;
	private String rangePrice = "";
	private String rangeType = "";
	/**
	 * 产品
	 */
	private String product = "";

	/**
	 * accsend and accfetch are floats, unlike the string amounts in Order, so callers get a number
	 * directly, 0 when never set.
	 */
	private float accsend = 0;// 单价

	/**
	 * 中转时间
	 */
	private String transneed = "";

	/**
	 * 到达提货-送货费
	 */
	private float accfetch = 0;

	public float getAccfetch() {
		return accfetch;
	}

	public float getAccsend() {
		return accsend;
	}

	public String getBarea() {
		return barea;
	}

	public String getBcity() {
		return bcity;
	}

	public String getBsheng() {
		return bsheng;
	}

	public String getBsite() {
		return bsite;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getEarea() {
		return earea;
	}

	public String getEcity() {
		return ecity;
	}

	public String getEsheng() {
		return esheng;
	}

	public String getEsite() {
		return esite;
	}

	public String getMiddlesite() {
		return middlesite;
	}

	public float getP_max() {
		return p_max;
	}

	public float getP_min() {
		return p_min;
	}

	public String getProduct() {
		return product;
	}

	public String getRangePrice() {
		return rangePrice;
	}

	public String getRangeType() {
		return rangeType;
	}

	public String getShipper() {
		return shipper;
	}

	public String getTransneed() {
		return transneed;
	}

	/**
	 * Returns the same reference held by rangePrice, so the result is "" until setRangePrice runs,
	 * and null if it was set to null.
	 */
	@Override
	public String getfilterStr() {

		return rangePrice;
	}

	public void setAccfetch(float accfetch) {
		this.accfetch = accfetch;
	}

	public void setAccsend(float accsend) {
		this.accsend = accsend;
	}

	public void setBarea(String barea) {
		this.barea = barea;
	}

	public void setBcity(String bcity) {
		this.bcity = bcity;
	}

	public void setBsheng(String bsheng) {
		this.bsheng = bsheng;
	}

	public void setBsite(String bsite) {
		this.bsite = bsite;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setEarea(String earea) {
		this.earea = earea;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
	}

	public void setEsheng(String esheng) {
		this.esheng = esheng;
	}

	public void setEsite(String esite) {
		this.esite = esite;
	}

	public void setMiddlesite(String middlesite) {
		this.middlesite = middlesite;
	}

	public void setP_max(float p_max) {
		this.p_max = p_max;
	}

	public void setP_min(float p_min) {
		this.p_min = p_min;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setRangePrice(String rangePrice) {
		this.rangePrice = rangePrice;
	}

	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
	}

	public void setTransneed(String transneed) {
		this.transneed = transneed;
	}

}// end class
