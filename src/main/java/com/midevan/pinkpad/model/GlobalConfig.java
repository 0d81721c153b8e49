package com.midevan.pinkpad.model;

import android.content.Context;

import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.R;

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

	public static int CURRENT_THEME = R.style.polkaTheme;
	public static int width;
	public static int checkDrawable = R.drawable.check_polka;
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

	// In SelectThemeActivity.THEMES order: each theme's style, tab and checkbox drawables.
	private static final int[] THEME_STYLES = { R.style.polkaTheme, R.style.animalTheme, R.style.fallTheme,
			R.style.summerTheme, R.style.winterTheme, R.style.springTheme, R.style.sakuraTheme };
	private static final int[] TAB_DRAWABLES = { R.drawable.tab_polka, R.drawable.tab_animal, R.drawable.tab_fall,
			R.drawable.tab_summer, R.drawable.tab_winter, R.drawable.tab_spring, R.drawable.tab_sakura };
	private static final int[] CHECK_DRAWABLES = { R.drawable.check_polka, R.drawable.check_animal,
			R.drawable.check_fall, R.drawable.check_summer, R.drawable.check_winter, R.drawable.check_spring,
			R.drawable.check_sakura };

	/**
	 * The stored theme, through the configuration's getThemeResId, and its checkbox.
	 */
	public static void init(Context context) {
		PinkPadDB.getDB(context);
		CURRENT_THEME = SlipConfig.getSlipConfig().getThemeResId(PinkPadDB.getPreferences(context).getTheme());
		checkDrawable = CHECK_DRAWABLES[themeIndex(CURRENT_THEME)];
	}

	/**
	 * The placeholder art is one solid tab per theme (its background when selected), so the left
	 * and right tabs share it.
	 */
	public static int getTabLeftTabDrawable(int theme) {
		return TAB_DRAWABLES[themeIndex(theme)];
	}

	public static int getTabRightTabDrawable(int theme) {
		return TAB_DRAWABLES[themeIndex(theme)];
	}

	/** A large or unknown style counts as the default theme, as PinkPadSlipConfig.getThemeName does. */
	private static int themeIndex(int theme) {
		for (int i = 0; i < THEME_STYLES.length; i++) {
			if (THEME_STYLES[i] == theme) {
				return i;
			}
		}
		return 0;
	}
}
