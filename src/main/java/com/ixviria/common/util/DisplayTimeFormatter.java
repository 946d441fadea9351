/*
 * Buckets the whole minutes elapsed since the date, measured by the device clock, and falls back
 * to the calendar date after a week.
 */
package com.ixviria.common.util;

import java.util.Date;

/**
 * How long ago something was published, as the lists and detail pages show it.
 */
public class DisplayTimeFormatter {

	/**
	 * "刚刚" under a minute (or in the future), "N分钟前" under an hour, "N小时前" under a day, "N天前"
	 * under a week, otherwise the date as "yyyy-MM-dd"; "" for null.
	 */
	public static String format(Date date) {
		if (date == null) {
			return "";
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			// Units are whole and rounded down: 150 minutes gives 2小时前, and 3000 minutes gives
			// 2天前.
			return minutes / 60 + "小时前";
		}
		if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return DateUtils2.formatDate(date, "yyyy-MM-dd");
	}
}
