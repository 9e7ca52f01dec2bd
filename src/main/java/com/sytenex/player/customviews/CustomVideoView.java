package com.sytenex.player.customviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.sytenex.apiclient.model.Video;
import com.sytenex.player.R;
import com.sytenex.player.VideoPlayer;
import com.sytenex.player.customviews.utils.Constants;
import com.sytenex.player.customviews.utils.ParserSubtitles;
import com.sytenex.player.customviews.utils.StatsListener;
import com.sytenex.player.customviews.utils.SubtitleListener;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.Alerts;
import com.sytenex.utils.Dates;
import com.sytenex.utils.connection.CustomHttpClient;
import com.sytenex.utils.constants.CustomPreferences;
import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.TokenDateException;
import com.sytenex.ztnr.utils.TokenException;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Vídeo VOD permite cargar y reproducir videos (definidos ya por el usuario en un objeto Video), se pueden iniciar
 * listas de videos o videos sueltos.
 *
 */
public class CustomVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, playListener {

	public static List<Video> mListaUrlVideos;
	private String TAG = "CUSTOM_VIDEOVIEW";
	/** Listener de los eventos del vídeo */
	private NativeVideoListener mListener;
	/** Instancia al listener de vídeos en estadísticas */
	private StatsListener mLFv;
	/** Instancia al listener de vídeos en subtitulos */
	private SubtitleListener mSubListener;
	/** Instancia al cambio de listener */
	private ChangeListener changeListener;
	/** Instancia al controlador de medios */
	private CustomMediaController mController;
	/** Instancia actual de un MediaPlayer */
	private MediaPlayer m;
	/** Instancia al contexto de la aplicación que lo llama */
	private Context mCtx;
	/* Mensajes de cargando vídeo */
	private ProgressDialog pd;
	private final String VIDEO_PREFERENCES = "VIDEO_PREFERENCES";
	private final String VIDEO_STATE = "VIDEO_STATE";
	/** Instancia al handler de esta clase */
	private Handler myHandler;
	/** Indicador de si está el check de geolocalización activo **/
	private boolean checkingGeo = false;
	/** Determina si está el vídeo iniciado */
	private Boolean videoIniciado = false;
	/** Determina si es una lista de videos este lo que se va a reproducir */
	private Boolean isPlaylist = false;
	/** Tipo de vídeo para las estadísticas (LIVE o VOD) */
	private String mVideoKind;
	/** Contiene la fecha en la que se realiza la los tokens */
	private String fecha = null;
	/** Milisegundos en los que comienza el vídeo; si es distinto de 0 se salta la última posición guardada */
	private int mMillis = 0;
	/** Calidad del vídeo */
	private String mCalidad = null;
	/** Número de veces que se ha preparado el vídeo */
	private int repet = 0;
	/** contiene la url de Ztnr */
	private String urlZTNR = "";

	/** Tamaño forzado del vídeo */
	public int forcedHeight, forcedWidth;
	/** Identifica el un vídeo si está en la lista de videos **/
	private static int videoPos;
	/** Indica la poscion de la lista de videos que se está reproduciendo */
	public static int mPosition = 0;
	/** Identificador del vídeo actual */
	private String idActual;
	/** Momento en el que comienza la carga del vídeo */
	private long start;
	/** Tarea asíncrona de carga del vídeo */
	private Play playVideo;
	/** Indica si el token se realiza desde ZTNR */
	private boolean isZtnr;
	/** Instaciación de la tarea de control stat play del vídeo */
	TimerTask myTimer;
	/** Listener de la carga asíncrona del vídeo (la propia vista) */
	private playListener pl;
	/** Instanciación de la tareas del control del timertask */
	private Timer mTimer;
	/** Indica la url del vídeo */
	private String urlVideo;

