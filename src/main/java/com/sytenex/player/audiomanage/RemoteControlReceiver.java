/*
 * Receives media-button broadcasts and passes play and pause key presses to one static listener,
 * which setListener replaces.
 */
package com.sytenex.player.audiomanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sytenex.player.customviews.utils.PlayListener;

/**
 * Botones multimedia (auriculares, mando): la tecla de reproducir o pausar alterna la
 * reproducción del último reproductor registrado.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

	private static PlayListener mListener;

	public static void setListener(PlayListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before any listener is set are ignored.
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && mListener != null) {
			KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only the key-down event acts, so one press triggers once rather than on both down
			// and up. Headset hook, play/pause, play and pause all call play().
			if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					mListener.play();
					break;
				default:
					break;
				}
			}
		}
	}
}
