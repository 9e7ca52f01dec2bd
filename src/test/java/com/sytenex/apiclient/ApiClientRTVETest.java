/*
 * Robolectric tests of ApiClientRTVE against the StandIn server that StandInTest provides as the
 * field server. Each fetch reports through a listener that receives a list or null, and
 * StandIn.await polls until a condition holds. The second constructor argument turns the database
 * on or off. With it on, one fetch reaches the listener twice, and stored lists are answered even
 * when the server is down.
 */
package com.sytenex.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.apiclient.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientRTVETest extends StandInTest {

    @Test
    public void listOfVideosReachesTheListener() throws Exception {
        // The listener only appends; the test waits until at least one list has arrived.
        final List<List<?>> results = new ArrayList<List<?>>();
        new ApiClientRTVE(RuntimeEnvironment.getApplication(), false)
                .getListaVideosByUrl("http://www.rtve.es/api/temporadas/1001/videos", results::add);
        StandIn.await(() -> !results.isEmpty());

        List<?> videos = results.get(0);
        assertEquals(3, videos.size());
        assertEquals("101", ((Video) videos.get(0)).getId());
        assertEquals("Completo", ((Video) videos.get(0)).getType().getName());
    }

    @Test
    public void anItemAskedForByIdComesAlone() throws Exception {
        final List<List<?>> results = new ArrayList<List<?>>();
        // The id-based call still answers with a list, holding that single item.
        new ApiClientRTVE(RuntimeEnvironment.getApplication(), false).getListaNoticiasById("2002", results::add);
        StandIn.await(() -> !results.isEmpty());
        assertEquals(1, results.get(0).size());
        assertEquals("2002", ((Noticias) results.get(0).get(0)).getId());
    }

    @Test
    public void pagedListIsReadWhole() throws Exception {
        final List<List<?>> results = new ArrayList<List<?>>();
        // The whole paged read yields four videos, against three in the plain fetch of the same
        // URL, so more than the first page is read; the last one has id 104.
        new ApiClientRTVE(RuntimeEnvironment.getApplication(), false)
                .getListaPaginadosCompletaByUrl("http://www.rtve.es/api/temporadas/1001/videos", "Video", results::add);
        StandIn.await(() -> !results.isEmpty());

        List<?> videos = results.get(0);
        assertEquals(4, videos.size());
        assertEquals("104", ((Video) videos.get(3)).getId());
    }

    @Test
    public void failedFetchStillEndsInTheListener() throws Exception {
        final List<List<?>> results = new ArrayList<List<?>>();
        // The flag waits for the call itself, since a failed fetch adds null rather than skipping
        // the listener.
        final boolean[] called = {false};
        new ApiClientRTVE(RuntimeEnvironment.getApplication(), false)
                .getListaVideosByUrl("http://www.rtve.es/api/temporadas/9999/videos", list -> {
                    called[0] = true;
                    results.add(list);
                });
        StandIn.await(() -> called[0]);

        // Season 9999 fails, so the listener's single delivery is null.
        assertNull(results.get(0));
    }

    @Test
    public void aListFetchedWithTheDatabaseOnIsReadBackWithoutTheServerUntilCleared() throws Exception {
        final String season = "http://www.rtve.es/api/temporadas/1001/videos";
        // true turns the database on for this client.
        ApiClientRTVE client = new ApiClientRTVE(RuntimeEnvironment.getApplication(), true);
        final List<List<?>> fetched = new ArrayList<List<?>>();
        client.getListaVideosByUrl(season, fetched::add);
        // With the database on, one fetch reaches the listener twice, so the test waits for both
        // calls.
        StandIn.await(() -> fetched.size() == 2);
        // With the server stopped, any list that arrives now has to come from the database.
        server.stop();
        try {
            // The database answers; the network, now down, adds nothing.
            final List<List<?>> cached = new ArrayList<List<?>>();
            client.getListaVideosByUrl(season, cached::add);
            // The failed network call can also deliver null, so the test waits for, and then
            // reads, the first non-null list.
            StandIn.await(() -> cached.stream().anyMatch(list -> list != null));
            List<?> videos = cached.stream().filter(list -> list != null).findFirst().get();
            assertEquals(3, videos.size());
            assertEquals("101", ((Video) videos.get(0)).getId());

            // Clearing empties the store, so the two deliveries of the next fetch are both null.
            client.clearDatabase();
            final List<List<?>> cleared = new ArrayList<List<?>>();
            client.getListaVideosByUrl(season, cleared::add);
            StandIn.await(() -> cleared.size() == 2);
            assertTrue(cleared.stream().allMatch(list -> list == null));
        } finally {
            // The finally block starts a new server and reassigns the inherited field, so code
            // that runs later still finds a running one.
            server = StandIn.start();
        }
    }
}
