/*
 * Common base for the player views. It keeps the player configuration, the video and full-screen
 * listeners, the change listener and an optional media controller, and implements the
 * controller-interface parts that do not depend on the video engine. Subclasses must call
 * setController before setInitParams for the account keys to reach the controller. They supply
 * playback itself through the abstract methods and the rest of MediaPlayerControl, such as start,
 * pause and isPlaying, which the window-visibility logic here relies on.
 */
package com.sytenex.player.customviews;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.player.Player;
import com.sytenex.player.customviews.utils.Redirect;

import java.util.List;

/**
 * Base de las vistas de reproductor que maneja DialogPlayerFragment (CustomPlayer y
 * CustomPlayerVitamio): guarda la configuración, los listeners y el controlador, y da lo común a
 * ambas (mostrar el controlador, barras del sistema, silencio, redirección del ZTNR).
 */
public abstract class CustomPlayerBase extends RelativeLayout implements CustomMediaController.MediaPlayerControl,
		View.OnTouchListener {

	protected CustomMediaController.ToggleFullScreen mFullListener;
	protected CustomVideoView.NativeVideoListener mListener;
	protected Player mPlayer;
	protected ChangeListener mChangeListener;
	private CustomMediaController mController;
	/**
	 * True only while a pause was caused by the window being hidden, so a pause the user chose is
	 * not undone when the window returns.
	 */
	private boolean mPausedByWindow;

	public CustomPlayerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPlayerBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListeners(CustomVideoView.NativeVideoListener listener, CustomMediaController.ToggleFullScreen fullListener) {
		mListener = listener;
		mFullListener = fullListener;
	}

	/**
	 * Configuración del reproductor y datos de la cuenta (clave, secreto y Facebook) que usa el
	 * botón de favoritos del controlador.
	 */
	public void setInitParams(Player player, String key, String secret, String fb, ChangeListener change) {
		mPlayer = player;
		mChangeListener = change;
		// If no controller is set yet, the keys are dropped rather than kept for later.
		if (mController != null) {
			mController.initData(key, secret, fb);
		}
	}

	protected void setController(CustomMediaController controller) {
		mController = controller;
	}

	public void showController() {
		if (mController != null) {
			mController.show();
		}
	}

	public void stop() {
		if (mController != null) {
			mController.hide();
		}
	}

	/**
	 * Al ocultarse la ventana se pausa lo que se reproduce; al mostrarse se reanuda solo lo que esa
	 * ocultación pausó.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility != VISIBLE) {
			// Only running playback is paused and marked; a video that was already paused stays
			// paused when the window returns.
			if (isPlaying()) {
				pause();
				mPausedByWindow = true;
			}
		} else if (mPausedByWindow) {
			// Cleared before start, so a second VISIBLE event does not start playback again.
			mPausedByWindow = false;
			start();
		}
	}

	/** Tocar el vídeo muestra el controlador. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		showController();
		// Returning false leaves the touch unconsumed, so other handlers still receive the event.
		return false;
	}

	/** Muestra u oculta las barras del sistema sobre el vídeo. */
	public void setNavVisibility(boolean visible) {
		// The LAYOUT flags keep the content laid out full screen in both states, so the video does
		// not shift. Hiding adds FULLSCREEN and HIDE_NAVIGATION to also hide the status and
		// navigation bars.
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		if (!visible) {
			flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		setSystemUiVisibility(flags);
	}

	@Override
	public boolean canFullScreen() {
		return true;
	}

	/**
	 * Mutes or unmutes the device's whole music stream, not only this player.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setMute(boolean mute) {
		((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, mute);
	}

	/** Sigue la redirección del ZTNR hasta la URL del medio; null si no la hay. */
	@Override
	public String getRedirectUrlZtnr(String url) {
		// The current video's id is passed both to the Redirect and to getData; it is null when no
		// video is current.
		return new Redirect(url, getContext(), getActualVideoId(), null).getData(url, getContext(), getActualVideoId());
	}

	@Override
	public String getActualVideoId() {
		Video video = getActualVideo();
		// Null when no video is current, so callers of this method must accept a null id.
		return video != null ? video.getId() : null;
	}

	public abstract void setSize(int height, int width);

	public abstract void resume();

	protected abstract int getCurrentTime();

	protected abstract void hide(boolean show, String url);

	protected abstract VideoView getVideoView();

	public abstract void playVideo(String url, int mills, int position);

	protected abstract void iniciaPlayList(List<Video> list, String section, int pos);
}
