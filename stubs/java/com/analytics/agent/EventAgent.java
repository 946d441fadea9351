// Stand-in for the analytics agent, which cannot be had: an event is only logged.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class EventAgent {
	public static void onEvent(Context context, String eventId) {
		Log.i("EventAgent", eventId);
	}
}
