package com.midevan.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.midevan.community.activity.PasswordActivity;
import com.midevan.community.util.PasswordRestartUtils;
import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordTest {
	private final TestSlipConfig config = new TestSlipConfig();

	@Before
	public void setUp() {
		SlipConfig.setSlipConfig(config);
	}

	@Test
	public void thePasswordScreenRefusesAnEmptyOrWrongEntryAndPassesTheRightOne() {
		PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		for (String entry : new String[] { "", "12" }) {
			enter(activity, entry);
			assertEquals(activity.getString(R.string.community_wrong_password), CommunityTest.dialogMessage());
			assertNull(config.enteredPasswordOn);
			assertFalse(activity.isFinishing());
		}
		enter(activity, "1234");
		assertSame(activity, config.enteredPasswordOn);
	}

	private static void enter(Activity aActivity, String aEntry) {
		((EditText) aActivity.findViewById(R.id.community_password_entry)).setText(aEntry);
		aActivity.findViewById(R.id.community_password_ok).performClick();
	}

	@Test
	public void aReturnToTheScreenLeftLastAsksForThePasswordAndASwitchDoesNot() {
		Application app = RuntimeEnvironment.getApplication();
		Activity left = Robolectric.buildActivity(Activity.class).setup().get();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		PasswordRestartUtils.storeExitedActivity(app, left);
		PasswordRestartUtils.requirePasswordIfNecessary(app, next);
		assertFalse(PasswordRestartUtils.isAppRestart(app));
		assertNull(shadowOf(next).getNextStartedActivity());

		PasswordRestartUtils.storeExitedActivity(app, next);
		PasswordRestartUtils.requirePasswordIfNecessary(app, next);
		assertTrue(PasswordRestartUtils.isAppRestart(app));
		assertEquals(PasswordActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}
}
