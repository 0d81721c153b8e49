/*
 * Checks SlipDateUtils with the default time zone switched, then restored after each test. It
 * covers whole calendar days across a daylight saving change, dates stored without a zone, month
 * starts from full or since-1900 years, and a pregnancy's week and day count.
 */
package com.midevan.community.util;

import static org.junit.Assert.assertEquals;

import com.midevan.pinkpad.model.PregnancySummary;

import org.junit.After;
import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SlipDateUtilsTest {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		// The default zone is shared by the whole JVM, so restoring it keeps later tests in the
		// zone they began with.
		TimeZone.setDefault(zone);
	}

	@Test
	public void calendarDaysHoldAcrossADaylightSavingChange() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// clocks go forward on March 8, 2015: that day has 23 hours
		Date march8 = new GregorianCalendar(2015, 2, 8).getTime();
		Date march9 = new GregorianCalendar(2015, 2, 9).getTime();

		// Adding one day to March 8 gives March 9 at midnight although only 23 hours pass. The
		// difference counts signed calendar days: 1 forward and -1 back.
		assertEquals(march9, SlipDateUtils.addToDate(march8, 1));
		assertEquals(march8, SlipDateUtils.subtractFromDate(march9, 1));
		assertEquals(1, SlipDateUtils.differenceInDaysBetweenDates(march8, march9));
		assertEquals(-1, SlipDateUtils.differenceInDaysBetweenDates(march9, march8));
		assertEquals(march9, SlipDateUtils.removeTime(new Date(march9.getTime() + 23 * 3600000L)));

		// stored without a zone: UTC midnight of the same calendar day, read back to local midnight
		long stored = SlipDateUtils.toUtc(null, march9.getTime());
		// A multiple of 24 hours is UTC midnight. Read back in Tokyo it is Tokyo's midnight of
		// March 9, since the zone is set before the expected date is built.
		assertEquals(0, stored % (24 * 3600000L));
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		assertEquals(new GregorianCalendar(2015, 2, 9).getTime().getTime(), SlipDateUtils.fromUtc(null, stored));
	}

	@Test
	public void beginningOfMonthTakesFullOrSince1900Years() {
		Date january2016 = new GregorianCalendar(2016, 0, 1).getTime();
		assertEquals(january2016, SlipDateUtils.beginningOfMonth(12, 2015, 1));
		// 115 is 2015 counted from 1900 and gives the same date. The string puts month, day and
		// year with two-digit month and day.
		assertEquals(january2016, SlipDateUtils.beginningOfMonth(12, 115, 1));
		assertEquals("03-08-2015", SlipDateUtils.dateStringAsMonthDayAndYear(new GregorianCalendar(2015, 2, 8).getTime()));
	}

	@Test
	public void pregnancyCountsWeeksAndOneBasedDays() {
		// Today at midnight puts the due date exactly 264 days ahead: 280 - 264 = 16 days in, 16 /
		// 7 = 2 weeks and 16 % 7 = 2 days done, so counted from 1 it is the 3rd day.
		Date today = SlipDateUtils.removeTime(new Date());
		// 16 days into 280: week 2, its 3rd day
		PregnancySummary summary = new PregnancySummary(null, SlipDateUtils.addToDate(today, 264));
		assertEquals(2, summary.getWeeksPregnant());
		assertEquals(3, summary.getWeeksPregnantDays());
		assertEquals(264, summary.getDaysRemaining());
	}
}
