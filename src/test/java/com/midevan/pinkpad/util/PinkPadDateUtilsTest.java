package com.midevan.pinkpad.util;

import static org.junit.Assert.assertEquals;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinkPadDateUtilsTest {

	private static String ago(long aSeconds) {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String text = utc.format(new Date(System.currentTimeMillis() - aSeconds * 1000));
		return PinkPadDateUtils.getStringFromDate(RuntimeEnvironment.getApplication(), text);
	}

	@Test
	public void timesReadAsTheNearestUnitAgo() {
		assertEquals("less than a minute ago", ago(30));
		assertEquals("2 minutes ago", ago(95));
		assertEquals("1 hour ago", ago(65 * 60));
		assertEquals("5 hours ago", ago(5 * 3600));
		assertEquals("yesterday", ago(30 * 3600));
		assertEquals("3 days ago", ago(3 * 86400));
		assertEquals("last week", ago(6 * 86400 + 13 * 3600));
		assertEquals("3 weeks ago", ago(21 * 86400));
		assertEquals("", PinkPadDateUtils.getStringFromDate(RuntimeEnvironment.getApplication(), "March 3"));
	}
}
