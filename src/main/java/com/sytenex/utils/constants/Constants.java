/*
 * Fixed strings: the Android stats category prefix and the pieces that callers concatenate, in the
 * documented order, into a unique-user request URL.
 */
package com.sytenex.utils.constants;

public class Constants {

	/** Prefijo de la categoría de estadísticas de las apps Android. */
	public static final String ANDROID = "/AP_movil/android/AP_";

	/**
	 * Petición de usuario único (NewGoogleAnalyticsManager): prefix + nº de petición + application
	 * (con la ruta de la app en lugar de "/Ap_moviles/ios/test") + cookie utma + separator +
	 * inicio de usuario + ".1" + taskManager.
	 */
	public static final String prefix = "http://stats.broadcaster.example/__utm.gif?utmwv=4&utms=";
	/**
	 * Each piece after prefix begins with "&" or with an encoded character, so the pieces join by
	 * plain concatenation with no added delimiter.
	 */
	public static final String application = "&utmp=/Ap_moviles/ios/test&utmcc=__utma%3D";
	public static final String separator = "%3B%2B__utmb%3D";
	public static final String taskManager = "%3B&utmr=-";
}
