/*
 * Resolves the manifest's launcher activity through the package manager, builds it, and lets
 * settle run the main looper until the screen starts another activity or SETTLE_MS passes. It then
 * prints the screen's visible texts and repeats with the started intent until settle returns null.
 * The content server is stopped in the finally block even if building a screen throws.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContentServer;

/**
 * Starts the program as Android would, with Robolectric as the host: the content stand-in, then
 * the manifest's launcher activity, then each activity that the one on screen starts, until one
 * starts no other. Prints each screen reached and the texts it shows. Run it with the command in
 * the README; the ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * The time each screen may run before it counts as the last, polled every 50 ms, which allows
     * at most about 160 looper runs per screen.
     */
    private static final long SETTLE_MS = 8000;

    @Test
    public void run() throws Exception {
        ContentServer server = new ContentServer(ContentServer.defaultDataDir()).start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match, so a manifest without a launcher activity makes this
            // throw.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            // setClassName returns the same intent, so it keeps the MAIN action and launcher
            // category while now naming that class.
            Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            while (next != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // Settling comes before printing, so the printed views are those present after the
                // screen's start-up work.
                next = settle(screen);
                System.out.println("== " + screen.getClass().getSimpleName());
                print(screen.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for a while; the activity that the screen starts meanwhile, or null. */
    private static Intent settle(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeking first leaves the queue alone when nothing was started, and
            // getNextStartedActivity then removes the intent that is returned.
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                return shadowOf(screen).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
