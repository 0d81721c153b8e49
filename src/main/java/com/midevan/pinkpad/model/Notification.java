/*
 * One reminder: whether it is on, its time of day, text, type, day offset and repeat settings.
 */
package com.midevan.pinkpad.model;

import java.util.Date;

/**
 * One reminder row of the notifications table.
 */
public class Notification {

	/**
	 * NotificationUtils compares a type only with the fertility value, so any other number, 0
	 * included, is scheduled as a period-start reminder.
	 */
	public static final int NOTIFICATION_TYPE_PERIOD_START = 1;
	public static final int NOTIFICATION_TYPE_FERTILITY_START = 2;

	private boolean enabled;
	/**
	 * When scheduling, only the hour and minute of this Date are used; its day part is ignored.
	 */
	private Date notificationTime;
	private String notificationText;
	private int notificationType;
	/**
	 * Days before the predicted start that the reminder fires; for example 2 with a start on the
	 * 10th fires on the 8th.
	 */
	private int numDaysOffset;
	private String reminderImage;
	private String reminderSound;
	private String repeatType;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setNotificationTime(Date notificationTime) {
		this.notificationTime = notificationTime;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public void setNumDaysOffset(int numDaysOffset) {
		this.numDaysOffset = numDaysOffset;
	}

	public void setReminderImage(String reminderImage) {
		this.reminderImage = reminderImage;
	}

	public void setReminderSound(String reminderSound) {
		this.reminderSound = reminderSound;
	}

	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Date getNotificationTime() {
		return notificationTime;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public int getNumDaysOffset() {
		return numDaysOffset;
	}
}
