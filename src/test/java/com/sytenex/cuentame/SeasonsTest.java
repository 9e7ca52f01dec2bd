/*
 * Opens the seasons screen from its home card and picks the first season in the gallery. The test
 * checks that its video list gathers every video across the API's pages and that the count text
 * agrees. It then shows that the header row opens nothing while a video row opens the video page
 * with that video's address.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;

import com.sytenex.cuentame.activities.PFVideoActivity;
import com.sytenex.cuentame.activities.TemporadasActivity;
import com.sytenex.cuentame.views.TemporadasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SeasonsTest extends StandInTest {

    @Test
    public void aSeasonListsAllItsPagesAndOpensTheVideoPage() throws Exception {
        Intent open = Home.tap(Home.open(), TemporadasView.class);
        final TemporadasActivity page = Robolectric.buildActivity(TemporadasActivity.class, open).setup().get();
        final Gallery seasons = (Gallery) page.findViewById(R.id.gallery);
        // Two seasons are expected, and the child-count check makes sure the gallery has laid out
        // a view for position 0 before it is clicked.
        StandIn.await(() -> seasons.getCount() == 2 && seasons.getChildCount() > 0);

        seasons.performItemClick(seasons.getChildAt(0), 0, 0);
        final ListView videos = (ListView) page.findViewById(R.id.listaVideos);
        // The season's 4 videos come in two pages of the API.
        StandIn.await(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 4 + 1);
        // The count text gives the 4 videos, not the 5 adapter rows, because one row is the
        // header.
        assertEquals("4 " + page.getString(R.string.capitulo), StartTest.texts(page.findViewById(R.id.texto2)).get(0));

        // The header row is no video.
        videos.performItemClick(null, 0, 0);
        assertNull(shadowOf(page).getNextStartedActivity());
        // Row 4 is the last video, since row 0 is the header.
        videos.performItemClick(null, 4, 0);
        // getNextStartedActivity removes the intent it returns, so the earlier null shows the
        // header click started nothing rather than leaving an older intent behind.
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(PFVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.rtve.es/api/videos/104", video.getStringExtra("URL"));
    }
}
