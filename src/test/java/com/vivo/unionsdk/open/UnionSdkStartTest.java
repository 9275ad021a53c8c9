/*
 * Calls initSdk with the service installed and an account signed in, and expects a
 * RuntimeException whose top stack frame is in SdkChecker. It then registers an account callback
 * and logs in. Because init stopped at the check and startClient is never called, no client
 * exists, so the callback must receive nothing and the service must record no commands. This is
 * the state UnionSdkHarness.startClient picks up from in the other tests.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.vivo.plugin.service.GameServiceStandIn;
import com.vivo.unionsdk.manifest.SdkChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Each union SDK test class runs in its own sandbox, so the SDK's singletons start fresh. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.start")
public class UnionSdkStartTest {

    @Test
    public void initStopsAtTheInterfaceNameCheckAndCallsWaitForAClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServiceStandIn service = UnionSdkHarness.installServiceApp(app);
        // The account is signed in so an empty result can only mean the login never reached the
        // service.
        service.signIn("open-1", "player", "token-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            VivoUnionSDK.initSdk(app, UnionSdkHarness.APP_ID, false);
            fail("the interface names are hidden strings, \"\" here: the check must refuse them");
        } catch (RuntimeException e) {
            // Checking the top frame's class, not just the exception type, makes a
            // RuntimeException from elsewhere in init fail the test.
            assertEquals(SdkChecker.class.getName(), e.getStackTrace()[0].getClassName());
        }

        final List<String> results = new ArrayList<>();
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                results.add(openId);
            }

            @Override
            public void onVivoAccountLogout(int reLoginFlag) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.onPrivacyAgreed(app);
        VivoUnionSDK.login(activity);
        // settle gives any delivery its full time before the empty checks, so a late callback
        // would still be caught.
        UnionSdkHarness.settle();
        assertTrue("no client, so the calls stay queued", results.isEmpty());
        assertTrue(service.getCommands().isEmpty());
    }
}
