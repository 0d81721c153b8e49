/*
 * Builds the profile screen from the preferences row, reloading it on every resume. It shows a
 * summary text and a settings list whose rows, icons and click positions must stay in one order. A
 * tap on a row either flips a stored flag directly or opens a dialog or another screen. Every
 * change goes through store, which writes row "1", sets the calendar flag, updates the widgets,
 * reschedules the reminders and redraws this screen. Results from the theme and symptom screens
 * either restart this activity or reload the open symptom list.
 */
package com.midevan.pinkpad.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midevan.community.util.AnalyticsUtils;
import com.midevan.community.util.SlipConfig;
import com.midevan.community.util.SlipDateUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.adapters.SettingsAdapter;
import com.midevan.pinkpad.adapters.SymptomsAdapter;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;
import com.midevan.pinkpad.model.PregnancySummary;
import com.midevan.pinkpad.util.NotificationUtils;
import com.midevan.pinkpad.util.PeriodUtils;
import com.midevan.pinkpad.util.PinkPadAnalyticsUtils;
import com.midevan.pinkpad.util.PinkPadViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The main screen and profile tab: a short summary of the coming days and the settings list.
 * Settings are stored in the single preferences row (id 1).
 */
public class ProfileActivity extends PinkPadBaseListActivity {
	private static final String TAG = "ProfileActivity";

	/**
	 * Icon i belongs to rows[i] built in refresh: nine entries, in the same order as the rows and
	 * the click cases.
	 */
	private static final int[] ICONS = { R.drawable.settings_themes, R.drawable.settings_symptoms,
			R.drawable.settings_reminders, R.drawable.settings_audio, R.drawable.fertility, R.drawable.pregnancy,
			R.drawable.settings_password, R.drawable.period_on, R.drawable.icon_pinkpad };

