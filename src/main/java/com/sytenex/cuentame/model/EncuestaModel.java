/*
 * One survey option holding an id, a vote count, its text and a percentage. The values are set by
 * the four-argument constructor or by the setters afterwards.
 */
package com.sytenex.cuentame.model;

public class EncuestaModel extends AppConfiguratorModel {
	private String id = "";
	private int numVotes;
	/**
	 * text has no initial value, so it is null after the no-argument constructor, unlike id, which
	 * starts as "". numVotes and percent start at 0.
	 */
	private String text;
	private float percent = 0;

	public EncuestaModel(String id, int numVotes, String text, float percent) {
		this.id = id;
		this.numVotes = numVotes;
		this.text = text;
		this.percent = percent;
	}

	public EncuestaModel() {
	};

	public String getId() {
		return id;
	}

	public int getNumVotes() {
		return numVotes;
	}

	public String getText() {
		return text;
	}

	public float getPercent() {
		return percent;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNumVotes(int numVotes) {
		this.numVotes = numVotes;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

}
