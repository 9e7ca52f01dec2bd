/*
 * Holds one record mapped onto table tCadena: each annotated field is tied by @TableField to a
 * column, and plain getters and setters read and write those fields without checks. Alongside the
 * identifying strings and addresses it keeps a request URL and a long request time, and its text
 * form is the title alone.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tCadena")
public class Cadena extends ParentData {
	
	@TableField(name="uri", datatype=6)
	private String uri;
	 
	@TableField(name="htmlUrl", datatype=6)
	private String htmlUrl;
	
	@TableField(name="htmlShortUrl", datatype=6)
	private String htmlShortUrl;
	
	/**
	 * The Java field is id but its column is idCadena, so anything that queries by column name
	 * must use idCadena.
	 */
	@TableField(name="idCadena", datatype=6)
	private String id;
	
	@TableField(name="uid", datatype=6)
	private String uid;
	
	@TableField(name="medioRef", datatype=6)
	private String medioRef;
	
	@TableField(name="title", datatype=6)
	private String title;
	
	@TableField(name="permalink", datatype=6)
	private String permalink;
	
	@TableField(name="urlPetition", datatype=6)
	private String urlPetition;
	
	/**
	 * The only long field; as a primitive it reads 0 until setLastPetition is called, never null.
	 */
	@TableField(name="lastPetition", datatype=3)
	private long lastPetition;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getHtmlShortUrl() {
		return htmlShortUrl;
	}

	public void setHtmlShortUrl(String htmlShortUrl) {
		this.htmlShortUrl = htmlShortUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public String getMedioRef() {
		return medioRef;
	}

	public void setMedioRef(String medioRef) {
		this.medioRef = medioRef;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}
	
	/**
	 * Returns the title unchanged, so an object whose title was never set yields null here.
	 */
	@Override
	public String toString() {
		return title;
	}
	
	public static Cadena getCadenaById(String id) {
		return null;
	}

	public String getUrlPetition() {
		return urlPetition;
	}

	public void setUrlPetition(String urlPetition) {
		this.urlPetition = urlPetition;
	}

	public long getLastPetition() {
		return lastPetition;
	}

	public void setLastPetition(long lastPetition) {
		this.lastPetition = lastPetition;
	}
	
}
