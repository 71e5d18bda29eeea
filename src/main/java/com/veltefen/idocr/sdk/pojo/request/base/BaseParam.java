/*
 * Holds the common fields of a service request and fills them from PublicParam and PersonInfo.
 * Subclass constructors call setPublicParam and setReqID. The set*Param methods then turn chosen
 * PersonInfo values into JSON text stored in user_id_info, user_extended_info or bank_card_info.
 * Most string values pass through EmptyChecker.orEmpty first, while the enums, extension and image
 * are copied as given. The class is Serializable with its own serialVersionUID.
 */
package com.veltefen.idocr.sdk.pojo.request.base;

import com.veltefen.idocr.sdk.conf.Config;
import com.veltefen.idocr.sdk.constants.BizType;
import com.veltefen.idocr.sdk.constants.EncryptType;
import com.veltefen.idocr.sdk.constants.PublicParam;
import com.veltefen.idocr.sdk.constants.SignType;
import com.veltefen.idocr.sdk.pojo.result.PersonInfo;
import com.veltefen.idocr.sdk.util.EmptyChecker;

import java.io.Serializable;

import net.sf.json.JSONObject;

/**
 * 基础参数，服务请求的公共参数
 *
 */
public class BaseParam implements Serializable{

	private static final long serialVersionUID = -1814171935911843260L;
	private String version;
	private String app_id;
	private BizType biz_Type;
	private String biz_time;
	private String biz_sequence_id;
	private String security_factor;
	private EncryptType encrypt_type;
	private SignType sign_type;
	/**
	 * Neither setPublicParam nor any builder here fills sign; only setSign sets it.
	 */
	private String sign;
	/**
	 * Typed as Object; setPublicParam passes PublicParam's extension through without conversion.
	 */
	private Object extension;
	private String attach;
	private String reqID;
	private String user_id_info;
	private String user_extended_info;
	private String image;
	private String bank_card_info;
	
	/**
	 * Builds a JSON object with keys banktype, bankCardNum and mobile from the PersonInfo getters
	 * and stores its text; personInfo must not be null. Each value is wrapped in
	 * EmptyChecker.orEmpty before insertion, and a second call replaces the earlier string.
	 */
	public void setCardInfoParam(PersonInfo personInfo) {
		JSONObject json_bank_card_info = new JSONObject();		
		json_bank_card_info.element("banktype", EmptyChecker.orEmpty(personInfo.getBankType()));
		json_bank_card_info.element("bankCardNum", EmptyChecker.orEmpty(personInfo.getBankCardNum()));
		json_bank_card_info.element("mobile", EmptyChecker.orEmpty(personInfo.getMobile()));
		
		setBank_card_info(json_bank_card_info.toString());	
	}
	
	/**
	 * Produces the same user_id_info JSON as setUserInfoParam (name, idnum, idtype), plus the
	 * image copied without wrapping, so a null image stays null.
	 */
	public void setImageInfoParam(PersonInfo personInfo) {
		JSONObject json_user_id_info = new JSONObject();
		json_user_id_info.element("name", EmptyChecker.orEmpty(personInfo.getName()));
		json_user_id_info.element("idnum", EmptyChecker.orEmpty(personInfo.getIdNum()));
		json_user_id_info.element("idtype", EmptyChecker.orEmpty(personInfo.getIdType()));
		setUser_id_info(json_user_id_info.toString());	
		setImage(personInfo.getImage());	
	}
	
	/**
	 * Writes name, idnum and idtype into user_id_info, overwriting any value left by
	 * setImageInfoParam but leaving image untouched.
	 */
	public void setUserInfoParam(PersonInfo personInfo) {
		JSONObject json_user_id_info = new JSONObject();
		json_user_id_info.element("name", EmptyChecker.orEmpty(personInfo.getName()));
		json_user_id_info.element("idnum", EmptyChecker.orEmpty(personInfo.getIdNum()));
		json_user_id_info.element("idtype", EmptyChecker.orEmpty(personInfo.getIdType()));
		setUser_id_info(json_user_id_info.toString());	
	}
	
