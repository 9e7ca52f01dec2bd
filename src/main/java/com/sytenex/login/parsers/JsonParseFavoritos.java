/*
 * Reads JSON whose top-level valArray holds one object per entry. obtenerArrayFavoritosJSON turns
 * each entry into a Struct_Favorito through parseFavo, while obtenerArrayFavoritosId collects only
 * the id strings. Both return null when the JSON or an entry is malformed.
 */
package com.sytenex.login.parsers;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.login.models.Struct_Favorito;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseFavoritos {

	/**
	 * Entries that parseFavo rejects are left out, so the list can be shorter than valArray.
	 */
	public static ArrayList<Object> obtenerArrayFavoritosJSON (String result){

		ArrayList<Object> arrayFavos = new ArrayList<Object>();
		Struct_Favorito objItems = null;

		try {
			JSONObject jsonAr = JSONObjectInstrumentation.init(result);

			JSONArray itemsJSON = jsonAr.getJSONArray("valArray");

			for (int i = 0; i < itemsJSON.length(); i++) {
				objItems = new Struct_Favorito();
				JSONObject jsonFavo = itemsJSON.getJSONObject(i);

				// Aquí empiezo a parsear
				if(jsonFavo != null){

					objItems = null;
					objItems = parseFavo(jsonFavo);

					if(objItems != null){
						arrayFavos.add(objItems);
					}
				}

			}

		} catch (JSONException e) {
			arrayFavos = null;
		}
		return arrayFavos;
	}


	/**
	 * Unlike in parseFavo, a missing id here throws JSONException, which discards the whole list
	 * and returns null.
	 */
	public static ArrayList<String> obtenerArrayFavoritosId (String result){
		ArrayList<String> arrayFavos = new ArrayList<String>();
		String objItems = null;

		try {
			JSONObject jsonAr = JSONObjectInstrumentation.init(result);
			JSONArray itemsJSON = jsonAr.getJSONArray("valArray");

			for (int i = 0; i < itemsJSON.length(); i++) {
				JSONObject jsonFavo = itemsJSON.getJSONObject(i);

				if(jsonFavo != null){

					objItems = null;
					// A JSON null id comes back as the text "null" and is added as it is, since
					// only a Java null is filtered out.
					objItems = jsonFavo.getString("id");

					if(objItems != null){
						arrayFavos.add(objItems);
					}
				}
			}

		}catch (JSONException e) {
			arrayFavos = null;
		}
	return arrayFavos;
}
	/**
	 * Copies id, status, title and url under the same rule as parseComentario: present, non-empty
	 * and not the text "null". Any exception returns null instead of a partly filled object.
	 */
	public static Struct_Favorito parseFavo(JSONObject jsonComentario){


		Struct_Favorito objItems = new Struct_Favorito();

		try {
			
			
		if(jsonComentario.has("id") && !jsonComentario.getString("id").contentEquals("") && !jsonComentario.getString("id").contentEquals("null") && jsonComentario.getString("id")!=null){

			objItems.setId(jsonComentario.getString("id"));
		}

		if(jsonComentario.has("status") && !jsonComentario.getString("status").contentEquals("") && !jsonComentario.getString("status").contentEquals("null") && jsonComentario.getString("status")!=null){

			objItems.setStatus(jsonComentario.getString("status"));
		}

		if(jsonComentario.has("title") && !jsonComentario.getString("title").contentEquals("") && !jsonComentario.getString("title").contentEquals("null") && jsonComentario.getString("title")!=null){

			objItems.setTitle(jsonComentario.getString("title"));
		}

		if(jsonComentario.has("url") && !jsonComentario.getString("url").contentEquals("") && !jsonComentario.getString("url").contentEquals("null") && jsonComentario.getString("url")!=null){

			objItems.setUrl(jsonComentario.getString("url"));
		}
		
		}catch (Exception e) {
			objItems= null;
		}
		
		return objItems;
	}

}
