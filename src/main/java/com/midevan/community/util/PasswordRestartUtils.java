package com.midevan.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.midevan.community.activity.PasswordActivity;

import java.lang.ref.WeakReference;

/**
 * Tells a return to the app from a switch between its screens: each screen stores itself when it
 * is left; a screen that resumes while it is still the last one left (or with none left yet: a new
 * start) is an app restart, which asks for the password when the configuration requires one. A new
 * copy of the screen left last counts too (Android may have destroyed it meanwhile), unless the
 * one left was finishing (a screen that restarts itself). The answer stands until a screen is left
 * again, so the other checks of the same resume (a tab screen's own, its tab's) find the same.
 */
public class PasswordRestartUtils {

	private static WeakReference<Activity> sExitedActivity;
	private static String sExitedActivityClass;
	private static boolean sAppRestart;
	private static boolean sChecked;

	public static void storeExitedActivity(Context aAppContext, Activity aActivity) {
		sExitedActivity = new WeakReference<Activity>(aActivity);
		sExitedActivityClass = aActivity.getClass().getName();
		sChecked = false;
	}

	/** Whether the last requirePasswordIfNecessary call found an app restart. */
	public static boolean isAppRestart(Context aAppContext) {
		return sAppRestart;
	}

	public static void requirePasswordIfNecessary(Context aAppContext, Activity aActivity) {
		if (sChecked) {
			return;
		}
		sChecked = true;
		Activity exited = sExitedActivity == null ? null : sExitedActivity.get();
		sAppRestart = sExitedActivity == null || exited == aActivity
				|| (aActivity.getClass().getName().equals(sExitedActivityClass) && (exited == null || !exited.isFinishing()));
		BaseSlipConfig config = SlipConfig.getSlipConfig();
		if (sAppRestart && config != null && config.requirePassword(aAppContext)) {
			aActivity.startActivity(new Intent(aActivity, PasswordActivity.class));
		}
	}
}
