package com.qualaro.t9.print.enums;

/** Rotation of a picture element, clockwise, in quarter turns (the ordinal is the rotation index). */
public enum TextOrientation {
    正常, 顺时针旋转90, 顺时针旋转180, 顺时针旋转270
}
