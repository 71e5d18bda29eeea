/*
 * Enumerates business operation types, each paired with a code string and a Chinese description.
 * toString returns the code, so the text form of a constant is its code.
 */
package com.veltefen.idocr.sdk.constants;

import java.util.HashMap;
import java.util.Map;

public enum BizType {

	SIMPLE_CHECK("0601001", "简项身份信息核验"),
	/**
	 * 多项身份信息核验
	 */
	MORE_CHECK("0601002", "多项身份信息核验"),
	/**
	 * 人像比对
	 */
	PHOTO_CHECK("0601003", "人像比对"),
	/**
	 * 对私银行卡核查
	 */
	CARD_CHECK("0601004", "对私银行卡核查"),
	/**
	 * 余额查询
	 */
	BALANCE_QUERY("0601005", "余额查询"),
	/**
	 * 二代证查询
	 */
	IDCARD_CHECK("9903001", "二代证查询"),
	/**
	 * 二代证两照比对
	 */
	FACECOMP_CHECK("9903002", "二代证两照比对");
	private String code;
	private String description;

	private BizType(String code, String description) {
		this.code = code;
		this.description = description;
	}

	private static BizType parse(String value) {
		// Expects the constant name such as "CARD_CHECK", not the code; Enum.valueOf throws
		// IllegalArgumentException for anything else.
		return Enum.valueOf(BizType.class, value);
	}

	public static BizType[] copyValues() {
		return values().clone();
	}

	/**
	 * Keyed by toString, which is the code, so lookup("0601003") returns PHOTO_CHECK and an
	 * unknown code returns null.
	 */
	private static final Map codeMap = new HashMap();
	static {
		for (BizType instance : copyValues()) {
			codeMap.put(instance.toString(), instance);
		}
	}

	private static BizType lookup(String code) {
		return (BizType) codeMap.get(code);
	}

	private String getDescription() {
		return this.description;
	}

	public final String getCode() {
		return this.code;
	}

	public final String toString() {
		return this.code;
	}
}
