package com.midevan.pinkpad.model;

import android.content.Context;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.util.PeriodUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The predicted cycles after the last recorded period, read once from the data (GlobalConfig keeps
 * one until shouldRecreatePeriodCalendar is set).
 */
public class PeriodCalendar {

	private static final int FERTILE_DAYS = 7;

	private Date lastPeriodStart;
	private int cycleLength;
	private int lutealPhaseLength;

	public PeriodCalendar(Context context) {
		Period lastPeriod = PinkPadDB.loadLastPeriod();
		if (lastPeriod != null) {
			lastPeriodStart = lastPeriod.getStartDate();
		}
		cycleLength = PeriodUtils.getCycleLength(context);
		lutealPhaseLength = PeriodUtils.getLutealPhaseLength(context);
	}

	/**
	 * Maps each fertile day (1–7 within its window) of the predicted cycles whose window starts
	 * before the end of the month increaseByThis months after month (0-based). Ovulation is
	 * each predicted period start less the luteal phase; the window is the 5 days before it, the
	 * ovulation day and the day after.
	 */
	public Map<Date, Integer> getFertileDaysForMonth(int month, int year, int increaseByThis) {
		Map<Date, Integer> fertileDays = new HashMap<Date, Integer>();
		if (lastPeriodStart == null) {
			return fertileDays;
		}
		Date lastDate = SlipDateUtils.beginningOfMonth(month + 1, year, increaseByThis + 1);
		Date windowStart = SlipDateUtils.addToDate(lastPeriodStart, cycleLength - lutealPhaseLength - 5);
		while (windowStart.getTime() < lastDate.getTime()) {
			for (int i = 0; i < FERTILE_DAYS; i++) {
				fertileDays.put(SlipDateUtils.addToDate(windowStart, i), i + 1);
			}
			windowStart = SlipDateUtils.addToDate(windowStart, cycleLength);
		}
		return fertileDays;
	}
}
