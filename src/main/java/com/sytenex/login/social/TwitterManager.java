/*
 * Keeps one process-wide Twitter client that carries the app's consumer key and, once the user is
 * logged in, their access token. initTwitter must run before login or updateStatus, because it
 * creates the client. It also restores a saved token when the login flag in the given preferences
 * is set, so later calls are already authorised as that user.
 */
package com.sytenex.login.social;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * La cuenta de Twitter del usuario: la app (consumer) y, una vez dentro, el token que guarda
 * Delegados en las preferencias de login.
 */
public class TwitterManager {

	private static TwitterManager _instance;

	private SharedPreferences mSharedPreferences;
	private Twitter mTwitter;

	public static TwitterManager newInstance() {
		if (_instance == null) {
			_instance = new TwitterManager();
		}
		return _instance;
	}

	public void initTwitter(Context context, String consumer, String secretKey, SharedPreferences sp) {
		mSharedPreferences = sp;
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumer, secretKey);
		// The saved token and its secret come from the same preferences, under oauth_token and
		// oauth_token_secret; this class only reads those keys and never writes them.
		if (isTwitterLoggedInAlready()) {
			mTwitter.setOAuthAccessToken(new AccessToken(sp.getString("oauth_token", ""), sp.getString("oauth_token_secret", "")));
		}
	}

	public boolean isTwitterLoggedInAlready() {
		return mSharedPreferences != null && mSharedPreferences.getBoolean("isTwitterLogedIn", false);
	}

	/** Entra con el nombre y la contraseña de Twitter (xAuth) y devuelve el token de acceso. */
	public AccessToken login(String userName, String password) throws TwitterException {
		AccessToken token = mTwitter.getOAuthAccessToken(userName, password);
		// Setting the token on the client makes later updateStatus calls post as this user. The
		// same token is also returned to the caller.
		mTwitter.setOAuthAccessToken(token);
		return token;
	}

	public void updateStatus(String status) throws TwitterException {
		mTwitter.updateStatus(status);
	}
}
