package com.midevan.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevan.pinkpad.R;

/**
 * Screen helpers shared by the app's and the library's activities.
 */
public class ViewUtils {
	private static final String TAG = "ViewUtils";

	private static Activity sActiveActivity;

	/** Asked by warnOnBack once the user confirms leaving. */
	public interface ConfirmedBack {
		void onConfirmedBack();
	}

	public static void setActiveActivity(Activity aActivity) {
		sActiveActivity = aActivity;
	}

	public static Activity getActiveActivity() {
		return sActiveActivity;
	}

	/** A tablet-sized screen (xlarge) at medium density. */
	public static boolean isNormalDensityTablet(Context aContext) {
		Configuration config = aContext.getResources().getConfiguration();
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
				&& aContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM;
	}

	/** Sets the layout; when that fails (e.g. out of memory), collects memory and tries once more. */
	public static void setContentViewWithGCRetry(Activity aActivity, int aLayoutResId) {
		try {
			aActivity.setContentView(aLayoutResId);
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage(), t);
			System.gc();
			aActivity.setContentView(aLayoutResId);
		}
	}

	/** Switches screens without an animation. */
	public static void overridePendingTransition(Activity aActivity) {
		aActivity.overridePendingTransition(0, 0);
	}

	public static void overridePendingTransition(Activity aActivity, int aEnterAnim, int aExitAnim) {
		aActivity.overridePendingTransition(aEnterAnim, aExitAnim);
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/** With aWarn, asks before leaving; on yes (or without aWarn) calls onConfirmedBack. */
	public static void warnOnBack(boolean aWarn, Activity aActivity, final ConfirmedBack aConfirmedBack) {
		if (!aWarn) {
			aConfirmedBack.onConfirmedBack();
			return;
		}
		Utils.getAlertDialogBuilder(aActivity)
		.setMessage(R.string.community_confirm_exit)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				aConfirmedBack.onConfirmedBack();
			}
		})
		.setNegativeButton(android.R.string.no, null)
		.show();
	}

	public static void showGenericServerError(Activity aActivity) {
		Utils.ThemeAlertDialog.showError(aActivity, R.string.community_server_error);
	}

	public static void showBlockedServerError(Activity aActivity) {
		Utils.ThemeAlertDialog.showError(aActivity, R.string.community_blocked_error);
	}

	public static void showServerError(Activity aActivity, String aMessage) {
		Utils.getAlertDialogBuilder(aActivity)
		.setMessage(aMessage)
		.setPositiveButton(android.R.string.ok, null)
		.show();
	}
}
