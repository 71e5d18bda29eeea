/*
 * Builds descending label arrays from the device clock: the current month number followed by the
 * eleven before it, wrapping past January, and the current year followed by the three before it.
 * Each method reads the date once, logs it, and returns plain strings with no leading zeros.
 */
package com.qualaro.t9.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DateListUtils {

    /**
     * 获取最近12个月的月份
     */
    public static String[] lastTwelveMonths(){
        String[] months = new String[12];
        Date time = new Date();
        AppLog.warn("md","时间time为： "+time.toLocaleString());

        SimpleDateFormat format = new SimpleDateFormat("MM");
        String s = format.format(time);
        AppLog.warn("md","月份： "+s);

        List<String> mouth = new ArrayList<>();
        mouth.add("1");
        mouth.add("2");
        mouth.add("3");
        mouth.add("4");
        mouth.add("5");
        mouth.add("6");
        mouth.add("7");
        mouth.add("8");
        mouth.add("9");
        mouth.add("10");
        mouth.add("11");
        mouth.add("12");
        //String convert to Int
        int m = Integer.parseInt(s);
        // {1，2，3，4，5，6，7，8，9，10，11，12 }
        for (int i=0;i<12;i++){
            // The list index is one less than the month, so decrementing m before the lookup makes
            // the first entry the current month, and once m goes negative, adding 12 wraps to
            // December. For month 05 the result is 5,4,3,2,1,12,11,10,9,8,7,6.
            m = m - 1;
            if (m < 0){
                months[i] = mouth.get(m + 12);
            }else {
                months[i] = mouth.get(m);
            }
        }
        AppLog.debug("md","getMonth: "+ Arrays.toString(months));
        return months;
    }

    /**
     * 获取最近4年的年份
     */
    public static String[] lastFourYears(){
        String[] years = new String[4];
        Date time = new Date();
        AppLog.warn("md","时间time为： "+time.toLocaleString());

        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String s = format.format(time);
        AppLog.warn("md","年份： "+s);

        int m = Integer.parseInt(s);

        for (int i=0;i<4;i++){
            years[i] = (m - i)+"";
        }
        return years;
    }
}
