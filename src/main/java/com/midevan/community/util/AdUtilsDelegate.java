package com.midevan.community.util;

import android.content.Context;

import java.util.List;

/**
 * The app's ads, driven by the ad run orders that the server answers to the app-open report.
 */
public interface AdUtilsDelegate {

	void processAdConfig(Context context, List<String> bannerAdRunOrder, List<String> interstitialAdRunOrder);
}
