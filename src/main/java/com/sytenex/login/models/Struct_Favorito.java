/*
 * Holds one user favourite as four string fields (id, status, title, url), written only through
 * setters; nothing in the class reads them back.
 */
package com.sytenex.login.models;

/**
 * Un favorito del usuario.
 */
public class Struct_Favorito {

	private String id;
	private String status;
	private String title;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