	/**
	 * Reloaded by refresh; toggles flip the value as it was last loaded, not as it is stored now.
	 */
	private Preferences preferences;
	/**
	 * Kept so that a click can log the text of the row at its position.
	 */
	private String[] rows;
	/**
	 * Kept with symptomsList so that onActivityResult can reload the list when a symptom is added
	 * while the dialog is open.
	 */
	private AlertDialog symptomsDialog;
	private ListView symptomsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and the no-title feature are set before the content view, which Android
		// requires for requestWindowFeature.
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.profile);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		PinkPadViewUtils.addNotebookTabs(this, PinkPadViewUtils.ACTIVE_TAB_PROFILE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up changes made in other screens, such as a new cycle
		// length or new period entries.
		refresh();
	}

	private void refresh() {
		preferences = PinkPadDB.getPreferences(this);
		((TextView) findViewById(R.id.profile_summary)).setText(getSummary());
		// Stays empty if the package lookup fails, so the last row shows only its label.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Position in this array is the case number in onListItemClick; the pregnancy row shows
		// the due date when pregnant, else the plain label.
		rows = new String[] { getString(R.string.settings_themes), getString(R.string.settings_symptoms),
				SlipConfig.getSlipConfig().customNotificationRowTitle(this),
				getString(R.string.settings_audio, onOff(preferences.isAudioEnabled())),
				getString(R.string.settings_fertility, onOff(preferences.isShowFertility())),
				preferences.isPregnant() ? getString(R.string.settings_pregnant_due,
						SlipDateUtils.mediumDateString(preferences.getDueDate())) : getString(R.string.settings_pregnancy),
				getString(R.string.settings_password, onOff(preferences.isRequirePassword())),
				getString(R.string.settings_cycle, PeriodUtils.getCycleLength(this), PeriodUtils.getPeriodLength(this)),
				getString(R.string.pink_pad_v) + version };
		// A new adapter each time, so the row texts always come from the freshly loaded
		// preferences.
		setListAdapter(new SettingsAdapter(this, rows, ICONS));
	}

	private String onOff(boolean on) {
		// Maps a flag to the localized on or off word used inside the row formats.
		return getString(on ? R.string.settings_on : R.string.settings_off);
	}

	private String getSummary() {
		// Pregnancy takes precedence: when pregnant, only the weeks and days remaining are shown,
		// even if period data exist.
		if (preferences.isPregnant()) {
			PregnancySummary pregnancy = new PregnancySummary(this, preferences.getDueDate());
			return getString(R.string.profile_pregnant, pregnancy.getWeeksPregnant(), pregnancy.getDaysRemaining());
		}
		Date nextPeriod = PeriodUtils.getNextPeriodDate(this);
		// With no next period date, the no-periods text is shown and the fertility line is
		// skipped.
		if (nextPeriod == null) {
			return getString(R.string.profile_no_periods);
		}
		String summary = getString(R.string.profile_next_period, SlipDateUtils.mediumDateString(nextPeriod));
		// The fertility line is added only when the setting is on and a start date is found;
		// otherwise the summary is the period line alone.
		Date nextFertile = preferences.isShowFertility() ? PeriodUtils.getNextFertileDaysStartDate(this) : null;
		if (nextFertile != null) {
			summary += "\n" + getString(R.string.profile_next_fertile, SlipDateUtils.mediumDateString(nextFertile));
		}
		return summary;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Every tap is logged, including the version row (position 8), which has no case below and
		// so does nothing else.
		AnalyticsUtils.logEvent(PinkPadAnalyticsUtils.EVENT_SETTINGS_ROW_PRESSED, "settings_row", "Value", rows[position]);
		// Filled only by the audio and fertility cases; the others build their own values or open
		// dialogs.
		ContentValues values = new ContentValues();
		switch (position) {
		case 0:
			AnalyticsUtils.logEvent(PinkPadAnalyticsUtils.EVENT_CUSTOMIZE_THEMES, "settings_themes");
			startActivityForResult(new Intent(this, SelectThemeActivity.class), GlobalConfig.NEXT_ACTIVITY);
			break;
		case 1:
			AnalyticsUtils.logEvent(PinkPadAnalyticsUtils.EVENT_CUSTOMIZE_SYMPTOMS, "settings_symptoms");
			showSymptoms();
			break;
		case 2:
			SlipConfig.getSlipConfig().didPressCustomNotificationRow(this);
			break;
		case 3:
			// Stored as 0 or 1, the opposite of the loaded flag; for example, with audio on, 0 is
			// written and the event logs "Off".
			values.put("isAudioEnabled", preferences.isAudioEnabled() ? 0 : 1);
			store(values, PinkPadAnalyticsUtils.EVENT_CUSTOMIZE_AUDIO, "settings_audio", !preferences.isAudioEnabled());
			break;
		case 4:
			values.put("showFertility", preferences.isShowFertility() ? 0 : 1);
			store(values, PinkPadAnalyticsUtils.EVENT_CUSTOMIZE_FERTILITY, "settings_fertility", !preferences.isShowFertility());
			break;
		case 5:
			choosePregnancy();
			break;
		case 6:
			showPasswordDialog();
			break;
		case 7:
			showCycleDialog();
			break;
		}
	}

	/**
	 * Stores the changed preferences, logs the row's own event if it has one, and redraws this screen and the widgets
	 * and sets the reminders anew.
	 */
	private void store(ContentValues values, String event, String key, boolean on) {
		// "1" is the id of the single preferences row.
		PinkPadDB.updatePreferencesData(this, values, "1");
		// The password and cycle dialogs pass a null event, so they log nothing here.
		if (event != null) {
			AnalyticsUtils.logEvent(event, key, "Value", on ? "On" : "Off");
		}
		// Sets the shared flag shouldRecreatePeriodCalendar before widgets and reminders are
		// updated from the new values.
		GlobalConfig.shouldRecreatePeriodCalendar = true;
		PinkPadViewUtils.sendUpdateWidgetBroadcast(this);
		NotificationUtils.rescheduleAllNotifications(getApplicationContext());
		// Reloads preferences, so both the summary and the row texts match what was just stored.
		refresh();
	}

	private void showSymptoms() {
		// A new list and dialog each time; the fields then point to the newest ones.
		symptomsList = new ListView(this);
		symptomsDialog = new AlertDialog.Builder(this).setTitle(R.string.settings_symptoms).setView(symptomsList)
				.setPositiveButton(R.string.settings_add_symptom, null).setNegativeButton(R.string.ok, null).show();
		// Set after show, so that the button opens the editor without closing the list.
		symptomsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ProfileActivity.this, EditSymptoms.class);
				i.putExtra("title", getString(R.string.settings_add_symptom));
				startActivityForResult(i, GlobalConfig.NEXT_ACTIVITY);
			}
		});
		// The adapter is set after show, with a null filter passed to getSymptomTypes.
		symptomsList.setAdapter(new SymptomsAdapter(this, PinkPadDB.getSymptomTypes(this, null)));
	}

	private void choosePregnancy() {
		// When pregnant, the tap switches pregnancy off at once, without a dialog.
		if (preferences.isPregnant()) {
			ContentValues values = new ContentValues();
			values.put("pregnant", 0);
			store(values, PinkPadAnalyticsUtils.EVENT_PREGNANCY_CHECKED, "settings_pregnancy", false);
			return;
		}
		// The picker opens on today's date.
		Calendar due = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				ContentValues values = new ContentValues();
				values.put("pregnant", 1);
				// DatePicker and GregorianCalendar both count months from 0, so picking 5 March
				// passes month 2 unchanged; local midnight of that day goes through toUtc.
				values.put("dueDate", SlipDateUtils.toUtc(ProfileActivity.this,
						new GregorianCalendar(year, month, day).getTimeInMillis()));
				store(values, PinkPadAnalyticsUtils.EVENT_PREGNANCY_CHECKED, "settings_pregnancy", true);
			}
		}, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showPasswordDialog() {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(R.string.settings_password_title).setView(input)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed; if nothing is left, a toast is shown and nothing is
						// stored, though the dialog still closes as Android's default button does.
						String password = input.getText().toString().trim();
						if (password.length() == 0) {
							Toast.makeText(ProfileActivity.this, R.string.settings_password_empty, Toast.LENGTH_LONG).show();
							return;
						}
						ContentValues values = new ContentValues();
						values.put("requirePassword", 1);
						values.put("password", password);
						store(values, null, null, false);
					}
				}).setNegativeButton(R.string.settings_password_off, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ContentValues values = new ContentValues();
						// Switching off writes only the flag; the stored password column is left
						// as it was.
						values.put("requirePassword", 0);
						store(values, null, null, false);
					}
				}).show();
	}

	private void showCycleDialog() {
		final View view = getLayoutInflater().inflate(R.layout.cycle_dialog, null);
		final CheckBox useAverages = (CheckBox) view.findViewById(R.id.use_averages);
		final EditText cycleLength = (EditText) view.findViewById(R.id.cycle_length);
		final EditText periodLength = (EditText) view.findViewById(R.id.period_length);
		// Prefilled from the loaded preferences, so pressing OK unchanged writes the same values
		// back.
		useAverages.setChecked(preferences.isUseAverages());
		cycleLength.setText("" + preferences.getCycleLength());
		periodLength.setText("" + preferences.getPeriodLength());
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int cycle = toDays(cycleLength);
						int period = toDays(periodLength);
						// toDays gives 0 for empty or non-numeric text, so "abc" fails here just
						// like "0" or "-3"; " 28 " passes as 28.
						if (cycle <= 0 || period <= 0) {
							Toast.makeText(ProfileActivity.this, R.string.settings_cycle_invalid, Toast.LENGTH_LONG).show();
							return;
						}
						ContentValues values = new ContentValues();
						values.put("cycleLength", cycle);
						values.put("periodLength", period);
						values.put("useAverages", useAverages.isChecked() ? 1 : 0);
						store(values, null, null, false);
					}
				}).show();
	}

	/**
	 * Parses the trimmed text as an int; any NumberFormatException, including overflow, yields 0.
	 */
	private int toDays(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectThemeActivity sets this flag; it is cleared before the restart so that the new
		// instance does not restart again.
		if (GlobalConfig.REFRESH_PREVIOUS_ACTIVITY) {
			// A new theme needs a new screen: restart this one from its own intent.
			GlobalConfig.REFRESH_PREVIOUS_ACTIVITY = false;
			Intent intent = getIntent();
			// setFlags replaces the intent's existing flags with no-animation only.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			// Called after finish to adjust the switch transition, through ViewUtils.
			ViewUtils.overridePendingTransition(this);
		} else if (symptomsDialog != null && symptomsDialog.isShowing()) {
			symptomsList.setAdapter(new SymptomsAdapter(this, PinkPadDB.getSymptomTypes(this, null)));
		}
	}
}
