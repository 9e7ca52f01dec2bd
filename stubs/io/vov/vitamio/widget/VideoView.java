/*
 * Stand-in for Vitamio (not served; a media renderer). It decodes nothing: the video view keeps
 * the playback state and the clock, and tells the app when a path is ready, as the library does.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private String path;
    private boolean playing;
    private long position;
    private long playingSince;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** Opens the path; the prepared listener is told on the main thread. */
    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
        position = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(new MediaPlayer());
                }
            }
        });
    }

    public void start() {
        if (path != null && !playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stopPlayback() {
        pause();
        path = null;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = msec;
        playingSince = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - playingSince : position;
    }

    /** The stand-in reads no media, so the length is unknown. */
    public long getDuration() {
        return -1;
    }

    public int getBufferPercentage() {
        return path != null ? 100 : 0;
    }
}
