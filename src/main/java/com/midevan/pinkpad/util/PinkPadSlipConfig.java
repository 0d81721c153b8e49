/*
 * Supplies the app-specific answers that the shared community code asks a BaseSlipConfig for:
 * fixed identifiers, server and page addresses, service keys, theme lookups, nav-bar choices and
 * welcome-screen resources. Several answers depend on the build, since ads, analytics keys and
 * free-version setup are chosen by VersionUtils checks or by the Application class name.
 * onEnteredPassword is the hand-off after the password screen: it sets up shared state, installs a
 * config as the global SlipConfig if none is set, reports the app open and moves on to the profile
 * screen. Theme names and style resource ids are mapped both ways by getThemeResId and
 * getThemeName.
 */
package com.midevan.pinkpad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.midevan.commerce.util.StoreNavRight;
import com.midevan.community.util.AdUtilsDelegate;
import com.midevan.community.util.BaseSlipConfig;
import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.community.widget.NavLeft;
import com.midevan.community.widget.NavRight;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.activity.NotificationSettings;
import com.midevan.pinkpad.activity.ProfileActivity;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;
import com.midevan.pinkpadfree.util.PinkPadFreeUpSellUtilsDelegate;

import java.lang.reflect.Method;
import java.util.Locale;

public class PinkPadSlipConfig extends BaseSlipConfig {

	/**
	 * Each row holds a title string, an image drawable and a description string, in that order;
	 * the last row has -1 where the others hold a description id. The same array instance is
	 * handed out by getWelcomeResId, so a caller that writes into it changes it for later callers.
	 */
	private int[][] mWelcomeResId = new int[][] {
			{ R.string.welcome_first_title, R.drawable.welcome_first_image,
					R.string.welcome_first_description },
			{ R.string.welcome_nag_title, R.drawable.welcome_nag_image,
					R.string.welcome_nag_description },
			{ R.string.welcome_join_title, R.drawable.welcome_exclamation, -1 } };

	@Override
	public String getApplicationId() {
		return "com.midevan.pinkpad";
	}
	
	@Override
	public String getApplicationName() {
		return "Pink Pad";
	}
	
	@Override
	public int getAppIconResourceId() {
		return R.drawable.icon_pinkpad;
	}
	
	@Override
	public String getBaseServerURL() {
		return "https://app.example/";
	}

	@Override
	public String getSecureBaseServerURL() {
		return "https://app.example/";
	}
	
	@Override
	public String getSubdomain() {
		return "pinkpad";
	}
	
	@Override
	public String getFAQPage() {
		return "http://www.vendor.example/app/support/android";
	}
	
	@Override
	public boolean shouldShowPaperclip() {
		return false;
	}
	
	@Override
	public String getDefaultThemeName() {
		return "polkaTheme";
	}
	
	@Override
	public boolean shouldShowAds(Context aAppContext) {
		// Ads follow the build: only the free version shows them, and getNavRight passes this same
		// answer on to the store nav bar.
		return VersionUtils.isFreeVersion(aAppContext);
	}
	
	@Override
	public AdUtilsDelegate getAdUtilsDelegate() {
		return sAdUtilsDelegate;
	}
	
	/**
	 * Static, so one delegate serves every instance; getAdUtilsDelegate returns null until
	 * setAdUtilsDelegate has been called.
	 */
	private static AdUtilsDelegate sAdUtilsDelegate;
	
	public static void setAdUtilsDelegate(AdUtilsDelegate aAdUtilsDelegate) {
		sAdUtilsDelegate = aAdUtilsDelegate;

	}
	
	@Override
	public int getHouseUpsellBannerResourceId() {
		// getDisplayLanguage names the language in the default locale's own language, so a German
		// default locale yields "Deutsch" and picks the German banner, while English yields
		// "English" and the default banner.
		String language = Locale.getDefault().getDisplayLanguage();
		if (language != null && language.equals("Deutsch")) {
			return R.drawable.pinkpadpro_moods_upgrade_de;
		} else {
			return R.drawable.pinkpadpro_moods_upgrade;
		}
	}
	
