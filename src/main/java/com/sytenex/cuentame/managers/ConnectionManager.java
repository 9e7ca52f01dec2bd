package com.sytenex.cuentame.managers;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Static helpers that download a URL into a local mirror of its remote path and skip downloads
 * that look unchanged.
 */
public class ConnectionManager {

	public static final String TAG = "ConnectionManager";

	/**
	 * Returns the local File, the existing copy when no download is needed, or null on a bad URL,
	 * empty file name or failed download. checkForUpdate false returns any existing local copy
	 * without any network access.
	 */
	public static File downloadFileIfUpdated(String url,
			String destDirAbsoulutePath, Boolean checkForUpdate) {

		File destFile;
		File destDir;
		URLConnection conn;
		URL u;
		try {
			u = new URL(url);
			// File name is everything after the last slash, so a URL ending in "/" yields "" and
			// is rejected below.
			String fileName = url.substring(url.lastIndexOf("/") + 1,
					url.length());

			if (fileName.equalsIgnoreCase("")
					|| fileName.equalsIgnoreCase(" ")) {
				Log.e(TAG,
						"Error descargando de url, el nombre de fichero no es valido "
								+ url);
				return null;
			}

			String remotePath = u.getPath().substring(0,
					u.getPath().lastIndexOf("/"));
			destDir = new File(destDirAbsoulutePath + remotePath);
			destFile = new File(destDir.getAbsolutePath() + "/" + fileName);

			if (!checkForUpdate && destFile.exists()) {
				return destFile;
			}

			// Opening a connection sends no request yet; a missing remote file usually shows up
			// later, when headers or the stream are read.
			conn = HttpInstrumentation.openConnection(u.openConnection());
			// Asking for gzip means the body may come compressed; downloadFile checks
			// Content-Encoding to choose a decoder.
			conn.addRequestProperty("Accept-Encoding", "gzip");

		} catch (MalformedURLException e) {
			Log.e(TAG, "La URL es incorrecta:" + url);
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			Log.e(TAG, "El archivo remoto no existe:" + url);
			e.printStackTrace();
			return null;
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG,
					"Error descargando de url, el nombre de fichero no es valido "
							+ url);
			return null;
		}

		// El archivo no existe ni localmente ni remotamente
		if (destFile.exists() == false && conn == null) {
			Log.d(TAG,
					"El archivo no existe ni localmente y ni remotamente " + url);
			destFile = null;
		}
		// El archivo ya existia localmente pero no existe remotamente
		else if (destFile.exists() && conn == null) {
			Log.d(TAG,
					"El archivo ya existia localmente pero no existe remotamente "
							+ url);
		}
		// El archivo ya existe localmente y remotamente pero son iguales luego
		// NO lo descargamos
		else if (destFile.exists() && conn != null
				&& destFile.lastModified() == conn.getLastModified()
				&& destFile.length() == conn.getContentLength()) {
			Log.d(TAG,
					"El archivo ya existe localmente y remotamente pero son iguales luego NO lo descargamos "
							+ url);
		}
		// En otro caso descargamos el archivo
		else {
			// mkdirs must run before downloadFile creates the file, since createNewFile fails when
			// parent directories are missing.
			destDir.mkdirs();
			destFile = downloadFile(conn, destFile);
		}
		return destFile;
	}

	/**
	 * Reads the whole body into memory before writing, so an existing file is replaced only after
	 * the download finished reading.
	 */
	private static File downloadFile(URLConnection urlConnection,
			File destFile) {

		long startTime = System.currentTimeMillis();
		byte[] array;
		Log.d(TAG, "Comenzamos a descargar del opml");

		try { // start download
			InputStream is = urlConnection.getInputStream();
			if (urlConnection.getContentEncoding() != null
					&& "gzip".equalsIgnoreCase(urlConnection
							.getContentEncoding().toString())) {
				Log.v(TAG, "Es Gzip");
				array = uncompressInputStream(is);
			} else {
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Byte-by-byte read through a buffered stream; the buffer starts at 50 bytes and
				// grows as data is appended.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				array = baf.toByteArray();
			}

			if (destFile.exists()) {
				destFile.delete();
			}
			destFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(destFile, false);
			fos.write(array);
			fos.close();
			// Stamping the server's Last-Modified lets the next call's equality check in
			// downloadFileIfUpdated skip an unchanged file.
			destFile.setLastModified(urlConnection.getLastModified());

			long endTime = System.currentTimeMillis();
			Log.d(TAG, "Fichero descargado en "
					+ (endTime - startTime) / 1000.0 + " segundos");

		} catch (IOException e) {
			Log.e(TAG, "Error descargando " + urlConnection.getURL().toString()
					+ " a " + destFile.getAbsolutePath());
			e.printStackTrace();
			destFile = null;
		}
		return destFile;
	}

	/**
	 * Decompresses gzip as UTF-8 text line by line, so line endings become "\n", a missing final
	 * newline gains one, and getBytes re-encodes with the platform charset; only fit for text
	 * content.
	 */
	private static byte[] uncompressInputStream(InputStream inputStream)
			throws IOException {

		StringBuilder value = new StringBuilder();
		GZIPInputStream gzipIn = null;
		InputStreamReader inputReader = null;
		BufferedReader reader = null;

		try {

			gzipIn = new GZIPInputStream(inputStream);
			inputReader = new InputStreamReader(gzipIn, "UTF-8");
			reader = new BufferedReader(inputReader);

			for (String line; (line = reader.readLine()) != null;) {
				value.append(line + "\n");
			}

		} finally {
			try {
				if (gzipIn != null) {
					gzipIn.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException io) {
				io.printStackTrace();
			}

		}

		return value.toString().getBytes();

	}
}
