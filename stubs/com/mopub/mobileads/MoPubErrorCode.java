package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's error codes (com.mopub.mobileads.MoPubErrorCode): the one a banner
 * without an ad network fails with.
 */
public enum MoPubErrorCode {
	NO_FILL
}
