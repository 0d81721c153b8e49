package com.midevan.community.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.midevan.community.model.ApiResponse;
import com.midevan.community.util.ViewUtils;

/**
 * Runs a server call (doInBackground) off the main thread; a successful answer's parsed object
 * goes to onPostSuccess, a failed one shows the server's error.
 */
public abstract class ApiAsyncTask extends AsyncTask<Void, Void, ApiResponse> {

	protected Activity mActivity;

	public ApiAsyncTask(Activity aActivity) {
		mActivity = aActivity;
	}

	@Override
	protected void onPostExecute(ApiResponse aResponse) {
		if (mActivity.isFinishing()) {
			return;
		}
		if (aResponse.isSuccess()) {
			onPostSuccess(aResponse.getObject());
		} else if (aResponse.getErrorMessage() != null) {
			ViewUtils.showServerError(mActivity, aResponse.getErrorMessage());
		} else {
			ViewUtils.showGenericServerError(mActivity);
		}
	}

	protected abstract void onPostSuccess(Object aObject);
}
