/*
 * Runs under a host application that implements IInApp. It installs the game-service app through
 * UnionSdkHarness, registers VivoPaySdk as a pay channel, initialises PaySdk, builds the game's
 * activity and then starts the union SDK client, in that order. A login with nobody signed in must
 * leave a LoginTipDialog showing. After an account is signed into the service, clicking the tip's
 * button must close it. The account's open id must then reach a listener on
 * ModuleRegistry.permissionChecker.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.android.hgj.api.IInApp;
import com.o.vivo.pay.VivoPaySdk;
import com.vivo.plugin.service.GameServiceStandIn;
import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.login.common.LoginTipDialog;
import app.pay.order.PaySdk;
import app.sdk.launcher.SdkManager;
import core.registry.ModuleRegistry;

/**
 * The vivo pay agent, started by the pay core in a host that runs the app's pay channels, logs in through the
 * union SDK: a cancelled login shows the login tip, whose confirm logs in again; the account then reaches the
 * caller of the login service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayAgentLoginTest.HostApp.class, instrumentedPackages = "com.vivo.unionsdk.open.payagent")
public class PayAgentLoginTest {
    /** The host's application: it runs the app's pay channels. */
    public static class HostApp extends Application implements IInApp {
    }

    @Test
    public void aCancelledLoginShowsTheTipAndTheNextLoginHandsTheAccountToTheLoginService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned service object is the one the test later signs an account into.
        GameServiceStandIn service = UnionSdkHarness.installServiceApp(app);
        SdkManager.shared(); // the app's start: from here on it knows the activity in front
        // the channel list the pay asset gives (its element names are hidden strings, "" here)
        PaySdk.payClassNames.add(VivoPaySdk.class.getName());
        // init reads payClassNames, so the channel's class name has to be added before this call.
        PaySdk.sharedInstance().init(app);
        // the game's screen opens after the app's start, which started the pay channels in the host application
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkHarness.startClient(app);

        // the agent's login, with no account signed in: cancelled, so the tip asks to log in again
        VivoUnionSDK.login(activity);
        // settle lets the login's worker threads and main-looper tasks finish before the latest
        // dialog is read.
        UnionSdkHarness.settle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof LoginTipDialog);
        assertTrue(tip.isShowing());

        // Signing in before the click means the login the click starts finds an account this time.
        service.signIn("open-1", "player", "token-1");
        // The click on view R.id.b9e inside the tip is what starts the second login.
        tip.findViewById(R.id.b9e).performClick();
        UnionSdkHarness.settle();
        // The tip must be closed once the click's work has settled.
        assertTrue(!tip.isShowing());

        final List<String> accounts = new ArrayList<>();
        // The listener is added after the second login; idling three seconds of main-looper time
        // afterwards lets delayed delivery reach it.
        ModuleRegistry.permissionChecker.addResultListener(accounts::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Comparing with List.of makes the check exact: one account, "open-1", and no duplicate
        // delivery.
        assertEquals(List.of("open-1"), accounts);
    }
}
