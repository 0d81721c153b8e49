package com.midevan.community.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class Utils {

	/** A dialog builder; a screen inside a tab shows its dialogs through the tab screen. */
	public static AlertDialog.Builder getAlertDialogBuilder(Context aContext) {
		if (aContext instanceof Activity && ((Activity) aContext).getParent() != null) {
			aContext = ((Activity) aContext).getParent();
		}
		return new AlertDialog.Builder(aContext);
	}

	public static class ThemeAlertDialog {

		public static void showError(Activity aActivity, int aMessageResId) {
			ViewUtils.showServerError(aActivity, aActivity.getString(aMessageResId));
		}
	}
}
