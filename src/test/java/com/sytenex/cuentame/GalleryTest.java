/*
 * A Robolectric test that follows the gallery card from Home into FotogaleriaActivity and then
 * into the full-screen viewer. It checks that the list's header row starts nothing and that a
 * picture opens the viewer at the chosen index.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ListView;

import com.sytenex.cuentame.activities.FotogaleriaActivity;
import com.sytenex.cuentame.activities.FotogaleriaFullScreenActivity;
import com.sytenex.cuentame.views.FotogaleriaView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends StandInTest {

    @Test
    public void galleryCardOpensTheFullScreenPictureAtTheChosenPosition() throws Exception {
        // Home is reached through Splash, as in the app, and the gallery card is tapped.
        Intent open = Home.tap(Home.open(), FotogaleriaView.class);
        final FotogaleriaActivity page = Robolectric.buildActivity(FotogaleriaActivity.class, open).setup().get();
        final Gallery gallery = (Gallery) page.findViewById(R.id.gallery);
        // Waits until the adapter holds three pictures and at least one child has been laid out,
        // since clicks need real child views.
        StandIn.await(() -> gallery.getCount() == 3 && gallery.getChildCount() > 0);
        StandIn.await(() -> StartTest.texts(page.findViewById(R.id.listaVideos)).contains("La familia"));
        // The list's header row is no gallery.
        ((ListView) page.findViewById(R.id.listaVideos)).performItemClick(null, 0, 0);
        // No activity was started by the header row.
        assertNull(shadowOf(page).getNextStartedActivity());

        // The selection is set and then awaited, because the Gallery reports the new position only
        // after it settles.
        gallery.setSelection(1);
        StandIn.await(() -> gallery.getSelectedView() != null && gallery.getSelectedItemPosition() == 1);
        gallery.performItemClick(gallery.getSelectedView(), 1, 0);
        // Only the intent started by the picture tap is checked here.
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(FotogaleriaFullScreenActivity.class.getName(), full.getComponent().getClassName());

        final FotogaleriaFullScreenActivity fullScreen = Robolectric.buildActivity(FotogaleriaFullScreenActivity.class, full).setup().get();
        // The ViewPager can appear after setup returns, so the test waits for it and then searches
        // the decor view again to read it.
        StandIn.await(() -> !StartTest.find(fullScreen.getWindow().getDecorView(), ViewPager.class, new ArrayList<ViewPager>()).isEmpty());
        List<ViewPager> pager = StartTest.find(fullScreen.getWindow().getDecorView(), ViewPager.class, new ArrayList<ViewPager>());
        // The pager holds all three pictures and opens on position 1, the one tapped.
        assertEquals(3, pager.get(0).getAdapter().getCount());
        assertEquals(1, pager.get(0).getCurrentItem());
    }
}
