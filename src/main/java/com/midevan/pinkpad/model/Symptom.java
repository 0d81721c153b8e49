/*
 * A symptom logged for a journal day, with its description, category, level and three timestamps.
 */
package com.midevan.pinkpad.model;

import java.util.Date;

public class Symptom {

	private int id;
	/**
	 * Linked to its day by date, not by a journal id; Journal keeps only a count of symptoms.
	 */
	private Date journalDate;
	private String description;
	private int category;
	private int level;
	/**
	 * Timestamps are longs and start at 0 until set, so a deletedAt of 0 is indistinguishable from
	 * one never set.
	 */
	private long createdAt;
	private long updatedAt;
	private long deletedAt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getJournalDate() {
		return journalDate;
	}

	public void setJournalDate(Date journalDate) {
		this.journalDate = journalDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public long getDeletedAt() {
		return deletedAt;
	}

	public void setDeletedAt(long deletedAt) {
		this.deletedAt = deletedAt;
	}
}
