/*
 * Sends audio and video playback to a Cast receiver through the companion library's
 * VideoCastManager. One process-wide instance exists, and it is bound to the first Context passed
 * to getInstance. An audio request either loads a known URL, toggles the current track, or starts
 * DownloadAudio to turn an id into a stream URL that is passed to Redirect with this object as its
 * UrlListener. Video requests go to ChromeCastManager. Play/pause clicks and seek bar releases
 * read the receiver's current status before choosing play, pause or seek.
 */
package com.sytenex.player.chromecast;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.cast.player.IVideoCastController;
import com.google.sample.castcompanionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.sample.castcompanionlibrary.utils.LogUtils;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Video;
import com.sytenex.player.R;
import com.sytenex.player.audioplay.AudioFragment;
import com.sytenex.player.customviews.CustomMediaController;
import com.sytenex.player.customviews.utils.Redirect;
import com.sytenex.player.customviews.utils.UrlListener;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.Dates;
import com.sytenex.utils.constants.CustomPreferences;
import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.TokenDateException;
import com.sytenex.ztnr.utils.TokenException;

import java.io.IOException;
import java.util.Timer;

public class ChromeCastPlayer implements AudioFragment.PlayRadioListener, UrlListener, OnVideoCastControllerListener, CustomMediaController.PlayVideoListener {

	/**
	 * Lazily created singleton; act is static as well, so every later call uses the Context from
	 * the first call.
	 */
	private static ChromeCastPlayer sInstance;

	protected boolean mAuthSuccess = true;

	private RemoteMediaPlayer mRemoteMediaPlayer;

	private VideoCastManager mCastManager;

	private static IVideoCastController mCastController;

	private static Context act;

	private MediaInfo mSelectedMedia;

	private Video mVideo;
	private Audio mAudio;

	/**
	 * Cached copy of the receiver status; after each play, pause or load command it is set to
	 * BUFFERING until the next getPlaybackStatus read replaces it.
	 */
	private int mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;

	private boolean mIsPlaying = false;

	private Timer mSeekbarTimer;

	public static final float DEFAULT_VOLUME_INCREMENT = 0.05f;
	private static final String TAG = LogUtils.makeLogTag(ChromeCastPlayer.class);


	private ChromeCastPlayer() {}

	/**
	 * Only the first call stores ctx; later calls return the existing instance and ignore their
	 * argument.
	 */
	public static ChromeCastPlayer getInstance(Context ctx) throws CastException {
		if (sInstance == null) {
			sInstance = new ChromeCastPlayer();
			act = ctx;
		}
		return sInstance;
	}



	/**
	 * Builds music-track metadata with the title and two copies of the thumbnail, or of the fixed
	 * icon when the thumbnail is null. It then loads the track as buffered audio/mp3. Connection
	 * errors during the load are swallowed, and the mini controllers are shown either way.
	 */
	private void loadMedia(String audioTrack) {
		MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
		mediaMetadata.putString(MediaMetadata.KEY_TITLE, mAudio.getTitle());

		if(mAudio.getThumbnail() != null){
			mediaMetadata.addImage(new WebImage(Uri.parse(mAudio.getThumbnail())));
			mediaMetadata.addImage(new WebImage(Uri.parse(mAudio.getThumbnail())));
		}else{
			mediaMetadata.addImage(new WebImage(Uri.parse("https://images.example/icon_170x170.png")));
			mediaMetadata.addImage(new WebImage(Uri.parse("https://images.example/icon_170x170.png")));
		}

		// define Media Information
		mSelectedMedia = new MediaInfo.Builder(audioTrack).setContentType("audio/mp3").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(mediaMetadata).build();
		try {
			// true starts playback automatically, and 0 starts from the beginning.
			Utils.getCastManager(null).loadMedia(mSelectedMedia, true, 0);
		} catch (TransientNetworkDisconnectionException | NoConnectionException e) {

		}
		Utils.getCastManager(null).updateMiniControllersVisibility(true);
	}

