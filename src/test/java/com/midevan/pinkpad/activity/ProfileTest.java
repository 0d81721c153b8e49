/*
 * Launches the app onto the profile screen, with a four-day period saved ten days ago, and checks
 * the summary text and two rows of the settings list. Tapping row 4 turns fertility display off,
 * and the summary then drops its fertile line. Row 7 opens a cycle-length dialog, which
 * enterCycleLength fills, confirms and reads back from the stored preferences.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.Start;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PeriodUtils;
import com.midevan.pinkpad.util.PinkPadSlipConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void theSummaryShowsTheComingDaysAndEachRowStoresItsSetting() throws Exception {
		Application app = DbTestSupport.freshDb();
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		// The start is ten days before today's midnight, and four consecutive Medium days make one
		// period.
		Date start = SlipDateUtils.subtractFromDate(SlipDateUtils.removeTime(new Date()), 10);
		for (int i = 0; i < 4; i++) {
			DbTestSupport.saveJournal(app, SlipDateUtils.addToDate(start, i), "Medium");
		}
		PinkPadDB.recalculatePeriods();
		ProfileActivity profile = (ProfileActivity) Start.launch();
		assertTrue(summary(profile).startsWith(
				"Next period: " + SlipDateUtils.mediumDateString(PeriodUtils.getNextPeriodDate(app)) + "\nNext fertile days: "));

		profile.getListView().performItemClick(null, 4, 4);
		assertFalse(PinkPadDB.getPreferences(app).isShowFertility());
		assertFalse(summary(profile).contains("fertile"));

		// Text that is not a number is refused with a toast, and the stored length stays at the
		// default 28.
		assertEquals(28, enterCycleLength(profile, "four weeks"));
		assertEquals(profile.getString(R.string.settings_cycle_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals(30, enterCycleLength(profile, "30"));
	}

	private String summary(ProfileActivity profile) {
		return Start.text(profile.findViewById(R.id.profile_summary));
	}

	private int enterCycleLength(ProfileActivity profile, String length) {
		profile.getListView().performItemClick(null, 7, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.cycle_length)).setText(length);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the dialog button before the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		return PinkPadDB.getPreferences(profile).getCycleLength();
	}
}
