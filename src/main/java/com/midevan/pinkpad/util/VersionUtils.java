package com.midevan.pinkpad.util;

import android.content.Context;

/**
 * Tells the free edition from the paid one.
 */
public class VersionUtils {

	private static final String FREE_APPLICATION_CLASS = "com.midevan.pinkpadfree.PinkPadFreeApplication";

	/**
	 * The edition alone: the free one runs PinkPadFreeApplication.
	 */
	public static boolean isFreeVersionSimpleCheck(Context context) {
		return FREE_APPLICATION_CLASS.equals(context.getApplicationInfo().className);
	}

	/**
	 * Free unless paid for. This build records no purchase (its billing code is left out), so the
	 * free edition stays free.
	 */
	public static boolean isFreeVersion(Context context) {
		return isFreeVersionSimpleCheck(context);
	}
}
