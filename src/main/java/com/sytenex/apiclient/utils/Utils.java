package com.sytenex.apiclient.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	/**
	 * Menetodo para comprobar la conexion
	 * 
	 * @param contexto
	 *            es el contexto donde se lanza
	 * @return devuelve el tipo de conectividad
	 */

	public static String checkTypeConnectionStatus(Context contexto) {
		// The result stays null when neither wifi nor mobile is available, and in that case a
		// toast is also shown.
		String typeConnection = null;

		ConnectivityManager connMgr = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Wifi is checked first, so a device connected to wifi reports "WIFI"; wifi that is only
		// available, not connected, falls through to mobile.
		if (wifi != null && wifi.isConnected()) {
			typeConnection = "WIFI";
		} else if (mobile != null && mobile.isAvailable()) {
			typeConnection = "3G";
		} else {
			Toast.makeText(contexto, "No Dispone de red ", Toast.LENGTH_SHORT).show();
		}

		return typeConnection;

	}

	/**
	 * comprueba el estado de la conexi√≥n
	 * 
	 * @param contexto
	 *            es el contexto donde se lanza
	 * @return un boolean indicando si la red esta o no disponible
	 */
	public static boolean checkConnectionStatus(Context contexto) {

		ConnectivityManager connMgr = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

		// Only the CONNECTED state counts; CONNECTING and the other states return false.
		return (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) ? true : false;

	}
	
	/**
	 * Duerme el hilo la cantidad de milisegundos que le indiquemos
	 * 
	 * @param ms
	 *            el tiempo en Millis
	 *            
	 */
	public static void sleep(long ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt is logged and the method returns early, restoring the thread's
			// interrupted flag.
			android.util.Log.e("Sleep", String.valueOf(e.getMessage()));
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Convierte un inputStream en un String
	 * 
	 * @param is
	 *            el stream que queremos pasar
	 * @return el string con el stream
	 */
	public static String streamToString(InputStream is) {
		byte[] b = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The stream is read in chunks until it reports its end.
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		b = bos.toByteArray();

		// The bytes are decoded with the platform default charset.
		return new String(b);
	}

	/**
	 * Convierte una fecha en formato String a un Objeto Date
	 * 
	 * @param fechaText
	 *            la fecha en formato String
	 * @return la fecha en formato date
	 */
	public static Date StringToDate(String fechaText) {
		// HH converts hour in 24 hours format (0-23), day calculation
		// hh converts hour in 12 hours format(1-12)
		SimpleDateFormat formatoDelTexto = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		// This is the fallback format with a month name such as "05 ene 2012 10:00:00". Month
		// names are parsed in the default locale.
		SimpleDateFormat formatoDelTextoCompleto = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		Date fecha = null;
		String input = fechaText;
		try {
			// The numeric format is tried first; the other one is tried only if this parse throws.
			// The method returns null when both fail.
			fecha = formatoDelTexto.parse(input);
		} catch (ParseException ex) {
			ex.printStackTrace();
			try {
				fecha = formatoDelTextoCompleto.parse(input);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return fecha;
	}

	public static Date millisToDate(long millis)
	{
		// This formatter is never used; the method only wraps millis in a Date.
		SimpleDateFormat formatoDelTexto = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date resultdate = new Date(millis);
		return resultdate;
	}
	
	public static String dateToString(Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String dateString = sdf.format(date);
		return dateString;
	}
	
	public static String millisToString(long millis)
	{
		// Formats in the default time zone, e.g. 0 gives "01-01-1970 00:00:00" on a device set to
		// UTC.
		return Utils.dateToString(Utils.millisToDate(millis));
	}
	
	/**
	 * Convierte un objeto date a calendar
	 * 
	 * @param date la fecha en date
	 * @return el calendar
	 */
	public static Calendar DateToCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * Guarda  en preferences la caducidad de datos
	 * 
	 * @param ctx el contexto donde se invoca
	 * @param expirationTime el tiempo de caducidad de los datos
	 * @param url la url de donde se obtienen los datos
	 */
	public static void saveExpirationTimeInPreferences(Context ctx, long expirationTime, String url) {
		// All expiry times share the "EXPIRATION_DATA" file, keyed by the full URL string. Two
		// URLs that differ only in their query string get separate entries.
		SharedPreferences settings = ctx.getSharedPreferences("EXPIRATION_DATA", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(url, expirationTime);
		// commit writes to storage synchronously, so the value is persisted before this method
		// returns.
		editor.commit();
	}

	/**
	 * Devuelve el tiempo cuando caducan los datos obtenidos por la url
	 * 
	 * @param context el contexto donde se lanza
	 * @param url la url de la cual queremos obtener los datos de caducidad
	 * @return un long con la caducidad
	 */
	public static long getExpirationTimeInPreferences(Context context, String url) {
		long valorLong = 0;
		SharedPreferences settings = context.getSharedPreferences("EXPIRATION_DATA", android.content.Context.MODE_PRIVATE);
		// A URL that was never saved returns 0, which is older than any real timestamp.
		valorLong = settings.getLong(url, 0);
		return valorLong;
	}

	/**
	 * Obtiene el identificador unico de recurso mediante nombre de paquete y el
	 * del mismo y tipo de recurso
	 * 
	 * @param packageName
	 *            el nombre del paquete
	 * @param className
	 *            el nombre del recurso
	 * @param name
	 *            el nombre del item dentro del recurso
	 * @return el id del recurso
	 */
	public static int getResourseIdByName(String packageName, String className, String name) {
		int id = 0;
		Class[] classes;
		try {
			// Nested R classes are named like "pkg.R$drawable", so the part after "$" is compared
			// with className.
			classes = Class.forName(packageName + ".R").getClasses();

			Class desireClass = null;

			for (int i = 0; i < classes.length; i++) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];

					break;
				}
			}

			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}
	
	
	public static Uri saveMediaEntry(Context context, String imagePath) {
		File imageFile = new File(imagePath);
		Uri returnUri = null;
		ContentValues v = new ContentValues();
		// The prefix is added to the file name, so "a.jpg" becomes "imagen_apiclient_rtvea.jpg".
		v.put(MediaStore.Images.Media.TITLE, "imagen_apiclient_rtve" + imageFile.getName());
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "imagen_apiclient_rtve" + imageFile.getName());
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		int bucketId;
		
		  File f = new File(imagePath); 
					
					String fullDirPath = f.getParentFile().toString().toLowerCase();
					String bucketDisplayName = f.getParentFile().getName().toLowerCase();
					
					// The bucket id is the hash of the lowercased parent directory path, so every
					// image in the same folder shares one bucket.
					bucketId = fullDirPath.hashCode();
					v.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
					v.put(
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
					bucketDisplayName);
					
					v.put(MediaStore.Images.ImageColumns.SIZE, f.length());
					v.put(MediaStore.Images.ImageColumns.DATA, imagePath);
		
		ContentResolver c = context.getContentResolver();
		try {
			// Any failure is logged and the method returns null instead of a Uri.
			returnUri = c.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		} catch (Exception e) {
			android.util.Log.e("Utils", "Error al guardar la foto " + e.getMessage());
		}

		return returnUri;
	}
	
	public static void errorConex(Context context)
	{
		final AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setMessage("Error al descargar los datos, compruebe que tiene acceso a internet");

		// Uses the older setButton overload without a button constant; showAlertDialog below sets
		// BUTTON_POSITIVE explicitly.
		ad.setButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				ad.dismiss();
			}
		});
		ad.show();
	}
	
	public static void showAlertDialog(Context context)
	{
		showAlertDialog(context, null);
	}
	
	public static void showAlertDialog(Context context, String msg)
	{
		String error = "Error al descargar los datos, compruebe que tiene acceso a internet";
		// Null or empty messages fall back to the default network error text.
		if (msg != null && !msg.equalsIgnoreCase("")) error = msg;
		final AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setMessage(error);

		ad.setButton(AlertDialog.BUTTON_POSITIVE, "Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				ad.dismiss();
			}
		});
		ad.show();
	}
	
	/**
	 * Rewrites a URL to ask for the JSON form. A malformed URL returns "", and an empty path
	 * returns the URL unchanged.
	 */
	public static String testJsonUrl(String url)
	{
		URL urlComplete = null;
		try {
			urlComplete = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}		
		// getFile includes the query string, so the checks below see both the path and the query.
		String file = urlComplete.getFile();	
		if (file != null && file.contains(Constants.PUNTO) && !file.contains(Constants.INTERROGACION) )
		{
			// Keeps everything up to and including the last dot, e.g. "/api/videos/123.xml"
			// becomes "/api/videos/123.json".
			String fileSinExtension = file.substring(0, file.lastIndexOf(Constants.PUNTO)+1);
			String fileCompleto = fileSinExtension+Constants.JSON;
			String urlAEnviar = urlComplete.toString().replace(file, fileCompleto);
			return urlAEnviar;
		}
		//SI contiene un punto y tiene interrogacion
		else if (file != null && urlComplete.getPath().contains(Constants.PUNTO) && file.contains(Constants.INTERROGACION) )
		{
			String fileSinExtension = file.substring(0, urlComplete.getPath().lastIndexOf(Constants.PUNTO)+1);
			// Everything from the last "?" to the end is kept as the query and appended after the
			// json extension.
			String extension = file.substring(file.lastIndexOf(Constants.INTERROGACION), file.length());
			String fileCompleto = fileSinExtension+Constants.JSON+extension;
			String urlAEnviar = urlComplete.toString().replace(file, fileCompleto);
			return urlAEnviar;
		}
		//SI NO contiene un punto y tiene interrogacion
		else if (file != null && !urlComplete.getPath().contains(Constants.PUNTO) && file.contains(Constants.INTERROGACION) )
		{
			String fileSinExtension = file.substring(0, file.lastIndexOf(Constants.INTERROGACION));
			String extension = file.substring(file.lastIndexOf(Constants.INTERROGACION), file.length());
			// A trailing slash is dropped before the extension, so "/api/programas/?page=2"
			// becomes "/api/programas.json?page=2".
			if(fileSinExtension.lastIndexOf("/")==fileSinExtension.length()-1)
			{
				fileSinExtension=fileSinExtension.substring(0, fileSinExtension.length()-1);
				
			}
			String fileCompleto = fileSinExtension+Constants.PUNTO+Constants.JSON+extension;
			String urlAEnviar = urlComplete.toString().replace(file, fileCompleto);
			return urlAEnviar;
		}
		else if (file != null && !file.equalsIgnoreCase(""))
		{
			// The path has no dot and no query, so ".json" is appended directly. "/api/programas/"
			// therefore becomes "/api/programas/.json".
			return urlComplete.toString()+Constants.PUNTO+Constants.JSON;
		}
			
	    return url;
	}

}
