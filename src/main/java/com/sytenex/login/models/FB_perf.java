/*
 * Reads first_name and id from a profile JSON string, fills an FBModel with them and an avatar URL
 * built from the id, and stores that URL and the name in SharedPreferences.
 */
package com.sytenex.login.models;

import android.content.SharedPreferences;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class FB_perf {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Returns true once the editor commit has run. Invalid JSON, or a missing first_name or id,
	 * throws JSONException before anything is written, so the method returns false.
	 */
	public boolean parserFBData(String FBData,
								SharedPreferences mSharedPreferences) {

		FBModel Perfil = new FBModel();

		boolean Finish = false;
		try {
			JSONObject person = JSONObjectInstrumentation.init(FBData);
			String mName = person.getString("first_name");
			Perfil.setName(mName);

			String mId = person.getString("id");
			Perfil.setId(mId);

			// The avatar address depends only on the id; for example, id 42 gives a path ending
			// /42/picture?type=square.
			final String rPath = "http://graph.facebook.com/"+mId+"/picture?type=square";
			Perfil.setAvatar(rPath);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("FbAvatar", rPath);
			editor.putString("FbName", mName);
			editor.commit();

			Finish = true;
		} catch (JSONException ex) {
		}
		return Finish;
	}

}
