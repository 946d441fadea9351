/*
 * Static helpers that pick a random skin id and check which activity is on top of the most recent
 * task.
 */
package com.ixviria.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ixviria.common.Skins;

import java.util.Random;

public class AppUtil {
	
	public final static int skinIds[] = {
			Skins.sk1,
			Skins.sk2,
			Skins.sk3,
			Skins.sk4,
			Skins.sk5
	};
	
	public static int randomSkinId() {
		Random rand = new Random();
		int index;
		// The bound 5 matches the array length, so each index from 0 to 4 is valid.
		index = rand.nextInt(5);
		return skinIds[index];
	}
	
	/**
	 * 判断是否是栈顶的activity
	 */
	public static boolean isTopActivity(Context context, String cmdName) {
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo ti = am.getRunningTasks(1).get(0);
        String className = ti.topActivity.getClassName();
        // Matching is by substring, so any class name containing cmdName counts.
        if(className.contains(cmdName)) {
            return true;
        }
        return false;
    }
	
	
	
}
