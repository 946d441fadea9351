/*
 * Thin helpers over SimpleDateFormat and Calendar that use the default locale and time zone. A new
 * formatter is made on each call, so no formatter is shared between threads.
 */
package com.ixviria.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtils2 {
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Null when the text is null or does not match the pattern. */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseDateTime(String text) {
		return parseDate(text, DATE_TIME);
	}

	public static Date addHours(Date date, int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return calendar.getTime();
	}

	/** A duration in milliseconds as "d天h小时", "h小时m分" or "m分". */
	public static String formatDuration(long millis) {
		// Negative durations count as zero. Example: 90,061,000 ms is 1501 minutes, which gives 1
		// day and 1501/60 % 24 = 1 hour, so 1天1小时; minutes are dropped once there are days.
		long minutes = Math.max(0, millis) / 60000;
		long days = minutes / (24 * 60);
		long hours = minutes / 60 % 24;
		long mins = minutes % 60;
		if (days > 0) {
			return days + "天" + hours + "小时";
		}
		if (hours > 0) {
			return hours + "小时" + mins + "分";
		}
		return mins + "分";
	}
}
