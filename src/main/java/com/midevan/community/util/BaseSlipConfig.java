/*
 * Declares, as abstract methods, everything an app supplies to the community code. One subclass
 * therefore holds the app's ids, server addresses, keys, theme and navigation choices, and screen
 * hooks. The shown code reaches it through SlipConfig.getSlipConfig(). ApiProxy takes the base
 * server URL from it, PasswordActivity the required password and onEnteredPassword,
 * PasswordRestartUtils requirePassword, and WelcomeActivity the welcome rows.
 */
package com.midevan.community.util;

import android.app.Activity;
import android.content.Context;

import com.midevan.community.widget.NavLeft;
import com.midevan.community.widget.NavRight;

/**
 * An app's configuration of the community library; the app's subclass is handed to SlipConfig.
 */
public abstract class BaseSlipConfig {

	public abstract String getApplicationId();

	public abstract String getApplicationName();

	public abstract int getAppIconResourceId();

	/**
	 * ApiProxy adds a trailing slash when it is missing, and the system property
	 * community.server.url takes precedence over this value.
	 */
	public abstract String getBaseServerURL();

	public abstract String getSecureBaseServerURL();

	public abstract String getSubdomain();

	public abstract String getFAQPage();

	public abstract boolean shouldShowPaperclip();

	public abstract String getDefaultThemeName();

	public abstract boolean shouldShowAds(Context aAppContext);

	public abstract AdUtilsDelegate getAdUtilsDelegate();

	public abstract int getHouseUpsellBannerResourceId();

	public abstract void houseUpsellAdClicked(Activity currentActivity);

	/**
	 * PasswordRestartUtils checks this only when a resume counts as an app restart; false means
	 * the lock never shows.
	 */
	public abstract boolean requirePassword(Context aAppContext);

	/**
	 * PasswordActivity compares the non-empty entry against this with equals, so a null here never
	 * matches.
	 */
	public abstract String getRequiredPassword(Context aAppContext);

	/** Called by the password screen once the right password is entered. */
	public abstract void onEnteredPassword(Context aAppContext, Activity passwordActivity);

	public abstract String getFlurryAPIKey(Context appContext);

	public abstract String getGoogleAnalyticsKey(Context appContext);

	public abstract String getFacebookApiKey();

	public abstract String getTwitterOAuthKey();

	public abstract String getTwitterOAuthSecret();

	public abstract String getTwitterPage();

	public abstract String getAmazonCognitoAccountId();

	public abstract String getAmazonCognitoIdentityPoolId();

	public abstract String getAmazonCognitoAuthorizedRoleArn();

	public abstract String getAmazonCognitoUnauthorizedRoleArn();

	public abstract String getFacebookFanPage();

	public abstract boolean isMineEditSettingEnabled();

	public abstract int getThemeResId(String aThemeName);

	public abstract String getThemeName(int aThemeResId);

	public abstract boolean isNavLeft(int aResId);

	public abstract NavLeft getNavLeft(Activity aActivity);

	public abstract boolean isNavRight(int aResId);

	public abstract NavRight getNavRight(Activity aActivity);

	public abstract String getCustomerCareEmail();

	/** Rows of the sign-in screen: title string, image drawable, description string or -1. */
	public abstract int[][] getWelcomeResId();

	public abstract Class<?> getMainClass();

	public abstract String customNotificationRowTitle(Context context);

	public abstract void didPressCustomNotificationRow(Activity activity);
}
