/*
 * Builds ZTNR URLs and signing tokens from the app's prefix and key arrays and the server date
 * kept in preferences by the ztnr library. It also reads the gateway's answer to such a URL.
 * getDate, or getToken, which calls it, must have stored a date before getURLZtnr uses it.
 */
package com.sytenex.cuentame.ztnr;

import android.content.Context;

import com.sytenex.cuentame.R;
import com.sytenex.ztnr.encrypt.BlowFishEncrypt;
import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.TokenDateException;
import com.sytenex.ztnr.utils.TokenException;
import com.sytenex.ztnr.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * El token ZTNR para la app, con las claves y prefijos de sus recursos y la fecha del servidor.
 */
public class ZtnrFilterTester {

	/**
	 * Pide la fecha del servidor y la guarda; la URL es la de R.string.dateConsumer, que ztnr lee
	 * de los recursos.
	 */
	public static boolean getDate(String url, Context context) {
		return Utils.getDate(context);
	}

	/**
	 * La URL del ZTNR de un vídeo o audio por su id, con la fecha guardada del servidor; null si
	 * no se pudo generar el token.
	 */
	public static String getURLZtnr(Context context, String id, boolean isVideo, String calidad) throws IOException {
		// The client is set up again with the resource prefixes and keys on every call, before the
		// URL is generated.
		ZtnrFilter.getZtnrClient(context.getResources().getStringArray(R.array.prefix),
				context.getResources().getStringArray(R.array.keys));
		try {
			return ZtnrFilter.getURLZtnr(context, id, isVideo, calidad, Utils.getPreferencesDate(context));
		} catch (TokenDateException | TokenException e) {
			return null;
		}
	}

	/** La hora del servidor cifrada con la clave de la app, para firmar un envío. */
	public static String getToken(Context context) throws Exception {
		Utils.getDate(context);
		// The stored date string is parsed back and taken as epoch milliseconds.
		long time = Utils.StringToDate(Utils.getPreferencesDate(context)).getTime();
		// The milliseconds, written as a decimal string, are encrypted with the first entry of
		// R.array.keys.
		return new BlowFishEncrypt().encrypt(String.valueOf(time), context.getResources().getStringArray(R.array.keys)[0]);
	}

	/**
	 * La respuesta de la pasarela a una URL ZTNR, sin seguir la redirección: cuando la rechaza,
	 * su estado en JSON ({"status":"ERROR","code":...}).
	 */
	public String geoCheckUrl(String urlZtnr) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(urlZtnr).openConnection();
		// Because redirects are not followed, a 3xx answer returns its own body and not the
		// target's.
		connection.setInstanceFollowRedirects(false);
		// Codes of 400 and above carry their body in the error stream, not the input stream.
		InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		return com.sytenex.cuentame.utils.Utils.streamToString(body);
	}

	/** El texto del bloqueo geográfico, o "" si el país puede ver los vídeos. */
	public String isGeolocalizado(Context context) {
		String geo = context.getString(com.sytenex.player.R.string.loading_video_error_geo);
		// Text equal to the geo-block message means the player reported a block.
		return geo.equals(com.sytenex.player.customviews.utils.Utils.isGeolocalizado(context)) ? geo : "";
	}
}
