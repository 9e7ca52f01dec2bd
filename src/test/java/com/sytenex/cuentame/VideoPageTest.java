package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.sytenex.cuentame.activities.PFVideoActivity;
import com.sytenex.player.customviews.CustomPlayerBase;
import com.sytenex.cuentame.views.PFVideoView;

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
        assertEquals(PFVideoActivity.class.getName(), open.getComponent().getClassName());

        final PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        StandIn.await(() -> "Capitulo 1".equals(((TextView) page.findViewById(R.id.destacada)).getText().toString()));

        page.findViewById(R.id.imageView1).performClick();
        StandIn.await(() -> {
            List<VideoView> players = StartTest.find(page.findViewById(R.id.frame_p), VideoView.class, new ArrayList<VideoView>());
            return !players.isEmpty() && MEDIA.equals(shadowOf(players.get(0)).getVideoURIString());
        });
        // Robolectric's media player is the renderer: it tells the view that the media is ready.
        VideoView player = StartTest.find(page.findViewById(R.id.frame_p), VideoView.class, new ArrayList<VideoView>()).get(0);
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/drmn/stats/videos/101")));

        // A tap shows the controls; the cast button chooses the device, and play then loads the
        // same video there.
        StartTest.find(page.findViewById(R.id.frame_p), CustomPlayerBase.class, new ArrayList<CustomPlayerBase>()).get(0).showController();
        page.findViewById(R.id.media_route_button).performClick();
        page.findViewById(R.id.pause).performClick();
        StandIn.await(() -> VideoCastManager.getInstance().isRemoteMediaLoaded());
        assertEquals(MEDIA, VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
    }

    @Test
    public void aVideoThatTheGatewayLacksEndsInTheNotFoundMessage() throws Exception {
        Intent open = new Intent().putExtra("URL", "http://www.rtve.es/api/programas/1/retirados");
        final PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        StandIn.await(() -> "Capitulo retirado".equals(((TextView) page.findViewById(R.id.destacada)).getText().toString()));

        page.findViewById(R.id.imageView1).performClick();
        final String notFound = page.getString(com.sytenex.player.R.string.msg_error_not_found);
        StandIn.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d instanceof AlertDialog && notFound.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
    }
}
