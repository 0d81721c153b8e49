/*
 * Keeps the sign-in in a private preferences file named community, under the keys token, username
 * and email. A missing key reads as an empty string.
 */
package com.midevan.community.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored community sign-in: token, username and email.
 */
public class CommunitySharedPreferences {
	private static final String PREFS = "community";

	private static SharedPreferences prefs(Context aContext) {
		return aContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn(Context aContext) {
		// Being signed in means only that the token is non-empty; signing out is writing empty
		// values, as ApiProxy.request does on a 401.
		return getToken(aContext).length() > 0;
	}

	public static String getToken(Context aContext) {
		return prefs(aContext).getString("token", "");
	}

	public static String getUsername(Context aContext) {
		return prefs(aContext).getString("username", "");
	}

	public static String getEmail(Context aContext) {
		return prefs(aContext).getString("email", "");
	}

	public static void setSignIn(Context aContext, String aToken, String aUsername, String aEmail) {
		prefs(aContext).edit().putString("token", aToken).putString("username", aUsername).putString("email", aEmail).commit();
	}

	public static void setEmail(Context aContext, String aEmail) {
		// Changes only the email, so the token, and with it the signed-in state, stays as it was.
		prefs(aContext).edit().putString("email", aEmail).commit();
	}
}