	/**
	 * Writes sex, dob, edu_lev and location into user_extended_info as JSON text; the key edu_lev
	 * differs from the getter name getEduLevel.
	 */
	public void setUser_extended_infoParam(PersonInfo personInfo) {
		JSONObject json_user_extended_info = new JSONObject();		
		json_user_extended_info.element("sex", EmptyChecker.orEmpty(personInfo.getSex()));
		json_user_extended_info.element("dob", EmptyChecker.orEmpty(personInfo.getDob()));
		json_user_extended_info.element("edu_lev",EmptyChecker.orEmpty(personInfo.getEduLevel()));
		json_user_extended_info.element("location", EmptyChecker.orEmpty(personInfo.getLocation()));
		setUser_extended_info(json_user_extended_info.toString());	
	}
	

	/**
	 * Copies version, app_id, biz type, biz time, sequence id, security factor, encrypt and sign
	 * types, extension and attach; sign itself is left untouched. Strings go through orEmpty while
	 * the enum and extension values keep their objects, possibly null. A null publicParam throws
	 * NullPointerException at the first getter, so the subclass constructors check it before
	 * calling this.
	 */
	public void setPublicParam(PublicParam publicParam) {
		//赋值通用参数
		setVersion(EmptyChecker.orEmpty(publicParam.getVersion()));
		setApp_id(EmptyChecker.orEmpty(publicParam.getApp_id()));
		setBiz_Type(publicParam.getBiz_type());
		setBiz_time(EmptyChecker.orEmpty(publicParam.getBiz_time()));
		setBiz_sequence_id(EmptyChecker.orEmpty(publicParam.getBiz_sequence_id()));
		setSecurity_factor(EmptyChecker.orEmpty(publicParam.getSecurity_factor()));
		
		setEncrypt_type(publicParam.getEncrypt_type());
		setSign_type(publicParam.getSign_type());
		
		setExtension(publicParam.getExtension());
		setAttach(EmptyChecker.orEmpty(publicParam.getAttach()));
	}
	
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public BizType getBiz_Type() {
		return biz_Type;
	}
	public void setBiz_Type(BizType biz_Type) {
		this.biz_Type = biz_Type;
	}
	public String getBiz_time() {
		return biz_time;
	}
	public void setBiz_time(String biz_time) {
		this.biz_time = biz_time;
	}
	public String getBiz_sequence_id() {
		return biz_sequence_id;
	}
	public void setBiz_sequence_id(String biz_sequence_id) {
		this.biz_sequence_id = biz_sequence_id;
	}
	public String getSecurity_factor() {
		return security_factor;
	}
	public void setSecurity_factor(String security_factor) {
		this.security_factor = security_factor;
	}
	public EncryptType getEncrypt_type() {
		return encrypt_type;
	}
	public void setEncrypt_type(EncryptType encrypt_type) {
		this.encrypt_type = encrypt_type;
	}
	public SignType getSign_type() {
		return sign_type;
	}
	public void setSign_type(SignType sign_type) {
		this.sign_type = sign_type;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public Object getExtension() {
		return extension;
	}
	public void setExtension(Object extension) {
		this.extension = extension;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getReqID() {
		return reqID;
	}
	/**
	 * Prefixes the id with Config.CID when that is non-null: CID "AB" and reqID "123" give
	 * "AB123". The prefix is added on every call, so passing an already prefixed id yields
	 * "ABAB123", and a null reqID with a CID set becomes "ABnull" through string concatenation.
	 */
	public void setReqID(String reqID) {
		if(Config.CID != null){
			this.reqID = Config.CID + reqID;
		} else {
			this.reqID = reqID;
		}
	}
	public String getUser_id_info() {
		return user_id_info;
	}
	/**
	 * Stores the string as given; the builder methods above call this with their JSON text.
	 */
	public void setUser_id_info(String user_id_info) {
		this.user_id_info = user_id_info;
	}
	public String getUser_extended_info() {
		return user_extended_info;
	}
	public void setUser_extended_info(String user_extended_info) {
		this.user_extended_info = user_extended_info;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getBank_card_info() {
		return bank_card_info;
	}
	public void setBank_card_info(String bank_card_info) {
		this.bank_card_info = bank_card_info;
	}
}
