/*
 * Fetches one page of audio items from a URL with a Volley GET request and hands the result to an
 * AudiosListener asynchronously. The response's "page" object holds an "items" array. Each item is
 * turned back into JSON text, mapped to Audio by Gson, and the list is passed on with success
 * true. A JSON structure error or a network error both report success false with a null list, and
 * a network error also logs and shows a short toast.
 */
package com.sytenex.player.models;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.player.customviews.utils.VolleyErrorHelper;
import com.sytenex.player.customviews.utils.VolleySingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser de audios
 *
 */
public class ParserAudio {

    /**
     * Obtiene un array de audios
     */
    public static void getAudios(final AudiosListener listener, final Context appContext, String url) {
        // The method returns as soon as the request is queued; results arrive only through the
        // listener, never as a return value.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject page = response.getJSONObject("page");
                    JSONArray mensaje = page.getJSONArray("items");
                    ArrayList<Object> products = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < mensaje.length(); i++) {
                        // Audio is not generic, so this token's type is simply Audio; building it
                        // for each item gives the same type every time.
                        Type listType = new TypeToken<Audio>() {
                        }.getType();
                        Audio p = gson.fromJson(mensaje.get(i).toString(), listType);
                        // Items that Gson maps to null are skipped, so the list can be shorter
                        // than the items array; an empty array yields an empty list with success
                        // true.
                        if (p != null) products.add(p);
                    }
                    if (products != null && listener != null) {
                        listener.getAudios(true, products);
                    }
                } catch (JSONException e) {
                    // Reached when "page" or "items" is missing or has the wrong JSON type; any
                    // items already parsed are dropped.
                    listener.getAudios(false, null);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.getMessage(error, appContext);
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                listener.getAudios(false, null);
                Toast.makeText(appContext, "Se ha producido un error", Toast.LENGTH_SHORT).show();
            }
        });
        // Puts the request on the shared queue held by VolleySingleton for this context.
        VolleySingleton.getInstance(appContext).addToRequestQueue(jsObjRequest);
    }

    /**
     * Listener para responder al parseador
     */
    public interface AudiosListener {
        public void getAudios(boolean success, ArrayList<Object> audios);
    }
}
