/*
 * Shows either a month grid or one day's entry and switches between the two layouts by visibility.
 * Month marks come from the stored periods, PeriodUtils' predictions and, when enabled, fertile
 * days, and every source is matched by the same MM-dd-yyyy string key. Opening a day fills its
 * views from the stored journal under the isLoading guard, then builds one checkbox per visible
 * symptom type. Flow and symptom changes save at once, while weight, temperature and notes save
 * through saveEntry on Done, Back or pause. The month field always holds a first-of-month date,
 * and showDay moves it to the opened day's month so that returning to the grid lands there.
 */
package com.midevan.pinkpad.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Journal;
import com.midevan.pinkpad.model.Period;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;
import com.midevan.pinkpad.model.Symptom;
import com.midevan.pinkpad.model.SymptomType;
import com.midevan.pinkpad.util.AudioUtils;
import com.midevan.pinkpad.util.NotificationUtils;
import com.midevan.pinkpad.util.PeriodUtils;
import com.midevan.pinkpad.util.PinkPadAnalyticsUtils;
import com.midevan.pinkpad.util.PinkPadViewUtils;
import com.midevan.pinkpad.util.TranslationUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The calendar tab: a month whose days are marked as recorded period, predicted period or fertile,
 * and one day's entry (flow, weight, temperature, symptoms, notes), saved as it changes. Days are
 * keyed by SlipDateUtils.dateStringAsMonthDayAndYear, the form of the DATE extra with which
 * JournalActivity opens a day (FROMMONTHCLASS set).
 */
public class CalendarActivity extends PinkPadBaseActivity {
	private static final String TAG = "CalendarActivity";

	/** The first day of the month shown. */
	private Calendar month;
	/** The local midnight of the day whose entry is open. */
	private Date day;
	/** Set while the entry's views are filled, so that the flow listener doesn't save. */
	private boolean isLoading;
	/**
	 * Read once in onCreate; both views use its fertility flag and units.
	 */
	private Preferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.calendar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		PinkPadViewUtils.addNotebookTabs(this, PinkPadViewUtils.ACTIVE_TAB_CALENDAR);

		// Only the call's effect is needed here, since its return value is dropped before the
		// preferences are read.
		PinkPadDB.getDB(getApplicationContext());
		preferences = PinkPadDB.getPreferences(this);
		// Start from today's local midnight and then move to day 1, so month is the first of the
		// current month at 00:00.
		month = Calendar.getInstance();
		month.setTime(SlipDateUtils.removeTime(new Date()));
		month.set(Calendar.DAY_OF_MONTH, 1);

