package com.sytenex.player;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import com.sytenex.player.customviews.vitamio.VitamioView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;
import standin.StandIn;

/** The VideoPlayer screen loads its list from ParserVideo into the playlist drawer, and plays it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private ContentServer server;
    private ActionBarActivity host;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        host = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The screen for a player whose configuration is the defaults (no config file), over a season's videos. */
    private VideoPlayer open(Player player) {
        VideoPlayer screen = VideoPlayer.newInstance(null, null, null, player, "http://www.rtve.es/api/temporadas/1001/videos.json", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen, "player").commitNow();
        return screen;
    }

    @Test
    public void theVideoListIsLoadedIntoThePlaylistDrawer() throws Exception {
        open(Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845"));
        StandIn.await(() -> ((ListView) host.findViewById(R.id.left_drawer)).getAdapter() != null);
        assertEquals(3, ((ListView) host.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    @Test
    public void aPlayerConfiguredForVitamioPlaysTheListInItsVideoView() throws Exception {
        Player player = Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845");
        player.setVitamio(true);
        open(player);
        StandIn.await(() -> {
            View video = host.findViewById(R.id.videoView);
            return video instanceof VitamioView && ((VitamioView) video).isPlaying();
        });
    }
}
