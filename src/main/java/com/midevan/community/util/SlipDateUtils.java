package com.midevan.community.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar-day arithmetic in the device's time zone, and the time-zone-free form in which dates are
 * stored: the local wall-clock time written as if it were UTC, so a stored day reads back as the
 * same local day wherever and whenever it is read.
 */
public class SlipDateUtils {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	private static Context appContext;

	/**
	 * Keeps the application context, whose date format setting mediumDateString then follows.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static long toUtc(Context context, long localTime) {
		return copyFields(localTime, TimeZone.getDefault(), UTC);
	}

	public static long fromUtc(Context context, long utcTime) {
		return copyFields(utcTime, UTC, TimeZone.getDefault());
	}

	private static long copyFields(long time, TimeZone from, TimeZone to) {
		Calendar in = Calendar.getInstance(from);
		in.setTimeInMillis(time);
		Calendar out = Calendar.getInstance(to);
		out.clear();
		out.set(in.get(Calendar.YEAR), in.get(Calendar.MONTH), in.get(Calendar.DAY_OF_MONTH),
				in.get(Calendar.HOUR_OF_DAY), in.get(Calendar.MINUTE), in.get(Calendar.SECOND));
		out.set(Calendar.MILLISECOND, in.get(Calendar.MILLISECOND));
		return out.getTimeInMillis();
	}

	/**
	 * Adds calendar days, keeping the time of day across daylight-saving changes.
	 */
	public static Date addToDate(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	public static Date subtractFromDate(Date date, int days) {
		return addToDate(date, -days);
	}

	/**
	 * The local midnight that starts the date's day.
	 */
	public static Date removeTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Calendar days from date1 to date2: negative when date2 is the earlier day.
	 */
	public static int differenceInDaysBetweenDates(Date date1, Date date2) {
		return (int) (dayNumber(date2) - dayNumber(date1));
	}

	private static long dayNumber(Date date) {
		return (long) Math.floor(toUtc(null, date.getTime()) / (double) DateUtils.DAY_IN_MILLIS);
	}

	/**
	 * Local midnight of the first day of the 1-based month, monthsAhead months on. A year below 1900
	 * counts from 1900, as Date.getYear() gives it.
	 */
	public static Date beginningOfMonth(int month, int year, int monthsAhead) {
		if (year < 1900) {
			year = year + 1900;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1 + monthsAhead, 1);
		return calendar.getTime();
	}

	/**
	 * The date as MM-dd-yyyy, the key form the calendar screens parse back.
	 */
	public static String dateStringAsMonthDayAndYear(Date date) {
		return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(date);
	}

	public static String dateStringAsMonthAndDay(Context context, Date date) {
		return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
				| DateUtils.FORMAT_ABBREV_MONTH);
	}

	public static String mediumDateString(Date date) {
		DateFormat format = (appContext != null) ? android.text.format.DateFormat.getMediumDateFormat(appContext)
				: DateFormat.getDateInstance(DateFormat.MEDIUM);
		return format.format(date);
	}
}