	@Override
	public void houseUpsellAdClicked(Activity currentActivity) {
		// The flag is set before upSell runs, so a second banner click does nothing while it stays
		// true; this method never clears it.
		if (!UpSellUtils.isShowingUpsellScreen) {
			UpSellUtils.isShowingUpsellScreen = true;
			UpSellUtils.upSell(currentActivity, "Banner Ad");			
		}
	}
	
	@Override
	public boolean requirePassword(Context aAppContext) {
		// Reads the stored preferences on each call, so a changed password setting takes effect at
		// once.
		Preferences preferences = PinkPadDB.getPreferences(aAppContext);
		return preferences.isRequirePassword();
	}

	@Override
	public String getRequiredPassword(Context aAppContext) {
		return PinkPadDB.getPreferences(aAppContext).getPassword();
	}
    
	@Override
	public void onEnteredPassword(Context aAppContext, Activity passwordActivity) {
		// Shared config and date helpers are initialised before anything below uses them; the
		// free-only steps come next because the upsell delegate must be in place before the
		// app-open report and the profile screen.
		GlobalConfig.init(aAppContext);
		SlipDateUtils.init(aAppContext);
		if (VersionUtils.isFreeVersionSimpleCheck(aAppContext)) {
			UpSellUtils.upSellUtilsDelegate = new PinkPadFreeUpSellUtilsDelegate();
			invokeAudioUtilsInit(passwordActivity, aAppContext);
		}
		// Only installs a config when none is registered, so an existing global SlipConfig is
		// kept.
		if (SlipConfig.getSlipConfig() == null) {
			SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		}
		PinkPadStartupUtils.openedApp(aAppContext);
        // The password activity is finished after starting the profile screen, so Back from the
        // profile does not return to the password prompt.
        Intent i = new Intent(passwordActivity, ProfileActivity.class);
        passwordActivity.startActivity(i);
        passwordActivity.finish();
	}
	
	// call PinkPadFreeAudioUtilsDelegate.init via reflection
	protected void invokeAudioUtilsInit(final Activity activity, final Context applicationContext) {
		
		// The init method is found by name at run time, so the class does not have to exist at
		// compile time; if lookup or invocation throws, the exception is swallowed and audio setup
		// is skipped. The activity is passed as the receiver, which Method.invoke ignores when the
		// method is static.
		Class<?>[] paramTypes = {Context.class};
		Method audioUtilsInitMethod = null;
		
		try {
			audioUtilsInitMethod = Class.forName("com.midevan.pinkpadfree.util.PinkPadFreeAudioUtilsDelegate").getDeclaredMethod("init", paramTypes);
		} catch(Exception e) {}
		
		if (audioUtilsInitMethod != null) {
			try {
				audioUtilsInitMethod.invoke(activity, applicationContext);
			} catch(Exception e) {}
		}
	}
	
	@Override
	public String getFlurryAPIKey(Context appContext) {
		// The key is chosen by the declared Application class: the free build's class name yields
		// the free key and any other name yields the pro key. getGoogleAnalyticsKey uses the same
		// test.
		return appContext.getApplicationInfo().className.equals("com.midevan.pinkpadfree.PinkPadFreeApplication") ? "FLURRY_API_KEY_FREE" : "FLURRY_API_KEY_PRO";
	}
	
	@Override
	public String getGoogleAnalyticsKey(Context appContext) {
		return appContext.getApplicationInfo().className.equals("com.midevan.pinkpadfree.PinkPadFreeApplication") ? "GOOGLE_ANALYTICS_ID_FREE" : "GOOGLE_ANALYTICS_ID_PRO";
	}
	
	@Override
	public String getFacebookApiKey() {
		// pinkpad
		return "FACEBOOK_APP_ID";
	}
	
	@Override
	public String getTwitterOAuthKey() {
		return null;
	}
	
	@Override
	public String getTwitterOAuthSecret() {
		return null;
	}
	
	@Override
	public String getTwitterPage() {
		return "http://twitter.com/exampleapp";
	}
	
	@Override
	public String getAmazonCognitoAccountId() {
		// pinkpad
		return "AWS_ACCOUNT_ID";
	}
	
	@Override
	public String getAmazonCognitoIdentityPoolId() {
		// pinkpad
		return "COGNITO_IDENTITY_POOL_ID";
	}
	
