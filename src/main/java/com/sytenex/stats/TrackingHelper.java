/*
 * Builds audience-measurement hits as GET URLs on TRACKING_SERVER and sends each one through
 * ConnectionManager, logging and dropping any failure. All state is static and shared.
 * configureAppMeasurement or newInstance must run before the first hit so that reportSuite and
 * appName are set; otherwise the string concatenation puts the text "null" in the path.
 * startActivity and stopActivity keep the visible activity's simple class name, which every later
 * hit carries as c4. appStarted drives a Timer that reports the start at once and then a
 * keep-alive every PING_MS until cancelTimer.
 */
package com.sytenex.stats;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.sytenex.utils.connection.ConnectionManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Medición de audiencias al estilo de AppMeasurement: cada pantalla, evento o categorización es
 * una petición GET al servidor de medición con sus variables en la query.
 */
public class TrackingHelper {

	private static final String TAG = "TrackingHelper";
	private static final String TRACKING_SERVER = "http://stats.broadcaster.example/b/ss/";
	/** Cada cuánto se avisa de que la app sigue abierta. */
	private static final long PING_MS = 300000;

	private static String reportSuite;
	private static String appName;
	private static String currentActivity;
	private static Timer timer;

	public static void configureAppMeasurement(Context context) {
		reportSuite = context.getPackageName();
	}

	public static void newInstance(Context context) {
		// A report suite that is already set is kept; only a missing one is filled from the
		// package name.
		if (reportSuite == null) {
			configureAppMeasurement(context);
		}
		appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** Envía el inicio de la app y, mientras siga abierta, un aviso cada PING_MS. */
	public static void appStarted(Context context) {
		// Any earlier timer is cancelled first, so calling appStarted twice leaves one ping loop
		// and not two.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			// The flag lives in the task, so the first run (delay 0) sends INICIO with event1 and
			// every later run sends ACTIVA with event2.
			private boolean first = true;

			@Override
			public void run() {
				send(hit(first ? "INICIO" : "ACTIVA").appendQueryParameter("events", first ? "event1" : "event2"));
				first = false;
			}
		}, 0, PING_MS);
	}

	public static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public static void startActivity(Activity activity) {
		currentActivity = activity.getClass().getSimpleName();
	}

	public static void stopActivity() {
		currentActivity = null;
	}

	public static void sendPantallaSimple(Context context, String pantalla, String categoria) {
		send(hit(pantalla).appendQueryParameter("ch", categoria));
	}

	public static void trackCustomEvents(String action, String label, String value) {
		// The action becomes pageName, the label goes in pev2, and the value is joined into
		// events; for example, value "5" gives events=event3=5.
		send(hit(action).appendQueryParameter("pe", "lnk_o").appendQueryParameter("pev2", label)
				.appendQueryParameter("events", "event3=" + value));
	}

	/**
	 * Envía la vista de un contenido con su categorización (eVar, hier y list).
	 */
	public static void sendCategorizacion(Context context, Map<String, String> params, String titulo, String id,
			String categoria, String live) {
		Uri.Builder hit = hit(titulo).appendQueryParameter("ch", categoria).appendQueryParameter("c1", id)
				.appendQueryParameter("c2", live);
		// Caller parameters come after the fixed ones, and appendQueryParameter adds rather than
		// replaces, so a key such as "ch" in params appears twice in the URL.
		for (Map.Entry<String, String> param : params.entrySet()) {
			hit.appendQueryParameter(param.getKey(), param.getValue());
		}
		send(hit);
	}

	private static Uri.Builder hit(String pageName) {
		// With reportSuite "com.app" the path is TRACKING_SERVER + "com.app/1", followed by
		// pageName, c3 and, when an activity is visible, c4.
		Uri.Builder builder = Uri.parse(TRACKING_SERVER + reportSuite + "/1").buildUpon()
				.appendQueryParameter("pageName", pageName)
				.appendQueryParameter("c3", appName);
		if (currentActivity != null) {
			builder.appendQueryParameter("c4", currentActivity);
		}
		return builder;
	}

	private static void send(Uri.Builder hit) {
		// The response body is ignored and redirects are not followed; any exception, checked or
		// not, stays here, so callers never see a measurement failure.
		try {
			ConnectionManager.getExecuteHttp(hit.build().toString(), false);
		} catch (Exception e) {
			Log.w(TAG, "No se pudo enviar la medición: " + e);
		}
	}
}
