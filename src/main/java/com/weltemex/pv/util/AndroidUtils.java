/*
 * Converts the server's time strings (yyyy-MM-dd HH:mm:ss, yyyy-MM-dd, yyyy-MM) into the shorter
 * labels the screens show, and builds labels for dates counted from today. All string conversions
 * go through convert, which parses with one pattern and formats with another, and falls back to
 * the input unchanged. All relative dates go through move, which shifts the current time, and then
 * format. A new SimpleDateFormat with Locale.CHINA is made on every call, so no formatter instance
 * is shared between calls.
 */
package com.weltemex.pv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具。服务器的时间格式：yyyy-MM-dd HH:mm:ss、yyyy-MM-dd（日）、yyyy-MM（月）
 */
public class AndroidUtils {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DAY = "yyyy-MM-dd";
	private static final String MONTH = "yyyy-MM";

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 把source按from格式解析后按to格式输出；解析不了时原样返回
	 */
	private static String convert(String source, String from, String to) {
		try {
			// DateFormat.parse reads from the start of the string and may ignore trailing text;
			// only a ParseException makes this return source unchanged.
			return format(to, new SimpleDateFormat(from, Locale.CHINA).parse(source));
		} catch (ParseException e) {
			return source;
		}
	}

	/**
	 * 当前日期在field上移动amount个单位
	 */
	private static Calendar move(int field, int amount) {
		Calendar c = Calendar.getInstance();
		// add carries into larger fields, so moving MONTH by -1 in January gives December of the
		// year before.
		c.add(field, amount);
		return c;
	}

	/**
	 * 今天之前（负数）或之后day天的日期
	 */
	public static String getBeforeOrAfterDay(int day) {
		return format("yyyy年MM月dd日", move(Calendar.DATE, day).getTime());
	}

	/**
	 * 本周之前（负数）或之后week周，周一到周日
	 */
	public static String getBeforeOrAfterWeek(int week) {
		Calendar c = move(Calendar.WEEK_OF_YEAR, week);
		// 周一为一周的第一天
		int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DATE, -offset);
		String monday = format("MM月dd日", c.getTime());
		c.add(Calendar.DATE, 6);
		return monday + "-" + format("MM月dd日", c.getTime());
	}

	public static String getBeforeOrAfterMonth(int month) {
		return format("yyyy年MM月", move(Calendar.MONTH, month).getTime());
	}

	public static String getBeforeOrAfterYear(int year) {
		return format("yyyy年", move(Calendar.YEAR, year).getTime());
	}

	/**
	 * 负荷时间 yyyy-MM-dd HH:mm:ss 显示为 HH:mm
	 */
	public static String formatDateToTime(String time) {
		return convert(time, TIME, "HH:mm");
	}

	/**
	 * 统计区间的横坐标：30天（timeType 1）的日期 yyyy-MM-dd 显示为 MM-dd，其余按月 yyyy-MM 显示为 yy年MM月
	 */
	public static String formatDateToTime(int timeType, String date) {
		if (timeType == 1) {
			return convert(date, DAY, "MM-dd");
		}
		return convert(date, MONTH, "yy年MM月");
	}

	/**
	 * 曲线上一个点的时间 yyyy-MM-dd HH:mm:ss 显示为 HH:mm
	 */
	public static String formatStringToDate(String time) {
		return formatDateToTime(time);
	}

	/**
	 * yyyy-MM-dd 显示为 MM月dd日
	 */
	public static String formatMonthDay(String date) {
		return convert(date, DAY, "MM月dd日");
	}

	/**
	 * 最近30天的横坐标，与30天曲线一样只在第0、7、14、21和最后一天标出 MM-dd
	 */
	public static List<String> getTimeList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			// && binds tighter than ||, so the labelled indexes are 0, 7, 14, 21 and 29. Index i
			// is today plus i - 29 days, so index 29 is today.
			if ((i != 28) && (i % 7 == 0) || (i == 29)) {
				list.add(format("MM-dd", move(Calendar.DATE, i - 29).getTime()));
			} else {
				list.add("");
			}
		}
		return list;
	}

	/**
	 * 今天 yyyy-MM-dd
	 */
	public static String getCurrentDay2() {
		return format(DAY, new Date());
	}

	/**
	 * 时间 yyyy-MM-dd HH:mm:ss 所在的日期 yyyy-MM-dd
	 */
	public static String getDay2(String time) {
		return convert(time, TIME, DAY);
	}
}
