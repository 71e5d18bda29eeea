/*
 * Parses, validates and formats decimal text and doubles with BigDecimal, and usually truncates to
 * a fixed number of places rather than rounding. Each parse helper returns 0 for empty text or for
 * text that isValidNumber rejects; isValidNumber combines the regex predicates below. Because any
 * string containing +, -, × or ÷ is rejected, signed text always parses to 0. The remaining
 * helpers do arithmetic, format sums of decimal text to two places and convert dp to pixels.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * Truncates toward zero instead of rounding. Goes through Double.toString, so 0.29 stays 0.29.
     */
    public static double roundToCents(double value) {
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static float parseFloatOrZero(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        if (!isValidNumber(text)) {
            return 0;
        }

        // Truncates to two places, so "3.999" gives about 3.99 as a float.
        return parseFloatScaled(text, 2);
    }

    public static int parseIntOrZero(String text) {
        int result = 0;
        try {
            // isValidNumber also treats null as invalid, so null gives 0; an accepted decimal
            // loses its fraction, e.g. "12.9" gives 12.
            if (!isValidNumber(text)) {
                return 0;
            }

            if (!TextUtils.isEmpty(text)) {
                BigDecimal b = new BigDecimal(text);
                result = b.intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isZeroOrEmpty(String text) {
        boolean isZero = true;
        try {
            if (!TextUtils.isEmpty(text)) {
                // Text that Float cannot parse throws before isZero is reassigned, so it is
                // reported as zero, just like null and empty text.
                isZero = Float.valueOf(text) == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isZero;
    }

    public static boolean containsOperator(String value) {
        String[] ops = new String[] { "+", "-", "×", "÷" };
        boolean result = false;
        for (int i = 0; i < ops.length; i++) {
            // Stops at the first operator it finds; value must not be null.
            result = value.contains(ops[i]);
            if (result) break;
        }

        return result;
    }

    public static boolean isInteger(String str) {
        if (isEmpty(str))
            return false;
        // Accepts an optional sign before a number with no leading zero, or a single 0 with or
        // without a sign: "+0" and "-12" match, "007" does not.
        Pattern pattern = Pattern.compile("((-|\\+)?[1-9]\\d*)|((-|\\+)?0)");
        return pattern.matcher(str).matches();
    }

    public static boolean isNegativeDecimal(String str) {
        if (isEmpty(str)) {
            return false;
        }

        // Integers are excluded first, so only text with a fractional part can match.
        if (isPositiveInteger(str) || isNegativeInteger(str)) {
            return false;
        }

        Pattern pattern = Pattern.compile("-([1-9]\\d*.\\d*|0.\\d*[1-9]\\d*)");
        return pattern.matcher(str).matches();
    }

    public static boolean isNegativeInteger(String value) {
        if (isEmpty(value)) {
            return false;
        }

        return Pattern.compile("-[1-9]\\d*").matcher(value).matches();
    }

    public static boolean isEmpty(String str) {
        return (str == null || "".equals(str));
    }

    public static boolean isValidNumber(String value) {
        if (isEmpty(value) || containsOperator(value)) {
            return false;
        }
        else {
            // Example: "12.5" fails isInteger and isNegativeDecimal but matches the first
            // isPositiveDecimal pattern, so it is valid; "12." and ".5" lack a digit on one side
            // of the point and are rejected.
            return isInteger(value) || isNegativeDecimal(value) ||
                    isPositiveDecimal(value);
        }
    }

    public static boolean isPositiveDecimal(String str) {
        if (isEmpty(str)) {
            return false;
        }

        if (isPositiveInteger(str) || isNegativeInteger(str)) {
            return false;
        }

        // Leading zeros and an all-zero fraction are allowed here, so "00.0" counts as a positive
        // decimal; the second pattern only covers text with a leading +.
        Pattern pattern1 = Pattern
                .compile("[0-9]\\d*\\.[0-9]\\d*|0\\.\\d*[1-9]\\d*");
        Pattern pattern2 = Pattern
                .compile("\\+([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)");
        Matcher m1 = pattern1.matcher(str);
        Matcher m2 = pattern2.matcher(str);

        return (m1.matches() || m2.matches());
    }

    public static boolean isPositiveInteger(String str) {
        if (isEmpty(str)) {
            return false;
        }

        // Zero is not positive: "0" and "+0" fail, while "5" and "+5" pass.
        Pattern pattern1 = Pattern.compile("[1-9]\\d*");
        Pattern pattern2 = Pattern.compile("\\+[1-9]\\d*");
        Matcher m1 = pattern1.matcher(str);
        Matcher m2 = pattern2.matcher(str);

        return m1.matches() || m2.matches();
    }

    // 两个Double数相乘

    public static double multiply2(double v1, double v2) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 enters as
        // 0.1000000000000000055…; roundToCents avoids this by going through Double.toString.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    public static float parseFloatScaled(String text, int scale) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        if (!isValidNumber(text)) {
            return 0;
        }

        BigDecimal b = new BigDecimal(text);
        return b.setScale(scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static double parseDoubleOrZero(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0.00;
        }

        if (!isValidNumber(text)) {
            return 0.00;
        }

        return parseDoubleScaled(text, 2);
    }

    /**
     * 用BigDecimal进行浮点数除法，结果四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide2(double v1, double v2, int scale) {

        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Example: divide2(1, 3, 2) gives 0.33; a v2 of 0 makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundToTwoPlaces(double value) {
        // Truncates rather than rounds: 2.678 gives 2.67.
        return roundDoubleScaled(value, 2);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a non-negative result to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which gives 5.
        return (int)(dp * scale + 0.5f);
    }

    public static String addDecimals(String b1, String b2) {
        BigDecimal b3 = new BigDecimal(b1);
        BigDecimal b4 = new BigDecimal(b2);
        // DecimalFormat rounds half-even by default and uses the default locale's separator, so
        // "1.005" plus "0" formats as "1.00"; text that BigDecimal cannot parse throws.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(b3.add(b4));
    }

    public static String sumDecimals(String b1, String b2, String b3, String b4,
                                     String b5) {
        BigDecimal b6 = new BigDecimal(b1);
        BigDecimal b7 = new BigDecimal(b2);
        BigDecimal b8 = new BigDecimal(b3);
        BigDecimal b9 = new BigDecimal(b4);
        BigDecimal b10 = new BigDecimal(b5);
        DecimalFormat df = new DecimalFormat("0.00");
        // All five arguments must parse as BigDecimal; the exact sum is then formatted the same
        // way as in addDecimals.
        return df.format(b6.add(b7).add(b8).add(b9).add(b10));
    }

    public static float roundFloatToCents(float value) {
        return roundFloatScaled(value, 2);
    }

    public static float roundFloatScaled(float value, int scale) {
        // Float.toString gives the shortest decimal form of the float, so 0.1f is truncated as 0.1
        // and not as its binary expansion.
        BigDecimal b = new BigDecimal(Float.toString(value));
        return b.setScale(scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static double roundDoubleScaled(double value, int scale) {
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static double parseDoubleScaled(String text, int scale) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        if (!isValidNumber(text)) {
            return 0;
        }

        BigDecimal b = new BigDecimal(text);
        // ROUND_DOWN truncates toward zero: "7.89" with scale 1 gives 7.8.
        return b.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
