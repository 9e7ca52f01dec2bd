/*
 * Describes one photo gallery as a row of table tFotogalerias, each field tied to a column by
 * @TableField. It carries a description and short description, image, several titles, dates,
 * counters, category, addresses and a nested Links object, beside a request URL and a long request
 * time. Accessors only store and return values, so all strings, dates and counts included, come
 * back exactly as set.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tFotogalerias")
public class Fotogalerias extends ParentData {

	@TableField(name="urlPetition", datatype=6)
	private String urlPetition;
	
	@TableField(name="lastPetition", datatype=3)
	private long lastPetition;
	
	/**
	 * Field id maps to column idNoticia, the same column name Encuestas uses.
	 */
	@TableField(name="idNoticia", datatype=6)
	private String id;
	
	@TableField(name="language", datatype=6)
	private String language;
	
	@TableField(name="description", datatype=6)
	private String description;
	
	/**
	 * The full and short descriptions are stored independently; neither is derived from the other.
	 */
	@TableField(name="shortDescription", datatype=6)
	private String shortDescription;
	
	@TableField(name="image", datatype=6)
	private String image;
	
	@TableField(name="title", datatype=6)
	private String title;
	
	@TableField(name="shortTitle", datatype=6)
	private String shortTitle;
	
	/**
	 * Dates are text; ordering galleries by these fields compares characters, not moments in time.
	 */
	@TableField(name="publicationDate", datatype=6)
	private String publicationDate;
	
	@TableField(name="expirationDate", datatype=6)
	private String expirationDate;
	
	@TableField(name="longTitle", datatype=6)
	private String longTitle;
	
	/**
	 * Counts and popularity are strings, so sorting them is textual: "5" sorts after "40".
	 */
	@TableField(name="popularity", datatype=6)
	private String popularity;
	
	@TableField(name="numVisits", datatype=6)
	private String numVisits;
	
	@TableField(name="mainCategoryRef", datatype=6)
	private String mainCategoryRef;
	
	@TableField(name="uri", datatype=6)
	private String uri;
	
	@TableField(name="htmlUrl", datatype=6)
	private String htmlUrl;
	
	@TableField(name="htmlShortUrl", datatype=6)
	private String htmlShortUrl;
	
	/**
	 * A nested object under its own datatype code, unlike the string and long fields; its contents
	 * are not handled by this class.
	 */
	@TableField(name="links", datatype=11)
	private Links links;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrlPetition() {
		return urlPetition;
	}

	public void setUrlPetition(String urlPetition) {
		this.urlPetition = urlPetition;
	}

	/**
	 * Returns 0 when no request time was set, since the field is a primitive long.
	 */
	public long getLastPetition() {
		return lastPetition;
	}

	public void setLastPetition(long lastPetition) {
		this.lastPetition = lastPetition;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getPublicationDate() {
		return publicationDate;
	}

	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public String getNumVisits() {
		return numVisits;
	}

	public void setNumVisits(String numVisits) {
		this.numVisits = numVisits;
	}

	public String getMainCategoryRef() {
		return mainCategoryRef;
	}

	public void setMainCategoryRef(String mainCategoryRef) {
		this.mainCategoryRef = mainCategoryRef;
	}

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

	public Links getLinks() {
		return links;
	}

	/**
	 * Keeps the caller's reference, so changes made to that Links object afterwards are visible
	 * through getLinks().
	 */
	public void setLinks(Links links) {
		this.links = links;
	}

	/**
	 * Returns null until setImage is called; the field has no default.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	
}
