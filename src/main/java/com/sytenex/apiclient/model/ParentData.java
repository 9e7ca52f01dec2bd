/*
 * ApiListAsyncTask stamps these values through the setters, and DatabaseManager.getAgrupators
 * filters rows on getUrlPetition.
 */
package com.sytenex.apiclient.model;

/**
 * Base de los modelos del API: la petición (URL) de la que vino cada dato y cuándo se hizo. Los
 * modelos que guardan estos valores en sus propias columnas sobrescriben los accesos.
 */
public class ParentData {

	/**
	 * A subclass that declares its own urlPetition field and overrides the accessors leaves this
	 * field unused.
	 */
	private String urlPetition;

	private long lastPetition;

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
}
