/*
 * Shows the free edition's upgrade offer. upSell logs the press with its source, then builds a
 * dialog whose positive button opens the pro edition's store page and whose negative button only
 * closes it. However the dialog closes, UpSellUtils.isShowingUpsellScreen is cleared so a later
 * tap can open a new offer.
 */
package com.midevan.pinkpadfree.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.Utils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.util.PinkPadAnalyticsUtils;
import com.midevan.pinkpad.util.UpSellUtils;

/**
 * The free edition's upgrade offer: a dialog that points the user at the pro edition in the app
 * store. Nothing is bought here.
 */
public class PinkPadFreeUpSellUtilsDelegate {
	private static final String TAG = "PinkPadFreeUpSellUtilsDelegate";
	private static final String PRO_STORE_URL = "market://details?id=com.midevan.pinkpad";

	public void upSell(final Activity activity, final String source) {
		AnalyticsUtils.logEvent(PinkPadAnalyticsUtils.EVENT_UPSELL_PRESSED, "upsell_pressed", "Source", source);
		AlertDialog dialog = Utils.getAlertDialogBuilder(activity)
		.setTitle(R.string.upsell_title)
		.setMessage(R.string.upsell_message)
		.setPositiveButton(R.string.upsell_get_pro, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// ACTION_VIEW on a market URI needs an app on the device that handles it;
					// without one, startActivity throws ActivityNotFoundException.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRO_STORE_URL)));
				} catch (ActivityNotFoundException e) {
					// With no such app the failure is only logged, and the dialog closes as for
					// any button.
					Log.e(TAG, e.getMessage(), e);
				}
			}
		})
		.setNegativeButton(R.string.upsell_not_now, null)
		.create();
		// The dismiss listener runs after either button, back or an outside touch, so the flag
		// that callers set before upSell is cleared in each of these cases.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				UpSellUtils.isShowingUpsellScreen = false;
			}
		});
		dialog.show();
	}
}
