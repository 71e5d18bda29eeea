package com.qualaro.t9.print.utils;

/**
 * The "$$$" amount format: each digit written as its uppercase numeral, digit by digit, with no
 * place units (for amounts printed into boxed columns), e.g. "1005" gives 壹零零伍. Other characters
 * are kept. The "$$" format, with place units, is ChineseAmountConverter.
 */
public class AmountCapitalizer {
    private static final String DIGIT_NAMES = "零壹贰叁肆伍陆柒捌玖";

    public static String capitalize(String amount) {
        if (amount == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char ch : amount.toCharArray()) {
            sb.append(ch >= '0' && ch <= '9' ? DIGIT_NAMES.charAt(ch - '0') : ch);
        }
        return sb.toString();
    }
}
