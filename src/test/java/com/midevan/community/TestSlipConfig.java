package com.midevan.community;

import android.app.Activity;
import android.content.Context;

import com.midevan.community.util.AdUtilsDelegate;
import com.midevan.community.util.BaseSlipConfig;
import com.midevan.community.widget.NavLeft;
import com.midevan.community.widget.NavRight;
import com.midevan.pinkpad.R;

/** A configuration for the library's tests while the app's PinkPadSlipConfig does not compile yet. */
public class TestSlipConfig extends BaseSlipConfig {
	public String password = "1234";
	public Activity enteredPasswordOn;

	public String getApplicationId() { return "com.midevan.pinkpad"; }
	public String getApplicationName() { return "Test"; }
	public int getAppIconResourceId() { return 0; }
	public String getBaseServerURL() { return "http://127.0.0.1:1/"; }
	public String getSecureBaseServerURL() { return null; }
	public String getSubdomain() { return null; }
	public String getFAQPage() { return null; }
	public boolean shouldShowPaperclip() { return false; }
	public String getDefaultThemeName() { return null; }
	public boolean shouldShowAds(Context c) { return false; }
	public AdUtilsDelegate getAdUtilsDelegate() { return null; }
	public int getHouseUpsellBannerResourceId() { return 0; }
	public void houseUpsellAdClicked(Activity a) {}
	public boolean requirePassword(Context c) { return true; }
	public String getRequiredPassword(Context c) { return password; }
	public void onEnteredPassword(Context c, Activity a) { enteredPasswordOn = a; }
	public String getFlurryAPIKey(Context c) { return null; }
	public String getGoogleAnalyticsKey(Context c) { return null; }
	public String getFacebookApiKey() { return null; }
	public String getTwitterOAuthKey() { return null; }
	public String getTwitterOAuthSecret() { return null; }
	public String getTwitterPage() { return null; }
	public String getAmazonCognitoAccountId() { return null; }
	public String getAmazonCognitoIdentityPoolId() { return null; }
	public String getAmazonCognitoAuthorizedRoleArn() { return null; }
	public String getAmazonCognitoUnauthorizedRoleArn() { return null; }
	public String getFacebookFanPage() { return null; }
	public boolean isMineEditSettingEnabled() { return false; }
	public int getThemeResId(String n) { return 0; }
	public String getThemeName(int id) { return null; }
	public boolean isNavLeft(int id) { return false; }
	public NavLeft getNavLeft(Activity a) { return null; }
	public boolean isNavRight(int id) { return false; }
	public NavRight getNavRight(Activity a) { return null; }
	public String getCustomerCareEmail() { return null; }
	public int[][] getWelcomeResId() { return new int[][] { { R.string.community_sign_in, android.R.drawable.ic_dialog_info, -1 } }; }
	public Class<?> getMainClass() { return null; }
	public String customNotificationRowTitle(Context c) { return null; }
	public void didPressCustomNotificationRow(Activity a) {}
}
