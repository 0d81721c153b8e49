package com.midevan.pinkpad.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.midevan.community.util.SlipDateUtils;
import com.midevan.pinkpad.model.Notification;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.notifications.Alt12NotificationBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedules the reminders: one alarm per reminder type, delivered to
 * Alt12NotificationBroadcastReceiver with an action that names the type.
 */
public class NotificationUtils {
	private static final String TAG = "NotificationUtils";
	public static final String ACTION_PERIOD_START = "com.midevan.pinkpad.PERIOD_START_NOTIFICATION";
	public static final String ACTION_FERTILITY_START = "com.midevan.pinkpad.FERTILITY_START_NOTIFICATION";

	public static int getNotificationTypeFromIntentAction(String action) {
		return ACTION_FERTILITY_START.equals(action) ? Notification.NOTIFICATION_TYPE_FERTILITY_START
				: Notification.NOTIFICATION_TYPE_PERIOD_START;
	}

	/**
	 * Replaces each reminder's alarm: an enabled one fires its days before the next predicted
	 * period start (or fertile days start) at its time of day; when that moment has passed, the
	 * next cycle's is taken.
	 */
	public static void rescheduleAllNotifications(Context context) {
		try {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			PinkPadDB.getDB(context);
			ArrayList<Notification> notifications = PinkPadDB.getNotifications("1 = 1");
			if (notifications == null) {
				return;
			}
			for (Notification notification : notifications) {
				int type = notification.getNotificationType();
				boolean isFertility = type == Notification.NOTIFICATION_TYPE_FERTILITY_START;
				Intent intent = new Intent(context, Alt12NotificationBroadcastReceiver.class);
				intent.setAction(isFertility ? ACTION_FERTILITY_START : ACTION_PERIOD_START);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type, intent, 0);
				alarmManager.cancel(pendingIntent);

				Date start = isFertility ? PeriodUtils.getNextFertileDaysStartDate(context) : PeriodUtils.getNextPeriodDate(context);
				if (!notification.isEnabled() || start == null) {
					continue;
				}
				Calendar time = Calendar.getInstance();
				time.setTime(notification.getNotificationTime());
				Calendar alarm = Calendar.getInstance();
				alarm.setTime(SlipDateUtils.subtractFromDate(start, notification.getNumDaysOffset()));
				alarm.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
				alarm.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
				alarm.set(Calendar.SECOND, 0);
				alarm.set(Calendar.MILLISECOND, 0);
				while (alarm.getTimeInMillis() <= System.currentTimeMillis()) {
					alarm.add(Calendar.DAY_OF_MONTH, PeriodUtils.getCycleLength(context));
				}
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pendingIntent);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Alarms are dropped while the SD card is away; they are set again when it comes back.
	 */
	public static void registerForExternalAppNotification(Context context) {
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				rescheduleAllNotifications(context);
			}
		}, new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE));
	}
}
