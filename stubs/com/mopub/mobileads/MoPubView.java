package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the MoPub SDK's banner view (com.mopub.mobileads.MoPubView). There is no ad network
 * here: an empty view whose load always fails with NO_FILL, so the app's own fallback, the house
 * upgrade banner, shows.
 */
public class MoPubView extends View {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener bannerAdListener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setBannerAdListener(BannerAdListener listener) {
		bannerAdListener = listener;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setActivity(Activity activity) {
	}

	public void setAutorefreshEnabled(boolean enabled) {
	}

	public void loadAd() {
		if (bannerAdListener != null) {
			bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
		}
	}
}
