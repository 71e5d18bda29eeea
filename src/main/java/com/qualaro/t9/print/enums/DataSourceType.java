package com.qualaro.t9.print.enums;

/** Where a template label takes its text from (stored by ordinal). */
public enum DataSourceType {
    默认, 条件式, 枚举式, 函数, 自定义, 统计内容
}
