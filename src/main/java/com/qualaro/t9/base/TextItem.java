/*
 * Display text paired with its column type. selectedIndex starts at -1, and the constructor does
 * not set it.
 */
package com.qualaro.t9.base;

import com.qualaro.t9.utils.SqlColumnType;

public class TextItem {
    public String text = "";//显示值
    public SqlColumnType type = SqlColumnType.TEXT;
    public int selectedIndex = -1;

    /**
     * Overwrites both field defaults, so passing null leaves those fields null.
     */
    public TextItem(String _text, SqlColumnType _type) {
        text = _text;
        type = _type;
    }
}
