/*
 * Cached season row in table tSeason, written through DataBaseUpdates.updateSeasons and read back
 * through DatabaseManager.getSeasons. Only the request fields have setters; the season data is
 * read-only here.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * Temporada de un programa (programas/{id}/temporadas); sus vídeos están en {uri}/videos.
 */
@Table(name = "tSeason")
public class Season extends ParentData {

	/**
	 * These are the class's own annotated copies of the request URL and time, so the stamped
	 * values become columns of tSeason. The overrides at the end of the class read and write these
	 * fields, not ParentData's.
	 */
	@TableField(name = "urlPetition", datatype = 6)
	private String urlPetition;

	@TableField(name = "lastPetition", datatype = 3)
	private long lastPetition;

	/**
	 * The API id is stored in column idSeason, not in a column named id.
	 */
	@TableField(name = "idSeason", datatype = 6)
	private String id;

	@TableField(name = "title", datatype = 6)
	private String title;

	@TableField(name = "longTitle", datatype = 6)
	private String longTitle;

	@TableField(name = "image", datatype = 6)
	private String image;

	@TableField(name = "uri", datatype = 6)
	private String uri;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public String getImage() {
		return image;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * This override and the three after it must stay paired with the fields above, or stamping
	 * would go to ParentData's unmapped fields.
	 */
	@Override
	public String getUrlPetition() {
		return urlPetition;
	}

	@Override
	public void setUrlPetition(String urlPetition) {
		this.urlPetition = urlPetition;
	}

	@Override
	public long getLastPetition() {
		return lastPetition;
	}

	@Override
	public void setLastPetition(long lastPetition) {
		this.lastPetition = lastPetition;
	}
}
