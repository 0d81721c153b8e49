package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's ad (com.google.ads.Ad), which is not rebuilt here: only the
 * type that PinkPadFreeAdUtilsDelegate's listener methods name.
 */
public interface Ad {
}
