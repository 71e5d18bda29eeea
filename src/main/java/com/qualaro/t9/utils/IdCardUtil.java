/*
 * Checks identity card numbers. A 15-digit number is widened to 18 digits, and the 18-digit form
 * must be digits in its first 17 places, end with the right weighted check character and hold a
 * real birth date inside the allowed range. isValidIdCard also accepts any string that matches the
 * 18-character layout pattern, even when this deeper check fails.
 */
package com.qualaro.t9.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class IdCardUtil {

    /**
     * 判斷字串是否匹配某個正則表達式的帮助方法
     *
     * @param pattern 正則表達式
     * @param str     對應的字串
     * @return 是否匹配的结果
     */
    public static boolean matchesPattern(String pattern, CharSequence str) {
        // Pattern.matches must cover the whole string; null or empty input gives false without the
        // pattern being compiled.
        return str != null && str.length() > 0
                && Pattern.matches(pattern, str);
    }

    private static final Date minDate = new Date(-2209017600000L);
    /**
     * Indexed by the weighted sum modulo 11, so its 11 entries cover every remainder from 0 to 10.
     */
    private static final char[] code = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 校验身份证格式
     */
    public static boolean isValidIdCard(String idCard) {
        return (IdCardUtil.isValidIdNumber(idCard)) ||
                IdCardUtil.matchesPattern("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$", idCard);
    }

    /**
     * 效验18位身份证的合法性
     *
     * @param idCard 身份证号码
     * @return 是否合法
     */
    public static boolean isValid18Digit(String idCard) {
        // Upper-casing lets a lowercase x match the 'X' check character.
        idCard = idCard.toUpperCase();
        boolean b = null != idCard && 18 == idCard.length();

        for (int i = 0; b && i < 17; i++) {
            char c = idCard.charAt(i);
            b = b && c >= '0' && c <= '9';
        }

        b = b && IdCardUtil.computeCheckCode(idCard) == idCard.charAt(17);
        Date date = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            date = sdf.parse(IdCardUtil.extractBirthDate(idCard));
            b = b && null != date;
            b = b && date.before(new Date()); // 出生日期应該在當前日期之前
            b = b && date.after(minDate); // 出生日期应在1900年之后
            // 頭一步先解析，判斷是否能夠解析
            // 然後轉換回去，字串應該匹配，避免出現"20010229" 被解析成 20010301 的情况
            String c = IdCardUtil.extractBirthDate(idCard);
            String d = new SimpleDateFormat("yyyyMMdd").format(date);
            b = b && c.equals(d);
        } catch (Exception e) {
        }

        return b;
    }

    // 提取18位中的出生日期
    private static String extractBirthDate(String eighteenDigitCode) {
        // Characters 6 to 13, the eight-digit yyyyMMdd birth date.
        return eighteenDigitCode.substring(6, 14);
    }

    /**
     * 進行身份證號碼的驗證，支援15或18码進行驗證
     *
     * @param idCard 身份證号码
     */
    public static boolean isValidIdNumber(String idCard) {
        if (null == idCard) {
            return false;
        }

        idCard = idCard.trim();

        if (15 == idCard.length()) {
            // Only exactly 15 characters after trimming are widened; any other length goes on
            // unchanged and fails unless it is 18.
            idCard = IdCardUtil.expandTo18(idCard);
        }
        return IdCardUtil.isValid18Digit(idCard);
    }

    // 從15位身份證中還原出18位
    private static String expandTo18(String fifteenDigitIdCard) {
        StringBuilder sb = new StringBuilder(18);
        sb.append(fifteenDigitIdCard.substring(0, 6));
        sb.append("19"); // 15位的是1900年代，我們直接補就可以了
        // Six area digits, then "19", then the remaining nine digits make 17 digits, and the check
        // character computed from them is appended.
        sb.append(fifteenDigitIdCard.substring(6));
        sb.append(IdCardUtil.computeCheckCode(sb));
        return sb.toString();
    }

    // 校驗碼的計算
    private static char computeCheckCode(CharSequence eighteenDigitIdCard) {
        int s = 0;

        for (int i = 0; i < 17; i++) {
            // Each of the first 17 characters is taken as a digit and multiplied by its weight.
            // For example, a sum of 100 gives 100 % 11 = 1, so the check character is code[1],
            // '0'.
            s += weights[i] * (eighteenDigitIdCard.charAt(i) - '0');
        }

        return code[s % 11];
    }
}
