/*
 * Date helpers. The conversion to text, the server date fetch and its storage are delegated to
 * ztnr's Utils; only the duration formatter is computed here.
 */
package com.sytenex.utils;

import android.content.Context;

import com.sytenex.ztnr.utils.Utils;

import java.util.Date;
import java.util.Locale;

public class Dates {

	public static Date millisToDate(long millis) {
		return new Date(millis);
	}

	/**
	 * Texto de la fecha en el formato "dd-MM-yyyy kk:mm:ss" de ztnr, el único (Utils.FULL) que
	 * piden las llamadas.
	 */
	public static String dateToString(Date date, int format) {
		return Utils.dateToString(date);
	}

	/**
	 * Pide la fecha al servidor y la guarda en las preferencias; true si la obtuvo.
	 */
	public static boolean getDate(Context context) {
		return Utils.getDate(context);
	}

	/**
	 * Duración en milisegundos como "mm:ss", o "h:mm:ss" desde una hora.
	 */
	public static String getTime(long milisegundos) {
		// Milliseconds are truncated to whole seconds (1999 ms counts as 1 s) and then split. For
		// example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "1:02:05"; 65000
		// ms gives "01:05".
		long segundos = milisegundos / 1000;
		long horas = segundos / 3600;
		long minutos = (segundos % 3600) / 60;
		long resto = segundos % 60;
		if (horas > 0) {
			// Locale.US keeps the digits ASCII whatever the device locale is.
			return String.format(Locale.US, "%d:%02d:%02d", horas, minutos, resto);
		}
		return String.format(Locale.US, "%02d:%02d", minutos, resto);
	}
}
