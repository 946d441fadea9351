/*
 * Formats and parses the timestamps and durations used for file names and labels.
 * formatNowForFileName and parseFileNameTimestamp share the yyyyMMdd_HHmmssSSS pattern, so a
 * generated name parses back to its time; unparseable input returns null.
 */
package com.ixviria.star.videorecord.ui;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统时间辅助类
 */
public class TimeUtils {
	public  static String formatNowForFileName(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS",Locale.CHINA);
		String fileVideoName =dateFormat.format(new Date());
		return fileVideoName;
	}
	
	public  static Date parseFileNameTimestamp(String file){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		Date fileTime=null;
		try {
			fileTime = dateFormat.parse(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileTime;
	}
	
	public static String  formatDuration(long duration){
		// S is not a DecimalFormat pattern character, so it is appended as literal text: 1500 ms
		// gives "1.5S".
		DecimalFormat df = new DecimalFormat("0.0S"); 
		return df.format((double)duration/1000);
	}
	
	public static String  formatSeconds(long duration){
		DecimalFormat df = new DecimalFormat("0.0"); 
		return df.format((double)duration/1000);
	}
	
	public static String formatDateTime(Date videoTime) {
		// A null date falls back to the current time instead of failing.
		if(videoTime==null){
			videoTime = new Date();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String fileVideoName =dateFormat.format(videoTime);
		return fileVideoName;
	}
}
