/*
 * Carries one person's identity, demographic and bank card details for BaseParam's builder
 * methods, which read them through the getters and write them into request JSON. Constructors that
 * take data use NonNullChecker to reject a null name and idNum, or a null card number and bank
 * type, before assigning anything. The public constructor also turns an IdCardType into its code
 * string. Fields are public and also have getter and setter pairs, so both routes change the same
 * value. The static key, code, charset and separator strings are private to the class.
 */
package com.veltefen.idocr.sdk.pojo.result;

import com.veltefen.idocr.sdk.constants.IdCardType;
import com.veltefen.idocr.sdk.util.NonNullChecker;

/**
 * 个人信息包装
 */
public class PersonInfo {
	/**
	 * These key texts match names that BaseParam writes as literals, such as app_id, user_id_info
	 * and bankCardNum; editing one here does not change the JSON that BaseParam builds.
	 */
	private static String KEY_APP_ID = "app_id";
	private static String KEY_BIZ_TYPE = "biz_type";
	private static String KEY_BIZ_TIME = "biz_time";
	private static String KEY_BIZ_SEQUENCE_ID = "biz_sequence_id";
	private static String KEY_SECURITY_FACTOR = "security_factor";
	private static String KEY_ENCRYPT_FACTOR = "encrypt_factor";
	private static String KEY_SIGN_FACTOR = "sign_factor";
	private static String KEY_ENCRYPT_TYPE = "encrypt_type";
	private static String KEY_SIGN_TYPE  = "sign_type";
	private static String KEY_SECURITY_TYPE = "security_type";
	private static String KEY_SIGN = "sign";
	private static String KEY_EXTENSION = "extension";
	private static String KEY_ATTACH = "attach";
	
	private static String KEY_USER_ID_INFO = "user_id_info";
	private static String KEY_USER_EXTENDED_INFO = "user_extended_info";
	private static String KEY_BANK_CARD_INFO = "bank_card_info";
	
	private static String KEY_NAME = "name";
	private static String KEY_IDTYPE = "idtype";
	private static String KEY_IDNUM = "idnum";
	private static String KEY_DOB = "dob";
	private static String KEY_SEX = "sex";
	private static String KEY_EDU_LEV = "edu_lev";
	private static String KEY_LOCATION = "location";
	private static String KEY_IMAGE = "image";
	
	private static String KEY_BANKTYPE = "banktype";
	private static String KEY_BANK_CARD_NUM = "bankCardNum";

	private static String CODE_0000000 = "0000000";
	
	private static String EMPTY_STRING = "";
	
	private static String CHARSET_GBK = "GBK";
	private static String CHARSET_UTF8 = "UTF-8";
	
	private static String KEY_REQ_ID = "reqID";
	private static String KEY_CIPHERTEXT = "ciphertext";
	private static String KEY_DN = "dn";
	private static String KEY_PICTURE = "picture";
	private static String KEY_RESULT_MSG = "result_msg";
	private static String KEY_MOBILE = "mobile";


	private static String KEY_SIMILARITY = "similarity";
	private static String KEY_RESULT_SEX= "result_sex";
	private static String KEY_RESULT_DOB= "result_dob";
	private static String KEY_RESULT_EDU_LEV = "result_edu_lev";
	private static String KEY_RESULT_LOCATION = "result_location";
	private static String KEY_LOCATION_SIMILARITY = "location_similarity";
	private static String KEY_BALANCE = "balance";
	private static String KEY_IDCARRIER= "idcarrier";
	
	
	private static String KEY_EID_CERT_ID = "eid_cert_id";
	private static String KEY_EID_ISSUER= "eid_issuer";
	private static String KEY_EID_ISSUER_SN = "eid_issuer_sn";
	private static String KEY_EID_SN = "eid_sn";
	
	private static String KEY_DATA_TO_SIGN= "data_to_sign";
	private static String KEY_EID_SIGN = "eid_sign";
	private static String KEY_EID_SIGN_ALGORITHM = "eid_sign_algorithm";
	private static String KEY_USER_INFO = "user_info";
	private static String KEY_APPEIDCODE = "appeidcode";
	private static String KEY_RECEIVED = "received";
	
	private static String KEY_RESULT = "result";
	private static String KEY_RESULT_DETAIL = "result_detail";
	private static String KEY_RESULT_TIME = "result_time";
	
	
	private static String SEPARATOR_AMP = "&";
	private static String SEPARATOR_EQUALS = "=";
	private static String SEPARATOR_DASH = "-";
	private static String SEPARATOR_HASH = "#";

	private static String CODE_0001001 = "0001001";
	private static String CODE_0001002 = "0001002";
	private static String CODE_0001003 = "0001003";
	private static String CODE_0001004 = "0001004";
	private static String CODE_0001005 = "0001005";
	
	private static String CODE_0301000 = "0301000";
	private static String CODE_0301001 = "0301001";
	private static String CODE_0301002 = "0301002";
	private static String CODE_0301003 = "0301003";
	private static String CODE_0301004 = "0301004";
	private static String CODE_0301005 = "0301005";
	private static String CODE_0301006 = "0301006";
	
