/*
 * Contract of the music service binder. processRequest takes an action with an optional new list
 * and a position; the other methods report playback state and times in milliseconds or seek. Every
 * method may throw RemoteException.
 */
package com.sytenex.player.audioplay;

import android.os.RemoteException;

import com.sytenex.apiclient.model.Audio;

import java.util.List;

/**
 * El servicio de música que maneja AudioFragment: recibe las acciones del reproductor
 * ("com.sytenex.player.action.PLAY", PAUSE, STOP, SKIP, PREV, REWIND, FWD) con la lista y la
 * posición, e informa del estado y los tiempos (ms).
 */
public interface IMusicService {

	void processRequest(String action, List<Audio> list, int position) throws RemoteException;

	boolean isPlaying() throws RemoteException;

	int getDuration() throws RemoteException;

	int getPosition() throws RemoteException;

	void seekTo(int position) throws RemoteException;
}
