/*
 * Walks the tab buttons from the profile screen: each of four tabs opens its own screen, and that
 * screen's profile button returns to the profile, one round trip at a time. A second test opens
 * the sponsor area, checks its upgrade banner image, and checks that a tap on the banner shows the
 * upsell dialog and sets the static flag.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.midevan.community.util.SlipConfig;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.Start;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.util.PinkPadSlipConfig;
import com.midevan.pinkpad.util.UpSellUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	@Before
	public void freshStart() throws Exception {
		DbTestSupport.freshDb();
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
	}

	@Test
	public void eachTabOpensItsScreenAndTheProfileTabLeadsBack() {
		Activity screen = Start.launch();
		int[] tabs = { R.id.calendar, R.id.chart, R.id.community, R.id.sponsor };
		Class<?>[] screens = { CalendarActivity.class, ChartActivity.class, CommunityActivity.class, SponsorActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			screen.findViewById(tabs[i]).performClick();
			// Each click starts a new activity; following it makes the new screen the one whose
			// buttons are clicked next.
			screen = Start.follow();
			assertEquals(screens[i], screen.getClass());
			screen.findViewById(R.id.profile).performClick();
			screen = Start.follow();
			assertEquals(ProfileActivity.class, screen.getClass());
		}
	}

	@Test
	public void theSponsorAreaShowsTheUpgradeBannerWhoseTapOpensTheUpsell() {
		// The flag is static and could be left true by an earlier test, so it is cleared before
		// the tap is checked.
		UpSellUtils.isShowingUpsellScreen = false;
		Start.launch().findViewById(R.id.sponsor).performClick();
		View banner = Start.follow().findViewById(R.id.ad_view);
		assertEquals(R.drawable.pinkpadpro_moods_upgrade, shadowOf(banner.getBackground()).getCreatedFromResId());
		banner.performClick();
		AlertDialog upsell = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(upsell.isShowing());
		assertTrue(UpSellUtils.isShowingUpsellScreen);
	}
}
