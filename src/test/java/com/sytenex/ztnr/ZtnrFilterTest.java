/*
 * Builds a token URL for asset 101 while a Wi-Fi network is connected, then decrypts its token
 * part with ZtnrFilter. The plain token splits on underscores into three fields: the asset id,
 * "es", and a time equal to the server date that Utils keeps in preferences.
 */
package com.sytenex.ztnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ZtnrFilterTest extends StandInTest {

    private static final String PREFIX = "http://www.rtve.es/ztnr/movil/";
    private static final String KEY = "0123456789abcdef";

    @Test
    public void streamTokenCarriesTheAssetAndTheServerDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is registered before the token is built.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ZtnrFilter.getZtnrClient(new String[] {PREFIX, "http://www.rtve.es/ztnr/tablet/", "a", "b"}, new String[] {KEY, "fedcba9876543210"});

        String url = ZtnrFilter.getURLZtnr(context, "101", true, "alta", null);

        assertTrue(url, url.startsWith(PREFIX + "alta/"));
        // The token is everything after the prefix and the alta segment, and it is decrypted with
        // index 0.
        String[] token = ZtnrFilter.desencriptToken(context, url.substring((PREFIX + "alta/").length()), 0).split("_");
        assertEquals("101", token[0]);
        assertEquals("es", token[1]);
        // The third field must equal the stored server date in milliseconds, so the token's time
        // comes from that date and not from the device clock.
        long serverTime = Utils.StringToDate(Utils.getPreferencesDate(context)).getTime();
        assertEquals(serverTime, Long.parseLong(token[2]));
    }
}
