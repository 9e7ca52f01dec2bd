/*
 * Stand-in for Vitamio (not served; a media renderer). It decodes nothing: the video view keeps
 * the playback state and the clock, and tells the app when a path is ready, as the library does.
 */
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
