/*
 * Thin wrapper over android.util.Log that takes the tag from whoever logs.
 */
package com.zalsaza.log;

import android.util.Log;

/**
 * Logs under the tag given, or the simple class name of the object that logs.
 */
public class Logger {
    private static String tag(Object owner) {
        // A String owner is used as the tag itself; any other object gives its class's simple
        // name. An anonymous class therefore gives an empty tag, and a null owner throws.
        return owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
    }

    public static void d(Object owner, String msg) {
        Log.d(tag(owner), msg);
    }

    public static void info(Object owner, String msg) {
        Log.i(tag(owner), msg);
    }

    public static void info(Object owner, String msg, Throwable error) {
        Log.i(tag(owner), msg, error);
    }

    public static void warn(Object owner, String msg) {
        Log.w(tag(owner), msg);
    }

    public static void error(Object owner, String msg) {
        Log.e(tag(owner), msg);
    }
}
