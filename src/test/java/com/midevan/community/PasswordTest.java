/*
 * Checks the app lock when the preferences require a password: the password screen's handling of
 * an empty entry, and which returns to the app ask for the password. Each test starts from a fresh
 * database with the lock turned on. The lifecycle tests drive ActivityControllers in the order
 * Android uses and read started intents from the shadows.
 */
package com.midevan.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.ContentValues;
import android.widget.EditText;

import com.midevan.community.activity.PasswordActivity;
import com.midevan.community.util.PasswordRestartUtils;
import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PinkPadSlipConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the start (StartTest) doesn't reach: the empty entry and when a return asks again. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = DbTestSupport.freshDb();
		ContentValues values = new ContentValues();
		values.put("requirePassword", 1);
		values.put("password", "1234");
		// Turns the password requirement on and sets the password in the preferences row keyed
		// "1".
		PinkPadDB.updatePreferencesData(app, values, "1");
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
	}

	@Test
	public void thePasswordScreenRefusesAnEmptyEntry() {
		PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.community_password_entry)).setText("");
		// An empty entry is refused with the wrong-password dialog; nothing starts and the screen
		// stays open.
		activity.findViewById(R.id.community_password_ok).performClick();
		assertEquals(activity.getString(R.string.community_wrong_password), CommunityTest.dialogMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void plainScreensTakePartInTheLockThroughTheApplication() {
		// plain is an ordinary ListActivity, so any lock on it comes through the application, and
		// starts are read from the application's shadow.
		ActivityController<Activity> below = Robolectric.buildActivity(Activity.class).setup();
		ActivityController<ListActivity> plain = Robolectric.buildActivity(ListActivity.class);
		below.pause();
		plain.setup();
		below.stop();
		// Drains every intent started while the screens opened, so the checks below see only what
		// the later steps start.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// Back from the plain screen is a switch: no password
		plain.pause();
		below.resume();
		assertNull(shadowOf(app).getNextStartedActivity());
		// Home from it and back: the password
		below.pause();
		// below goes back under plain. plain then pauses and stops as on leaving the app, and its
		// resume is a return to the screen left last, which starts PasswordActivity.
		plain.resume();
		plain.pause();
		plain.stop();
		plain.resume();
		assertEquals(PasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReturnToTheScreenLeftLastAsksForThePasswordAndASwitchDoesNot() {
		Activity left = Robolectric.buildActivity(ListActivity.class).create().get();
		Activity next = Robolectric.buildActivity(Activity.class).create().get();
		// left is recorded as exited; resuming a different screen afterwards is a switch, not a
		// restart.
		PasswordRestartUtils.storeExitedActivity(app, left);
		PasswordRestartUtils.requirePasswordIfNecessary(app, next);
		assertFalse(PasswordRestartUtils.isAppRestart(app));
		assertNull(shadowOf(next).getNextStartedActivity());

		PasswordRestartUtils.storeExitedActivity(app, next);
		// Resuming the very screen that was left last counts as a restart and starts the password
		// screen from it.
		PasswordRestartUtils.requirePasswordIfNecessary(app, next);
		assertTrue(PasswordRestartUtils.isAppRestart(app));
		assertEquals(PasswordActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		// the other checks of the same resume find the same and open no second password screen
		PasswordRestartUtils.requirePasswordIfNecessary(app, left);
		assertTrue(PasswordRestartUtils.isAppRestart(app));
		assertNull(shadowOf(left).getNextStartedActivity());

		// a new copy of the screen left last (Android destroyed it meanwhile) asks too; one that
		// follows a screen restarting itself (finishing) does not
		Activity copy = Robolectric.buildActivity(Activity.class).create().get();
		PasswordRestartUtils.storeExitedActivity(app, next);
		PasswordRestartUtils.requirePasswordIfNecessary(app, copy);
		assertTrue(PasswordRestartUtils.isAppRestart(app));
		// finish() marks next as finishing before it is stored again, so the same check on copy
		// now reports no restart.
		next.finish();
		PasswordRestartUtils.storeExitedActivity(app, next);
		PasswordRestartUtils.requirePasswordIfNecessary(app, copy);
		assertFalse(PasswordRestartUtils.isAppRestart(app));
	}
}
