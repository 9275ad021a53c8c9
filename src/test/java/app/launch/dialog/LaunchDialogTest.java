/*
 * Tests when the launch dialog appears. The first test starts UnityGameActivity with VivoPaySdk
 * listed and expects the dialog over it, four fifths of the screen width both before and after a
 * turn to landscape. The second test drives ModuleRegistry.encryptor.setCertified and
 * refreshIfNeeded by hand: a dialog appears only when certified is true, a live activity is
 * present, and it has not been shown before. launchDialog finds the dialog among the shown ones by
 * its message text, and the @After dismisses every shown dialog so that none outlives its test.
 */
package app.launch.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.game.main.UnityGameActivity;
import com.o.vivo.pay.VivoPaySdk;
import com.zf.gwxqc.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.pay.order.PaySdk;
import app.service.LifecycleServiceImpl;
import core.registry.ModuleRegistry;

/**
 * The launch dialog as the program reaches it: the pay core tells ModuleRegistry.encryptor (the
 * LifecycleServiceImpl of com/seltalor/ComponentRegistry) whether a certified channel is there, and
 * the game activity has it laid out again on a configuration change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.launch.dialog.start") // a sandbox of its own: the pay core starts once a process
public class LaunchDialogTest {

    @After
    public void dismiss() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * Idles the main looper first, so a dialog posted by the code under test is shown before the
     * search. A dialog counts only if it is showing, is an AlertDialog and has exactly the
     * launch_dialog_message text; otherwise the method returns null.
     */
    private static AlertDialog launchDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && RuntimeEnvironment.getApplication()
                    .getString(R.string.launch_dialog_message).equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Reads the current display width from the app's resources, which change along with the
     * qualifiers.
     */
    private static int widthPixels() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void theVivoChannelShowsTheLaunchDialogOverTheGameAndATurnLaysItOutAgain() {
        assertTrue(ModuleRegistry.encryptor instanceof LifecycleServiceImpl);
        // the asset's channel list is read under hidden element names (""): the test names the vivo agent (type 107)
        PaySdk.payClassNames.add(VivoPaySdk.class.getName());
        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();

        AlertDialog dialog = launchDialog();
        // The dialog's context wraps the game activity, so getBaseContext must return that same
        // instance.
        assertSame(game.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
        int portrait = widthPixels();
        // With a portrait width of, say, 320 px, the dialog must be 320 * 4 / 5 = 256 px wide;
        // integer division drops any fraction.
        assertEquals(portrait * 4 / 5, dialog.getWindow().getAttributes().width);

        // "+land" adds landscape to the current qualifiers, which changes the display width.
        // configurationChange then delivers the change to the game, and the dialog kept from
        // before must now be four fifths of the new width.
        RuntimeEnvironment.setQualifiers("+land");
        game.configurationChange();
        assertNotEquals(portrait, widthPixels());
        assertEquals(widthPixels() * 4 / 5, dialog.getWindow().getAttributes().width);

        // A tap on the positive button, followed by an idle so that any posted work runs, must
        // close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noCertifiedChannelOrACallOffShowsNothingAndAWishWaitsForAnActivityThenShowsOnce() {
        // With certified false, no dialog may appear even though an activity is in front.
        ModuleRegistry.encryptor.setCertified(false);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(launchDialog());

        // true followed at once by false: the call-off must win, and no dialog may appear after
        // the looper idles.
        ModuleRegistry.encryptor.setCertified(true);
        ModuleRegistry.encryptor.setCertified(false);
        assertNull(launchDialog());

        // With the only activity finished, the wish to show must wait rather than use that
        // activity.
        front.finish();
        ModuleRegistry.encryptor.setCertified(true);
        assertNull("no live activity in front", launchDialog());

        // A new live activity plus refreshIfNeeded shows the waiting dialog. After it is
        // dismissed, a second refreshIfNeeded must not show it again.
        Robolectric.buildActivity(Activity.class).setup();
        ModuleRegistry.encryptor.refreshIfNeeded();
        AlertDialog dialog = launchDialog();
        dialog.dismiss();
        ModuleRegistry.encryptor.refreshIfNeeded();
        assertNull("shown once", launchDialog());
    }
}
