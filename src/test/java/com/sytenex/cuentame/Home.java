package com.sytenex.cuentame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.sytenex.cuentame.activities.PortadaActivity;
import com.sytenex.cuentame.application.AppApplication;
import com.sytenex.cuentame.managers.OpmlManager;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: Home as Splash leaves it (the configuration from the stand-in loaded), and its cards. */
final class Home {

    private Home() {
    }

    static PortadaActivity open() {
        OpmlManager.loadOpmlSplash((AppApplication) RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(PortadaActivity.class).setup().get();
    }

    /** Taps the card of a view class and returns the intent that it starts. */
    static <T extends ViewGroup> Intent tap(Activity home, Class<T> card) {
        StartTest.find(home.findViewById(R.id.LayoutPortada), card, new ArrayList<T>()).get(0).getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
