/*
 * Holds one tPrograma row: a program's identifiers, titles, descriptions, URLs, reference strings
 * and channel, with each field bound to a column by TableField. Callers fill it through setters,
 * and validate() then replaces most null fields with defaults so later readers get empty strings
 * instead of null. It keeps its own urlPetition and lastPetition fields behind the accessors it
 * overrides from ParentData. toString returns the name alone.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * Programa table columns class
 */
@Table(name="tPrograma")
public class Programa extends ParentData {
	
	@TableField(name = "urlPetition", datatype = 6)
	private String urlPetition;
	
	@TableField(name = "lastPetition", datatype = 3)
	private long lastPetition;
	
	/**
	 * The Java field is named id but is stored under the column idPrograma, so code that builds
	 * queries by column name must use idPrograma.
	 */
	@TableField(name = "idPrograma", datatype = 6)
	private String id;
	
	@TableField(name = "uid", datatype = 6)
	private String uid;
	
	@TableField(name = "name", datatype = 6)
	private String name;
	
	@TableField(name = "permalink", datatype = 6)
	private String permalink;
	
	@TableField(name = "language", datatype = 6)
	private String language;
	
	@TableField(name = "longTitle", datatype = 6)
	private String longTitle;
	
	/**
	 * This is the only field here declared protected rather than private, so subclasses and
	 * classes in this package can reach it without the setter.
	 */
	@TableField(name = "shortTitle", datatype = 6)
	protected String shortTitle;
	
	@TableField(name = "description", datatype = 6)
	private String description;
	
	@TableField(name = "longDescription", datatype = 6)
	private String longDescription;
	
	@TableField(name = "showMan", datatype = 6)
	private String showMan;
	
	@TableField(name = "director", datatype = 6)
	private String director;
	
	@TableField(name = "contact", datatype = 6)
	private String contact;
	
	@TableField(name = "emission", datatype = 6)
	private String emission;
	
	@TableField(name = "thumbnail", datatype = 6)
	private String thumbnail;
	
	@TableField(name = "logo", datatype = 6)
	private String logo;
	
	/**
	 * A boxed Boolean, so it can be null, and validate() leaves it untouched, so readers must
	 * still handle null.
	 */
	@TableField(name = "outOfEmission", datatype = 1)
	private Boolean outOfEmission;
	
	/**
	 * Holds a nested Cadena object instead of a plain value and uses a datatype code different
	 * from the string columns; validate() replaces a null here with a new Cadena.
	 */
	@TableField(name = "channel", datatype = 11)
	private Cadena channel;
	
	@TableField(name = "fanBoxID", datatype = 6)
	private String fanBoxID;
	
	@TableField(name = "videosRef", datatype = 6)
	private String videosRef;	
	
	@TableField(name = "seccionesRef", datatype = 6)
	private String seccionesRef;
	
	@TableField(name = "temporadasRef", datatype = 6)
	private String temporadasRef;

	/**
	 * Unlike the other Ref fields, validate() does not default this one, so it may still be null
	 * after validation.
	 */
	@TableField(name = "agrupadoresRef", datatype = 6)
	private String agrupadoresRef;
	
	@TableField(name = "htmlShortUrl", datatype = 6)
	private String htmlShortUrl;
	
	@TableField(name = "htmlUrl", datatype = 6)
	private String htmlUrl;
	
	@TableField(name = "uri", datatype = 6)
	private String uri;
	
	@TableField(name = "ageRangeUid", datatype = 6)
	private String ageRangeUid;
	
	@TableField(name = "ageRange", datatype = 6)
	private String ageRange;
	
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getShowMan() {
		return showMan;
	}

