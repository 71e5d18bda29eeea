package com.qualaro.t9.device.label.command;

/** TSPL font (code page) of a TEXT command. */
public enum CodePage {
    SIMPLIFIED_CHINESE("TSS24.BF2");

    private final String value;

    CodePage(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
