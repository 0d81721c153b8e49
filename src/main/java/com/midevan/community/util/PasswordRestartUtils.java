package com.midevan.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.midevan.community.activity.PasswordActivity;

import java.lang.ref.WeakReference;

/**
 * Tells a return to the app from a switch between its screens: each screen stores itself when it
 * is left; a screen that resumes while it is still the last one left (or with none left yet: a new
 * start) is an app restart, which asks for the password when the configuration requires one.
 */
public class PasswordRestartUtils {

	private static WeakReference<Activity> sExitedActivity;
	private static boolean sAppRestart;

	public static void storeExitedActivity(Context aAppContext, Activity aActivity) {
		sExitedActivity = new WeakReference<Activity>(aActivity);
	}

	/** Whether the last requirePasswordIfNecessary call found an app restart. */
	public static boolean isAppRestart(Context aAppContext) {
		return sAppRestart;
	}

	public static void requirePasswordIfNecessary(Context aAppContext, Activity aActivity) {
		sAppRestart = sExitedActivity == null || sExitedActivity.get() == aActivity;
		BaseSlipConfig config = SlipConfig.getSlipConfig();
		if (sAppRestart && config != null && config.requirePassword(aAppContext)) {
			aActivity.startActivity(new Intent(aActivity, PasswordActivity.class));
		}
	}
}
