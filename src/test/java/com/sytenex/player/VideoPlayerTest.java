package com.sytenex.player;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;
import standin.StandIn;

/** The VideoPlayer screen loads its list from ParserVideo into the playlist drawer. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void theVideoListIsLoadedIntoThePlaylistDrawer() throws Exception {
        ContentServer server = StandIn.start();
        try {
            final ActionBarActivity host = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
            // A player whose configuration asks for the playlist (the defaults, no config file).
            Player player = Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845");
            VideoPlayer screen = VideoPlayer.newInstance(null, null, null, player, "http://www.rtve.es/api/temporadas/1001/videos.json", 0);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen, "player").commitNow();
            StandIn.await(() -> ((ListView) host.findViewById(R.id.left_drawer)).getAdapter() != null);
            assertEquals(3, ((ListView) host.findViewById(R.id.left_drawer)).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }
}
