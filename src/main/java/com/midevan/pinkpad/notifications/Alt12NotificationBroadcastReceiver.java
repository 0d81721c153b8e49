/*
 * Posts a status-bar notification when a scheduled broadcast arrives, then schedules the next
 * ones. The intent action gives the notification type. The type picks the icon, the text from
 * stored preferences and the light colour. Tapping the notification opens the welcome screen.
 * Rescheduling runs only after the notification has been posted.
 */
package com.midevan.pinkpad.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.midevan.pinkpad.R;
import com.midevan.pinkpad.activity.WelcomeActivity;
import com.midevan.pinkpad.model.Notification;
import com.midevan.pinkpad.model.PinkPadDB;
import com.midevan.pinkpad.model.Preferences;
import com.midevan.pinkpad.util.NotificationUtils;
import com.midevan.pinkpad.util.TranslationUtils;

public class Alt12NotificationBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Get notification manager
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Get notification type
		int notificationType = NotificationUtils.getNotificationTypeFromIntentAction(intent.getAction());

		// Get relevant preferences
		PinkPadDB.getDB(context);
		Preferences preferences = PinkPadDB.getPreferences(context);
		int notificationImageResource = R.drawable.flow;
		String notificationText = TranslationUtils.valueToLabel(context, preferences.getPeriodNotificationText());
		// The period icon and text are the defaults and only the fertility type replaces them, so
		// any other type keeps the period look.
		if (notificationType == Notification.NOTIFICATION_TYPE_FERTILITY_START)
		{
			notificationImageResource = R.drawable.fertility;
			notificationText = TranslationUtils.valueToLabel(context, preferences.getFertilityNotificationText());
		}

		// Create an intent to load the application.
		Intent welcomeIntent = new Intent(context,WelcomeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, welcomeIntent, 0);

		// Create the notification and send it
		NotificationCompat.Builder notif = new NotificationCompat.Builder(context);
		notif.setContentTitle(context.getString(R.string.app_name));
		notif.setContentText(notificationText);
		notif.setContentIntent(contentIntent);
		notif.setSmallIcon(notificationImageResource);
		notif.setAutoCancel(true);

		// The light colour is chosen by a different test than the icon: fertility and any other
		// non-period type get the second colour. Both colours blink 2000 ms on and 1000 ms off.
		if (notificationType == Notification.NOTIFICATION_TYPE_PERIOD_START)
		{
			notif.setLights(0xFFE20D6C, 2000, 1000);
		}
		else
		{
			notif.setLights(0xFF00FF00, 2000, 1000);
		}

		notif.build();
		// The fixed id 1 means each new notification from this receiver replaces the previous one
		// instead of stacking.
		nm.notify(1, notif.getNotification());

		// Re-schedule all notifications
		NotificationUtils.rescheduleAllNotifications(context);
	}
}
