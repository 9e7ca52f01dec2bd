/*
 * Builds cast media info for a Video and loads it on the connected cast device through the shared
 * VideoCastManager from Utils. The last built MediaInfo stays in the public static mSelectedMedia.
 * Cast connection errors are rethrown as CastException.
 */
package com.sytenex.player.chromecast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.sytenex.apiclient.model.Video;
import com.sytenex.player.customviews.utils.Utils;

/**
 * Carga un vídeo en el Chromecast conectado; el último medio cargado queda en mSelectedMedia para
 * volver a cargarlo.
 */
public class ChromeCastManager {

	private static ChromeCastManager sInstance;

	public static MediaInfo mSelectedMedia;

	public static ChromeCastManager getInstance() throws CastException {
		if (sInstance == null) {
			sInstance = new ChromeCastManager();
		}
		return sInstance;
	}

	/**
	 * Reproduce en el dispositivo la URL del vídeo (getUrlVideo) desde time ms. initAct pediría la
	 * pantalla de control remoto, que la app no tiene.
	 */
	public void playVideo(Video video, Context ctx, boolean initAct, int time) throws CastException {
		// The title, and the thumbnail when there is one, go into movie-type metadata.
		MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		metadata.putString(MediaMetadata.KEY_TITLE, video.getTitle());
		if (video.getThumbnail() != null) {
			metadata.addImage(new WebImage(Uri.parse(video.getThumbnail())));
		}
		// The stream is always sent as buffered MP4 from getUrlVideo. mSelectedMedia is replaced
		// before loading, so it holds the new media even if loading fails.
		mSelectedMedia = new MediaInfo.Builder(video.getUrlVideo()).setContentType("video/mp4")
				.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata).build();
		try {
			// Loads with autoplay on, starting at time milliseconds.
			Utils.getCastManager(ctx).loadMedia(mSelectedMedia, true, time);
		} catch (TransientNetworkDisconnectionException | NoConnectionException e) {
			// Both connection exceptions become a CastException carrying only the original
			// message, so callers handle a single type.
			throw new CastException(e.getMessage());
		}
	}
}
