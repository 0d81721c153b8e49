/*
 * Gives the ListActivity screens the same lifecycle forwarding as PinkPadBaseActivity, but through
 * a static delegate field of their own. Each visible step registers the activity with ViewUtils
 * and passes it to CommunityHttpUtils.setAppParams. Pause and stop store the exited screen for
 * PasswordRestartUtils. Resume opens the database, applies the password check, calls the delegate,
 * and adds onResumeApp when a restart is detected. Failures in the analytics sessions and in the
 * app params are logged and swallowed.
 */
package com.midevan.pinkpad.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.CommunityHttpUtils;
import com.midevan.community.util.PasswordRestartUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.VersionUtils;
import com.midevan.pinkpadfree.activity.PinkPadFreeActivityDelegate;
import com.midevan.pinkpadpro.activity.PinkPadProActivityDelegate;

/**
 * Base for the list sub-screens: the lifecycle of PinkPadBaseTabActivity for a ListActivity.
 */
public class PinkPadBaseListActivity extends ListActivity {
	private static final String TAG = "PinkPadBaseListActivity";
	/**
	 * Shared by every list screen; it is separate from PinkPadBaseActivity.activityDelegate, so
	 * the first list screen makes its own delegate.
	 */
	public static PinkPadActivityDelegate activityDelegate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setActiveActivity(this);
		setAppParams();
		getActivityDelegate().onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ViewUtils.setActiveActivity(this);
		setAppParams();
		// Throwable is caught so that an analytics failure cannot stop the screen from starting.
		try {
			AnalyticsUtils.startSession(this);
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage(), t);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PasswordRestartUtils.storeExitedActivity(getApplicationContext(), this);
		getActivityDelegate().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also written in onPause; doing it again here keeps the record current when stop follows
		// pause.
		PasswordRestartUtils.storeExitedActivity(getApplicationContext(), this);
		getActivityDelegate().onStop(this);
		try {
			AnalyticsUtils.endSession(this);
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage(), t);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ViewUtils.setActiveActivity(this);
		getActivityDelegate().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewUtils.setActiveActivity(this);
		setAppParams();
		// Opens the database before the password check and the subclass's onResume code read from
		// it; the return value is dropped.
		PinkPadDB.getDB(getApplicationContext());
		PasswordRestartUtils.requirePasswordIfNecessary(getApplicationContext(), this);
		getActivityDelegate().onResume(this);
		// Only a return to the app, as judged by PasswordRestartUtils, adds the onResumeApp call
		// after onResume.
		if (PasswordRestartUtils.isAppRestart(getApplicationContext())) {
			getActivityDelegate().onResumeApp(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getActivityDelegate().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Delegate first, then the superclass.
		getActivityDelegate().onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setAppParams() {
		try {
			CommunityHttpUtils.setAppParams(this);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	protected PinkPadActivityDelegate getActivityDelegate() {
		// Lazily created with no lock; the edition is decided by the first caller's application
		// context.
		if (activityDelegate == null) {
			if (VersionUtils.isFreeVersion(getApplicationContext())) {
				activityDelegate = new PinkPadFreeActivityDelegate();
			} else {
				activityDelegate = new PinkPadProActivityDelegate();
			}
		}
		return activityDelegate;
	}
}
