/*
 * Holds one day's journal values behind plain getters and setters. hasContent decides whether the
 * day has anything recorded, treating zero, empty text and a flow of "None" as nothing. The string
 * getters turn stored fertility-sign indices into localized text through label, each passing its
 * own label array in the order of the matching dialog.
 */
package com.midevan.pinkpad.model;

import android.content.Context;

import com.midevan.pinkpad.R;

import java.util.Date;

/**
 * One day's entry of the journals table. Each fertility sign is stored as the index of the item
 * picked in FertilityActivity's dialogs.
 */
public class Journal {

	private int id;
	private int accountId;
	private Date journalDate;
	/**
	 * hasContent counts weight and bbt only when above zero, so 0 stands for "not measured" and a
	 * negative value is also ignored.
	 */
	private float weight;
	/**
	 * Units are kept as text beside each number; hasContent ignores them, so units alone never
	 * make a day count as recorded.
	 */
	private String weightUnits;
	private float bbt;
	private String bbtUnits;
	private String mood;
	private boolean spotting;
	private boolean amorous;
	private boolean tookPill;
	/**
	 * Null, empty and the exact text "None" all count as no flow in hasContent; other spellings
	 * such as "none" would count as content.
	 */
	private String flow;
	private String notes;
	/**
	 * Only counts are kept here, not the symptoms or moods themselves; any count above 0 marks the
	 * day as recorded.
	 */
	private int numSymptoms;
	private int numMoods;
	private boolean ovulated;
	/**
	 * Each of these holds an index into its getter's label array, where index 0 is the "none"
	 * label; hasContent treats only values above 0 as recorded.
	 */
	private int cervicalMucus;
	private int cervicalPosition;
	private int cervicalFirmness;
	private int cervicalOpening;
	private int ovulationKit;
	private int fertilityKit;
	/**
	 * Shifted by one compared with the other signs: 0 is the "--" item and 1 is None, as
	 * getFerningString shows.
	 */
	private int ferning;

	/**
	 * True when anything was recorded for the day: a flow other than "None", a measurement, a note
	 * or mood, a flag, a symptom count or a fertility sign.
	 */
	public boolean hasContent() {
		// The test stops at the first true term; for example flow "None", weight 0 and tookPill
		// true still gives true.
		return (flow != null && flow.length() > 0 && !flow.equals("None")) || weight > 0 || bbt > 0
				|| (mood != null && mood.length() > 0) || (notes != null && notes.length() > 0) || spotting
				|| amorous || tookPill || ovulated || numSymptoms > 0 || numMoods > 0 || cervicalMucus > 0
				|| cervicalPosition > 0 || cervicalFirmness > 0 || cervicalOpening > 0 || ovulationKit > 0
				|| fertilityKit > 0 || ferning > 0;
	}

	/**
	 * The bounds check returns "" instead of throwing; for example cervicalPosition 4 against its
	 * four labels gives "", as does any negative index.
	 */
	private static String label(Context context, int index, int[] labels) {
		return (index >= 0 && index < labels.length) ? context.getString(labels[index]) : "";
	}

	public String getCervicalMucusString(Context context) {
		// The array order must match the dialog's item order, or saved indices will read back as
		// the wrong label; a stored 0 reads as the "none" text.
		return label(context, cervicalMucus, new int[] { R.string.none, R.string.dry, R.string.sticky, R.string.creamy,
				R.string.watery, R.string.egg_white });
	}

	public String getCervicalPositionString(Context context) {
		return label(context, cervicalPosition, new int[] { R.string.none, R.string.low, R.string.medium, R.string.high });
	}

	public String getCervicalFirmnessString(Context context) {
		return label(context, cervicalFirmness, new int[] { R.string.none, R.string.firm, R.string.medium, R.string.soft });
	}

	public String getCervicalOpeningString(Context context) {
		return label(context, cervicalOpening, new int[] { R.string.none, R.string.closed, R.string.medium, R.string.open });
	}

	public String getOvulationKitString(Context context) {
		// Only three labels, so any ovulationKit of 3 or more reads as "".
		return label(context, ovulationKit, new int[] { R.string.none, R.string.negative, R.string.positive });
	}

	public String getFertilityKitString(Context context) {
		return label(context, fertilityKit, new int[] { R.string.none, R.string.low, R.string.high, R.string.peak });
	}

	/**
	 * Index 0 is the dialog's "--" item; None, Partial and Full follow it.
	 */
	public String getFerningString(Context context) {
		// The index is reduced by one before lookup: ferning 2 gives label index 1 (partial),
		// while ferning 4 gives index 3, past the end, and so "".
		return ferning == 0 ? "--" : label(context, ferning - 1, new int[] { R.string.none, R.string.partial, R.string.full });
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * Returns the stored Date itself; this class makes no copy, so changing it changes the
	 * journal.
	 */
	public Date getJournalDate() {
		return journalDate;
	}

	public void setJournalDate(Date journalDate) {
		this.journalDate = journalDate;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getWeightUnits() {
		return weightUnits;
	}

	public void setWeightUnits(String weightUnits) {
		this.weightUnits = weightUnits;
	}

	public float getBbt() {
		return bbt;
	}

	public void setBbt(float bbt) {
		this.bbt = bbt;
	}

	public String getBbtUnits() {
		return bbtUnits;
	}

	public void setBbtUnits(String bbtUnits) {
		this.bbtUnits = bbtUnits;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public boolean isSpotting() {
		return spotting;
	}

	public void setSpotting(boolean spotting) {
		this.spotting = spotting;
	}

	public boolean isAmorous() {
		return amorous;
	}

	public void setAmorous(boolean amorous) {
		this.amorous = amorous;
	}

	public boolean isTookPill() {
		return tookPill;
	}

	public void setTookPill(boolean tookPill) {
		this.tookPill = tookPill;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getNumSymptoms() {
		return numSymptoms;
	}

	public void setNumSymptoms(int numSymptoms) {
		this.numSymptoms = numSymptoms;
	}

	public int getNumMoods() {
		return numMoods;
	}

	public void setNumMoods(int numMoods) {
		this.numMoods = numMoods;
	}

	public boolean isOvulated() {
		return ovulated;
	}

	public void setOvulated(boolean ovulated) {
		this.ovulated = ovulated;
	}

	public int getCervicalMucus() {
		return cervicalMucus;
	}

	public void setCervicalMucus(int cervicalMucus) {
		this.cervicalMucus = cervicalMucus;
	}

	public int getCervicalPosition() {
		return cervicalPosition;
	}

	public void setCervicalPosition(int cervicalPosition) {
		this.cervicalPosition = cervicalPosition;
	}

	public int getCervicalFirmness() {
		return cervicalFirmness;
	}

	public void setCervicalFirmness(int cervicalFirmness) {
		this.cervicalFirmness = cervicalFirmness;
	}

	public int getCervicalOpening() {
		return cervicalOpening;
	}

	public void setCervicalOpening(int cervicalOpening) {
		this.cervicalOpening = cervicalOpening;
	}

	public int getOvulationKit() {
		return ovulationKit;
	}

	public void setOvulationKit(int ovulationKit) {
		this.ovulationKit = ovulationKit;
	}

	public int getFertilityKit() {
		return fertilityKit;
	}

	public void setFertilityKit(int fertilityKit) {
		this.fertilityKit = fertilityKit;
	}

	public int getFerning() {
		return ferning;
	}

	public void setFerning(int ferning) {
		this.ferning = ferning;
	}
}
