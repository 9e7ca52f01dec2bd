/*
 * Holds one news record for table tNoticias: titles in several forms, summaries, body text, many
 * reference strings, dates and a nested Links object. Every accessor is a plain read or replace
 * with no checks. Unlike Imagen, getTitle here returns only the title field and never falls back
 * to shortTitle or longTitle. refreshSeconds is declared as a String yet carries datatype 2
 * instead of the 6 used by the other text columns. The urlPetition and lastPetition pair overrides
 * ParentData's accessors in the same way as the other model classes.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tNoticias")
public class Noticias extends ParentData{

	/**
	 * id is bound to the column idNoticia; the field name and the column name differ.
	 */
	@TableField(name="idNoticia",datatype=6)
	private String id;
	@TableField(name="anteTitle",datatype=6)
	private String anteTitle;
	@TableField(name="image",datatype=6)
	private String image;
	/**
	 * title, frontTitle, longTitle and shortTitle are four independent columns. Code that needs a
	 * fallback has to choose between them itself, because no method here does.
	 */
	@TableField(name="title",datatype=6)
	private String title;
	@TableField(name="frontTitle",datatype=6)
	private String frontTitle;
	@TableField(name="rightModule",datatype=6)
	private String rightModule;
	/**
	 * summary and frontSummary are separate columns, and neither is copied into the other.
	 */
	@TableField(name="summary",datatype=6)
	private String summary;
	@TableField(name="frontSummary",datatype=6)
	private String frontSummary;
	/**
	 * The value is kept as text. A caller that needs a number must parse it, for example
	 * Integer.parseInt("30") gives 30, and must handle null or non-numeric content.
	 */
	@TableField(name="refreshSeconds",datatype=2)
	private String refreshSeconds;
	/**
	 * This column is named otherTopicsRef, singular, while Imagen uses otherTopicsRefs; code
	 * shared across both classes must use the right name for each.
	 */
	@TableField(name="otherTopicsRef",datatype=6)
	private String otherTopicsRef;
	/**
	 * The related, totem, especiales and destacado references are stored as raw strings that
	 * nothing here resolves.
	 */
	@TableField(name="newsRelatedRef",datatype=6)
	private String newsRelatedRef;
	@TableField(name="multimediaRelatedRef",datatype=6)
	private String multimediaRelatedRef;
	@TableField(name="multimediaTotemRef",datatype=6)
	private String multimediaTotemRef;
	@TableField(name="newsEspecialesRef",datatype=6)
	private String newsEspecialesRef;
	@TableField(name="multimediaDestacadoRef",datatype=6)
	private String multimediaDestacadoRef;
	@TableField(name="text",datatype=6)
	private String text;
	/**
	 * A nested Links object using the nested-object datatype 11, the same code as Imagen.quality
	 * and Momento.avatar.
	 */
	@TableField(name="links",datatype=11)
	private Links links; 
	

	@TableField(name="uri",datatype=6)
	private String uri;
	@TableField(name="htmlUrl",datatype=6)
	private String htmlUrl;
	@TableField(name="htmlShortUrl",datatype=6)
	private String htmlShortUrl;

	@TableField(name="language",datatype=6)
	private String language;
	@TableField(name="longTitle",datatype=6)
	private String longTitle;
	@TableField(name="shortTitle",datatype=6)
	private String shortTitle;

	/**
	 * mainCategory and mainCategoryRef are both kept, as two separate string columns.
	 */
	@TableField(name="mainCategory",datatype=6)
	private String mainCategory;
	@TableField(name="mainCategoryRef",datatype=6)
	private String mainCategoryRef;
	
	@TableField(name="popularity",datatype=6)
	private String popularity;
	@TableField(name="numVisits",datatype=6)
	private String numVisits;
	/**
	 * Both dates stay as unparsed strings; this class has no equivalent of
	 * Imagen.hoursSincePublished.
	 */
	@TableField(name="publicationDate",datatype=6)
	private String publicationDate;
	@TableField(name="expirationDate",datatype=6)
	private String expirationDate;
	
	
	@TableField(name="urlPetition",datatype=6)
	private String urlPetition;
	/**
	 * Holds 0 until setLastPetition is called.
	 */
	@TableField(name="lastPetition",datatype=3)
	private long lastPetition;
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * These four methods override ParentData's accessors using this class's own fields.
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
	public String getAnteTitle() {
		return anteTitle;
	}
	public void setAnteTitle(String anteTitle) {
		this.anteTitle = anteTitle;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getFrontTitle() {
		return frontTitle;
	}
	public void setFrontTitle(String frontTitle) {
		this.frontTitle = frontTitle;
	}
	public String getRightModule() {
		return rightModule;
	}
	public void setRightModule(String rightModule) {
		this.rightModule = rightModule;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getFrontSummary() {
		return frontSummary;
	}
	public void setFrontSummary(String frontSummary) {
		this.frontSummary = frontSummary;
	}
	public String getMainCategory() {
		return mainCategory;
	}
	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}
	/**
	 * Returns the raw text, which may be null, exactly as it was last set.
	 */
	public String getRefreshSeconds() {
		return refreshSeconds;
	}
	public void setRefreshSeconds(String refreshSeconds) {
		this.refreshSeconds = refreshSeconds;
	}
	public String getOtherTopicsRef() {
		return otherTopicsRef;
	}
	public void setOtherTopicsRef(String otherTopicsRef) {
		this.otherTopicsRef = otherTopicsRef;
	}
	public String getNewsRelatedRef() {
		return newsRelatedRef;
	}
	public void setNewsRelatedRef(String newsRelatedRef) {
		this.newsRelatedRef = newsRelatedRef;
	}
	public String getMultimediaRelatedRef() {
		return multimediaRelatedRef;
	}
	public void setMultimediaRelatedRef(String multimediaRelatedRef) {
		this.multimediaRelatedRef = multimediaRelatedRef;
	}
	public String getMultimediaTotemRef() {
		return multimediaTotemRef;
	}
	public void setMultimediaTotemRef(String multimediaTotemRef) {
		this.multimediaTotemRef = multimediaTotemRef;
	}
	public String getNewsEspecialesRef() {
		return newsEspecialesRef;
	}
	public void setNewsEspecialesRef(String newsEspecialesRef) {
		this.newsEspecialesRef = newsEspecialesRef;
	}
	public String getMultimediaDestacadoRef() {
		return multimediaDestacadoRef;
	}
	public void setMultimediaDestacadoRef(String multimediaDestacadoRef) {
		this.multimediaDestacadoRef = multimediaDestacadoRef;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * Returns only the title field, which may be null even when shortTitle or longTitle is set.
	 */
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
	 * Returns null until setLinks is called. The getter returns the stored reference, so changes
	 * made through it affect this record's Links.
	 */
	public Links getLinks() {
		return links;
	}
	/**
	 * Stores the given reference without copying it, so later changes to that Links object show
	 * through getLinks.
	 */
	public void setLinks(Links links) {
		this.links = links;
	}

}
