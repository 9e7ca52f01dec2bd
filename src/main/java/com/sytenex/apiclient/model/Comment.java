/*
 * Carries one comment entry whose fields are bound to columns by @TableField, with getters and
 * setters that only store and return values. Besides the text and avatar address it keeps two date
 * strings, a reference to the content it belongs to and a reference to a related comment, plus a
 * request URL and a long request time. Unlike the neighbouring model classes, it has no @Table
 * annotation naming its table.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.TableField;

public class Comment extends ParentData {

	/**
	 * Field id is stored under column idComment.
	 */
	@TableField(name = "idComment", datatype = 6)
	private String id;
	
	@TableField(name="urlPetition", datatype=6)
	private String urlPetition;
	
	@TableField(name="lastPetition", datatype=3)
	private long lastPetition;
	
	/**
	 * Both dates are plain strings, so comparing two creation dates compares text, not time.
	 */
	@TableField(name="creationDate", datatype=6)
	private String creationDate;
	
	@TableField(name="readableDate", datatype=6)
	private String readableDate;
	
	@TableField(name="contentRef", datatype=6)
	private String contentRef;
	
	@TableField(name="comment", datatype=6)
	private String comment;
	
	@TableField(name="avatarUrl", datatype=6)
	private String avatarUrl;
	
	/**
	 * Holds a reference string only; the related comment is not loaded or checked here.
	 */
	@TableField(name="relatedComment", datatype=6)
	private String relatedComment;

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

	public long getLastPetition() {
		return lastPetition;
	}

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

	public String getContentRef() {
		return contentRef;
	}

	public void setContentRef(String contentRef) {
		this.contentRef = contentRef;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getRelatedComment() {
		return relatedComment;
	}

	public void setRelatedComment(String relatedComment) {
		this.relatedComment = relatedComment;
	}
}
