package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's interstitial (com.mopub.mobileads.MoPubInterstitial): nothing
 * creates one here; destroy is the member the app calls.
 */
public class MoPubInterstitial {

	public void destroy() {
	}
}
