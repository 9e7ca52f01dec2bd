package com.sytenex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Mensajes al usuario: un diálogo con Aceptar o un aviso breve.
 */
public class Alerts {

	public static void showAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
