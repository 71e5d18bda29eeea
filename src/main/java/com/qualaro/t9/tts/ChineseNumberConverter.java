/*
 * Turns a non-negative int into a string of Arabic digits mixed with Chinese unit characters,
 * which TtsTokens maps to audio tokens; 0 returns 0.
 */
package com.qualaro.t9.tts;

public class ChineseNumberConverter {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static final char[] UNITS = {'元', '拾', '佰', '仟', '万', '拾', '佰', '仟', '亿', '拾', '佰', '仟'};

    public static String toChinese(int num) {
        if (num == 0) {
            return "0";
        }
        if (num == 10) {
            return "拾";
        } else if (num > 10 && num < 20) {
            return "拾" + num % 10;
        }
        int unitPos = 0;
        String chinese = "";
        // Builds digit+unit pairs from the lowest digit up, then the regexes collapse zeros. For
        // example, 305 goes from 3佰0拾5元 to 3佰05, and 100 goes from 1佰0拾0元 to 1佰. Values 10 to 19
        // never reach this loop, so 15 gives 拾5.
        while (num > 0) {
            String unit = "" + UNITS[unitPos] + chinese;
            chinese = DIGITS[num % 10] + unit;
            num = num / 10;
            unitPos += 1;
        }
        return chinese.replaceAll("0[拾佰仟]", "0").replaceAll("0+亿", "亿").replaceAll("0+万", "万").replaceAll("0+元",
                "元").replaceAll("0+", "0").replace("元", "");
    }
}
