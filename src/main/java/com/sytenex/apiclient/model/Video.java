/*
 * Holds one video's metadata as plain fields, mapped by annotations onto the tVideo table, with
 * getters and setters for nearly every field. The public no-argument constructor and the declared
 * field names let reflection-based code create instances and set fields by matching JSON keys.
 * getTitle and hoursSincePublished derive values from the stored strings rather than reading a
 * field directly. Parceling carries only six of the fields, written and read back in the same
 * fixed order.
 */
package com.sytenex.apiclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The Class Video. Se utiliza para almacenar los datos parseados de los JSON de Video.
 *
 */
@Table (name="tVideo")
public class Video extends ParentData implements Parcelable{
    
    // The JSON parser in this document stores an item's id with String.valueOf, so a numeric id
    // such as 42 arrives here as the text "42".
    @TableField(name="idVideo", datatype = 6)
    private String id;
    
    public Integer getEpisode() {
		return episode;
	}

	public void setEpisode(Integer episode) {
		this.episode = episode;
	}

	public String getSubtitleRef() {
		return subtitleRef;
	}

	public void setSubtitleRef(String subtitleRef) {
		this.subtitleRef = subtitleRef;
	}

	public String getDateOfEmission() {
		return dateOfEmission;
	}

	public void setDateOfEmission(String dateOfEmission) {
		this.dateOfEmission = dateOfEmission;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getCuePointsRef() {
		return cuePointsRef;
	}

	public void setCuePointsRef(String cuePointsRef) {
		this.cuePointsRef = cuePointsRef;
	}

	public String getConfigPlayerRef() {
		return configPlayerRef;
	}

	public void setConfigPlayerRef(String configPlayerRef) {
		this.configPlayerRef = configPlayerRef;
	}

	public String getTranscriptionRef() {
		return transcriptionRef;
	}

	public void setTranscriptionRef(String transcriptionRef) {
		this.transcriptionRef = transcriptionRef;
	}

	public String getProgramRef() {
		return programRef;
	}

	public void setProgramRef(String programRef) {
		this.programRef = programRef;
	}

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

    
    
    public void setLanguage(String lang) {
        this.language = lang;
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

	/**
	 * @return the title
	 */
	public String getTitle() {
		// The short title wins whenever it is non-null, even if it is empty; only a null short
		// title falls back to the long title, which may itself be null.
		return (shortTitle!=null?shortTitle:longTitle);
	}
	
	public String getTemporadasRef() {
		return temporadasRef;
	}

	public void setTemporadasRef(String temporadasRef) {
		this.temporadasRef = temporadasRef;
	}

	public long hoursSincePublished(){
		// -1 is returned both when no publication date is set and when the date cannot be parsed,
		// because the ParseException is swallowed.
		long hours=-1;
		if (getPublicationDate() == null)
			return hours;
        try {
        	// A new formatter is built on each call, and it reads the date in the device's default
        	// time zone, so the same string gives different hour counts on devices in different
        	// zones.
        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date date = dateFormat.parse(getPublicationDate());
			long curTime = System.currentTimeMillis();
			// The integer divisions truncate toward zero: a video published 90 minutes ago gives
			// 5,400,000 ms / 1000 / 60 / 60 = 1 hour. A date 90 minutes in the future gives -1,
			// the same value as the failure cases.
			hours = ((curTime - date.getTime())/1000/60/60);
		} catch (ParseException e) {
		} 
        return hours;
	}

	/**
	 * @return the relManualesRef
	 */
	public String getRelManualesRef() {
		return relManualesRef;
	}

	/**
	 * @param relManualesRef the relManualesRef to set
	 */
	public void setRelManualesRef(String relManualesRef) {
		this.relManualesRef = relManualesRef;
	}

	public void setRelacionadosRef(String relacionados){
		this.relacionadosRef = relacionados;
	}
	
	public String getRelacionadosRef() {
		return this.relacionadosRef;
	}
	
	public List<QualityVideo> getQualities() {
		return qualities;
	}

	public Type getType() {
		return type;
	}
	
	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// Zero says the parceled data holds no file descriptors.
		return 0;
	}

	// Reflection creates instances through newInstance, which needs this public no-argument
	// constructor.
	public Video(){
		super();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor exactly, since
		// a Parcel is read back positionally.
		dest.writeString(id);
		dest.writeString(shortTitle);
		dest.writeString(description);
		dest.writeString(dateOfEmission);
		dest.writeString(thumbnail);
		dest.writeString(uri);
	}
	
    // Android looks up this static CREATOR field to rebuild a Video from a Parcel;
    // createFromParcel hands the work to the private Parcel constructor.
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    
    // Every field not read here, such as language, type, longTitle, qualities and urlVideo, is
    // still null after the object is rebuilt from a Parcel.
    private Video(Parcel in) {
    	id = in.readString();
		shortTitle = in.readString();
		description = in.readString();
		dateOfEmission = in.readString();
		thumbnail = in.readString();
		uri = in.readString();
    }

	@TableField(name="longTitle", datatype = 6)
    private String longTitle;
	@TableField(name="uri", datatype = 6)
    private String uri;
	@TableField(name="shortTitle", datatype = 6)
    private String shortTitle;
	@TableField(name="language", datatype = 6)
    private String language;
	@TableField(name="type", datatype = 11)
    private Type type;
	@TableField(name="htmlUrl", datatype = 6)
    private String htmlUrl;
	@TableField(name="htmlShortUrl", datatype = 6)
    private String htmlShortUrl;
	@TableField(name="shortDescription", datatype = 6)
    private String shortDescription;
	@TableField(name="description", datatype = 6)
    private String description;
	@TableField(name="mainTopic", datatype = 6)
    private String mainTopic;
	@TableField(name="otherTopicsRefs", datatype = 6)
    private String otherTopicsRefs;
	@TableField(name="programRef", datatype = 6)
    private String programRef;
	@TableField(name="transcriptionRef", datatype = 6)
    private String transcriptionRef;
	@TableField(name="configPlayerRef", datatype = 6)
    private String configPlayerRef;
	@TableField(name="cuePointsRef", datatype = 6)
    private String cuePointsRef;
	@TableField(name="thumbnail", datatype = 6)
    private String thumbnail;
	@TableField(name="publicationDate", datatype = 6)
    private String publicationDate;
	@TableField(name="expirationDate", datatype = 6)
    private String expirationDate;
	@TableField(name="mainCategoryRef", datatype = 6)
    private String mainCategoryRef;
	@TableField(name="popularity", datatype = 6)
    private String popularity;
	@TableField(name="numVisits", datatype = 6)
    private String numVisits;
	@TableField(name="subtitleRef", datatype = 6)
    private String subtitleRef;
	@TableField(name="dateOfEmission", datatype = 6)
    private String dateOfEmission;
	@TableField(name="relacionadosRef", datatype = 6)
    private String relacionadosRef;
	@TableField(name="relManualesRef", datatype = 6)
    private String relManualesRef;
	@TableField(name="temporadasRef", datatype = 6)
    private String temporadasRef;
	@TableField(name="permalink", datatype = 2)
    private Integer episode;

	// With no setter, this list is filled only by reflection. The parser takes the element class
	// from the generic type string: "java.util.List<com.sytenex.apiclient.model.QualityVideo>" is
	// cut between "<" and the last character, which yields the QualityVideo class name, and it
	// builds one instance per JSON array entry.
	private List<QualityVideo> qualities;
    
    
   
	// The field has no table annotation and is not parceled, so it holds a value only while this
	// object lives in memory.
	private String urlVideo;
    
    

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    

}
