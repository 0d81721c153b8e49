/*
 * Downloads one image URL into the community cache directory. When the caller's object is a
 * laid-out View, it also stores a copy scaled to that view's width and height under a file name
 * tagged with those dimensions. doInBackground does both steps; on success only, onPostExecute
 * then sends the constructor's what code and object to the callback handler. The constructor flag
 * decides once whether the handler and object are held strongly or through soft references, and
 * every access goes through the private getters so both modes behave the same.
 */
package com.midevan.community.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.midevan.community.os.AsyncTask;
import com.midevan.community.util.BitmapUtils;
import com.midevan.community.util.FileSystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

public class ImageDownloaderAsyncTask extends AsyncTask<String, Void, Boolean>{
	
	private static final String TAG = "ImageDownloaderAsyncTask";
	private static final boolean logFlag = false;
	/**
	 * Fixed at construction; setObject and setCallbackHandler read it, so it must be assigned
	 * before they run, as the constructor does.
	 */
	private boolean mUseStrongReference;
	private Handler mCallbackHandler;
	private SoftReference<Handler> mSoftCallbackHandler;
	private SoftReference<Object> mSoftObject;
	private Object mObject;
	private Context mContext;
	/**
	 * Kept as a field so RefLostException messages and launchHandler's log can name it; null until
	 * doInBackground runs.
	 */
	private URL url;	
	private int mWhat;
	
	public ImageDownloaderAsyncTask(Context context, Handler callbackHandler, int what, Object obj){
		this(context, callbackHandler, what, obj, false);
	}
	
	public ImageDownloaderAsyncTask(Context context, Handler callbackHandler, int what, Object obj, boolean useStrongReference) {
		this.mContext = context;
		this.mWhat = what;
		this.mUseStrongReference = useStrongReference;
		setCallbackHandler(callbackHandler);
		setObject(obj);
	}
	
	@Override
	protected Boolean doInBackground(String... urlStr) {
		boolean downloadSuccess = false;
		try {
			// A malformed URL or a failed getContent falls to the outer IOException catch with no
			// file written and a false result.
			url = new URL(urlStr[0]);
			log("doInBackground: "+url);
			InputStream inputStream = (InputStream) url.getContent();
			String filename = FileSystemUtils.filenameFromURL(url.toString());
			// Absolute path of the unscaled copy, used both for deletion on failure and as the
			// source for scaling.
			String filenamePath = new File(FileSystemUtils.getCommunityCacheDir(mContext),filename).getAbsolutePath();
			FileOutputStream imageFileOS = null;
			try {
				imageFileOS = new FileOutputStream(new File(FileSystemUtils.getCommunityCacheDir(mContext),filename));
				byte[] imageBuffer = new byte[2048];
				int readBufferSize = 0;
				while((readBufferSize = inputStream.read(imageBuffer)) != -1){
					imageFileOS.write(imageBuffer,0,readBufferSize);
				}
				downloadSuccess = true;
			} catch (IOException ex) {
				Log.e(TAG, ex.getMessage(), ex);
				// A partly written file would later pass as cached
				FileSystemUtils.delete(filenamePath);
			}catch(Throwable t){
				Log.e(TAG, t.getMessage(), t);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (imageFileOS != null) {
						imageFileOS.flush();
					}
					if (imageFileOS != null) {
						imageFileOS.close();
					}
				} catch (Exception ex) { }
			}
			
			// Errors in this block are only logged and do not undo the download, except a failed
			// decode, which clears the result.
			try{
				if (getObject() == null){
					// A lost object still leaves downloadSuccess true, so if the handler survives,
					// onPostExecute sends the message with a null obj.
					throw new RefLostException("view");
				}
				// Store a copy scaled to the target view's size
				if (getObject() instanceof View){
					View view = (View) getObject();
					// A view that has not been measured yet reports 0 by 0, so no scaled copy is
					// made and only the full file is kept.
					if (view.getWidth() != 0 && view.getHeight() != 0){
						String filenameWithDim = FileSystemUtils.filenameWithDimensions(filename,view);
						String filenameWithDimPath = new File(FileSystemUtils.getCommunityCacheDir(mContext),filenameWithDim).getAbsolutePath();
						Bitmap scaledBitmap = BitmapUtils.getInstance().getScaledBitmap(filenamePath, view.getWidth(), view.getHeight());
						// A null bitmap means the body could not be decoded as an image, so the
						// raw file is deleted and the task reports failure.
						if (scaledBitmap == null){
							downloadSuccess = false;
							FileSystemUtils.delete(filenamePath);
							throw new ImageFormatException(url);
						}else{
							FileSystemUtils.saveBitmapToFile(scaledBitmap,filenameWithDimPath);
						}
					}
				}
			}catch(Exception ex){
				Log.e(TAG, ex.getMessage(), ex);
			}catch(Throwable t){
				Log.e(TAG, t.getMessage(), t);
			}
		}catch (IOException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}catch(Throwable t){
			Log.e(TAG, t.getMessage(), t);
		}
		
		return downloadSuccess;
	}
	
	@Override
	protected void onPostExecute(Boolean downloadSuccess) {
		if (downloadSuccess){
			try{
				launchHandler();
			}catch(RefLostException ex){
				Log.e(TAG, "onPostExecute: "+ex.getMessage());
			}
		}else{
			Log.e(TAG, "onPostExecute: download failed");
		}
		super.onPostExecute(downloadSuccess);
	}

	/**
	 * Throws RefLostException when the softly held handler has been collected, which onPostExecute
	 * logs instead of sending.
	 */
	private void launchHandler() throws RefLostException{
		if (getCallbackHandler() != null){
			Message callbackMsg = new Message();
			callbackMsg.what = mWhat;
			if (getObject() != null){
				callbackMsg.obj = getObject();
			}
			log("onPostExecute: launching handler  "+url);
			getCallbackHandler().sendMessage(callbackMsg);
		}else{
			throw new RefLostException("handler");
		}
	}
	
	private void setObject(Object aObject){
		if (mUseStrongReference){
			this.mObject = aObject;
		}else{
			this.mSoftObject = new SoftReference<Object> (aObject);
		}
	}

	/**
	 * In soft mode a non-null result can turn null between calls once the collector clears the
	 * referent.
	 */
	private Object getObject(){
		if (mUseStrongReference){
			return this.mObject;
		}else{
			return this.mSoftObject.get();
		}
	}
	
	private void setCallbackHandler(Handler aCallbackHandler){
		if (mUseStrongReference){
			this.mCallbackHandler = aCallbackHandler;
		}else{
			this.mSoftCallbackHandler = new SoftReference<Handler> (aCallbackHandler);
		}
	}

	private Handler getCallbackHandler(){
		if (mUseStrongReference){
			return this.mCallbackHandler;
		}else{
			return this.mSoftCallbackHandler.get();
		}
	}
	
	private void log(String msg){
	}
	
	/**
	 * Thrown when the downloaded data cannot be decoded as an image.
	 *
	 */
	private class ImageFormatException extends Exception{
		private static final long serialVersionUID = 1L;
		public ImageFormatException(URL url){
			super("Http response is not a valid image format. Url "+url);
		}
	}
	
	/**
	 * This exception may occur if a reference is null.
	 *
	 */
	private class RefLostException extends Exception{
		private static final long serialVersionUID = 1L;
		public RefLostException(String objectType){
			super("Soft Reference lost for "+url+"  "+objectType);
		}
	}
}
