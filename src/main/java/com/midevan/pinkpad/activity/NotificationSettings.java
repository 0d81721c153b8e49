/*
 * Pairs the views for each reminder by index with TYPES and PREFERENCE_COLUMNS, so index i means
 * one reminder across all arrays. onCreate fills the texts from the preferences and the other
 * views from the first stored row of each type. save writes each reminder's row, collects both
 * enabled flags and texts into preferences row 1, and only then reschedules all notifications and
 * finishes.
 */
package com.midevan.pinkpad.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.community.util.ViewUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.model.Notification;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;
import com.midevan.pinkpad.util.NotificationUtils;
import com.midevan.pinkpad.util.TranslationUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The period-start and fertility-start reminders: on/off, days before, time of day and text. Saving
 * stores them (reminder row and preferences) and reschedules the alarms.
 */
public class NotificationSettings extends PinkPadBaseActivity {

	// Index 0 is the period-start reminder, 1 the fertility-start one. pinkpad.sql inserts their
	// rows in this order, so each row's id is its type.
	private static final int[] TYPES = { Notification.NOTIFICATION_TYPE_PERIOD_START,
			Notification.NOTIFICATION_TYPE_FERTILITY_START };
	/**
	 * Preference column names; each text column is the name plus "Text", e.g.
	 * periodNotificationText.
	 */
	private static final String[] PREFERENCE_COLUMNS = { "periodNotification", "fertilityNotification" };
	private CheckBox[] enabledBoxes;
	private EditText[] daysBeforeFields;
	private TimePicker[] timePickers;
	private EditText[] textFields;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GlobalConfig.CURRENT_THEME);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.setContentViewWithGCRetry(this, R.layout.notification_settings);

		enabledBoxes = new CheckBox[] { (CheckBox) findViewById(R.id.period_reminder_checkbox),
				(CheckBox) findViewById(R.id.fertility_reminder_checkbox) };
		daysBeforeFields = new EditText[] { (EditText) findViewById(R.id.period_days_before),
				(EditText) findViewById(R.id.fertility_days_before) };
		timePickers = new TimePicker[] { (TimePicker) findViewById(R.id.period_time),
				(TimePicker) findViewById(R.id.fertility_time) };
		textFields = new EditText[] { (EditText) findViewById(R.id.period_text),
				(EditText) findViewById(R.id.fertility_text) };

		PinkPadDB.getDB(getApplicationContext());
		Preferences preferences = PinkPadDB.getPreferences(getApplicationContext());
		// Texts come from the preferences, the same columns save writes them back to.
		String[] texts = { preferences.getPeriodNotificationText(), preferences.getFertilityNotificationText() };
		for (int i = 0; i < TYPES.length; i++) {
			enabledBoxes[i].setButtonDrawable(GlobalConfig.checkDrawable);
			textFields[i].setText(TranslationUtils.valueToLabel(this, texts[i]));
			// A null list leaves the views at their layout defaults; only the first row of a type
			// is read.
			ArrayList<Notification> rows = PinkPadDB.getNotificationsOfType(TYPES[i]);
			if (rows != null) {
				Notification notification = rows.get(0);
				enabledBoxes[i].setChecked(notification.isEnabled());
				daysBeforeFields[i].setText(String.valueOf(notification.getNumDaysOffset()));
				// Only the hour and minute of the stored time are shown.
				Calendar time = Calendar.getInstance();
				time.setTime(notification.getNotificationTime());
				timePickers[i].setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
				timePickers[i].setCurrentMinute(time.get(Calendar.MINUTE));
			}
		}

		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	protected void save() {
		ContentValues preferenceValues = new ContentValues();
		for (int i = 0; i < TYPES.length; i++) {
			// Trimmed; an empty field stores 0 days.
			String days = daysBeforeFields[i].getText().toString().trim();
			String text = textFields[i].getText().toString().trim();
			Calendar time = Calendar.getInstance();
			// Cleared and set on 1 January 1970, so only hour and minute carry over.
			time.clear();
			time.set(1970, Calendar.JANUARY, 1, timePickers[i].getCurrentHour(), timePickers[i].getCurrentMinute());

			ContentValues values = new ContentValues();
			values.put("isEnabled", enabledBoxes[i].isChecked() ? 1 : 0);
			values.put("numDaysOffset", days.length() == 0 ? 0 : Integer.parseInt(days));
			// toUtc stores the wall-clock time as if it were UTC, e.g. 08:30 gives 8.5 h =
			// 30,600,000 ms in any zone.
			values.put("notificationTime", SlipDateUtils.toUtc(this, time.getTimeInMillis()));
			values.put("notificationText", text);
			// The type is passed as the row to update, relying on each row's id being its type.
			PinkPadDB.updateNotifications(getApplicationContext(), values, String.valueOf(TYPES[i]));

			// Also copied to the preferences, which onCreate reads the texts from.
			preferenceValues.put(PREFERENCE_COLUMNS[i], enabledBoxes[i].isChecked() ? 1 : 0);
			preferenceValues.put(PREFERENCE_COLUMNS[i] + "Text", text);
		}
		// Preferences row "1" is written once after the loop; rescheduling comes after both
		// writes.
		PinkPadDB.updatePreferencesData(getApplicationContext(), preferenceValues, "1");
		NotificationUtils.rescheduleAllNotifications(getApplicationContext());
		setResult(RESULT_OK);
		finish();
	}
}
