/*
 * Cached row for one multimedia type, mapped to table tMultimediaType by the @Table and
 * @TableField annotations; written by DataBaseUpdates.updateMultimediaTypes and read by
 * DatabaseManager.getMultimediaTypes.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

import java.io.Serializable;

/**
 * Tipo de contenido multimedia (api/multimedia/tipos).
 */
@Table(name = "tMultimediaType")
public class MultimediaType extends ParentData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These annotated fields hold the request URL and time as columns. The overrides below send
	 * ApiListAsyncTask's stamping into them instead of into ParentData's unannotated fields.
	 */
	@TableField(name = "urlPetition", datatype = 6)
	private String urlPetition;

	@TableField(name = "lastPetition", datatype = 3)
	private long lastPetition;

	/**
	 * The API id is kept in column idMultimediaType.
	 */
	@TableField(name = "idMultimediaType", datatype = 6)
	private String id;

	@TableField(name = "name", datatype = 6)
	private String name;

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
