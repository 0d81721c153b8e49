package com.midevan.pinkpadfree.util;

import android.content.Context;

import com.midevan.pinkpad.util.AudioUtils;

/**
 * Looked up by name in PinkPadSlipConfig.invokeAudioUtilsInit, which calls init statically.
 */
public class PinkPadFreeAudioUtilsDelegate {

	public static void init(Context context) {
		AudioUtils.context = context;
	}
}
