/*
 * Stand-in for CastCompanionLibrary with play-services-cast (not served; the device is a
 * Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and media loaded
 * on the cast manager then plays there.
 */
package com.google.android.gms.cast;

/** The media channel of a cast session; the stand-in's cast manager plays the media itself. */
public class RemoteMediaPlayer {
}
