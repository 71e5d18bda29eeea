/*
 * String-based date helpers built on SimpleDateFormat: formatting the current time or an offset
 * day, reformatting strings, day differences, comparisons, and labels for status codes. Each call
 * builds its own formatter, so no formatter is shared between threads. Day counts divide a
 * millisecond difference by 86,400,000 and truncate toward zero; some methods parse in UTC, others
 * in the default zone. Parse failures are caught and mapped to a fixed value for each method (0,
 * "1", -1, false or the input) instead of being thrown.
 */
package com.example.zckp.utile;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	public static final String DateFormat = "yyyy-MM-dd HH:mm";
	public static final String DateFormat1 = "yyyy-MM-dd";
	public static final String DateFormat2 = "MM-dd HH:mm";
	public static final String DateFormat3 = "MM-dd";
	public static final String DateFormat4 = "yyyy-MM-dd HH:mm:ss";
	public static final String DateFormat5 = "dd HH:mm";


	public static String DateTimeNow(){
		return DateTimeNow(DateFormat4);
	}

	/**
	 * Both dates parse as UTC midnights, so a daylight-saving shift can't shorten a day to 23
	 * hours. An EndDate three days after StartDate gives 3, the reverse gives -3, and a parse
	 * failure gives 0.
	 */
	public static int DiffDay(String StartDate,String EndDate){
		SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd");
		sim.setTimeZone(TimeZone.getTimeZone("UTC"));
		int result = 0;
		try {
			Date dt1=sim.parse(StartDate);
			Date dt2=sim.parse(EndDate);
			result=(int)((dt2.getTime()-dt1.getTime())/(1000*60*60*24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unknown codes, such as "8", come back unchanged; a null code throws NullPointerException
	 * from s.equals.
	 */
	public static String Int2State(String s){
		String result=s;
        if(s.equals("0")){
        	result="新";
        }      
        else if(s.equals("1")){
        	result="已发车";
        }
        else if(s.equals("2")){
        	result="已到达";
        }
        else if(s.equals("3")){
        	result="又发车";
        }
        else if(s.equals("4")){
        	result="又到达";
        }
        else if(s.equals("5")){
        	result="已自提";
        }
        else if(s.equals("6")){
        	result="已送货";
        }
        else if(s.equals("7")){
        	result="转二级";
        }
        else if(s.equals("10")){
        	result="已中转";
        }
        else if(s.equals("100")){
        	result="已作废";
        }
        else if(s.equals("11")){
        	result="退货";
        }
        return result;

	}
	
	/**
	 * Codes not listed, such as "1", are returned as given; a null code makes the string switch
	 * throw NullPointerException.
	 */
	public static String KKHKState(String s){
		String result=s;
        switch(s){
        	case "0":
        		result="正常";
        		break;
        	case "2":
        		result="超期";
        		break;
        	case "3":
        		result="取消";
        		break;
        	case "4":
        		result="已转账";
        		break;
        	case "100":
        		result="挂失";
        		break;
        }

		return result;
	}
	
	/**
     * 计算给定时间与当前时间相差的天数，出错时返回 -1
     */
    public static int PayDay(String rep_start_date_select) {
        // 现在的时间
        String dateStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The current time is formatted and then reparsed, so both values are compared at
        // whole-second precision. parse with a ParsePosition returns null instead of throwing, so
        // the later NullPointerException is what reaches the catch and gives -1. Truncation toward
        // zero means 36 hours ahead gives 1, and 12 hours ahead or behind gives 0.
        long l =0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            ParsePosition pos1 = new ParsePosition(0);
            Date dt1 = simpleDateFormat.parse(dateStart, pos);
            Date dt2 = simpleDateFormat.parse(rep_start_date_select, pos1);
            System.out.println("dt1="+dt1);
            System.out.println("dt2="+dt2);
             l =  (dt2.getTime()-dt1.getTime());
            System.out.println("Hello World!="+l);
            return Integer.parseInt(String.valueOf(l/(1000  * 60 * 60 * 24)));
        } catch (Exception e) {
            System.out.println("exception"+e.toString());
            System.out.println("String.valueOf(l)"+String.valueOf(l));
            return -1;
        }
    }



	/**
	 * 将以 '/' 分隔的日期字符串转换成指定格式
	 */
	public static String ToDateString(String ds, String format) {
		return ToDateString(ds, '/', format);
	}

	public static String getDateForDay(int fday) {
		return getDateForDay(fday, DateFormat1);
	}


	/**
	 * Result is in milliseconds, positive when expressRecordTime is later. A parse failure is
	 * logged and gives 0.
	 */
	public static long getDateGap(String nowdate, String expressRecordTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1 = null;
		Date d2 = null;
		try {
			d1 = df.parse(nowdate);
			d2 = df.parse(expressRecordTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

		long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
		return diff;
	}

	public static String getDateTimeNow(String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}


	public static String getNotShippedDay(String kclj, String fyzd) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		myFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		java.util.Date myDate = null;			// 开车时间的Date
		java.util.Date fyDate = null;
		// Any failure, including a null or unparsable input, leaves the default "1". Otherwise the
		// result is whole UTC days from kclj to fyzd; for example, fyzd two days later gives "2".
		String wbfcts= String.valueOf(1);
		try {
			myDate = myFormatter.parse(kclj);
			fyDate = myFormatter.parse(fyzd);
			long diff = fyDate.getTime() - myDate.getTime();	//毫秒级别
			wbfcts=String.valueOf(diff / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
		}

		return wbfcts;
	}

	/**
	 * 【方法名】获取当前日期(例: 08 15:55)
	 *
	 * @return 当前日期
	 */
	public static String getScanDate() {
		SimpleDateFormat myFormatter = new SimpleDateFormat(DateFormat5);
		return myFormatter.format(new Date(System.currentTimeMillis()));
	}

	public static String getkcts(String rep_start_date_select) {
		// 现在的时间
		String dateStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Same parsing as PayDay but with the sign reversed (now minus the given time), and a
		// failure leaves l at 0, so the result is "0". A time 50 hours ago gives "2".
		long l =0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			ParsePosition pos1 = new ParsePosition(0);
			Date dt1 = simpleDateFormat.parse(dateStart, pos);
			Date dt2 = simpleDateFormat.parse(rep_start_date_select, pos1);
			System.out.println("dt1="+dt1);
			System.out.println("dt2="+dt2);
			l =  dt1.getTime()-dt2.getTime();
			System.out.println("Hello World!="+l);
		} catch (Exception e) {
			System.out.println("exception"+e.toString());
		}

		System.out.println("String.valueOf(l)"+String.valueOf(l));
		return  String.valueOf(l/(1000 * 60 * 60 * 24));


	}

	/**
	 * 判断传入日期是否不早于当前日期
	 */
	public static boolean isDate2Bigger(String expressRecordTime) {
		// Today is formatted as yyyy-MM-dd and reparsed, so the time of day is dropped before
		// comparing.
		return isDate2Bigger(getDateTimeNow(DateFormat1),expressRecordTime,"yyyy-MM-dd");
	}

	/**
	 * 判断两个时间是否相等（指定格式）
	 */
	public static boolean isDate3Bigger(String expressRecordTime,String str,String sf) {
		// Empty input gives false. An unparsable value is logged and gives false.
		boolean isBigger = false;
		if(TextUtils.isEmpty(expressRecordTime) || TextUtils.isEmpty(str)){
			isBigger = false;
		}else{
			SimpleDateFormat df = new SimpleDateFormat(sf);
			Date d1 = null;
			Date d2 = null;
			try {
				d1 = df.parse(expressRecordTime);
				d2 = df.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			// Equality is at the precision of sf: with yyyy-MM-dd, any two times on the same day
			// match.
			if(d1.getTime() == d2.getTime()){
				isBigger = true;
			}
		}
		return isBigger;
	}

	/**
	 * 判断时间大小 【第一个大于第二个】
	 */
	public static boolean isDateOneBigger(String str1, String str2) {
		boolean isBigger = false;

		//如果想比较日期则写成"yyyy-MM-dd"就可以了

		//将字符串形式的时间转化为Date类型的时间

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1 = null;
		Date d2 = null;
		try {
			d1 = df.parse(str1);
			d2 = df.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// Strict comparison: equal times give false, and a parse failure also gives false.
		if(d1.getTime() > d2.getTime()){
			isBigger = true;
		}else if(d1.getTime() == d2.getTime()){
			isBigger = false;
		}else if(d1.getTime() < d2.getTime()){
			isBigger = false;
		}

		return isBigger;

	}

	/**
	 * 按当前小时判断是否仍在给定时段内，未知时段返回 true
	 */
	public static boolean isInTimes(String period) {
		// Only the upper bound is checked against the hour (0–23), and an hour equal to the end
		// still passes: "06:00-12:00" is true at 12:30 and false at 13:05.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (period.equals("01:00-06:00")) {
			if (hour > 6) {
				return false;
			}
		} else if (period.equals("06:00-12:00")) {
			if (hour > 12) {
				return false;
			}
		} else if (period.equals("12:00-18:00") && hour > 18) {
			return false;
		}
		return true;
	}

	/**
	 * @param StartTime1 2017-04-24 09:59:59		可以是自然时间格式 如：09:59 ；后面自行设置格式
	 * @param EndTime2   2017-04-24 21:00:00		可以是自然时间格式 如：22:59 ；后面自行设置格式
	 * @说明： 如果当前时间在开始时间之后，结束时间之前，则为true，否则为false。
	 */
	public static boolean isInTimes(String StartTime1, String EndTime2) {

		// 今天的开始时间
		String time1 = StartTime1;

		// 结束的时间
		String time3 = EndTime2;

		// Both ends are inclusive and compared as HH:mm times on one day, so at 09:59 the window
		// 09:59–21:00 gives true. A window that crosses midnight, such as 22:00–06:00, gives false
		// at 23:00 because 23:00 is after 06:00.
		return isDate2Bigger(time1, getDateTimeNow("HH:mm"), "HH:mm") && isDate2Bigger(getDateTimeNow("HH:mm"), time3, "HH:mm");
	}

	/**指定格式*/
	public static String DateTimeNow(String format){
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	/**返回时间格式*/
	public static String ToDateString(String ds, char from, String format) {
		Date dt = null;
		try {
			// Every from char becomes '-' and the text is parsed as yyyy-MM-dd HH:mm, so a date
			// with no time fails and is returned unchanged. Text after the minutes, such as
			// seconds, is ignored by parse.
			dt = new SimpleDateFormat(DateFormat, Locale.getDefault()).parse(ds.replace(from, '-'));
		} catch (Exception e) {
			e.printStackTrace();
			return ds;
		}
		return new SimpleDateFormat(format, Locale.getDefault()).format(dt);
	}

	/**
	 * 将日期按指定格式转换为字符串
	 */
	public static String ToDateString(Date ds, String format) {
		try {
			// An invalid format pattern throws inside the try and yields ds.toString() instead.
			return new SimpleDateFormat(format, Locale.getDefault()).format(ds);
		} catch (Exception e) {
			e.printStackTrace();
			return ds.toString();
		}

	}

	public static String getDateForDay(int fday, String dateFormat) {
		SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
		Calendar date = Calendar.getInstance();
		// Calendar.add carries across month and year ends, and a negative fday goes back; for
		// example, -1 gives yesterday.
		date.add(Calendar.DAY_OF_YEAR, fday);

		Date d = date.getTime();
		return df.format(d);
	}

	/**比较时间大小自动添加参数*/
	public static boolean isDate2Bigger(String dateText, String dateText0) {
		return isDate2Bigger(dateText, dateText0, DateFormat4);
	}

	/**
	 * 第一个时间不晚于第二个时间时返回 true，任一为空返回 false
	 */
	public static boolean isDate2Bigger(String dateText, String dateText0, String dtformat) {
		// Inclusive: equal times give true. Empty input gives false. An unparsable value is
		// logged and gives false.
		boolean isBigger = false;
		if(TextUtils.isEmpty(dateText) || TextUtils.isEmpty(dateText0)){
			isBigger = false;
		}else{
			SimpleDateFormat df = new SimpleDateFormat(dtformat);
			Date d1 = null;
			Date d2 = null;
			try {
				d1 = df.parse(dateText);
				d2 = df.parse(dateText0);
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			// The condition amounts to d1 <= d2.
			if(d1.getTime() < d2.getTime() || d1.getTime() == d2.getTime()){
				isBigger = true;
			}
		}
		return isBigger;
	}

}
