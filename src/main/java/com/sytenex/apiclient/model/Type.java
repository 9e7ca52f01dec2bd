/*
 * Holds an id and a name; only the name is exposed.
 */
package com.sytenex.apiclient.model;

/**
 * Tipo de un vídeo ("Completo", "Avance", ...).
 */
public class Type {

	private String id;

	private String name;

	public String getName() {
		return name;
	}
}
