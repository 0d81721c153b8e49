/*
 * Holds the preferences row as plain fields with getters and setters and no checks of its own.
 * GlobalConfig.init reads getTheme to choose the app's theme, and AudioUtils reads isAudioEnabled
 * before each sound. Several settings have only a setter in this class.
 */
package com.midevan.pinkpad.model;

import java.util.Date;

/**
 * The settings row of the preferences table.
 */
public class Preferences {

	private int accountId;
	/**
	 * The flag and the password are held exactly as set; nothing here checks or transforms them.
	 */
	private boolean requirePassword;
	private String password;
	/**
	 * Stored beside cycleLength and periodsToAverage; this class does not decide which of them a
	 * prediction uses.
	 */
	private boolean useAverages;
	/**
	 * Lengths are plain ints with no range check, so zero or negative values are kept as given.
	 */
	private int lutealPhaseLength;
	private int periodLength;
	private int cycleLength;
	/**
	 * Two thresholds, above and below, kept as separate ints; nothing here enforces that one is
	 * larger than the other.
	 */
	private int ignoreCycleLength;
	private int ignoreCycleLengthBelow;
	private int periodsToAverage;
	/**
	 * Units are free text, matching the way Journal stores weightUnits and bbtUnits.
	 */
	private String weightUnits;
	private String tempUnits;
	/**
	 * Each reminder kind has its own text and on/off flag; only the texts have getters here.
	 */
	private String periodNotificationText;
	private boolean periodNotification;
	private String fertilityNotificationText;
	private boolean fertilityNotification;
	private boolean pregnant;
	/**
	 * Given to PregnancySummary, a due date 30 days ahead yields 250 days pregnant, shown as week
	 * 35, day 6.
	 */
	private Date dueDate;
	/**
	 * GlobalConfig.init passes this text to the configuration's getThemeResId; a style outside the
	 * theme list falls back to the first checkbox drawable.
	 */
	private String theme;
	private boolean pageAnimationEnabled;
	/**
	 * AudioUtils.play reads this through PinkPadDB.getPreferences before every sound, so it is
	 * checked at each play.
	 */
	private boolean audioEnabled;
	private boolean autoBackups;
	private String applicationDataName;
	private boolean showFertility;
	private boolean communityReverseReplies;
	private boolean showCalendarCycleDays;
	private boolean showCalendarMoonPhases;
	private boolean showCalendarGenderPrediction;
	private String syncCalendarPredictedPeriodEventTitle;
	private String syncCalendarFertileDayEventTitle;
	/**
	 * An int threshold stored without validation, like the other ignore limits.
	 */
	private int ignoreLutealsBeyond;

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public boolean isRequirePassword() {
		return requirePassword;
	}

	public void setRequirePassword(boolean requirePassword) {
		this.requirePassword = requirePassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isUseAverages() {
		return useAverages;
	}

	public void setUseAverages(boolean useAverages) {
		this.useAverages = useAverages;
	}

	public int getLutealPhaseLength() {
		return lutealPhaseLength;
	}

	public void setLutealPhaseLength(int lutealPhaseLength) {
		this.lutealPhaseLength = lutealPhaseLength;
	}

	public int getPeriodLength() {
		return periodLength;
	}

	public void setPeriodLength(int periodLength) {
		this.periodLength = periodLength;
	}

	public int getCycleLength() {
		return cycleLength;
	}

	public void setCycleLength(int cycleLength) {
		this.cycleLength = cycleLength;
	}

	public int getIgnoreCycleLength() {
		return ignoreCycleLength;
	}

	public void setIgnoreCycleLength(int ignoreCycleLength) {
		this.ignoreCycleLength = ignoreCycleLength;
	}

	public int getIgnoreCycleLengthBelow() {
		return ignoreCycleLengthBelow;
	}

	public void setIgnoreCycleLengthBelow(int ignoreCycleLengthBelow) {
		this.ignoreCycleLengthBelow = ignoreCycleLengthBelow;
	}

	public int getPeriodsToAverage() {
		return periodsToAverage;
	}

	public void setPeriodsToAverage(int periodsToAverage) {
		this.periodsToAverage = periodsToAverage;
	}

	public String getWeightUnits() {
		return weightUnits;
	}

	public void setWeightUnits(String weightUnits) {
		this.weightUnits = weightUnits;
	}

	public String getTempUnits() {
		return tempUnits;
	}

	public void setTempUnits(String tempUnits) {
		this.tempUnits = tempUnits;
	}

	public String getPeriodNotificationText() {
		return periodNotificationText;
	}

	public void setPeriodNotificationText(String periodNotificationText) {
		this.periodNotificationText = periodNotificationText;
	}

	public void setPeriodNotification(boolean periodNotification) {
		this.periodNotification = periodNotification;
	}

	public String getFertilityNotificationText() {
		return fertilityNotificationText;
	}

	public void setFertilityNotificationText(String fertilityNotificationText) {
		this.fertilityNotificationText = fertilityNotificationText;
	}

	public void setFertilityNotification(boolean fertilityNotification) {
		this.fertilityNotification = fertilityNotification;
	}

	public boolean isPregnant() {
		return pregnant;
	}

	public void setPregnant(boolean pregnant) {
		this.pregnant = pregnant;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setPageAnimationEnabled(boolean pageAnimationEnabled) {
		this.pageAnimationEnabled = pageAnimationEnabled;
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public void setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
	}

	public void setAutoBackups(boolean autoBackups) {
		this.autoBackups = autoBackups;
	}

	public void setApplicationDataName(String applicationDataName) {
		this.applicationDataName = applicationDataName;
	}

	public boolean isShowFertility() {
		return showFertility;
	}

	public void setShowFertility(boolean showFertility) {
		this.showFertility = showFertility;
	}

	public void setCommunityReverseReplies(boolean communityReverseReplies) {
		this.communityReverseReplies = communityReverseReplies;
	}

	public void setShowCalendarCycleDays(boolean showCalendarCycleDays) {
		this.showCalendarCycleDays = showCalendarCycleDays;
	}

	public void setShowCalendarMoonPhases(boolean showCalendarMoonPhases) {
		this.showCalendarMoonPhases = showCalendarMoonPhases;
	}

	public void setShowCalendarGenderPrediction(boolean showCalendarGenderPrediction) {
		this.showCalendarGenderPrediction = showCalendarGenderPrediction;
	}

	public void setSyncCalendarPredictedPeriodEventTitle(String syncCalendarPredictedPeriodEventTitle) {
		this.syncCalendarPredictedPeriodEventTitle = syncCalendarPredictedPeriodEventTitle;
	}

	public void setSyncCalendarFertileDayEventTitle(String syncCalendarFertileDayEventTitle) {
		this.syncCalendarFertileDayEventTitle = syncCalendarFertileDayEventTitle;
	}

	public int getIgnoreLutealsBeyond() {
		return ignoreLutealsBeyond;
	}

	public void setIgnoreLutealsBeyond(int ignoreLutealsBeyond) {
		this.ignoreLutealsBeyond = ignoreLutealsBeyond;
	}
}
