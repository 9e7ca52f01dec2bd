/*
 * A test helper that opens Home the way the app does, through Splash, and taps a card of a given
 * view class. Both methods read intents from Robolectric's shadow queue, so each call consumes the
 * intent it returns.
 */
package com.sytenex.cuentame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.sytenex.cuentame.activities.PortadaActivity;
import com.sytenex.cuentame.activities.SplashActivity;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import standin.StandIn;

/** Test helper: Home as the app reaches it from Splash, and its cards. */
final class Home {

    /**
     * Static helpers only; no instances.
     */
    private Home() {
    }

    static PortadaActivity open() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash starts the next screen later, so the helper peeks without consuming until an
        // intent exists and then takes it.
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The activity class is read from the intent, so a Splash that sends somewhere other than
        // a PortadaActivity subclass fails here with ClassCastException.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(PortadaActivity.class), next)
                .setup().get();
    }

    /** Taps the card of a view class and returns the intent that it starts. */
    static <T extends ViewGroup> Intent tap(Activity home, Class<T> card) {
        // Only the first card of that class is used, and the click goes to its first child; when
        // no such card exists, get(0) throws.
        StartTest.find(home.findViewById(R.id.LayoutPortada), card, new ArrayList<T>()).get(0).getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
