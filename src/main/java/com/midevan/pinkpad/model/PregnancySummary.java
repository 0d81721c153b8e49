package com.midevan.pinkpad.model;

import android.content.Context;

import com.midevan.community.util.SlipDateUtils;

import java.util.Date;

/**
 * Where today falls in a 280-day pregnancy ending on the due date.
 */
public class PregnancySummary {

	private static final int PREGNANCY_DAYS = 280;

	private int daysRemaining;
	private int daysPregnant;

	public PregnancySummary(Context context, Date dueDate) {
		daysRemaining = SlipDateUtils.differenceInDaysBetweenDates(SlipDateUtils.removeTime(new Date()), dueDate);
		daysPregnant = PREGNANCY_DAYS - daysRemaining;
	}

	public int getWeeksPregnant() {
		return daysPregnant / 7;
	}

	/** The day of the current week, 1 to 7. */
	public int getWeeksPregnantDays() {
		return daysPregnant % 7 + 1;
	}

	public int getDaysRemaining() {
		return daysRemaining;
	}
}
