package com.midevan.pinkpad.util;

import android.content.Context;
import android.util.Log;

import com.midevan.pinkpad.R;

import java.util.Locale;

/**
 * Shows stored English values in the user's language.
 */
public class TranslationUtils {

	private static final String TAG = "TranslationUtils";

	/**
	 * The string resource named after the value (lower case, each run of other characters an
	 * underscore: "Tender Breasts" is R.string.tender_breasts). A value without one, such as a
	 * symptom the user named, comes back as it is.
	 */
	public static String valueToLabel(Context context, String value) {
		if (value == null) {
			return null;
		}
		try {
			String name = value.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
			return context.getString(R.string.class.getField(name).getInt(null));
		} catch (NoSuchFieldException e) {
			return value;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return value;
		}
	}
}
