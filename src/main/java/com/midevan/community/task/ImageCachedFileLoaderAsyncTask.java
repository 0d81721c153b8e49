/*
 * Decodes one image file on the project's own AsyncTask and hands the result to a handler. The
 * path arrives as the first execute parameter. On success, and only if the softly held handler
 * still exists, onPostExecute sends a message with the constructor's what code and an
 * ImageCachedDrawableHolder that pairs the drawable with the container view.
 */
package com.midevan.community.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.midevan.community.os.AsyncTask;
import com.midevan.community.util.FileSystemUtils;

import java.lang.ref.SoftReference;

public class ImageCachedFileLoaderAsyncTask extends AsyncTask<Object, Void, Boolean> {

	private SoftReference <Handler> mCallbackHandler;
	private SoftReference<Drawable> mDrawable;
	private int mWhat;
	private SoftReference <View> mContainerView;
	
	public ImageCachedFileLoaderAsyncTask(Context context, Handler callbackHandler, int what, View containerView) {
		this.mCallbackHandler = new SoftReference <Handler> (callbackHandler);
		this.mWhat = what;
		this.mContainerView = new SoftReference<View> (containerView);
	}

	
	@Override
	protected Boolean doInBackground(Object... params) {
		boolean loadSuccess = false;
		try {
			String absoluteFilePath = (String) params[0];
			FileSystemUtils.touchFile(absoluteFilePath);
			// Drawable.createFromPath returns null when the file cannot be decoded, and that still
			// counts as success, so receivers must check the holder's drawable for null.
			mDrawable = new SoftReference<Drawable>(Drawable.createFromPath(absoluteFilePath));
			loadSuccess = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return loadSuccess;
	}
	
	
	@Override
	protected void onPostExecute(Boolean loadSuccess) {
		if (loadSuccess) {
			Handler callbackHandler = mCallbackHandler.get();
			if (callbackHandler != null){
				Message callbackMsg = new Message();
				callbackMsg.what = this.mWhat;
				ImageCachedDrawableHolder holder = new ImageCachedDrawableHolder();
				holder.drawable = mDrawable;
				holder.view = mContainerView;
				callbackMsg.obj = holder;
				callbackHandler.sendMessage(callbackMsg);
			}
		}
		super.onPostExecute(loadSuccess);
	}
}
