/*
 * Carries the fields of an upload reply on top of the shared ApiResponse state. Every field except
 * message has a JsonKey annotation naming its key. Several field names differ from their keys, for
 * example tags for user_tags, playList for playlist_id and parentVideo for vidResponse_parent. All
 * fields are strings except lastByte, and the getters and setters simply read and write them.
 * equals, hashCode and toString cover all ten fields, and equals and hashCode also include the
 * superclass.
 */
package com.solrinex.api.bean;

import com.solrinex.api.inflate.JsonKey;

import java.io.Serializable;

public class UploadResponse extends ApiResponse implements Serializable {

    @JsonKey("user_id")
    private String userId;

    @JsonKey("media_id")
    private String mediaId;

    @JsonKey("media_url")
    private String mediaUrl;

    /**
     * Bound to the key user_tags and kept as a single string rather than a list.
     */
    @JsonKey("user_tags")
    private String tags;

    /**
     * Latitude and longitude are stored as strings, so nothing here checks that they are numeric.
     */
    @JsonKey("geo_latitude")
    private String latitude;

    @JsonKey("geo_longitude")
    private String longitude;

    /**
     * Unlike every other field, this one has no JsonKey annotation.
     */
    private String message;

    /**
     * Held as an int, so it ranges only up to Integer.MAX_VALUE. It defaults to 0 when it is never
     * set.
     */
    @JsonKey("last_byte")
    private int lastByte;

    @JsonKey("playlist_id")
    private String playList;

    /**
     * Mapped from the key vidResponse_parent through its annotation rather than through the field
     * name.
     */
    @JsonKey("vidResponse_parent")
    private String parentVideo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLastByte() {
        return lastByte;
    }

    public void setLastByte(int lastByte) {
        this.lastByte = lastByte;
    }

    public String getPlayList() {
        return playList;
    }

    public void setPlayList(String playList) {
        this.playList = playList;
    }

    public String getParentVideo() {
        return parentVideo;
    }

    public void setParentVideo(String parentVideo) {
        this.parentVideo = parentVideo;
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal. After the superclass check,
     * lastByte is compared first, then each string field with a null-safe test in which two nulls
     * count as equal. The first mismatch sets the result to false and skips the remaining checks.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof UploadResponse)) {
            equal = false;
        } else if (!super.equals(o)) {
            equal = false;
        } else {
            UploadResponse that = (UploadResponse) o;
            if (lastByte != that.lastByte) {
                equal = false;
            } else if (latitude != null ? !latitude.equals(that.latitude) : that.latitude != null) {
                equal = false;
            } else if (longitude != null ? !longitude.equals(that.longitude) : that.longitude != null) {
                equal = false;
            } else if (mediaId != null ? !mediaId.equals(that.mediaId) : that.mediaId != null) {
                equal = false;
            } else if (mediaUrl != null ? !mediaUrl.equals(that.mediaUrl) : that.mediaUrl != null) {
                equal = false;
            } else if (message != null ? !message.equals(that.message) : that.message != null) {
                equal = false;
            } else if (parentVideo != null ? !parentVideo.equals(that.parentVideo) : that.parentVideo != null) {
                equal = false;
            } else if (playList != null ? !playList.equals(that.playList) : that.playList != null) {
                equal = false;
            } else if (tags != null ? !tags.equals(that.tags) : that.tags != null) {
                equal = false;
            } else if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each field with multiplier 31, with a null
        // counting as 0. lastByte is added as its plain int value. Every field that equals
        // compares is included, so objects that are equal produce the same hash.
        int result = super.hashCode();
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (mediaId != null ? mediaId.hashCode() : 0);
        result = 31 * result + (mediaUrl != null ? mediaUrl.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + lastByte;
        result = 31 * result + (playList != null ? playList.hashCode() : 0);
        result = 31 * result + (parentVideo != null ? parentVideo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all ten fields but leaves out the superclass state.
        return "UploadResponse{" +
                "userId='" + userId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", tags='" + tags + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", message='" + message + '\'' +
                ", lastByte=" + lastByte +
                ", playList='" + playList + '\'' +
                ", parentVideo='" + parentVideo + '\'' +
                '}';
    }
}
