/*
 * Builds a video player view that inflates its own layout and drives one VideoView from two
 * control bars: a fixed bar and an overlay bar. It plays either a single URL or a list of URLs.
 * Play clicks go through logicaPlayVideo, which uses videoIniciado and isPaused to decide whether
 * to call iniciarVideo, resume or pause. Once the player is prepared, an UpdateUITask polls it
 * every 300 ms to refresh both seek bars and both sets of time labels, and the completion listener
 * moves mPosition through the list. The host forwards its lifecycle calls so the position is saved
 * to and restored from SharedPreferences, and cargarEstado restores state after the full-screen
 * activity is opened with the current playback state as extras.
 */
package com.sytenex.cuentame.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.activities.camera.VideoFullScreenCameraActivity;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.ztnr.ZtnrFilterTester;

import java.util.List;

public class RTVEVideoView extends RelativeLayout {

	/**
	 * Playlist source; setmListaUrlVideos sets it and clears urlVideo, and setUrlVideo does the
	 * reverse, so at most one source is set at a time.
	 */
	private List<String> mListaUrlVideos;
	/**
	 * Single-video source; when it is non-null, iniciarVideo uses it in preference to the list.
	 */
	private String urlVideo;
	/**
	 * Loading dialog, shown by iniciarVideo and dismissed on prepare, on error or when no URL can
	 * be resolved; it is recreated each time onClickPlayerBotones runs.
	 */
	private ProgressDialog pd;

	private RelativeLayout layoutPlayer;
	private LinearLayout layoutControles;
	private LinearLayout layoutControlesFull;
	private ImageButton playList;
	private ImageButton play;
	private ImageButton playFull;
	private ImageButton fullScreen;
	private ImageButton fullScreen1;
	private SeekBar seekBar;
	private SeekBar seekBarFull;
	private TextView currentTimeTextView;
	private TextView currentTimeTextViewFull;
	private TextView durationTextView;
	private TextView durationTextViewFull;

	private ImageView botonPlay;

	private View view;
	private VideoView mVideoView;
	/**
	 * Only one polling task is kept; each place that starts a new one cancels the previous one
	 * first.
	 */
	private UpdateUITask updateUITask = null;
	private ImageButton delante;
	private ImageButton detras;
	private ImageButton delanteFull;
	private ImageButton detrasFull;

	private Context context;

	private String TAG = "RTVEVideoView";
	/**
	 * Index into mListaUrlVideos of the entry being played; index 1 also switches on the
	 * filter_player overlay when prepared.
	 */
	private int mPosition = 0;

	private final String VIDEO_PREFERENCES = "VIDEO_PREFERENCES";
	private final String VIDEO_STATE = "VIDEO_STATE";

	/**
	 * True while checkGeo's background task runs, so repeated player errors do not start a second
	 * check.
	 */
	private boolean checkingGeo = false;

	private RelativeLayout parentView;

	/**
	 * videoIniciado and isPaused together form the play state: not started, started and playing,
	 * or started and paused.
	 */
	private Boolean isPaused = false;
	private Boolean videoIniciado = false;
	/**
	 * Decides whether completion advances to the next entry; iniciarVideo reassigns it on every
	 * load, so a toggle from the reload button lasts only until the next video starts.
	 */
	private Boolean isPlaylist = true;
	/**
	 * In relative mode only the overlay control bar is used, and tapping the player area shows or
	 * hides it instead of toggling playback.
	 */
	private Boolean isPlayerRelative = false;

	/**
	 * Set by cargarEstado when the view is hosted in the full-screen activity; it makes the
	 * full_screen1 button close that activity instead of opening a new one.
	 */
	private boolean isFullScreen = false;;

	/**
	 * A value of -1 means no custom icon was set, so the default play, pause or reload drawables
	 * are used.
	 */
	private int imagePause = -1;
	private int imagePlay = -1;
	private int imageReloadOff = -1;
	private int imageReloadOn = -1;

