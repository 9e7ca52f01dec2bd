/*
 * Holds one image record that the @Table and @TableField annotations map onto table tImagen, with
 * each annotated field bound to the column it names. Almost every value is kept as a raw String,
 * including counts, popularity and both dates. Only lastPetition is numeric, and quality is a
 * nested object. Two methods derive results instead of only storing them: getTitle chooses between
 * the short and long title, and hoursSincePublished measures publicationDate against the system
 * clock. setQualities stores the full list and also copies its first entry into quality, so
 * quality follows the last non-empty list passed in.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Table(name="tImagen")
public class Imagen extends ParentData{
	/**
	 * The id field is bound to the column named idVideo, so stored rows hold it under that name
	 * rather than under the field name.
	 */
	@TableField(name="idVideo",datatype=6)
	private String id;
	@TableField(name="shortDescription",datatype=6)
	private String shortDescription;
	@TableField(name="description",datatype=6)
	private String description;
	
	@TableField(name="otherTopicsRefs",datatype=6)
	private String otherTopicsRefs;
	@TableField(name="mainTopic",datatype=6)
	private String mainTopic;

	@TableField(name="uri",datatype=6)
	private String uri;
	@TableField(name="htmlUrl",datatype=6)
	private String htmlUrl;
	@TableField(name="htmlShortUrl",datatype=6)
	private String htmlShortUrl;

	private List<QualityImagen> qualities;
	@TableField(name="qualitiesRef",datatype=6)
	private String qualitiesRef;
	/**
	 * Uses datatype 11, the same code the other model classes give their nested-object fields,
	 * such as Momento.avatar and Noticias.links.
	 */
	@TableField(name="quality",datatype=11)
	private QualityImagen quality;

	@TableField(name="language",datatype=6)
	private String language;
	@TableField(name="longTitle",datatype=6)
	private String longTitle;
	@TableField(name="shortTitle",datatype=6)
	private String shortTitle;
	@TableField(name="foot",datatype=6)
	private String foot;

	@TableField(name="mainCategoryRef",datatype=6)
	private String mainCategoryRef;
	
	@TableField(name="popularity",datatype=6)
	private String popularity;
	@TableField(name="numVisits",datatype=6)
	private String numVisits;
	/**
	 * hoursSincePublished reads this value with the pattern dd-MM-yyyy HH:mm:ss, so a value in
	 * another layout only gives an age if it still parses.
	 */
	@TableField(name="publicationDate",datatype=6)
	private String publicationDate;
	@TableField(name="expirationDate",datatype=6)
	private String expirationDate;
	
	
	@TableField(name="urlPetition",datatype=6)
	private String urlPetition;
	/**
	 * The only long column in this class; it holds 0 until setLastPetition is called.
	 */
	@TableField(name="lastPetition",datatype=3)
	private long lastPetition;
	
	
	
	
	public String getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getOtherTopicsRefs() {
		return otherTopicsRefs;
	}
	public void setOtherTopicsRefs(String otherTopicsRefs) {
		this.otherTopicsRefs = otherTopicsRefs;
	}
	public String getMainTopic() {
		return mainTopic;
	}
	public void setMainTopic(String mainTopic) {
		this.mainTopic = mainTopic;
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

	public void setLanguage(String language) {
		this.language = language;
	}
	public String getLanguage() {
		return language;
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
	public String getTitle(){
		// A non-null shortTitle always wins, even when it is empty; longTitle is used only when
		// shortTitle is null, and the result is null when both are.
		return shortTitle!=null?shortTitle:longTitle;
	}
	// Returns -1 when the publication date is missing or cannot be parsed
	public long hoursSincePublished(){
		long r=-1;

		// A missing date returns before any parsing, so no exception is raised for null.
		if (getPublicationDate() == null) {
			return r;
		}
		try {
			// A new SimpleDateFormat is built on each call, so no formatter instance is shared
			// between calls or threads. It parses in the default time zone and is lenient by
			// default, so out-of-range fields such as day 32 roll over instead of failing.
			Date date=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(getPublicationDate());
			// Integer division truncates toward zero. For example, a date 150 minutes in the past
			// gives 9,000,000 ms / 1000 / 60 / 60 = 2. A date in the future gives 0 or a negative
			// number: 90 minutes ahead yields -1, the same value as the failure result.
			r=(System.currentTimeMillis()-date.getTime())/1000/60/60;

		} catch (ParseException e) {
			
		}

		return r;
	}
	/**
	 * These four accessors override the ones declared in ParentData and read and write this
	 * class's own urlPetition and lastPetition fields.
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
	public List<QualityImagen> getQualities() {
		return qualities;
	}
	// The first quality in the list becomes the default one
	public void setQualities(List<QualityImagen> qualities) {
		this.qualities = qualities;
		// A null or empty list still replaces qualities but leaves the previous quality in place.
		// For example, passing [a, b] sets quality to a, and a later empty list keeps quality as
		// a.
		if (qualities != null && !qualities.isEmpty()) {
			setQuality(qualities.get(0));
		}
	}
	public QualityImagen getQuality() {
		return quality;
	}
	public void setQuality(QualityImagen quality) {
		this.quality = quality;
	}
	public String getQualitiesRef() {
		return qualitiesRef;
	}
	public void setQualitiesRef(String qualitiesRef) {
		this.qualitiesRef = qualitiesRef;
	}
	public String getFoot() {
		return foot;
	}
	public void setFoot(String foot) {
		this.foot = foot;
	}
	
}
