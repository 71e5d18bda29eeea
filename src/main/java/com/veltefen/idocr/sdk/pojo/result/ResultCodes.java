/*
 * Holds five private two-digit code strings and declares no methods or constructors.
 */
package com.veltefen.idocr.sdk.pojo.result;

public final class ResultCodes {
	private static String CODE_00 = "00";
	private static String CODE_01 = "01";
	private static String CODE_02= "02";
	private static String CODE_03 = "03";
	private static String CODE_04 = "04";
}
