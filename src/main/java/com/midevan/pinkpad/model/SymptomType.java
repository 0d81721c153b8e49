/*
 * A symptom kind with id and description; hidden is stored as an int, not a boolean.
 */
package com.midevan.pinkpad.model;

public class SymptomType {

	private int id;
	private String description;
	private int hidden;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHidden() {
		return hidden;
	}

	public void setHidden(int hidden) {
		this.hidden = hidden;
	}
}
