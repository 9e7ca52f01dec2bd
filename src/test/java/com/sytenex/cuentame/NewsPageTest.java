/*
 * A Robolectric test of the news page reached from Home's news card. It checks the text, the
 * related lists, the poll and how links inside the text are routed. It then opens the linked item
 * to check that a button without content is hidden. The test runs on a tall 360x1600 dp screen.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenex.cuentame.activities.EncuestaActivity;
import com.sytenex.cuentame.activities.PFNoticiasActivity;
import com.sytenex.cuentame.activities.PFVideoActivity;
import com.sytenex.cuentame.views.PFNoticiasView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewsPageTest extends StandInTest {

    @Test
    public void newsCardShowsTheTextWithItsRelatedItemsAndFollowsItsLinks() throws Exception {
        // The news card is tapped on a Home reached through Splash.
        Intent open = Home.tap(Home.open(), PFNoticiasView.class);
        final PFNoticiasActivity page = Robolectric.buildActivity(PFNoticiasActivity.class, open).setup().get();
        final WebView text = (WebView) page.findViewById(R.id.webViewNoticia);
        // The text arrives through loadDataWithBaseURL after setup, so the test waits for a load
        // before reading its data.
        StandIn.await(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("La serie estrena temporada"));

        // Related news, videos, galleries and the poll come from the item's references.
        page.findViewById(R.id.botonRelacionados).performClick();
        // Each related button refills listaNoticias; the wait is for the content that this button
        // should bring.
        StandIn.await(() -> StartTest.texts(page.findViewById(R.id.listaNoticias)).contains("Rodaje en San Genaro"));
        page.findViewById(R.id.botonFotosRelacionados).performClick();
        StandIn.await(() -> StartTest.texts(page.findViewById(R.id.listaNoticias)).contains("La familia"));
        // The list's header row is no gallery.
        ((ListView) page.findViewById(R.id.listaNoticias)).performItemClick(null, 0, 0);
        // No activity was started by the header row.
        assertNull(shadowOf(page).getNextStartedActivity());
        // The poll question appears only after its reference loads, so the test waits for it in
        // the decor view.
        StandIn.await(() -> StartTest.texts(page.getWindow().getDecorView()).contains("Que personaje prefieres?"));
        // A tap on the question's box opens the poll.
        TextView question = StartTest.find(page.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>()).stream()
                .filter(t -> "Que personaje prefieres?".equals(t.getText().toString())).findFirst().get();
        ((View) question.getParent()).performClick();
        // Tapping the question's box opens the poll.
        assertEquals(EncuestaActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Links in the text: a news item, a video page, anything else in the browser.
        WebViewClient links = shadowOf(text).getWebViewClient();
        // A news link opens another PFNoticiasActivity whose "URL" extra ends in the item id 2002.
        links.shouldOverrideUrlLoading(text, "http://www.rtve.es/noticias/2002.shtml");
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(PFNoticiasActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getStringExtra("URL").endsWith("2002"));
        // The video page is checked by peeking at the intent first and then consuming it to read
        // the "URL" extra, which ends in 101.
        links.shouldOverrideUrlLoading(text, "http://www.rtve.es/alacarta/videos/cuentame/101/");
        assertEquals(PFVideoActivity.class.getName(), shadowOf(page).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("URL").endsWith("101"));
        // Any other link goes to the system browser through ACTION_VIEW.
        links.shouldOverrideUrlLoading(text, "http://www.rtve.es/cuentame/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        // That item has no related videos: no "Vídeos" button.
        PFNoticiasActivity otherPage = Robolectric.buildActivity(PFNoticiasActivity.class, other).setup().get();
        // The request log shows when the second page has asked for item 2002's data, so its
        // buttons have been set by then.
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/api/noticias/2002/totem")));
        // Item 2002 has no related videos, so the button is GONE rather than disabled.
        assertEquals(View.GONE, otherPage.findViewById(R.id.botonVideosRelacionados).getVisibility());
    }
}
