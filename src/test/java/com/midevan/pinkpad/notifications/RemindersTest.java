/*
 * Saves period and fertility reminders through the notification settings screen, then checks the
 * alarms and notifications that result. A four-day period ten days ago, with averages off, puts
 * the next period 18 days out, so a reminder set three days before fires on day 15 at the stored
 * default hour. The receiver is then called directly with each action and must post notification
 * id 1 with the matching text and icon, scheduling its alarms again so that two remain.
 */
package com.midevan.pinkpad.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.activity.NotificationSettings;
import com.midevan.pinkpad.model.DbTestSupport;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.util.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	@Test
	public void savedRemindersSetAlarmsAndTheReceiverPostsEachType() throws Exception {
		Application app = DbTestSupport.freshDb();
		ContentValues values = new ContentValues();
		// With averages off, predictions use the stored 28-day cycle.
		values.put("useAverages", 0);
		PinkPadDB.updatePreferencesData(app, values, "1");
		Date today = SlipDateUtils.removeTime(new Date());
		for (int days = -10; days <= -7; days++) {
			DbTestSupport.saveJournal(app, SlipDateUtils.addToDate(today, days), "Medium");
		}
		PinkPadDB.recalculatePeriods(); // the next period: in 18 days

		NotificationSettings settings = Robolectric.buildActivity(NotificationSettings.class).setup().get();
		((CheckBox) settings.findViewById(R.id.period_reminder_checkbox)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.fertility_reminder_checkbox)).setChecked(true);
		((EditText) settings.findViewById(R.id.period_days_before)).setText("3");
		settings.findViewById(R.id.save_btn).performClick();
		assertTrue(settings.isFinishing());

		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// One alarm for the period start and one for the fertility start.
		assertEquals(2, alarms.size());
		Calendar periodAlarm = Calendar.getInstance();
		// The next period is 18 days away, and 3 days before it is day 15.
		periodAlarm.setTime(SlipDateUtils.addToDate(today, 15));
		periodAlarm.set(Calendar.HOUR_OF_DAY, 9); // the stored default time
		boolean foundPeriodAlarm = false;
		for (ScheduledAlarm alarm : alarms) {
			// Each alarm's PendingIntent keeps the action it was built with, which maps back to a
			// notification type.
			String action = shadowOf(alarm.operation).getSavedIntent().getAction();
			if (NotificationUtils.getNotificationTypeFromIntentAction(action) == com.midevan.pinkpad.model.Notification.NOTIFICATION_TYPE_PERIOD_START) {
				// Minutes and seconds stay at zero from the midnight date, so the trigger must be
				// exactly on the hour.
				assertEquals(periodAlarm.getTimeInMillis(), alarm.getTriggerAtMs());
				foundPeriodAlarm = true;
			}
		}
		assertTrue(foundPeriodAlarm);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		new Alt12NotificationBroadcastReceiver().onReceive(app, new Intent(NotificationUtils.ACTION_FERTILITY_START));
		// Both types post under id 1, so the second notification replaces the first and is read
		// back from the same id.
		Notification posted = shadowOf(manager).getNotification(1);
		assertEquals("Your fertile days are starting soon", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.fertility, posted.icon);

		new Alt12NotificationBroadcastReceiver().onReceive(app, new Intent(NotificationUtils.ACTION_PERIOD_START));
		posted = shadowOf(manager).getNotification(1);
		assertEquals("Your period is starting soon", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.flow, posted.icon);
		// the receiver set the alarms again, replacing the ones it came from
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}
}
