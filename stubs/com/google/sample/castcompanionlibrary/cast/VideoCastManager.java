/*
 * Stand-in for CastCompanionLibrary with play-services-cast and mediarouter-v7 (not served; the
 * device is a Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and
 * media loaded on the cast manager then plays there.
 */
package com.google.sample.castcompanionlibrary.cast;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class VideoCastManager {

    private static VideoCastManager instance;

    private final String applicationId;
    private final Set<VideoCastConsumerImpl> consumers = new LinkedHashSet<VideoCastConsumerImpl>();
    private boolean connected;
    private MediaInfo media;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long position;
    private long playingSince;

    private VideoCastManager(String applicationId) {
        this.applicationId = applicationId;
    }

    public static synchronized VideoCastManager initialize(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        if (instance == null) {
            instance = new VideoCastManager(applicationId);
        }
        return instance;
    }

    public static VideoCastManager getInstance() throws CastException {
        if (instance == null) {
            throw new CastException("VideoCastManager is not initialized");
        }
        return instance;
    }

    public static VideoCastManager getInstance(Context context) throws CastException {
        return getInstance();
    }

    /** Google Play services are there for this stand-in. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return true;
    }

    /** The button lists the device; choosing it connects. */
    public void addMediaRouterButton(MediaRouteButton button) {
        button.setCastManager(this);
    }

    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                selectDevice();
                return false;
            }
        });
        return item;
    }

    public synchronized void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.add(consumer);
    }

    /** The device was chosen: the receiver application starts there and the consumers are told. */
    public void selectDevice() {
        synchronized (this) {
            if (connected || applicationId == null) {
                return;
            }
            connected = true;
        }
        for (VideoCastConsumerImpl consumer : new ArrayList<VideoCastConsumerImpl>(consumers)) {
            consumer.onApplicationConnected();
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void updateMiniControllersVisibility(boolean visible) {
    }

    private void checkConnectivity() throws NoConnectionException {
        if (!connected) {
            throw new NoConnectionException("not connected to a cast device");
        }
    }

    public synchronized void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        this.media = media;
        this.position = position;
        playerState = MediaStatus.PLAYER_STATE_PAUSED;
        if (autoPlay) {
            play();
        }
    }

    /** What the device is playing, or null. */
    public synchronized MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media;
    }

    public synchronized boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return media != null;
    }

    public synchronized int getPlaybackStatus() {
        return playerState;
    }

    public synchronized long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return playerState == MediaStatus.PLAYER_STATE_PLAYING ? position + SystemClock.elapsedRealtime() - playingSince : position;
    }

    /** The device knows no duration of the media in this stand-in. */
    public synchronized long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return 0;
    }

    public synchronized void play() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (media != null && playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void play(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        seek(position);
        play();
    }

    public synchronized void pause() throws TransientNetworkDisconnectionException, NoConnectionException {
        position = getCurrentMediaPosition();
        if (media != null) {
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
    }

    public synchronized void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        this.position = position;
        playingSince = SystemClock.elapsedRealtime();
    }

    public synchronized void seekAndPlay(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        play(position);
    }
}
