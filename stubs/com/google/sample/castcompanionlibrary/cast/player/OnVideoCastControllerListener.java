/*
 * Stand-in for CastCompanionLibrary with play-services-cast (not served; the device is a
 * Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and media loaded
 * on the cast manager then plays there.
 */
package com.google.sample.castcompanionlibrary.cast.player;

import android.view.View;
import android.widget.SeekBar;

import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

/** What a remote playback screen hands on: play/pause, seek bar and configuration changes. */
public interface OnVideoCastControllerListener extends SeekBar.OnSeekBarChangeListener {

    void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException, NoConnectionException;

    void onConfigurationChanged();
}
