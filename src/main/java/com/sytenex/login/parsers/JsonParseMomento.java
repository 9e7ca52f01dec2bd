/*
 * Turns a JSON response whose "page" object holds an "items" array into Struct_Momento objects.
 * obtenerArrayMomentosJSON walks every item, while obtenerMomentoJSON takes only the first. Both
 * hand each item to parseMomento, which fills the struct field by field and passes the first
 * comment to JsonParseComentario and the avatar array to parseAvatar. Failures in the two outer
 * methods are printed and returned as null instead of being thrown, while a JSONException inside
 * parseMomento discards only that item. The public methods are static synchronized, so calls from
 * different threads run one at a time on the class lock.
 */
package com.sytenex.login.parsers;

import android.annotation.SuppressLint;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.login.models.Struct_Avatar;
import com.sytenex.login.models.Struct_Comentario;
import com.sytenex.login.models.Struct_Momento;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilizado para implementar todo el parseado de los momentos
 */
@SuppressLint("NewApi")
public class JsonParseMomento {
    // genral fields
    private final static String TAG = "PARSEMOMENTO";

    /**
     * Método para parsear todos los momentos
     *
     * @param newsSource: string del getNews
     * @return arrayList
     */
    public synchronized static ArrayList<Object> obtenerArrayMomentosJSON(String newsSource) {

        // Items for which parseMomento returns null are skipped, and the loop goes on with the
        // next item.
        final ArrayList<Object> arrayMomentos = new ArrayList<>();
        try {
            // A missing "page" object or "items" array throws JSONException, which the catch below
            // turns into a null result.
            JSONObject jsonAr = JSONObjectInstrumentation.init(newsSource);
            JSONObject pageJSON = new JSONObject();
            pageJSON = jsonAr.getJSONObject("page");

            int totalSource = 0;
            // el total se toma del número de items de la página
            int totalAux = pageJSON.getJSONArray("items").length();
            // The branch runs only when the page contains at least one item; otherwise the method
            // returns null.
            if (totalAux > totalSource) {

                final JSONArray itemsJSON = pageJSON.getJSONArray("items");
                for (int i = 0; i < itemsJSON.length(); i++) {
                    JSONObject jsonObMomento = itemsJSON.getJSONObject(i);
                    if (jsonObMomento != null) {
                        final Struct_Momento objItems = parseMomento(jsonObMomento);
                        if (objItems != null) {
                            arrayMomentos.add(objItems);
                        }
                    }
                }

                // si no hay momentos, devolvemos null
                if (arrayMomentos.size() <= 0) {
                    // If every item fails to parse, for example three items that all give null,
                    // the caller gets null rather than an empty list.
                    return null;
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            // The broad catch also covers a null source string or an item that is not a JSON
            // object, and any moments already collected are discarded.
            e.printStackTrace();
            return null;
        }
        return arrayMomentos;
    }

    /**
     * Método para parsear el primer momento
     *
     * @param newsSource: string del getNews
     * @return struct
     */
    public synchronized static Struct_Momento obtenerMomentoJSON(String newsSource) {

        Struct_Momento momento = null;
        try {
            JSONObject jsonAr = JSONObjectInstrumentation.init(newsSource);
            JSONObject pageJSON = new JSONObject();
            pageJSON = jsonAr.getJSONObject("page");
            final JSONArray itemsJSON = pageJSON.getJSONArray("items");

            // The loop only ever reads index 0. An empty items array makes getJSONObject(0) throw,
            // and the catch turns that into null.
            for (int i = 0; i < 1; i++) {
                JSONObject jsonObMomento = itemsJSON.getJSONObject(i);
                if (jsonObMomento != null) {
                    momento = parseMomento(jsonObMomento);
                    if (momento != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Null is also returned when parseMomento rejects the first item, because later items are
        // never tried.
        return momento;
    }

    /**
     * Metodo para parsear el momento
     *
     * @param jsonObMomento: objeto momento para parsear
     * @return struct
     */

    public synchronized static Struct_Momento parseMomento(JSONObject jsonObMomento) {
        ArrayList<Struct_Avatar> avatars;

        // Fields are set as they are found. A JSONException partway through returns null, so a
        // half-filled struct never leaves this method.
        Struct_Momento objItems = new Struct_Momento();
        try {
            // Parseamos los valores y los enviamos, primero comprobamos que contengan el parametro, luego
            // que no contenga el string vacio, luego que sea diferente del string que trae el objeto del server
            // "null" y por seguridad si el string es nulo, no lo parseamos
            if (jsonObMomento.has("id") && !jsonObMomento.getString("id").contentEquals("") &&
                    !jsonObMomento.getString("id").contentEquals("null") && jsonObMomento.getString("id") != null) {
                // If any check fails, the id stays unset, but the moment is still returned.
                objItems.setId(jsonObMomento.getString("id"));
            }
            if (jsonObMomento.has("firstComment") && !jsonObMomento.getString("firstComment").contentEquals("") &&
                    !jsonObMomento.getString("firstComment").contentEquals("null") && jsonObMomento.getString("firstComment") != null) {
                // getString on a nested object returns its JSON text, so the checks above pass for
                // an object. If firstComment holds a plain string instead, this call throws and
                // the whole moment is discarded.
                JSONObject jsonObFirstComment = jsonObMomento.getJSONObject("firstComment");
                if (jsonObFirstComment != null) {
                    Struct_Comentario comment = JsonParseComentario.parseComentario(jsonObFirstComment);
                    if (comment != null) {
                        // A null result from parseComentario only leaves the first comment unset
                        // and does not reject the moment.
                        objItems.setFirstComent(comment);
                    }
                }
            }
            // An "avatars" value that is not an array is tolerated, unlike a bad firstComment. The
            // inner catch leaves avatares null, so the moment simply gets no avatar list.
            if (jsonObMomento.has("avatars") && jsonObMomento.get("avatars").toString() != null) {
                JSONArray avatares = null;
                try {
                    avatares = jsonObMomento.getJSONArray("avatars");
                } catch (Exception ignored) {}
                if (avatares != null) {
                    // parseAvatar returns null when any entry is not an object, so one bad entry
                    // drops the whole avatar list but keeps the moment.
                    avatars = parseAvatar(avatares);
                    if (avatars != null) {
                        objItems.setOriginales(avatars);
                    }
                }
            }
            if (jsonObMomento.has("updateDate") && !jsonObMomento.getString("updateDate").contentEquals("") &&
                    !jsonObMomento.getString("updateDate").contentEquals("null") && jsonObMomento.getString("updateDate") != null) {
                // The server's update date is stored as the moment's creation date.
                objItems.setCreationDate(jsonObMomento.getString("updateDate"));
            }
            if (jsonObMomento.has("imageUrl") && !jsonObMomento.getString("imageUrl").contentEquals("") &&
                    !jsonObMomento.getString("imageUrl").contentEquals("null") && jsonObMomento.getString("imageUrl") != null) {
                // Each of the remaining string fields is optional and is left unset when absent,
                // empty or the text "null".
                objItems.setImageUrl(jsonObMomento.getString("imageUrl"));
            }
            if (jsonObMomento.has("videoUrl") && !jsonObMomento.getString("videoUrl").contentEquals("") &&
                    !jsonObMomento.getString("videoUrl").contentEquals("null") && jsonObMomento.getString("videoUrl") != null) {
                objItems.setVideoUrl(jsonObMomento.getString("videoUrl"));
            }
            if (jsonObMomento.has("contentRef") && !jsonObMomento.getString("contentRef").contentEquals("") &&
                    !jsonObMomento.getString("contentRef").contentEquals("null") && jsonObMomento.getString("contentRef") != null) {
                objItems.setContentRef(jsonObMomento.getString("contentRef"));
            }
            if (jsonObMomento.has("commentsRef") && !jsonObMomento.getString("commentsRef").contentEquals("") &&
                    !jsonObMomento.getString("commentsRef").contentEquals("null") && jsonObMomento.getString("commentsRef") != null) {
                objItems.setCommentsRef(jsonObMomento.getString("commentsRef"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //si hay un parseError retornamos null para que se descarte el momento
            return null;
        }
        return objItems;
    }

    /**
     * Builds one Struct_Avatar per array entry. Entries without a usable "url" are still added
     * with no image URL, so two entries, one with url "null", give two avatars, and only one of
     * them has a URL.
     */
    private static ArrayList<Struct_Avatar> parseAvatar(JSONArray avatares) {
        ArrayList<Struct_Avatar> originales = new ArrayList<>();
        try {
            for (int i = 0; i< avatares.length(); i++) {
                JSONObject avatar = avatares.getJSONObject(i);
                if (avatar != null) {
                    Struct_Avatar ava = new Struct_Avatar();
                    if (avatar.has("url") && avatar.getString("url") != null && !avatar.getString("url").equals("null") && !avatar.getString("url").equals("")) {
                        ava.setImageUrl(avatar.getString("url"));
                    }
                    originales.add(ava);
                }
            }
        } catch (JSONException e) {
            // Any entry that is not a JSON object throws, and every avatar built so far is
            // discarded.
            return null;
        }
        return originales;
    }
}
