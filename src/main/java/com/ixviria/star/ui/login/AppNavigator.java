/*
 * Keeps a static list of open activities and static launch flags, and uses them to switch to the
 * main screen. Screens register with pushActivity. startMainActivity copies any pending
 * notification, login or session flag into the launch intent and clears each one, so a flag
 * applies to a single launch. It then starts the main screen and finishes every registered
 * activity.
 */
package com.ixviria.star.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixviria.star.data.bean.NotificationInfo;
import com.ixviria.star.ui.main.MainActivity;

import java.util.ArrayList;

public class AppNavigator {

    /**
     * Created lazily on the first push and set back to null by finishAll, so every reader checks
     * for null first.
     */
    private static ArrayList<Activity> activityStack;
    public static NotificationInfo pendingNotification;
    public static boolean loggedIn;
    public static boolean sessionRestore;

    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes the activity only when the list exists; before any push this does nothing at all.
     */
    public static void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public static void finishAll() {
        if (activityStack != null) {
            int size = activityStack.size();
            for (int i = 0; i < size; ++i) {
                activityStack.get(i).finish();
            }
            activityStack.clear();
            activityStack = null;
        }
    }

    public static void startMainActivity(Context activity) {
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
            MainActivity.instance = null;
        }
        Intent it = new Intent(activity, MainActivity.class);
        if (pendingNotification != null) {
            it.putExtra("notify", pendingNotification.toJson());
            pendingNotification = null;
        }

        if (loggedIn) {
            it.putExtra("login", true);
            loggedIn = false;
        }

        if (sessionRestore) {
            it.putExtra("session", true);
            sessionRestore = false;
        }

        activity.startActivity(it);
        finishAll();
    }
}
