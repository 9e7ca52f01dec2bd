/*
 * Small static helpers: list and text checks, screen-size queries, time formatting, reading a
 * stream into a string, and an alert with an OK button. Screen width, height and the tablet check
 * delegate to Screens.
 */
package com.sytenex.cuentame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import com.sytenex.cuentame.R;
import com.sytenex.utils.Screens;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class Utils {

	/** Una lista con elementos. */
	public static boolean checkLista(List<?> lista) {
		return lista != null && !lista.isEmpty();
	}

	public static boolean isTableta(Context context) {
		return Screens.isTableta(context);
	}

	public static boolean isLarge(Context context) {
		return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isXlarge(Context context) {
		return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private static int screenSize(Context context) {
		// The mask keeps only the size bits of screenLayout, so the result can be compared with
		// the SIZE constants.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int getAnchoPantalla(Context context) {
		return Screens.getScreenWidth(context);
	}

	public static int getAltoPantalla(Context context) {
		return Screens.getScreenHeight(context);
	}

	/** Un tiempo en milisegundos como "mm:ss", o "h:mm:ss" desde una hora. */
	public static String getTime(int millis) {
		int segundos = millis / 1000;
		if (segundos >= 3600) {
			// For example, 3725000 ms is 3725 s and shows as 1:02:05. Hours are not padded, and
			// leftover milliseconds are dropped.
			return String.format(Locale.US, "%d:%02d:%02d", segundos / 3600, segundos % 3600 / 60, segundos % 60);
		}
		// For example, 65000 ms gives 01:05. Locale.US keeps the digits ASCII whatever the device
		// language.
		return String.format(Locale.US, "%02d:%02d", segundos / 60, segundos % 60);
	}

	public static void setTime(int millis, TextView textView) {
		textView.setText(getTime(millis));
	}

	public static boolean isInteger(String texto) {
		// matches needs the whole string to be digits, so "" and "-1" both give false.
		return texto != null && texto.matches("\\d+");
	}

	public static boolean isUrl(String texto) {
		// Checks only the scheme prefix, and it is case-sensitive.
		return texto != null && (texto.startsWith("http://") || texto.startsWith("https://"));
	}

	public static String streamToString(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, and each chunk writes only the n bytes
			// actually read.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded as UTF-8; any read error returns null instead.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** El aviso de que no se han podido cargar los datos. */
	public static void showAlertDialog(Context context) {
		showAlertDialog(context, context.getString(R.string.error_cargando_datos));
	}

	public static void showAlertDialog(Context context, String mensaje) {
		// The OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context).setMessage(mensaje).setPositiveButton(R.string.aceptar, null).show();
	}
}
