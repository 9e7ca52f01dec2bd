/*
 * Parses the items array under page into Struct_Like objects. Each item gives a Struct_Like with
 * its id, creation date and user. When the item has a contentId object, it also gets a
 * Struct_ContentId holding that object's tipologyUID and ctvId.
 */
package com.sytenex.login.parsers;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.login.models.Struct_ContentId;
import com.sytenex.login.models.Struct_Like;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParseLike {


    /**
     * Unlike the comment parser, every item is added even when none of its fields pass the checks,
     * so list positions match items one to one.
     */
    public static ArrayList<Object> obtenerArrayJSON (String result){

        ArrayList<Object> arrayShare = new ArrayList<Object>();
        Struct_Like objItems = null;

        try {
            JSONObject jsonAr = JSONObjectInstrumentation.init(result);
            JSONObject jsonObFinal = new JSONObject();
            jsonObFinal = jsonAr.getJSONObject("page");
            JSONArray itemsJSON = jsonObFinal.getJSONArray("items");

            for (int i = 0; i < itemsJSON.length(); i++) {
                objItems = new Struct_Like();
                JSONObject jsonObShare = itemsJSON.getJSONObject(i);

                if(jsonObShare.has("id") && !jsonObShare.getString("id").contentEquals("") && !jsonObShare.getString("id").contentEquals("null") && jsonObShare.getString("id")!=null){

                    objItems.setId(jsonObShare.getString("id"));
                }

                // If contentId is present but is not an object, getJSONObject throws and the whole
                // result becomes null.
                if(jsonObShare.has("contentId") && jsonObShare.getJSONObject("contentId")!=null){

                    Struct_ContentId content= new Struct_ContentId();
                    JSONObject jsonObMisterioso = jsonObShare.getJSONObject("contentId");

                    // Uses the same filter as the other fields (present, non-empty and not the
                    // text "null"); localeUID is not read.
                    if(jsonObMisterioso.has("tipologyUID") && !jsonObMisterioso.getString("tipologyUID").contentEquals("") && !jsonObMisterioso.getString("tipologyUID").contentEquals("null") && jsonObMisterioso.getString("tipologyUID")!=null){

                        content.setTipologyUID(jsonObMisterioso.getString("tipologyUID"));
                    }

                    if(jsonObMisterioso.has("ctvId") && !jsonObMisterioso.getString("ctvId").contentEquals("") && !jsonObMisterioso.getString("ctvId").contentEquals("null") && jsonObMisterioso.getString("ctvId")!=null){

                        content.setCtvId(jsonObMisterioso.getString("ctvId"));
                    }

                    if (content != null)objItems.setShare(content);

                }
                // fin contentId -------------------------------------------------------------------------------


                if(jsonObShare.has("creationDate") && !jsonObShare.getString("creationDate").contentEquals("") && !jsonObShare.getString("creationDate").contentEquals("null") && jsonObShare.getString("creationDate")!=null){

                    objItems.setDate(jsonObShare.getString("creationDate"));
                }

                if(jsonObShare.has("user") && !jsonObShare.getString("user").contentEquals("") && !jsonObShare.getString("user").contentEquals("null") && jsonObShare.getString("user")!=null){

                    objItems.setUser(jsonObShare.getString("user"));
                }

                arrayShare.add(objItems);
            }

        } catch (Exception e) {
            // Any exception, including one from a malformed item, discards everything parsed so
            // far, prints the stack trace and returns null.
            e.printStackTrace();
            arrayShare = null;
        }

        return arrayShare;
    }


}
