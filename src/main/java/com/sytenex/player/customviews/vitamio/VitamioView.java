/*
 * Plays video inside a Vitamio VideoView, either from one URL or id or from a shared playlist of
 * Video items, and reports playback events to IntraVideoStats and to an optional
 * NativeVideoListener. A request stores its target in urlVideo, idActual, mPosition and the static
 * list, then posts myRunner, which runs a fresh Play task. Play resolves the URL in the
 * background: it may get a tokenised URL from ZtnrFilter and follow one 302 through Redirect, then
 * hands the result to setVideoPath. onPrepared seeks, starts playback and sends start stats.
 * Errors, quality changes and list navigation all restart that same cycle, and the last position
 * is kept in SharedPreferences so playback can resume.
 */
package com.sytenex.player.customviews.vitamio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytenex.apiclient.model.Video;
import com.sytenex.player.R;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.Alerts;
import com.sytenex.utils.Dates;
import com.sytenex.utils.connection.CustomHttpClient;
import com.sytenex.utils.constants.CustomPreferences;
import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.TokenDateException;
import com.sytenex.ztnr.utils.TokenException;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.VideoView;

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

/**
 * Playback state lives in the fields below and is shared between the UI thread, the Play
 * background thread and the Timer thread without synchronisation.
 */
@SuppressLint("NewApi")
public class VitamioView extends VideoView implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, io.vov.vitamio.MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {

	/**
	 * Host callbacks, forwarded from the matching player and view events in this class.
	 */
	public interface NativeVideoListener {
		public void onErrorListener();

		public void onPrepareListener();

		public void onCompletionListener();

		public void onVideoSizeChanged();

		public void onClickView();
	}

	private NativeVideoListener mListener;
	private String TAG = "CUSTOM_VIDEOVIEW";
	/**
	 * Index into mListaUrlVideos; playNext and onCompletion wrap it to 0, and playBefore clamps it
	 * at 0.
	 */
	private int mPosition = 0;
	private final String VIDEO_PREFERENCES = "VIDEO_PREFERENCES";
	private final String VIDEO_STATE = "VIDEO_STATE";
	/**
	 * urlVideo holds either the raw id or URL waiting to be resolved, or the resolved playable
	 * URL. idActual keeps the id, which is parsed as a long for stats and copied back into
	 * urlVideo to resolve it again.
	 */
	private String urlVideo, idActual;
	private Context mCtx;
	private Play playVideo;
	/**
	 * Guards the first-start block in onPrepared so start stats and onPrepareListener fire once
	 * per load; every new load request resets it to false.
	 */
	private Boolean videoIniciado = false;
	private Boolean isPlaylist = false;
	/**
	 * When both are positive, onMeasure uses them instead of the measured size.
	 */
	public int forcedHeight, forcedWidth;
	/**
	 * Date passed to ZtnrFilter when building the tokenised URL.
	 */
	private String fecha = null;
	private String mVideoKind;

	/**
	 * When nonzero, onPrepared seeks here instead of to the saved position.
	 */
	private int mMillis = 0;
	private String mCalidad = null;
	private int repet = 0;
	/**
	 * Retry budget shared by onError timeouts and the Redirect loop, both of which stop at 5.
	 */
	private int mRetry;
	private boolean isZtnr;
	private Handler myHandler;

	/**
	 * Static, so every instance of this view sees the same playlist.
	 */
	public static List<Video> mListaUrlVideos;

	/**
	 * Timestamp of the latest load request, used for the play-delay stat in onPrepared.
	 */
	private long start;

	private static int videoPos;

	/**
	 * True while a checkGeo task runs, so onError does not start a second one.
	 */
	private boolean checkingGeo = false;

	public VitamioView(Context context) {
		super(context);
		// Setup runs only when the Vitamio libraries are present; the context must be an Activity
		// because of the cast.
		if (LibsChecker.checkVitamioLibs((Activity) context)) {
			this.mCtx = context;
			forcedHeight = 180;
			forcedWidth = 360;
			this.myHandler = new Handler();
			ZtnrFilter.getZtnrClient(mCtx.getResources().getStringArray(
					R.array.prefix), mCtx.getResources().getStringArray(
					R.array.keys));
			VitamioView.this.setOnClickListener(this);
		}
	}

