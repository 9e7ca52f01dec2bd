/*
 * Stand-in for CastCompanionLibrary (not served; the device is a Chromecast): its time format.
 */
package com.google.sample.castcompanionlibrary.utils;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** "mm:ss", or "h:mm:ss" from an hour up. */
    public static String formatMillis(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
