/*
 * Converts a decimal amount string into uppercase Chinese financial notation. toChineseAmount
 * strips commas, splits at the first dot, normalises the integer part through Long, turns both
 * parts into digit arrays with toDigitArray, then joins formatIntegerPart's text with
 * formatFractionPart's. hasWanSection decides beforehand whether the 万 group unit is emitted when
 * its own digit is zero. Integer parts longer than 16 digits are printed to the console and
 * returned unchanged.
 */
package com.qualaro.t9.print.utils;

public class ChineseAmountConverter {
    /** 大写数字 */
    private static final String[] DIGIT_NAMES = new String[]{"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /** 大写货币单位 */
    private static final String[] UNIT_NAMES;
    /** 大写货币辅币单位 */
    private static final String[] FRACTION_UNITS;

    public ChineseAmountConverter() {
    }

    /**
     * Walks the digits from most to least significant. A nonzero digit gets its name plus
     * UNIT_NAMES[intLen - i - 1]. A zero digit emits only a group unit (万, 亿, 元) at a group
     * boundary, plus a single 零 when the next digit is nonzero. Example: 1005 gives 壹仟, nothing,
     * 零, 伍元, so the result is 壹仟零伍元.
     */
    private static String formatIntegerPart(int[] digitArray, boolean boolHasWan) {
        StringBuffer integerPart = new StringBuffer("");
        int intLen = digitArray.length;

        for(int i = 0; i < intLen; ++i) {
            String integerPartUnit = "";
            String amountDigitUnit = "";
            if (digitArray[i] == 0) {
                // unitIndex counts positions from the right starting at 1, so 1, 5, 9 and 13 are
                // the 元, 万, 亿 and upper 万 positions.
                int unitIndex = intLen - i;
                if (unitIndex == 13) {
                    integerPartUnit = UNIT_NAMES[4];
                } else if (unitIndex == 9) {
                    integerPartUnit = UNIT_NAMES[8];
                } else if (unitIndex == 5 && boolHasWan) {
                    integerPartUnit = UNIT_NAMES[4];
                } else if (unitIndex == 1) {
                    integerPartUnit = UNIT_NAMES[0];
                }

                // The unitIndex > 1 guard keeps i + 1 inside the array on the last digit.
                if (unitIndex > 1 && digitArray[i + 1] != 0) {
                    integerPartUnit = integerPartUnit + DIGIT_NAMES[0];
                }
            }

            if (digitArray[i] != 0) {
                amountDigitUnit = DIGIT_NAMES[digitArray[i]] + UNIT_NAMES[intLen - i - 1];
            }

            integerPart.append(integerPartUnit + amountDigitUnit);
        }

        return integerPart.toString();
    }

    /**
     * Each character must be a digit, or Integer.parseInt throws NumberFormatException; an empty
     * string gives an empty array.
     */
    private static int[] toDigitArray(String strAmount) {
        int[] intRet = new int[strAmount.length()];

        for(int i = 0; i < strAmount.length(); ++i) {
            intRet[i] = Integer.parseInt(strAmount.substring(i, i + 1));
        }

        return intRet;
    }

    public static String toChineseAmount(String strAmount) {
        if (strAmount != null && !strAmount.equals("")) {
            strAmount = strAmount.replaceAll(",", "");
            String strIntPart = "";
            String strFractionPart = "";
            // A leading dot means there is no integer part, so ".5" becomes 伍角.
            if (strAmount.indexOf(".") > 0) {
                strIntPart = strAmount.substring(0, strAmount.indexOf("."));
                strFractionPart = strAmount.substring(strAmount.indexOf(".") + 1);
            } else if (strAmount.indexOf(".") == 0) {
                strIntPart = "";
                strFractionPart = strAmount.substring(1);
            } else {
                strIntPart = strAmount;
                strFractionPart = "";
            }

            if (!strIntPart.equals("")) {
                // Going through Long drops leading zeros, so "007" becomes "7". A zero integer
                // part is cleared so that only the fraction is spelled out, which means an input
                // of "0" returns an empty string.
                strIntPart = Long.toString(Long.parseLong(strIntPart));
                if (strIntPart.equals("0")) {
                    strIntPart = "";
                }
            }

            if (strIntPart.length() > UNIT_NAMES.length) {
                System.out.println(strAmount + ":超出处理能力");
                return strAmount;
            } else {
                int[] intIntPart = toDigitArray(strIntPart);
                boolean boolWan = hasWanSection(strIntPart);
                int[] intFractionPart = toDigitArray(strFractionPart);
                String result = formatIntegerPart(intIntPart, boolWan) + formatFractionPart(intFractionPart);
                return result;
            }
        } else {
            return "";
        }
    }

    private static String formatFractionPart(int[] fp) {
        StringBuffer fractionPart = new StringBuffer("");

        // Only the first three fraction digits are used, with no rounding, and zero digits are
        // skipped: "0.05" gives 伍分.
        for(int i = 0; i < fp.length && i != 3; ++i) {
            String fractionPartDigitUnit = "";
            fractionPartDigitUnit = fp[i] == 0 ? "" : DIGIT_NAMES[fp[i]] + FRACTION_UNITS[i];
            fractionPart.append(fractionPartDigitUnit);
        }

        return fractionPart.toString();
    }

    /**
     * Returns true when the four digits just above the lowest four are not all zero. Example:
     * 100000000 takes "0000" and returns false, so the output is 壹亿元 with no 万.
     */
    private static boolean hasWanSection(String strIntPart) {
        int intLen = strIntPart.length();
        if (intLen <= 4) {
            return false;
        } else {
            int intIntegerPartDigit7To4 = 0;
            if (intLen > 8) {
                intIntegerPartDigit7To4 = Integer.parseInt(strIntPart.substring(intLen - 8, intLen - 4));
            } else {
                intIntegerPartDigit7To4 = Integer.parseInt(strIntPart.substring(0, intLen - 4));
            }

            return intIntegerPartDigit7To4 > 0;
        }
    }

    static {
        UNIT_NAMES = new String[]{"元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟"};
        FRACTION_UNITS = new String[]{"角", "分", "厘"};
    }
}
