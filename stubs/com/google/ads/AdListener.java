package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's ad listener (com.google.ads.AdListener). No ad network is
 * rebuilt here, so nothing calls a listener: it declares no methods.
 */
public interface AdListener {
}