	public void setShowMan(String showMan) {
		this.showMan = showMan;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getEmission() {
		return emission;
	}

	public void setEmission(String emission) {
		this.emission = emission;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Boolean getOutOfEmission() {
		return outOfEmission;
	}

	public void setOutOfEmission(Boolean outOfEmission) {
		this.outOfEmission = outOfEmission;
	}

	public Cadena getChannel() {
		return channel;
	}

	public void setChannel(Cadena channel) {
		this.channel = channel;
	}

	public String getFanBoxID() {
		return fanBoxID;
	}

	public void setFanBoxID(String fanBoxID) {
		this.fanBoxID = fanBoxID;
	}

	public String getSeccionesRef() {
		return seccionesRef;
	}

	public void setSeccionesRef(String seccionesRef) {
		this.seccionesRef = seccionesRef;
	}
	
	public String getTemporadasRef() {
		return temporadasRef;
	}

	public void setTemporadasRef(String temporadasRef) {
		this.temporadasRef = temporadasRef;
	}

	public String getAgrupadoresRef() {
		return agrupadoresRef;
	}

	public void setAgrupadoresRef(String agrupadoresRef) {
		this.agrupadoresRef = agrupadoresRef;
	}
	
	/**
	 * Returns only name, which is null if nothing set it and validate() has not run; anything that
	 * displays a Programa through toString shows just the name.
	 */
	@Override
	public String toString() {
		return name;
	}

	public String getAgeRangeUid() {
		return ageRangeUid;
	}

	public void setAgeRangeUid(String ageRangeUid) {
		this.ageRangeUid = ageRangeUid;
	}

	public String getVideosRef() {
		return videosRef;
	}

	public void setVideosRef(String videosRef) {
		this.videosRef = videosRef;
	}

	public String getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}
	
	
	/*
	 * Replaces null fields with default values (mostly empty strings).
	 */
	public void validate(){
		// Each line keeps a non-null value and swaps null for a default, so a field already set,
		// even to an empty string, stays as it is; for example, a null uid becomes "", while a
		// name of "News" stays "News".
		this.uid = (this.uid==null)?"":this.uid;
		this.name = (this.name==null)?"":this.name;
		this.permalink = (this.permalink==null)?"":this.permalink;
		this.language = (this.language==null)?"":this.language;
		this.longTitle = (this.longTitle==null)?"":this.longTitle;
		this.shortTitle = (this.shortTitle==null)?"":this.shortTitle;
		this.description = (this.description==null)?"":this.description;
		this.longDescription = (this.longDescription==null)?"":this.longDescription;
		this.showMan = (this.showMan==null)?"":this.showMan;
		this.director = (this.director==null)?"":this.director;
		this.contact = (this.contact==null)?"":this.contact;
		this.emission = (this.emission==null)?"":this.emission;
		this.thumbnail = (this.thumbnail==null)?"":this.thumbnail;
		this.logo = (this.logo==null)?"":this.logo;
		// channel gets a freshly constructed Cadena, so getChannel() is non-null after validate(),
		// though the new Cadena's own fields are whatever its constructor leaves.
		this.channel = (this.channel==null)?new Cadena():this.channel;
		this.fanBoxID = (this.fanBoxID==null)?"":this.fanBoxID;
		this.seccionesRef = (this.seccionesRef==null)?"":this.seccionesRef;
		this.temporadasRef = (this.temporadasRef==null)?"":this.temporadasRef;
		this.uri = (this.uri==null)?"":this.uri;
		this.htmlUrl = (this.htmlUrl==null)?"":this.htmlUrl;
		this.htmlShortUrl = (this.htmlShortUrl==null)?"":this.htmlShortUrl;
		this.id = (this.id==null)?"":this.id;
		// This is the only field given a non-empty default: a null ageRangeUid becomes IF_REDAD0,
		// while ageRange itself is never defaulted.
		this.ageRangeUid = (this.ageRangeUid==null)?"IF_REDAD0":this.ageRangeUid;
		// outOfEmission, agrupadoresRef, ageRange and urlPetition are not listed here and stay
		// null after validate(), so a new String column that must never be null needs its own line
		// here.
		this.videosRef = (this.videosRef==null)?"":this.videosRef;		

		
	}

    /**
     * Overrides the ParentData accessor, reading this class's own urlPetition field; the setter
     * below stores the value unchanged.
     */
    @Override
    public String getUrlPetition() {
        return urlPetition;
    }

    @Override
    public void setUrlPetition(String urlPetition) {
        this.urlPetition = urlPetition;
        
    }

    /**
     * lastPetition is a primitive long, so a Programa that was never given a value reports 0.
     */
    @Override
    public long getLastPetition() {
        return lastPetition;
    }

    @Override
    public void setLastPetition(long lastPetition) {
        this.lastPetition = lastPetition;
        
    }
	
}
