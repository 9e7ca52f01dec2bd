/*
 * Represents one Momento row in table tMomento, with date strings, media URLs, reference strings
 * and two nested objects. avatar and firstComment are annotated as nested-object columns with
 * datatype 11, but the avatars list has no annotation. The dates stay as unparsed strings, and
 * nothing here converts or compares them. Its setters only replace fields, so setAvatars leaves
 * avatar unchanged, unlike Imagen.setQualities, which also chooses a default.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

import java.util.List;

@Table(name="tMomento")
public class Momento extends ParentData{

	@TableField(name="idMomento",datatype=6)
	private String id;	
	/**
	 * creationDate, readableDate and updateDate are three independent strings; setting one never
	 * recomputes another.
	 */
	@TableField(name="creationDate",datatype=6)
	private String creationDate;
	@TableField(name="readableDate",datatype=6)
	private String readableDate;
	@TableField(name="updateDate",datatype=6)
	private String updateDate;
	@TableField(name="imageUrl",datatype=6)
	private String imageUrl;
	@TableField(name="videoUrl",datatype=6)
	private String videoUrl;
	@TableField(name="contentRef",datatype=6)
	private String contentRef;
	@TableField(name="commentsRef",datatype=6)
	private String commentsRef;
	/**
	 * The single avatar field is bound to the column name avatars, which is also the name of the
	 * unannotated list field below. The two fields are still set only through their own separate
	 * setters.
	 */
	@TableField(name="avatars",datatype=11)
	private Avatar avatar;
	@TableField(name="firstComment",datatype=11)
	private Comment firstComment;
	private List<Avatar> avatars;
	@TableField(name="urlPetition",datatype=6)
	private String urlPetition;
	@TableField(name="lastPetition",datatype=3)
	private long lastPetition;
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * These accessors override ParentData's and use this class's urlPetition and lastPetition
	 * fields, with lastPetition holding 0 until it is set.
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
	
	
	
	
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	
	public String getReadableDate() {
		return readableDate;
	}
	public void setReadableDate(String readableDate) {
		this.readableDate = readableDate;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getContentRef() {
		return contentRef;
	}
	public void setContentRef(String contentRef) {
		this.contentRef = contentRef;
	}
	public String getCommentsRef() {
		return commentsRef;
	}
	public void setCommentsRef(String commentsRef) {
		this.commentsRef = commentsRef;
	}
	public Avatar getAvatar() {
		return avatar;
	}
	public void setAvatar(Avatar avatar) {
		this.avatar = avatar;
	}
	public Comment getFirstComment() {
		return firstComment;
	}
	public void setFirstComment(Comment firstComment) {
		this.firstComment = firstComment;
	}
	public List<Avatar> getAvatars() {
		return avatars;
	}
	/**
	 * Stores the given list reference as is; it never fills or replaces avatar, so callers who
	 * want both must set each one.
	 */
	public void setAvatars(List<Avatar> avatars) {
		this.avatars = avatars;
	}

}
