/*
 * Stand-in for CastCompanionLibrary with play-services-cast (not served; the device is a
 * Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and media loaded
 * on the cast manager then plays there.
 */
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class CastException extends Exception {

    private static final long serialVersionUID = 1L;

    public CastException(String message) {
        super(message);
    }
}
