/*
 * Runs PinkPadDB's storage and query calls against a fresh database per test. The tests cover
 * journals with their symptoms, duplicate-date cleanup and the monthly query, period merging
 * across a clock change, renaming and deleting a symptom type, and the schema's default
 * preferences. tearDown closes the database and restores the default time zone and locale, which
 * two tests change, so later tests are not affected.
 */
package com.midevan.pinkpad.model;

import static com.midevan.pinkpad.model.DbTestSupport.day;
import static com.midevan.pinkpad.model.DbTestSupport.saveJournal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.midevan.community.util.SlipDateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PinkPadDBTest {

	private Application app;
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		app = DbTestSupport.freshDb();
	}

	@After
	public void tearDown() {
		PinkPadDB.closeDB(app);
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	@Test
	public void savesAndReloadsAJournalAndItsSymptoms() {
		Date date = day(2030, 5, 10);
		Journal journal = saveJournal(app, date, "Medium");
		// These setters act on the already-saved journal, and the second insertOrUpdate must
		// update that same row, keeping its id.
		journal.setWeight(130.5f);
		journal.setNotes("tired");
		journal.setCervicalMucus(5);
		journal.setFerning(2);
		journal.setNumSymptoms(1);
		journal.setTookPill(true);
		PinkPadDB.insertOrUpdateJournal(app, journal);

		Symptom symptom = new Symptom();
		symptom.setJournalDate(date);
		symptom.setDescription("Cramps");
		symptom.setLevel(1);
		PinkPadDB.insertOrUpdateSymptom(symptom);

		Journal loaded = PinkPadDB.loadJournalForDate(date);
		assertEquals(journal.getId(), loaded.getId());
		assertEquals(date, loaded.getJournalDate());
		assertEquals("Medium", loaded.getFlow());
		assertEquals(130.5f, loaded.getWeight(), 0.001f);
		assertEquals("tired", loaded.getNotes());
		// The stored cervical mucus code 5 and ferning code 2 come back as their display strings.
		assertEquals("Egg White", loaded.getCervicalMucusString(app));
		assertEquals("Partial", loaded.getFerningString(app));
		assertTrue(loaded.isTookPill());
		// A new journal with no ferning value shows the placeholder.
		assertEquals("--", new Journal().getFerningString(app));
		assertEquals(1, PinkPadDB.getAllJournals().size());

		List<Symptom> symptoms = PinkPadDB.getSymptomsForJournalDate(date);
		assertEquals(1, symptoms.size());
		assertEquals(symptom.getId(), symptoms.get(0).getId());
		// Symptoms are matched on the journal date in the UTC form that toUtc produces, and level
		// 1 is shown as mild.
		assertEquals("Cramps (mild)", PinkPadDB.getSymptomsString(app, "journalDate = " + SlipDateUtils.toUtc(app, date.getTime())));
	}

	@Test
	public void sameDateJournalsAreFoundByDateAndMonth() {
		// getMonthlyData is later given only a two-digit month, so the rows are dated in the
		// current year.
		int year = new GregorianCalendar().get(Calendar.YEAR);
		saveJournal(app, day(year, 5, 1), "Light");
		saveJournal(app, day(year, 5, 2), "Light");
		saveJournal(app, day(year, 5, 1), "Heavy");
		saveJournal(app, day(year, 6, 1), "Light");
		PinkPadDB.removeDuplicateJournalDates();
		// Four saves, two of them on the same date, leave three journals once duplicates are
		// removed.
		assertEquals(3, PinkPadDB.getAllJournals().size());

		Cursor may = new PinkPadDB().getMonthlyData("05");
		// Two of the three remaining journals fall in month 05.
		assertEquals(2, may.getCount());
		may.close();
	}

	@Test
	public void recalculatePeriodsMergesConsecutiveFlowDaysAcrossDaylightSaving() {
		// This changes the process-wide default, which tearDown restores.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// days 1, 2, 3, 7, 8; clocks go forward between days 7 and 8 (March 8-9, 2015)
		for (int d : new int[] { 2, 3, 4, 8, 9 }) {
			saveJournal(app, day(2015, 3, d), "Light");
		}
		// A None-flow day does not count as flow, so the first period still ends on day 4.
		saveJournal(app, day(2015, 3, 5), "None");
		PinkPadDB.recalculatePeriods();

		List<Period> periods = PinkPadDB.loadPeriods(true);
		// Days whose midnights are 23 hours apart across the clock change must still count as
		// consecutive, which gives two periods rather than three.
		assertEquals(2, periods.size());
		assertEquals(day(2015, 3, 2), periods.get(0).getStartDate());
		assertEquals(day(2015, 3, 4), periods.get(0).getEndDate());
		assertEquals(day(2015, 3, 8), periods.get(1).getStartDate());
		assertEquals(day(2015, 3, 9), periods.get(1).getEndDate());
	}

	@Test
	public void renamingAndDeletingASymptomTypeCarriesToTheJournals() {
		ContentValues values = new ContentValues();
		values.put("description", "Nausea");
		String id = "" + PinkPadDB.insertSymptomType(values);
		Date date = day(2030, 5, 10);
		Journal journal = saveJournal(app, date, "None");
		journal.setNumSymptoms(1);
		PinkPadDB.insertOrUpdateJournal(app, journal);
		Symptom symptom = new Symptom();
		symptom.setJournalDate(date);
		symptom.setDescription("Nausea");
		PinkPadDB.insertOrUpdateSymptom(symptom);

		values.put("description", "Queasy");
		// Renaming the type also rewrites the description on journal symptoms that used the old
		// name.
		assertTrue(PinkPadDB.updateSymptomType(values, id));
		assertEquals("Queasy", PinkPadDB.getSymptomsForJournalDate(date).get(0).getDescription());
		assertEquals(1, PinkPadDB.getSymptomTypes(app, "description = 'Queasy'").size());

		// Deleting removes one row, takes the journal's symptoms with it and sets its symptom
		// count to 0; both lookups then return null rather than an empty list.
		assertEquals(1, PinkPadDB.deleteSymptomType(id));
		assertNull(PinkPadDB.getSymptomsForJournalDate(date));
		assertNull(PinkPadDB.getSymptomTypes(app, "description = 'Queasy'"));
		assertEquals(0, PinkPadDB.loadJournalForDate(date).getNumSymptoms());
	}

	@Test
	public void schemaDefaultsAndGermanUnits() throws Exception {
		Preferences preferences = PinkPadDB.getPreferences(app);
		// The fresh schema stores a 28-day cycle, a 4-day period, a 14-day luteal phase and one
		// fertility-start notification.
		assertEquals(28, preferences.getCycleLength());
		assertEquals(4, preferences.getPeriodLength());
		assertEquals(14, preferences.getLutealPhaseLength());
		assertEquals(1, PinkPadDB.getNotificationsOfType(Notification.NOTIFICATION_TYPE_FERTILITY_START).size());
		assertEquals("Lbs F", units());

		// The units are picked from the default locale when the database is created, so the file
		// is deleted to make freshDb build it again under a German locale.
		Locale.setDefault(Locale.GERMANY);
		PinkPadDB.closeDB(app);
		app.deleteDatabase(PinkPadDB.DB_NAME);
		DbTestSupport.freshDb();
		assertEquals("Kg C", units());
	}

	private static String units() {
		// Reads the weight and temperature unit columns of the first preferences row and joins
		// them with a space.
		Cursor c = PinkPadDB.getPreferencesData(new String[] { "weightUnits", "tempUnits" });
		c.moveToFirst();
		String units = c.getString(0) + " " + c.getString(1);
		c.close();
		return units;
	}
}
