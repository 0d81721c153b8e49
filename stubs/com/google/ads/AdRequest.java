package com.google.ads;

import java.util.Set;

/**
 * Stand-in for the legacy AdMob SDK's ad request (com.google.ads.AdRequest): the members
 * PinkPadFreeAdUtilsDelegate names. No request is ever sent, so the settings are not kept.
 */
public class AdRequest {

	public enum Gender { FEMALE }

	public enum ErrorCode { NO_FILL }

	public void setGender(Gender gender) {
	}

	public void setKeywords(Set<String> keywords) {
	}
}
