package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's interstitial (com.google.ads.InterstitialAd): nothing creates
 * one here; setAdListener is the member the app calls.
 */
public class InterstitialAd {

	public void setAdListener(AdListener adListener) {
	}
}
