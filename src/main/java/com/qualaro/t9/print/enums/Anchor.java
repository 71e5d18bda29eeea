package com.qualaro.t9.print.enums;

/** Anchor of a table cell (stored by ordinal). */
public enum Anchor {
    NONE
}
