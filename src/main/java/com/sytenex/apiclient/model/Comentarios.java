/*
 * Maps one comment entry onto table tComentarios through @TableField annotations, keeping its
 * text, author nick, display date string and avatar address together with a request URL and a long
 * request time; the class only stores and returns these values.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tComentarios")
public class Comentarios extends ParentData {

	@TableField(name="urlPetition", datatype=6)
	private String urlPetition;
	
	/**
	 * Primitive long, so an entry never given a time reads 0 rather than null.
	 */
	@TableField(name="lastPetition", datatype=3)
	private long lastPetition;
	
	@TableField(name="comment", datatype=6)
	private String comment;
	
	@TableField(name="nick", datatype=6)
	private String nick;
	
	/**
	 * Kept as ready-made text; nothing here parses it or converts it to or from a date.
	 */
	@TableField(name="readableDate", datatype=6)
	private String readableDate;
	
	@TableField(name="avatarUrl", datatype=6)
	private String avatarUrl;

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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getReadableDate() {
		return readableDate;
	}

	public void setReadableDate(String readableDate) {
		this.readableDate = readableDate;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}	
}
