package com.qualaro.t9.print.enums;

/** Paper of a template (stored in the template file by ordinal): plain paper or labels with gaps. */
public enum PaperType {
    普通纸张, 标签纸
}
