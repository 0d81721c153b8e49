package com.midevan.pinkpad.util;

import android.app.Activity;

import com.midevan.pinkpadfree.util.PinkPadFreeUpSellUtilsDelegate;

/**
 * The upgrade offer. Only the free edition sets a delegate (PinkPadSlipConfig.onEnteredPassword);
 * without one there is nothing to offer.
 */
public class UpSellUtils {

	/**
	 * Set by the callers before upSell, so repeated taps open one offer; cleared when it closes.
	 */
	public static boolean isShowingUpsellScreen = false;
	public static PinkPadFreeUpSellUtilsDelegate upSellUtilsDelegate;

	public static void upSell(Activity activity, String source) {
		if (upSellUtilsDelegate != null) {
			upSellUtilsDelegate.upSell(activity, source);
		} else {
			isShowingUpsellScreen = false;
		}
	}
}
