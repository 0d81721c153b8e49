/*
 * Tests the FLAG_EXTERNAL_STORAGE bit of the app's install flags.
 */
package com.midevan.pinkpad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class BackupUtils {

	public static boolean isInstalledOnSdCard(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
	}
}
