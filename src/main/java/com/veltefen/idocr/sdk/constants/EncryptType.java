/*
 * Lists the two supported cipher choices, each with a code string and a cipher transformation
 * label. fromCode maps a code back to its constant.
 */
package com.veltefen.idocr.sdk.constants;

import java.util.HashMap;
import java.util.Map;

public enum EncryptType {

    // 3DES
    DES("1", "3DES_ECB_PKCS5Padding"),
    // 国密
	SM4("2", "SM4_ECB_PKCS5Padding");

    private String code;
    private String transformation;

    private EncryptType(String code, String transformation) {
        this.code = code;
        this.transformation = transformation;
    }

    /**
     * Filled from toString, which returns the code, so the keys are "1" and "2".
     */
    private static final Map codeMap = new HashMap();
    static {
        for (EncryptType instance : values()) {
            codeMap.put(instance.toString(), instance);
        }
    }

    /**
     * Returns null for an unknown or null code, because HashMap.get returns null when no key
     * matches.
     */
    public static EncryptType fromCode(String code) {
        return (EncryptType) codeMap.get(code);
    }

    /**
     * Expects the constant name "DES" or "SM4"; a code such as "1" throws
     * IllegalArgumentException.
     */
    private static EncryptType parse(String value) {
        return Enum.valueOf(EncryptType.class, value);
    }

    private static EncryptType[] copyValues() {
        return values().clone();
    }


    private String getTransformation() {
        return this.transformation;
    }

    public final String getCode() {
        return this.code;
    }

    public final String toString() {
        return this.code;
    }
}
