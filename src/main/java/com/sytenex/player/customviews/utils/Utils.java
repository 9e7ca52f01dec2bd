/*
 * Static helpers shared by the player: loading the Player configuration from a JSON URL, one
 * VideoCastManager and one cast consumer per process, error stats, a country check, a mail report
 * dialog and margins. setApplicationId must come before the first getCastManager call, because the
 * manager is created once with whatever id is set then. The cast consumer forwards the
 * receiver-app connection to the latest listener passed to initChromCastData.
 */
package com.sytenex.player.customviews.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.sytenex.player.Player;
import com.sytenex.player.R;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.connection.ConnectionManager;

import java.lang.reflect.Type;

/**
 * Utilidades del reproductor: su configuración (mP), el Chromecast, el aviso de errores y la
 * comprobación de zona geográfica.
 */
public class Utils {

	private static final String TAG = "PLAYER_UTILS";

	/** Servicio que responde con el código del país desde el que se pide. */
	public static final String GEO_URL = "http://www.rtve.es/geo";
	/** País en el que se pueden ver los vídeos. */
	public static final String GEO_ALLOWED = "ES";

	/** Configuración del reproductor en uso. */
	public static Player mP;

	private static String applicationId;
	private static VideoCastManager castManager;
	private static VideoCastConsumerImpl castConsumer;
	private static AppConnectedListener connectedListener;

	/**
	 * Descarga la configuración del reproductor (JSON con los campos de Player) y la aplica a la
	 * instancia de Player; los campos que no vienen quedan como estaban.
	 */
	public static void api(String url) {
		try {
			String json = ConnectionManager.getExecuteHttp(url, false);
			final Player player = Player.getInstance();
			if (json != null && player != null) {
				// The instance creator hands Gson the existing Player, so fromJson fills that
				// object in place instead of building a new one, and its return value is not
				// needed.
				new GsonBuilder().registerTypeAdapter(Player.class, new InstanceCreator<Player>() {
					@Override
					public Player createInstance(Type type) {
						return player;
					}
				}).create().fromJson(json, Player.class);
			}
		} catch (Exception e) {
			// Any download or parse error is only logged; no error reaches the caller.
			Log.e(TAG, "No se pudo leer la configuración del reproductor: " + e);
		}
	}

	/** Aplicación receptora del Chromecast. */
	public static void setApplicationId(String appId) {
		applicationId = appId;
	}

	public static synchronized VideoCastManager getCastManager(Context context) {
		if (castManager == null) {
			// Created once; later calls return the same manager even if the context or application
			// id has changed since.
			castManager = VideoCastManager.initialize(context, applicationId, null, null);
		}
		return castManager;
	}

	/**
	 * Prepara el botón del Chromecast; listener sabrá cuándo se conecta la aplicación receptora.
	 *
	 * @return si ya hay un dispositivo conectado
	 */
	public static boolean initChromCastData(Context context, AppConnectedListener listener, MediaRouteButton button) {
		// Each call replaces the listener, so only the latest caller hears about connections.
		connectedListener = listener;
		VideoCastManager manager = getCastManager(context);
		manager.addVideoCastConsumer(getCastConsumer());
		if (button != null) {
			manager.addMediaRouterButton(button);
		}
		return manager.isConnected();
	}

	public static synchronized VideoCastConsumerImpl getCastConsumer() {
		if (castConsumer == null) {
			castConsumer = new VideoCastConsumerImpl() {
				@Override
				public void onApplicationConnected() {
					// A connection that happens before any listener is set is ignored.
					if (connectedListener != null) {
						connectedListener.applicationConnected(true);
					}
				}
			};
		}
		return castConsumer;
	}

	/** Envía a las estadísticas un error del reproductor (what y extra de MediaPlayer). */
	public static void sendPlayerError(int what, int extra, String idActual, Context context) {
		// The message joins what and extra; for example, what 1 and extra 2 give "ERROR_PLAYER 1
		// 2". A null video id is sent as 0.
		IntraVideoStats.sendVideoErrorStats("ERROR_PLAYER " + what + " " + extra,
				idActual != null ? Long.parseLong(idActual) : 0L);
	}

	/**
	 * Comprueba desde qué país se pide el vídeo.
	 *
	 * @return "" si no se pudo comprobar, el texto loading_video_error_geo si el país no es
	 *         GEO_ALLOWED, o el país si lo es
	 */
	public static String isGeolocalizado(Context context) {
		try {
			// The response is trimmed before comparing, so ES followed by a newline counts as
			// allowed, and the trimmed country is returned.
			String country = ConnectionManager.getExecuteHttp(GEO_URL, false);
			// No response and any exception both give the empty result.
			if (country == null) {
				return "";
			}
			return GEO_ALLOWED.equals(country.trim()) ? country.trim() : context.getString(R.string.loading_video_error_geo);
		} catch (Exception e) {
			return "";
		}
	}

	/** Diálogo para enviar un informe del reproductor por correo. */
	public static void displayPopup(final Activity activity, final String recipient, final String subject, final String body) {
		new AlertDialog.Builder(activity).setTitle(subject).setMessage(body)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mail = new Intent(Intent.ACTION_SEND);
						// The message/rfc822 type makes the chooser offer mail apps. The recipient
						// goes in an array because EXTRA_EMAIL expects String[].
						mail.setType("message/rfc822");
						mail.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
						mail.putExtra(Intent.EXTRA_SUBJECT, subject);
						mail.putExtra(Intent.EXTRA_TEXT, body);
						activity.startActivity(Intent.createChooser(mail, subject));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void setMargins(View view, int left, int top, int right, int bottom) {
		// Views whose layout params carry no margins are left untouched; requestLayout makes the
		// new margins take effect.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}
}
