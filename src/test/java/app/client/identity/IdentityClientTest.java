/*
 * Registers an IdentityServiceStandIn under the component name that IdentityClient binds to, then
 * drives fetchValue through it. On the main thread the call must throw IllegalStateException; on a
 * worker thread it blocks until the binding is delivered. The worker's wait ends only once the
 * main looper is idled, so the test idles it in a loop until client.service is set. A second fetch
 * for the same key must return the same id.
 */
package app.client.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import server.identity.IdentityServiceStandIn;

/** The vendor identity query: bind the vendor's service off the main thread, wait for it, ask it for an id. */
@RunWith(RobolectricTestRunner.class)
public class IdentityClientTest {

    @Test
    public void anIdComesFromTheBoundServiceAndTheSameKeyGivesTheSameId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands the given binder only to a bind for exactly this component name, whose
        // package and class parts come from the app's own decoders.
        ComponentName vendor = new ComponentName(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decodeString(new byte[]{}, 119));
        shadowOf(app).setComponentNameAndServiceForBindService(vendor, new IdentityServiceStandIn(StringDecoder2.decode(new byte[]{}, 203)));
        IdentityClient client = new IdentityClient(null);
        assertFalse(client.isInstalled(app));
        // fetchValue refuses to block the main thread. If the call returns normally instead of
        // throwing IllegalStateException, the test fails.
        try {
            client.fetchValue(app, "oaid");
            throw new AssertionError("the main thread may not wait for the service");
        } catch (IllegalStateException expected) {
        }

        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<String> first = worker.submit(() -> client.fetchValue(app, "oaid"));
            // the connection is handed over on the main thread while the worker waits
            for (int i = 0; i < 200 && client.service == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            String id = first.get(5, TimeUnit.SECONDS);
            assertTrue(id.length() > 0);
            // The second fetch runs on the same worker after the first has finished, and must
            // return the identical string for the same "oaid" key.
            assertEquals(id, worker.submit(() -> client.fetchValue(app, "oaid")).get(5, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts a worker that is still waiting on the service, so a failed
            // fetch leaves no thread running.
            worker.shutdownNow();
        }
    }
}
