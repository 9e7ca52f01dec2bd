/*
 * Plays a list of audios on one MediaPlayer for clients bound through MusicBinder. Each PLAY, SKIP
 * or PREV picks a position, resets the player and resolves the audio URL on a worker thread: it
 * uses the audio's own URL, or asks ZtnrFilter and follows the Redirect. The player is then
 * prepared asynchronously and started in onPrepared. The preparado flag guards every player query
 * until preparation ends, and detenido keeps a pause or stop from being undone by a preparation
 * that finishes later.
 */
package com.sytenex.player.audioplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sytenex.apiclient.model.Audio;
import com.sytenex.player.R;
import com.sytenex.player.customviews.utils.Constants;
import com.sytenex.player.customviews.utils.Redirect;
import com.sytenex.utils.constants.CustomPreferences;
import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * El servicio de música que maneja AudioFragment: reproduce los audios de la lista que le llega
 * con cada acción. La URL de cada audio se pide al ZTNR por su id (o se usa la que ya trae) y se
 * sigue su redirección. Avisa a la pantalla con las difusiones "Next", "Prev" y "Pause".
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private static final String TAG = "MusicService";
	/** Salto de los botones de avance y retroceso (ms). */
	private static final int SALTO = 10000;

	private final MediaPlayer player = new MediaPlayer();
	/**
	 * Replaced by any non-null list that a request brings; posicion indexes into this list.
	 */
	private List<Audio> lista = new ArrayList<Audio>();
	private int posicion;
	private boolean preparado;
	private volatile boolean detenido;

	public class MusicBinder extends Binder implements IMusicService {

		@Override
		public void processRequest(String action, List<Audio> list, int position) {
			// The prepared audio is captured before the list may be replaced, so the same-id check
			// below can tell a resume from a new track.
			Audio actual = preparado && posicion < lista.size() ? lista.get(posicion) : null;
			if (list != null) {
				lista = list;
			}
			if (Constants.ACTION_PLAY.equals(action)) {
				// Playback resumes without reloading only if the same position in the current list
				// holds an audio with the prepared audio's id. For example, resuming position 3
				// after a pause calls start, while a new list with a different audio at 3 reloads
				// it.
				if (actual != null && position == posicion && position < lista.size()
						&& String.valueOf(actual.getId()).equals(String.valueOf(lista.get(position).getId()))) {
					player.start();
				} else {
					reproducir(position);
				}
			} else if (Constants.ACTION_PAUSE.equals(action)) {
				pausar();
			} else if (Constants.ACTION_STOP.equals(action)) {
				// Setting detenido before reset stops a URL that is still being resolved from
				// being prepared.
				detenido = true;
				player.reset();
				preparado = false;
			} else if (Constants.ACTION_SKIP.equals(action)) {
				// Wraps to the start: with 3 audios at position 2, the next position is 0. The
				// broadcast lets the screen follow the change.
				reproducir(posicion + 1 < lista.size() ? posicion + 1 : 0);
				sendBroadcast(new Intent(Constants.NEXT));
			} else if (Constants.ACTION_PREV.equals(action)) {
				// Wraps to the end: at position 0 with 3 audios it plays 2. An empty list gives
				// -1, which reproducir ignores.
				reproducir(posicion > 0 ? posicion - 1 : lista.size() - 1);
				sendBroadcast(new Intent(Constants.PREV));
			} else if (Constants.ACTION_FWD.equals(action) && preparado) {
				// Clamped to the duration: at 55000 of 60000 ms it seeks to 60000, not 65000. FWD
				// and REWIND do nothing before preparation ends.
				player.seekTo(Math.min(player.getCurrentPosition() + SALTO, player.getDuration()));
			} else if (Constants.ACTION_REWIND.equals(action) && preparado) {
				// Clamped at zero: at 4000 ms it seeks to 0, not -6000.
				player.seekTo(Math.max(player.getCurrentPosition() - SALTO, 0));
			}
		}

		@Override
		public boolean isPlaying() {
			return preparado && player.isPlaying();
		}

		@Override
		public int getDuration() {
			return preparado ? player.getDuration() : 0;
		}

		@Override
		public int getPosition() {
			return preparado ? player.getCurrentPosition() : 0;
		}

		@Override
		public void seekTo(int position) {
			if (preparado) {
				player.seekTo(position);
			}
		}
	}

	private final MusicBinder binder = new MusicBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		// The ZTNR client gets the prefix and keys arrays here, before reproducir asks it for any
		// URL.
		ZtnrFilter.getZtnrClient(getResources().getStringArray(R.array.prefix), getResources().getStringArray(R.array.keys));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** El botón de reproducir/pausar de los auriculares o del mando. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && Constants.ACTION_TOGGLE_PLAYBACK.equals(intent.getAction())) {
			// Acts as a toggle: it pauses when playing, otherwise restarts only a prepared player.
			// START_NOT_STICKY means the system does not recreate the service with a null intent
			// after killing it.
			if (binder.isPlaying()) {
				pausar();
			} else if (preparado) {
				player.start();
			}
		}
		return START_NOT_STICKY;
	}

	private void pausar() {
		// detenido is set even when nothing is playing, so a preparation still in progress will
		// not auto-start. The PAUSE broadcast goes out only if playback actually stopped.
		detenido = true;
		if (binder.isPlaying()) {
			player.pause();
			sendBroadcast(new Intent(Constants.PAUSE));
		}
	}

	private void reproducir(final int position) {
		// Out-of-range positions, including any position of an empty list, change nothing.
		if (position < 0 || position >= lista.size()) {
			return;
		}
		posicion = position;
		// Clearing preparado before reset keeps the getters and seeks off the player while it has
		// no source.
		preparado = false;
		detenido = false;
		player.reset();
		final Audio audio = lista.get(position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = audio.getUrlAudio();
					// Audios without their own URL get one from the ZTNR filter by id. The stored
					// date is read first; if it is missing and Utils.getDate returns true, it is
					// read again.
					if (url == null) {
						String fecha = CustomPreferences.getPreferencesDate(MusicService.this);
						if (fecha == null && Utils.getDate(MusicService.this)) {
							fecha = CustomPreferences.getPreferencesDate(MusicService.this);
						}
						String ztnr = ZtnrFilter.getURLZtnr(MusicService.this, audio.getId(), false, null, fecha);
						url = new Redirect(ztnr, MusicService.this, audio.getId(), null).getData(ztnr, MusicService.this, audio.getId());
					}
					synchronized (player) {
						// Under the player lock, the source is set only if no newer reproducir
						// call has moved posicion and no pause or stop came meanwhile. For
						// example, a quick SKIP from 1 to 2 leaves the thread started for 1 with
						// nothing to do.
						if (position == posicion && url != null && !detenido) {
							player.setDataSource(url);
							player.prepareAsync();
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "No se pudo reproducir el audio: " + e);
				}
			}
		}).start();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Marks the player usable; it starts only if nothing paused or stopped it during
		// preparation.
		preparado = true;
		if (!detenido) {
			mp.start();
		}
	}

	/** Al acabar un audio sigue el siguiente de la lista. */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Goes through SKIP, so the end of the last audio wraps to the first and the NEXT
		// broadcast is sent.
		binder.processRequest(Constants.ACTION_SKIP, null, posicion);
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
