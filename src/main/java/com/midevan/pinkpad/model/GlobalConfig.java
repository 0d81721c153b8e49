package com.midevan.pinkpad.model;

import android.content.Context;

/**
 * App-wide settings and request codes shared by the screens.
 */
public class GlobalConfig {

	public static final int NEXT_ACTIVITY = 1;
	public static final int SETTINGS_SCREEN = 2;
	public static final int CALENDAR_SCREEN = 3;
	public static final int SPONSOR_SCREEN = 4;
	/** A result code: distinct from RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER. */
	public static final int CLOSE_ACTIVITY = 5;

	public static int CURRENT_THEME = android.R.style.Theme_Light;
	public static int width;
	public static int checkDrawable;
	public static boolean REFRESH_PREVIOUS_ACTIVITY;

	/** Set when periods, ovulations or cycle settings change, so the cached calendar is rebuilt. */
	public static boolean shouldRecreatePeriodCalendar = true;
	private static PeriodCalendar periodCalendar;
	private static String appStore = "";

	public static PeriodCalendar getPeriodCalendar(Context context) {
		if (periodCalendar == null || shouldRecreatePeriodCalendar) {
			periodCalendar = new PeriodCalendar(context);
			shouldRecreatePeriodCalendar = false;
		}
		return periodCalendar;
	}

	public static String getAppStore() {
		return appStore;
	}

	public static void setAppStore(String appStore) {
		GlobalConfig.appStore = appStore;
	}
}
