/*
 * Pulls the first number out of free text as a string. It takes the first digits.digits run if
 * there is one, otherwise the first run of digits, otherwise an empty string. For example,
 * 运费12.50元 gives 12.50, while a1.b2 has no decimal run and gives 1.
 */
package com.qualaro.t9.tts;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字提取工具，如从1234.56提取出1234.56，从23.0提取出23.0；没有小数时提取第一个整数
 */
public class NumberExtractor {

    public static String extract(String text) {
        String number = "";
        String decimalReg = "(\\d+\\.\\d+)";
        Pattern pattern = Pattern.compile(decimalReg);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            // 处理23.0和23.50两种情况
            if (matcher.group(1) != null) {
                number = matcher.group(1);
            }
        } else {
            String integerReg = "(\\d+)";
            pattern = Pattern.compile(integerReg);
            matcher = pattern.matcher(text);
            if (matcher.find()) {
                if (matcher.group(1) != null) {
                    number = matcher.group(1);
                }
            }

        }
        return number;
    }
}
