/*
 * A user's profile on a network, written only through setters.
 */
package com.sytenex.login.models;

/**
 * Perfil de un usuario en una red: su id, su nombre y la URL de su avatar.
 */
public class PerfilModel {

	private String id;
	private String name;
	private String avatar;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
