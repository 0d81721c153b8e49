/*
 * Runs the banner ads for the free app: it shows either a MoPub banner or the app's own upgrade
 * banner inside the current activity's ad_view LinearLayout, and it pauses, resumes or tears down
 * that banner. processAdConfig is the entry point and sets hasLoadedAdConfig; until then
 * setupAdView, updateAdView, pauseAds and resumeAds do nothing. One MoPubView, created from the
 * application context whenever none exists, moves between activities by being detached from its
 * old container and centred in the new one. It loads an ad only when it is created; after that,
 * only autorefresh is switched on and off. shouldShowThirdPartyAds combines a static flag with the
 * store name from GlobalConfig.
 */
package com.midevan.pinkpadfree.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midevan.community.util.AdUtilsDelegate;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.util.UpSellUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PinkPadFreeAdUtilsDelegate implements AdUtilsDelegate, AdListener {

	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently built
	 * delegate, or null before any is built.
	 */
	private static PinkPadFreeAdUtilsDelegate instance;

	private static String TAG = PinkPadFreeAdUtilsDelegate.class.getName();
	/**
	 * Set to true on both paths of processAdConfig and never reset here, so once set, setup, pause
	 * and resume stay enabled.
	 */
	private boolean hasLoadedAdConfig = false;
	private MoPubView moPubView = null;
	private MoPubInterstitial moPubInterstitial;
	private InterstitialAd adMobInterstitialAd;
	private Context appContext;
	
	/**
	 * Static, so it is shared by every instance; each assignment in this class sets it to true,
	 * which leaves the store check in shouldShowThirdPartyAds as the only thing that can turn
	 * third-party ads off.
	 */
	private static boolean showThirdPartyAds = true;

	public PinkPadFreeAdUtilsDelegate(Context appContext) {
		PinkPadFreeAdUtilsDelegate.instance = this;
		this.appContext = appContext;
	}
	
	public static PinkPadFreeAdUtilsDelegate getInstance(){
		return instance;
	}

	/**
	 * Destroys the MoPub interstitial and detaches the AdMob interstitial's listener before
	 * dropping both references; with both fields null, a second call does nothing.
	 */
	public void onDestroy() {
		if (moPubInterstitial != null) {
			moPubInterstitial.destroy();
			moPubInterstitial = null;
		}
		if (adMobInterstitialAd != null) {
			adMobInterstitialAd.setAdListener(null);
			adMobInterstitialAd = null;
		}
	}

	/**
	 * Re-attaches the banner to a newly shown activity and restarts autorefresh. Exceptions are
	 * logged with their stack trace, while other Throwables such as Errors are logged by message
	 * only.
	 */
	public void updateAdView(android.app.Activity activity) {
		if (hasLoadedAdConfig) {
			try {
				setupAdView(activity);
				resumeAds();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (Throwable t) {
				Log.e(TAG, t.getMessage());
			}
		}
	}

	public void processAdConfig(Context context, List<String> bannerAdRunOrder,
			List<String> interstitialAdRunOrder) {
		
		Log.d(TAG, "********* processAdConfig ************");
				
		try {
			// Process the Banner Ad Run Order
			showThirdPartyAds = true;
			// Only the "mopub" entry has an effect. For example, ["admob", "mopub"] skips "admob",
			// then sets both flags and places the banner on the active activity. If "mopub"
			// appears twice, setupAdView runs twice, and the second run reuses the existing view.
			if (bannerAdRunOrder != null && bannerAdRunOrder.size() > 0) {
				for (int i = 0; i < bannerAdRunOrder.size(); i++) {
					String adNetworkName = bannerAdRunOrder.get(i);
					if (adNetworkName != null) {
						if (adNetworkName.equals("mopub")) {
							Log.d(TAG,
									"********** Starting MoPub Ads **************");
							showThirdPartyAds = true;
							hasLoadedAdConfig = true;
							setupAdView(ViewUtils.getActiveActivity());
						}
					}
				}
			}

			// If no MoPub banner was configured, show the house upsell ad instead
			if (!hasLoadedAdConfig) {
				// Because the flag is never cleared, a later call whose list has no "mopub" entry
				// skips this house-ad branch.
				hasLoadedAdConfig = true;
				showHouseUpsellAd(ViewUtils.getActiveActivity());
			}
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage());
			showHouseUpsellAd(ViewUtils.getActiveActivity());
		}
	}

	/**
	 * Each call builds a new request aimed at female users with the same fixed keyword set.
	 */
	public AdRequest createAdMobAdRequest() {
		// Create an ad request.
		AdRequest adMobRequest = new AdRequest();
		adMobRequest.setGender(AdRequest.Gender.FEMALE);
		Set<String> keywords = new HashSet<String>();
		keywords.add("pregnancy");
		keywords.add("ovulation");
		keywords.add("conceive");
		keywords.add("period");
		keywords.add("ovulate");
		keywords.add("fertility");
		keywords.add("fertile");
		keywords.add("track");
		adMobRequest.setKeywords(keywords);
		return adMobRequest;
	}

	public InterstitialAd getInterstitialAd() {
		return adMobInterstitialAd;
	}

	public void interstitialComplete(Activity activity) {
		Log.d(TAG, "interstitialComplete");
	}

	public void pauseAds() {
		// Only autorefresh is touched; the banner stays attached. A null banner is skipped.
		if (shouldShowThirdPartyAds() && hasLoadedAdConfig) {
			// Turn off MoPub banner ad autorefresh.
			if (moPubView != null) {
				moPubView.setAutorefreshEnabled(false); 
			}
		}
	}

	public void resumeAds() {
		if (shouldShowThirdPartyAds() && hasLoadedAdConfig) {
			// Turn on MoPub banner ad autorefresh.
			if (moPubView != null) {
				moPubView.setAutorefreshEnabled(true);
			}
		}
	}

	/**
	 * The order matters: autorefresh is stopped first, then the banner is detached and dropped,
	 * and then the interstitials are released. The next setupMoPubView therefore creates and loads
	 * a fresh banner.
	 */
	public void stopAndDestroyAds() {
		pauseAds();
		tearDownMoPubIfRunning();
		onDestroy();
	}

	public void setupAdView(Activity currentActivity) {
		if (hasLoadedAdConfig) {
			Log.d(TAG, "setupAdView");
			if (shouldShowThirdPartyAds()) {
				setupMoPubView(currentActivity);
			} else {
				this.showHouseUpsellAd(currentActivity);
			}
		}
	}

	/**
	 * Does nothing if the activity is null or has no ad_view. getDisplayLanguage names the
	 * language in the default locale, so only a German default locale yields "Deutsch" and picks
	 * the German drawable.
	 */
	protected void showHouseUpsellAd(Activity currentActivity) {

		if (currentActivity != null) {
        	final Activity theActivity = currentActivity;

        	// Display our own upgrade banner
			LinearLayout adView = (LinearLayout) currentActivity.findViewById(R.id.ad_view);

			if (adView != null) {
				// Check whether the display language is German.
				String displayLanguage = Locale.getDefault().getDisplayLanguage();
				if (displayLanguage != null && displayLanguage.equals("Deutsch")) {
					// Use the German upgrade banner.
					adView.setBackgroundResource(R.drawable.pinkpadpro_moods_upgrade_de);
				} else {
					// Use the English upgrade banner otherwise.
					adView.setBackgroundResource(R.drawable.pinkpadpro_moods_upgrade);
				}
	               // Set a click listener on the banner to display the upgrade screen when we click it.
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	
                    	// The static flag in UpSellUtils stops repeated taps from opening the
                    	// upsell screen again while it is set.
                    	if (UpSellUtils.isShowingUpsellScreen == false) {
                    		UpSellUtils.isShowingUpsellScreen = true;
                    		// Display upgrade activity when we click on the banner
                           UpSellUtils.upSell(theActivity, "Banner Ad");
                    	}
                    }
                });
			}
		}
	}

	/**
	 * The three listed store names turn third-party ads off whatever the static flag says.
	 */
	public static boolean shouldShowThirdPartyAds() {

		if (GlobalConfig.getAppStore().equals("nook")) {
			return false;
		}
		if (GlobalConfig.getAppStore().equals("vodafone")) {
			return false;
		}
		if (GlobalConfig.getAppStore().equals("arvato")) {
			return false;
		}
		return showThirdPartyAds;
	}

	/**
	 * The AdMob listener callbacks are left empty, so AdMob events change nothing here.
	 */
	public void onDismissScreen(Ad ad) {}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}

	public void onLeaveApplication(Ad ad) {}

	public void onPresentScreen(Ad ad) {}

	public void onReceiveAd(Ad ad) {}
	
	/**
	 * If the activity has no ad_view, the banner is not attached, but it still gets setActivity
	 * and, if new, loadAd.
	 */
	protected void setupMoPubView(Activity currentActivity) {
		boolean firstTime = false;
		LinearLayout adViewContainer = (LinearLayout) currentActivity
				.findViewById(R.id.ad_view);
		if (adViewContainer != null) {
			if (moPubView != null) {
				// Clearing the old parent empties that whole container, including its spacer
				// views, so the banner can be added to a new parent.
				if (moPubView.getParent() != null) {
					LinearLayout parentView = (LinearLayout) moPubView
							.getParent();
					parentView.removeAllViews();
				}
			} else {
				initMoPubView(currentActivity);
				firstTime = true;
			}
			// If the target is the same container the banner just left, it is already empty at
			// this point.
			try {
				adViewContainer.removeAllViews();
			} catch (Throwable t) {
			}
	
			// Create views to center the ad view in the container
			View emptyLeftView = new View(currentActivity);
			View emptyRightView = new View(currentActivity);
			LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.FILL_PARENT);
			// Both spacers have weight 1 and zero width, so they split the space left over beside
			// the wrap-content banner and keep it horizontally centred.
			emptyParams.weight = 1;
			LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	
			adViewContainer.addView(emptyLeftView, emptyParams);
			adViewContainer.addView(moPubView, adViewLayoutParams);
			adViewContainer.addView(emptyRightView, emptyParams);
		}
	
		if (moPubView != null) {
			moPubView.setActivity(currentActivity);
			// Only a newly created banner loads an ad here; a reused one refreshes only through
			// autorefresh, which resumeAds turns on.
			if (firstTime) {
				moPubView.loadAd();
			}
		}
	
	}

	protected void initMoPubView(Activity currentActivity) {
		// The callbacks change the banner's current container, so a reused banner changes the
		// container of the activity that shows it.
		if (moPubView == null) {
	
			// Create the MoPub banner and listen for its load results
			moPubView = new MoPubView(appContext);			

			 // The listener is attached once, when the view is created; a reused banner keeps it.
			 moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {

				@Override
				public void onBannerClicked(MoPubView view) {
				}

				@Override
				public void onBannerCollapsed(MoPubView view) {
				}

				@Override
				public void onBannerExpanded(MoPubView view) {
				}

				@Override
				public void onBannerFailed(MoPubView view, MoPubErrorCode error) {
					Log.d(TAG, "MoPub OnAdFailed");
					// This is the banner's parent at the time of the failure; if the banner is
					// detached, no background is set.
					LinearLayout adView = (LinearLayout) view.getParent();

					// Fall back to the upgrade banner background if no ad was received
					if (adView != null) {
						// Check whether the display language is German.
						final String displayLanguage = Locale.getDefault().getDisplayLanguage();
						if (displayLanguage != null && displayLanguage.equals("Deutsch")) {
							// Use the German upgrade banner.
							adView.setBackgroundResource(R.drawable.pinkpadpro_moods_upgrade_de);
						} else {
							// Use the English upgrade banner otherwise.
							adView.setBackgroundResource(R.drawable.pinkpadpro_moods_upgrade);
						}
					}
				}

				@Override
				public void onBannerLoaded(MoPubView view) {
					Log.d(TAG, "MoPub OnAdLoaded");
					LinearLayout adView = (LinearLayout) view.getParent();
					// Replace the upgrade banner background once an ad is loaded
					if (adView != null) {
						adView.setBackgroundColor(Color.BLACK);
					}
					// This uses the field rather than the callback's view argument.
					moPubView.invalidate();
				}

			});
		}
	
		// Runs on every call, including when an existing banner is reused.
		moPubView.setAdUnitId(getAdUnitId(currentActivity));
	}
	
	
	private String getAdUnitId(Activity currentActivity) {
		// Ignores the activity and returns the same constant on every call.
		return "YOUR_MOPUB_AD_UNIT_ID";
	}

	/**
	 * Stops autorefresh, empties the banner's container (spacers included) and drops the
	 * reference, so that the next setupMoPubView builds and loads a new banner.
	 */
	protected void tearDownMoPubIfRunning() {
		if (moPubView != null) {
			moPubView.setAutorefreshEnabled(false);
			ViewGroup parent = (ViewGroup) moPubView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			moPubView = null;
		}
	}	


}
