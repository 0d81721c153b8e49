/*
 * Renders the large and small home-screen widgets from their RemoteViews into a throwaway
 * FrameLayout and reads back the texts, so each box can be checked against journal data saved
 * relative to today. Each test starts from a fresh database with averages off, so predictions use
 * the stored cycle length 28 and period length 4. flowOn saves Medium-flow journals at offsets
 * from today and then recalculates periods, which the widgets read when they are built. The last
 * test picks a theme in the settings list and checks that both widgets take its background and
 * accent colour.
 */
package com.midevan.pinkpad.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.PinkPadSlipConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PinkPadWidgetTest {

	/**
	 * Value and label ids of the three large-widget boxes in display order; largeTexts reads them
	 * in this order, so index 0 is box one's value and index 3 is box two's label.
	 */
	private static final int[] LARGE_IDS = { R.id.widgetBoxOneValue, R.id.widgetBoxOneLabel, R.id.widgetBoxTwoValue,
			R.id.widgetBoxTwoLabel, R.id.widgetBoxThreeValue, R.id.widgetBoxThreeLabel };
	private Application app;
	/**
	 * Midnight today, from which every offset is counted, so the results do not depend on the hour
	 * the test runs.
	 */
	private final Date today = SlipDateUtils.removeTime(new Date());

	@Before
	public void setUp() throws Exception {
		app = DbTestSupport.freshDb();
		// the stored lengths, not averages: cycle 28, period 4
		setPreference("useAverages", 0);
	}

	private void setPreference(String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		PinkPadDB.updatePreferencesData(app, values, "1");
	}

	private void flowOn(int... daysFromToday) {
		for (int days : daysFromToday) {
			DbTestSupport.saveJournal(app, SlipDateUtils.addToDate(today, days), "Medium");
		}
		// Recalculation runs once after all inserts, so the saved days are merged into periods
		// before any widget is built.
		PinkPadDB.recalculatePeriods();
	}

	private View large() {
		// Applying the RemoteViews inflates real views, so findViewById and getText work on the
		// result.
		return new PinkPadWidget().buildUpdate(app).apply(app, new FrameLayout(app));
	}

	private View small() {
		return new PinkPadWidgetSmall().buildUpdate(app).apply(app, new FrameLayout(app));
	}

	private String[] largeTexts() {
		View view = large();
		String[] texts = new String[LARGE_IDS.length];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) view.findViewById(LARGE_IDS[i])).getText().toString();
		}
		return texts;
	}

	private String smallText() {
		return ((TextView) small().findViewById(R.id.widgetBoxTwoValue)).getText().toString();
	}

	private String date(int daysFromToday) {
		return SlipDateUtils.mediumDateString(SlipDateUtils.addToDate(today, daysFromToday));
	}

	@Test
	public void withoutPeriodsEveryBoxAsks() {
		assertArrayEquals(new String[] { "?", "Next period", "?", "Days to next period", "?", "Fertile days" }, largeTexts());
		assertEquals("?", smallText());
	}

	@Test
	public void inAPeriodShowsItsLastDayAndTheDaysLeft() {
		// Flow yesterday and today starts a period on day -1; with a length of 4 it ends on day
		// +2, which is two days from now.
		flowOn(-1, 0);
		String[] texts = largeTexts();
		assertEquals(date(2), texts[0]);
		assertEquals("2", texts[2]);
		assertEquals("2", smallText());
	}

	@Test
	public void pastTheExpectedStartCountsDaysLate() {
		// A period that started 30 days ago, with a 28-day cycle, predicts the next start 2 days
		// ago, so box two counts days late instead of days to go.
		flowOn(-30, -29, -28, -27);
		String[] texts = largeTexts();
		assertEquals(date(-2), texts[0]);
		assertEquals("2", texts[2]);
		assertEquals("Days late", texts[3]);
		// The fertile days appear as a range joined by " - ".
		assertTrue(texts[4], texts[4].contains(" - "));
		assertEquals("2", smallText());
	}

	@Test
	public void pregnantShowsTheDueDateWeeksAndDaysToGo() {
		setPreference("pregnant", 1);
		// The due date is 264 days ahead; 280 less 264 leaves 16 days, which box two shows as 2
		// weeks, 2 days.
		setPreference("dueDate", SlipDateUtils.toUtc(app, SlipDateUtils.addToDate(today, 264).getTime()));
		assertArrayEquals(new String[] { date(264), "Due date", "2 weeks, 2 days", "Pregnant for", "264", "Days to go" },
				largeTexts());
		assertEquals("264", smallText());
	}

	@Test
	public void hiddenFertilityBlanksTheThirdBox() {
		// A period that started 10 days ago plus a 28-day cycle puts the next start 18 days ahead.
		flowOn(-10, -9, -8, -7);
		// With fertility hidden, both fields of box three are empty rather than showing a question
		// mark.
		setPreference("showFertility", 0);
		assertArrayEquals(new String[] { date(18), "Next period", "18", "Days to next period", "", "" }, largeTexts());
		assertEquals("18", smallText());
	}

	@Test
	public void aThemeChoiceReachesTheWidgets() {
		SlipConfig.setSlipConfig(new PinkPadSlipConfig());
		SelectThemeActivity activity = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
		// Position 2 is the fall theme; the click stores it, marks the previous activity for
		// refresh and finishes the screen.
		activity.getListView().performItemClick(null, 2, 2);

		assertEquals(R.style.fallTheme, GlobalConfig.CURRENT_THEME);
		assertTrue(GlobalConfig.REFRESH_PREVIOUS_ACTIVITY);
		assertTrue(activity.isFinishing());
		// Idling the main looper lets the queued widget update broadcast go out before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.midevan.pinkpad.UPDATE_WIDGET_ACTION", shadowOf(app).getBroadcastIntents().get(0).getAction());
		ImageView background = (ImageView) large().findViewById(R.id.backImg);
		assertEquals(R.drawable.widget_fall, shadowOf(background.getDrawable()).getCreatedFromResId());
		assertEquals(app.getResources().getColor(R.color.fall_accent),
				((TextView) small().findViewById(R.id.widgetBoxTwoValue)).getCurrentTextColor());
		// The flag is static, so it is reset here to keep it from carrying into later tests.
		GlobalConfig.REFRESH_PREVIOUS_ACTIVITY = false;
	}
}
