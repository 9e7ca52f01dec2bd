/*
 * Builds playback URLs that end in an encrypted token, and decrypts such tokens. getZtnrClient
 * must run first, because it stores the URL prefixes and keys in ZtnrHolder; until then getURLZtnr
 * logs an error and returns null. getURLZtnr forms the plain text "id_es_timestamp" and encrypts
 * it with BlowFishEncrypt, using a key chosen by quality and device type. createURL then prefixes
 * the token with a device prefix and an optional quality folder. desencriptToken reverses the
 * encryption with the device's key.
 */
package com.sytenex.ztnr.encrypt;

import android.content.Context;
import android.util.Log;

import com.sytenex.ztnr.utils.Networks;
import com.sytenex.ztnr.utils.TokenDateException;
import com.sytenex.ztnr.utils.TokenException;
import com.sytenex.ztnr.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

public class ZtnrFilter {
	private final static String TAG = "ZTNR";
	private  static ZtnrHolder mZtnr = null;

	private ZtnrFilter() {}
	
	/**
	 * Inicialización de prefijos y claves
	 */
	public synchronized static void getZtnrClient(String[] prefix, String[] keys) {
		// prefix needs at least four entries and keys at least two; shorter arrays throw
		// ArrayIndexOutOfBoundsException.
		mZtnr = new ZtnrHolder();
		mZtnr.urlPrefixVideoMovil = prefix[0];
		mZtnr.urlPrefixVideoTablet = prefix[1];
		mZtnr.urlPrefixAudioMovil = prefix[2];
		mZtnr.urlPrefixAudioTablet = prefix[3];
		// Any length above four reads prefix[5], so the ChromeCast form needs six entries.
		if(prefix.length > 4) { // ChromeCast.
			mZtnr.urlPrefixVideoChromeCast = prefix[4];
			mZtnr.urlPrefixAudioChromeCast = prefix[5];
		}
		mZtnr.CLAVE_PRIVADA_MOVIL = keys[0];
		mZtnr.CLAVE_PRIVADA_TABLET = keys[1];
		if (keys.length > 2) { //ChromeCast
			mZtnr.CLAVE_PRIVADA_CHROME = keys[2];
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	
	/**
	 * Devuelve el URL para reproducir
	 * 
	 * @param idAsset id asset a reproducir
	 * @param isVideo true -> video, false -> audio
	 * @param aCalidad vacio si es Audio, "media" en caso de Video calidad baja, "alta" en caso de Video calidad alta y "hd" para HD
	 * @param aDate fecha servidor web
	 * @return URL final para reproducir video o audio
	 */
	public static String getURLZtnr(Context context, String idAsset, Boolean isVideo, String aCalidad, String aDate) throws IOException, TokenDateException, TokenException {
		
		if(mZtnr == null) {
			Log.e(TAG, "No se han inicializado las claves ni los prefijos");
			return null;
		}
		
		URL url = null;
		
		BlowFishEncrypt mBlowFishEncrypt = new BlowFishEncrypt();
		// When Networks reports no connection type, no URL is built.
		String connectionType = Networks.checkTypeConnectionType(context);
		if (connectionType == null)
			return null;
		
		
		//FECHA PARA ZTNR
		Date cDate = null; 
		try {
			if (Utils.getDate(context)) {
				cDate = Utils.StringToDate(Utils.getPreferencesDate(context));
			} else {			
				cDate = Utils.StringToDate(aDate);
			}
		} catch (NullPointerException e) {
			// A missing or unparsable date reaches the caller as TokenDateException.
			throw new TokenDateException("Obtenci\u0443n de la fecha");
		} catch (ParseException e) {
			throw new TokenDateException("Obtenci\u0443n de la fecha");
		}
		
		if (cDate == null)
			return null;
		
		long timeStamp = cDate.getTime();
		// Long.valueOf rejects a non-numeric id with an uncaught NumberFormatException and drops
		// leading zeros. For example, id "042" at timestamp 1000 gives the plain text
		// "42_es_1000".
		Long longlweb = Long.valueOf(idAsset);
		String stringNoCifrado = longlweb.toString()+ "_es_"+timeStamp;
		String tokencifrado = null;
		
		
		try {
			// HD video always uses the ChromeCast key, whatever the device; every other case uses
			// the tablet or mobile key.
			if(isVideo && "hd".equals(aCalidad)) {
				tokencifrado = mBlowFishEncrypt.encrypt( stringNoCifrado, mZtnr.CLAVE_PRIVADA_CHROME);
			} else if (Utils.isTableta(context)) {
				tokencifrado = mBlowFishEncrypt.encrypt( stringNoCifrado, mZtnr.CLAVE_PRIVADA_TABLET);
			} else {
				tokencifrado = mBlowFishEncrypt.encrypt( stringNoCifrado, mZtnr.CLAVE_PRIVADA_MOVIL);
			}
		} catch (Exception e) {
			// Any encryption failure, such as a key of the wrong length, is reported as
			// TokenException.
			throw new TokenException("Generaci\u0443n del token");
		}
			
		try {
			url = createURL(isVideo, Utils.isTableta(context), connectionType, tokencifrado, aCalidad);
		} catch (MalformedURLException e) {
			throw new TokenException("Generaci\u0443n del token");
		}
		return url.toString();
	}
	
	/**
	 * Crea el URL para reproducir
	 */
	private static URL createURL(boolean bVideo, boolean bTablet, String connectionType, String tokencifrado, String aCalidad) throws MalformedURLException {
		String ztnrURL;
		URL url;
		if (bVideo) { // vídeo
			if("hd".equals(aCalidad)) { // vídeo HD.
				Log.i(TAG, "loading video HD quality");
				ztnrURL = mZtnr.urlPrefixVideoChromeCast;
			} else {
				if(bTablet)
					ztnrURL = mZtnr.urlPrefixVideoTablet;
				else
					ztnrURL = mZtnr.urlPrefixVideoMovil;
			}
			// A 3G connection forces the "media/" folder even for "alta" or "hd". "alta/" is added
			// only on a WIFI or ETHERNET connection, and other cases add no folder. For example,
			// "alta" on a tablet over 3G gives urlPrefixVideoTablet + "media/" + token.
			if( connectionType != null && ("media".equalsIgnoreCase(aCalidad) || connectionType.equalsIgnoreCase("3G"))) {
				ztnrURL += "media/";
			} else if(connectionType != null && "alta".equalsIgnoreCase(aCalidad) && (connectionType.equalsIgnoreCase("WIFI") || connectionType.equalsIgnoreCase("ETHERNET"))  ) {
				ztnrURL += "alta/";
			}
			
			url = new URL( ztnrURL.concat(tokencifrado) );
		} else { // audio
			// Audio URLs ignore quality and connection type and use only the device's audio
			// prefix.
			if(bTablet)
				ztnrURL = mZtnr.urlPrefixAudioTablet;
			else
				ztnrURL = mZtnr.urlPrefixAudioMovil;
			url = new URL( ztnrURL.concat(tokencifrado) );
		}
		return url;
	}
	
	
	/**
	 * Desencripta el token del ZTNR
	 */
	public static String desencriptToken(Context context, String token, int numero) throws Exception {
		BlowFishEncrypt mBlowFishEncrypt = new BlowFishEncrypt();
		
		String tokendesencriptado;
		if (Utils.isTableta(context)) {
			tokendesencriptado = mBlowFishEncrypt.decrypt(token, mZtnr.CLAVE_PRIVADA_TABLET);
		} else {
			tokendesencriptado = mBlowFishEncrypt.decrypt(token, mZtnr.CLAVE_PRIVADA_MOVIL);
		}
		
		// A token built by getURLZtnr splits into the id, "es" and the millisecond timestamp.
		// These details are logged only when exactly three parts appear, and the full decrypted
		// text is returned either way.
		String[] datos = tokendesencriptado.split("_");
		Log.i(TAG, "TOKEN DESENCRIPTADO " + numero + " " + tokendesencriptado);
		
		if (datos.length == 3) {
			Log.i(TAG, "ID " + datos[0]);
			Date fechaD = new Date(Long.parseLong(datos[2]));
			Log.i(TAG, "timestamp " + fechaD.toString());
		}
		
		return tokendesencriptado;
	}

	/**
	 * Declaración global de variables
	 */
	static class ZtnrHolder {
		/**
		 * All fields are static, so every ZtnrHolder instance shares them. A later getZtnrClient
		 * call with short arrays therefore leaves the earlier ChromeCast values in place.
		 */
		static String urlPrefixVideoMovil;
		static String urlPrefixVideoTablet;
		static String urlPrefixAudioMovil;
		static String urlPrefixAudioTablet;
		static String CLAVE_PRIVADA_MOVIL;
		static String CLAVE_PRIVADA_TABLET;
		static String urlPrefixVideoChromeCast;
		static String urlPrefixAudioChromeCast;
		static String CLAVE_PRIVADA_CHROME;
	}
}