	private static String CODE_0401000 = "0401000";
	private static String CODE_0401001 = "0401001";
	private static String CODE_0401002 = "0401002";
	private static String CODE_0401003 = "0401003";
	private static String CODE_0401004 = "0401004";
	
	private static String KEY_VERSION= "version";
	
	
	private ResultCodes resultCodes;

	/**姓名*/
	public String name;
    /**证件类型*/
	public String idType;
    /**证件号*/
	public String idNum;
    /**用户头像*/
	public String image;
	
	
	/**性别*/
	public String sex;
	/**生日*/
	public String dob;
	/**学历*/
	public String eduLevel;
	/**地址*/
	public String location;

	
	/**
	 * The card constructor requires these two values, and BaseParam writes them under the keys
	 * banktype and bankCardNum.
	 */
	public String bankType;
	public String bankCardNum;
    /**银行卡手机号*/
	public String mobile;
	/**
	 * No BaseParam builder reads these three fields; they are reached only through their own
	 * accessors.
	 */
	public String extraFieldC;
	public String extraFieldD;
	public String extraFieldF;
	
	
	/**
	 * Defaults the document type to IdCardType.ID_CARD and delegates, so name and idNum get the
	 * same null checks as the public constructor.
	 */
	private PersonInfo(String name,  String idNum) {
        this(name, idNum, IdCardType.ID_CARD);
    }	
	/**
	 * Creates a card-only instance: card number and bank type must be non-null, mobile may be
	 * null, and the identity fields stay null. The parameter order is number, type, mobile, unlike
	 * the field order.
	 */
	private PersonInfo(String bankCardNum, String bankType, String mobile) {
        NonNullChecker.checkNotNull(bankCardNum);
        NonNullChecker.checkNotNull(bankType);
        this.bankType=bankType;
        this.bankCardNum = bankCardNum;
        this.mobile= mobile;
    }
	/**
	 * Leaves every field null for setter-based filling; BaseParam wraps those values with orEmpty,
	 * except image, which it passes on as is.
	 */
	public PersonInfo(){}	
	/**
	 * Builds the same empty instance as the no-argument constructor; the argument is not stored.
	 */
	private PersonInfo(ResultCodes resultCodes){}
	
	/**
	 * Checks name and idNum before assigning. idType is dereferenced for getCode(), so a null
	 * idType throws NullPointerException after the checks pass; for example, IdCardType.ID_CARD is
	 * stored as its code string.
	 */
	public PersonInfo(String name,  String idNum, IdCardType idType) {
        NonNullChecker.checkNotNull(name);
        NonNullChecker.checkNotNull(idNum);
        this.name = name;
        this.idNum = idNum;
        this.idType = idType.getCode();
    }
	
	/**
	 * Works like the public constructor but also requires a non-null image, the value that
	 * setImageInfoParam copies without wrapping.
	 */
	private PersonInfo(String name,  String idNum, IdCardType idType, String image) {
        NonNullChecker.checkNotNull(name);
        NonNullChecker.checkNotNull(idNum);
        NonNullChecker.checkNotNull(image);
        this.name = name;
        this.idNum = idNum;
        this.idType = idType.getCode();
        this.image = image;
    }
	
	/**
	 * Only name and idNum are checked, so dob, sex, eduLevel and location may be null. The
	 * parameter order puts dob before sex, unlike the field declarations.
	 */
	private PersonInfo(String name,  String idNum, IdCardType idType, String dob, String sex,String eduLevel,String location) {
        NonNullChecker.checkNotNull(name);
        NonNullChecker.checkNotNull(idNum);

        this.name = name;
        this.idNum = idNum;
        this.idType = idType.getCode();
        this.dob = dob;
        this.sex = sex;
        this.eduLevel = eduLevel;
        this.location = location;
    }

	/**
	 * BaseParam.setCardInfoParam reads this together with getBankCardNum and getMobile.
	 */
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public String getBankCardNum() {
		return bankCardNum;
	}
	public void setBankCardNum(String bankCardNum) {
		this.bankCardNum = bankCardNum;
	}
	public String getExtraFieldC() {
		return extraFieldC;
	}
	public void setExtraFieldC(String extraFieldC) {
		this.extraFieldC = extraFieldC;
	}
	public String getExtraFieldD() {
		return extraFieldD;
	}
	public void setExtraFieldD(String extraFieldD) {
		this.extraFieldD = extraFieldD;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getExtraFieldF() {
		return extraFieldF;
	}
	public void setExtraFieldF(String extraFieldF) {
		this.extraFieldF = extraFieldF;
	}

	/**
	 * getName, getIdNum and getIdType feed both setUserInfoParam and setImageInfoParam.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public String getIdNum() {
		return idNum;
	}
	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}
	/**
	 * The returned value is copied into BaseParam's image field without wrapping, so null stays
	 * null.
	 */
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * getSex, getDob, getEduLevel and getLocation feed setUser_extended_infoParam, which writes
	 * eduLevel under the key edu_lev.
	 */
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getDob() {
		return dob;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getEduLevel() {
		return eduLevel;
	}
	public void setEduLevel(String eduLevel) {
		this.eduLevel = eduLevel;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

}
