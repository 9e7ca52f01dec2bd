/*
 * Everything except the server date lives in one private SharedPreferences file, STATS_PREF. The
 * UUID is written once and then only read. The four session values are read and written together
 * as one long array whose indexes follow ANALYTICS_KEYS.
 */
package com.sytenex.utils.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytenex.ztnr.utils.Utils;

import java.util.UUID;

/**
 * Preferencias compartidas por las librerías: la fecha del servidor (la guarda ztnr), el
 * identificador único de usuario y los datos de sesión de estadísticas.
 */
public class CustomPreferences {

	private static final String PREF_NAME = "STATS_PREF";
	private static final String UUID_KEY = "UUID";
	/**
	 * The key order fixes the array layout: index 0 is START_SESSION, 1 START_USER, 2 SESSIONS and
	 * 3 ID_USER.
	 */
	private static final String[] ANALYTICS_KEYS = {"START_SESSION", "START_USER", "SESSIONS", "ID_USER"};

	public static String getPreferencesDate(Context context) {
		// The server date is read through ztnr's Utils, not from PREF_NAME.
		return Utils.getPreferencesDate(context);
	}

	/** Crea el identificador único la primera vez; después se conserva. */
	public static void setPreferencesUIID(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the new UUID is stored before this method returns; until
		// the first call, getPreferencesUUID returns null.
		if (pref.getString(UUID_KEY, null) == null) {
			pref.edit().putString(UUID_KEY, UUID.randomUUID().toString()).commit();
		}
	}

	public static String getPreferencesUUID(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(UUID_KEY, null);
	}

	/** Los cuatro valores en el orden de NewGoogleAnalyticsManager.empaqueta; 0 si no hay. */
	public static long[] getPreferencesAnalytics(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// On a first run every slot is 0, since each missing key falls back to the default.
		long[] datos = new long[ANALYTICS_KEYS.length];
		for (int i = 0; i < datos.length; i++) {
			datos[i] = pref.getLong(ANALYTICS_KEYS[i], 0);
		}
		return datos;
	}

	public static void setPreferencesAnalytics(Context context, long[] datos) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		// datos needs at least four entries; a shorter array throws ArrayIndexOutOfBoundsException
		// before anything is committed, and extra entries are ignored.
		for (int i = 0; i < ANALYTICS_KEYS.length; i++) {
			editor.putLong(ANALYTICS_KEYS[i], datos[i]);
		}
		editor.commit();
	}
}
