/*
 * Gives the numeric TSPL TEXT magnification factor, 1 to 7, that JiaboPrinter writes for each
 * axis.
 */
package com.qualaro.t9.device.label.command;

/** TSPL text magnification, 1 to 7 times. */
public enum FontMagnification {
    MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7);

    private final int value;

    FontMagnification(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
