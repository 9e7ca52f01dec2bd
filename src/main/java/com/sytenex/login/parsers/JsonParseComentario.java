/*
 * Turns comment JSON into Struct_Comentario objects. Both entry points expect an envelope whose
 * page object holds an items array, and both pass each item to parseComentario. parseComentario
 * copies only the fields that are present, non-empty and not the text "null".
 * obtenerComentarioJSON keeps just the first item. obtenerArrayComentariosJSON collects every
 * usable item, and returns null instead of a list when the envelope or an item is malformed.
 */
package com.sytenex.login.parsers;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.login.models.Struct_Comentario;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseComentario {

    private final static String TAG = "JSONPARSECOMENTARIO";

    /**
     * Returns the parsed first item, or null when the JSON is invalid, page or items is missing,
     * items is empty or its first entry is not an object, or parseComentario fails.
     */
    public static Struct_Comentario obtenerComentarioJSON (String result){

        Struct_Comentario objItems = null;

        try {

            JSONObject jsonAr = JSONObjectInstrumentation.init(result);
            JSONObject jsonObFinal = new JSONObject();
            jsonObFinal = jsonAr.getJSONObject("page");
            JSONArray itemsJSON = jsonObFinal.getJSONArray("items");

            // Only the first item is parsed
            for (int i = 0; i < 1; i++) {
                JSONObject jsonComentario = itemsJSON.getJSONObject(i);

                // Aquí empiezo a parsear
                if(jsonComentario != null){

                    objItems = parseComentario(jsonComentario);

                    if (objItems != null){

                        return objItems;

                    }

                }

            }

        } catch (JSONException e) {
        }

        return objItems;
    }


    /**
     * Each element of the result is a Struct_Comentario. Items that parseComentario rejects are
     * skipped, so the list can be shorter than items.
     */
    public static ArrayList<Object> obtenerArrayComentariosJSON (String result){

        ArrayList<Object> arrayComentarios = new ArrayList<Object>();
        Struct_Comentario objItems = null;

        try {
            JSONObject jsonAr = JSONObjectInstrumentation.init(result);
            JSONObject jsonObFinal = new JSONObject();
            jsonObFinal = jsonAr.getJSONObject("page");
            JSONArray itemsJSON = jsonObFinal.getJSONArray("items");

            for (int i = 0; i < itemsJSON.length(); i++) {

                objItems = new Struct_Comentario();
                JSONObject jsonComentario = itemsJSON.getJSONObject(i);

                // Aquí empiezo a parsear
                if(jsonComentario != null){

                    objItems = parseComentario(jsonComentario);

                    if (objItems != null){

                        arrayComentarios.add(objItems);

                    }

                }

            }

        } catch (JSONException e) {
            // Null, not an empty list, signals malformed input, so callers must check for null
            // separately from an empty result.
            arrayComentarios = null;

        }

        return arrayComentarios;
    }


    /**
     * Each field is copied only when it is present, non-empty and not the text "null", which is
     * how org.json's getString renders a JSON null. For example, {"id":"7","nick":""} gives id 7
     * and a null nick. creationDate feeds the date and relatedComment feeds idRespuesta; titulo
     * and select keep their defaults.
     */
    public static Struct_Comentario parseComentario(JSONObject jsonComentario){

        Struct_Comentario objItems= new Struct_Comentario();

        try {

            if(jsonComentario.has("id") && !jsonComentario.getString("id").contentEquals("") && !jsonComentario.getString("id").contentEquals("null") && jsonComentario.getString("id")!=null){

                objItems.setId(jsonComentario.getString("id"));
            }

            if(jsonComentario.has("comment") && !jsonComentario.getString("comment").contentEquals("") && !jsonComentario.getString("comment").contentEquals("null") && jsonComentario.getString("comment")!=null){

                objItems.setComentario(jsonComentario.getString("comment"));
            }

            if(jsonComentario.has("creationDate") && !jsonComentario.getString("creationDate").contentEquals("") && !jsonComentario.getString("creationDate").contentEquals("null") && jsonComentario.getString("creationDate")!=null){

                objItems.setDate(jsonComentario.getString("creationDate"));
            }

            if(jsonComentario.has("nick") && !jsonComentario.getString("nick").contentEquals("") && !jsonComentario.getString("nick").contentEquals("null") && jsonComentario.getString("nick")!=null){

                objItems.setNick(jsonComentario.getString("nick"));
            }

            if(jsonComentario.has("avatarUrl") && !jsonComentario.getString("avatarUrl").contentEquals("") && !jsonComentario.getString("avatarUrl").contentEquals("null") && jsonComentario.getString("avatarUrl")!=null){

                objItems.setAvatar(jsonComentario.getString("avatarUrl"));
            }

            if(jsonComentario.has("relatedComment") && !jsonComentario.getString("relatedComment").contentEquals("") && !jsonComentario.getString("relatedComment").contentEquals("null") && jsonComentario.getString("relatedComment")!=null){

                objItems.setIdRespuesta(jsonComentario.getString("relatedComment"));
            }

            if(jsonComentario.has("tipology") && !jsonComentario.getString("tipology").contentEquals("") && !jsonComentario.getString("tipology").contentEquals("null") && jsonComentario.getString("tipology")!=null){

                objItems.setTipology(jsonComentario.getString("tipology"));
            }

            if(jsonComentario.has("contentRef") && !jsonComentario.getString("contentRef").contentEquals("") && !jsonComentario.getString("contentRef").contentEquals("null") && jsonComentario.getString("contentRef")!=null){

                objItems.setContentRef(jsonComentario.getString("contentRef"));
            }else{
                objItems.setContentRef(null);
            }


        }catch (Exception e) {
            // Any failure while reading fields returns null. obtenerArrayComentariosJSON then
            // skips the item, and obtenerComentarioJSON returns that null.
            objItems = null;
        }

        return objItems;
    }
}
