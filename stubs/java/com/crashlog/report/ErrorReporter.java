// Stand-in for the crash/error report library, which cannot be had: a report is only logged.
package com.crashlog.report;

import android.content.Context;
import android.util.Log;

public class ErrorReporter {
	public static void reportError(Context context, String message) {
		Log.w("ErrorReporter", message);
	}
}
