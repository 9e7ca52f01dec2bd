/*
 * Runs the social sign-in flows (Twitter, Facebook, GP and a plain session check) against the
 * accounts server, each on its own AsyncTask, and reports the outcome to one shared listener.
 * Every social flow sends its token to a social endpoint through ConnectionManager with the shared
 * BasicHttpContext. It then confirms the session with validateLoginRTVE and records the result in
 * SharedPreferences. All tasks read the static fields, so newInstance must run before any delegate
 * method is called.
 */
package com.sytenex.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.facebook.android.Facebook;
import com.sytenex.login.social.RtveManager;
import com.sytenex.utils.Dates;
import com.sytenex.utils.connection.ConnectionManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;

import twitter4j.auth.AccessToken;

/**
 * Single instance kept in _instance; the public delegate methods only start tasks, and all the
 * work reads the static fields that newInstance sets.
 */
public class Delegados {
	
	private static final String TAG = "Delegados"; 
	private static Delegados _instance = null;
	/**
	 * Context, HTTP context, preferences and listener are static, so the inner tasks reach them
	 * through the one instance; a later newInstance call changes them for any task whose
	 * doInBackground has not yet run.
	 */
	private static Context mCtx;
	private static BasicHttpContext mHttpContext;
	private static SharedPreferences mSharedPreferences;
	private static DelegadoListener mListener;

	
	/**
	 * Receives each flow's result on the main thread; social identifies the flow as 0 for the
	 * session check, 1 for Facebook, 2 for Twitter and 3 for GP.
	 */
	public interface DelegadoListener {
		void isLoginRTVE(boolean isLogin,int social);
	}
	
	private Delegados() {
	}
	
	/**
	 * Replaces the listener, HTTP context and context on every call, but stores the preferences
	 * only when it creates the instance, so a second call with different SharedPreferences keeps
	 * using the first ones.
	 */
	public static Delegados newInstance(Context ctx,BasicHttpContext httpContext, SharedPreferences sp, DelegadoListener ls){
		mListener = ls;
		mHttpContext = httpContext;
		mCtx = ctx;
		if (_instance == null) {
			_instance = new Delegados();
			mSharedPreferences = sp;
		}
		return _instance;
	}
	
	/**
	 * Solicita el login con Twitter 
	 * @param access
	 */
	public void twitterDelegado(AccessToken access) {
		// Each call creates a new task because an AsyncTask instance can be executed only once.
		new LoginDelegadoTwitter(access).execute();
	}
	
	public void facebookDelegado(Facebook fb) {
		new LoginDelegadoFacebook(fb).execute();
	}
	
	public void gpDelegado(String token) {
		new LoginDelegadoGP(token).execute();
	}
	
