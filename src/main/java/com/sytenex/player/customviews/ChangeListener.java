/*
 * Callback that receives the next Video when playback moves forward in a list.
 */
package com.sytenex.player.customviews;

import com.sytenex.apiclient.model.Video;

/**
 * Avisa del vídeo que pasa a reproducirse al avanzar por la lista.
 */
public interface ChangeListener {

	void nextVideo(Video data);
}