	public RTVEVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RTVEVideoView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Both constructors end here. Every control field is assigned by the two wiring methods before
	 * the constructor returns, so the public setters that touch buttons can be called only after
	 * construction.
	 */
	private synchronized void init(Context context) {

		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a root and then added with explicit MATCH_PARENT, centred params, so
		// the inner layout fills this view.
		view = layoutInflater.inflate(R.layout.rtve_video_view, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(view, params);

		parentView = (RelativeLayout) view.findViewById(R.id.parentView);
		layoutControles = (LinearLayout) view.findViewById(R.id.layoutControlesPlayer);
		layoutControlesFull = (LinearLayout) view.findViewById(R.id.layoutControlesFull);

		onClickPlayerBotones();
		onClickFullPlayerBotones();

	}

	/**
	 * Looks up the fixed-bar controls and the shared player views and attaches their listeners.
	 * actualizaPlayer calls it again, which replaces the dialog and rebinds the same listeners.
	 */
	private void onClickPlayerBotones() {

		pd = new ProgressDialog(context);

		layoutPlayer = (RelativeLayout) view.findViewById(R.id.layoutPlayer);
		// In relative mode, tapping the player area toggles the overlay bar; otherwise it plays or
		// pauses like the play button.
		layoutPlayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isPlayerRelative) {
					if (layoutControlesFull.getVisibility() == View.GONE) {
						mostrarPlayerFull();
					} else if (layoutControlesFull.getVisibility() == View.VISIBLE) {
						esconderPlayerFull();
					}
				} else {
					logicaPlayVideo(v);
				}
			}
		});

		mVideoView = (VideoView) view.findViewById(R.id.video);

		botonPlay = (ImageView) view.findViewById(R.id.botonPlay);
		botonPlay.setOnClickListener(listenerPlay);
		botonPlay.setVisibility(View.VISIBLE);

		play = (ImageButton) view.findViewById(R.id.play);
		play.setImageResource(R.drawable.play);
		play.setOnClickListener(listenerPlay);

		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		currentTimeTextView = (TextView) view.findViewById(R.id.currentTimeTextView);
		durationTextView = (TextView) view.findViewById(R.id.durationTextView);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Only user drags seek, so the setProgress calls from UpdateUITask every 300 ms do
				// not make the player seek. Progress is in milliseconds because the bar's maximum
				// is set to getDuration.
				if (fromUser && mVideoView != null) {
					mVideoView.seekTo(progress);
				}
			}
		});

		delante = (ImageButton) view.findViewById(R.id.botonAlante);
		delante.setOnClickListener(listenerDelante);

		detras = (ImageButton) view.findViewById(R.id.botonAtras);
		detras.setOnClickListener(listenerDetras);

		playList = (ImageButton) view.findViewById(R.id.reload);
		playList.setOnClickListener(listenerPlayList);

		fullScreen = (ImageButton) view.findViewById(R.id.full_screen);
		fullScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only stretches this view to MATCH_PARENT inside its own parent; no activity is
				// started.
				RTVEVideoView.this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		});

	}

	/**
	 * Wires the overlay bar, which shares the play, skip and seek listeners with the fixed bar so
	 * both bars drive the same player.
	 */
	private void onClickFullPlayerBotones() {

		playFull = (ImageButton) view.findViewById(R.id.playFull);
		playFull.setOnClickListener(listenerPlay);

		detrasFull = (ImageButton) view.findViewById(R.id.rew);
		detrasFull.setOnClickListener(listenerDetras);

		delanteFull = (ImageButton) view.findViewById(R.id.fowd);
		delanteFull.setOnClickListener(listenerDelante);

		currentTimeTextViewFull = (TextView) view.findViewById(R.id.currentTimeTextViewFull);
		durationTextViewFull = (TextView) view.findViewById(R.id.durationTextViewFull);

		seekBarFull = (SeekBar) view.findViewById(R.id.seekBarFull);

		seekBarFull.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (fromUser && mVideoView != null) {
					mVideoView.seekTo(progress);
				}
			}

		});

		fullScreen1 = (ImageButton) view.findViewById(R.id.full_screen1);
		fullScreen1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The context must be an Activity for both branches: finish closes the full-screen
				// host, and videoFullScreen starts a new activity from it.
				if (isFullScreen) {
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(R.anim.zoom_enter_out, R.anim.zoom_exit_out);
				} else {
					videoFullScreen();
				}
			}
		});

	}

	private OnClickListener listenerPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {
			logicaPlayVideo(v);
		}
	};

	/**
	 * Runs a three-way state machine. If not started, it hides the title and poster and calls
	 * iniciarVideo. If started and paused, it resumes. If started and playing, it pauses. Icons
	 * and the big play button change only when v is one of the listed play-related views.
	 */
	private void logicaPlayVideo(View v) {

		if (mVideoView != null && !videoIniciado) {

			// Swaps both play buttons to the pause icon, falling back to R.drawable.pause while
			// imagePause is still -1.
			if (v.getId() == R.id.play || v.getId() == R.id.botonPlay || v.getId() == R.id.video || v.getId() == R.id.layoutPlayer
					|| v.getId() == R.id.playFull) {

				if (imagePause == -1) {
					play.setImageResource(R.drawable.pause);
					playFull.setImageResource(R.drawable.pause);
				} else {
					play.setImageResource(imagePause);
					playFull.setImageResource(imagePause);
				}

				botonPlay.setVisibility(View.GONE);
				if (isPlayerRelative) {
					esconderPlayerFull();
				}
			}

			((RelativeLayout) view.findViewById(R.id.layoutTitulo)).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.imageVideo)).setVisibility(View.GONE);

			// videoIniciado is set only after iniciarVideo returns, so it is true even when that
			// method exits early with the no-video alert.
			iniciarVideo();
			videoIniciado = true;

		} else if (videoIniciado && isPaused) {

			if (v.getId() == R.id.play || v.getId() == R.id.botonPlay || v.getId() == R.id.video || v.getId() == R.id.layoutPlayer
					|| v.getId() == R.id.playFull) {

				if (imagePause == -1) {
					play.setImageResource(R.drawable.pause);
					playFull.setImageResource(R.drawable.pause);
				} else {
					play.setImageResource(imagePause);
					playFull.setImageResource(imagePause);
				}

				botonPlay.setVisibility(View.GONE);
				if (isPlayerRelative) {
					esconderPlayerFull();
				}
			}

			mVideoView.start();
			isPaused = false;

			// Restarts polling only when a task object already exists; when updateUITask is null,
			// no task is started here.
			if (updateUITask != null) {
				updateUITask.cancel(true);
				updateUITask = null;
				updateUITask = new UpdateUITask();
				updateUITask.execute();
			}

		} else if (videoIniciado && !isPaused) {

			// Pause branch, also reached when other code calls performClick on playFull or
			// botonPlay while playing.
			if (v.getId() == R.id.play || v.getId() == R.id.botonPlay || v.getId() == R.id.video || v.getId() == R.id.layoutPlayer
					|| v.getId() == R.id.playFull) {

				if (imagePlay == -1) {
					play.setImageResource(R.drawable.play);
					playFull.setImageResource(R.drawable.play);
				} else {
					play.setImageResource(imagePlay);
					playFull.setImageResource(imagePlay);
				}

				botonPlay.setVisibility(View.VISIBLE);
				if (isPlayerRelative) {
					esconderPlayerFull();
				}
			}

			mVideoView.pause();
			isPaused = true;

		}

	}

	/**
	 * Returns the view to its poster state: stops playback, shows the title and image for the
	 * entry at mPosition, then rewires both bars. mListaUrlVideos must be non-null, because get is
	 * called on it.
	 */
	public void actualizaPlayer() {
		videoIniciado = false;

		mVideoView = (VideoView) view.findViewById(R.id.video);
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		mVideoView.setVisibility(View.GONE);
		((RelativeLayout) view.findViewById(R.id.layoutTitulo)).setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.imageVideo)).setVisibility(View.VISIBLE);
		view.findViewById(R.id.imageVideo).startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

		ImageCache.getInstance().myImageLoadRoundedFromServiceProgressBar(context, null, null,
				(ImageView) view.findViewById(R.id.imageVideo), mListaUrlVideos.get(mPosition),
				context.getString(R.string.api_video), 0, 0, context.getString(R.string.no_crop), null, 0L, null);

		onClickPlayerBotones();
		onClickFullPlayerBotones();
	}

	/**
	 * Shows the loading dialog, picks the URL, loads it into the VideoView and then installs the
	 * click, completion and error listeners. It is called again from the skip buttons and from
	 * completion to play the next entry.
	 */
	private void iniciarVideo() {

		mVideoView.setVisibility(View.VISIBLE);

		try {

			pd.setMessage(context.getString(R.string.cargando_video));
			pd.closeOptionsMenu();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();

			// The background thread only registers the prepared listener; the URL itself is set on
			// the caller's thread further down.
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {

						mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer player) {
								// When prepared, the dialog closes, both seek bars take the
								// duration in milliseconds as their maximum, and polling starts
								// again before playback begins.
								pd.dismiss();

								seekBar.setMax(mVideoView.getDuration());
								seekBarFull.setMax(mVideoView.getDuration());

								if (updateUITask != null) {
									updateUITask.cancel(true);
								}
								updateUITask = new UpdateUITask();
								updateUITask.execute();

								// The filter_player overlay is shown only while entry 1 plays and
								// is hidden for every other index.
								if (mPosition == 1) {
									view.findViewById(R.id.filter_player).setVisibility(View.VISIBLE);
									view.findViewById(R.id.filter_player).setBackgroundResource(R.drawable.filtro);
								} else {
									view.findViewById(R.id.filter_player).setVisibility(View.GONE);
								}

								mVideoView.start();
								Log.i(TAG, "Video preparado");
							}
						});

					} catch (Exception e) {
						if (pd != null) {
							pd.dismiss();
						}
						Utils.showAlertDialog(context);
					}
				}
			};
			thread.start();

			// A non-null urlVideo wins and turns playlist advance off. Otherwise the entry at
			// mPosition is used, and an empty or null list shows an alert and returns before any
			// listener is set.
			String url;
			if (urlVideo != null) {

				url = urlVideo;
				isPlaylist = false;

			} else {

				if (mListaUrlVideos != null && mListaUrlVideos.size() > 0) {

					url = mListaUrlVideos.get(mPosition);

					isPlaylist = true;

				} else {
					pd.dismiss();
					Utils.showAlertDialog(context, "No hay video a reproducir");
					return;
				}
			}

			if (!url.equals("")) {

				// A URL that Utils.isInteger accepts is passed through
				// ZtnrFilterTester.getURLZtnr, and the result is loaded as a URI. A null or empty
				// result, or an exception, dismisses the dialog; the null or empty case also shows
				// an alert.
				if (Utils.isInteger(url)) {

					String urlZTNR = "";
					try {
						urlZTNR = ZtnrFilterTester.getURLZtnr(context, url, true, null);
					} catch (Exception e) {
						pd.dismiss();
						e.printStackTrace();
					}

					if (urlZTNR != null && !urlZTNR.equalsIgnoreCase("")) {
						mVideoView.setVideoURI(Uri.parse(urlZTNR));
					} else {
						pd.dismiss();
						Utils.showAlertDialog(context);
					}

				} else {
					mVideoView.setVideoPath(url);
				}
			}

		} catch (Exception e) {
			if (pd != null) {
				pd.dismiss();
			}
			Log.e(TAG, e.getMessage());
			Utils.showAlertDialog(context);
		}

		mVideoView.setOnClickListener(listenerPlay);

		// On completion, polling stops and the UI resets to 00:00. With a list of 3 and mPosition
		// 2, the index becomes 3, which is at least 3, so it wraps to 0. playFull is then clicked
		// to swap the icons to play, and the flags are cleared so the next play click loads entry
		// 0.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (updateUITask != null) {
					updateUITask.cancel(true);
					updateUITask = null;
				}

				view.findViewById(R.id.filter_player).setVisibility(View.GONE);

				seekBar.setProgress(0);
				seekBarFull.setProgress(0);
				currentTimeTextView.setText("00:00");
				currentTimeTextViewFull.setText("00:00");
				
				if (isPlaylist) {
					mPosition++;
					if (mPosition >= mListaUrlVideos.size()) {
						mPosition = 0;
						playFull.performClick();
						videoIniciado = false;
						isPaused = false;
					} else {
						iniciarVideo();
					}
				}
			}
		});

		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener and the playlist does not advance.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				pd.dismiss();
				view.findViewById(R.id.filter_player).setVisibility(View.GONE);

				if (!checkingGeo) {
					checkGeo();
				}
				return true;
			}
		});
		
	}

	/**
	 * Skips forward with wrap-around: with 3 entries and mPosition 2, the index becomes 3 and
	 * wraps to 0. Nothing happens when no list is set.
	 */
	private OnClickListener listenerDelante = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mListaUrlVideos == null) {
				return;
			}
			mVideoView.stopPlayback();

			mPosition++;
			if (mPosition >= mListaUrlVideos.size()) {
				mPosition = 0;
			}

			iniciarVideo();
		}
	};

	/**
	 * Steps back one entry. From index 2 it goes to 1, but from index 1 it reaches 0, which the
	 * check turns into the last index, as it also does for 0.
	 */
	private OnClickListener listenerDetras = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mListaUrlVideos == null) {
				return;
			}
			mVideoView.stopPlayback();

			mPosition--;
			if (mPosition <= 0) {
				mPosition = mListaUrlVideos.size() - 1;
			}

			iniciarVideo();
		}
	};

	OnClickListener listenerMasVideos = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Flips isPlaylist and swaps the reload icon, using the custom ids once they are set.
	 * iniciarVideo still overwrites the flag on the next load.
	 */
	private OnClickListener listenerPlayList = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!isPlaylist) {

				if (v.getId() == R.id.reload) {
					if (imageReloadOff == -1) {
						playList.setImageResource(R.drawable.reload_off);
					} else {
						playList.setImageResource(imageReloadOff);
					}
				}
				isPlaylist = true;

			} else {

				if (v.getId() == R.id.reload) {
					if (imageReloadOn == -1) {
						playList.setImageResource(R.drawable.reload);
					} else {
						playList.setImageResource(imageReloadOn);
					}
				}

				isPlaylist = false;
			}

		}
	};

	/**
	 * Passes the playback state to VideoFullScreenCameraActivity as extras, stops local playback
	 * and starts it. SEGUNDO_ACTUAL is the seek bar progress in milliseconds, and PARADO and
	 * INICIADO are derived from whether that progress is 0.
	 */
	private void videoFullScreen() {

		boolean isCortinilla = false;
		// Marked as cortinilla only when entry 0 of a list with more than one entry is current.
		if (mPosition == 0 && mListaUrlVideos != null && mListaUrlVideos.size() > 1) {
			isCortinilla = true;
		}

		Intent intent = new Intent(context, VideoFullScreenCameraActivity.class);

		// The full-screen activity receives the single URL or else the last list entry, whatever
		// index is currently playing.
		intent.putExtra("VIDEO_FILE_PATH", mListaUrlVideos != null ? mListaUrlVideos.get(mListaUrlVideos.size() - 1) : urlVideo);
		intent.putExtra("PARADO", this.seekBarFull.getProgress() == 0);
		intent.putExtra("PAUSADO", !mVideoView.isPlaying());
		intent.putExtra("INICIADO", this.seekBarFull.getProgress() > 0);
		intent.putExtra("REPRODUCIENDO", mVideoView.isPlaying());
		intent.putExtra("IS_CORTINILLA", isCortinilla);
		intent.putExtra("SEGUNDO_ACTUAL", this.seekBarFull.getProgress());
		mVideoView.stopPlayback();

		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.zoom_enter_in, R.anim.zoom_exit_in);

	}

	/**
	 * Called from the player error listener. On a background thread it asks
	 * ZtnrFilterTester.isGeolocalizado for a message, then shows that message as an alert if it is
	 * non-empty, or the generic alert otherwise, and clears checkingGeo.
	 */
	private void checkGeo() {

		final ZtnrFilterTester consumer = new ZtnrFilterTester();
		@SuppressWarnings("rawtypes")
		AsyncTask loadGeo = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				checkingGeo = true;
				return consumer.isGeolocalizado(context);
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				if (!result.equalsIgnoreCase("")) {
					Utils.showAlertDialog(context, result);
				} else {
					Utils.showAlertDialog(context);
				}
				checkingGeo = false;
			}

		};
		loadGeo.execute();

	}

	/**
	 * If a started video is not playing, it seeks to the saved position and clicks botonPlay.
	 * After onPause has set isPaused, that click takes the resume branch of logicaPlayVideo.
	 */
	public void onResume() {
		if (mVideoView != null && videoIniciado) {
			if (!mVideoView.isPlaying()) {
				mVideoView.seekTo(getLastVideoPosition());
				botonPlay.performClick();
			}
		}
	}

	/**
	 * Same restore path as onResume, for hosts that forward onStart.
	 */
	public void onStart() {
		if (mVideoView != null && videoIniciado) {
			if (!mVideoView.isPlaying()) {
				mVideoView.seekTo(getLastVideoPosition());
				botonPlay.performClick();
			}
		}
	}

	/**
	 * Pauses, marks the view paused so a later onResume resumes playback, and stores the position.
	 */
	public void onPause() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
			isPaused = true;
			saveVideoPosition();
		}
	}

	/**
	 * Pauses and stores the position but leaves isPaused unchanged.
	 */
	public void onStop() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
			saveVideoPosition();
		}
	}

	/**
	 * Returns the stored position in milliseconds, or 0 when none was saved; mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	private int getLastVideoPosition() {
		// Recuperamos el estado
		SharedPreferences settings = context.getSharedPreferences(VIDEO_PREFERENCES, 0);
		int tiempo = settings.getInt(VIDEO_STATE, 0);
		return tiempo;
	}

	private void saveVideoPosition() {
		// Guardamos el estado
		SharedPreferences settings = context.getSharedPreferences(VIDEO_PREFERENCES, 0);
		SharedPreferences.Editor editor = settings.edit();

		try {
			if (mVideoView != null) {
				// A position at or past the duration is stored as 0. For example, 120000 out of
				// 120000 ms saves 0, so a finished video restarts from the beginning.
				if (mVideoView.getCurrentPosition() < mVideoView.getDuration()) {
					editor.putInt(VIDEO_STATE, mVideoView.getCurrentPosition());
				} else {
					editor.putInt(VIDEO_STATE, 0);
				}
				editor.commit();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Polls the player every 300 ms until cancelled. cancel(true) interrupts the sleep; the
	 * interruption is logged, and the next loop check sees isCancelled and exits. publishProgress
	 * moves each refresh onto the UI thread.
	 */
	private class UpdateUITask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			while (true) {

				if (!isCancelled()) {

					publishProgress();

					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}

				} else {
					break;
				}

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			if (mVideoView != null) {

				// Negative positions are shown as 0 rather than being formatted.
				if (mVideoView.getCurrentPosition() < 0) {
					Utils.setTime(0, currentTimeTextView);
					Utils.setTime(0, currentTimeTextViewFull);
				} else {
					Utils.setTime(mVideoView.getCurrentPosition(), currentTimeTextView);
					Utils.setTime(mVideoView.getCurrentPosition(), currentTimeTextViewFull);
				}

				// Duraciones desmesuradas se muestran como 0
				if (mVideoView.getDuration() > 1000000000) {
					Utils.setTime(0, durationTextView);
					Utils.setTime(0, durationTextViewFull);
				} else {
					Utils.setTime(mVideoView.getDuration(), durationTextView);
					Utils.setTime(mVideoView.getDuration(), durationTextViewFull);
				}

				// setProgress here does not seek, because the seek bar listeners act only when
				// fromUser is true.
				seekBar.setProgress(mVideoView.getCurrentPosition());
				seekBarFull.setProgress(mVideoView.getCurrentPosition());

			}
		}
	}

	public String getUrlVideo() {
		return this.urlVideo;
	}

	/**
	 * Switches to a single video and hides the fixed-bar skip buttons; the view is not reset, so
	 * playback already in progress continues until the next load.
	 */
	public void setUrlVideo(String urlVideo) {
		this.urlVideo = urlVideo;
		this.mListaUrlVideos = null;
		this.delante.setVisibility(View.GONE);
		this.detras.setVisibility(View.GONE);
	}

	public List<String> getmListaUrlVideos() {
		return this.mListaUrlVideos;
	}

	/**
	 * Switches to a list, shows the fixed-bar skip buttons and resets the player to index 0
	 * through actualizaVideoView.
	 */
	public void setmListaUrlVideos(List<String> mListaUrlVideos) {
		this.mListaUrlVideos = mListaUrlVideos;
		this.urlVideo = null;
		this.delante.setVisibility(View.VISIBLE);
		this.detras.setVisibility(View.VISIBLE);

		actualizaVideoView();
	}

	/**
	 * Stops polling and playback, resets the counters and state flags and shows a thumbnail. If
	 * the video was playing, playFull is clicked first so logicaPlayVideo restores the play icons
	 * and the big play button before the flags are cleared.
	 */
	private void actualizaVideoView() {

		if (updateUITask != null) {
			updateUITask.cancel(true);
			updateUITask = null;
		}

		seekBar.setProgress(0);
		seekBarFull.setProgress(0);
		currentTimeTextView.setText("00:00");
		currentTimeTextViewFull.setText("00:00");
		((TextView) view.findViewById(R.id.durationTextViewFull)).setText("00:00");

		mPosition = 0;

		if (videoIniciado && !isPaused) {
			playFull.performClick();
		}

		mVideoView.stopPlayback();
		videoIniciado = false;
		isPaused = false;
		mVideoView.setVisibility(View.GONE);

		ImageView imv = (ImageView) view.findViewById(R.id.imageVideo);
		imv.setVisibility(View.VISIBLE);

		try {

			// With more than one entry, the thumbnail is a frame from entry 1. Otherwise the image
			// for entry 0 is loaded at 40% of the screen size, for example 432 px wide on a 1080
			// px screen. Any exception leaves imageVideo visible without a new image.
			if (mListaUrlVideos.size() > 1) {
				imv.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mListaUrlVideos.get(1), 0));

			} else {

				ImageCache.getInstance().myImageLoadRoundedFromService(context, imv, mListaUrlVideos.get(0),
						context.getString(R.string.api_video), (int) (Utils.getAnchoPantalla(context) * 0.4),
						(int) (Utils.getAltoPantalla(context) * 0.4), context.getString(R.string.no_crop),
						context.getString(R.string.img_prog_poster),
						Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
			}

		} catch (Exception e) {

		}
	}

	public void setImageButtonPlayBig(int id) {

		this.botonPlay.setImageResource(id);
	}

	/**
	 * Applies the play icon at once. setImageButtonPause only stores its id, which takes effect
	 * the next time playback starts.
	 */
	public void setImageButtonPlay(int id) {

		this.imagePlay = id;
		this.play.setImageResource(this.imagePlay);
		this.playFull.setImageResource(this.imagePlay);
	}

	public void setImageButtonPause(int id) {

		this.imagePause = id;
	}

	/**
	 * The reload-off icon is shown right away; the reload-on id is only used when the reload
	 * button is next toggled.
	 */
	public void setImageButtonReloadOff(int id) {

		this.imageReloadOff = id;
		this.playList.setImageResource(this.imageReloadOff);
	}

	public void setImageButtonReloadOn(int id) {

		this.imageReloadOn = id;
	}

	public void setImageButtonFF(int id) {

		this.delante.setImageResource(id);
		this.delanteFull.setImageResource(id);
	}

	public void setImageButtonFW(int id) {

		this.detras.setImageResource(id);
		this.detrasFull.setImageResource(id);
	}

	public void setImageButtonFullScreen(int id) {

		this.fullScreen.setImageResource(id);
		this.fullScreen1.setImageResource(id);
	}

	/**
	 * Animates the overlay bar and hides it; mostrarPlayerFull does the reverse, making it visible
	 * before animating.
	 */
	private void esconderPlayerFull() {

		layoutControlesFull.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_in));
		layoutControlesFull.setVisibility(View.GONE);
	}

	private void mostrarPlayerFull() {

		layoutControlesFull.setVisibility(View.VISIBLE);
		layoutControlesFull.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_out));

	}

	public void setViewBackgroundResource(int resid) {

		this.parentView.setBackgroundResource(resid);
	}

	@SuppressWarnings("deprecation")
	public void setViewBackgroundDrawable(Drawable d) {

		this.parentView.setBackgroundDrawable(d);
	}

	public void setFixedPlayerBackgroundResource(int resid) {

		this.layoutControles.setBackgroundResource(resid);
	}

	@SuppressWarnings("deprecation")
	public void setFixedPlayerBackgroundDrawable(Drawable d) {

		this.layoutControles.setBackgroundDrawable(d);
	}

	public void setRelativePlayerBackgroundResource(int resid) {

		this.layoutControlesFull.setBackgroundResource(resid);
	}

	@SuppressWarnings("deprecation")
	public void setRelativePlayerBackgroundDrawable(Drawable d) {

		this.layoutControlesFull.setBackgroundDrawable(d);

	}

	/**
	 * Chooses which control bar is visible. The player area gets weight 100 when only the overlay
	 * bar is used and weight 80 when the fixed bar is shown. Height 0 lets the LinearLayout weight
	 * alone set the size.
	 */
	public void setPlayerRelative(boolean yes) {

		this.isPlayerRelative = yes;

		if (yes) {

			layoutPlayer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100));
			layoutControles.setVisibility(View.GONE);
			layoutControlesFull.setVisibility(View.VISIBLE);

		} else {

			layoutPlayer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 80));
			layoutControlesFull.setVisibility(View.GONE);
			layoutControles.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called in the full-screen host with the extras from videoFullScreen. It selects index 0 for
	 * cortinilla, otherwise index 1 when the list has more than one entry, and restores only the
	 * overlay seek bar. mListaUrlVideos must be set unless isCortinilla is true, because its size
	 * is read.
	 */
	public void cargarEstado(boolean parado, boolean pausado, boolean iniciado, boolean reproduciendo,
			boolean isCortinilla, int segundo_actual) {

		this.isFullScreen = true;

		if (isCortinilla) {
			mPosition = 0;
		} else if (mListaUrlVideos.size() > 1) {
			mPosition = 1;
		} else {
			mPosition = 0;
		}

		this.seekBarFull.setProgress(segundo_actual);

	}

	/**
	 * Stops playback and hides the video surface without changing the state flags.
	 */
	public void liberaVideoFrame() {
		mVideoView.stopPlayback();
		view.findViewById(R.id.video).setVisibility(View.GONE);
	}
}
