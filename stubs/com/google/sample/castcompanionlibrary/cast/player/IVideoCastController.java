/*
 * Stand-in for CastCompanionLibrary with play-services-cast (not served; the device is a
 * Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and media loaded
 * on the cast manager then plays there.
 */
package com.google.sample.castcompanionlibrary.cast.player;

/** The screen that shows remote playback. */
public interface IVideoCastController {
}
