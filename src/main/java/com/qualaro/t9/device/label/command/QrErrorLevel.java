package com.qualaro.t9.device.label.command;

/** TSPL QR code error correction level. */
public enum QrErrorLevel {
    LEVEL_L("L");

    private final String value;

    QrErrorLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
