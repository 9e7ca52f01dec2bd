/*
 * The content reference, typology and comment of a post, held in plain fields with getters and
 * setters.
 */
package com.sytenex.login.models;

/**
 * Lo que se publica: el comentario sobre un contenido (ctvi y tipología).
 */
public class PostModel {

	private String ctvi;
	private String tipology;
	private String comentario;

	public String getCtvi() {
		return ctvi;
	}

	public void setCtvi(String ctvi) {
		this.ctvi = ctvi;
	}

	public String getTipology() {
		return tipology;
	}

	public void setTipology(String tipology) {
		this.tipology = tipology;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
}