	public VitamioView(Context context, AttributeSet attrs) {
		// Unlike the one-argument constructor, this one leaves forcedWidth and forcedHeight at 0,
		// so onMeasure keeps the size from layout.
		super(context, attrs);
		this.mCtx = context;
		ZtnrFilter.getZtnrClient(mCtx.getResources().getStringArray(
				R.array.prefix), mCtx.getResources().getStringArray(
				R.array.keys));
		if (LibsChecker.checkVitamioLibs((Activity) context)) {
			this.setOnClickListener(this);
			this.myHandler = new Handler();
		}
	}

	public void setListener(NativeVideoListener _listener) {
		mListener = _listener;
	}

	/**
	 * Returns the stored date. If none is stored, Dates.getDate is asked to fetch one and the
	 * store is read again, so the result can still be null.
	 */
	private String getDate() {
		String date = CustomPreferences.getPreferencesDate(mCtx);

		if (date == null) {
			if (Dates.getDate(mCtx))
				date = CustomPreferences.getPreferencesDate(mCtx);
		}

		return date;
	}

	public void iniciarVideo(String url, boolean ztnr) {
		// Starts single-URL playback. setUrlVideo clears the playlist, and a 30-second periodic
		// stat timer replaces any earlier one.
		start = System.currentTimeMillis();
		this.fecha = null;
		this.idActual = url;
		this.isZtnr = ztnr;
		fecha = getDate();
		// An in-flight Play is cancelled only when it was working on a different, non-null URL.
		if (url != null && urlVideo != null && !url.equals(urlVideo)) {
			if (playVideo != null && !playVideo.isCancelled())
				playVideo.cancel(true);
		}
		setUrlVideo(url);
		this.myHandler.post(myRunner);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		// myTimer is wrapped in a new TimerTask because a TimerTask instance can be scheduled only
		// once; scheduling myTimer directly a second time would throw IllegalStateException.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				myTimer.run();
			}
		}, 0, 30000);
	}

	public void iniciarVideo(String url, boolean ztnr, String date, int millis) {
		
		// Resume variant: idActual is replaced only for non-http ids. isZtnr keeps its previous
		// value, and no stat timer is started.
		if(!url.startsWith("http")){
			this.idActual = url;
		}
		if (date != null)
			fecha = date;
		else
			fecha = getDate();
		this.mMillis = millis;

		if (url != null && urlVideo != null && !url.equals(urlVideo)) {
			if (playVideo != null && !playVideo.isCancelled())
				playVideo.cancel(true);
		}
		// A null url leaves urlVideo and any playlist untouched, so the previous target is
		// reloaded.
		if (url != null)
			setUrlVideo(url);
		this.myHandler.post(myRunner);
	}

	public void setIniciado(boolean inic) {
		this.videoIniciado = inic;
	}

	public void iniciarListaDeVideos(List<Video> listaUrlVideos, String date) {
		// An explicit date takes precedence over the stored one.
		if (date != null) {
			fecha = date;
		} else {
			fecha = getDate();
		}

		if (urlVideo != null && playVideo != null) {
			if (playVideo != null && !playVideo.isCancelled())
				playVideo.cancel(true);
		}
		// setmListaUrlVideos clears urlVideo, so Play reads the item at mPosition directly. The
		// new Handler is bound to the calling thread's Looper.
		setmListaUrlVideos(listaUrlVideos);
		this.myHandler = new Handler();
		this.myHandler.post(myRunner);
	}

	public void iniciarListaDeVideos(List<Video> listaUrlVideos, String date,
			int position) {
		if (date != null) {
			fecha = date;
		} else {
			fecha = getDate();
		}

		if (urlVideo != null && playVideo != null) {
			if (playVideo != null && !playVideo.isCancelled())
				playVideo.cancel(true);
		}
		// Stores the requested position in the static videoPos; mPosition itself is not changed
		// here.
		videoPos = position;
		setmListaUrlVideos(listaUrlVideos);
		this.myHandler = new Handler();
		this.myHandler.post(myRunner);
	}

	// proceso ZTNR Y CARGA DE VIDEO
	private boolean iniciarVideo() throws TokenDateException, TokenException {
		// Runs on Play's background thread. Without ZTNR it returns true and urlVideo is played as
		// given. With ZTNR it builds a tokenised URL from urlVideo, or from the id of the list
		// item at mPosition, passing mCalidad and fecha. It then resolves the redirect and returns
		// false whenever no usable URL comes out.
		start = System.currentTimeMillis();
		boolean isCreate = true;
		if (isZtnr) {
			String urlTemp = null;
			try {
				if (urlVideo != null) {
					idActual = urlVideo;
					urlTemp = ZtnrFilter.getURLZtnr(mCtx, urlVideo, true,
							mCalidad, fecha);
				} else {
					if (mListaUrlVideos != null && mListaUrlVideos.size() > 0) {
						idActual = mListaUrlVideos.get(mPosition).getId();
						urlTemp = ZtnrFilter.getURLZtnr(mCtx, idActual, true,
								mCalidad, fecha);
					} else {
						Toast.makeText(mCtx, mCtx.getString(R.string.no_video),
								Toast.LENGTH_SHORT).show();
						isCreate = false;
					}
				}

			} catch (IOException e) {
				// A failure to fetch the token URL triggers a geolocation check that shows its own
				// alert.
				if (pd != null)
					pd.dismiss();
				checkGeo();
				return false;
			}

			if (urlTemp != null && !urlTemp.equalsIgnoreCase("")) {
				// Resets the shared counter so Redirect gets a fresh budget of up to 5 requests.
				mRetry = 0;
				Redirect r = new Redirect();
				urlTemp = r.getData(urlTemp);
				// The resolved URL overwrites urlVideo; retry paths restore the id from idActual.
				urlVideo = urlTemp;
				if (urlVideo == null || urlVideo.equalsIgnoreCase("")) {
					isCreate = false;
				}
			} else
				isCreate = false;
		}
		return isCreate;
	}

	// controlador de los errores de reproducción //
	// #################################################//
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Saves the position and clears the started flag so the reload resumes and reports as a
		// new start. Only MEDIA_ERROR_TIMED_OUT is retried, up to mRetry 5; other errors go to
		// Utils.sendPlayerError. Returning true reports the error as handled.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}

		saveVideoPosition();
		videoIniciado = false;
		if (!checkingGeo) {
			checkGeo();
		}

		if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
			String type = mCtx.getString(R.string.stat_error_timeout);
			if (mRetry < 5) {
				retryvideo();
			} else {
				type = mCtx.getString(R.string.stat_error_reconnect_5);
				Alerts.showAlertDialog(mCtx,
						mCtx.getString(R.string.msg_error_not_recover));
				Alerts.showToast(mCtx, mCtx.getString(R.string.msg_error_timeout));
			}
			if (type != null)
				IntraVideoStats.sendVideoErrorStats(type, Long.parseLong(idActual));

		} else {
			Utils.sendPlayerError(what, extra, idActual, mCtx);
		}
		if (mListener != null) {
			mListener.onErrorListener();
		}
		return true;
	}

	/**
	 * Counts one retry, cancels any running Play and puts the id back into urlVideo so token
	 * resolution runs again from scratch.
	 */
	private void retryvideo() {
		mRetry++;
		saveVideoPosition();
		videoIniciado = false;
		if (urlVideo != null && idActual != null && playVideo != null) {
			if (!playVideo.isCancelled())
				playVideo.cancel(true);
		}
		urlVideo = idActual;
		this.myHandler.post(myRunner);
	}

	// ###########################################################################//

	// controlador de la finalización de reproducción //
	// ##################################################################//
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Builds the stats label from the current item's title when it is non-empty, otherwise
		// from urlVideo. LIVE reports the current position and VOD reports the full duration.
		videoIniciado = false;
		String url = null;
		if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
				&& !mListaUrlVideos.get(mPosition).getTitle().equals(""))
			url = String.format(getResources().getString(R.string.label_ga),
					"VIDEO", mVideoKind, mListaUrlVideos.get(mPosition)
							.getTitle());
		else
			url = String.format(getResources().getString(R.string.label_ga),
					"VIDEO", mVideoKind, urlVideo);

		if (mVideoKind.equals("LIVE")) {
			IntraVideoStats.sendStat(url, getCurrentPosition(), 2);
		} else {
			IntraVideoStats.sendStat(url, getDuration(), 2);
		}
		IntraVideoStats.sendDoraemonStat(idActual,
				mListaUrlVideos != null ? mListaUrlVideos.get(mPosition).getTitle() : null, 0, mVideoKind);
		// In playlist mode it advances with wraparound: with 3 items and mPosition 2, it becomes 3
		// and then resets to 0. The item id goes into urlVideo, so Play resolves it through ZTNR.
		if (isPlaylist && mListaUrlVideos != null) {
			mPosition++;
			if (mPosition >= mListaUrlVideos.size()) {
				mPosition = 0;
			}
			url = mListaUrlVideos.get(mPosition).getId();
			if (url != null && urlVideo != null && !url.equals(urlVideo)) {
				if (playVideo != null && !playVideo.isCancelled())
					playVideo.cancel(true);
			}
			urlVideo = url;
			this.myHandler.post(myRunner);
		} else {
			mListener.onCompletionListener();
		}

	}

	@Override
	public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
		// An explicit mMillis wins over the saved position. The saved position is reported in
		// seconds, so 45000 ms is sent as 45.
		if (pd != null)
			pd.dismiss();

		String url = null;
		try {
			if (mMillis != 0) {
				this.seekTo(mMillis);
			} else {
				if (getLastVideoPosition() != 0) {
					if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
							&& !mListaUrlVideos.get(mPosition).getTitle()
									.equals(""))
						url = String.format(
								getResources().getString(R.string.label_ga),
								"VIDEO", mVideoKind,
								mListaUrlVideos.get(mPosition).getTitle());
					else
						url = String.format(
								getResources().getString(R.string.label_ga),
								"VIDEO", mVideoKind, urlVideo);

					IntraVideoStats.sendPlay(url,
							getLastVideoPosition() / 1000);

					this.seekTo(getLastVideoPosition());
				}
			}

			if (!videoIniciado) {
				videoIniciado = true;

				repet++;
				if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
						&& !mListaUrlVideos.get(mPosition).getTitle()
								.equals(""))
					url = String.format(
							getResources().getString(R.string.label_ga),
							"VIDEO", mVideoKind,
							mListaUrlVideos.get(mPosition).getTitle());
				else
					url = String.format(
							getResources().getString(R.string.label_ga),
							"VIDEO", mVideoKind, urlVideo);
				// With no playlist, mListaUrlVideos.get throws NullPointerException after the
				// first stat. That skips the second stat and detectCDN, and playback still starts
				// below.
				try {
					IntraVideoStats.sendStat(url, Long.parseLong(idActual),
							6);

					IntraVideoStats.sendDoraemonStat(idActual,
							mListaUrlVideos.get(mPosition).getTitle(), 0,
							mVideoKind);

					detectCDN();

				} catch (NullPointerException e) {
				}
				this.start();
				// The long difference is cast to int before the division, so a 2500 ms delay is
				// reported as 2.
				IntraVideoStats.sendCDNStat(
						"PLAY_DELAY",
						(int) (System.currentTimeMillis() - start) / 1000);

				IntraVideoStats.sendOpen(idActual,
						getDuration(), this.getClass()
								.getCanonicalName());

				// A successful start clears the retry budget for later timeouts.
				mRetry = 0;
				if (mListener != null) {
					mListener.onPrepareListener();
				}
			}

		} catch (IllegalStateException e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * One-shot background loader; myRunner creates a new instance for each load. doInBackground
	 * takes a playlist item's Uri as-is when urlVideo is null, and otherwise goes through
	 * iniciarVideo.
	 */
	class Play extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(Boolean result) {
			// Clears the started flag so the next load runs onPrepared's first-start block.
			super.onCancelled(result);
			videoIniciado = false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// A URL containing ".m3u8" is labelled LIVE and any other VOD; that label goes
				// into every stats label. A null urlVideo throws here and is swallowed, so nothing
				// plays.
				if (urlVideo.contains(".m3u8"))
					mVideoKind = "LIVE";
				else
					mVideoKind = "VOD";

				VitamioView.this.setVideoPath(urlVideo);
				// The prepared listener is attached after setting the path, and the call is
				// repeated on each load.
				VitamioView.this.setOnPreparedListener(VitamioView.this);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				if (urlVideo == null) {
					urlVideo = mListaUrlVideos.get(mPosition).getUri();
					idActual = mListaUrlVideos.get(mPosition).getId();
					return true;
				} else {
					return iniciarVideo();
				}
			} catch (TokenDateException e2) {
			} catch (TokenException e2) {
			} catch (Exception e) {
			}
			// Every exception path ends here with a generic alert and a false result.
			Alerts.showAlertDialog(mCtx, mCtx.getString(R.string.msg_error_getting));
			return false;
		}

	}

	private void checkGeo() {
		// Asks Utils.isGeolocalizado for a code off the UI thread. An empty code shows a generic
		// error, a code equal to the geo-error string sends a geo stat and alert, and any other
		// code shows nothing.
		AsyncTask<Void, Void, String> loadGeo = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				checkingGeo = true;

				return Utils.isGeolocalizado(mCtx);
			}

			@Override
			protected void onPostExecute(String code) {
				if (pd != null)
					pd.dismiss();

				if (!code.equalsIgnoreCase("")) {
					if (code.equalsIgnoreCase(mCtx
							.getString(R.string.loading_video_error_geo))) {
						IntraVideoStats.sendVideoErrorStats(
								mCtx.getString(R.string.stat_error_geo),
								Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx,
								mCtx.getString(R.string.msg_error_geo));
					}
				} else {
					Alerts.showAlertDialog(mCtx,
							mCtx.getString(R.string.msg_error_getting));
				}

				// Reset only after the result is handled, so onError skips new checks until then.
				checkingGeo = false;
			};
		};

		loadGeo.execute();
	}

	/**
	 * Progress dialog that is dismissed when loading ends or fails; every use checks it for null
	 * first.
	 */
	private ProgressDialog pd;

	public void onResume() {
		// Resumes only a load that had already started, seeking to the saved position first.
		if (videoIniciado && !isPlaying()) {
			seekTo(getLastVideoPosition());
			start();
		}

	}

	public void onStart() {
		// Same resume rule as onResume.
		if (videoIniciado && !isPlaying()) {
			seekTo(getLastVideoPosition());
			start();
		}

	}
	
	public void onPause(){
		// Stats are sent before pause, and the position is saved after it, so the stored value is
		// the paused position.
		if (isPlaying()) {
			String url = null;
			// Playing
			if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
					&& !mListaUrlVideos.get(mPosition).getTitle().equals(""))
				url = String.format(getResources().getString(R.string.label_ga),
						"VIDEO", mVideoKind,
						mListaUrlVideos.get(mPosition).getTitle());
			else
				url = String.format(getResources().getString(R.string.label_ga),
						"VIDEO", mVideoKind, urlVideo);
			IntraVideoStats.sendStat(url, getCurrentPosition(), 1);
			IntraVideoStats.sendPause(idActual, (long) getCurrentPosition() / 1000);
			pause();
			saveVideoPosition();
		}

	}
	
	public void onStop(){
		// Like onPause, but it sends the label instead of idActual to sendPause and skips
		// sendStat.
		if (isPlaying()) {
			
			String url = null;
			// Playing
			if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
					&& !mListaUrlVideos.get(mPosition).getTitle().equals(""))
				url = String.format(getResources().getString(R.string.label_ga),
						"VIDEO", mVideoKind,
						mListaUrlVideos.get(mPosition).getTitle());
			else
				url = String.format(getResources().getString(R.string.label_ga),
						"VIDEO", mVideoKind, urlVideo);
			IntraVideoStats.sendPause(url, (long) getCurrentPosition() / 1000);
			
			
			pause();
			saveVideoPosition();
		}

	}

	public void onDestroy() {
		// The timer is cancelled first so it stops reading player state after teardown.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (this != null) {
			if (isPlaying()) {
				stopPlayback();
				videoIniciado = false;
				IntraVideoStats.sendEnd(idActual);
				String url = null;
				if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
						&& !mListaUrlVideos.get(mPosition).getTitle().equals(""))
					url = String.format(getResources().getString(R.string.label_ga),
							"VIDEO", mVideoKind,
							mListaUrlVideos.get(mPosition).getTitle());
				else
					url = String.format(getResources().getString(R.string.label_ga),
							"VIDEO", mVideoKind, urlVideo);

				// For VOD, more than 90% watched sends event 7 instead of 2, for example 95000 of
				// 100000 ms gives 0.95. A zero duration skips the ratio.
				if (!mVideoKind.equals("LIVE")) {
					// more than 90% of the video watched
					if (getDuration() > 0
							&& (double) getCurrentPosition() / getDuration() > 0.9) {
						IntraVideoStats.sendStat(url, getCurrentPosition(), 7);
					} else {
						IntraVideoStats.sendStat(url, getCurrentPosition(), 2);
					}
				} else {
					IntraVideoStats.sendStat(url, getCurrentPosition(), 2);
				}

			}

		}
	}

	private int getLastVideoPosition() {
		// One key is shared by every video, with default 0; mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = mCtx.getSharedPreferences(
				VIDEO_PREFERENCES, 0);
		int position = settings.getInt(VIDEO_STATE, 0);
		return position;
	}

	private void saveVideoPosition() {
		SharedPreferences settings = mCtx.getSharedPreferences(
				VIDEO_PREFERENCES, 0);
		SharedPreferences.Editor editor = settings.edit();
		try {
			if (this != null) {
				// A position at or past the end is stored as 0, so a finished video restarts from
				// the beginning; for example 120000 of 120000 stores 0. commit writes
				// synchronously.
				if (getCurrentPosition() < getDuration())
					editor.putInt(VIDEO_STATE, (int) getCurrentPosition());
				else
					editor.putInt(VIDEO_STATE, 0);
				editor.commit();
			}
		} catch (IllegalStateException exception) {
			// Do nothing when exception happens, just keep the last
			// VideoPositionPreference.
		}
	}

	public String getUrlVideo() {
		return urlVideo;
	}

	private void setUrlVideo(String urlVideo) {
		// Single-URL and playlist modes exclude each other: setting a URL drops the shared list,
		// and setting a list clears urlVideo.
		this.urlVideo = urlVideo;
		mListaUrlVideos = null;
	}

	public List<Video> getmListaUrlVideos() {
		return mListaUrlVideos;
	}

	private void setmListaUrlVideos(List<Video> mListaUrlVideos) {
		VitamioView.mListaUrlVideos = mListaUrlVideos;
		urlVideo = null;
		// Later items are loaded by id, so they go through ZTNR resolution.
		isPlaylist = true;
		isZtnr = true;
	}

	/**
	 * Resolves a token URL by reading the Location header of a 302 itself, since automatic
	 * redirects are turned off below.
	 */
	private class Redirect {
		public String getData(String address) {
			String location = null;
			// Loops while the shared mRetry is below 5, so each pass uses up one attempt. It
			// returns null if no 302 arrives before the budget runs out.
			while (mRetry < 5) {
				mRetry++;
				int responseCode = 0;
				CustomHttpClient.inicParams(2000, 2000);
				HttpClient httpclient = CustomHttpClient.getHttpClient();
				HttpClientParams.setRedirecting(httpclient.getParams(), false);

				HttpGet httpget = new HttpGet(address);
				try {
					HttpResponse response = httpclient.execute(httpget);
					responseCode = response.getStatusLine().getStatusCode();

					switch (responseCode) {
					// On a gateway timeout the recursive getData call uses the same mRetry budget.
					// After the break, the outer loop repeats the request.
					case HttpStatus.SC_GATEWAY_TIMEOUT:
						IntraVideoStats.sendVideoErrorStats(
								mCtx.getString(R.string.stat_error_timeout) + " " + address,
								Long.parseLong(idActual));
						if (mRetry < 2) {
							getData(address);
						} else {
							IntraVideoStats.sendVideoErrorStats(
									mCtx.getString(R.string.stat_error_after_5) + " " + address,
									Long.parseLong(idActual));
							Alerts.showAlertDialog(mCtx,
									mCtx.getString(R.string.msg_error_timeout));
						}
						break;
					case HttpStatus.SC_FORBIDDEN:
						IntraVideoStats.sendVideoErrorStats(
								mCtx.getString(R.string.stat_error_token_invalid) + " " + address,
								Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx,
								mCtx.getString(R.string.msg_error_getting));
						return null;
					case HttpStatus.SC_NOT_FOUND:
						IntraVideoStats.sendVideoErrorStats(
								mCtx.getString(R.string.stat_error_token_no_found)
										+ " " + address, Long.parseLong(idActual));
						Alerts.showAlertDialog(mCtx,
								mCtx.getString(R.string.msg_error_not_found));
						return null;
					case HttpStatus.SC_MOVED_TEMPORARILY:
						// The last Location header is used. A 302 without one falls through to
						// another attempt.
						Header[] arrayLoc = response.getHeaders("Location");
						if (arrayLoc != null && arrayLoc.length != 0) {
							Header location1 = arrayLoc[arrayLoc.length - 1];
							location = location1.getValue();
							return location;
						}
						break;
					// Any other status, including 200, is treated as a failure and returns null.
					default:
						IntraVideoStats.sendVideoErrorStats(
								mCtx.getString(R.string.stat_error_carga)
										+ responseCode + " " + address, Long.parseLong(idActual));
						Alerts.showAlertDialog(
								mCtx,
								mCtx.getString(R.string.msg_error_http)
										+ " status code: " + responseCode);
						return null;
					}

				} catch (ClientProtocolException exception) {
					IntraVideoStats.sendVideoErrorStats(
							mCtx.getString(R.string.stat_error_token) + " " + address,
							Long.parseLong(idActual));
					Alerts.showAlertDialog(mCtx,
							mCtx.getString(R.string.msg_error_not_found));
				} catch (IOException exception) {
					Alerts.showAlertDialog(mCtx,
							mCtx.getString(R.string.msg_error_not_found));
					IntraVideoStats.sendVideoErrorStats(
							mCtx.getString(R.string.stat_error_token) + " " + address,
							Long.parseLong(idActual));
				}
			}

			/* Fin chequeos */
			return location;
		}

	}

	public void playPositionPlayList(int mPosition) {

		// Selecting the index already playing does nothing; otherwise the item's id is loaded
		// through Play.
		if (this.mPosition == mPosition) {
			return;
		}

		if (mListaUrlVideos != null && mListaUrlVideos.size() > 0) {
			videoIniciado = false;
			this.mPosition = mPosition;
			String url = mListaUrlVideos.get(this.mPosition).getId();
			if (url != null && urlVideo != null && !url.equals(urlVideo)) {
				if (playVideo != null && !playVideo.isCancelled())
					playVideo.cancel(true);
			}
			urlVideo = url;
			this.myHandler.post(myRunner);
		}
	}

	public Video playNext() {
		videoIniciado = false;
		// Wraps forward: with 4 items, position 3 becomes 0. It needs a non-null playlist.
		this.mPosition++;
		if (mPosition >= mListaUrlVideos.size()) {
			mPosition = 0;
		}
		String url = mListaUrlVideos.get(this.mPosition).getId();
		if (url != null && urlVideo != null && !url.equals(urlVideo)) {
			if (playVideo != null && !playVideo.isCancelled())
				playVideo.cancel(true);
		}
		urlVideo = url;
		this.myHandler.post(myRunner);
		return mListaUrlVideos.get(mPosition);
	}

	public Video playBefore() {
		videoIniciado = false;
		// Clamps instead of wrapping, so at position 0 it reloads the first item.
		this.mPosition--;
		if (mPosition < 0) {
			mPosition = 0;
		}
		String url = mListaUrlVideos.get(this.mPosition).getId();
		if (url != null && urlVideo != null && !url.equals(urlVideo)) {
			if (playVideo != null && !playVideo.isCancelled())
				playVideo.cancel(true);
		}
		urlVideo = url;
		this.myHandler.post(myRunner);
		return mListaUrlVideos.get(mPosition);

	}

	@Override
	public void onMeasure(int _w, int _h) {
		// The forced size replaces the measured size only after super has measured.
		super.onMeasure(_w, _h);
		if (forcedWidth > 0 && forcedHeight > 0)
			this.setMeasuredDimension(forcedWidth, forcedHeight);
	}

	/**
	 * Set the forced Height and Width
	 * 
	 * 
	 * @param newHeight
	 * @param newWidth
	 */
	public void setSize(int newHeight, int newWidth) {
		// The parameter order is height then width. getLayoutParams must be non-null, so the view
		// needs layout params before this is called.
		this.forcedWidth = newWidth;
		this.forcedHeight = newHeight;
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.width = newWidth;
		lp.height = newHeight;
		this.setLayoutParams(lp);
		super.setLayoutParams(lp);
	}

	Runnable myRunner = new Runnable() {

		@Override
		public void run() {
			// A new Play is created each time because an AsyncTask instance can be executed only
			// once. It starts on the thread of whichever handler posted myRunner.
			playVideo = (Play) new Play().execute();
		}
	};

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
		if (mListener != null) {
			mListener.onVideoSizeChanged();
		}

	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClickView();
		}

	}

	public void setQuality(String quality) {
		// Saves the position and reloads from the id with the new quality; onPrepared then seeks
		// back to the saved position when mMillis is 0.
		mCalidad = quality;
		saveVideoPosition();
		videoIniciado = false;
		if (urlVideo != null && idActual != null && playVideo != null)
			if (!playVideo.isCancelled())
				playVideo.cancel(true);
		urlVideo = idActual;
		VitamioView.this.myHandler.post(myRunner);
	}

	private void detectCDN() {
		String cdn = "LEVEL3";
		// Picks one of two labels depending on whether urlVideo contains the given host marker.
		boolean isFlacdn = urlVideo.contains("vod.videocdn.example");

		if (isFlacdn) {
			cdn = "FLUMOTION";
		} else {
			cdn = "LEVEL3";
		}

		IntraVideoStats.setCDN(cdn);
	}

	TimerTask myTimer = new TimerTask() {

		@Override
		public void run() {

			// Runs on the Timer thread every 30 seconds and reads the list, position and kind
			// without locking.
			List<Video> lista = mListaUrlVideos;
			String title = (lista != null && lista.get(mPosition).getTitle() != null
					&& !lista.get(mPosition).getTitle().equals("")) ? lista
					.get(mPosition).getTitle() : urlVideo;

			String labelStats = String.format(getResources().getString(
					R.string.label_ga), "VIDEO", mVideoKind, title);
			IntraVideoStats.sendStat(labelStats, getCurrentPosition(), 8);

		}
	};
	private Timer mTimer;

	public void sendStatPlay(int quartil) {
		
		// Sends nothing until Play has set mVideoKind and an id is known.
		if (mVideoKind != null && idActual != null) {

			String url = null;
			if (mListaUrlVideos != null && mListaUrlVideos.get(mPosition).getTitle() != null
					&& !mListaUrlVideos.get(mPosition).getTitle().equals(""))
				url = String.format(
						getResources().getString(R.string.label_ga), "VIDEO",
						mVideoKind, mListaUrlVideos.get(mPosition).getTitle());
			else
				url = String.format(
						getResources().getString(R.string.label_ga), "VIDEO",
						mVideoKind, urlVideo);
			try {
				IntraVideoStats
						.sendStat(url, getCurrentPosition(), quartil);
			} catch (NullPointerException e) {
			}
		}

	}
}