	/**
	 * Shared entry point for toggling, used by pauseAudio, pauseVideo and repeat play requests;
	 * failures are logged by kind instead of being thrown.
	 */
	public void onClickPlay() {
		try {
			onPlayPauseClicked(null);
		} catch (TransientNetworkDisconnectionException e) {
			LogUtils.LOGE(TAG, "Failed to toggle playback due to temporary network issue", e);
		} catch (NoConnectionException e) {
			LogUtils.LOGE(TAG, "Failed to toggle playback due to network issues", e);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "Failed to toggle playback due to other issues", e);
		}
	}

	/**
	 * A missing connection is only logged, but a transient disconnection is thrown to the caller.
	 */
	public void seekTo(int time) throws CastException, TransientNetworkDisconnectionException {
		mCastManager = Utils.getCastManager(act);
		try {
			mCastManager.seekAndPlay(time);
		} catch (NoConnectionException e) {
			Log.e(TAG, "Error tooglePlayback");
		}
	}

	@Override
	public void playAudio(Audio audio) {

		// Clearing the video makes togglePlayback's idle branch reload this audio rather than the
		// last video.
		mVideo = null;

		// Requests are dropped silently unless the cast manager is connected and the preference
		// enables casting.
		if (Utils.getCastManager(act.getApplicationContext()).isConnected() && Boolean.valueOf(Utils.mP.isVideoChromeCast())) {
			// Branch order matters: an audio with a URI and no id loads that URI; a new or changed
			// urlAudio loads it directly; the same id as the current track toggles playback;
			// anything else resolves the id in the background. For example, requesting the current
			// track again with an unchanged URL reaches the third branch.
			if (audio != null && audio.getId() == null && audio.getUri() != null) {
				mAudio = audio;
				setUrlFinal(audio.getUri());
			} else if ((mAudio == null && audio.getUrlAudio() != null) || (mAudio != null && audio.getUrlAudio() != null && !audio.getUrlAudio().equals(mAudio.getUrlAudio()))) {
				mAudio = audio;
				setUrlFinal(audio.getUrlAudio());
			} else if (mAudio != null && mAudio.getId() != null && mAudio.getId().equals(audio.getId())) {
				onClickPlay();
			} else {
				mAudio = audio;
				playAudio(mAudio.getId());
				// The statistic is sent only on the background-resolution path.
				IntraVideoStats.sendStat(mAudio.getLongTitle(), Long.valueOf(0), 9);
			}
		}
	}

	@Override
	public void pauseAudio() {
		if (Utils.getCastManager(act.getApplicationContext()).isConnected() && Boolean.valueOf(Utils.mP.isVideoChromeCast()))
			onClickPlay();
	}

	@Override
	public void seekerAudio() {

	}

	/**
	 * Obtains the {@link RemoteMediaPlayer} instance held by this player
	 */
	public RemoteMediaPlayer getRemotePlayer() {
		return mRemoteMediaPlayer;
	}


	/**
	 * Runs the token and network work off the main thread.
	 */
	private void playAudio(String id) {
		new DownloadAudio().execute(id);
	}

	/**
	 * Only non-null ids that don't start with "http" are resolved; other input, or an IOException,
	 * returns null.
	 */
	private String iniciarAudio(String requestId, String v) throws TokenDateException, TokenException {
		String res = null;
		if (requestId != null && !requestId.startsWith("http")) {
			try {
				res = ZtnrFilter.getURLZtnr(act, requestId, false, null, v);
			} catch (IOException e) {
			}
		}
		return res;
	}

	@Override
	public void setUrlFinal(String url) {
		if (mAudio != null) {
			mAudio.setUrlAudio(url);
			loadMedia(url);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		stopTrickplayTimer();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			mCastManager = Utils.getCastManager(act);
			// Reads the live status: when playing, it restarts play at the seek bar position; when
			// paused, it seeks without resuming; in any other state the drag is ignored.
			mPlaybackState = mCastManager.getPlaybackStatus();
			if (mPlaybackState == MediaStatus.PLAYER_STATE_PLAYING) {
				mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
				mCastManager.play(seekBar.getProgress());
			} else if (mPlaybackState == MediaStatus.PLAYER_STATE_PAUSED) {
				mCastManager.seek(seekBar.getProgress());
			}
			restartTrickplayTimer();
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "Failed to complete seek", e);
		}
	}

	/**
	 * Only cancels the existing timer and logs; no new timer is scheduled.
	 */
	private void restartTrickplayTimer() {
		stopTrickplayTimer();
		LogUtils.LOGD(TAG, "Restarted TrickPlay Timer");
	}

	private void stopTrickplayTimer() {
		LogUtils.LOGD(TAG, "Stopped TrickPlay Timer");
		if (null != mSeekbarTimer) {
			mSeekbarTimer.cancel();
		}
	}

	@Override
	public void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
		togglePlayback();
	}

	private void togglePlayback() throws CastException, TransientNetworkDisconnectionException {
		try {
			mCastManager = Utils.getCastManager(act);
			// Idle reloads the last media: a video takes ChromeCastManager's selection and an
			// audio takes this class's own. Playing pauses, paused resumes, and buffering or other
			// states do nothing.
			mPlaybackState = mCastManager.getPlaybackStatus();
			Log.i(TAG, "PlayBackState " + mPlaybackState);
			switch (mPlaybackState) {
				case MediaStatus.PLAYER_STATE_IDLE:
					if (mVideo != null) {
						mCastManager.loadMedia(ChromeCastManager.mSelectedMedia, true, 0);
					} else if (mAudio != null) {
						Utils.getCastManager(null).loadMedia(mSelectedMedia, true, 0);
					}

					mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
					restartTrickplayTimer();
					break;
				case MediaStatus.PLAYER_STATE_PLAYING:
					mCastManager.pause();
					mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
					break;
				case MediaStatus.PLAYER_STATE_PAUSED:
					mCastManager.play();
					mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
					restartTrickplayTimer();
					break;
				default:
					break;
			}

		} catch (NoConnectionException e) {
		}
	}

	@Override
	public void onConfigurationChanged() {

	}

	@Override
	public void playVideo(Video video, boolean initAct, int time) {

		// Clearing the audio lets an idle toggle reload the video.
		mAudio = null;
		// A new or unequal video is handed to ChromeCastManager, and the same video toggles
		// playback. A null with no previous video shows a toast, while a null after an earlier
		// video takes the first branch and clears mVideo.
		if (mVideo == null && video != null || mVideo != null && !mVideo.equals(video)) {
			mVideo = video;
			try {
				ChromeCastManager.getInstance().playVideo(video, act, initAct, time);
			} catch (CastException e) {}
		} else if (video != null) {
			onClickPlay();
		} else {
			Toast.makeText(act, "No se pudo obtener el video", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void pauseVideo() {
		if (Utils.getCastManager(act.getApplicationContext()).isConnected() && Boolean.valueOf(Utils.mP.isVideoChromeCast()))
			onClickPlay();
	}

	@Override
	public void seekerVideo() {

	}

	/**
	 * Resolves an audio id into a stream URL in the background, then hands the result to Redirect
	 * on the main thread.
	 */
	private class DownloadAudio extends AsyncTask<String, Integer, String> {

		private String audio;

		@Override
		protected String doInBackground(String... idAudio) {

			String v;
			audio = idAudio[0];

			// The client is initialised from the prefix and key resources before any URL is
			// requested.
			ZtnrFilter.getZtnrClient(act.getResources().getStringArray(R.array.prefix), act.getResources().getStringArray(R.array.keys));
			v = CustomPreferences.getPreferencesDate(act);
			// Si no hay fecha guardada, se obtiene y se vuelve a leer
			if (v == null && Dates.getDate(act)) {
				v = CustomPreferences.getPreferencesDate(act);
			}

			try {
				// Token exceptions make the task finish with null.
				return iniciarAudio(audio, v);
			} catch (TokenDateException | TokenException tokenException) {}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Redirect receives a result that may be null, the original id, and this player as the
			// listener.
			Redirect r = new Redirect(result, act.getApplicationContext(), audio, ChromeCastPlayer.this);
			r.execute();
		}
	}

}
