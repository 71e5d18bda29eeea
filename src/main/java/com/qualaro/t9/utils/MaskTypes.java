/*
 * Shared string constants naming an encrypt or decrypt direction and four kinds of value to mask.
 */
package com.qualaro.t9.utils;

public class MaskTypes {

    public static String encrypt="Encrypt";
    public static String decrypt="Decrypt";

    public static String mobileNum="MOBILE_NUM";
    public static String telephoneNum="TELEPHONE_NUM";
    public static String idNum="ID_NUM";
    public static String cardNo="CARD_NO";
}
