package com.midevan.community;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.midevan.community.activity.PasswordActivity;
import com.midevan.community.util.PasswordRestartUtils;

/**
 * The community library's application class, which the app's application extends. Every screen
 * takes part in the password lock, also the plain ones that don't call PasswordRestartUtils
 * themselves: each is stored when it is left and checked when it comes back.
 */
public class StaticStorageApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
				public void onActivityResumed(Activity aActivity) {
					if (!(aActivity instanceof PasswordActivity)) {
						PasswordRestartUtils.requirePasswordIfNecessary(getApplicationContext(), aActivity);
					}
				}

				public void onActivityPaused(Activity aActivity) {
					PasswordRestartUtils.storeExitedActivity(getApplicationContext(), aActivity);
				}

				public void onActivityCreated(Activity aActivity, Bundle aSavedInstanceState) {
				}

				public void onActivityStarted(Activity aActivity) {
				}

				public void onActivityStopped(Activity aActivity) {
				}

				public void onActivitySaveInstanceState(Activity aActivity, Bundle aOutState) {
				}

				public void onActivityDestroyed(Activity aActivity) {
				}
			});
		}
	}
}
