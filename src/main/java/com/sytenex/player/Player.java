/*
 * Keeps one process-wide set of player options behind static factories: flags for full screen,
 * subtitles, locking, sharing, play list, casting, debug, notification and action bar, plus an
 * orientation code, two widths and three message strings. The first factory call builds the
 * instance, which at once starts a background task that passes the url to Utils.api. Later factory
 * calls return that same instance and ignore their arguments. Callers read and change options
 * through the accessors, and every holder of the instance sees the same state. getInstance() with
 * no arguments must come after one of the other factories, or it returns null.
 */
package com.sytenex.player;

import android.content.Context;
import android.os.AsyncTask;

import com.sytenex.player.customviews.utils.Utils;

import java.io.Serializable;

public class Player implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;
	/**
	 * Static, so it is not part of the serialized form of an instance. Whichever factory runs
	 * first writes it, and this class never resets it.
	 */
	private static Player INSTANCE;
	private boolean audio;
	private boolean fullScreen;
	private boolean calidad;
	private boolean subtitle;
	private boolean locked;
	private boolean shared;
	private boolean connected;
	private boolean info;
	private boolean showPlayList;
	private boolean videoChromeCast;
	private boolean debug;
	/**
	 * This field initializer runs even when the two-argument factory creates the instance, so
	 * orientation starts at 2 either way. The other fields keep Java defaults of false, 0 and null
	 * unless the three-argument factory fills them in.
	 */
	private int orientation = 2;
	private boolean vitamio;
	private boolean notification;
	private float widthPx;
	private float widthPg;
	private boolean bActionBar;
	private String recipient;
	private String subject;
	private String body;
	private boolean bAppFullScreen;
	
		
	/**
	 * The constructor only starts the background work and returns before Utils.api finishes, so
	 * the instance is usable at once without waiting for that call.
	 */
	private Player(String url, Context ctx) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				Utils.api(url);
				return null;
			}
		}.execute();
	}

	public static Player getInstance(String url, Context ctx) {
		if (INSTANCE == null) {
			INSTANCE = new Player(url, ctx);
		}
		return INSTANCE;
	}

	/**
	 * The application id and the defaults below are applied only when this call creates the
	 * instance. Example: if getInstance(url, ctx) ran first, this call sets no id and leaves
	 * fullScreen false, subtitle false and recipient null.
	 */
	public static Player getInstance(String url, Context ctx, String appId) {
		if (INSTANCE == null) {
			// This runs before the constructor, so the id is already set when the background
			// Utils.api task is started.
			Utils.setApplicationId(appId);
			INSTANCE = new Player(url, ctx);
			INSTANCE.fullScreen = true;
			INSTANCE.calidad = false;
			INSTANCE.subtitle = true;
			INSTANCE.locked = false;
			INSTANCE.shared = false;
			INSTANCE.connected = false;
			INSTANCE.info = false;
			INSTANCE.showPlayList = true;
			INSTANCE.videoChromeCast = true;
			INSTANCE.orientation = 2;
			INSTANCE.vitamio=false;
			INSTANCE.widthPg=1f;
			INSTANCE.notification=false;
			INSTANCE.bActionBar=true;
			INSTANCE.recipient="soporte@player.example";
			INSTANCE.subject="Reporte error";
			INSTANCE.body="Se ha producido el siguiente error \n";
			INSTANCE.bAppFullScreen=true;
		}
		return INSTANCE;
	}

	/**
	 * Returns null until a factory has run, because this method never creates the instance.
	 */
	public static Player getInstance() {
		return INSTANCE;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public boolean isCalidad() {
		return calidad;
	}

	public void setCalidad(boolean calidad) {
		this.calidad = calidad;
	}

	public boolean isSubtitle() {
		return subtitle;
	}

	public void setSubtitle(boolean subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isInfo() {
		return info;
	}

	public void setInfo(boolean info) {
		this.info = info;
	}

	public boolean isShowPlayList() {
		return showPlayList;
	}

	public void setShowPlayList(boolean showPlayList) {
		this.showPlayList = showPlayList;
	}

	public boolean isVideoChromeCast() {
		return videoChromeCast;
	}

	public void setVideoChromeCast(boolean videoChromeCast) {
		this.videoChromeCast = videoChromeCast;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean isVitamio() {
		return vitamio;
	}

	public void setVitamio(boolean vitamio) {
		this.vitamio = vitamio;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public float getWidthPx() {
		return widthPx;
	}

	public void setWidthPx(float widthPx) {
		this.widthPx = widthPx;
	}

	public float getWidthPg() {
		return widthPg;
	}

	public void setWidthPg(float widthPg) {
		this.widthPg = widthPg;
	}

	public boolean isbActionBar() {
		return bActionBar;
	}

	public void setbActionBar(boolean bActionBar) {
		this.bActionBar = bActionBar;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isbAppFullScreen() {
		return bAppFullScreen;
	}

	public void setbAppFullScreen(boolean bAppFullScreen) {
		this.bAppFullScreen = bAppFullScreen;
	}
	
	
		
}
