/*
 * Opens PreferencesDialogFragment preselected with Wi-Fi, switches it to any network and confirms.
 * It then clears the static NetworkPreferences.sPref and creates a VideoPlayer. The final "Any"
 * can therefore only come from the saved choice that VideoPlayer reads back when it is attached.
 */
package com.sytenex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.widget.RadioButton;

import com.sytenex.player.fragments.PreferencesDialogFragment;
import com.sytenex.utils.constants.NetworkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInPerTest;

/** The network chosen in PreferencesDialogFragment is the one that VideoPlayer reads back. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends StandInPerTest {

    @Test
    public void theNetworkChosenInThePreferencesIsReadBackByTheVideoPlayer() throws Exception {
        final ActionBarActivity host = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        PreferencesDialogFragment preferences = PreferencesDialogFragment.newInstance("Wi-Fi");
        preferences.show(host.getSupportFragmentManager(), "prefs");
        // Runs the pending show transaction so that the dialog's view exists for the checks that
        // follow.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) preferences.getView().findViewById(R.id.radio_wifi)).isChecked());
        ((RadioButton) preferences.getView().findViewById(R.id.radio_any)).setChecked(true);
        preferences.getView().findViewById(R.id.ok_btn).performClick();
        // Clearing the static field makes the last assertion depend on VideoPlayer loading the
        // saved choice.
        NetworkPreferences.sPref = null;

        Player player = Player.getInstance("http://www.rtve.es/m/moviles/sin_config.json", host, "CC1AD845");
        VideoPlayer screen = VideoPlayer.newInstance(null, null, null, player, "http://www.rtve.es/api/temporadas/1001/videos.json", 0);
        // commitNow attaches the fragment synchronously, so its start-up has already run when
        // sPref is checked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen, "player").commitNow();
        assertEquals("Any", NetworkPreferences.sPref);
    }
}
