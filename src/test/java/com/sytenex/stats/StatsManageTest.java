/*
 * Checks statistics start-up against a content server shared by the class. inicApplication opens
 * the analytics session, stores a UUID and sends the start hit. A video stat reaches both its own
 * stats path and a /b/ss/ hit carrying the id. A second launch counts as the same user's next
 * session. Each test ends by cancelling TrackingHelper's timer so that it does not keep running
 * after the test.
 */
package com.sytenex.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sytenex.utils.constants.CustomPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class StatsManageTest extends StandInTest {

    @Test
    public void inicApplicationStartsTheSessionAndSendsTheStart() throws Exception {
        Application application = RuntimeEnvironment.getApplication();

        StatsManage.inicApplication(application, "Cu\u00e9ntame", "Televisi\u00f3n", new boolean[] {true, true, true, false, true});

        // Exactly one activity is counted in the session manager after inicApplication.
        assertEquals(1, GoogleAnalyticsSessionManager.getInstance().getActivityCount());
        assertNotNull(CustomPreferences.getPreferencesUUID(application));
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/b/ss/") && r.contains("pageName=INICIO")));
        TrackingHelper.cancelTimer();
    }

    @Test
    public void aDoraemonStatSendsTheItemsCategorisation() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        StatsManage.inicApplication(application, "Cu\u00e9ntame", "Televisi\u00f3n", new boolean[] {true, true, true, false, true});
        StatsManage.sendDoraemonStat("101", "Capitulo 1", 0, "vod");
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/drmn/stats/videos/101")));
        // This matches any /b/ss/ hit that contains 101, whichever parameter carries it.
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/b/ss/") && r.contains("101")));
        TrackingHelper.cancelTimer();
    }

    @Test
    public void theUniqueUserStatCountsASecondLaunchAsTheSameUsersNextSession() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        StatsManage.inicApplication(application, "Cu\u00e9ntame", "Televisi\u00f3n", new boolean[] {false, false, true, false, true});
        NewGoogleAnalyticsManager.newInstanceWithApplication(application);
        // The user id is read from index 3 of the stored analytics values between the two
        // instances, so both launches belong to it.
        final long user = CustomPreferences.getPreferencesAnalytics(application)[3];
        NewGoogleAnalyticsManager.newInstanceWithApplication(application);

        NewGoogleAnalyticsManager.appStarted(application);
        // The cookie must hold the stored user id and then two equal numbers (the \1
        // backreference), one more number and a final 2 before the encoded semicolon. For example,
        // __utma%3D7.5.5.9.2%3B passes, but __utma%3D7.5.6.9.2%3B fails.
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/__utm.gif?utmwv=4&utms=1&utmp=/AP_movil/android/AP_Cu")
                && r.matches(".*__utma%3D" + user + "\\.(\\d+)\\.\\1\\.\\d+\\.2%3B.*")));
        NewGoogleAnalyticsManager.appClosed();
    }
}
