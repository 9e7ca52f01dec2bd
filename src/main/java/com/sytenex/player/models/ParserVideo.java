/*
 * Fetches video items with Volley GET requests and delivers them to a VideosListener. The
 * single-URL form mirrors the audio parser: it reads the "items" array inside the response's
 * "page" object, maps each item to Video with Gson, and reports success true with the list, or
 * false with null on a JSON or network error. The multi-URL form queues one request per URL and
 * gathers every page's items into one shared list. It calls back with success only when the list
 * size equals the "total" value of the page just parsed. Each network error path also logs, passes
 * the error to VolleyErrorHelper and shows a short toast.
 */
package com.sytenex.player.models;

import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytenex.apiclient.model.Video;
import com.sytenex.player.customviews.utils.VolleyErrorHelper;
import com.sytenex.player.customviews.utils.VolleySingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser de vídeos
 *
 */
public class ParserVideo {

    /**
     * Obtiene un array de vídeos
     */
    public static void getVideos(final VideosListener listener, final Context appContext, String url) {
        // Asynchronous: the method returns right after queueing, and the callback is its only
        // output.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject page = response.getJSONObject("page");
                    JSONArray mensaje = page.getJSONArray("items");
                    ArrayList<Object> products = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < mensaje.length(); i++) {
                        Type listType = new TypeToken<Video>() {
                        }.getType();
                        Video p = gson.fromJson(mensaje.get(i).toString(), listType);
                        // Null mappings are skipped, so the delivered list may hold fewer videos
                        // than the page listed.
                        if (p != null) products.add(p);
                    }
                    if (products != null && listener != null) {
                        listener.getVideos(true, products);
                    }
                } catch (JSONException e) {
                    // Raised when "page" or "items" is missing or has the wrong JSON type.
                    listener.getVideos(false, null);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.getMessage(error, appContext);
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                listener.getVideos(false, null);
                Toast.makeText(appContext, "Se ha producido un error", Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(appContext).addToRequestQueue(jsObjRequest);
    }

    /**
     * Obtiene un array de vídeos desde una array de string que representan URL.
     * Avisa al listener cuando se han recibido tantos vídeos como indica el total de la página.
     */
    public static void getVideos(final VideosListener listener, final Context appContext, final ArrayList<String> url) {
        // Shared by every response callback below, so videos from all URLs accumulate in the order
        // the responses arrive, not in URL order.
        final ArrayList<Object> products = new ArrayList<>();
        // Recorre las URLs y las pide
        for (int counterJ = 0; counterJ < url.size(); counterJ++)
        {
            // Each URL gets its own request object and callbacks, and all of them write into the
            // same products list.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url.get(counterJ), (JSONObject) null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject page = response.getJSONObject("page");
                        JSONArray mensaje = page.getJSONArray("items");
                        Gson gson = new Gson();
                        for (int i = 0; i < mensaje.length(); i++) {
                            Type listType = new TypeToken<Video>() {
                            }.getType();
                            Video p = gson.fromJson(mensaje.get(i).toString(), listType);
                            if (p != null) products.add(p);
                        }

                        // "total" is read as a string and parsed. For example, two URLs return 20
                        // and 5 items with total 25. After the first response the size is 20 and
                        // nothing is called; after the second it is 25 and the listener gets all
                        // 25. If the sizes never add up to exactly the total, this success call is
                        // not made.
                        if (products != null && listener != null && products.size() == Integer.valueOf(page.getString("total"))) {
                            listener.getVideos(true, products);
                        }
                    } catch (JSONException e) {
                        // A JSON failure on any one page reports failure with a null list, even if
                        // other pages already parsed into the shared list.
                        listener.getVideos(false, null);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyErrorHelper.getMessage(error, appContext);
                    VolleyLog.e("Error: ", error.getMessage());
                    error.printStackTrace();
                    // Each failing URL triggers its own failure callback and its own toast.
                    listener.getVideos(false, null);
                    Toast.makeText(appContext, "Se ha producido un error", Toast.LENGTH_SHORT).show();
                }
            });

            // Permitir leer archivo
            StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
            // Builds a policy from the current one with disk reads allowed, so a disk read on this
            // thread while the request is queued does not trip StrictMode. The previous policy is
            // restored right after, so the relaxation covers only the queueing call.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskReads().build());
            VolleySingleton.getInstance(appContext).addToRequestQueue(jsObjRequest);
            StrictMode.setThreadPolicy(old);

            try {
                // Blocks the calling thread for 350 ms after queueing each request, so n URLs take
                // about n × 350 ms to enqueue; for example, 4 URLs hold it for about 1.4 s. An
                // interrupt only ends that pause early, and the loop continues.
                Thread.sleep(350L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Receives the outcome: true with the collected videos, or false with null.
     */
    public interface VideosListener {
        void getVideos(boolean success, ArrayList<Object> videos);
    }
}
