package com.midevan.pinkpad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle steps that the base activities forward. This base does nothing; the free edition's
 * delegate keeps the ad area going, the pro edition's shows no ads.
 */
public class PinkPadActivityDelegate {

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	/**
	 * Called after onResume when the app comes back after being left.
	 */
	public void onResumeApp(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
