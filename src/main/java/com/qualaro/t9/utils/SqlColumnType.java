package com.qualaro.t9.utils;

/**
 * Column types. Declaration order fixes ordinal().
 */
public enum SqlColumnType {
    INT,//整型列
    TEXT,//文本列
    FLOAT,//浮点型列
    BLOB,//二进制大数据型列
    MAXTEXT;//长文本列
}
