/*
 * Exercises the player module against one content server shared by the whole class. It covers the
 * fetched player configuration and the gateway token that Redirect turns into a media URL, or
 * refuses when it is sent under the tablet path. It also covers subtitle parsing and the audio
 * list played through MusicService on Robolectric's media player. Each test waits with
 * StandIn.await for work that finishes on the main looper.
 */
package com.sytenex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sytenex.player.audioplay.IMusicService;
import com.sytenex.player.audioplay.MusicService;

import com.sytenex.player.customviews.utils.ParserSubtitles;
import com.sytenex.player.customviews.utils.Redirect;
import com.sytenex.player.customviews.utils.Subtitle;
import com.sytenex.ztnr.encrypt.ZtnrFilter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends StandInTest {

    @Test
    public void playerConfigurationIsFetchedIntoPlayer() throws Exception {
        // The configuration loads in the background, so isShared is still false right after
        // getInstance. Asserting that first shows the later values really come from the fetch.
        final Player player = Player.getInstance("http://www.rtve.es/m/moviles/Player_Cuentame_ipad.json",
                RuntimeEnvironment.getApplication(), "CC1AD845");
        assertFalse(player.isShared());

        StandIn.await(player::isShared);
        // Once shared is set, the same fetch has also set info to true and showPlayList to false.
        assertTrue(player.isInfo());
        assertFalse(player.isShowPlayList());
    }

    /**
     * Sets up the ZtnrFilter client with the app's prefix and key arrays before building the token
     * URL for the id, as ZtnrFilterTest also does before calling getURLZtnr.
     */
    private static String tokenUrl(Application app, String id) throws Exception {
        ZtnrFilter.getZtnrClient(app.getResources().getStringArray(R.array.prefix), app.getResources().getStringArray(R.array.keys));
        return ZtnrFilter.getURLZtnr(app, id, true, "alta", null);
    }

    @Test
    public void gatewayRedirectsAValidTokenToTheMediaAndRefusesAWrongOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = tokenUrl(app, "101");
        // For a valid token, getData follows the gateway and returns the media URL that the server
        // redirects to.
        assertEquals("http://www.rtve.es/resources/101.mp4", new Redirect(url, app, "101", null).getData(url, app, "101"));

        // The same token sent for a tablet is checked with the tablet's key.
        String refused = url.replace("/ztnr/movil/", "/ztnr/tablet/");
        // A refused token makes getData return null instead of throwing, and it raises an error
        // dialog.
        assertNull(new Redirect(refused, app, "101", null).getData(refused, app, "101"));
        // The dialog can appear after getData returns, so it is awaited on the looper.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog alert = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.msg_error_getting), alert.getMessage().toString());
    }

    @Test
    public void subtitleCuesAreParsedWithTheirTimes() throws Exception {
        final boolean[] done = {false};
        // The subtitle URL is R.string.url_subtitles formatted with the video id. The callback
        // runs when parsing ends, and a one-element array carries the flag out because a lambda
        // cannot assign a plain local.
        ParserSubtitles.parserSubtitle(String.format(RuntimeEnvironment.getApplication().getString(R.string.url_subtitles), "101"),
                () -> done[0] = true);
        StandIn.await(() -> done[0]);

        // Results are read from the static subtitlesArray, so they are those of the last parse run
        // in this JVM.
        List<Subtitle> cues = ParserSubtitles.subtitlesArray;
        assertEquals(3, cues.size());
        // The second cue (index 1) spans 4000 to 6000. Its text keeps an inner double space and is
        // trimmed only at the ends.
        assertEquals(4000, cues.get(1).getStart());
        assertEquals(6000, cues.get(1).getEnd());
        assertEquals("Han pasado  muchos a\u00f1os.", cues.get(1).getText().trim());
    }

    @Test
    public void theAudioListPlaysInTheMusicServiceMovesToTheNextItemAndPausesOnTheHeadsetKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the service that binding starts, and the device's player.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // The binder from onBind is cast to IMusicService, which lets the test query playback
        // directly.
        final IMusicService music = (IMusicService) service.onBind(null);
        // Registering this binder for MusicService's component makes the activity's bindService
        // connect to this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        // Robolectric's media player needs info for each data source it is given. The two
        // durations, 180000 and 240000 with no preparation delay, let getDuration tell the two
        // items apart.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.rtve.es/resources/701.mp4"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.rtve.es/resources/702.mp4"), new ShadowMediaPlayer.MediaInfo(240000, 0));

        Intent open = new Intent(app, AudioPlayerActivity.class).putExtra("mBundle", new Bundle());
        final AudioPlayerActivity activity = Robolectric.buildActivity(AudioPlayerActivity.class, open).setup().get();
        // The audio player fragment appears after setup, so the test waits until it exists and has
        // a view before clicking in it.
        StandIn.await(() -> activity.getSupportFragmentManager().findFragmentByTag("audioPlayer") != null
                && activity.getSupportFragmentManager().findFragmentByTag("audioPlayer").getView() != null);
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("audioPlayer");
        player.getView().findViewById(R.id.play).performClick();
        // A duration of 180000 identifies the first item as the one playing, and 240000 below
        // identifies the second after next.
        StandIn.await(() -> music.isPlaying() && music.getDuration() == 180000);
        player.getView().findViewById(R.id.next).performClick();
        StandIn.await(() -> music.isPlaying() && music.getDuration() == 240000);
        // The headset key toggles playback through the service.
        shadowOf(app).clearStartedServices();
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_HEADSETHOOK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_HEADSETHOOK));
        Intent toggle = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the test hands the toggle intent to
        // onStartCommand itself.
        service.onStartCommand(toggle, 0, 1);
        StandIn.await(() -> !music.isPlaying());
    }
}
