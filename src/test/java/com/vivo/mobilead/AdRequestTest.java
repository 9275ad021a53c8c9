/*
 * Robolectric tests for the SDK's request path: building an encrypted ad-list request, turning
 * server answers into AdException codes, and holding error reports until a connectivity broadcast
 * releases them. startSdk initialises the AdManager2 singleton with the Robolectric application
 * before each test, so request building can read device parameters. The report test shares the
 * AdTaskManager singleton across its steps and depends on the order pause, report, broadcast, then
 * idle the main looper. The helpers logged and assertCode scan the Robolectric log and check the
 * code carried by a thrown AdException.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdTaskManager;
import com.vivo.mobilead.parser.AdDetailParser;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.request.EncryptedRequest;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    /**
     * Runs before every test, so the singleton is initialised again each time with the same media
     * id rather than once for the class.
     */
    @Before
    public void startSdk() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    @Test
    public void adListRequestIsBuiltWithDeviceParamsAndStoppedWhenItsKeysCannotBeEncrypted() {
        HashMap<String, String> params = new HashMap<>();
        params.put("slot", "pos-7");
        // Only the constructor runs here and execute is never called, so the cancelled state
        // asserted below has to be set during construction.
        EncryptedRequest request = new EncryptedRequest(2, "http://ads.test/list", params, null, new AdListParser(1, 0));

        assertEquals("pos-7", request.getParams().get("slot"));
        // A map with more than the one caller entry shows the constructor added device parameters
        // to the same map it returns.
        assertTrue(request.getParams().size() > 1);
        assertEquals("http://ads.test/list", request.getName());
        // the list of keys to encrypt is emptied like the hidden strings, so the SecBox step fails and
        // HttpRequest.execute would stop the request (isCanceled() && !isFinished() -> 402127)
        assertTrue(request.isCanceled());
        assertFalse(request.isFinished());
    }

    @Test
    public void adListAnswerErrorsBecomeAdExceptions() throws Exception {
        // A null answer must raise 402123 before any field is read, rather than a
        // NullPointerException.
        assertCode(402123, () -> new AdListParser(1, 0).parse(null));
        // code and list sit under the same hidden key, so a code-1 answer carries no list
        assertCode(402121, () -> new AdListParser(1, 0).parse(new JSONObject().put("", 1)));

        // A code other than 1 is passed straight through as the exception code, 20240401 here,
        // whatever arguments the parser was built with.
        assertCode(20240401, () -> new AdListParser(5, 42).parse(new JSONObject().put("", 20240401)));

        // The detail parser follows the same rule for a non-1 code, and for code 1 with no other
        // fields it returns null instead of throwing.
        assertCode(20001, () -> new AdDetailParser().parse(new JSONObject().put("", 20001)));
        assertNull(new AdDetailParser().parse(new JSONObject().put("", 1)));
    }

    @Test
    public void networkBroadcastReleasesHeldReportsOnce() {
        AdTaskManager tasks = AdTaskManager.getInstance();
        // While paused, reportError holds the report instead of writing it to the error log, so
        // nothing matches yet.
        tasks.pause();
        tasks.reportError(new IllegalStateException("held-1"), true, "r", "s", "a");
        assertFalse(logged("held-1"));

        // The receiver runs on the main looper, so the held report only appears after
        // idleMainLooper.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(logged("held-1"));

        // A second pause, report and broadcast checks that the release happens only once: the
        // later broadcast does not flush held-2.
        tasks.pause();
        tasks.reportError(new IllegalStateException("held-2"), true, "r", "s", "a");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(logged("held-2"));
        tasks.release();
    }

    /**
     * Returns at the first ERROR-level entry whose message contains the text; entries at other
     * levels never count, so a report logged at a lower level would not match.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets assertCode take lambdas that throw checked exceptions, such as JSONException from
     * JSONObject.put.
     */
    private interface Call {
        Object run() throws Exception;
    }

    /**
     * fail throws AssertionError, which the AdException catch does not take, so a call that
     * returns normally fails the test; any other exception type propagates out and fails it too.
     */
    private static void assertCode(int code, Call call) throws Exception {
        try {
            call.run();
            fail("no exception");
        } catch (AdException e) {
            assertEquals(code, e.getCode());
        }
    }
}
