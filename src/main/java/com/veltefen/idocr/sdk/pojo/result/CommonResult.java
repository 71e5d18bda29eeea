/*
 * Plain holder for a service response: each value is a String stored and returned unchanged
 * through a getter and setter pair, with no parsing or validation.
 */
package com.veltefen.idocr.sdk.pojo.result;

public class CommonResult {
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 请求流水号
	 */
	private String reqID;
	/**
	 * Shares its name with the biz_sequence_id request field in BaseParam.
	 */
	private String biz_sequence_id;
	/**
	 * 结果
	 */
	private String result;
	/**
	 * 结果明细
	 */
	private String result_detail;
	/**
	 * 结果信息
	 */
	private String result_msg;
	/**
	 * 结果时间
	 */
	private String result_time;
	/**
	 * 相似度
	 */
	private String similarity;
	/**
	 * 密文
	 */
	private String ciphertext;
	/**
	 * 拓展
	 */
	private String extension;
	/**
	 * 附加信息
	 */
	private String attach;
	/**
	 * 结果图片
	 */
	private String picture;
	private String dn;
	/**
	 * The only camel-case field here; its accessors are declared ahead of the others.
	 */
	private String appEidCode;
	
	
	public String getAppEidCode() {
		return appEidCode;
	}
	public void setAppEidCode(String appEidCode) {
		this.appEidCode = appEidCode;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getReqID() {
		return reqID;
	}
	public void setReqID(String reqID) {
		this.reqID = reqID;
	}
	public String getBiz_sequence_id() {
		return biz_sequence_id;
	}
	public void setBiz_sequence_id(String biz_sequence_id) {
		this.biz_sequence_id = biz_sequence_id;
	}
	/**
	 * Kept as raw text; nothing in this class interprets result codes.
	 */
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult_detail() {
		return result_detail;
	}
	public void setResult_detail(String result_detail) {
		this.result_detail = result_detail;
	}
	public String getResult_msg() {
		return result_msg;
	}
	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}
	public String getResult_time() {
		return result_time;
	}
	public void setResult_time(String result_time) {
		this.result_time = result_time;
	}
	/**
	 * Stored as a String, so callers must parse it before comparing it numerically.
	 */
	public String getSimilarity() {
		return similarity;
	}
	public void setSimilarity(String similarity) {
		this.similarity = similarity;
	}
	/**
	 * Stored as received; this class performs no decryption.
	 */
	public String getCiphertext() {
		return ciphertext;
	}
	public void setCiphertext(String ciphertext) {
		this.ciphertext = ciphertext;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	/**
	 * Held as a String, like the image field in BaseParam.
	 */
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
}
