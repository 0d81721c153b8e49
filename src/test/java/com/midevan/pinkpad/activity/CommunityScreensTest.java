/*
 * Drives the community tab in Robolectric against a local server that CommunityServer.start opens
 * once per class. The server's URL is handed over through a system property before any test runs.
 * Before each test the database is rebuilt, the PinkPad slip config is installed, the app is
 * launched and the community tab is tapped, and the screen that the tap opened is kept as the
 * CommunityActivity. listText waits until a list screen has an adapter and at least one row before
 * reading it, so the assertions see the server's answer rather than an empty list.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.midevan.community.CommunityTest;
import com.midevan.community.activity.signin.WelcomeActivity;
import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.Start;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.util.PinkPadSlipConfig;
import com.midevan.stub.CommunityServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community tab against the running server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

	private CommunityActivity community;

	@BeforeClass
	public static void startServer() throws Exception {
		// The port number that start returns is built into the URL, so this property has to be set
		// before any screen reads it.
		System.setProperty("community.server.url", "http://127.0.0.1:" + CommunityServer.start(0) + "/");
	}

	@Before
	public void openTheCommunity() throws Exception {
		DbTestSupport.freshDb();
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		Start.launch().findViewById(R.id.community).performClick();
		community = (CommunityActivity) Start.follow();
	}

	/** The list's text once its answer has come. */
	private static String listText(final ListActivity screen) throws Exception {
		// Waiting for a child row as well as the adapter means the text is read only after rows
		// exist.
		CommunityTest.idleUntil(() -> screen.getListView().getAdapter() != null && screen.getListView().getChildCount() > 0);
		return Start.text(screen.getListView());
	}

	@Test
	public void theForumsTabListsTheGroupsByCategory() throws Exception {
		// The forums screen is fetched from the local activity manager by its tab tag, so this
		// string must match the tag the tab host registers.
		ListActivity forums = (ListActivity) community.getLocalActivityManager().getActivity("all_forms");
		assertTrue(listText(forums).startsWith("Trying to Conceive\nTTC Support\n2 posts\nCharting and BBT\n1 posts\n"
				+ "Cycles and Periods\n"));
	}

	@Test
	public void signedOutTheMineTabAsksToSignInAndThenShowsTheOwnPosts() throws Exception {
		// Tab index 1 is the mine tab; opened while signed out, it starts the welcome sign-in
		// screen instead of the list.
		community.getTabHost().setCurrentTab(1);
		Activity signIn = Start.follow();
		assertEquals(WelcomeActivity.class, signIn.getClass());
		assertTrue(Start.text(signIn.getWindow().getDecorView()).contains(signIn.getString(R.string.must_be_logged_in_to_use_mine_screen)));

		((EditText) signIn.findViewById(R.id.community_username)).setText("anna");
		((EditText) signIn.findViewById(R.id.community_password_field)).setText("rose123");
		signIn.findViewById(R.id.community_sign_in).performClick();
		// The welcome screen finishes once the sign-in answer arrives, so the test waits for that
		// before following to the next screen.
		CommunityTest.idleUntil(signIn::isFinishing);
		final ListActivity mineScreen = (ListActivity) Start.follow();
		String mine = listText(mineScreen);
		assertTrue(mine, mine.startsWith("anna: 2 posts, 2 replies, 2 favorite posts\nHeat pads or tea?\n"));

		// a resume fetches again and keeps one footer
		final ListAdapter shown = mineScreen.getListView().getAdapter();
		((MyPostActivity) mineScreen).onResume();
		// A new adapter replacing the old one shows that the resume fetched again; only then is
		// the footer counted.
		CommunityTest.idleUntil(() -> mineScreen.getListView().getAdapter() != shown);
		assertEquals(1, mineScreen.getListView().getFooterViewsCount());
	}
}
