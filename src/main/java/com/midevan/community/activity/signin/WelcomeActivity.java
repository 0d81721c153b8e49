/*
 * Callers open this screen through startActivity, passing the screen to open after sign-in and the
 * message string to show; both travel as intent extras. At creation the layout is filled with the
 * configuration's welcome rows, built as text and image views in code. Sign In trims the username
 * but not the password, refuses blanks, and runs ApiProxy.signIn off the main thread. On success
 * it starts the target screen and finishes itself, so Back from there does not return here.
 */
package com.midevan.community.activity.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevan.community.model.ApiResponse;
import com.midevan.community.task.ApiAsyncTask;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;

/**
 * The community's sign-in screen: a message, the configuration's welcome rows, username and
 * password. Signing in stores the sign-in and opens the screen it was started for.
 */
public class WelcomeActivity extends Activity {
	/**
	 * These extra keys are shared by startActivity, which writes them, and by onCreate and signIn,
	 * which read them back from the intent.
	 */
	private static final String EXTRA_NEXT_CLASS = "next_class";
	private static final String EXTRA_MESSAGE_RES_ID = "message_res_id";

	public static void startActivity(Activity aActivity, Class<?> aNextClass, int aMessageResId) {
		Intent intent = new Intent(aActivity, WelcomeActivity.class);
		// A Class is Serializable, so it goes in as a serializable extra; signIn reads it back
		// with getSerializableExtra and casts it.
		intent.putExtra(EXTRA_NEXT_CLASS, aNextClass);
		intent.putExtra(EXTRA_MESSAGE_RES_ID, aMessageResId);
		aActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.community_signin);
		((TextView) findViewById(R.id.community_signin_message)).setText(getIntent().getIntExtra(EXTRA_MESSAGE_RES_ID, 0));
		LinearLayout rows = (LinearLayout) findViewById(R.id.community_welcome_rows);
		// Each row adds two or three views in order: the title text, then the image, then the
		// description unless that entry is -1.
		for (int[] row : SlipConfig.getSlipConfig().getWelcomeResId()) {
			addText(rows, row[0]);
			ImageView image = new ImageView(this);
			image.setImageResource(row[1]);
			rows.addView(image);
			if (row[2] != -1) {
				addText(rows, row[2]);
			}
		}
		findViewById(R.id.community_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(((EditText) findViewById(R.id.community_username)).getText().toString().trim(),
						((EditText) findViewById(R.id.community_password_field)).getText().toString());
			}
		});
	}

	private void addText(LinearLayout aRows, int aTextResId) {
		TextView text = new TextView(this);
		text.setText(aTextResId);
		aRows.addView(text);
	}

	private void signIn(final String aUsername, final String aPassword) {
		// Both fields are checked before any request. The password is not trimmed, so a password
		// of only spaces is sent as typed.
		if (aUsername.length() == 0 || aPassword.length() == 0) {
			Utils.ThemeAlertDialog.showError(this, R.string.community_enter_username_and_password);
			return;
		}
		new ApiAsyncTask(this) {
			@Override
			protected ApiResponse doInBackground(Void... params) {
				return ApiProxy.signIn(aUsername, aPassword);
			}

			@Override
			protected void onPostSuccess(Object aObject) {
				startActivity(new Intent(WelcomeActivity.this, (Class<?>) getIntent().getSerializableExtra(EXTRA_NEXT_CLASS)));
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
