/*
 * Holds one like or share as an id, the shared content's Struct_ContentId, a date string and a
 * user string, all filled in only through setters.
 */
package com.sytenex.login.models;

/**
 * Un "me gusta" o compartido de un usuario sobre un contenido.
 */
public class Struct_Like {

	private String id;
	private Struct_ContentId share;
	private String date;
	private String user;

	public void setId(String id) {
		this.id = id;
	}

	public void setShare(Struct_ContentId share) {
		this.share = share;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
