/*
 * Drives the calendar screen from the app's start. Each test opens it from the first screen with a
 * fresh database, enters days through a day's form, and checks the stored periods and journals,
 * the colours of the day cells and the journal list. cell finds a day's cell by its date tag and
 * turns to the next month once when needed; mark reads that cell's background colour, or 0 when it
 * has none.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.Start;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.Period;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PinkPadSlipConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private Activity calendar;
	/** The first day of the current month. */
	private Date first;

	@Before
	public void openTheCalendar() throws Exception {
		DbTestSupport.freshDb();
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		calendar = Start.launch();
		calendar.findViewById(R.id.calendar).performClick();
		calendar = Start.follow();
		Calendar month = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the + 1.
		first = DbTestSupport.day(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
	}

	/** The day's cell, turning to the next month when it isn't shown. */
	private View cell(Date date) {
		View cell = calendar.findViewById(R.id.calendar_grid).findViewWithTag(SlipDateUtils.dateStringAsMonthDayAndYear(date));
		// Only one month forward is tried, so a date must lie in the shown month or the next.
		if (cell == null) {
			calendar.findViewById(R.id.next_month).performClick();
			cell = calendar.findViewById(R.id.calendar_grid).findViewWithTag(SlipDateUtils.dateStringAsMonthDayAndYear(date));
		}
		return cell;
	}

	private int mark(Date date) {
		// The second cell call finds the cell at once, because the first call has already turned
		// the month if that was needed.
		return cell(date).getBackground() == null ? 0 : ((ColorDrawable) cell(date).getBackground()).getColor();
	}

	private int color(int id) {
		return calendar.getResources().getColor(id);
	}

	private void enter(Date date, String flow, String weight, String notes) {
		cell(date).performClick();
		// The flow button is found by its tag, the flow's name, such as "Light".
		calendar.findViewById(R.id.flow_group).findViewWithTag(flow).performClick();
		((EditText) calendar.findViewById(R.id.weight)).setText(weight);
		((EditText) calendar.findViewById(R.id.notes)).setText(notes);
		calendar.findViewById(R.id.done_btn).performClick();
	}

	@Test
	public void threeDaysOfFlowMakeAPeriodAndItsPredictedDays() {
		for (int i = 0; i < 3; i++) {
			enter(SlipDateUtils.addToDate(first, i), "Light", "", "");
		}
		List<Period> periods = PinkPadDB.loadPeriods();
		assertEquals(1, periods.size());
		// Three consecutive days with flow form one period, from day 0 to day 2 of the month.
		assertEquals(first, periods.get(0).getStartDate());
		assertEquals(SlipDateUtils.addToDate(first, 2), periods.get(0).getEndDate());

		// cycle 28 days, the average period of 3 days, ovulation 14 days before the next period
		assertEquals(color(R.color.calendar_period), mark(SlipDateUtils.addToDate(first, 2)));
		// Day 3 has no mark. A 28-day cycle puts the next period on day 28 and lasts the average
		// three days, through day 30. Ovulation falls on day 14, and day 13 is marked fertile.
		assertEquals(0, mark(SlipDateUtils.addToDate(first, 3)));
		assertEquals(color(R.color.calendar_fertile), mark(SlipDateUtils.addToDate(first, 13)));
		assertEquals(color(R.color.calendar_predicted), mark(SlipDateUtils.addToDate(first, 28)));
		assertEquals(color(R.color.calendar_predicted), mark(SlipDateUtils.addToDate(first, 30)));
		assertEquals(0, mark(SlipDateUtils.addToDate(first, 31)));
	}

	@Test
	public void aWeightThatIsNoNumberIsRefused() {
		// "7o" contains the letter o, so the weight is refused with a toast, the day form stays
		// open and no journal is stored.
		enter(first, "None", "7o", "");
		assertEquals(calendar.getString(R.string.calendar_weight_not_a_number), ShadowToast.getTextOfLatestToast());
		assertTrue(calendar.findViewById(R.id.day_layout).isShown());
		assertEquals(0, PinkPadDB.getAllJournals().size());
	}

	@Test
	public void theJournalListOpensThatDayInTheCalendar() {
		Date day = SlipDateUtils.addToDate(first, 4);
		enter(day, "Heavy", "131.5", "Long walk");
		calendar.findViewById(R.id.journal_btn).performClick();
		JournalActivity journal = (JournalActivity) Start.follow();
		// Each journal row shows the date, the flow and the notes, one line each.
		assertEquals(SlipDateUtils.mediumDateString(day) + "\nFlow: Heavy\nLong walk\n", Start.text(journal.getListView()));

		// Tapping the row starts the calendar again, opened on that day's form with the stored
		// weight.
		journal.getListView().performItemClick(null, 0, 0);
		calendar = Start.follow();
		assertTrue(calendar.findViewById(R.id.day_layout).isShown());
		assertEquals(SlipDateUtils.mediumDateString(day), ((TextView) calendar.findViewById(R.id.day_title)).getText().toString());
		assertEquals("131.5", ((EditText) calendar.findViewById(R.id.weight)).getText().toString());
	}
}
