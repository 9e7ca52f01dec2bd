/*
 * Holds one audio item. Each annotated field maps to a column of table tAudio, while qualities and
 * urlAudio have no @TableField annotation. The class extends ParentData and is both Parcelable and
 * Serializable. The Parcel path carries only id, longTitle, description and thumbnail:
 * writeToParcel writes them, and the private constructor that CREATOR calls reads them back in the
 * same order. Every other field comes back null or 0 after a trip through a Parcel. getTitle is
 * the only accessor with logic of its own.
 */
package com.sytenex.apiclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

import java.io.Serializable;
import java.util.List;

@Table(name = "tAudio")
public class Audio extends ParentData implements Parcelable, Serializable {

    /**
     * A fixed value keeps Java serialization of Audio working across class changes; changing it
     * makes previously serialized Audio data unreadable.
     */
    private static final long serialVersionUID = 1L;

    @TableField(name = "idAudio", datatype = 6)
    private String id;

    /**
     * Stored as a long, unlike the date fields below, which are kept as Strings.
     */
    @TableField(name = "duration", datatype = 3)
    private long duration;

    @TableField(name = "uri", datatype = 6)
    private String uri;

    @TableField(name = "htmlUrl", datatype = 6)
    private String htmlUrl;

    @TableField(name = "htmlShortUrl", datatype = 6)
    private String htmlShortUrl;

    @TableField(name = "longTitle", datatype = 6)
    private String longTitle;

    /**
     * Protected, unlike the other fields, so subclasses in the package hierarchy can set it
     * directly; getTitle prefers it over longTitle.
     */
    @TableField(name = "shortTitle", datatype = 6)
    protected String shortTitle;

    @TableField(name = "dateOfEmission", datatype = 6)
    private String dateOfEmission;

    @TableField(name = "language", datatype = 6)
    private String language;

    @TableField(name = "mainCategoryRef", datatype = 6)
    private String mainCategoryRef;

    /**
     * popularity and numVisits are Strings, so any numeric comparison has to parse them first.
     */
    @TableField(name = "popularity", datatype = 6)
    private String popularity;

    @TableField(name = "numVisits", datatype = 6)
    private String numVisits;

    @TableField(name = "publicationDate", datatype = 6)
    private String publicationDate;

    @TableField(name = "expirationDate", datatype = 6)
    private String expirationDate;

    @TableField(name = "thumbnail", datatype = 6)
    private String thumbnail;

    @TableField(name = "cuePointsRef", datatype = 6)
    private String cuePointsRef;

    @TableField(name = "configPlayerRef", datatype = 6)
    private String configPlayerRef;

    @TableField(name = "transcriptionRef", datatype = 6)
    private String transcriptionRef;

    @TableField(name = "mainTopic", datatype = 6)
    private String mainTopic;

    @TableField(name = "otherTopicsRefs", datatype = 6)
    private String otherTopicsRefs;

    @TableField(name = "description", datatype = 6)
    private String description;

    @TableField(name = "shortDescription", datatype = 6)
    private String shortDescription;

    @TableField(name = "programRef", datatype = 6)
    private String programRef;

    /**
     * quality and type are object-typed columns, unlike the String and long fields above.
     */
    @TableField(name = "quality", datatype = 11)
    private QualityAudio quality;

    /**
     * The list of qualities has no column annotation and is not written to the Parcel, so it only
     * lives on the in-memory object.
     */
    private List<QualityAudio> qualities;

    @TableField(name = "type", datatype = 11)
    private MultimediaType type;

    /**
     * Like qualities, urlAudio has no column annotation and is not carried through the Parcel.
     */
    private String urlAudio;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public String getTitle() {
        // Falls back to longTitle only when shortTitle is null. An empty shortTitle still wins:
        // shortTitle "" with longTitle "News" returns "". After unparcelling, shortTitle is always
        // null, so longTitle is returned.
        return (shortTitle != null) ? shortTitle : longTitle;
    }

    public QualityAudio getQuality() {
        return quality;
    }

    public void setQuality(QualityAudio quality) {
        this.quality = quality;
    }

    public List<QualityAudio> getQualities() {
        return qualities;
    }

    public void setQualities(List<QualityAudio> qualities) {
        this.qualities = qualities;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Declaring the private Parcel constructor removes the implicit default constructor, so this
     * one keeps no-argument construction available.
     */
    public Audio() {
    }

    /**
     * Android looks up this static CREATOR field to rebuild an Audio from a Parcel; it delegates
     * to the private constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The order of these writes is the parcel format. If description and thumbnail were
        // swapped here but not in the constructor, their values would be exchanged on read.
        out.writeString(this.id);
        out.writeString(this.longTitle);
        out.writeString(this.description);
        out.writeString(this.thumbnail);
    }

    private Audio(Parcel in) {

        // Reads follow the exact order of writeToParcel. Fields that are not written, such as
        // shortTitle, duration, quality and type, keep their defaults of null or 0.
        this.id = in.readString();
        this.longTitle = in.readString();
        this.description = in.readString();
        this.thumbnail = in.readString();
    }

    /**
     * @return the urlAudio
     */
    public String getUrlAudio() {
        return urlAudio;
    }

    /**
     * @param urlAudio the urlAudio to set
     */
    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }


}
