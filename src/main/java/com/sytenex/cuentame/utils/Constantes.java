/*
 * Holds the base URL of the API as a shared constant.
 */
package com.sytenex.cuentame.utils;

public class Constantes {

	/** Con valor, las URLs del API de www.rtve.es se piden al host del API. */
	public static final String apiUrl = "http://api.rtve.es/api/";
}
