/*
 * Stand-in for CastCompanionLibrary with play-services-cast and mediarouter-v7 (not served; the
 * device is a Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and
 * media loaded on the cast manager then plays there.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

/** The cast menu item's provider: the item itself chooses the device (VideoCastManager). */
public class MediaRouteActionProvider extends ActionProvider {

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Returns null, so no action view is created. The mediarouter library's provider returns a
        // MediaRouteButton here.
        return null;
    }
}
