/*
 * Checks the app's start. The splash leads to a home screen with one card per configured entry,
 * leaving the splash early opens nothing later, and a failed configuration download ends in an
 * error dialog that closes the splash. It also holds find and texts, the view-tree walks that the
 * other screen tests use to read what is shown.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.cuentame.activities.SplashActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

    /** The views of a type under view, in layout order. */
    static <T> List<T> find(View view, Class<T> type, List<T> out) {
        // Visibility is checked for each view on its own, so visible children of a hidden group
        // are still collected. out is filled in place and returned, so one list can gather several
        // trees.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Gives the text of every visible TextView in find's order; buttons and edit fields are
     * included because they are TextViews.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : find(view, TextView.class, new ArrayList<TextView>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void splashOpensHomeWithACardPerData() throws Exception {
        final View home = Home.open().findViewById(R.id.LayoutPortada);
        // Nine views implement IEstrategiaCrearVista, one for each card built on the home screen.
        assertEquals(9, find(home, IEstrategiaCrearVista.class, new ArrayList<IEstrategiaCrearVista>()).size());
        // Titles from the configuration, and from the API where the card has none.
        StandIn.await(() -> texts(home).contains("Vuelve la familia Alcantara"));
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("Temporadas", "La serie", "Web", "App", "Super 8")));
        // The first image in layout order gets a drawable once a card image has been set, so this
        // waits for images to arrive.
        StandIn.await(() -> find(home, ImageView.class, new ArrayList<ImageView>()).get(0).getDrawable() != null);
    }

    @Test
    public void backOnTheSplashLeavesWithoutHomeOpeningLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The activity is torn down right after back, as the system would do once the activity
        // finishes.
        splash.pause().stop().destroy();
        // Past the splash's two seconds and its configuration download.
        final long end = System.currentTimeMillis() + 3000;
        // The 3000 ms wait leaves a second beyond the splash's two seconds.
        StandIn.await(() -> System.currentTimeMillis() > end);
        // The shadow keeps the intents an activity started even after it is destroyed; null means
        // home was never opened.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void withoutTheConfigurationSplashTellsAndCloses() throws Exception {
        // With the server stopped, the configuration request fails.
        server.stop();
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Error al recibir los datos", shadowOf(dialog).getMessage().toString());

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the button's handler, which must finish the activity before isFinishing
            // is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // A new server goes back into the inherited field, so tests that run after this one
            // still have one.
            server = StandIn.start();
        }
    }
}
