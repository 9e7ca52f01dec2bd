/*
 * Both methods post their UI work to the main looper and return at once, before anything is on
 * screen. Callers on any thread therefore get the dialog or toast built on the main thread.
 */
package com.sytenex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Mensajes al usuario: un diálogo con Aceptar o un aviso breve. Se pueden pedir desde cualquier
 * hilo; se muestran en el principal.
 */
public class Alerts {

	public static void showAlertDialog(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The OK button has no listener; tapping it only closes the dialog.
				new AlertDialog.Builder(context)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}

	public static void showToast(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
