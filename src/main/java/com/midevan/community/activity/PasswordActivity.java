/*
 * On OK, reads the entry and compares it with the password the configuration returns. A match
 * hands control to the configuration's onEnteredPassword, which decides what comes next. Anything
 * else shows an error and keeps the screen up. PasswordRestartUtils starts this screen, and the
 * application's resume hook skips it, so it never asks for itself.
 */
package com.midevan.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.midevan.community.util.BaseSlipConfig;
import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.Utils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;

/**
 * The password lock: only the configuration's password passes it, to onEnteredPassword.
 */
public class PasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.community_password);
		findViewById(R.id.community_password_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPassword(((EditText) findViewById(R.id.community_password_entry)).getText().toString());
			}
		});
	}

	private void checkPassword(String aEntry) {
		BaseSlipConfig config = SlipConfig.getSlipConfig();
		// The equals call is made on the entry, not on the configured value, so a null required
		// password never matches and never throws here.
		if (aEntry.length() == 0 || !aEntry.equals(config.getRequiredPassword(getApplicationContext()))) {
			Utils.ThemeAlertDialog.showError(this, R.string.community_wrong_password);
		} else {
			config.onEnteredPassword(getApplicationContext(), this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the app instead of passing the lock.
		moveTaskToBack(true);
	}
}
