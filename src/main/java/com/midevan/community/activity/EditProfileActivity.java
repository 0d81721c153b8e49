/*
 * Shows the stored email in an edit field and sends the trimmed value to the server on Save, using
 * a background task. ApiProxy.updateProfile writes the new email to the stored sign-in only when
 * the server reports success. Only then does onPostSuccess close this screen; a failed answer
 * leaves it open, and ApiAsyncTask shows the error.
 */
package com.midevan.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.midevan.community.model.ApiResponse;
import com.midevan.community.model.CommunitySharedPreferences;
import com.midevan.community.task.ApiAsyncTask;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;

/**
 * Edits the signed-in user's email; an empty one is refused.
 */
public class EditProfileActivity extends Activity {

	private EditText mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.community_edit_profile);
		mEmail = (EditText) findViewById(R.id.community_email);
		mEmail.setText(CommunitySharedPreferences.getEmail(this));
		findViewById(R.id.community_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(mEmail.getText().toString().trim());
			}
		});
	}

	private void save(final String aEmail) {
		// Trimming happens in the click handler, so an entry of only spaces arrives here empty and
		// is refused without any request.
		if (aEmail.length() == 0) {
			Utils.ThemeAlertDialog.showError(this, R.string.community_email_required);
			return;
		}
		new ApiAsyncTask(this) {
			@Override
			protected ApiResponse doInBackground(Void... params) {
				return ApiProxy.updateProfile(aEmail);
			}

			@Override
			protected void onPostSuccess(Object aObject) {
				finish();
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewUtils.setActiveActivity(this);
	}
}
