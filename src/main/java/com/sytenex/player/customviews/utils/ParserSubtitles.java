/*
 * Finds and loads subtitles on a background thread. It first requests a JSON page and takes
 * page.items[0].src as the subtitle file URL. It then downloads that file and parses its numbered,
 * timed cues into the static subtitlesArray. Because subtitlesArray and the listener are static, a
 * new call replaces both for any earlier call. Callbacks run on the worker thread.
 */
package com.sytenex.player.customviews.utils;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.utils.connection.ConnectionManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSubtitles {

	/**
	 * Replaced by a new list on each subtitle download and set to null when the JSON gives no URL;
	 * the null case sends no callback.
	 */
	public static ArrayList<Subtitle> subtitlesArray;

	private static SubtitleListener mL;

	/**
	 * Returns at once. If the first request fails, result stays null, getSubtitleUrl returns null
	 * and the list becomes null.
	 */
	public static void parserSubtitle(String paht, SubtitleListener l) {
		mL = l;
		final String path = paht;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = null;
				try {
					result = ConnectionManager.getExecuteHttp(path, false);
				} catch (Exception e) {
				}

				try {

					String url = getSubtitleUrl(result);

					if (url != null) {
						getSubtitleSource(url);
					} else {
						subtitlesArray = null;
					}

				} catch (Exception e) {

				}

			}
		}).start();

	}

	/**
	 * Reads cue blocks: a numeric index line, a line containing "-->", then text lines joined by
	 * single spaces until a blank or numeric line.
	 */
	private static void getSubtitleSource(String filepath) throws IOException {
		String result = null;

		try {
			result = ConnectionManager.getExecuteHttp(filepath, false);
		} catch (Exception e) {
		}

		if (result != null) {

			String[] subtitles = result.split("\n");
			subtitlesArray = new ArrayList<Subtitle>();
			int i = 0;

			while (i < subtitles.length) {
				try {
					// Lines that are not numeric, such as a header, fail this test and are skipped
					// by the increment at the end of the loop.
					if (!subtitles[i].trim().isEmpty() && isNumeric(subtitles[i].trim())) {

						Subtitle aux = new Subtitle();
						StringBuffer bf = new StringBuffer();
						aux.setIndex(Integer.parseInt(subtitles[i].trim()));

						i++;
						// When the index is the last line, this index runs past the array and the
						// exception lands in the catch below.
						if (!subtitles[i].trim().isEmpty() && isTime(subtitles[i].trim())) {
							long[] times = parserTime(subtitles[i].trim());
							aux.setStart(times[0]);
							aux.setEnd(times[1]);
							i++;

							// A text line made only of a number also ends the cue, because it
							// reads as the next index.
							while (i < subtitles.length && !subtitles[i].trim().isEmpty()
									&& !isNumeric(subtitles[i].trim())) {

								if (subtitles[i].contains("</c>")) {
									subtitles[i].replaceAll("</c>", "\n");
									// Cuts from the first "<" up to the first ">", e.g.
									// "<c.yellow", and replaces it with a space; the leftover ">"
									// is stripped when the text is finalised.
									int end = subtitles[i].indexOf(">");
									int start = subtitles[i].indexOf("<");
									if (end != -1) {
										String color = subtitles[i].substring(start, end);
										subtitles[i] = subtitles[i].replaceAll(color, " ");
									}

								}

								if (bf.length() != 0) {
									bf.append(" ");
								}

								bf.append(subtitles[i]);

								i++;
							}

							// Lazy tag removal followed by stray bracket removal: "<i>Hola</i>"
							// becomes " Hola ".
							String subtituloFinal = bf.toString().replaceAll("(<)(.*?)(>)", " ").replaceAll("<", "")
									.replaceAll(">", "");
							aux.setText(subtituloFinal);
							subtitlesArray.add(aux);

						}

					}
					// Also steps over the blank separator after a cue.
					i++;
				} catch (Exception e) {
					// A failed block also notifies the listener, so setSubtitle can fire several
					// times per load.
					if (mL != null)
						mL.setSubtitle();
					Log.i("SUB", "Num subt\u0413\u00adtulos exception" + subtitlesArray.size());
					i++;
				}

			}

			if (mL != null)
				mL.setSubtitle();

			Log.i("SUB", "Num subt\u0413\u00adtulos " + subtitlesArray.size());

		}
	}

	/**
	 * Accepts anything Double.parseDouble accepts, such as "3.5", but Integer.parseInt later
	 * throws for that value and the block goes to the catch.
	 */
	private static boolean isNumeric(String str) {
		boolean result = false;
		try {

			Double.parseDouble(str);
			result = true;
		} catch (NumberFormatException e) {

		}
		return result;
	}

	private static boolean isTime(String str) {
		if (str.contains("-->"))
			return true;
		else
			return false;
	}

	/**
	 * Splits on " --> " and keeps only the first 12 characters of the end time, so trailing cue
	 * settings are dropped; both times need the hh:mm:ss.mmm form.
	 */
	private static long[] parserTime(String str) {

		long[] time = new long[2];

		String[] times = str.split(" --> ");

		time[0] = hourtosecond(times[0]);

		String secondDate = times[1].substring(0, 12);

		time[1] = hourtosecond(secondDate);

		return time;
	}

	/**
	 * Example: "00:01:02.500" splits into 00, 01 and 02.500, giving (2+60+0)*1000 + 500 = 62500
	 * ms; an mm:ss.mmm time has no third part and throws.
	 */
	private static long hourtosecond(String date) {
		String[] horas = date.split(":");

		int i = horas[2].indexOf(".");

		String sec = horas[2].substring(0, i);
		String mil = horas[2].substring(i + 1, horas[2].length());

		int segundos = Integer.parseInt(sec);
		int minutos = Integer.parseInt(horas[1]) * 60;
		int hora = Integer.parseInt(horas[0]) * 3600;

		segundos = (segundos + minutos + hora) * 1000;

		int milis = Integer.parseInt(mil);

		segundos = segundos + milis;

		return segundos;
	}

	// A partir de estas lineas obtenemos la url del subtitulo
	private static String getSubtitleUrl(String data) throws JSONException {

		// Null input, or an empty items array, yields null.
		if (data != null) {
			JSONObject jsonMaster = JSONObjectInstrumentation.init(data);
			JSONObject dataRes = jsonMaster.getJSONObject("page");

			JSONArray itemsJSON = dataRes.getJSONArray("items");
			if (itemsJSON.length() > 0) {

				JSONObject itemJSON = (JSONObject) itemsJSON.get(0);
				if (itemJSON != null)
					return itemJSON.getString("src");
			}
		}
		return null;

	}
}
