/*
 * Holds static helpers for the tests. start builds a ContentServer on its default data folder and
 * starts it. await polls a condition while idling Robolectric's main looper, so that callbacks
 * posted there run between checks.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helpers: the content stand-in for a test class, and waiting for work that ends on the main thread. */
public final class StandIn {

    private StandIn() {
    }

    public static ContentServer start() throws Exception {
        return new ContentServer(ContentServer.defaultDataDir()).start();
    }

    /** Runs the main looper until done answers true, for at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so one that is already true returns
        // without running the looper. One still false after 10000 ms throws an AssertionError.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