		findViewById(R.id.prev_month).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		findViewById(R.id.next_month).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		findViewById(R.id.journal_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CalendarActivity.this, JournalActivity.class));
			}
		});
		// The radio buttons' tags are the stored flow values.
		((RadioGroup) findViewById(R.id.flow_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// isLoading keeps showDay's programmatic check from saving; NO_ID, reported when the
			// selection is cleared, has no view whose tag could be read.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (!isLoading && checkedId != View.NO_ID) {
					saveFlow((String) group.findViewById(checkedId).getTag());
				}
			}
		});
		findViewById(R.id.fertility_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// day is set by showDay and stays null until a day has been opened.
				Intent intent = new Intent(CalendarActivity.this, FertilityActivity.class);
				intent.putExtra("journalDate", day.getTime());
				startActivity(intent);
			}
		});
		findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A refused number keeps the day open so the user can correct it.
				if (saveEntry()) {
					showMonth();
				}
			}
		});

		// DATE is parsed in the same MM-dd-yyyy US form that dateStringAsMonthDayAndYear writes; a
		// parse failure is only logged and the month view stays.
		if (getIntent().getBooleanExtra("FROMMONTHCLASS", false) && getIntent().getStringExtra("DATE") != null) {
			try {
				showDay(new SimpleDateFormat("MM-dd-yyyy", Locale.US).parse(getIntent().getStringExtra("DATE")));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The journal list and the fertility signs can change the marks.
		drawMonth();
	}

	@Override
	public void onPause() {
		super.onPause();
		// leaving the day by a tab, Home or another screen keeps what was typed
		if (findViewById(R.id.day_layout).getVisibility() == View.VISIBLE) {
			saveEntry();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the open day, but only when its numbers are valid; from the month it
		// leaves as usual.
		if (findViewById(R.id.day_layout).getVisibility() == View.VISIBLE) {
			if (saveEntry()) {
				showMonth();
			}
		} else {
			super.onBackPressed();
		}
	}

	private void changeMonth(int months) {
		AudioUtils.playPageTurnAudio();
		// month always sits on day 1, so adding months never clamps a day, e.g. Jan 1 + 1 gives
		// Feb 1.
		month.add(Calendar.MONTH, months);
		drawMonth();
	}

	/**
	 * A header row of weekdays and six weeks from Sunday; only the month's own days are shown. A
	 * recorded period day wins over a predicted one, which wins over a fertile one.
	 */
	private void drawMonth() {
		((TextView) findViewById(R.id.month_title)).setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
				.format(month.getTime()));
		// Calendar's 0-based month, also used to keep only this month's cells.
		int monthIndex = month.get(Calendar.MONTH);
		int year = month.get(Calendar.YEAR);

		// Every day of every stored period, the end day included, stepped with addToDate so each
		// key keeps its local day; a period whose start is after its end adds nothing.
		Set<String> periodDays = new HashSet<String>();
		for (Period period : PinkPadDB.loadPeriods()) {
			for (Date d = period.getStartDate(); !d.after(period.getEndDate()); d = SlipDateUtils.addToDate(d, 1)) {
				periodDays.add(SlipDateUtils.dateStringAsMonthDayAndYear(d));
			}
		}
		// Only the keys are used, to test membership.
		Map<String, Integer> predictedDays = PeriodUtils.getPredictedPeriodDaysStringifyKeys(this, monthIndex, year, 1);
		Set<String> fertileDays = new HashSet<String>();
		if (preferences.isShowFertility()) {
			for (Date d : GlobalConfig.getPeriodCalendar(this).getFertileDaysForMonth(monthIndex, year, 1).keySet()) {
				fertileDays.add(SlipDateUtils.dateStringAsMonthDayAndYear(d));
			}
		}
		// INVISIBLE rather than GONE keeps the legend's space in the layout.
		findViewById(R.id.fertile_legend).setVisibility(preferences.isShowFertility() ? View.VISIBLE : View.INVISIBLE);

		String today = SlipDateUtils.dateStringAsMonthDayAndYear(new Date());
		// Indexed by Calendar.SUNDAY (1) to SATURDAY (7), with index 0 unused, so column col reads
		// SUNDAY + col.
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		// A clone, so month itself is not moved; step back to the Sunday on or before day 1, e.g.
		// a Wednesday (4) adds 1 - 4 = -3 days.
		Calendar cell = (Calendar) month.clone();
		cell.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cell.get(Calendar.DAY_OF_WEEK));
		LinearLayout grid = (LinearLayout) findViewById(R.id.calendar_grid);
		// Cleared first so each redraw replaces the grid instead of adding to it.
		grid.removeAllViews();
		// Row -1 is the weekday header; rows 0 to 5 give 42 cells, enough for a 31-day month that
		// starts on a Saturday.
		for (int row = -1; row < 6; row++) {
			LinearLayout week = new LinearLayout(this);
			for (int col = 0; col < 7; col++) {
				TextView text = new TextView(this);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, 12, 0, 12);
				if (row < 0) {
					text.setText(weekdays[Calendar.SUNDAY + col]);
				} else {
					// getTime returns a new Date, so each listener keeps its own day while cell
					// moves on.
					final Date date = cell.getTime();
					String key = SlipDateUtils.dateStringAsMonthDayAndYear(date);
					// Cells of the neighbouring months stay blank, untagged and unclickable, but
					// still advance cell.
					if (cell.get(Calendar.MONTH) == monthIndex) {
						text.setTag(key);
						text.setText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)));
						text.setTypeface(key.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
						// A recorded period is tested first, then prediction, then fertility; 0
						// leaves no background.
						text.setBackgroundResource(periodDays.contains(key) ? R.color.calendar_period
								: predictedDays.containsKey(key) ? R.color.calendar_predicted
								: fertileDays.contains(key) ? R.color.calendar_fertile : 0);
						text.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								showDay(date);
							}
						});
					}
					// Advances only in week rows, so the header row doesn't shift the dates.
					cell.add(Calendar.DAY_OF_MONTH, 1);
				}
				// Zero width with weight 1 gives all seven columns equal width.
				week.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			grid.addView(week);
		}
	}

	private void showMonth() {
		findViewById(R.id.day_layout).setVisibility(View.GONE);
		findViewById(R.id.month_layout).setVisibility(View.VISIBLE);
		drawMonth();
	}

	private void showDay(Date date) {
		AnalyticsUtils.logEvent(PinkPadAnalyticsUtils.EVENT_CALENDAR_DAY_ROW_PRESSED, "calendar_day_row");
		// The local midnight is the key that loadJournal and the symptom queries use; month
		// follows it so showMonth returns to this day's month.
		day = SlipDateUtils.removeTime(date);
		month.setTime(day);
		month.set(Calendar.DAY_OF_MONTH, 1);
		Journal journal = loadJournal();

		// Guards the flow listener while the radio group is set below.
		isLoading = true;
		((TextView) findViewById(R.id.day_title)).setText(SlipDateUtils.mediumDateString(day));
		RadioGroup flowGroup = (RadioGroup) findViewById(R.id.flow_group);
		// A journal without flow selects the "None" button; a flow that matches no tag clears the
		// selection.
		View flow = flowGroup.findViewWithTag(journal.getFlow() == null ? "None" : journal.getFlow());
		flowGroup.check(flow == null ? View.NO_ID : flow.getId());
		// Zero or unset values show as an empty field.
		showNumber(R.id.weight, journal.getWeight());
		showNumber(R.id.temperature, journal.getBbt());
		((TextView) findViewById(R.id.weight_units)).setText(preferences.getWeightUnits());
		((TextView) findViewById(R.id.temp_units)).setText(preferences.getTempUnits());
		((EditText) findViewById(R.id.notes)).setText(journal.getNotes());
		isLoading = false;

		LinearLayout symptomsLayout = (LinearLayout) findViewById(R.id.symptoms_layout);
		symptomsLayout.removeAllViews();
		// Only symptom types not marked hidden get a checkbox.
		List<SymptomType> types = PinkPadDB.getSymptomTypes(this, "hidden = 0");
		List<Symptom> symptoms = PinkPadDB.getSymptomsForJournalDate(day);
		// A null list counts as empty.
		for (int i = 0; types != null && i < types.size(); i++) {
			final String description = types.get(i).getDescription();
			boolean checked = false;
			for (int j = 0; symptoms != null && j < symptoms.size(); j++) {
				// Checked when any stored symptom for the day has this description.
				checked |= symptoms.get(j).getDescription().equals(description);
			}
			CheckBox box = new CheckBox(this);
			box.setButtonDrawable(GlobalConfig.checkDrawable);
			// Only the label is translated; the stored description stays the key passed to
			// saveSymptom.
			box.setText(TranslationUtils.valueToLabel(this, description));
			// Set before the listener is attached, so filling the box doesn't save.
			box.setChecked(checked);
			box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AudioUtils.playCheckboxPressedAudio();
					saveSymptom(description, isChecked);
				}
			});
			symptomsLayout.addView(box);
		}

		// Fertility button follows the preference, like the month's fertile marks.
		findViewById(R.id.fertility_btn).setVisibility(preferences.isShowFertility() ? View.VISIBLE : View.GONE);
		findViewById(R.id.month_layout).setVisibility(View.GONE);
		findViewById(R.id.day_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * A value of 0 or less is shown as empty, which readNumber reads back as 0.
	 */
	private void showNumber(int id, float value) {
		((EditText) findViewById(id)).setText(value > 0 ? PinkPadViewUtils.getDecimalFormatted(String.valueOf(value)) : "");
	}

	/**
	 * The day's journal as stored now (FertilityActivity may have changed it), or a new one.
	 */
	private Journal loadJournal() {
		Journal journal = PinkPadDB.loadJournalForDate(day);
		if (journal == null) {
			journal = new Journal();
			// A new journal carries the day so that a later insert stores it under that date.
			journal.setJournalDate(day);
		}
		return journal;
	}

	private void saveFlow(String flow) {
		// Reloaded, so a flow change keeps the weight, notes and symptom count already stored.
		Journal journal = loadJournal();
		journal.setFlow(flow);
		PinkPadDB.insertOrUpdateJournal(this, journal);
		// The journal is written before periods are recalculated, then the widget and the
		// notifications are refreshed.
		PinkPadDB.recalculatePeriods();
		PinkPadViewUtils.sendUpdateWidgetBroadcast(getApplicationContext());
		NotificationUtils.rescheduleAllNotifications(getApplicationContext());
	}

	private void saveSymptom(String description, boolean checked) {
		Journal journal = loadJournal();
		Symptom symptom = PinkPadDB.getSymptomForJournalDateAndDescription(day, description);
		// numSymptoms moves only when a row is really created or deleted, so a repeated state
		// leaves the count unchanged.
		if (checked && symptom == null) {
			symptom = new Symptom();
			symptom.setJournalDate(day);
			symptom.setDescription(description);
			symptom.setCreatedAt(System.currentTimeMillis());
			symptom.setUpdatedAt(symptom.getCreatedAt());
			PinkPadDB.insertOrUpdateSymptom(symptom);
			journal.setNumSymptoms(journal.getNumSymptoms() + 1);
		} else if (!checked && symptom != null) {
			PinkPadDB.deleteSymptom(symptom);
			journal.setNumSymptoms(journal.getNumSymptoms() - 1);
		}
		// Saved in every case, which also creates the journal row for a day that had none.
		PinkPadDB.insertOrUpdateJournal(this, journal);
	}

	/**
	 * Saves the weight and temperature (in the preferences' units) and the notes; a value that is no
	 * number is refused with a message, and nothing is saved.
	 */
	private boolean saveEntry() {
		// Both numbers are checked before anything is written, so a bad temperature also keeps a
		// good weight unsaved.
		float weight;
		float bbt;
		try {
			weight = readNumber(R.id.weight);
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.calendar_weight_not_a_number, Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			bbt = readNumber(R.id.temperature);
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.calendar_temperature_not_a_number, Toast.LENGTH_LONG).show();
			return false;
		}
		String notes = ((EditText) findViewById(R.id.notes)).getText().toString();
		// Reloaded, so flow and symptom count saved since the day opened are kept.
		Journal journal = loadJournal();
		// An untouched day gets no row.
		if (journal.getId() == 0 && weight == 0 && bbt == 0 && notes.length() == 0) {
			return true;
		}
		journal.setWeight(weight);
		// Units come from the current preferences and are stored with the values on each save.
		journal.setWeightUnits(preferences.getWeightUnits());
		journal.setBbt(bbt);
		journal.setBbtUnits(preferences.getTempUnits());
		journal.setNotes(notes);
		PinkPadDB.insertOrUpdateJournal(this, journal);
		return true;
	}

	/** An empty field is 0; a negative or endless value counts as no number. */
	private float readNumber(int id) {
		// Trimmed, so surrounding spaces don't make Float.parseFloat fail.
		String text = ((EditText) findViewById(id)).getText().toString().trim();
		float value = text.length() == 0 ? 0 : Float.parseFloat(text);
		// NaN fails value >= 0; e.g. "NaN" and "-1" are refused, "1e50" parses to infinity and is
		// refused, and "" gives 0.
		if (!(value >= 0) || Float.isInfinite(value)) {
			// The exception is caught in saveEntry, which shows the field's message.
			throw new NumberFormatException(text);
		}
		return value;
	}
}
