/*
 * Turns a TtsRequest into the ordered list of sound names that PayResultDialog plays: the prefix,
 * the number's tokens, then the suffix. In normal mode the integer part is spelled through
 * ChineseNumberConverter with unit words, and the decimal digits are read after dot. In
 * digit-by-digit mode each character becomes its own token.
 */
package com.qualaro.t9.tts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单次合成语音参数生成
 */
public class TtsTokens {

    /**
     * 生成单次合成语音的参数：前缀+数字+单位
     */
    public static List<String> generate(TtsRequest request) {
        List<String> tokens = new ArrayList<>();
        String prefix = request.getPrefix();           // 前缀
        String number = request.getNumber();           // 金额
        String suffix = request.getSuffix();           // 单位
        boolean isDigitByDigit = request.isDigitByDigit(); // 是否逐个数字朗读

        // Without a number the list stays empty even when prefix and suffix are set, so nothing is
        // played.
        if (TextUtils.isEmpty(number)) return tokens;

        if (!TextUtils.isEmpty(prefix)) {
            tokens.add(prefix);
        }

        if (!TextUtils.isEmpty(number)) {
            tokens.addAll(isDigitByDigit ? digitTokens(number) : numberTokens(number));
        }

        if (!TextUtils.isEmpty(suffix)) {
            tokens.add(suffix);
        }
        return tokens;
    }

    /**
     * 数字朗读列表，处理1234.56/0700/11.234种类型
     */
    private static List<String> numberTokens(String number) {
        List<String> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(number)) return tokens;

        // NumberExtractor yields only digits.digits or plain digits, so both split parts are
        // non-empty here. For 12.50 the result is ten, 2, dot, 5, 0.
        if (number.contains(".")) {
            String integer = number.split("\\.")[0];  // 整数部分
            String decimal = number.split("\\.")[1];  // 小数部分

            List<String> integerToken = integerTokens(integer); // 整数部分转换
            List<String> decimalToken = decimalTokens(decimal); // 小数部分转换

            tokens.addAll(integerToken);
            if (!decimalToken.isEmpty()) {
                tokens.add("dot");             // 小数点
                tokens.addAll(decimalToken);   // 添加小数部分
            }
        } else {
            // 不包含点，就是正常的0700这种数字
            tokens.addAll(integerTokens(number));
        }

        return tokens;
    }

    /**
     * 小数部分转换，返回列表
     */
    private static List<String> decimalTokens(String decimal) {
        List<String> tokens = new ArrayList<>();
        // Only an exact 00 is dropped, which also drops the dot. 23.0 still reads dot, 0, and
        // 1.500 reads dot, 5, 0, 0.
        if (!"00".equals(decimal)) {
            char[] digitArr = decimal.toCharArray();
            for (char c : digitArr) {
                tokens.add(String.valueOf(c)); // 单个字符返回
            }
        }
        return tokens;
    }

    /**
     * 整数部分转换，返回列表
     */
    private static List<String> integerTokens(String integer) {
        List<String> tokens = new ArrayList<>();
        // Leading zeros vanish in parsing, so 0700 becomes 7, hundred. More digits than an int can
        // hold make parseInt throw NumberFormatException.
        int intValue = Integer.parseInt(integer);
        String str = ChineseNumberConverter.toChinese(intValue);  // 整型转中文字符串

        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c == '拾') {
                tokens.add("ten");
            } else if (c == '佰') {
                tokens.add("hundred");
            } else if (c == '仟') {
                tokens.add("thousand");
            } else if (c == '万') {
                tokens.add("ten_thousand");
            } else if (c == '亿') {
                tokens.add("ten_million");
            } else {    // 数字字符直接返回
                tokens.add(String.valueOf(c));
            }
        }
        return tokens;
    }

    /**
     * 数字逐个朗读列表，处理1234.56/0700/11.234种类型
     */
    private static List<String> digitTokens(String number) {
        List<String> tokens = new ArrayList<>();
        if (!TextUtils.isEmpty(number)) {
            int length = number.length();
            for (int i = 0; i < length; i++) {
                // Each character is read as is, so 0700 keeps its zeros as 0, 7, 0, 0, and 12.50
                // gives 1, 2, dot, 5, 0.
                if ('.' == number.charAt(i)) {
                    tokens.add("dot");   // 单个点返回的就单个点
                } else {
                    tokens.add(String.valueOf(number.charAt(i)));   // 其他返回单个字符
                }
            }
        }
        return tokens;
    }
}
