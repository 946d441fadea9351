/*
 * Runs periodic background jobs whenever runTasks is called, each at most once per interval unless
 * the weekday has changed since its last run. Each check keeps its last run time in the
 * "common_sp" preferences under its own key, and all three apply the same rule. The hourly job
 * reports device info.
 */
package com.ixviria.star.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixviria.common.util.Logger;
import com.ixviria.star.data.api.StatisticApi;
import com.ixviria.star.data.prefs.PrefsUtil;

import java.util.Date;

public class DailyTasks {
    public static void runTasks(Context context) {
        checkHourlyTask(context);
        checkEightHourTask(context);
        checkDailyTask(context);
    }

    /**
     * 1小时定时或者第二天运行
     *
     * @param context
     */
    private static void checkHourlyTask(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences pref = PrefsUtil.getUserPreferences(context, "common_sp", Context.MODE_PRIVATE);
        // A value of 0 means the job has never run: nextDay stays true, so it runs on the first
        // call.
        long lastTime = pref.getLong("task_1_time", 0);
        boolean nextDay = true;
        if (lastTime > 0) {
            Date currentDate = new Date(now);
            Date lastDate = new Date(lastTime);
            // getDay gives the weekday (0 to 6) in the local time zone, so a run at 23:50 and a
            // call at 00:10 count as a new day after only 20 minutes.
            nextDay = (lastDate.getDay() != currentDate.getDay());
        }
        // The interval is 3,600,000 ms: after a run at 10:00, a call at 10:30 on the same day is
        // skipped and one at 11:01 runs.
        if ((now - lastTime) > (1 * 60 * 60 * 1000) || nextDay) {
            // The time is saved before the job starts, so a failing report waits for the next
            // interval.
            pref.edit().putLong("task_1_time", now).commit();
            reportDeviceInfo(context);
        }
    }

    private static void reportDeviceInfo(Context context) {
        StatisticApi.reportDeviceInfo();
        Logger.log("Statistic", "ReportDeviceInfo");
    }

    /**
     * 8小时定时或者第二天运行
     *
     * @param context
     */
    private static void checkEightHourTask(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences pref = PrefsUtil.getUserPreferences(context, "common_sp", Context.MODE_PRIVATE);
        long lastTime = pref.getLong("task_8_time", 0);
        boolean nextDay = true;
        if (lastTime > 0) {
            Date currentDate = new Date(now);
            Date lastDate = new Date(lastTime);
            nextDay = (lastDate.getDay() != currentDate.getDay());
        }
        // Eight hours is 28,800,000 ms; the same weekday rule applies.
        if ((now - lastTime) > (8 * 60 * 60 * 1000) || nextDay) {
            pref.edit().putLong("task_8_time", now).commit();
            onEightHourTask(context);
        }
    }

    private static void onEightHourTask(Context context) {

    }

    /**
     * 24小时定时或者第二天运行
     *
     * @param context
     */
    private static void checkDailyTask(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences pref = PrefsUtil.getUserPreferences(context, "common_sp", Context.MODE_PRIVATE);
        long lastTime = pref.getLong("task_24_time", 0);
        boolean nextDay = true;
        if (lastTime > 0) {
            Date currentDate = new Date(now);
            Date lastDate = new Date(lastTime);
            nextDay = (lastDate.getDay() != currentDate.getDay());
        }
        // 24 hours is 86,400,000 ms, which still fits in an int.
        if ((now - lastTime) > (24 * 60 * 60 * 1000) || nextDay) {
            pref.edit().putLong("task_24_time", now).commit();
            onDailyTask(context);
        }
    }

    private static void onDailyTask(Context context) {
    }
}
