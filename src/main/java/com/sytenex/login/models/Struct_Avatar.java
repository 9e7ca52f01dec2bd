/*
 * Serializable holder for an avatar's image URL.
 */
package com.sytenex.login.models;

import java.io.Serializable;

/**
 * Avatar de un momento: la URL de su imagen.
 */
public class Struct_Avatar implements Serializable {

	/**
	 * A fixed version number keeps stored instances readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String imageUrl;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
