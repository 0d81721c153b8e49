/*
 * Opens the fertility screen for one day and checks that the choices made on it are written to
 * that day's journal and flag the period calendar for rebuilding.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.PinkPadDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FertilityActivityTest {

	@Test
	public void savesAPickAndTheOvulatedBox() throws Exception {
		Application app = DbTestSupport.freshDb();
		Date day = DbTestSupport.day(2030, 5, 10);
		// The day goes in as epoch milliseconds under the journalDate extra, which tells the
		// screen which journal to edit.
		Intent intent = new Intent(app, FertilityActivity.class).putExtra("journalDate", day.getTime());
		FertilityActivity activity = Robolectric.buildActivity(FertilityActivity.class, intent).setup().get();

		activity.findViewById(R.id.cervicalMucusLayout).performClick();
		// Item index 5 is the one shown as Egg White, and 5 is also the code later read back from
		// the journal.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals("Egg White", ((TextView) activity.findViewById(R.id.cervical_mucus_value)).getText().toString());

		// The flag is cleared first, so a true value at the end can only come from the checkbox
		// save.
		GlobalConfig.shouldRecreatePeriodCalendar = false;
		activity.findViewById(R.id.ovulated_today_checkbox).performClick();
		Journal saved = PinkPadDB.loadJournalForDate(day);
		assertEquals(5, saved.getCervicalMucus());
		assertTrue(saved.isOvulated());
		assertTrue(GlobalConfig.shouldRecreatePeriodCalendar);
	}
}
