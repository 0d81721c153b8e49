/*
 * Keeps the library's configuration in one static field; startSliproseWithConfig stores it first
 * and then passes the app context to CommunityHttpUtils.
 */
package com.midevan.community.util;

import android.content.Context;

/**
 * Holds the app's configuration, which the community library reads.
 */
public class SlipConfig {

	private static BaseSlipConfig sSlipConfig;

	public static BaseSlipConfig getSlipConfig() {
		return sSlipConfig;
	}

	public static void setSlipConfig(BaseSlipConfig aSlipConfig) {
		sSlipConfig = aSlipConfig;
	}

	public static void startSliproseWithConfig(Context aAppContext, BaseSlipConfig aSlipConfig) {
		setSlipConfig(aSlipConfig);
		CommunityHttpUtils.setAppParams(aAppContext);
	}

	/**
	 * Throws NullPointerException when no configuration has been set yet.
	 */
	public static String getApplicationId() {
		return sSlipConfig.getApplicationId();
	}
}
