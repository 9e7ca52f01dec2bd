/*
 * Stand-in for CastCompanionLibrary with play-services-cast (not served; the device is a
 * Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and media loaded
 * on the cast manager then plays there.
 */
package com.google.sample.castcompanionlibrary.cast.callbacks;

/** Receives the cast manager's events; every event is ignored unless a subclass overrides it. */
public class VideoCastConsumerImpl {

    /** The receiver application runs on the chosen device. */
    public void onApplicationConnected() {
    }
}
