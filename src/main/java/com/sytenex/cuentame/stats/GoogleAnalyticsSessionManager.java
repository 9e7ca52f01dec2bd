/*
 * Keeps one shared Google Analytics helper that measures app sessions and sends single views and
 * events. Each started activity calls incrementActivityCount. The first call of a session resets
 * the timers, notes the start time and, on a background thread after one second, tracks the start
 * view. When decrementActivityCount brings the count back to zero, another thread sends the
 * elapsed time minus paused time as a CIERRE event. The static send methods each push one view or
 * event through EasyTracker's tracker under a fixed category, and all but sendUUID log and swallow
 * any exception. getInstance(Application) must run before getInstance() returns anything but null.
 */
package com.sytenex.cuentame.stats;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.concurrent.TimeUnit;

/**
 * Entry point to managing your Google Analytics tracker instance.
 */
public class GoogleAnalyticsSessionManager {
	
	private static String TAG = "GoogleAnalyticsSessionManager";
	/**
	 * Category sent with every event from this class.
	 */
	private static final String CAT_GOOGLE_ANALYTICS = "/AP_movil/android/AP_cuentame";

	/**
	 * Set only by getInstance(Application), so getInstance() returns null until that has run once.
	 */
	protected static GoogleAnalyticsSessionManager INSTANCE;

	/**
	 * Boxed so the two-argument constructor can leave it null.
	 */
	protected Integer dispatchIntervalSecs;

	protected String apiKey;

	protected Context context;
	
	/**
	 * Number of started but not yet stopped activities; 0 means no session is open.
	 */
	private int activityCount = 0;
	/**
	 * Milliseconds taken off the session length when it is reported; written through the setters
	 * and reset to 0 at each session start.
	 */
	private long tiempoPausado = 0;
	private long inicioTiempoPausa = 0;
	
	/**
	 * Wall-clock milliseconds at session start, read later by the closing thread.
	 */
	protected long inicioTiempo;

	/**
	 * Constructor sets the api key and dispatch interval.
	 * @param apiKey your private Google Analytics api key.
	 * @param dispatchIntervalSecs dispatch interval in seconds
	 */
	protected GoogleAnalyticsSessionManager(String apiKey, int dispatchIntervalSecs, Application context) {
		this.apiKey = apiKey;
		this.dispatchIntervalSecs = dispatchIntervalSecs;
		this.context = context;
	}


	/**
	 * Constructor sets the api key
	 * @param apiKey your private Google Analytics api key.
	 */
	protected GoogleAnalyticsSessionManager(String apiKey, Application context) {
		this.apiKey = apiKey;
		this.context = context;
	}

