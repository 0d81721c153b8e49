package com.midevan.commerce.util;

import android.app.Activity;

import com.midevan.community.widget.NavRight;

/**
 * The store's right navigation item. This build has no store screen, so no screen turns it on.
 */
public class StoreNavRight extends NavRight {

	private Activity mActivity;
	private boolean mShowAds;

	public StoreNavRight(Activity aActivity, boolean aShowAds) {
		mActivity = aActivity;
		mShowAds = aShowAds;
	}

	public static boolean isNavOn(int aResId) {
		return false;
	}
}
