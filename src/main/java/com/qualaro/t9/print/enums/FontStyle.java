package com.qualaro.t9.print.enums;

/** Text style of a template label (stored by ordinal). */
public enum FontStyle {
    Regular, Bold, Italic, Strikeout, Underline
}