	public int getActivityCount() {
		return activityCount;
	}


	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}


	public long getTiempoPausado() {
		return tiempoPausado;
	}


	public void setTiempoPausado(long tiempoPausado) {
		this.tiempoPausado = tiempoPausado;
	}


	public long getInicioTiempoPausa() {
		return inicioTiempoPausa;
	}


	public void setInicioTiempoPausa(long inicioTiempoPausa) {
		this.inicioTiempoPausa = inicioTiempoPausa;
	}


	/**
	 * Counts a started activity. When no activity was started before, a new session
	 * begins: the timers are reset and the start view is tracked.
	 */
	public void incrementActivityCount(final String pantalla) {
	    //increment the activity count.
	    //if it is 0, this is a new session.	    
	    if(activityCount == 0){
	    	tiempoPausado = 0;
			inicioTiempoPausa = 0; 
			inicioTiempo = System.currentTimeMillis();

			if(dispatchIntervalSecs == null){
				EasyTracker.getInstance().setContext(context);
			}
			else{
				EasyTracker.getInstance().setContext(context);
			}

			// The view is sent from a new thread after a one-second sleep, so the caller returns
			// at once; an interrupt only prints the stack trace and the view is still tracked.
			new Thread(){
				public void run() {

					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					EasyTracker.getInstance();
					EasyTracker.getTracker().trackView("INICIO_CUENTAME".toUpperCase());
				};
			}.start();
			
	
		
			
	    }
	    // Incremented after the zero check, so only the first call of a session sees 0.
	    activityCount++;
	}

	/**
	 * Sends the INICIO event from a new thread after two one-second sleeps, about two seconds
	 * after the call.
	 */
	public void inicioApp() {
		new Thread(){
			public void run() {

				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				EasyTracker.getInstance();
				EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "INICIO", "INICIO", 0L);

			};
		}.start();		
	}

	/**
	 * Counts a stopped activity. When the last activity stops, the session time
	 * (without the paused time) is sent.
	 */
	public void decrementActivityCount() {
	    //Decrement the activity count.
	    //If it is 0, this is the end of the session.
	    activityCount--;
	    // Only the decrement that lands exactly on 0 reports. Example: inicioTiempo 10000, now
	    // 70000, tiempoPausado 15000 gives 45000 ms, sent as the value 45.
	    if(activityCount == 0){
			new Thread(){
				public void run() {

					EasyTracker.getInstance();
					EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "CIERRE", "TIEMPO", 
							TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - inicioTiempo - tiempoPausado));
				};
			}.start();
			
		}
	    
	}
	
	public static void inicioPantalla(String pantalla){
		Log.i(TAG, "Enviando datos de visualizacion de video");
		try {
			EasyTracker.getInstance();
			// The name is upper-cased; a null pantalla throws inside the try and is only logged.
			EasyTracker.getTracker().trackView( pantalla.toUpperCase() );
			 
			} catch (Exception e) {
			    Log.e(TAG, "Error en google analytics");
			    e.printStackTrace();
			}
	}



	public static void sendVideo(String idVideo, Context context){

		Log.i(TAG, "Enviando datos de visualizacion de video");
		// Example: id 1234 becomes the label /1234/.
		String nombreVideo = "/" + idVideo  + "/";
		try {
			EasyTracker.getInstance();
			EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "VIDEO", nombreVideo, 0L);
		} catch (Exception e) {
			Log.e(TAG, "Error en google analytics");
			e.printStackTrace();
		}

	}

	public static void sendTemporada(String numTemp, String idVideo, Context context){

		Log.i(TAG, "Enviando datos de visualizacion de video");

		try {
			EasyTracker.getInstance();
			// Example: numTemp 3 and idVideo abc track the view TEMPORADA_T3_CUENTAME/abc/.
			EasyTracker.getTracker().trackView("TEMPORADA_T" + numTemp + "_CUENTAME/" + idVideo  + "/");
		} catch (Exception e) {
			Log.e(TAG, "Error en google analytics");
			e.printStackTrace();
		}

	}
	
	public static void sendNumeroTemporada(String idVideo) {
		Log.i(TAG, "Enviando datos de visualizacion de video");

		try {
			EasyTracker.getInstance();
			EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "TEMPORADAS", idVideo, 0L);
		} catch (Exception e) {
			Log.e(TAG, "Error en google analytics");
			e.printStackTrace();
		}

	}

	public static void sendWebView(String url, Context context, String pantalla){

		Log.i(TAG, "Enviando datos de visualizacion de video");

		String nombreVideo = "/" + url  + "/";
		try {
			EasyTracker.getInstance();
			// Only the screen name is upper-cased. Example: home and x give HOME/x/.
			EasyTracker.getTracker().trackView(pantalla.toUpperCase() + nombreVideo );
		} catch (Exception e) {
			Log.e(TAG, "Error en google analytics");
			e.printStackTrace();
		}

	}
	
	public static void sendCamara(Context context){

		Log.d(TAG, "camaraVisited");

		try {
			EasyTracker.getInstance();
			EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "CAMARA", "ENVIA-CAMARA",0L);
		} catch (Exception e) {
			Log.e(TAG, "Error en google analytics");
			e.printStackTrace();
		}

	}
	
	public static void sendComentario(String idVideo) {

		Log.d(TAG, "comentarios");

		try {
			EasyTracker.getInstance();
			EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "COMENTARIOS",idVideo,0L);
		} catch (Exception e) {
			Log.e(TAG, "Error en google analytics");
			e.printStackTrace();
		}

	}

	/**
	 * Unlike the other senders there is no try/catch, so a tracker exception reaches the caller;
	 * the value sent is 1, not 0.
	 */
	public static void sendUUID(String uid) {

		getInstance();
		EasyTracker.getInstance();

		EasyTracker.getTracker().trackEvent(CAT_GOOGLE_ANALYTICS, "STATUS", uid, 1L);

	}


	public static GoogleAnalyticsSessionManager getInstance(Application application) {

		// The first call creates the instance with a 30-second dispatch interval. Later calls
		// ignore their argument and return that same instance.
		if (INSTANCE == null){
			INSTANCE = new GoogleAnalyticsSessionManager("UA-XXXXXXX-X", 30, application);
		}

		return INSTANCE;

	}


	public static GoogleAnalyticsSessionManager getInstance() {
		return INSTANCE;
	}

}
