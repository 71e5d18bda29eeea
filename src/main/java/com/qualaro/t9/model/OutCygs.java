/*
 * Carries one carrier quote row: tel, outcygs and esiteaddress text, esite, and three price
 * strings qtyprice, wprice and vprice. All are private with plain accessors, and because they have
 * no initialisers they are null until set.
 */
package com.qualaro.t9.model;

public class OutCygs extends BaseModel {
	private String tel;// 电话
	private String qtyprice;
	private String wprice;
	private String esite;
	private String vprice;
	private String outcygs;// 承运商物流公司名称
	private String esiteaddress;// 到达网点地址

	public String getEsite() {
		return esite;
	}

	public String getEsiteaddress() {
		return esiteaddress;
	}

	public String getOutcygs() {
		return outcygs;
	}

	public String getQtyprice() {
		return qtyprice;
	}

	public String getTel() {
		return tel;
	}

	public String getVprice() {
		return vprice;
	}

	public String getWprice() {
		return wprice;
	}

	public void setEsite(String esite) {
		this.esite = esite;
	}

	public void setEsiteaddress(String esiteaddress) {
		this.esiteaddress = esiteaddress;
	}

	public void setOutcygs(String outcygs) {
		this.outcygs = outcygs;
	}

	public void setQtyprice(String qtyprice) {
		this.qtyprice = qtyprice;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setVprice(String vprice) {
		this.vprice = vprice;
	}

	public void setWprice(String wprice) {
		this.wprice = wprice;
	}

	/**
	 * Returns null on every call, so this type gives no filter text to callers of getfilterStr.
	 */
	@Override
	public String getfilterStr() {

		return null;
	}

}
