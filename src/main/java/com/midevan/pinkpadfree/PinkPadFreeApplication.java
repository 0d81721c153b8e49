/*
 * Sets up the free app at process start. It marks the store as google and starts the community
 * library once. When the app is on the SD card, it reschedules notifications. It then logs a start
 * event and puts one shared free-version delegate into the three base activity classes. The middle
 * three steps each sit in their own try, so a failure in one is logged or dropped and the rest
 * still run.
 */
package com.midevan.pinkpadfree;

import android.util.Log;

import com.midevan.community.StaticStorageApplication;
import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.activity.PinkPadActivityDelegate;
import com.midevan.pinkpad.activity.PinkPadBaseActivity;
import com.midevan.pinkpad.activity.PinkPadBaseListActivity;
import com.midevan.pinkpad.activity.PinkPadBaseTabActivity;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.util.BackupUtils;
import com.midevan.pinkpad.util.NotificationUtils;
import com.midevan.pinkpad.util.PinkPadSlipConfig;
import com.midevan.pinkpadfree.activity.PinkPadFreeActivityDelegate;

import java.util.HashMap;
import java.util.Map;

public class PinkPadFreeApplication extends StaticStorageApplication {
	
	@SuppressWarnings("unused")
	private static final String RUN_COUNT = "ApplicationRunCount";
	private static String TAG = PinkPadFreeApplication.class.toString();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because the analytics block below reads it back into the start event.
		GlobalConfig.setAppStore("google");
		try {
			//start the community library with this app's configuration if not yet started
			if (SlipConfig.getSlipConfig()==null) {
				SlipConfig.startSliproseWithConfig(getApplicationContext(), new PinkPadSlipConfig());
			}
		} catch (Throwable t) {
			// Failures are only logged; startup carries on without the library.
			Log.e(TAG, t.getMessage(), t);
		}
		
		try {
			//if installed on the SD card, register for external app notifications
			//and reschedule all notifications
			boolean isInstalledOnSDCard = BackupUtils.isInstalledOnSdCard(getApplicationContext());
			if (isInstalledOnSDCard) {
				NotificationUtils.registerForExternalAppNotification(getApplicationContext());
				NotificationUtils.rescheduleAllNotifications(getApplicationContext());
			}

		} catch (Throwable t) {
			//ignored
		}
		
		try {
			//now start the analytics
			AnalyticsUtils.startFromContext(getApplicationContext());
			Map<String, String> params = new HashMap<String, String>();
			params.put("AppStore", GlobalConfig.getAppStore());
			AnalyticsUtils.logEvent("App Start", null, params);
		} catch (Throwable t) {
			//ignored
		}
		
		//now set the activity delegates
	    PinkPadActivityDelegate pinkPadFreeActivityDelegate = new PinkPadFreeActivityDelegate();
	    // These are static fields, so every base activity of each kind uses this one delegate
	    // instance.
	    PinkPadBaseActivity.activityDelegate = pinkPadFreeActivityDelegate;
	    PinkPadBaseTabActivity.activityDelegate = pinkPadFreeActivityDelegate;
	    PinkPadBaseListActivity.activityDelegate = pinkPadFreeActivityDelegate;
	}
	
	
}
