/*
 * Drives the Java bridge classes as native game code would: SdkBridge.init fails with
 * UnsatisfiedLinkError because the engine library is absent, cmucjy.NGTNwAzyBmvc and
 * cuitck.hEXJoBHdgruAzliSTEb forward their arguments to whatever listener is set, and SdkBridge
 * answers with the application context, package name and asset text.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvivex.cuitck;
import com.welderix.cmucjy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Java side of the game engine's native bridges, called as the engine calls it: the engine's
 * library can't be loaded on this host, its callbacks reach the listeners, and it gets its context,
 * asset texts and package from SdkBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgesTest {

    @Test
    public void engineCallbacksReachTheListenersAndTheBridgeAnswersTheEngine() {
        // Only UnsatisfiedLinkError is caught; any other error from init, or no error at all,
        // fails the test.
        try {
            SdkBridge.init("game_engine_bridge");
            fail("the engine's library is not on this host");
        } catch (UnsatisfiedLinkError expected) {
        }

        List<String> heard = new ArrayList<>();
        cmucjy.setListener((state, ip, aim) -> heard.add(state + " " + ip + " " + aim));
        cuitck.setListener((view, t2, candidates) -> heard.add(view + " " + t2 + " " + candidates));
        cmucjy.NGTNwAzyBmvc(1, "10.0.0.1", "lobby");
        // cuitck.TYPE_TWO has to equal 2 for the expected text "banner 2 3".
        cuitck.hEXJoBHdgruAzliSTEb("banner", cuitck.TYPE_TWO, 3);
        assertEquals(List.of("1 10.0.0.1 lobby", "banner 2 3"), heard);

        // With the listeners cleared, the callbacks must neither throw nor record anything, so
        // heard keeps its two earlier entries.
        cmucjy.setListener(null);
        cuitck.setListener(null);
        cmucjy.NGTNwAzyBmvc(2, "", "");           // no listener: logged, not thrown
        cuitck.hEXJoBHdgruAzliSTEb("", 0, 0);
        assertEquals(2, heard.size());

        assertEquals(RuntimeEnvironment.getApplication(), SdkBridge.getContext());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), SdkBridge.getPid());
        // Reads an asset file through the bridge; the check needs only a known class name
        // somewhere in its text.
        assertTrue(SdkBridge.getData("social_agents.xml").contains("com.socialplugin.agent.LocalSignInAgent"));
    }
}
