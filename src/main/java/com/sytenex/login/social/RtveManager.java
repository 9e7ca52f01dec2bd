/*
 * Wraps a user-account web service for login, logout, comments, likes, shares, favorites, playlist
 * items and profile data, with every request sent through the shared ConnectionManager. One
 * instance is obtained with newInstance and must be given a context, login listener and
 * SharedPreferences through initInstance before any other call, because every request reads mCtx
 * and several steps read mSharedPreferences. Each request builds an HTTPS URI and installs the
 * HTTP context from Commons, so cookies carry the session from call to call, and then runs a GET
 * or POST. Most public methods do this on a new background thread and report through one of the
 * nested listener interfaces. Local login state lives in preferences under "isRTVELogedIn".
 */
package com.sytenex.login.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sytenex.login.parsers.RTVE_perf;
import com.sytenex.login.stats.LoginStats;
import com.sytenex.login.utils.Commons;
import com.sytenex.utils.connection.ConnectionManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RtveManager {

	/**
	 * Held statically so every caller, including the background threads that call newInstance(),
	 * reaches the same context, preferences and listeners.
	 */
	private static RtveManager _instance;
	private final String TAG = getClass().getSimpleName();

	/**
	 * Static, so it is shared by all callers and replaced by each initInstance call; logoutRTVE
	 * reports here, while login and confirmLogin report to the listener passed as their argument,
	 * which shadows this field.
	 */
	private static RtveLoginListener mListener;
	private RtveCommentListener mCommentListener;
	/**
	 * Set by getUserData and read by getMyData for every type except "myperf"; a later getUserData
	 * call replaces it for any request still running.
	 */
	private RtveDataListener mDataListener;
	private Context mCtx;
	private SharedPreferences mSharedPreferences;

	private RtveManager() {
	}
	
	/**
	 * Singleton - Creates a new instance if needed
	 * 
	 * @return Instance of this class
	 */
	public static RtveManager newInstance() {
		// Created on the first call only; later calls return the same object, so state set by
		// initInstance stays in place between callers.
		if (_instance == null) {
			_instance = new RtveManager();
		}
		return _instance;
	}
	
	/****
	 *  Initializes the instance
	 *  @param context
	 *  @return this instance
	 */
	public RtveManager initInstance(Context context, RtveLoginListener listener,
			SharedPreferences sp) {
		// Overwrites any earlier context, listener and preferences; it returns this so it can be
		// chained after newInstance().
		this.mCtx = context;
		mListener = listener;
		mSharedPreferences = sp;
		return this;
	}

	
	/**
	 * Clears the local session and logs out from the server in the background.
	 */
	
	public void logout() {
		
		// Local state is cleared before the network call, so isRTVELoggedInAlready returns false
		// at once even if the server request later fails.
		Commons.removeCookies();
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putBoolean("isRTVELogedIn", false);
		e.putString("rtveName", "");
		e.putString("rtveAvatar", "");
		// commit writes the preferences on the calling thread before the logout request is
		// started.
		e.commit();
		// The server logout runs off the calling thread because Android does not allow network
		// access on the main thread.
		Thread logout = new Thread(new Runnable() {
			@Override
			public void run() {
				logoutRTVE();
			}
		});
		logout.start();
	}
	
		
	/**
	 * Login sequence.
	 * 
	 * @param context
	 * @param userName
	 * @param pass
	 */
	public synchronized void login(Context context, final String userName, final String pass,
			RtveLoginListener mListener) {

		// Login takes two requests: a GET of the login page, then the credential POST in
		// confirmLogin, both using the same HTTP context so the session cookie from the first
		// reaches the second. The method is synchronized so two logins on this instance cannot
		// interleave their request pairs.
		URI url = null;

		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443, "/usuarios/secure/login", "",
					"");
		} catch (URISyntaxException e) {
		}
		// Installing the context here is what lets cookies set by this GET be sent with the POST
		// in confirmLogin.
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		try {
			String result = ConnectionManager.getExecuteHttp(url.toString(),
					true);
			// Any non-null response counts as success of the first step; only then are the
			// credentials posted, and a null response reports false without posting.
			if (result != null) {
				confirmLogin(userName, pass, mListener);
			} else {				
				mListener.isLoginRt(false);
			}
		} catch (ClientProtocolException e) {
			// Every exception type ends the same way, reporting false to the listener passed in.
			if (mListener != null)
				mListener.isLoginRt(false);
		} catch (IOException e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		}
		catch (Exception e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		}
	}

		
	private void confirmLogin(String userName, String pass, RtveLoginListener mListener) {
		// Form fields for the credential POST: user name, password, a remember flag set to "on",
		// and the submit button's value.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("username",
				userName));
		nameValuePairs.add(new BasicNameValuePair("password",
				pass));
		nameValuePairs.add(new BasicNameValuePair(
				"rmb_rtve", "on"));
		nameValuePairs.add(new BasicNameValuePair(
				"enviarFormulario", "Entrar en 'A la Carta'"));

		// Builds a URL-encoded UTF-8 body; for example, user "a b" with password "x&y" gives
		// "username=a+b&password=x%26y&...".
		String query = URLEncodedUtils.format(nameValuePairs,
				"utf-8");

		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443, "/usuarios/j_spring_security_check",
					null, "");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		try {
			// Success is judged only by a non-null response; the body is not parsed.
			String result = ConnectionManager.postExecuteHttp(url.toString(),
					query, true);
			if (result != null && mListener != null)
				mListener.isLoginRt(true);
			else if(mListener != null)
				mListener.isLoginRt(false);
		} catch (ClientProtocolException e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		} catch (IOException e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		}
		catch (Exception e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		}
	}

	/**
	 * Runs on the thread started by logout and reports through the static mListener, with true
	 * when the server answered.
	 */
	private void logoutRTVE() {
		

		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443, "/usuarios/secure/logout",
					"", "");
		} catch (URISyntaxException e) {
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		try {
			String result = ConnectionManager.getExecuteHttp(url.toString(), true);
			if(result != null) {
				// Casts mCtx to Activity, so the context given to initInstance must be an
				// Activity; the stat is sent whether or not the server answered.
				LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(1, 0, true, 0L);
				if (mListener != null)
				mListener.isLoginRt(true);
			} else {
				LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(1, 0, true, 0L);
				if (mListener != null)
				mListener.isLoginRt(false);
			}
		} catch (ClientProtocolException e) {
			//Removing cookies and the stored session from the client
			Commons.removeCookies();
			// On a protocol error the local session is cleared again and the listener is told
			// true, unlike the IOException branch, which reports false.
			SharedPreferences.Editor e1 = mSharedPreferences.edit();
			e1.putBoolean("isRTVELogedIn", false);
			e1.putString("rtveName", "");
			e1.putString("rtveAvatar", "");
			e1.commit();
			if (mListener != null)
				mListener.isLoginRt(true);
		} catch (IOException e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		}
		catch (Exception e) {
			if (mListener != null)
				mListener.isLoginRt(false);
		}
	}

	
	/**
	 * A través de GET
	 */
	public void SendShare(final String tipology,final String ctvid) {
		// The stat is sent on the calling thread before the request starts, so a ctvid that does
		// not parse as a long throws NumberFormatException here and no share is sent.
		LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(8, 0, tipology, true, Long.parseLong(ctvid));
		Thread share = new Thread(new Runnable() {
			@Override
			public void run() {
				getComentario(ctvid, tipology);
			}
		});
		share.start();

	}
	
	public void sendFavorito(final String idPrograma, final FavoriteListener mFvL) {
		LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(4, 0, "PROGRAMA", true, Long.parseLong(idPrograma));
		Thread share = new Thread(new Runnable() {
			@Override
			public void run() {
				// favoriteResult is called on this background thread with true for any non-null
				// response, so a listener that touches views must post the work to the main
				// thread.
				String result = postFavorito(idPrograma);
				mFvL.favoriteResult(result != null);
			}
		});

		share.start();

	}
	
	public void sendLike(final String ctvid,final String tipology){
		// The like's response is discarded; only the stat reflects the action, and ctvid must be
		// numeric for Long.parseLong.
		LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(7, 0, tipology, true, Long.parseLong(ctvid));
		Thread share = new Thread(new Runnable() {
			@Override
			public void run() {
				postLike(ctvid, tipology);
			}
		});
		share.start();
		
}
	
	
	
	
	/**
	 * Sends a comment in the background.
	 * 
	 * 	- relatedComment: identificador del comentario al que se responde (solo si el comentario se introduce en respuesta a otro)
	 * 	- optComment: visibilidad del comentario
	 * 	- type: basic
	 * 
	 * @param comentario
	 * @param ctvid
	 * @param tipology
	 * @param idComentario
	 */
	public void addComment(final String comentario, final String ctvid,
			final String tipology, final String idComentario,
			RtveCommentListener mListener) {
		// The comment is posted on a new thread and the outcome is reported to the listener passed
		// in, not to mCommentListener.
		Thread share = new Thread(new Runnable() {
			@Override
			public void run() {
				postComentario(comentario, ctvid, tipology, idComentario, mListener);
			}
		});
		share.start();
	}

	private void postComentario(String comentario, String ctvid,
			String tipology, String idComentario, RtveCommentListener mListener) {

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ctvId",
				ctvid));
		nameValuePairs.add(new BasicNameValuePair("lang",
				"es"));
		nameValuePairs.add(new BasicNameValuePair(
				"tipology", tipology));
		// relatedComment is added only when replying; a null idComentario posts a top-level
		// comment.
		if (idComentario != null) {
			nameValuePairs.add(new BasicNameValuePair(
					"relatedComment", idComentario));
		}
		nameValuePairs.add(new BasicNameValuePair(
				"optComment", "OP_CPERMIT"));
		nameValuePairs.add(new BasicNameValuePair(
				"type", "basic"));
		nameValuePairs.add(new BasicNameValuePair(
				"comentario", comentario));
		// Encoded in field order, e.g.
		// "ctvId=12&lang=es&tipology=video&optComment=...&type=basic&comentario=...".
		String query = URLEncodedUtils.format(nameValuePairs, "UTF-8");

		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443, "/usuarios/addComment",
					null, "");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		try {
			String result = ConnectionManager.postExecuteHttp(url.toString(),
					query, false);
			// sendCommentRt gets true for any non-null response and false for null or any
			// exception, always on this background thread.
			if (result != null) {
				if (mListener != null)
					mListener.sendCommentRt(true);
			} else if(mListener != null)
				mListener.sendCommentRt(false);
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null)
				mListener.sendCommentRt(false);
		}
	}

	/**
	 * Registers a share through GET, sending the parameters as query.
	 * 
	 * @param ctvid
	 * @param tipology
	 */
	public void getComentario(String ctvid, String tipology) {
		// Registers a share with a GET whose parameters travel in the query string, e.g.
		// "ctvId=12&tipology=video"; the response is ignored and exceptions are only printed.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ctvId",
				ctvid));
		nameValuePairs.add(new BasicNameValuePair(
				"tipology", tipology));
		String query = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443,
					"/usuarios/social/share", query, "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		try {
			ConnectionManager.getExecuteHttp(url.toString(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//--------------  like -----------------------------//

	private String postLike(String ctvid, String tipology) {

		// The content id is sent under "content" here, not "ctvId" as in the comment and share
		// requests.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("content",
				ctvid));
		nameValuePairs.add(new BasicNameValuePair("lang",
				"es"));
		nameValuePairs.add(new BasicNameValuePair(
				"tipology", tipology));
		nameValuePairs.add(new BasicNameValuePair(
				"type", "basic"));
		String query = URLEncodedUtils.format(nameValuePairs,
				"utf-8");

		URI url = null;
		try {
			// This request targets the www host, and the same encoded query goes both into the URI
			// and into the POST body.
			url = URIUtils.createURI("https",
					"www.broadcaster.example",
					443,
					"/usuarios/addilikeit", query, "");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		String result = null;
		try {
			result = ConnectionManager
					.postExecuteHttp(url.toString(), query, false);
		} catch (Exception e) {
		}
		// Null on any failure, since exceptions are swallowed; the only caller, sendLike, ignores
		// the value.
		return result;
	}
	
	//--------------  favoritos -----------------------------//
	
	/**
	 * Adds a program to the user's favorites.
	 * 
	 * @return the response, or null on failure
	 */
	private String postFavorito(String idPrograma) {

		// The program id is sent as the "programPermLink" query parameter of a GET.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(
				"programPermLink", idPrograma));
		String query = URLEncodedUtils.format(nameValuePairs,
				"utf-8");

		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443,
					"/usuarios/addToFavorite", query, "");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		String result = null;
		try {
			result = ConnectionManager
					.getExecuteHttp(url.toString(), false);
		} catch (Exception e) {
		}
		return result;
	}

	// ------------------------------------------------------//	
	
	

	/**
	 * Calls the given user service through GET, sending the parameters as query.
	 * 
	 * @param nameValuePairs
	 * @param service
	 * @return the response, or null on failure
	 */
	private String postRtveService(ArrayList<NameValuePair> nameValuePairs,
			String service) {
		// Despite the name, this sends a GET; service must be a full path such as
		// "/usuarios/addToFavorite", which postDataRTVE builds.
		String query = URLEncodedUtils.format(nameValuePairs,
				"utf-8");
		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443, service, query, "");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
		String result = null;
		try {
			result = ConnectionManager
					.getExecuteHttp(url.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// ------------------------------------------------------//

		public void getUserData(final String tipo, RtveDataListener listener, final boolean isSecure,
				final String query) {
			// The listener is stored before the thread starts, so getMyData finds it when it
			// passes on the result.
			mDataListener = listener;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// newInstance() returns this same singleton, so the call uses the context
						// and preferences set by initInstance; exceptions are dropped without
						// notice.
						newInstance().getMyData(tipo, isSecure, query);		
					} catch (Exception e) {
					}
				}
			}).start();
		}
		
		private void sendStatByTipo(String tipo) {
			if ( tipo.equals("myperf"))
			{
			} else if (tipo.equals("mycomme")){
				
			} else if (tipo.equals("myfavo")){
				
			} else if (tipo.equals("myhist")){
				
			} else if (tipo.equals("mylist")){
				
			} else if (tipo.equals("mylike")){
				
			} else if (tipo.equals("myshar")){
				
			} else if (tipo.equals("mymome")){
				
			}
		}

		/**
		 * Picks the parameters by service name. For "addToPlayList", tipo 1 gives historic=true
		 * and added=false; any other tipo gives historic=false and added=true. An unmatched
		 * service is still requested, with no parameters.
		 */
		public void postDataRTVE(String service,  String id, int tipo, String recurso) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			if (service
					.equalsIgnoreCase("addToFavorite")) {
				// Stats go out on the calling thread, so id must parse as a long for the three
				// matched services.
				LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(4, 0, "PROGRAMA", true, Long.parseLong(id));
				nameValuePairs.add(new BasicNameValuePair(
						"programPermLink", id));
			} else if (service
					.equalsIgnoreCase("addToPlayList")
					|| service
							.equalsIgnoreCase("addToPlayList")) {
				nameValuePairs.add(new BasicNameValuePair(
						"contentID", id));
				nameValuePairs.add(new BasicNameValuePair(
						"historic", tipo == 1 ? "true"
								: "false"));
				nameValuePairs.add(new BasicNameValuePair(
						"added", tipo == 1 ? "false"
								: "true"));
				nameValuePairs.add(new BasicNameValuePair(
						"ctvID", id));
				LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat((tipo == 1) ? 6 : 5, 0, recurso, true, Long.parseLong(id));
			} else if (service.equals("perfil/deleteItem")) {
				nameValuePairs.add(new BasicNameValuePair(
						"itemToDelete", id));
				nameValuePairs.add(new BasicNameValuePair(
						"isHistoric", tipo == 1 ? "true"
								: "false"));
				LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat((tipo == 1) ? 11 : 10, 0, recurso, true, Long.parseLong(id));
			}
			// e.g. service "perfil/deleteItem" requests "/usuarios/perfil/deleteItem"; it runs on
			// its own thread, so this method returns before the server answers and the result is
			// never seen.
			postUserData(nameValuePairs, "/usuarios/" + service);		
		}

		public void deleteFavorite(final String id) {
			// The stat is sent before the delete is attempted, and the boolean from
			// deleteFavoriteRTVE is discarded.
			LoginStats.getInstance(((Activity)mCtx).getApplication()).sendStat(9, 0, "PROGRAMA", true, Long.parseLong(id));
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						deleteFavoriteRTVE(id);
					} catch (Exception e) {
					} 
				}
			}).start();
		}

	private void postUserData(final ArrayList<NameValuePair> nameValuePairs,
			final String service) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					newInstance()
							.postRtveService(nameValuePairs, service);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	
	
	/**
	 * Fetches the user's data of the given type. The "myperf" profile is
	 * parsed and stored; other types are handed to the data listener.
	 */
	public String getMyData(String tipo, boolean isSecure, String query) throws Exception {
		// Returns the response, or null on failure; for "myperf" it is also null when the parser
		// rejects it.
		String result = null;
		sendStatByTipo(tipo);
		URI url = null;
		// The session id stored under "RTVELoginSession" is put into the path as a JSESSIONID
		// parameter; it is empty if none was saved.
		String jsessionid = mSharedPreferences.getString("RTVELoginSession", "");
		try {
			if (isSecure) {
				url = URIUtils.createURI("https",
						"secure.broadcaster.example",
						443,
						"/usuarios/" + tipo
						+ "?" + "JSESSIONID=" + jsessionid, query, "");
			} else {
				// The non-secure branch uses plain HTTP on port 80, with no session id and no
				// query in the URI.
				url = URIUtils.createURI("http",
						"www.broadcaster.example",
						80,
						"/usuarios/" + tipo, null, "");
			}
		} catch (URISyntaxException e) {
			return result;
		}
		try {
			ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
			String quer = url.toString();
			// query is also appended raw to the end of the built string, after whatever the URI
			// already holds.
			if (query != null)
				quer += query;
			result = ConnectionManager.getExecuteHttp(quer, false);
			if (tipo.equals("myperf")) {
				// RTVE_perf parses the profile into the preferences; the response is kept only if
				// the parser returns true.
				boolean isResult = new RTVE_perf().parserMiData(result, mSharedPreferences);
				result = (isResult) ? result : null;		
			}
			else {
				if (mDataListener != null) {
					// Other types go to the listener, possibly with a null result, on the
					// background thread when reached from getUserData.
					mDataListener.getDataRt(result, tipo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes a program from the user's favorites.
	 * 
	 * @param id program perma link
	 * @return true if the server answered
	 */
	private boolean deleteFavoriteRTVE(String id) {
		URI url = null;
		try {
			url = URIUtils.createURI("https",
					"secure.broadcaster.example",
					443,
					"/usuarios/perfil/deleteFavoritesListItem2?itemToDelete=" + id, null, "");
		} catch (Exception e) {
		}
		try {
			ConnectionManager.setHttpContext(Commons.getHttpContext(mCtx));
			String result = ConnectionManager
					.getExecuteHttp(url.toString(), false);
			// true means only that the server returned a body; any exception ends in false.
			return (result != null) ? true : false;			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public interface RtveAddDeleteListener {
		public void responseAddRt(String response);
	}
	
	/**
	 * Called once per addComment with whether a non-null response came back.
	 */
	public interface RtveCommentListener {
		public void sendCommentRt(boolean isSend);
	}

	/**
	 * Receives the raw response together with the type that was requested, so one listener can
	 * serve several types.
	 */
	public interface RtveDataListener {
		public void getDataRt(String data, String tipo);
	}
	
	/**
	 * Used for both login and logout results; true means the server returned a response.
	 */
	public interface RtveLoginListener {
		public void isLoginRt(boolean isSend);
	}
	
	/**
	 * Called from sendFavorito's background thread.
	 */
	public interface FavoriteListener {
		public void favoriteResult(boolean isSend);
	}
	
	/**
	 * Reads only the local flag without asking the server; it is false when initInstance has not
	 * supplied preferences or after logout.
	 */
	public boolean isRTVELoggedInAlready() { 
		boolean isLogged = false;
		try {
			if (mSharedPreferences != null) {
				isLogged = mSharedPreferences.getBoolean("isRTVELogedIn", false);
			}
		} catch (NullPointerException e) {
		}
		return isLogged;		
	}
}
