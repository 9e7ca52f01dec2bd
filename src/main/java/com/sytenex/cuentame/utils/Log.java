/*
 * Wraps debug logging so it can be turned off in one place.
 */
package com.sytenex.cuentame.utils;

/**
 * Trazas de la app; LOG las activa.
 */
public class Log {

	/**
	 * While this is false, no log call reaches android.util.Log.
	 */
	static final boolean LOG = false;

	public static void d(String tag, String string) {
		if (LOG) android.util.Log.d(tag, string);
	}
}
