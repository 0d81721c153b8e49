/*
 * Plays one raw sound per call with a new MediaPlayer that releases itself when done.
 */
package com.midevan.pinkpad.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.PinkPadDB;

/**
 * Short interface sounds, played when the preferences enable audio. Silent until
 * PinkPadFreeAudioUtilsDelegate.init has handed over the application context.
 */
public class AudioUtils {
	private static final String TAG = "AudioUtils";
	/**
	 * Set from outside; while it is null, play returns at once and no sound is made.
	 */
	public static Context context;

	public static void playPageTurnAudio() {
		play(R.raw.page_turn);
	}

	public static void playTabSlideAudio() {
		play(R.raw.tab_slide);
	}

	public static void playCheckboxPressedAudio() {
		play(R.raw.checkbox_pressed);
	}

	private static void play(int soundResId) {
		try {
			if (context == null || !PinkPadDB.getPreferences(context).isAudioEnabled()) {
				return;
			}
			// MediaPlayer.create returns null when the sound cannot be prepared, so that case is
			// skipped.
			MediaPlayer player = MediaPlayer.create(context, soundResId);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Releasing on completion frees each player; without it every sound would
						// keep one alive.
						mp.release();
					}
				});
				player.start();
			}
		} catch (Exception e) {
			// Any failure is only logged, so a sound error never reaches the caller.
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
