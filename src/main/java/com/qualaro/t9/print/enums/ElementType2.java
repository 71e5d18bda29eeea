package com.qualaro.t9.print.enums;

/** Kind of a template element (stored by ordinal). */
public enum ElementType2 {
    None, Label, Line, Rect, Circle, ImageView
}
