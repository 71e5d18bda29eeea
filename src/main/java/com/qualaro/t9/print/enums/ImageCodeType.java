package com.qualaro.t9.print.enums;

/** What a picture element shows (stored by ordinal). */
public enum ImageCodeType {
    Image, QRCode, BankCode
}
