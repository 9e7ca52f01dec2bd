/*
 * Stand-in for CastCompanionLibrary with play-services-cast (not served; the device is a
 * Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and media loaded
 * on the cast manager then plays there.
 */
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {

    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }
}
