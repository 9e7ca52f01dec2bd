/*
 * Clicks the player's favourite button once while signed out, which raises the sign-in notice, and
 * signs in through signIn. It clicks again, then waits for the favourite toast before checking
 * that an addToFavorite request for program 1 was logged.
 */
package com.sytenex.login;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.sytenex.login.views.FvButton;
import com.sytenex.loginlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInPerTest;

/** The player's favourite button: not signed in, it opens the login dialog; signed in, it sends the favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest extends StandInPerTest {

    @Test
    public void theFavouriteIsSentAfterSigningInFromItsDialog() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The player controller's favourite button, tagged with its program's id.
        FvButton favourite = new FvButton(host, null);
        // This tag is the value that appears as programPermLink=1 in the expected request.
        favourite.setTag("1");
        favourite.performClick();
        CommentTest.signIn(host, R.id.rtveBtn);
        favourite.performClick();
        // The toast text R.string.fav marks the favourite as answered, and only then is the
        // request log searched.
        StandIn.await(() -> host.getString(R.string.fav).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/usuarios/addToFavorite?programPermLink=1")));
    }
}
