package com.midevan.pinkpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.midevan.community.activity.PasswordActivity;
import com.midevan.community.util.BaseSlipConfig;
import com.midevan.community.util.PasswordRestartUtils;
import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.model.PinkPadDB;

/**
 * The launcher (also opened by the widgets and the reminders). It shows nothing: it opens the
 * database, brings the schema up to date (all of it on the first run), then opens the password
 * screen when one is required, or else goes on to the main screen. As a base screen it starts the
 * edition's delegate (the free one's ads) before the open report goes out.
 */
public class WelcomeActivity extends PinkPadBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context appContext = getApplicationContext();
		PinkPadDB.getDB(appContext);
		PinkPadDB.initAndMigrateToLatestSchema(appContext);

		// Going on from here is a switch between the app's own screens, so the next screen does
		// not take it for a restart and ask for the password again.
		PasswordRestartUtils.storeExitedActivity(appContext, this);
		BaseSlipConfig config = SlipConfig.getSlipConfig();
		if (config.requirePassword(appContext)) {
			startActivity(new Intent(this, PasswordActivity.class));
			finish();
		} else {
			config.onEnteredPassword(appContext, this);
		}
	}
}
