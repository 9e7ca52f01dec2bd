/*
 * Each test opens a fresh host activity and adds a VideoPlayer over the same season list, then
 * checks one effect of it. The effects are the playlist drawer filled from the list, playback in
 * VitamioView when the player is set for Vitamio, and the network receiver's answer to a switch to
 * mobile data. StandInPerTest starts a new content server for every test.
 */
package com.sytenex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import com.sytenex.player.customviews.vitamio.VitamioView;
import com.sytenex.utils.constants.NetworkPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandIn;
import standin.StandInPerTest;

/** The VideoPlayer screen loads its list from ParserVideo into the playlist drawer, plays it, and follows connectivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends StandInPerTest {

    /**
     * Rebuilt before every test by openHost, so fragments added in one test do not carry into the
     * next.
     */
    private ActionBarActivity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
    }

    /** The screen for a player whose configuration is the defaults (no config file), over a season's videos. */
    private VideoPlayer open(Player player) {
        VideoPlayer screen = VideoPlayer.newInstance(null, null, null, player, "http://www.rtve.es/api/temporadas/1001/videos.json", 0);
        // commitNow runs the fragment's start-up before open returns, but the list itself still
        // loads asynchronously.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen, "player").commitNow();
        return screen;
    }

    @Test
    public void theVideoListIsLoadedIntoThePlaylistDrawer() throws Exception {
        open(Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845"));
        // The drawer's adapter only becomes non-null after the list has loaded, which makes it the
        // wait condition. The list served has three videos.
        StandIn.await(() -> ((ListView) host.findViewById(R.id.left_drawer)).getAdapter() != null);
        assertEquals(3, ((ListView) host.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    @Test
    public void aPlayerConfiguredForVitamioPlaysTheListInItsVideoView() throws Exception {
        Player player = Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845");
        // Set before open, so the screen creates its video view with Vitamio in mind.
        player.setVitamio(true);
        open(player);
        StandIn.await(() -> {
            // Looked up on every poll, because the view with this id need not be a playing
            // VitamioView until playback has started.
            View video = host.findViewById(R.id.videoView);
            return video instanceof VitamioView && ((VitamioView) video).isPlaying();
        });
    }

    @Test
    public void aConnectivityChangeReachesTheNetworkReceiverWhileTheScreenIsOpen() throws Exception {
        open(Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845"));
        // The setting asks for Wi-Fi (the default); the network is now a mobile one.
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a connected mobile one before the broadcast, so the receiver
        // sees it when it queries ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric delivers the broadcast to registered receivers through the main looper, so
        // the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        // With Wi-Fi required and only mobile data active, refreshDisplay must end up false.
        assertFalse(NetworkPreferences.refreshDisplay);
    }
}
