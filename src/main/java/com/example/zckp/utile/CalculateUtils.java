/*
 * Parses, checks and computes numbers from strings and doubles for money and display values. The
 * double arithmetic passes each value through Double.toString into BigDecimal, so a value such as
 * 0.1 keeps its written decimal form. The getCustom string overloads first validate with
 * strIsNumber and return 0 for empty or non-numeric text, then truncate toward zero at the given
 * scale. strIsNumber combines the regex checks below: it rejects operators after the first
 * character, then accepts an integer, a negative decimal or a positive decimal. dip2px converts
 * density-independent pixels using the display density.
 */
package com.example.zckp.utile;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额计算类
 */

public class CalculateUtils {
    private  static final  String  TAG = "CalculateUtils";
    /**
     * Example: "3.789" gives 3.78 and "-3.789" gives -3.78, since ROUND_DOWN cuts toward zero; ""
     * and "abc" both give 0.
     */
    public static float getCustomFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            if (!CalculateUtils.strIsNumber(value)){

                return 0;
            }

            return getCustomFloat(value, 2);
        }
    }
    public static int getCustomInteger(String value) {
        try {

            // strIsNumber already returns false for null or "", so those inputs return 0 here.
            if (!CalculateUtils.strIsNumber(value)){
                return 0;
            }
            if (!TextUtils.isEmpty(value)) {
                // intValue drops the fraction toward zero, so "12.9" gives 12 and "-12.9" gives
                // -12; a value beyond int range keeps only its low 32 bits.
                return new BigDecimal(value).intValue();
            } else {
                return 0;
            }

        } catch (Exception e) {
            // Any exception is printed and the method falls through to return 0.
            e.printStackTrace();
        }
        return 0;
    }

    public static double getCustomDouble(double value) {
        return getCustomDouble(value, 2);
    }

    public static double getCustomDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            if (!CalculateUtils.strIsNumber(value)){

                return 0;
            }
            return getCustomDouble(value, 2);
        }
    }

    public static float getCustomFloat(float value) {
        return getCustomFloat(value, 2);
    }

    /**
     * Goes through Double.toString like get2Double, so 0.29 stays 0.29 after truncation.
     */
    public static double getCustomDouble(double value, int deci) {
        BigDecimal b = new BigDecimal(Double.toString(value));
        // A negative deci truncates to tens or higher, for example deci -1 turns 123.4 into 120.0.
        return b.setScale(deci, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static double getCustomDouble(String value, int dec) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            if (!CalculateUtils.strIsNumber(value)){

                return 0;
            }
            // The text is parsed as written, so "0.29" truncates to exactly 0.29 before
            // doubleValue.
            BigDecimal b = new BigDecimal(value);
            return b.setScale(dec, BigDecimal.ROUND_DOWN).doubleValue();
        }

    }

    public static float getCustomFloat(float value, int deci) {
        // Float.toString keeps the short decimal form, so 1.239f truncates to 1.23 rather than
        // following the float's binary expansion.
        BigDecimal b = new BigDecimal(Float.toString(value));
        return b.setScale(deci, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float getCustomFloat(String value, int dec) {


        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {

            if (!CalculateUtils.strIsNumber(value)){
                return 0;
            }

            BigDecimal b = new BigDecimal(value);
            return b.setScale(dec, BigDecimal.ROUND_DOWN).floatValue();
        }

    }

    //提供精确的加法运算
    public static double add(double v1, double v2) {
        // Example: 0.1 plus 0.2 gives 0.3 here, where plain double addition gives
        // 0.30000000000000004. NaN or infinite input makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
    public static double addStr(double v1, String v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        // v2 is parsed without a strIsNumber check: null throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算
     */
    public static double sub(double v1, double v2) {
        // Example: 1.0 minus 0.9 gives 0.1, where double subtraction gives 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
    public static double subStr(String v1, String v2) {
        // Both strings are parsed as they stand, so null or non-numeric text throws instead of
        // returning 0.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: 0.1 times 3 gives 0.3, where double multiplication gives 0.30000000000000004.
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero v2 makes divide throw ArithmeticException. Example: div(10, 3, 2) gives 3.33 and
        // div(2, 3, 2) gives 0.67 under half-up rounding.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 截取到两位小数
     */
    public static double get2Double(double value) {
        BigDecimal b = new BigDecimal(Double.toString(value));
        // 1.999 gives 1.99 and -1.999 gives -1.99; the value is never rounded up.
        return b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }
    /**
     * 截取到一位小数
     */
    public static double get1Double(double value){
        BigDecimal b = new BigDecimal(Double.toString(value));
        // 2.68 gives 2.6 and -2.68 gives -2.6.
        return b.setScale(1,BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 金额的精确计算
     */
    public static String moneyAccurateCalculation(String amount1, String amount2) {
        //String是传人的金额为,将String转换成我们所用的BigDecimal
        BigDecimal bd1 = new BigDecimal(amount1);
        // Text that BigDecimal cannot parse throws NumberFormatException; there is no fallback to
        // 0.
        BigDecimal bd2 = new BigDecimal(amount2);
        //加法运算方法：add
        BigDecimal mount = bd1.add(bd2);
        //保留两位小数方法1 设置格式
        DecimalFormat myformat = new DecimalFormat("0.00");
        // Always shows two decimals, so "1" and "2" give "3.00". Extra digits round half-even, so
        // a sum of 0.125 gives "0.12", and the decimal separator follows the default locale.
        return myformat.format(mount);
    }
    public static String moneyAccurateCalculation(String amount1, String amount2 ,String amount3,String amount4,String amount5) {
        //String是传人的金额为,将String转换成我们所用的BigDecimal
        BigDecimal bd1 = new BigDecimal(amount1);
        BigDecimal bd2 = new BigDecimal(amount2);
        BigDecimal bd3 = new BigDecimal(amount3);
        BigDecimal bd4 = new BigDecimal(amount4);
        BigDecimal bd5 = new BigDecimal(amount5);
        //加法运算方法：add
        BigDecimal mount = bd1.add(bd2).add(bd3).add(bd4).add(bd5);
        //保留两位小数方法1 设置格式
        DecimalFormat myformat = new DecimalFormat("0.00");
        // Formatted the same way as the two-amount version: 1, 2, 3, 4 and 5.555 sum to 15.555,
        // shown as "15.56".
        return myformat.format(mount);
    }

    /**判断字符串是否是数字*/
    public static boolean strIsNumber(String str){
        // A sign may lead, so "-1.5" and "+2" pass, while an operator after the first character,
        // as in "1-2", fails. "12.5" passes, while "007", ".5" and "1e3" fail.
        if(strIsNull(str)){
            return false;
        }
        if(CalculateUtils.strHasCount(str.substring(1)))return false;
        if(CalculateUtils.strIsInteger(str))return true;
        if(CalculateUtils.strIsNegativeFloat(str))return true;
        if(CalculateUtils.strIsPositiveFloat(str))return true;
        return false;
    }
    /**判断字符串是否是负数*/
    public static boolean strIsNegativeInteger(String s){
        if(strIsNull(s)){
            return false;
        }
        // "-5" matches; "-0" and "-05" do not, because the first digit must be 1 to 9.
        Pattern pattern = Pattern.compile("-[1-9]\\d*");
        if(pattern.matcher(s).matches()){
            return true;
        }else{
            return false;
        }
    }
    /**判断字符串是否是正小数*/
    public static boolean strIsPositiveFloat(String s){
        if(strIsNull(s)){
            return false;
        }
        // Integer strings are ruled out before the regexes run.
        if(strIsPositiveInteger(s) || strIsNegativeInteger(s)){
            return false;
        }
        // The first alternative allows leading zeros and an all-zero value, so "00.5" and "0.0"
        // pass. The second needs a leading "+" and allows a trailing dot, as in "+3.".
        Pattern pattern1 = Pattern.compile("[0-9]\\d*\\.[0-9]\\d*|0\\.\\d*[1-9]\\d*");
        Pattern pattern2 = Pattern.compile("\\+([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)");
        Matcher matcher1 = pattern1.matcher(s);
        Matcher matcher2 = pattern2.matcher(s);
        if(matcher1.matches() || matcher2.matches()){
            return true;
        }else{
            return false;
        }
    }
    /**判断字符串是否是负小数*/
    public static boolean strIsNegativeFloat(String s){
        if(strIsNull(s)){
            return false;
        }
        // Positive and negative integer strings return false before the pattern is tried.
        if(strIsPositiveInteger(s) || strIsNegativeInteger(s)){
            return false;
        }

        // "-0.5" and "-1." pass; "-0.0" fails because the digits after "-0." must include a
        // nonzero one.
        Pattern pattern = Pattern.compile("-([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)");
        Matcher matcher = pattern.matcher(s);
        if(matcher.matches()){
            return true;
        }else{
            return false;
        }
    }
    /**判断字符串是否是正数*/
    public static boolean strIsPositiveInteger(String s) {
        if(strIsNull(s)){
            return false;
        }
        // "12" and "+12" pass; "0" and "012" fail.
        Pattern pattern1 = Pattern.compile("[1-9]\\d*");
        Pattern pattern2 = Pattern.compile("\\+[1-9]\\d*");
        Matcher matcher1 = pattern1.matcher(s);
        Matcher matcher2 = pattern2.matcher(s);
        if(matcher1.matches() || matcher2.matches()){
            return true;
        }else{
            return false;
        }

    }
    /**判断字符串是否是整数*/
    public static boolean strIsInteger(String s){
        if(strIsNull(s)){
            return false;
        }
        // "0", "+0" and "-0" pass, as do "15" and "-15"; "015" fails.
        Pattern pattern = Pattern.compile("((-|\\+)?[1-9]\\d*)|((-|\\+)?0)");
        if(pattern.matcher(s).matches()){
            return true;
        }else{
            return false;
        }
    }
    /**判断字符串是否包含运算符号*/
    public static boolean strHasCount(String s){
        // "-" here also catches every negative number, so strIsNumber skips a leading sign. Null
        // input throws, so callers check strIsNull first.
        String[] sym = {"+", "-", "×","÷"};
        boolean isHasSym = false; // 默认不包含运算符
        // Stops at the first operator found.
        for (int i = 0; i < sym.length; i++) {
            if (s.contains(sym[i])){  // 如果包含任意一个运算符
                isHasSym = true;
                break;
            }
        }
        return isHasSym;
    }
    /**判断字符串是否是null或者“”*/
    public static boolean strIsNull(String str) {
        // Only null and "" count; " " goes on to the regexes, which reject it.
        if ((null == str) || ("".equals(str))) {
            return true;
        }
        return false;
    }
    public static boolean inspectNumberIsNull(String price){
        try {
            if (!TextUtils.isEmpty(price)){
                // Returns true for null or empty text, for any zero value such as "0.00" or "-0",
                // and for text Float.valueOf cannot parse, which lands in the catch; only a
                // nonzero number such as "5" returns false.
                if (Float.valueOf(price)==0){
                    return  true;
                }else {
                    return  false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  true;
    }
    /** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5, and 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
