/*
 * Robolectric tests that start from Home and follow its web, browser and link cards, its banner, a
 * push message and the back key. Several tests reuse one Home and read the started intents from
 * the shadow queue. Each getNextStartedActivity call consumes one intent, so the order of the taps
 * decides which intent is read.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.arellomobile.android.push.PushManager;
import com.sytenex.cuentame.activities.PortadaActivity;
import com.sytenex.cuentame.activities.VideoFullScreenDirectoActivity;
import com.sytenex.cuentame.activities.WebViewActivity;
import com.sytenex.cuentame.views.BrowserView;
import com.sytenex.cuentame.views.EnlazarView;
import com.sytenex.cuentame.views.NativeVideoView;
import com.sytenex.cuentame.views.WebViewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInTest;

/** The web, browser and link cards, the banner, push messages and leaving, from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInTest {

    @Test
    public void webCardShowsThePageAndPlaysItsMediaLinks() throws Exception {
        Intent open = Home.tap(Home.open(), WebViewView.class);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView1);
        // The web card opens on the series page.
        assertEquals("http://www.rtve.es/cuentame/serie.html", shadowOf(page).getLastLoadedUrl());

        // An ordinary page link is loaded in the same WebView with app=noticiasapp added to the
        // query.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.rtve.es/cuentame/capitulo.html");
        assertEquals("http://www.rtve.es/cuentame/capitulo.html?app=noticiasapp", shadowOf(page).getLastLoadedUrl());
        // A link to an .mp4 file opens the full-screen player instead of loading in the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.rtve.es/resources/101.mp4");
        Intent media = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoFullScreenDirectoActivity.class.getName(), media.getComponent().getClassName());

        VideoFullScreenDirectoActivity player = Robolectric.buildActivity(VideoFullScreenDirectoActivity.class, media).setup().get();
        final NativeVideoView video = (NativeVideoView) player.findViewById(R.id.videoFullScreen);
        // The player sets the video URI after setup, so the test waits for it and for the prepared
        // listener.
        StandIn.await(() -> "http://www.rtve.es/resources/101.mp4".equals(shadowOf(video).getVideoURIString()));
        // The renderer reports the video prepared: it plays.
        StandIn.await(() -> shadowOf(video).getOnPreparedListener() != null);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Playback starts only once the prepared callback has run.
        assertTrue(video.isPlaying());
    }

    @Test
    public void browserAndLinkCardsAndTheBannerStartTheirIntents() throws Exception {
        // One Home serves three taps; each tap consumes the intent it started.
        PortadaActivity home = Home.open();
        Intent browser = Home.tap(home, BrowserView.class);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser card hands its URL to the system with ACTION_VIEW.
        assertEquals("http://www.rtve.es/cuentame/", browser.getDataString());

        // The linked app is not installed: its market page.
        Intent link = Home.tap(home, EnlazarView.class);
        assertEquals("market://details?id=com.sytenex.alacarta", link.getDataString());

        // The ticker shows the banner text; tapping it opens that page inside WebViewActivity,
        // passed in the "URL" extra.
        assertTrue(StartTest.texts(home.findViewById(R.id.ticker)).contains("Nueva temporada en septiembre"));
        home.findViewById(R.id.textoBanner).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://www.rtve.es/cuentame/temporada.html", banner.getStringExtra("URL"));
    }

    @Test
    public void aPushMessageShowsItsTitleOnce() throws Exception {
        PortadaActivity home = Home.open();
        // The push payload is JSON, and its title field is what the dialog must show.
        PushManager.deliverMessage(home, "{\"title\":\"Nuevo capitulo esta noche\"}");
        // Running the main looper's queued work lets the posted dialog appear before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nuevo capitulo esta noche", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A single shown dialog means the message produced the alert once and not twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PortadaActivity home = Home.open();
        // A full press, down and then up, brings up the exit question.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.mensaje_salir), shadowOf(ask).getMessage().toString());
        // The negative button leaves Home running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        // This time only the down event is sent before the latest dialog's positive button is
        // pressed.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with the positive button finishes Home.
        assertTrue(home.isFinishing());
    }
}
