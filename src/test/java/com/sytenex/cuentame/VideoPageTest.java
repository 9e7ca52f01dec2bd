/*
 * Follows the video card from home to playback. The page loads the current video and opens its
 * comments page. A tap on the image plays the media in a VideoView, and once the media is prepared
 * a stats request for the video is made. The test then shows the video's duration and loads the
 * same video on a cast device. A second case opens a video whose media the gateway lacks and
 * expects the player library's not-found dialog. MEDIA is the address both the local player and
 * the cast session must load.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.sytenex.cuentame.activities.ComentariosMovilActivity;
import com.sytenex.cuentame.activities.PFVideoActivity;
import com.sytenex.player.customviews.CustomPlayerBase;
import com.sytenex.cuentame.views.PFVideoView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest extends StandInTest {

    private static final String MEDIA = "http://www.rtve.es/resources/101.mp4";

    @Test
    public void videoCardPlaysTheCurrentVideoFromTheGateway() throws Exception {
        Intent open = Home.tap(Home.open(), PFVideoView.class);
        // The card's intent names PFVideoActivity, so it can build that activity directly.
        assertEquals(PFVideoActivity.class.getName(), open.getComponent().getClassName());

        final PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        StandIn.await(() -> "Capitulo 1".equals(((TextView) page.findViewById(R.id.destacada)).getText().toString()));
        // On a phone the card's own list has its button in the header.
        assertTrue(StartTest.texts(page.findViewById(R.id.LayoutBotones)).contains(page.getString(R.string.ultimos)));
        // The list's header row is no video: a tap on it leaves the page as it is.
        final ListView list = (ListView) page.findViewById(R.id.listaVideos);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 0, 0);

        // The comments button opens the comments page of this video.
        page.findViewById(R.id.botonComentarios).performClick();
        // The next started intent is the one the comments button sent, so the comments page is
        // built for this video.
        ComentariosMovilActivity comments = Robolectric.buildActivity(ComentariosMovilActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Robolectric's WebView fetches nothing, so the page's URL is read with a plain stream and
        // its HTML searched for the comment.
        String commentsPage = shadowOf((WebView) comments.findViewById(R.id.webViewComentarios)).getLastLoadedUrl();
        // The \A delimiter makes next() return the whole stream as one token.
        try (java.util.Scanner html = new java.util.Scanner(new URL(commentsPage).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(commentsPage, html.next().contains("Que buen capitulo"));
        }

        page.findViewById(R.id.imageView1).performClick();
        // The player is created inside frame_p, so it is looked up there on each check until its
        // URI is the media address.
        StandIn.await(() -> {
            List<VideoView> players = StartTest.find(page.findViewById(R.id.frame_p), VideoView.class, new ArrayList<VideoView>());
            return !players.isEmpty() && MEDIA.equals(shadowOf(players.get(0)).getVideoURIString());
        });
        // Robolectric's media player is the renderer: it tells the view that the media is ready.
        VideoView player = StartTest.find(page.findViewById(R.id.frame_p), VideoView.class, new ArrayList<VideoView>()).get(0);
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The stats request for video 101 is awaited only after the prepared event.
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/drmn/stats/videos/101")));

        // A tap shows the controls; the cast button chooses the device, and play then loads the
        // same video there.
        StartTest.find(page.findViewById(R.id.frame_p), CustomPlayerBase.class, new ArrayList<CustomPlayerBase>()).get(0).showController();
        // The info button shows the video's one-hour duration.
        page.findViewById(R.id.info).performClick();
        // The info button opens a popup window, reached as the application's latest popup.
        View info = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        // One hour of duration is shown as hours, minutes and seconds: 1:00:00.
        assertEquals("Duraci\u00f3n: 1:00:00", ((TextView) info.findViewById(R.id.duration)).getText().toString());
        page.findViewById(R.id.media_route_button).performClick();
        page.findViewById(R.id.pause).performClick();
        // Awaited because the cast load finishes after the click returns.
        StandIn.await(() -> VideoCastManager.getInstance().isRemoteMediaLoaded());
        // The remote content id equals MEDIA, so the cast device gets the same address as the
        // local player.
        assertEquals(MEDIA, VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
    }

    @Test
    public void aVideoThatTheGatewayLacksEndsInTheNotFoundMessage() throws Exception {
        // A bare intent with only the URL extra opens the page without going through home.
        Intent open = new Intent().putExtra("URL", "http://www.rtve.es/api/programas/1/retirados");
        final PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        StandIn.await(() -> "Capitulo retirado".equals(((TextView) page.findViewById(R.id.destacada)).getText().toString()));

        page.findViewById(R.id.imageView1).performClick();
        // The message comes from the player library's resources, not the app's.
        final String notFound = page.getString(com.sytenex.player.R.string.msg_error_not_found);
        // Every dialog shown is searched, and String.valueOf lets a dialog with no message be
        // compared without throwing.
        StandIn.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d instanceof AlertDialog && notFound.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
    }
}
