/*
 * Picks the freshest cached fix among the enabled location providers, without requesting a new
 * one.
 */
package com.midevan.community.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationUtils {
	private static final String TAG = "LocationUtils";

	/** The newest last known location of the enabled providers, or null when there is none. */
	public static Location getLastKnownLocation(Context aContext) {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// The location with the newer getTime wins; on a tie the provider seen first is
				// kept.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// A missing location permission ends the loop here, and any fix already found is still
			// returned.
			Log.e(TAG, e.getMessage(), e);
		}
		return best;
	}
}
