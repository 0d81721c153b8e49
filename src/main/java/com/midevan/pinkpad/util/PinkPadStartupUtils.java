package com.midevan.pinkpad.util;

import android.content.Context;

import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.StartupMessageUtils;

import java.util.HashMap;
import java.util.Map;

public class PinkPadStartupUtils {
	
	public static void openedApp(Context applicationContext) {
		openedApp(applicationContext, false);
	}
	
	public static void updateServerDemographics(Context applicationContext) {
		openedApp(applicationContext, true);
	}
	
	public static void openedApp(Context applicationContext, boolean doNotIncrement) {
		// The application id from SlipConfig is sent with the open report, and a flag when the
		// report only refreshes the demographics and counts no open.
		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("android_application_id", SlipConfig.getApplicationId());
		if (doNotIncrement) {
			extraParams.put("do_not_increment", "true");
		}
        StartupMessageUtils.openedApp(applicationContext, extraParams);
	}
	
}
