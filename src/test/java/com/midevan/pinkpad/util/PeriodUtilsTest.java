package com.midevan.pinkpad.util;

import static com.midevan.pinkpad.model.DbTestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.PinkPadDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeriodUtilsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = DbTestSupport.freshDb();
	}

	@After
	public void tearDown() {
		PinkPadDB.closeDB(app);
	}

	private void period(Date start, int days) {
		ContentValues values = new ContentValues();
		values.put("startDate", SlipDateUtils.toUtc(app, start.getTime()));
		values.put("endDate", SlipDateUtils.toUtc(app, SlipDateUtils.addToDate(start, days - 1).getTime()));
		PinkPadDB.insertPeriodData(values);
	}

	@Test
	public void nextPeriodIsTheFirstPredictedStartFromToday() {
		Date today = SlipDateUtils.removeTime(new Date());
		Date start = SlipDateUtils.subtractFromDate(today, 40);
		period(start, 5);

		// one period gives no average: the 28-day default
		assertEquals(SlipDateUtils.addToDate(start, 56), PeriodUtils.getNextPeriodDate(app));
		assertEquals(SlipDateUtils.addToDate(start, 42), PeriodUtils.getNextOvulation(app));
		// an unset luteal phase falls back to 14 days
		ContentValues values = new ContentValues();
		values.put("lutealPhaseLength", 0);
		PinkPadDB.updatePreferencesData(app, values, "1");
		assertEquals(SlipDateUtils.addToDate(start, 42), PeriodUtils.getNextOvulation(app));
	}

	@Test
	public void nextFertileStartIsTodayWhenTheWindowOpensToday() {
		Date today = SlipDateUtils.removeTime(new Date());
		// ovulation in 5 days: the window runs from today
		period(SlipDateUtils.subtractFromDate(today, 9), 5);
		assertEquals(today, PeriodUtils.getNextFertileDaysStartDate(app));
	}

	@Test
	public void averagesLeaveOutCyclesBeyondTheIgnoreLimits() {
		Date start = day(2020, 1, 1);
		// cycles of 28 and 30 days count; 10 (at most 15) and 60 (over 45) are ignored
		int[] offsets = { 0, 28, 58, 68, 128 };
		int[] lengths = { 5, 5, 6, 6, 6 };
		for (int i = 0; i < offsets.length; i++) {
			period(SlipDateUtils.addToDate(start, offsets[i]), lengths[i]);
		}

		assertEquals(29f, PeriodUtils.getAverageCycleLength(app), 0.001f);
		assertEquals(29, PeriodUtils.getCycleLength(app));
		assertEquals(5.6f, PeriodUtils.getAveragePeriodLength(app), 0.001f);
		assertEquals(6, PeriodUtils.getPeriodLength(app));
	}

	@Test
	public void fertileDaysAreTheSevenAroundThePredictedOvulation() {
		assertTrue(PeriodUtils.getFertileDaysNearDate(app, day(2030, 1, 4), 1).isEmpty());

		// recalculatePeriods marks the cached calendar for rebuilding
		for (int d = 1; d <= 4; d++) {
			DbTestSupport.saveJournal(app, day(2030, 1, d), "Heavy");
		}
		PinkPadDB.recalculatePeriods();

		// next period Jan 29, ovulation 14 days before it: Jan 10 to 16
		List<Date> fertile = PeriodUtils.getFertileDaysNearDate(app, day(2030, 1, 4), 1);
		assertEquals(7, fertile.size());
		assertEquals(day(2030, 1, 10), fertile.get(0));
		assertEquals(day(2030, 1, 16), fertile.get(6));
		// a date inside the window still gets the whole window
		assertEquals(fertile, PeriodUtils.getFertileDaysNearDate(app, day(2030, 1, 13), 1));
		// once this month's window is over, the next one is next month's: Feb 7 to 13
		assertEquals(day(2030, 2, 7), PeriodUtils.getFertileDaysNearDate(app, day(2030, 1, 20), 1).get(0));
	}
}
