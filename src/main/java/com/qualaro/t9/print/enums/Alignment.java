package com.qualaro.t9.print.enums;

/** Horizontal alignment of a template label (stored by ordinal). */
public enum Alignment {
    left
}
