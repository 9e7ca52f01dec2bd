/*
 * Holds the shared string keys for arguments and intent actions, plus mutable static fields that
 * any class can read or write as process-wide player state. The playing flag is one of them:
 * CustomPlayerVitamio.setSize checks it before hiding its controller. The static fields are plain
 * fields with no synchronisation, so writes from one thread are not guaranteed to be seen on
 * another.
 */
package com.sytenex.player.customviews.utils;

public class Constants {

	public static final boolean debug = false;

	public static final String CDN_FLUMOTION = "vod.flcdn.rtve.es";

	public static String sectionId;

	/**
	 * Keys shared by the code that writes and the code that reads each value, so changing a string
	 * breaks any data still stored or passed under the old key.
	 */
	public static final String ARG_POSITION = "position";
	public static final String ARG_PARAMS_VERT = "vertParams";
	public static final String ARG_PARAMS_HOR = "horizParams";
	public static final String ARG_URL = "url";
	public static final String ARG_PROGRESS = "progress";

	public static final String ARGS_PLAYER = "Player";

	public static final String ARG_PLAYLIST = "playlist";
	public static final String ARG_BUNDLE = "mBundle";

	/**
	 * Not final: this is shared, mutable state, not a constant.
	 */
	public static boolean isCCConnected = false;
	
	/**
	 * Starts as null, so readers must handle the unset case.
	 */
	public static String action = null;

	/**
	 * Intent action names share the "com.sytenex.player.action." prefix so they stay distinct from
	 * other apps' actions.
	 */
	public static final String ACTION_PAUSE = "com.sytenex.player.action.PAUSE";
	public static final String ACTION_REWIND = "com.sytenex.player.action.REWIND";
	public static final String ACTION_FWD = "com.sytenex.player.action.FWD";
	public static final String ACTION_SKIP = "com.sytenex.player.action.SKIP";
	public static final String ACTION_PLAY = "com.sytenex.player.action.PLAY";
	public static final String ACTION_PREV = "com.sytenex.player.action.PREV";
	public static final String ACTION_STOP = "com.sytenex.player.action.STOP";
	public static final String ACTION_TOGGLE_PLAYBACK = "com.sytenex.player.action.TOGGLE_PLAYBACK";
	public static final String ACTION_PLAYER = "com.sytenex.player.action.URL";

	/**
	 * Read by CustomPlayerVitamio.setSize: while false, the controller is hidden after each
	 * resize.
	 */
	public static boolean playing = false;

	public static boolean autoNext = false;

	/**
	 * A static int, so it reads 0 until something assigns it.
	 */
	public static int posList;

	public static final String PREV = "Prev";
	public static final String NEXT = "Next";
	public static final String PAUSE = "Pause";
}
