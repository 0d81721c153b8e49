package com.midevan.community.widget;

/**
 * Holds the screen (with its animations and icon) that the slider's left click opens instead of
 * its own.
 */
public class SliderRelativeLayout {

	private static Class<?> sOnClickLeftClass;
	private static int[] sOnClickLeftResIds;

	public static void setOnClickLeftOverride(Class<?> aActivityClass, int aEnterAnim, int aExitAnim, int aIconResId) {
		sOnClickLeftClass = aActivityClass;
		sOnClickLeftResIds = new int[] { aEnterAnim, aExitAnim, aIconResId };
	}
}
