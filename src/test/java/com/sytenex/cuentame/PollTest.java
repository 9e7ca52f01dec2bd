/*
 * Drives the poll screen from its home card. The test votes for the first of three options and
 * checks the percentage values and the success toast. It then opens a second copy of the same poll
 * and expects a second vote to end in the already-voted toast. The helper options reads the
 * visible option rows from an activity's whole window through StartTest.find, so both activities
 * are read the same way.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sytenex.cuentame.activities.EncuestaActivity;
import com.sytenex.cuentame.views.EncuestaView;
import com.sytenex.cuentame.views.ItemOpcionEncuestaView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class PollTest extends StandInTest {

    /**
     * Rows come back in layout order, so index 0 is the first option on screen; the list is read
     * again inside each await because the rows only reach three once the poll has loaded.
     */
    private static List<ItemOpcionEncuestaView> options(EncuestaActivity page) {
        return StartTest.find(page.getWindow().getDecorView(), ItemOpcionEncuestaView.class, new ArrayList<ItemOpcionEncuestaView>());
    }

    @Test
    public void aVoteShowsResultsThatFollowTheCountsAndASecondVoteIsRefused() throws Exception {
        Intent open = Home.tap(Home.open(), EncuestaView.class);
        final EncuestaActivity page = Robolectric.buildActivity(EncuestaActivity.class, open).setup().get();
        StandIn.await(() -> options(page).size() == 3);
        assertTrue(StartTest.texts(page.getWindow().getDecorView()).contains("Que personaje prefieres?"));

        // Antonio had 3 of 4 votes; with this one, 4 of 5.
        options(page).get(0).performClick();
        final View results = page.findViewById(R.id.encuesta_opciones_grafico);
        // With 4 of 5 votes the first option shows 4 / 5 = 80% with two decimals; the pattern
        // accepts either a dot or a comma as the separator.
        StandIn.await(() -> StartTest.texts(results).stream().anyMatch(t -> t.matches("80[.,]00%")));
        // The remaining 1 of 5 votes gives 20%, checked once the 80% value is already present.
        assertTrue(StartTest.texts(results).stream().anyMatch(t -> t.matches("20[.,]00%")));
        assertEquals(page.getString(R.string.voto_emitido_ok), ShadowToast.getTextOfLatestToast());

        // The same poll opened again: the server refuses a second vote.
        final EncuestaActivity again = Robolectric.buildActivity(EncuestaActivity.class, open).setup().get();
        // The same Intent builds a new activity with its own views, so its rows are looked up
        // again before the click.
        StandIn.await(() -> options(again).size() == 3);
        options(again).get(1).performClick();
        // Awaited rather than asserted, because the refusal only comes back from the server after
        // the click.
        StandIn.await(() -> page.getString(R.string.ud_ya_ha_votado).equals(ShadowToast.getTextOfLatestToast()));
    }
}
