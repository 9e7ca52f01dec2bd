/*
 * Each test gets its own ContentServer in the protected server field, started before the test and
 * stopped after it even when the test fails.
 */
package standin;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the test classes that start the content stand-in for each test, inside Robolectric's
 * sandbox: the login library's HTTPS client, and Facebook's sign-in page, do not complete a
 * handshake with a server started before the sandbox's TLS provider is in place.
 */
public abstract class StandInPerTest {

    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
