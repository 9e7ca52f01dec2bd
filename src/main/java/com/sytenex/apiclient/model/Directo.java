/*
 * Describes one live event as a row of a table named tName, each private field bound to a column
 * by @TableField. Beyond titles, dates, category, channel and program references it holds several
 * addresses (info, live, iPhone, HTML and short HTML) and a boxed Boolean flag, plus a request URL
 * and a long request time. All accessors only store and return values with no conversion or
 * validation, so dates, counts and popularity stay text.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tName")
public class Directo extends ParentData {
	
	/**
	 * Request URL and request time appear in each of these six model classes under the same column
	 * names urlPetition and lastPetition.
	 */
	@TableField(name="urlPetition", datatype=6)
	private String urlPetition;
	
	@TableField(name="lastPetition", datatype=3)
	private long lastPetition;
	
	@TableField(name="eventDescription", datatype=6)
	private String eventDescription;
	
	@TableField(name="infoUrl", datatype=6)
	private String infoUrl;
	
	@TableField(name="liveUrl", datatype=6)
	private String liveUrl;
	
	@TableField(name="iphoneUrl", datatype=6)
	private String iphoneUrl;
	
	/**
	 * Declared as Boolean, not boolean, and given a datatype code no other field here uses; it
	 * starts as null, so code that unboxes getOutstanding() into a boolean before any set throws
	 * NullPointerException.
	 */
	@TableField(name="outstanding", datatype=1)
	private Boolean outstanding;
	
	/**
	 * Start and end dates are strings; nothing here checks that the end follows the start.
	 */
	@TableField(name="startDate", datatype=6)
	private String startDate;
	
	@TableField(name="endDate", datatype=6)
	private String endDate;
	
	@TableField(name="image", datatype=6)
	private String image;
	
	/**
	 * channelRef and programRef hold references as text only; the linked channel or program is not
	 * resolved here.
	 */
	@TableField(name="channelRef", datatype=6)
	private String channelRef;
	
	@TableField(name="programRef", datatype=6)
	private String programRef;
	
	@TableField(name="language", datatype=6)
	private String language;
	
	@TableField(name="longTitle", datatype=6)
	private String longTitle;
	
	@TableField(name="shortTitle", datatype=6)
	private String shortTitle;
	
	@TableField(name="mainCategoryRef", datatype=6)
	private String mainCategoryRef;
	
	/**
	 * Popularity and numVisits are strings, so ordering by them is textual: "9" sorts after "10"
	 * because '9' is greater than '1'.
	 */
	@TableField(name="popularity", datatype=6)
	private String popularity;
	
	@TableField(name="numVisits", datatype=6)
	private String numVisits;
	
	/**
	 * Publication and expiration dates are stored unparsed; this class performs no expiry check.
	 */
	@TableField(name="publicationDate", datatype=6)
	private String publicationDate;
	
	@TableField(name="expirationDate", datatype=6)
	private String expirationDate;
	
	@TableField(name="uri", datatype=6)
	private String uri;
	
	@TableField(name="htmlUrl", datatype=6)
	private String htmlUrl;
	
	@TableField(name="htmlShortUrl", datatype=6)
	private String htmlShortUrl;
	
	/**
	 * The Java field id maps to column idDirecto, while the getter and setter use the field name.
	 */
	@TableField(name="idDirecto", datatype=6)
	private String id;
	
	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}
	
	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getIphoneUrl() {
		return iphoneUrl;
	}

	public void setIphoneUrl(String iphoneUrl) {
		this.iphoneUrl = iphoneUrl;
	}

	/**
	 * May return null when the flag was never set, since the field is a boxed Boolean.
	 */
	public Boolean getOutstanding() {
		return outstanding;
	}

	public void setOutstanding(Boolean outstanding) {
		this.outstanding = outstanding;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getChannelRef() {
		return channelRef;
	}

	public void setChannelRef(String channelRef) {
		this.channelRef = channelRef;
	}

	public String getProgramRef() {
		return programRef;
	}

	public void setProgramRef(String programRef) {
		this.programRef = programRef;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getMainCategoryRef() {
		return mainCategoryRef;
	}

	public void setMainCategoryRef(String mainCategoryRef) {
		this.mainCategoryRef = mainCategoryRef;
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
	
	public String getUrlPetition() {
		return urlPetition;
	}

	public void setUrlPetition(String urlPetition) {
		this.urlPetition = urlPetition;
	}

	/**
	 * Returns 0 until set, since the field is a primitive long.
	 */
	public long getLastPetition() {
		return lastPetition;
	}

	public void setLastPetition(long lastPetition) {
		this.lastPetition = lastPetition;
	}
	
}
