/*
 * Mutable holder for common request parameters: identity and version, business type and timing,
 * encryption and signing choices, and caller extras. Constructors and setters only store values,
 * and getters return them as given. No field is validated or derived, so the caller keeps sign
 * consistent with the other fields.
 */
package com.veltefen.idocr.sdk.constants;

public class PublicParam {
	private String version;
	private String app_id;
	/**
	 * Because BizType's toString returns its code, rendering this field as text gives for example
	 * "0601001" rather than SIMPLE_CHECK.
	 */
	private BizType biz_type;
	private String biz_time;
	private String biz_sequence_id;
	private String security_factor;
	/**
	 * Rendered as text, this gives the EncryptType code "1" or "2".
	 */
	private EncryptType encrypt_type;
	private SignType sign_type;
	private String sign;
	/**
	 * Typed as Object so any payload fits; only the reference is stored.
	 */
	private Object extension;
	private String attach;

	/**
	 * Leaves every field null until setters fill it.
	 */
	public PublicParam() {
	}

	/**
	 * Sets only the per-request values; version, app_id, biz_type, biz_time, encrypt_type,
	 * sign_type and sign stay null until their setters run.
	 */
	public PublicParam(String biz_sequence_id, String security_factor, Object extension,String attach) {
		this.biz_sequence_id = biz_sequence_id;
		this.security_factor = security_factor;
		this.extension = extension;
		this.attach = attach;
	}

	/**
	 * Stores every argument as given, including nulls.
	 */
	public PublicParam(String version, String app_id, BizType biz_type,
					   String biz_time, String biz_sequence_id, String security_factor,
					   EncryptType encrypt_type, SignType sign_type, String sign, Object extension,String attach) {
		this.version = version;
		this.app_id = app_id;
		this.biz_type = biz_type;
		this.biz_time = biz_time;
		this.biz_sequence_id = biz_sequence_id;
		this.security_factor = security_factor;
		this.encrypt_type = encrypt_type;
		this.sign_type = sign_type;
		this.sign = sign;
		this.extension = extension;
		this.attach = attach;
	}



	public String getApp_id() {
		return app_id;
	}

	public String getAttach() {
		return attach;
	}

	public String getBiz_sequence_id() {
		return biz_sequence_id;
	}

	public String getBiz_time() {
		return biz_time;
	}

	public BizType getBiz_type() {
		return biz_type;
	}

	public EncryptType getEncrypt_type() {
		return encrypt_type;
	}

	public Object getExtension() {
		return extension;
	}

	public String getSecurity_factor() {
		return security_factor;
	}

	public String getSign() {
		return sign;
	}

	public SignType getSign_type() {
		return sign_type;
	}

	public String getVersion() {
		return version;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setBiz_sequence_id(String biz_sequence_id) {
		this.biz_sequence_id = biz_sequence_id;
	}

	public void setBiz_time(String biz_time) {
		this.biz_time = biz_time;
	}

	public void setBiz_type(BizType biz_type) {
		this.biz_type = biz_type;
	}

	public void setEncrypt_type(EncryptType encrypt_type) {
		this.encrypt_type = encrypt_type;
	}

	public void setExtension(Object extension) {
		this.extension = extension;
	}

	public void setSecurity_factor(String security_factor) {
		this.security_factor = security_factor;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSign_type(SignType sign_type) {
		this.sign_type = sign_type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
