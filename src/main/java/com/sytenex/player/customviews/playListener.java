/*
 * Callback that reports whether the asynchronous video preparation succeeded.
 */
package com.sytenex.player.customviews;

/**
 * Fin de la preparación asíncrona del vídeo.
 */
public interface playListener {

	void finishAsync(boolean result);
}
