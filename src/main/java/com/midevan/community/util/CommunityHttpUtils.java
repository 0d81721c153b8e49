/*
 * Holds the application context and the parameters every request carries; setAppParams sets both.
 * Until it runs, getAppContext returns null and the parameters are empty.
 */
package com.midevan.community.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The application context and the app's parameters that every community request carries.
 */
public class CommunityHttpUtils {
	private static final String TAG = "CommunityHttpUtils";

	private static Context sAppContext;
	private static Map<String, String> sAppParams = new HashMap<String, String>();

	public static void setAppParams(Context aContext) {
		sAppContext = aContext.getApplicationContext();
		Map<String, String> params = new HashMap<String, String>();
		params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
		try {
			// If the package info is not found, the error is only logged and app_version is left
			// out.
			params.put("app_version", sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// The new map is filled completely before it replaces the old one, rather than the old map
		// being edited in place.
		sAppParams = params;
	}

	public static Context getAppContext() {
		return sAppContext;
	}

	public static Map<String, String> getAppParams() {
		return sAppParams;
	}
}