	/**
	 * Constructor vídeo VOD
	 * 
	 * @param ctx Context actual de donde se está ejecutando
	 */
	public CustomVideoView(Context ctx) {
		super(ctx);
		mCtx = ctx;
		// Default forced size used by onMeasure until changeVideoSize is called.
		forcedHeight = 180;
		forcedWidth = 360;
		myHandler = new Handler();
		myTimer = new TimerTask() {

			@Override
			public void run() {
				String label = String.format(getResources().getString(R.string.label_ga), "VIDEO", mVideoKind, idActual);
				IntraVideoStats.sendStat(label, getCurrentPosition(), 8);
			}
		};
		ZtnrFilter.getZtnrClient(mCtx.getResources().getStringArray(R.array.prefix), mCtx.getResources().getStringArray(R.array.keys));
		this.setOnClickListener(this);
		this.setOnCompletionListener(this);
		this.setOnErrorListener(this);
		this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				videoPrepared(mp);

			}
		});
		pl = this;

	}

	/**
	 * Constructor vídeo VOD
	 * 
	 * @param ctx Context actual de donde se está ejecutando
	 */
	public CustomVideoView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mCtx = ctx;
		this.setOnClickListener(this);
		myHandler = new Handler();
		myTimer = new TimerTask() {

			@Override
			public void run() {
				String label = String.format(getResources().getString(R.string.label_ga), "VIDEO", mVideoKind, idActual);
				IntraVideoStats.sendStat(label, getCurrentPosition(), 8);
			}
		};
		ZtnrFilter.getZtnrClient(mCtx.getResources().getStringArray(R.array.prefix), mCtx.getResources().getStringArray(R.array.keys));
		this.setOnCompletionListener(this);
		// Error
		this.setOnErrorListener(this);
		this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				videoPrepared(mp);

			}
		});
		pl = this;

	}

	/**
	 * Añade los listener de todos los ficheros de clase que implementan
	 * al vídeo.
	 *
	 * @param listener Fichero de clase que implementa {@link NativeVideoListener}
	 * @param lfv Fichero de clase que implementa {@link StatsListener}
	 * @param subListener Fichero de clase que implementa {@link SubtitleListener}
	 * @param changl Fichero de clase que implementa {@link ChangeListener}
	 * @param controller Fichero de clase que implementa {@link CustomMediaController}
	 */
	public void setListener(NativeVideoListener listener, StatsListener lfv, SubtitleListener subListener, ChangeListener changl, CustomMediaController controller) {
		mListener = listener;
		mLFv = lfv;
		// The subtitle listener is kept only when the player configuration enables subtitles.
		// Otherwise it is null, and loading hides the subtitle control.
		if(Utils.mP.isSubtitle()){
			mSubListener = subListener;
		}else{
			mSubListener = null;
		}
		changeListener = changl;
		mController = controller;

	}

	/**
	 * Reads the cached date first. Only when none is stored does it ask Dates to fetch one, and it
	 * reads the preferences again only if that fetch reports success. The result can still be
	 * null.
	 */
	private String getDate() {
		/*** Para validar tokens ***/
		String date = CustomPreferences.getPreferencesDate(mCtx);
		if (date == null) {
			if (Dates.getDate(mCtx)) {
				date = CustomPreferences.getPreferencesDate(mCtx);
			}
		}
		return date;
	}

	/**
	 * Inicia el vídeo de una sola URL al estilo llamada al API
	 *
	 * @param url String Path de la URL
	 * @param isZtnr boolean Si es Ztnr o no
	 */
	public void iniciarVideo(String url, boolean isZtnr) {
		start = System.currentTimeMillis();
		fecha = null;
		idActual = url;
		this.isZtnr = isZtnr;
		/*** Para validar tokens ***/
		fecha = getDate();
		// The running load task is cancelled only when a different URL is requested, so asking
		// again for the same URL does not abort it.
		if (url != null && urlVideo != null && !url.equals(urlVideo) && playVideo != null && !playVideo.isCancelled()) {
			playVideo.cancel(true);
		}
		setUrlVideo(url);
		Log.i(TAG, "Iniciar video funcion sin millis");
		myHandler.post(myRunner);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		// The first periodic stat is sent after 300000 ms, which is 5 minutes, and then every
		// 3000000 ms, which is 50 minutes. Any earlier timer is cancelled first.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				myTimer.run();
			}
		}, 300000, 3000000);

	}

	/**
	 * Inicia el vídeo de una sola URL al estilo direct
	 *
	 * @param url String Path de la URL
	 * @param isZtnr boolean Si es Ztnr o no
	 * @param fecha String fecha en la que se comienza el vídeo
	 * @param millis int posicion en la que comienza el vídeo
	 */
	public void iniciarVideo(String url, boolean isZtnr, String fecha, int millis) {
		if (url != null && !url.startsWith("http")) {
			idActual = url;
		}
		if (fecha != null) {
			this.fecha = fecha;
		} else {
			/*** Para validar tokens ***/
			this.fecha = getDate();
		}
		mMillis = millis;
		if (url != null && urlVideo != null && !url.equals(urlVideo) && playVideo != null && !playVideo.isCancelled()) {
			playVideo.cancel(true);
		}
		if (url != null) {
			setUrlVideo(url);
		}
		Log.i(TAG, "Iniciar video funcion con millis");
		myHandler.post(myRunner);
	}
	
	/**
	 * Indica si está el video iniciado
	 *
	 * @param inic Boolean Si está el video iniciado
	 */
	public void setIniciado(boolean inic){
		videoIniciado = inic;
	}

	Runnable myRunner = new Runnable() {

		@Override
		public void run() {
			// Each call starts a new Play task. The reference is kept so that later requests can
			// cancel it.
			playVideo = (Play) new Play().execute();
		}
	};

	/**
	 * Itera una lista de vídeo para ir uno por uno
	 *
	 * @param listaUrlVideos List URL del vídeo que va a comenzar
	 * @param fecha String fecha en la que se comienza el vídeo
	 */
	public void iniciarListaDeVideos(List<Video> listaUrlVideos, String fecha) {
		if (fecha != null) {
			this.fecha = fecha;
		} else {
			/*** Para validar tokens ***/
			this.fecha = getDate();
		}
		// Any task still running is cancelled before the list is replaced.
		if( urlVideo!= null && playVideo!= null && !playVideo.isCancelled()) playVideo.cancel(true);
		setmListaUrlVideos(listaUrlVideos);
		myHandler.post(myRunner);
	}

	/**
	 * Itera una lista de vídeo para ir uno por uno
	 *
	 * @param listaUrlVideos List URL del vídeo que va a comenzar
	 * @param fecha String fecha en la que se comienza el vídeo
	 * @param pos int posicion del video en la lista en la que comienza el vídeo
	 */
	public void iniciarListaDeVideos(List<Video> listaUrlVideos, String fecha, int pos) {
		if (fecha != null) {
			this.fecha = fecha;
		} else {
			/*** Para validar tokens ***/
			this.fecha = getDate();
		}
		if( urlVideo!= null && playVideo!= null && !playVideo.isCancelled()) playVideo.cancel(true);
		// The position is stored both in videoPos, which marks where the resolved URL is written,
		// and in mPosition, which is the entry that plays.
		videoPos = pos;
		mPosition = pos;
		setmListaUrlVideos(listaUrlVideos);
		myHandler.post(myRunner);

	}

	public void finishAsync(boolean result) {
		((Activity) mCtx).runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Asyntask class to setup a complete async video player
	 *
	 */
	class Play extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i(TAG, "onPostExecute " + result);
			super.onPostExecute(result);
			execteFinishAsync();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				pd = new ProgressDialog(mCtx);

				pd.setMessage(mCtx.getString(R.string.cargando_video));
				pd.closeOptionsMenu();
				pd.setCancelable(true);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			} catch (Exception e) {
			}
		}

		/**
		 * The handler is created when Play is constructed, and myRunner builds Play from a
		 * runnable posted on myHandler. Its messages are therefore handled on that Looper's
		 * thread.
		 */
		final Handler tryIniVideo = new Handler() {
			public void handleMessage(Message msg) {
				try{
					Log.i(TAG, "Result urlVideo " + urlVideo);
					Uri uri = Uri.parse(urlVideo);
					CustomVideoView.this.setVideoURI(uri);
				}catch(NullPointerException e){
					Toast.makeText(mCtx, mCtx.getResources().getString(R.string.msg_error_getting), Toast.LENGTH_SHORT).show();

					((Activity) mCtx).finish();
				}catch(Exception e){
					Log.e(TAG, e.toString());
				}
				// The first pass dismisses the dialog and triggers one more pass. That second pass
				// finds the dialog already closed and stops, so setVideoURI runs twice for each
				// load.
				if (pd.isShowing()) {
					pd.dismiss();
					execteFinishAsync();
				}
			}
		};
		Thread finishAsync = new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.obj = "";
				tryIniVideo.sendMessage(msg);
			};
		};

		/**
		 * Calls run() directly on the calling thread rather than starting the thread. This posts
		 * one message to tryIniVideo, which sets the video URI.
		 */
		private void execteFinishAsync() {
			if (finishAsync != null && finishAsync.isAlive()) {
				finishAsync.interrupt();
			}

			finishAsync.run();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean b;
			try {

				b = iniciarVideo();
				Log.i(TAG, "Result " + b + " urlVideo " + urlVideo);
				if (!b) {
					Alerts.showAlertDialog(mCtx.getApplicationContext(), mCtx.getApplicationContext().getString(R.string.msg_error_conex));
				} else {
					if (urlVideo.contains("m3u8")) {
						mVideoKind = "LIVE";
						mController.isDirecto(true);
						if(Build.VERSION.SDK_INT < 12){
							int numero = urlVideo.indexOf(":");
							String temp = urlVideo.substring(numero);
							urlVideo = "httplive"+ temp;
						}
					} else {
						mVideoKind = "VOD";
						mController.isDirecto(false);
					}
					// A videoPos of 0 means no explicit start position was given, so the resolved
					// URL is stored on the entry at mPosition instead.
					if (videoPos == 0) {
						// mListaUrlVideos is null after setUrlVideo, so on the single-URL path
						// this throws. The surrounding catch then turns the result into false.
						mListaUrlVideos.get(mPosition).setUrlVideo(urlVideo);
					} else {
						mListaUrlVideos.get(videoPos).setUrlVideo(urlVideo);
					}
				}

			} catch (Exception e) {
				// Si falla algo se devuelve false
				b = false;
			}
			return b;

		}
	}

	private boolean iniciarVideo() throws TokenDateException, TokenException {
		start = System.currentTimeMillis();
		boolean z = true;

		if (isZtnr) {

			try {
					// A non-null urlVideo takes priority, and its value is used both as the id and
					// as the input for the token.
					if (urlVideo != null) {
						idActual = urlVideo;
						urlZTNR = ZtnrFilter.getURLZtnr(mCtx, urlVideo, true, mCalidad, fecha);
						if(idActual != null && mSubListener != null){
							ParserSubtitles.parserSubtitle(String.format(mCtx.getString( R.string.url_subtitles), idActual), mSubListener);
						}else{
							mController.setSubtitleVisible(false);
						}
						if(Utils.mP.isbActionBar()){
							((Activity) mCtx).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mListaUrlVideos != null) {
										setTitle(mListaUrlVideos.get(mPosition).getShortDescription());
									}
								}
							});
						}
					} else if (mListaUrlVideos != null && mListaUrlVideos.size() > 0) {
						idActual = mListaUrlVideos.get(mPosition).getId();
						if(idActual != null && mSubListener != null){
							ParserSubtitles.parserSubtitle(String.format(mCtx.getString( R.string.url_subtitles), idActual), mSubListener);
						}else{
							mController.setSubtitleVisible(false);
						}
						if (idActual != null) {
							// Obtiene ZTNR y la url final
							urlZTNR = ZtnrFilter.getURLZtnr(mCtx, idActual, true, mCalidad, fecha);
						} else {
							// An entry with no id skips token resolution and plays its own URI
							// directly.
							urlVideo = mListaUrlVideos.get(mPosition).getUri();
							return true;
						}

					} else {
						// There is neither a URL nor a non-empty list, so nothing is loaded.
						Toast.makeText(mCtx, mCtx.getString(R.string.no_video), Toast.LENGTH_SHORT).show();
						return false;
					}
					
			} catch (IOException e1) {
				pd.dismiss();
				// An IOException while getting the token leads to a geolocation check, which
				// decides which alert the user sees.
				checkGeo();
				return false;
			}
			// A null or empty ZTNR address counts as a failure, and Redirect is not called.
			if (urlZTNR != null && (!urlZTNR.equalsIgnoreCase(""))) {
				// Resets the shared try counter so that Redirect.getData starts again from five
				// tries.
				int retries = mRetry;
				mRetry = 0;
				// Realiza la llamada HTTP a la url ZTNR y sigue la redirección hasta obtener la url
				Redirect mRd = new Redirect();
				urlZTNR=  mRd.getData(urlZTNR);
				mRetry = retries;
				urlVideo = urlZTNR;
				if (urlVideo != null && !(urlVideo.equalsIgnoreCase(""))) {
					z = true;
				} else {
					z = false;
				}
			} else {
				z = false;
			}
		}
		return z;
	}

	private void checkGeo(){
		AsyncTask<Void, Void, String> loadGeo = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Comprueba si el vídeo está geolocalizado
				checkingGeo = true;
				return Utils.isGeolocalizado(mCtx);

			}

			@Override
			protected void onPostExecute(String error) {
				pd.dismiss();
				// An empty string from isGeolocalizado shows the generic loading error. A
				// non-empty string shows an alert only when it matches the geolocation message.
				if (!error.equalsIgnoreCase("")) {
					if(error.equalsIgnoreCase(mCtx.getString(R.string.loading_video_error_geo))){
						IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_geo), Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_geo));
					}
				} else {
					Alerts.showAlertDialog(mCtx,
							mCtx.getString(R.string.msg_error_getting));
				}
				checkingGeo = false;
			}
		};
		loadGeo.execute();
	}
	/**
	 * Devuelve el último tiempo del vídeo
	 *
	 * @return int última posición guardada del vídeo en milisegundos
	 */
	private int getLastVideoPosition() {
		final SharedPreferences settings = mCtx.getSharedPreferences(VIDEO_PREFERENCES, 0);

		Thread th = new Thread(new Runnable() {
			public void run() {
				Integer.parseInt(String.valueOf(settings.getInt(VIDEO_STATE, 0)));

			}
		});
		th.start();
		try {
			th.join();
		} catch (InterruptedException e1) {
		}

		return settings.getInt(VIDEO_STATE, 0);
	}

	/**
	 * Gestiona los errores de reproducción; si es un timeout reintenta la carga del vídeo.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "Error ");
		if (pd != null) {
			if (pd.isShowing())
				pd.dismiss();
		}
		mController.saveVideoPosition();
		videoIniciado = false;
		if (!checkingGeo)
			checkGeo();
		// Only timeouts are retried, up to five times, and videoPrepared resets mRetry to 0 once a
		// load succeeds. Every other error code is only reported.
		if(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ){
			String error = mCtx.getString(R.string.stat_error_timeout);
			if (mRetry < 5) {
				retryvideo();
			} else {
				error = mCtx.getString(R.string.stat_error_reconnect_5);
				Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_not_recover));
				Alerts.showToast(mCtx, mCtx.getString(R.string.msg_error_timeout));
			}
			if (error != null) {
				try {
					IntraVideoStats.sendVideoErrorStats(error, Long.parseLong(idActual));
				} catch (NumberFormatException e) {
					Log.e(TAG, e.toString());
				}
			}
		}else{
			Utils.sendPlayerError(what, extra, idActual, mCtx);
		}
		if (mListener != null) {
			mListener.onErrorListener();
		}
		
		// Returning true marks the error as handled, so VideoView does not go on to call
		// onCompletion for this failure.
		return true;
	}

	private int mRetry;
	
	private void retryvideo() {
		Log.i(TAG, "Retry ");
		mRetry++;
		mController.saveVideoPosition();
		mMillis = getLastVideoPosition();
		videoIniciado = false;
		if (urlVideo != null && idActual != null && playVideo != null && !playVideo.isCancelled()) {
			playVideo.cancel(true);
		}
		// Puts the id back as the URL so that Play resolves a fresh token and address instead of
		// reusing the one that timed out.
		urlVideo = idActual;
		myHandler.post(myRunner);
	}

	public void onCompletion(MediaPlayer mp) {
		try {
			Log.i(TAG, "On completion ");
			videoIniciado = false;
			String label;
			if(mListaUrlVideos.get(mPosition).getTitle() != null && !mListaUrlVideos.get(mPosition).getTitle().equals("")){
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						mListaUrlVideos.get(mPosition).getTitle());
			}else{
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						urlVideo);
			}
			if(mVideoKind.equals("LIVE")){
				IntraVideoStats.sendStat(label, getCurrentPosition(), 2);
			}else if(label != null){
				IntraVideoStats.sendStat(label, getDuration(), 2);
			}
			IntraVideoStats.sendDoraemonStat(idActual, mListaUrlVideos.get(mPosition).getTitle()
					, 0, mVideoKind);
			if (isPlaylist) {
				mPosition++;
				Constants.posList = mPosition;
				Constants.autoNext = true;
				// Moving past the last entry wraps round to the first, so a playlist loops.
				if (mPosition >= mListaUrlVideos.size()) {
					mPosition = 0;
				}
				String url = mListaUrlVideos.get(mPosition).getId();
				if (url != null && urlVideo != null && !url.equals(urlVideo) && playVideo != null && !playVideo.isCancelled()) {
					playVideo.cancel(true);
				}
				urlVideo = url;
				
				myHandler.post(myRunner);
			} else if (mListener != null) {
				mListener.onCompletionListener();
			}
		} catch (NullPointerException e) {
			Log.e(TAG, e.toString());
			if (mListaUrlVideos == null && mListener != null) {
				mListener.onCompletionListener();
			}
		}

	}

	private void videoPrepared(MediaPlayer mp) {
		pd.dismiss();
		try {
			String label;
			// A start time other than zero, passed with iniciarVideo or kept by a quality change
			// or retry, wins over the saved position and is used for one load only. The saved
			// position is used only on a reload, when videoIniciado is true.
			if (mMillis != 0) {
				seekTo(mMillis);
				mMillis = 0;
			} else if (getLastVideoPosition() != 0 && videoIniciado) {
				if(mListaUrlVideos.get(mPosition).getTitle() != null && !mListaUrlVideos.get(mPosition).getTitle().equals("")){
					label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
							mListaUrlVideos.get(mPosition).getTitle());
				}else{
					label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
							urlVideo);
				}
				// The play stat is sent in whole seconds, so a saved position of 12500 ms is sent
				// as 12.
				IntraVideoStats.sendPlay(label, (getLastVideoPosition()/1000));
				seekTo(getLastVideoPosition());
			}

			// Start-up work such as stats, start() and listener callbacks runs once per load.
			// Reloads clear videoIniciado so that this block runs again.
			if (!videoIniciado) {
				videoIniciado = true;
				repet++;
				mp.setOnVideoSizeChangedListener(this);
			if(mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null && !mListaUrlVideos.get(mPosition).getTitle().equals("")){
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						mListaUrlVideos.get(mPosition).getTitle());
			}else{
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						urlVideo);
			}
				try{
					if(idActual != null){
						IntraVideoStats.sendStat(label, Long.parseLong(idActual), 6);
						IntraVideoStats.sendDoraemonStat(idActual, mListaUrlVideos.get(mPosition).getTitle()
								, 0, mVideoKind);
					}else{
						IntraVideoStats.sendStat(label, 0L, 6);
						if(mListaUrlVideos.get(mPosition).getTitle() != null){
							IntraVideoStats.sendDoraemonStat("RNE", mListaUrlVideos.get(mPosition).getTitle()
									, 0, mVideoKind);
						}
					}
					detectCDN();
					if (mLFv != null && idActual != null) {
						mLFv.setStatsData(idActual, mVideoKind, "VIDEO", mListaUrlVideos.get(mPosition).getProgramRef());
					}
				}catch(NullPointerException e){}catch(NumberFormatException e){}
				start();
				// When a Chromecast session is connected and casting is enabled, local playback is
				// toggled right after start(), so the video plays on the remote device.
				if(Utils.getCastManager(mCtx.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast())
					mController.doPauseResume(true);
				// The delay is counted from the last assignment to start and truncated to whole
				// seconds. For example, 2500 ms is sent as 2.
				IntraVideoStats.sendCDNStat("PLAY_DELAY", (int)(System.currentTimeMillis() - start) / 1000);
				IntraVideoStats.sendOpen(idActual, getDuration(), getClass().getCanonicalName());
				mRetry = 0;
				if (mListener != null) {
					mListener.onPrepareListener();
				}
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, e.toString());
		}
		if (mSubListener != null) {
			mController.disableSubtitleButton();
			mSubListener.setSubtitle();
		}
	}

	/**
	 * Resumes locally only when no Chromecast session is playing the video.
	 */
	public void onResume() {
		if (videoIniciado && !isPlaying()) {
			if(!Utils.getCastManager(mCtx).isConnected()|| !Utils.mP.isVideoChromeCast()){
				seekTo(getLastVideoPosition());
				start();
				videoIniciado = true;
			}
		}
	}

	/**
	 * Se ejecuta cuando la Activity vuelve a ser visible (onStart())
	 */
	public void onStart() {
		if (videoIniciado && !isPlaying()) {
			if (!Utils.getCastManager(mCtx).isConnected() || !Utils.mP.isVideoChromeCast()) {
				requestFocus();
				requestLayout();
				seekTo(getLastVideoPosition());
				start();
			}
		}
	}

	/**
	 * Se ejecuta cuando la Activity se para (onPause())
	 */
	public void onPause() {
		if (videoIniciado) {
			if (isPlaying()){
				String label;
				if(mListaUrlVideos.get(mPosition).getTitle() != null && !mListaUrlVideos.get(mPosition).getTitle().equals("")){
					label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
							mListaUrlVideos.get(mPosition).getTitle());
				}else{
					label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
							urlVideo);
				}
				IntraVideoStats.sendStat(label, getCurrentPosition(), 1);
			}
			pause();
			mController.saveVideoPosition();
		}
	}

	/**
	 * Se ejecuta cuando la Activity que utiliza el vídeo deja de ser visible (onStop())
	 */
	public void onStop() {
		if (videoIniciado) {
			String label;
			if(mListaUrlVideos.get(mPosition).getTitle() != null && !mListaUrlVideos.get(mPosition).getTitle().equals("")){
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						mListaUrlVideos.get(mPosition).getTitle());
			}else{
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						urlVideo);
			}
			// The pause stat is sent in seconds.
			IntraVideoStats.sendPause(label, getCurrentPosition()/1000);
			pause();
			mController.saveVideoPosition();
		}

	}

	/**
	 * Se ejecuta cuando la Activity que utiliza el vídeo es destruida (onDestroy())
	 */
	public void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (this != null) {
			// Stops playback and sends the end stat only for a started video that can be paused,
			// and the position is saved before stopping.
			if (videoIniciado && canPause()) {
				mController.saveVideoPosition();
				this.stopPlayback();
				videoIniciado = false;
				IntraVideoStats.sendEnd(idActual);
			}
		}
	}

	private class Redirect {

		private String TAG = "REDIRECT";
		private HttpClient httpclient;
		private HttpGet httpget;
		private HttpResponse response;

		public String getData(String add) {
			String loc = null;
			// Tries the ZTNR address at most five times in all. mRetry is shared with onError and
			// is set to 0 just before this call, so each new resolution gets the full five tries.
			// A 403, 404 or other error status returns null at once; a timeout, a 302 without a
			// Location header or a network error goes on to the next try, and after five tries
			// the method returns null.
			while (mRetry < 5) {
				try {
					mRetry++;
					CustomHttpClient.inicParams(2000, 2000);
					httpclient = new DefaultHttpClient();
					// Redirects are turned off so the 302 reply itself comes back here and its
					// Location header can be read, rather than the client following it.
					HttpClientParams.setRedirecting(httpclient.getParams(), false);
					String address = add;
					httpget = new HttpGet(address);
					Log.i(TAG, "address " + address);
					response = httpclient.execute(httpget);
					// Lee el código de estado de la respuesta
					final int statusCode = response.getStatusLine().getStatusCode();
					Log.i(TAG, "Response redirect " + statusCode);
					if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
						Header[] headers = response.getHeaders("Location");
						if (headers != null && headers.length != 0) {
							// If the reply carries several Location headers, the last one is used
							// as the final video address.
							return headers[headers.length - 1].getValue();
						}
					} else if (statusCode == HttpStatus.SC_FORBIDDEN) {
						Log.i(TAG, "Forbidden ");
						IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_token_invalid) + " " + add, Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx.getApplicationContext(), mCtx.getApplicationContext().getString(R.string.msg_error_getting));
						return null;
					} else if(statusCode == HttpStatus.SC_NOT_FOUND) {
						IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_token_no_found) + " " + add, Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_not_found));
						return null;
					}else if(statusCode == HttpStatus.SC_GATEWAY_TIMEOUT){
						IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_timeout) + " " + add, Long.parseLong(idActual));
						if ( mRetry < 2) {
							Log.i(TAG, "Retry ");
							// This nested call raises mRetry too, and its return value is dropped.
							// The outer loop then goes on with whatever tries are left.
							getData(add);
						}else{
							IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_after_5) + " " + add, Long.parseLong(idActual));
							Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_timeout));
						}
					}else {
						IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_carga) + statusCode + " " + add, Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_http) + " status code: " + statusCode);
						return null;
					}
				} catch (final ClientProtocolException ex) {
					IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_token) + " " + add, Long.parseLong(idActual));
					Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_not_found));
				} catch (final IOException ex) {
					Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_not_found));
					IntraVideoStats.sendVideoErrorStats(mCtx.getString(R.string.stat_error_token) + " " + add, Long.parseLong(idActual));
				}
			}
			return loc;
		}
	}

	public String getUrlVideo() {
		return urlVideo;
	}

	/**
	 * A single URL and a playlist exclude each other, so setting the URL drops the list.
	 */
	private void setUrlVideo(String urlVideo) {
		this.urlVideo = urlVideo;
		mListaUrlVideos = null;
	}

	public List<Video> getmListaUrlVideos() {
		return mListaUrlVideos;
	}

	/**
	 * Setting a list clears the single URL, and it always switches to playlist and ZTNR mode.
	 * iniciarVideo() picks the list branch only when urlVideo is null.
	 */
	private void setmListaUrlVideos(List<Video> mListaUrlVideos) {
		CustomVideoView.mListaUrlVideos = mListaUrlVideos;
		urlVideo = null;
		isPlaylist = true;
		isZtnr = true;
	}

	/**
	 * Permite poner un vídeo de una posición en una lista
	 *
	 * @param position Position integer la posición se comienza el vídeo
	 */
	public void playPositionPlayList(int position) {
		// Does nothing when the requested position is already current or the list is empty.
		if (mPosition != position && (mListaUrlVideos != null) && mListaUrlVideos.size() > 0) {
			if (videoIniciado) {
				this.stopPlayback();
				refreshDrawableState();
				invalidate();
				forceLayout();
			}
			videoIniciado = false;
			mPosition = position;
			String url = mListaUrlVideos.get(mPosition).getId();
			if (url != null && urlVideo != null && !url.equals(urlVideo) && playVideo != null && !playVideo.isCancelled()) {
				playVideo.cancel(true);
			}
			urlVideo = url;
			myHandler.post(myRunner);
		}

	}
	
	/**
	 * Comienza el siguiente vídeo de la lista, o lo envía al dispositivo remoto
	 * si se está reproduciendo por Chromecast
	 *
	 * @return {@link Video} Devuelve el siguiente vídeo de la posición que está en la lista.
	 */
	public Video playNext() {
		videoIniciado = false;
		mPosition++;
		// Same wrap round as in onCompletion, so "next" after the last entry goes to entry 0.
		if (mPosition >= mListaUrlVideos.size()) {
			mPosition = 0;
		}
		try {
			if(VideoCastManager.getInstance(mCtx).isConnected() && Utils.mP.isVideoChromeCast()){
				changeListener.nextVideo(mListaUrlVideos.get(mPosition));
			}else{
				String url = mListaUrlVideos.get(mPosition).getId();
				if (url != null && urlVideo != null && !url.equals(urlVideo) && playVideo != null && !playVideo.isCancelled()) {
					playVideo.cancel(true);
				}
				urlVideo = url;
				setTitle(mListaUrlVideos.get(mPosition).getShortDescription());
				myHandler.post(myRunner);
			}
		} catch (CastException e) {}
		return mListaUrlVideos.get(mPosition);
	}
	
	/**
	 * Comienza el vídeo anterior de la lista, o lo envía al dispositivo remoto
	 * si se está reproduciendo por Chromecast
	 *
	 * @return Devuelve el vídeo anterior de la lista
	 */
	public Video playBefore() {
		videoIniciado = false;
		mPosition--;
		// "Previous" stops at the first entry and does not wrap round to the end.
		if (mPosition < 0) {
			mPosition = 0;
		}
		try {
			if(VideoCastManager.getInstance(mCtx).isConnected() && Utils.mP.isVideoChromeCast()){
				changeListener.nextVideo(mListaUrlVideos.get(mPosition));
			} else {
				String url = mListaUrlVideos.get(mPosition).getId();
				if (url != null && urlVideo != null && !url.equals(urlVideo) && playVideo != null && !playVideo.isCancelled()) {
					playVideo.cancel(true);
				}
				urlVideo = url;
				setTitle(mListaUrlVideos.get(mPosition).getShortDescription());
				myHandler.post(myRunner);
			}
		} catch (CastException e) {}
		return mListaUrlVideos.get(mPosition);
	}

	@Override
	public void onMeasure(int specwidth, int specheight) {
		// Ignores the parent's measure specs and always uses forcedWidth x forcedHeight, which
		// changeVideoSize sets. The first constructor defaults these to 360x180.
		getHolder().setFixedSize(forcedWidth, forcedHeight);
		setMeasuredDimension(forcedWidth, forcedHeight);

	}
	
	/**
	 * Cambia el tamaño del vídeo
	 *
	 * @param newHeight int Tamaño alto del vídeo deseado
	 * @param newWidth int Tamaño ancho del vídeo deseado
	 */
	public void changeVideoSize(int newHeight, int newWidth) {
		Log.i(TAG, "Change video size: height " + newHeight + " ancho " + newWidth);
		forcedWidth = newWidth;
		forcedHeight = newHeight;
		forceLayout();
		invalidate();
	}

	public interface NativeVideoListener {

		void onCompletionListener();

		void onErrorListener();

		void onPrepareListener();

		void onVideoSizeChanged();

		void onClickView();

	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mListener != null) {
			mListener.onVideoSizeChanged();
		}
	}

	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClickView();
		}
	}

	/**
	 * Changing quality saves the position, then resolves the same id again with the new quality.
	 * The saved position is kept as the start time, so videoPrepared seeks back to it.
	 */
	public void setQuality(String quality) {
		// User change quality
		mCalidad = quality;
		mController.saveVideoPosition();
		mMillis = getLastVideoPosition();
		videoIniciado = false;
		if (urlVideo != null && idActual != null && playVideo != null && !playVideo.isCancelled()) {
			playVideo.cancel(true);
		}
		urlVideo = idActual;
		myHandler.post(myRunner);

	}

	private void detectCDN() {
		String cdn;
		// The CDN label is decided only by whether the URL contains this host. Any other host is
		// reported as LEVEL3.
		if (urlVideo.contains("vod.cdn-primary.example")) {
			cdn = "FLUMOTION";
		} else {
			cdn = "LEVEL3";
		}
		
		IntraVideoStats.setCDN(cdn);

	}
	
	/**
	 * Método que permite enviar el stat por el botón de atrás en el vídeo
	 *
	 * @param origen int Indica el movimiento en el que se envía el botón de atrás play o pause
	 */
	public void sendStatPlay(int origen) {
		if (mVideoKind != null && idActual != null) {
			String label;
			if(mListaUrlVideos.get(mPosition).getTitle() != null && !mListaUrlVideos.get(mPosition).getTitle().equals("")){
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						mListaUrlVideos.get(mPosition).getTitle());
			}else{
				label = String.format(getResources().getString(R.string.label_ga),"VIDEO", mVideoKind, 
						urlVideo);
			}
			try{
				IntraVideoStats.sendStat(label, getCurrentPosition(), origen);
				if (origen == 1) {
					IntraVideoStats.sendPause(label, getCurrentPosition()/1000);
				}
			}catch(NullPointerException e){
				//Se produce porque no está inicializado, se salta para que no pete.
			}
		}
	}
	
	/**
	 * Recoge el vídeo actual que se está reproduciendo comprueba si es o no una lista
	 *
	 * @return Devuelve el objeto actual {@link Video}
	 */
	public Video getActualVideo() {
		if (mListaUrlVideos != null) {
			// An out-of-range position falls back to the first entry instead of throwing.
			if (mListaUrlVideos.size() > mPosition) {
				return mListaUrlVideos.get(mPosition);
			} else {
				return mListaUrlVideos.get(0);
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Añade el nombre del vídeo a la barra superior
	 *
	 * @param title CharSequence Nombre del vídeo que se va a reproducir
	 */
	public void setTitle(CharSequence title) {
		try{
			// The action bar title is set only when the configuration asks for it and the bar
			// exists. If a NullPointerException occurs, the feature is turned off for later calls.
			if(Utils.mP != null && Utils.mP.isbActionBar() && VideoPlayer.getActionBar() != null){
				VideoPlayer.getActionBar().setTitle(title);
			}
		}catch(NullPointerException e){
			Utils.mP.setbActionBar(false);
		}
		
	}

}
