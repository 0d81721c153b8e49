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
		// The application id from SlipConfig is the only extra parameter sent with the open
		// report.
		Map<String, String> extraParams = new HashMap<String, String>();
		extraParams.put("android_application_id", SlipConfig.getApplicationId());
        StartupMessageUtils.openedApp(applicationContext, extraParams);
	}
	
}
