/*
 * Static helpers that parse date strings with SimpleDateFormat, format Date values back to text,
 * count day or millisecond spans between two strings, and compare two timestamps; two further
 * methods map numeric status codes to display labels. Formatters are created inside each call,
 * except the one a caller passes to reformatDate, so no formatter state is shared between methods.
 * Many parse helpers catch the failure and return a fallback (the input string, false, 0, "1" or
 * null), so a caller cannot tell a bad input from a genuine result of that value.
 */
package com.qualaro.t9.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    public static String formatDate(Date date, String pattern) {
        // An invalid pattern makes the constructor throw, and that is caught here too, so the
        // fallback is the Date's own toString text.
        try {
            SimpleDateFormat formating = new SimpleDateFormat(pattern, Locale.getDefault());
            String formatedDate = formating.format(date);
            return formatedDate;
        } catch (Exception e) {
            e.printStackTrace();
            return date.toString();
        }
    }

    /**
     * 格式化当前时间为指定的格式
     */
    public static String formatCurrentTime(String pattern) {
        SimpleDateFormat formating = new SimpleDateFormat(pattern, Locale.getDefault());
        String formatedDate = formating.format(new Date());
        return formatedDate;
    }

    public static String daysBetweenAsString(String start, String end) {
        // "1" is both the starting value and the fallback, so unparseable input reports a one-day
        // span.
        String timeSpan = String.valueOf(1);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // In UTC every day is exactly 86400000 ms, so the division below lands on whole days;
            // for example, ends two days apart give 172800000 / 86400000 = 2, and an end before
            // the start gives a negative count.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dt1 = format.parse(start);
            Date dt2 = format.parse(end);
            long timeSpan1 = dt2.getTime() - dt1.getTime();
            timeSpan =  String.valueOf(timeSpan1 / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            timeSpan = String.valueOf(1);
        }

        return timeSpan;
    }

    public static int daysBetween(String start, String end) {
        // Unlike daysBetweenAsString, this parses in the default time zone and returns 0 when
        // either string fails to parse; the long division truncates toward zero before the int
        // cast.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        java.util.Date mydate = null;
        long day = 0;
        try {

            date = myFormatter.parse(start);
            mydate = myFormatter.parse(end);
            day = (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return (int) day;
    }

    public static String reformatDateReplacingChar(String date, char oldChar, String format) {
        Date date2;
        try {
            // Only the leading yyyy-MM-dd HH:mm part is read, so trailing seconds are ignored, and
            // every occurrence of oldChar becomes '-' before parsing.
            SimpleDateFormat formating = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            date2 = formating.parse(date.replace(oldChar, '-'));
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the caller gets the input back unchanged, not reformatted.
            return date;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date2);
    }

    public static String reformatDate(String date, SimpleDateFormat formating) {
        Date date2;
        try {
            // The input must start with yyyy-MM-dd HH:mm; the caller's formatter decides only the
            // output layout.
            SimpleDateFormat formating2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            date2 = formating2.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
        return formating.format(date2);
    }

    public static String formatSlashDate(String date, String outFormat) {
        return reformatDateReplacingChar(date, '/', outFormat);
    }

    /**
     * start 是否不晚于 end
     * 任一参数为空时返回 false
     *
     * @param start
     * @param end
     * @param format eg: yyyy-MM-dd
     */
    public static boolean isDateInRange(String start, String end, String format) {
        // Empty or null input short-circuits to false before any parsing.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        } else {
            SimpleDateFormat df = new SimpleDateFormat(format);
            Date st = null;
            Date et = null;

            try {
                st = df.parse(start);
                et = df.parse(end);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

            // Equal timestamps count as in range, so identical strings return true.
            if (st.getTime() <= et.getTime() &&
                    st.getTime() <= et.getTime()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * start 是否不晚于 end
     * 注: 各参数字符串格式应为yyyy-MM-dd HH:mm:ss形式
     *
     * @param start
     * @param end
     */
    public static boolean isWithinDateRange(String start, String end) {
        // A string lacking the seconds field fails to parse and so yields false.
        return isDateInRange(start, end, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 以当前时间, 返回指定格式的时间
     *
     * @param format
     */
    public static String formatNow(String format) {
        // Uses the default-locale constructor, whereas formatCurrentTime passes
        // Locale.getDefault() explicitly.
        SimpleDateFormat formatting = new SimpleDateFormat(format);

        Date date = new Date(System.currentTimeMillis());

        String dateStr = formatting.format(date);
        return dateStr;
    }

    public static String now() {
        return formatCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String currentDayAndTime() {
        // Yields day-of-month plus hours and minutes, with no month or year.
        return formatNow("dd HH:mm");
    }

    /**
     * 截至现在whenString共计过了多少天
     *
     * @param whenString 需要计算的时间, 格式为yyyy-MM-dd HH:mm:ss
     */
    public static String daysSince(String whenString) {
        // Now is formatted to whole seconds and reparsed, so its milliseconds are dropped before
        // the subtraction.
        String d1 = formatNow("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        //parsing the dates using SimpleDateFormat, and output as Date.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The ParsePosition overload returns null instead of throwing; a null then fails at
            // getTime, the catch leaves l at 0, and the result is "0".
            ParsePosition pos1 = new ParsePosition(0);
            ParsePosition pos2 = new ParsePosition(0);
            Date dt1 = format.parse(d1, pos1);
            Date dt2 = format.parse(whenString, pos2);
            System.out.println("dt1=" + dt1);
            System.out.println("dt2=" + dt2);

            l = dt1.getTime() - dt2.getTime();
            System.out.println("Hello World!" + "=" + l);
        } catch (Exception e) {
            System.out.println("exception" + e.toString());
        }
        System.out.println("String.valueOf(l)" + String.valueOf(l));
        // Whole days are truncated toward zero, so 47 hours in the past gives "1".
        return String.valueOf(l / (1000 * 60 * 60 * 24));
    }

    /**
     * start1的日期是否在start2的之后, 格式为yyyy-MM-dd HH:mm:ss
     */
    public static boolean isAfter(String start1, String start2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = format.parse(start1);
            dt2 = format.parse(start2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Only a strictly later start1 gives true; equal or earlier times and parse failures all
        // give false.
        if (dt1.getTime() > dt2.getTime()) {
            return true;
        } else if (dt1.getTime() < dt2.getTime()) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * 开始时间与结束时间之间的毫秒数
     */
    public static long millisBetween(String d1, String d2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = format.parse(d1);
            dt2 = format.parse(d2);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, the same as two equal timestamps.
            return 0L;
        }
        // The result is positive when d2 is later than d1.
        return dt2.getTime() - dt1.getTime();
    }

    /**
     * 按指定格式解析日期, 失败时返回null
     * @param source
     * @param pattern
     */
    public static Date parseDate(String source, String pattern) {
        // Null or blank arguments throw, while a well-formed but unparseable source only logs and
        // returns null.
        if (source == null || pattern == null || "".equals(source.trim()) || "".equals(pattern.trim())) {
            throw new IllegalArgumentException("字符串或日期格式为空");
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date d1 = null;
        try {
            d1 = format.parse(source);
        } catch (ParseException e) {
            System.out.println("格式化失败" + e.getMessage());
        }
        return d1;
    }

    public static String formatDateOrEmpty(Date d, String pattern) {
        // A null date gives the empty string before the pattern is checked, so a null date with a
        // blank pattern does not throw.
        if (d == null)
            return "";

        if (d == null || pattern == null || "".equals(pattern.trim())) {
            throw new IllegalArgumentException("日期或字符串格式为空");
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String s = null;
        try {
            s = format.format(d);
        } catch (Exception e) {
            System.out.println("不能转换" + e.getMessage());
        }
        // If formatting throws, the caught exception leaves s null.
        return s;
    }

    /**
     * 根据指定的格式,返回两个时间之间相差的毫秒数
     *
     * @param start
     * @param end
     * @param format
     */
    public static long diffMillisWithFormat(String start, String end, String format) {
        SimpleDateFormat formatting = new SimpleDateFormat(format);
        long millis = 0L;
        try {
            Date st = formatting.parse(start);
            Date et = formatting.parse(end);
            // The result is positive when end is later; any parse failure leaves it 0.
            millis = et.getTime() - st.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 从一种日期格式到另一种日期格式
     *
     * @param source   原始日期
     * @param inFormat 原始日期的格式
     * @param outFormat 转成日期格式
     */
    public static String convertDateFormat(String source, String inFormat, String outFormat) {

        if (source == null || "".equals(source.trim())
                || inFormat == null || "".equals(inFormat.trim())
                || outFormat == null || "".equals(outFormat.trim())) {
            throw new IllegalArgumentException("不能为空");
        }
        // When parsing fails the date is null, formatDateOrEmpty turns that into "", and the empty
        // check below hands back the original source.
        Date date = parseDate(source, inFormat);
        String out = formatDateOrEmpty(date, outFormat);
        if (TextUtils.isEmpty(out)) {
            return source;
        } else {
            return out;
        }
    }

    public static String getShipmentStatus(String status) {


        // Calling equals on the argument means a null status throws NullPointerException; a code
        // not listed is returned unchanged.
        if (status.equals("0")) {
            status = "新";
        } else if (status.equals("1")) {
            status = "发";
        } else if (status.equals("2")) {
            status = "到";
        } else if (status.equals("3")) {
            status = "又发";
        } else if (status.equals("4")) {
            status = "又到";
        } else if (status.equals("5")) {
            status = "提";
        } else if (status.equals("6")) {
            status = "送";
        } else if (status.equals("7")) {
            status = "转二级";
        } else if (status.equals("10")) {
            status = "转";
        } else if (status.equals("100")) {
            status = "已作废";
        } else if (status.equals("11")) {
            status = "退货";
        }
        return status;
    }

    public static String getAccountStatus(String status) {

        // A switch on a null String throws NullPointerException; unlisted codes such as "1" pass
        // through as given.
        switch (status) {
            case "0":
                status = "正常";
                break;
            case "2":
                status = "超期";
                break;
            case "3":
                status = "取消";
                break;
            case "4":
                status = "已转账";
                break;
            case "100":
                status = "挂失";
                break;
        }
        return status;
    }

    /**
     * 格式化两天后的日期
     * @param formatPattern
     */
    public static String formatTwoDaysAhead(String formatPattern, int years) {
        Calendar calendar2 = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over into the next month or year as needed, and the current
        // time of day is kept.
        calendar2.add(Calendar.DAY_OF_MONTH, 2);

        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern, Locale.getDefault());
        String receiveTime = sdf.format(calendar2.getTime());

        return receiveTime;
    }
}
