/*
 * Checks what the app shows at launch: the profile screen with its five tab buttons when no
 * password is set, and a password screen once one has been saved from the profile. The second test
 * also starts a local community server and enters a wrong password, then the right one. It then
 * queries the server's open count to see that unlocking reports an app open while a demographics
 * refresh does not. Each test starts with a fresh database and the PinkPad slip config.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.midevan.community.activity.PasswordActivity;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.Start;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.util.PinkPadSlipConfig;
import com.midevan.pinkpad.util.PinkPadStartupUtils;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.stub.CommunityServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void freshStart() throws Exception {
		DbTestSupport.freshDb();
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
	}

	@Test
	public void withoutPasswordTheStartOpensTheProfileWithItsTabs() {
		Activity screen = Start.launch();
		assertEquals(ProfileActivity.class, screen.getClass());
		// Each of the five tab buttons must be shown on screen, not merely present in the layout.
		for (int id : new int[] { R.id.profile, R.id.calendar, R.id.chart, R.id.sponsor, R.id.community }) {
			assertTrue(screen.findViewById(id).isShown());
		}
		assertTrue(Start.text(screen.getWindow().getDecorView()).contains("No periods recorded yet"));
	}

	@Test
	public void aPasswordSetInTheProfileLocksTheNextStartAndTheOpenIsReportedAfterIt() throws Exception {
		ProfileActivity profile = (ProfileActivity) Start.launch();
		// Row 6 is the password setting; its dialog's single EditText is found by type.
		profile.getListView().performItemClick(null, 6, 6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Start.find(dialog.getWindow().getDecorView(), EditText.class).setText("1234");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PinkPadDB.getPreferences(profile).isRequirePassword());

		Activity locked = Start.launch();
		assertEquals(PasswordActivity.class, locked.getClass());
		// The server URL is set only now, after the locked launch and before the right password,
		// so the open reported after unlocking reaches this server.
		System.setProperty("community.server.url", "http://127.0.0.1:" + CommunityServer.start(0) + "/");
		enter(locked, "9999");
		// A wrong password starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		enter(locked, "1234");
		assertEquals(ProfileActivity.class, Start.follow().getClass());

		// once the app's report has gone, this second report counts two opens
		Start.settle();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("android_application_id", "com.midevan.pinkpad");
		// openedApp returns the server's running total under the opens key of its JSON reply.
		assertEquals(2, ((JSONObject) ApiProxy.openedApp(params).getObject()).getInt("opens"));
		// a demographics refresh counts no open
		PinkPadStartupUtils.updateServerDemographics(RuntimeEnvironment.getApplication());
		Start.settle();
		// The total rises by one, from this query alone.
		assertEquals(3, ((JSONObject) ApiProxy.openedApp(params).getObject()).getInt("opens"));
	}

	private void enter(Activity screen, String password) {
		((EditText) screen.findViewById(R.id.community_password_entry)).setText(password);
		screen.findViewById(R.id.community_password_ok).performClick();
		// Idling after the OK click lets the password check and any screen change finish before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
