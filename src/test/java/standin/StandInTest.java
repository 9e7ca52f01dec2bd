/*
 * One static ContentServer starts before a subclass's first test and stops after its last, so all
 * of that class's tests share it.
 */
package standin;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the test classes that share one content stand-in for the whole class. */
public abstract class StandInTest {

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
