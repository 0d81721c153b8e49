package com.midevan.pinkpadfree.activity;

import android.app.Activity;
import android.os.Bundle;

import com.midevan.pinkpad.activity.PinkPadActivityDelegate;
import com.midevan.pinkpad.util.PinkPadSlipConfig;
import com.midevan.pinkpadfree.util.PinkPadFreeAdUtilsDelegate;

/**
 * The free edition's delegate: it creates the ads delegate once, registers it with the
 * configuration (the open report's ad run orders reach it there), and keeps the current
 * screen's ad area going.
 */
public class PinkPadFreeActivityDelegate extends PinkPadActivityDelegate {

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		if (PinkPadFreeAdUtilsDelegate.getInstance() == null) {
			PinkPadSlipConfig.setAdUtilsDelegate(new PinkPadFreeAdUtilsDelegate(activity.getApplicationContext()));
		}
	}

	@Override
	public void onResume(Activity activity) {
		PinkPadFreeAdUtilsDelegate.getInstance().updateAdView(activity);
	}

	@Override
	public void onPause(Activity activity) {
		PinkPadFreeAdUtilsDelegate.getInstance().pauseAds();
	}
}
