/*
 * Represents one poll as a row of table tEncuestas, mapping each field to a column through
 * @TableField: question, description, comment options, several titles, dates, counters, category,
 * addresses and a nested Links object. Getters and setters only copy values in and out with no
 * checks, so every string, including dates and counts, is kept exactly as received. A request URL
 * and a long request time sit beside the content fields.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tEncuestas")
public class Encuestas extends ParentData {
	
	@TableField(name="urlPetition", datatype=6)
	private String urlPetition;
	
	/**
	 * Primitive long, reading 0 until setLastPetition runs.
	 */
	@TableField(name="lastPetition", datatype=3)
	private long lastPetition;
	
	/**
	 * The id field is stored under column idNoticia, the same column name Fotogalerias uses for
	 * its id.
	 */
	@TableField(name="idNoticia", datatype=6)
	private String id;
	
	@TableField(name="image", datatype=6)
	private String image;
	
	@TableField(name="language", datatype=6)
	private String language;
	
	@TableField(name="description", datatype=6)
	private String description;
	
	@TableField(name="question", datatype=6)
	private String question;
	
	/**
	 * Comment options are kept as one string; nothing here splits or interprets them.
	 */
	@TableField(name="commentOptions", datatype=6)
	private String commentOptions;
	
	@TableField(name="title", datatype=6)
	private String title;
	
	@TableField(name="shortTitle", datatype=6)
	private String shortTitle;
	
	/**
	 * Publication and expiration dates are unparsed strings; this class performs no date
	 * comparison.
	 */
	@TableField(name="publicationDate", datatype=6)
	private String publicationDate;
	
	@TableField(name="expirationDate", datatype=6)
	private String expirationDate;
	
	@TableField(name="longTitle", datatype=6)
	private String longTitle;
	
	/**
	 * Popularity and visit counts are text, so comparing them orders by characters: "100" comes
	 * before "20".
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
	 * The one field of class type, with a datatype code distinct from the string and long fields;
	 * it holds a Links object whose own contents are not handled here.
	 */
	@TableField(name="links", datatype=11)
	private Links links;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getCommentOptions() {
		return commentOptions;
	}

	public void setCommentOptions(String commentOptions) {
		this.commentOptions = commentOptions;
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

	/**
	 * Returns null if no Links was ever set, since the field has no initializer.
	 */
	public Links getLinks() {
		return links;
	}

	/**
	 * Stores the given reference, so later changes to that Links object show through getLinks().
	 */
	public void setLinks(Links links) {
		this.links = links;
	}
	
}
