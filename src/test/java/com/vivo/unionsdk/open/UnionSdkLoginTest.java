/*
 * This test drives a full sign-in through the public VivoUnionSDK calls, against the game-service
 * app that UnionSdkHarness installs. The callbacks are registered before startClient loads the
 * client and record into logins and realName. The steps run in order: two logins with a check for
 * one open wait dialog, a login without a token, a login with one, a real-name query, a role
 * report, and then a dropped and restored service connection. After each SDK call, settle lets the
 * worker threads and the main looper's delayed tasks run, and only then do the asserts read the
 * lists.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;

import com.vivo.plugin.service.GameServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric loads the classes of com.vivo.unionsdk.open.login through its own instrumenting
 * class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.login")
public class UnionSdkLoginTest {
    /**
     * Each entry is {userName, openId, authToken} in callback order, so [1] is the open id and [2]
     * is the token.
     */
    private final List<String[]> logins = new ArrayList<>();
    /**
     * Each entry is "verified <flag>" or "failed", one per real-name callback.
     */
    private final List<String> realName = new ArrayList<>();

    @Test
    public void loginHandsBackTheAccountThenRealNameStateAndTheRoleGoesToTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServiceStandIn service = UnionSdkHarness.installServiceApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's calls, made before the client is loaded, wait in the proxy's queue
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                logins.add(new String[]{userName, openId, authToken});
            }

            @Override
            public void onVivoAccountLogout(int reLoginFlag) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.onPrivacyAgreed(app);
        UnionSdkHarness.startClient(app);

        // The account has open id "open-1", name "player" and an empty token.
        service.signIn("open-1", "player", "");
        VivoUnionSDK.login(activity);
        VivoUnionSDK.login(activity); // tapped again while the service is still being bound
        // This polls up to 50 times, 20 ms apart (about one second), and runs the main looper each
        // time until some dialog has been shown.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // getShownDialogs also keeps dialogs that were shown and later closed, so only the ones
        // still showing are counted.
        int waiting = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            waiting += dialog.isShowing() ? 1 : 0;
        }
        assertEquals("one wait dialog, the first one closed", 1, waiting);
        UnionSdkHarness.settle();
        // Two taps give a single login callback.
        assertEquals(1, logins.size());
        assertEquals("open-1", logins.get(0)[1]);
        assertNotEquals("the name comes back masked", "player", logins.get(0)[0]);
        assertNull("no token: the account's plug-in name (none) stands for it", logins.get(0)[2]);

        // The account is the same but now has a token, and the second callback must carry it in
        // its third element.
        service.signIn("open-1", "player", "token-1");
        VivoUnionSDK.login(activity);
        UnionSdkHarness.settle();
        assertEquals(2, logins.size());
        assertEquals("token-1", logins.get(1)[2]);

        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean verified, int age) {
                realName.add("verified " + verified);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                realName.add("failed");
            }
        });
        UnionSdkHarness.settle();
        // OLD_SERVICE_VERSION is 500, below 640, so the callback fails instead of reporting a
        // state.
        assertEquals("a game-service app older than 640 can't tell the real-name state", "[failed]", realName.toString());

        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo("role-1", "12", "hero", "", ""));
        UnionSdkHarness.settle();
        assertTrue(service.getCommands().contains("RoleInfoReportCommand"));

        // the service's process dies; a report made meanwhile goes once it is back, and only then
        ServiceConnection bound = shadowOf(app).getBoundServiceConnections().get(0);
        // The empty package and class match the component that installServiceApp registered for
        // binding.
        ComponentName name = new ComponentName("", "");
        // The first drop of the connection. The report made right after it must still reach the
        // service, which raises the count to 2.
        bound.onServiceDisconnected(name);
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo("role-1", "13", "hero", "", ""));
        UnionSdkHarness.settle();
        assertEquals(2, Collections.frequency(service.getCommands(), "RoleInfoReportCommand"));
        // A second drop followed by a reconnect must not send the earlier report again, so the
        // count stays at 2.
        bound.onServiceDisconnected(name);
        bound.onServiceConnected(name, service);
        UnionSdkHarness.settle();
        assertEquals(2, Collections.frequency(service.getCommands(), "RoleInfoReportCommand"));
    }
}
