package com.qualaro.t9.print.enums;

/** Line style of a table (stored by ordinal). */
public enum LineStyle {
    实线
}
