package com.sytenex.login.parsers;

import android.content.SharedPreferences;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.login.models.RTVEPerfModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RTVE_perf {
    // etiqueta utilizada para log
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Returns true only after the name and avatar have been committed to the preferences.
     */
    public boolean parserMiData(String profileString, SharedPreferences mSharedPreferences) {
        // Por defecto lo ponemos como fallida la obtención del dato
        boolean flag = false;

        // Variables que necesitamo guardar o comparar para procesar el parseo
        String name = "";
        // Keys that are missing are saved as empty strings, which overwrites any earlier value.
        String avatar = "";

        RTVEPerfModel perfil = new RTVEPerfModel();

        try{
            //obtenemos el objeto principal
            JSONObject jsonObject = JSONObjectInstrumentation.init(profileString);
            // Only the first element of "page.items" is read. An empty array throws JSONException
            // and the method returns false.
            JSONArray itemsArray = jsonObject.getJSONObject("page").getJSONArray("items");
            //creamos un objeto con el unico valor que hay en el array
            JSONObject itemsObject = (JSONObject) itemsArray.get(0);

            ///obtenemos los datos de perfil
            if (itemsObject.has("nick") && itemsObject.getString("nick") !=null){
                name = itemsObject.getString("nick");
                perfil.setName(name);
            }
            if (itemsObject.has("avatar") && itemsObject.getString("avatar") !=null){
                avatar = itemsObject.getString("avatar");
                // The avatar is stored only in the preferences, not in the model.
                perfil.setName(name);
            }

            //guardamos los datos en shared preferences
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString("rtveName", name);
            e.putString("rtveAvatar", avatar);
            // commit writes synchronously on the calling thread and its result is not checked, so
            // the method returns true even if the write fails.
            e.commit();
            flag=true;

        } catch (JSONException e) {
            // Nothing is written to the preferences when parsing fails, so earlier values are
            // kept.
            flag = false;
        }
        return flag;
    }
}
