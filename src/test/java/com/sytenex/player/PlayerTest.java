package com.sytenex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sytenex.player.customviews.utils.ParserSubtitles;
import com.sytenex.player.customviews.utils.Redirect;
import com.sytenex.player.customviews.utils.Subtitle;
import com.sytenex.ztnr.encrypt.ZtnrFilter;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ContentServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void playerConfigurationIsFetchedIntoPlayer() throws Exception {
        final Player player = Player.getInstance("http://www.rtve.es/m/moviles/Player_Cuentame_ipad.json",
                RuntimeEnvironment.getApplication(), "CC1AD845");
        assertFalse(player.isShared());

        StandIn.await(player::isShared);
        assertTrue(player.isInfo());
        assertFalse(player.isShowPlayList());
    }

    private static String tokenUrl(Application app, String id) throws Exception {
        ZtnrFilter.getZtnrClient(app.getResources().getStringArray(R.array.prefix), app.getResources().getStringArray(R.array.keys));
        return ZtnrFilter.getURLZtnr(app, id, true, "alta", null);
    }

    @Test
    public void gatewayRedirectsAValidTokenToTheMediaAndRefusesAWrongOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = tokenUrl(app, "101");
        assertEquals("http://www.rtve.es/resources/101.mp4", new Redirect(url, app, "101", null).getData(url, app, "101"));

        // The same token sent for a tablet is checked with the tablet's key.
        String refused = url.replace("/ztnr/movil/", "/ztnr/tablet/");
        assertNull(new Redirect(refused, app, "101", null).getData(refused, app, "101"));
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog alert = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.msg_error_getting), alert.getMessage().toString());
    }

    @Test
    public void subtitleCuesAreParsedWithTheirTimes() throws Exception {
        final boolean[] done = {false};
        ParserSubtitles.parserSubtitle(String.format(RuntimeEnvironment.getApplication().getString(R.string.url_subtitles), "101"),
                () -> done[0] = true);
        StandIn.await(() -> done[0]);

        List<Subtitle> cues = ParserSubtitles.subtitlesArray;
        assertEquals(3, cues.size());
        assertEquals(4000, cues.get(1).getStart());
        assertEquals(6000, cues.get(1).getEnd());
        assertEquals("Han pasado  muchos a\u00f1os.", cues.get(1).getText().trim());
    }
}
