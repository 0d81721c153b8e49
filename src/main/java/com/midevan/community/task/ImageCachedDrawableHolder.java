/*
 * Carries a loaded drawable and its target view, both softly referenced, inside a handler message.
 */
package com.midevan.community.task;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.SoftReference;

public class ImageCachedDrawableHolder {
	public SoftReference<Drawable> drawable;
	public SoftReference<View> view;
}