	public void rtveDelegado() {
		new LoginDelegadoRTVE().execute();
	}
	
	
	private class LoginDelegadoFacebook extends AsyncTask<String, String, Boolean> {
		private Facebook mFb;	
		public LoginDelegadoFacebook(Facebook facebook) {
			mFb = facebook;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the main thread, so the blocking network calls inside loginDelegadoFacebook
			// do not freeze the UI.
			boolean result = loginDelegadoFacebook(mCtx, mHttpContext,mFb,mSharedPreferences);
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread after doInBackground, so the listener may update views
			// directly.
			super.onPostExecute(result);
			if (mListener!= null) {
				mListener.isLoginRTVE(result,1);
			}
		}
	}

	
	private class LoginDelegadoGP extends AsyncTask<String, String, Boolean> {
		private String mToken;	
		public LoginDelegadoGP(String token) {
			mToken = token;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = loginDelegadoGp(mCtx, mHttpContext,mToken,mSharedPreferences);
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mListener!= null) {
				mListener.isLoginRTVE(result,3);
			}
		}
	}
	
	private class LoginDelegadoTwitter extends AsyncTask<String, String, Boolean> {
		private AccessToken mTwitter;	
		public LoginDelegadoTwitter(AccessToken twitter) {
			mTwitter = twitter;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = loginDelegadoTwitter(mCtx, mHttpContext,mTwitter,mSharedPreferences);
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mListener!= null) {
				mListener.isLoginRTVE(result,2);
			}
		}
	}
	
	private class LoginDelegadoRTVE extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Only checks the existing session. On success it marks the login and syncs cookies;
			// on failure it clears the stored name, avatar and cookies.
			if (validateLoginRTVE()) {
				setPreferencesRtve(); 
				return true;
			} else {
				removePreferencesRtve();
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mListener!= null) {
				mListener.isLoginRTVE(result,0);
			}
		}
	}
	
	/**
	 * Delegado de Twitter para logearse contra secure  
	 * @param ctx: contexto
	 * @param httpContext: contexto de httpclient donde guardara las cookies de secure
	 * @param accessToken: objeto con el acceso de twitter
	 * @return true si el login ha ido bien
	 */
	private  boolean   loginDelegadoTwitter(Context ctx,BasicHttpContext httpContext,AccessToken accessToken,SharedPreferences sharedPreferences) {
		// Invocamos a secure con accessToken y accessTokenSecret
			List<NameValuePair> nvps = new ArrayList <NameValuePair>();
			// URLEncodedUtils.format joins and encodes these pairs; for example, token a b and
			// secret c&d give access=a+b&secret=c%26d.
			nvps.add(new BasicNameValuePair("access", accessToken.getToken()));
			nvps.add(new BasicNameValuePair("secret", accessToken.getTokenSecret()));					
			
			String query = URLEncodedUtils.format(nvps,"utf-8");
			URI url = null;
			try {
				url = URIUtils.createURI("https", "accounts.example", 443, "/usuarios/social/twitterApp", query, "");
			} catch (URISyntaxException e2) {
			} 
			
			// Points ConnectionManager at the shared context before the request, so cookies set by
			// the social endpoint are present for the validateLoginRTVE request that follows.
			ConnectionManager.setHttpContext(httpContext);
			try {
				String response = ConnectionManager.getExecuteHttp(url.toString(), true);
				// A null response means the social call produced nothing; only a non-null response
				// leads to the session check, and only a passing check stores the Twitter tokens.
				if (response != null) {
					if (validateLoginRTVE()) {
						setPreferencesTwitter(accessToken); // Ponemos escrito que estamos logeados con twitter
						setPreferencesRtve();
						return true;
					} else {
						removePreferencesTwitter();
						return false;
					}
				} else {
					removePreferencesTwitter();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
	}

	private void removePreferencesTwitter() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Clears only the flag; the token, secret and user id written by setPreferencesTwitter
		// stay stored.
		editor.putBoolean("isTwitterLogedIn", false);
		editor.commit();
    	
	}

	
	
	/**
	 * Same steps as loginDelegadoTwitter, using the Facebook access token and the facebookApp
	 * path; every failure, including an exception, clears the Facebook flag.
	 */
	private  boolean   loginDelegadoFacebook(Context ctx,BasicHttpContext httpContext,Facebook fb,SharedPreferences sharedPreferences) {
		// Invocamos a secure con el accessToken de Facebook
			List<NameValuePair> nvps = new ArrayList <NameValuePair>();
			nvps.add(new BasicNameValuePair("access", fb.getAccessToken()));
			
			String query = URLEncodedUtils.format(nvps,"utf-8");
			URI url = null;
			try {
				url = URIUtils.createURI("https", "accounts.example", 443, "/usuarios/social/facebookApp", query, "");
			} catch (URISyntaxException e2) {
				return false;
			} 
			
			ConnectionManager.setHttpContext(httpContext);
			try {
				String response = ConnectionManager.getExecuteHttp(url.toString(), true);
				if (response != null) {
					if (validateLoginRTVE()) { 
						setPreferencesFacebook(fb);
						setPreferencesRtve();
						return true;
					} else {
						removePreferencesFacebook();
						return false;
					}
				}else {
					removePreferencesFacebook();
					return false;
				}
			} catch (Exception e) {
				removePreferencesFacebook();
				return false;
			}
	}


	/**
	 * Same steps for the GP token; every failure path calls removePreferencesGP, which also drops
	 * the stored token and date.
	 */
	private  boolean   loginDelegadoGp(Context ctx,BasicHttpContext httpContext,String token,SharedPreferences sharedPreferences) {
		// Invocamos a secure con el token de Google+
			List<NameValuePair> nvps = new ArrayList <NameValuePair>();
			nvps.add(new BasicNameValuePair("access", token));
			
			String query = URLEncodedUtils.format(nvps,"utf-8");
			URI url = null;
			try {
				url = URIUtils.createURI("https", "accounts.example", 443, "/usuarios/social/googleApp", query, "");
			} catch (URISyntaxException e2) {
				return false;
			} 
			
			ConnectionManager.setHttpContext(httpContext);
			try {
				String response = ConnectionManager.getExecuteHttp(url.toString(), true);
				if (response != null) {
					if (validateLoginRTVE()) { 
						setPreferencesGP(token);
						setPreferencesRtve();
						return true;
					} else {
						removePreferencesGP();
						return false;
					}
				}else {
					removePreferencesGP();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				removePreferencesGP();
				return false;
			}
	}


	
	
	

	private void removePreferencesFacebook() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isFBLogedIn", false);
		editor.commit();
	}

	private void setPreferencesFacebook(Facebook fb) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("access_token", fb.getAccessToken());
		// Expiry is written as 0 rather than read from the Facebook object.
		editor.putLong("access_expires", 0);
		editor.putBoolean("isFBLogedIn", true);
		editor.commit();
    	
	}
	
	private void removePreferencesGP() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isGPLogedIn", false);
		editor.putString("Fecha",null);
		editor.putString("access_token_gp",null);
		editor.commit();
	}

	private void setPreferencesGP(String token) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("access_token_gp", token);
		// Fecha records the time of this login as formatted by Dates.dateToString.
		editor.putString("Fecha", Dates.dateToString(new Date(), 1));
		editor.commit();
		editor.putBoolean("isGPLogedIn", true);
		editor.commit();
	}
	
	private void setPreferencesTwitter(AccessToken accessToken) {

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isTwitterLogedIn", true);
		editor.putString("oauth_token", accessToken.getToken());
		editor.putLong("user_id", accessToken.getUserId());
		editor.putString("oauth_token_secret",accessToken.getTokenSecret());
		editor.putBoolean("isTwitterLogedIn", true);
		editor.commit();
	
	}
	


	/**
	 * Comprueba que estamos logeados contra secure
	 * @return  true si la respuesta es ok, false en caso contrario
	 */
	private boolean validateLoginRTVE() {

		URI url = null;
		try {
			// Sends no parameters, so the answer depends only on the session state carried in
			// mHttpContext.
			url = URIUtils.createURI("https", "accounts.example", 443, "/usuarios/validate/accessUser", null, "");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		
		ConnectionManager.setHttpContext(mHttpContext);
		try {
			String response = ConnectionManager.getExecuteHttp(url.toString(), false);
			// Succeeds only when the body equals this exact literal; any other text, or a null
			// response that makes equals throw, gives false.
			return (response.equals("null({'result':'ok'})"));
		} catch (Exception e) {
			
			return false;
		}
		
	}
	/**
	 * Marca el login en RTVE, pide los datos del perfil si no hay avatar guardado
	 * y sincroniza las cookies
	 */
	private void setPreferencesRtve() {
		// An empty avatar, including a missing key, triggers a profile fetch on a separate thread;
		// this method does not wait for it, and errors from the fetch are ignored.
		String avatar = mSharedPreferences.getString("rtveAvatar", "");
		if (avatar.equals("")) {
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						RtveManager manager = RtveManager.newInstance();
						manager.getMyData("myperf", true, null);
					} catch (Exception e) {
					}
				}
			});
			t.start();
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isRTVELogedIn", true);
		editor.commit();
		Commons.syncCookies(mSharedPreferences);
	}
	
	/**
	 * Borra los datos del usuario de RTVE y sus cookies
	 */
	private void removePreferencesRtve() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("rtveName", "");
		editor.putString("rtveAvatar","");
		editor.putBoolean("isRTVELogedIn", false);
		editor.commit();
		Commons.removeCookies();
	}
}
