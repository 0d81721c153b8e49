/*
 * Downloads each given URL into the community cache directory, skipping any whose derived file
 * name is already cached there. The work runs in doInBackground on a background thread.
 * onPostExecute then posts a message to the callback handler carrying the constructor's what code
 * and the softly held object, whether or not any download worked. Only the object is held through
 * a soft reference; the handler and context are held strongly for the task's life.
 */
package com.midevan.community.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.midevan.community.util.FileSystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

public class BulkImageDownloaderAsyncTask extends AsyncTask<String,Boolean,Boolean>{

	private static final String TAG = "BulkImageDownloaderAsyncTask";
	private static final boolean logFlag = false;
	private Handler mCallbackHandler;
	/**
	 * The collector may clear this before the task finishes, in which case the message carries a
	 * null obj.
	 */
	private SoftReference<Object> mObject;
	private Context mContext;
	private int mWhat;

	public BulkImageDownloaderAsyncTask(Context context, Handler callbackHandler, int what, Object obj) {
		mCallbackHandler = callbackHandler;
		mContext = context;
		mWhat = what;
		mObject = new SoftReference<Object>(obj);
	}
	
	@Override
	protected Boolean doInBackground(String... urlStr) {
		// Set by any cached or downloaded URL and never reset, so the result is true if at least
		// one URL succeeded; for URLs that come out cached, failed, failed it is still true.
		boolean downloadSuccess = false;
		
		for (int i=0; i<urlStr.length; i++){
			String fname = FileSystemUtils.filenameFromURL(urlStr[i]);
			if (fname != null && FileSystemUtils.isFileInCacheDir(mContext, fname)){
				log("cached "+ fname );
				downloadSuccess = true;
			}else{
				log("loading "+ fname);
				try {
					URL url = new URL(urlStr[i]);
					InputStream inputStream = (InputStream) url.getContent();
					File imageFile = null;
					FileOutputStream imageFileOS = null;
					try {
						imageFile = new File(FileSystemUtils.getCommunityCacheDir(mContext),FileSystemUtils.filenameFromURL(url.toString()));
						imageFileOS = new FileOutputStream(imageFile);
						// Copies in chunks of at most 2048 bytes, so a 5000-byte body needs at
						// least three reads and writes.
						byte[] imageBuffer = new byte[2048];
						int readBufferSize = 0;
						while((readBufferSize = inputStream.read(imageBuffer)) != -1){
							imageFileOS.write(imageBuffer,0,readBufferSize);
						}
						downloadSuccess = true;
					} catch (IOException e) {
						e.printStackTrace();
						log("Error processing "+url+" "+e.getMessage());
						// A partly written file would later pass as cached
						if (imageFile != null) {
							imageFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
						log("Error processing download:"+e.getMessage());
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
						} catch (IOException e) {
							log("Error processing "+url);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					log("Error processing "+fname+" "+e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					log("Error processing download:"+e.getMessage());
				}
				// Reported only for URLs that went to the network, not for cached ones; the
				// overridden onProgressUpdate adds nothing of its own.
				publishProgress(true);				
			}
		}
		return downloadSuccess;
	}

	
	@Override
	protected void onProgressUpdate(Boolean... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean downloadSuccess) {
		// Sent regardless of downloadSuccess, so the receiver cannot tell from the message whether
		// any file arrived.
		if (this.mCallbackHandler != null){
			Message callbackMsg = new Message();
			callbackMsg.what = mWhat;
			if (this.mObject != null){
				callbackMsg.obj = this.mObject.get();
			}
			mCallbackHandler.sendMessage(callbackMsg);
		}
		
		super.onPostExecute(downloadSuccess);
	}

	private void log(String msg){
	}
	
	
}
