/*
 * Stores one Medio record in table tMedio: identifiers, URLs, a title, a permalink and a
 * cadenasRef reference, all as Strings. Its accessors only read and replace fields, so no value is
 * derived or checked. Like Imagen, Momento and Noticias, it keeps its own urlPetition and
 * lastPetition fields and overrides the matching ParentData accessors.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tMedio")
public class Medio extends ParentData {
	/**
	 * id is bound to the column idMedio. uid and fanBoxID below are separate columns, and none of
	 * the three is derived from another.
	 */
	@TableField(name="idMedio",datatype=6)
	private String id;

	@TableField(name="uri",datatype=6)
	private String uri;
	@TableField(name="htmlUrl",datatype=6)
	private String htmlUrl;
	@TableField(name="htmlShortUrl",datatype=6)
	private String htmlShortUrl;
	
	@TableField(name="title",datatype=6)
	private String title;

	@TableField(name="fanBoxID",datatype=6)
	private String fanBoxID;
	@TableField(name="uid",datatype=6)
	private String uid;
	@TableField(name="permalink",datatype=6)
	private String permalink;
	/**
	 * Kept as an unparsed reference string; nothing in this class resolves it.
	 */
	@TableField(name="cadenasRef",datatype=6)
	private String cadenasRef;
	
	@TableField(name="urlPetition",datatype=6)
	private String urlPetition;
	/**
	 * Stays 0 until setLastPetition is called, because a primitive long cannot be null.
	 */
	@TableField(name="lastPetition",datatype=3)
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
	public void setCadenasRef(String cadenasRef) {
		this.cadenasRef = cadenasRef;
	}
	public String getCadenasRef() {
		return cadenasRef;
	}
	public String getFanBoxID() {
		return fanBoxID;
	}
	public void setFanBoxID(String fanBoxID) {
		this.fanBoxID = fanBoxID;
	}
	
	/**
	 * These overrides satisfy ParentData's accessors using this class's own urlPetition and
	 * lastPetition fields.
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