	@Override
	public String getAmazonCognitoAuthorizedRoleArn() {
		// pinkpad
		return "COGNITO_AUTHORIZED_ROLE_ARN";
	}
	
	@Override
	public String getAmazonCognitoUnauthorizedRoleArn() {
		// pinkpad
		return "COGNITO_UNAUTHORIZED_ROLE_ARN";
	}
	
	@Override
	public String getFacebookFanPage() {
		// pinkpad
		return "http://www.facebook.com/exampleapp";
	}
	
	@Override
	public boolean isMineEditSettingEnabled() {
		return false;
	}
	
	@Override
	public int getThemeResId(String aThemeName) {
		// A null name and any unmatched name both fall back to the polka style; for example
		// "fallTheme.large" gives R.style.fallTheme_large, while "fallTheme.small" gives
		// R.style.polkaTheme.
		return aThemeName == null ? R.style.polkaTheme : 
			aThemeName.equals("animalTheme") ? R.style.animalTheme :
			aThemeName.equals("fallTheme") ? R.style.fallTheme :
			aThemeName.equals("summerTheme") ? R.style.summerTheme :
			aThemeName.equals("winterTheme") ? R.style.winterTheme :
			aThemeName.equals("springTheme") ? R.style.springTheme :
			aThemeName.equals("sakuraTheme") ? R.style.sakuraTheme :
			aThemeName.equals("polkaTheme") ? R.style.polkaTheme :
			aThemeName.equals("animalTheme.large") ? R.style.animalTheme_large :
			aThemeName.equals("fallTheme.large") ? R.style.fallTheme_large :
			aThemeName.equals("summerTheme.large") ? R.style.summerTheme_large :
			aThemeName.equals("winterTheme.large") ? R.style.winterTheme_large :
			aThemeName.equals("springTheme.large") ? R.style.springTheme_large :
			aThemeName.equals("sakuraTheme.large") ? R.style.sakuraTheme_large :
			aThemeName.equals("polkaTheme.large") ? R.style.polkaTheme_large :
			R.style.polkaTheme;

	}

	@Override
	public String getThemeName(int aThemeResId) {
		// Only the seven base styles map back to their names; any other id, including a ".large"
		// style, yields "polkaTheme", so a name-to-id-to-name round trip drops the ".large"
		// suffix.
		return aThemeResId == R.style.animalTheme ? "animalTheme": 
			aThemeResId == R.style.fallTheme ? "fallTheme":
			aThemeResId == R.style.summerTheme ? "summerTheme":
			aThemeResId == R.style.winterTheme ? "winterTheme":
			aThemeResId == R.style.springTheme ? "springTheme":
			aThemeResId == R.style.sakuraTheme ? "sakuraTheme":
			aThemeResId == R.style.polkaTheme ? "polkaTheme":
			"polkaTheme";
	}
    
	@Override
	public boolean isNavLeft(int aResId) {
		return false;
	}
	
	@Override
	public NavLeft getNavLeft(Activity aActivity) {
		return null;
	}
	
	@Override
	public boolean isNavRight(int aResId) {
		// No left nav is offered (isNavLeft is false and getNavLeft is null); the right nav is
		// decided entirely by StoreNavRight.
		return StoreNavRight.isNavOn(aResId);
	}

	@Override
	public NavRight getNavRight(Activity aActivity) {
		return new StoreNavRight(aActivity, shouldShowAds(aActivity));
	}
	
	@Override
	public String getCustomerCareEmail() {
		return "customercare@vendor.example";
	}
	
	@Override
	public int[][] getWelcomeResId() {
		return mWelcomeResId;
	}
	
	@Override
	public Class<?> getMainClass() {
		return ProfileActivity.class;
	}
	
	@Override
	public String customNotificationRowTitle(Context context) {
		return context.getString(R.string.period_and_fertility);
	}
	
	@Override
	public void didPressCustomNotificationRow(Activity activity) {
		Intent intent = new Intent(activity, NotificationSettings.class);
		// Started for a result under GlobalConfig.NEXT_ACTIVITY, so the calling activity can
		// recognise the return from the notification settings screen.
		activity.startActivityForResult(intent, GlobalConfig.NEXT_ACTIVITY);
	}

}
