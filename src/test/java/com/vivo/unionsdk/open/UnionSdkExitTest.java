/*
 * Sets the manufacturer but installs no game-service app, then starts the client and calls
 * VivoUnionSDK.exit. The client must show its own AlertDialog, and pressing its positive button
 * must call onExitConfirm exactly once. Each callback is recorded in answers so the final string
 * shows both which callbacks ran and how many.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.exit")
public class UnionSdkExitTest {
    /**
     * An instance field so the anonymous exit callback can add to it; it holds "confirm" or
     * "cancel" per call, in order.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void aVivoPhoneWithoutTheGameServiceAppFallsBackToTheWebClientWhichAsksBeforeExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same manufacturer as UnionSdkHarness.installServiceApp sets, but with no package
        // installed, so only the service app is missing.
        ShadowBuild.setManufacturer("vivo");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Privacy agreement comes before the client start, in the same order as the login and pay
        // tests.
        VivoUnionSDK.onPrivacyAgreed(app);
        UnionSdkHarness.startClient(app);
        UnionSdkHarness.settle();

        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        });
        UnionSdkHarness.settle();
        // getLatestDialog returns null if nothing was shown, and the assertion message then
        // explains why one was expected.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no game-service app: the degrade (web) client shows its own exit dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs the callback if the dialog posted it to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "[confirm]" means exactly one callback ran, and it was the confirm one.
        assertEquals("[confirm]", answers.toString());
    }
}
