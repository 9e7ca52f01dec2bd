/*
 * Extends PostModel with the link, the image URI and the MIME type of a shared post, through plain
 * getters and setters.
 */
package com.sytenex.login.models;

/**
 * Publicación con enlace e imagen (su URI y su tipo MIME), como la piden las redes.
 */
public class FBPostModel extends PostModel {

	private String url;
	private String urlImage;
	private String mime;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}
}
