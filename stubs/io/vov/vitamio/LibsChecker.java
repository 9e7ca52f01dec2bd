/*
 * Stand-in for Vitamio (not served; a media renderer). It decodes nothing: the video view keeps
 * the playback state and the clock, and tells the app when a path is ready, as the library does.
 */
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

    private LibsChecker() {
    }

    /** The native libraries are always there for this stand-in. */
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
