/*
 * Gives the rotation in degrees that JiaboPrinter writes into TEXT and QRCODE commands.
 */
package com.qualaro.t9.device.label.command;

/** TSPL rotation in degrees. */
public enum RotationAngle {
    ROTATION_0(0);

    private final int value;

    RotationAngle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
