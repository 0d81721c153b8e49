/*
 * Turns each analytics call into an info log line tagged AnalyticsUtils. The two shorter logEvent
 * forms both funnel into the three-argument one.
 */
package com.midevan.community.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * No analytics service here: sessions and events are written to the log.
 */
public class AnalyticsUtils {
	private static final String TAG = "AnalyticsUtils";

	public static void startFromContext(Context aContext) {
		Log.i(TAG, "start " + aContext.getPackageName());
	}

	public static void startSession(Context aContext) {
		Log.i(TAG, "session start " + aContext.getClass().getSimpleName());
	}

	public static void endSession(Context aContext) {
		Log.i(TAG, "session end " + aContext.getClass().getSimpleName());
	}

	public static void logEvent(String aEventName, String aEventKey, Map<String, String> aParams) {
		Log.i(TAG, "event " + aEventName + " (" + aEventKey + ") " + aParams);
	}

	public static void logEvent(String aEventName, String aEventKey) {
		// No parameters are passed as a null map, which shows as null in the line; e.g.
		// logEvent("open", "k") logs event open (k) null.
		logEvent(aEventName, aEventKey, null);
	}

	public static void logEvent(String aEventName, String aEventKey, String aParamName, String aParamValue) {
		// Wraps one name and value in a map, so the line prints e.g. {source=menu}.
		Map<String, String> params = new HashMap<String, String>();
		params.put(aParamName, aParamValue);
		logEvent(aEventName, aEventKey, params);
	}
}
