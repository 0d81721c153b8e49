/*
 * Exercises the community library through its screens and ApiProxy calls against a local server
 * that is started once for the class. Each test begins with a fresh database, the app's
 * configuration and the HTTP parameters. Answers that come back through AsyncTasks are awaited
 * with idleUntil, which keeps running the main looper. dialogMessage reads the latest alert
 * dialog, so a refusal is checked right after the click that shows it.
 */
package com.midevan.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midevan.community.activity.EditProfileActivity;
import com.midevan.community.activity.MoreGroupsActivity;
import com.midevan.community.activity.signin.WelcomeActivity;
import com.midevan.community.model.CommunitySharedPreferences;
import com.midevan.community.model.response.DatasMineResponse;
import com.midevan.community.util.AdUtilsDelegate;
import com.midevan.community.util.ApiProxy;
import com.midevan.community.util.CommunityHttpUtils;
import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.StartupMessageUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.MyPost;
import com.midevan.pinkpad.model.Posts;
import com.midevan.pinkpad.util.PinkPadSlipConfig;
import com.midevan.stub.CommunityServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The library against the running server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 asks for any free port; the port the server reports is put into the
		// community.server.url property before any test runs.
		System.setProperty("community.server.url", "http://127.0.0.1:" + CommunityServer.start(0) + "/");
	}

	@Before
	public void setUp() throws Exception {
		DbTestSupport.freshDb();
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		CommunityHttpUtils.setAppParams(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until aDone holds (answers of AsyncTasks arrive through it). */
	public static void idleUntil(BooleanSupplier aDone) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds. Each round sleeps first and then runs
		// whatever the looper holds, and the loop stops as soon as aDone holds.
		for (int i = 0; i < 250 && !aDone.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more after the loop, so one that never comes true fails
		// the test instead of passing silently.
		assertTrue(aDone.getAsBoolean());
	}

	public static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signInRefusesWrongCredentialsAndOpensTheGivenScreen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The sign-in screen is started from a host screen, with the screen to open after sign-in
		// and the message to show. It is then built from the intent the host started.
		WelcomeActivity.startActivity(host, MoreGroupsActivity.class, R.string.must_be_logged_in_to_use_mine_screen);
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(welcome.getString(R.string.must_be_logged_in_to_use_mine_screen),
				((TextView) welcome.findViewById(R.id.community_signin_message)).getText().toString());

		signIn(welcome, "anna", "");
		// An empty password is refused without waiting: the dialog is there right after the click.
		assertEquals(welcome.getString(R.string.community_enter_username_and_password), dialogMessage());
		signIn(welcome, "anna", "tulip456");
		// The answer to a wrong password shows only once the looper has run, and the user stays
		// signed out.
		idleUntil(() -> dialogMessage().equals("Wrong username or password."));
		assertFalse(CommunitySharedPreferences.isLoggedIn(welcome));

		signIn(welcome, "anna", "rose123");
		// The right password opens the screen given at start, finishes the sign-in screen and
		// stores the username.
		idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(MoreGroupsActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertEquals("anna", CommunitySharedPreferences.getUsername(welcome));
	}

	private static void signIn(Activity aActivity, String aUsername, String aPassword) {
		((EditText) aActivity.findViewById(R.id.community_username)).setText(aUsername);
		((EditText) aActivity.findViewById(R.id.community_password_field)).setText(aPassword);
		aActivity.findViewById(R.id.community_sign_in).performClick();
	}

	@Test
	public void mineAnswersTheSignedInUsersCountsAndOwnPosts() {
		// Before any sign-in, the call returns the server's sign-in message instead of data.
		assertEquals("Please sign in first.", ApiProxy.getMine().getErrorMessage());
		assertTrue(ApiProxy.signIn("anna", "rose123").isSuccess());
		MyPost mine = ((DatasMineResponse) ApiProxy.getMine().getObject()).getMyPost();
		// The counts arrive as strings. The post list starts with the newest post, which carries
		// its reply count and forum.
		assertEquals("2", mine.getNoOfPosts());
		assertEquals("2", mine.getNoOfReplies());
		assertEquals("2", mine.getNoOfFavPosts());
		Posts newest = mine.getPostsList().get(0);
		assertEquals("Heat pads or tea?", newest.title);
		assertEquals("1", newest.repliesCount);
		assertEquals("Cramps and PMS", newest.forums.name);
	}

	@Test
	public void anUnknownTokenIsRefusedAndSignsOut() {
		Context context = RuntimeEnvironment.getApplication();
		// A token the server doesn't know is stored as if the user were signed in. The call is
		// refused with the expiry message, and the stored sign-in is cleared.
		CommunitySharedPreferences.setSignIn(context, "stale", "anna", "anna@example.com");
		assertEquals("Your sign-in has expired. Please sign in again.", ApiProxy.getMine().getErrorMessage());
		assertFalse(CommunitySharedPreferences.isLoggedIn(context));
	}

	@Test
	public void moreGroupsListsAllGroupsByName() throws Exception {
		final MoreGroupsActivity activity = Robolectric.buildActivity(MoreGroupsActivity.class).setup().get();
		idleUntil(() -> activity.getListAdapter() != null);
		// Five groups, sorted by name. The first row shows its title and its post count, worded "1
		// posts" as the screen writes it.
		assertEquals(5, activity.getListAdapter().getCount());
		View row = activity.getListAdapter().getView(0, null, activity.getListView());
		assertEquals("Charting and BBT", ((TextView) row.findViewById(R.id.community_row_title)).getText().toString());
		assertEquals("1 posts", ((TextView) row.findViewById(R.id.community_row_detail)).getText().toString());
	}

	@Test
	public void editProfileRefusesAnEmptyEmailAndSavesAnother() throws Exception {
		ApiProxy.signIn("beth", "tulip456");
		final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		EditText email = (EditText) activity.findViewById(R.id.community_email);
		assertEquals("beth@example.com", email.getText().toString());
		// A single space counts as empty and is refused with a dialog. The second address is
		// saved, and saving closes the screen.
		email.setText(" ");
		activity.findViewById(R.id.community_save).performClick();
		assertEquals(activity.getString(R.string.community_email_required), dialogMessage());
		email.setText("beth@mail.example");
		activity.findViewById(R.id.community_save).performClick();
		idleUntil(activity::isFinishing);
		assertEquals("beth@mail.example", CommunitySharedPreferences.getEmail(activity));
	}

	@Test
	public void theAppOpenReportHandsTheAdRunOrderToTheDelegate() throws Exception {
		final List<String> banners = new ArrayList<String>();
		// The configured ad delegate is kept so it can be put back. Meanwhile a delegate that only
		// collects the banner list takes its place.
		AdUtilsDelegate appDelegate = SlipConfig.getSlipConfig().getAdUtilsDelegate();
		PinkPadSlipConfig.setAdUtilsDelegate(new AdUtilsDelegate() {
			public void processAdConfig(Context c, List<String> aBanners, List<String> aInterstitials) { banners.addAll(aBanners); }
		});
		StartupMessageUtils.openedApp(RuntimeEnvironment.getApplication(), new HashMap<String, String>());
		idleUntil(() -> !banners.isEmpty());
		// The delegate is restored before the assertion, so a different first banner still leaves
		// the configuration as it was for the next test.
		PinkPadSlipConfig.setAdUtilsDelegate(appDelegate);
		assertEquals("mopub", banners.get(0));
	}
}
