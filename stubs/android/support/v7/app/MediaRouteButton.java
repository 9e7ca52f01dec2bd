/*
 * Stand-in for CastCompanionLibrary with play-services-cast and mediarouter-v7 (not served; the
 * device is a Chromecast). One pretend device: choosing it on a MediaRouteButton connects, and
 * media loaded on the cast manager then plays there.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

/** The cast button: a click chooses the one device, then runs the app's own click listener. */
public class MediaRouteButton extends Button {

    private VideoCastManager castManager;

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Cast");
    }

    public void setCastManager(VideoCastManager castManager) {
        this.castManager = castManager;
    }

    @Override
    public boolean performClick() {
        if (castManager != null) {
            // Connects straight to the one device, whereas the library's MediaRouteButton opens a
            // route chooser dialog on click.
            castManager.selectDevice();
        }
        return super.performClick();
    }
}
