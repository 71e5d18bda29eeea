package com.qualaro.t9.model;

/**
 * One value sent to the masking service: the field name it belongs to, the value itself and its
 * kind (a MaskTypes key). index is its place in the batch of its kind, -1 until it is batched.
 */
public class EncryptionValue {
    public String name = "";
    public String value;
    public String type;
    public int index = -1;

    public EncryptionValue(String value, String type) {
        this.value = value;
        this.type = type;
    }

    public EncryptionValue(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
