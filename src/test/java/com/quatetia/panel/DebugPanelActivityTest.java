/*
 * Tests DebugPanelActivity, opened through ActivityHolder.launch over a held game activity. The
 * panel asks for an unlock code in a dialog, shows its body once StorageHelper.unlocked is set,
 * and skips the dialog after that. It lets the user edit and save ids stored in Utils. Because
 * unlocked is a static flag shared by every panel, each test starts with it reset.
 */
package com.quatetia.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.zf.gwxqc.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ads.banner.helper.ActivityHolder;
import app.state.flags.StorageHelper;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelActivityTest {

    /**
     * Resets the static flag, which an earlier test may have set, so each test starts at the
     * unlock dialog unless it sets the flag itself.
     */
    @Before
    public void locked() {
        StorageHelper.unlocked = false;
    }

    /** Opens the panel as the game does: ActivityHolder.launch() over the held game activity. */
    private static DebugPanelActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.getInstance().setActivity(game);
        // launch() starts the panel from the held activity; the started intent is then built into
        // a real panel.
        ActivityHolder.getInstance().launch();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(DebugPanelActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DebugPanelActivity.class, started).setup().get();
    }

    /**
     * Types the code into the latest alert dialog's field and presses its positive button. Idling
     * the looper lets the panel react before anything is asserted.
     */
    private static void unlockWith(String code) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ys)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * The unlock code is a hidden prefix and today's date in a hidden pattern: both "" here, so a
     * wrong code leaves the panel hidden and the empty field opens it.
     */
    @Test
    public void unlocksWithTheCodeOnly() {
        DebugPanelActivity panel = open();
        // iyo, the panel body, stays INVISIBLE until the panel is unlocked.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.iyo).getVisibility());
        unlockWith("1234");
        assertFalse(StorageHelper.unlocked);
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.iyo).getVisibility());

        // The second try uses a new panel, so the latest dialog is that panel's own.
        panel = open();
        unlockWith("");
        assertTrue(StorageHelper.unlocked);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.iyo).getVisibility());

        // Comparing the shown-dialog count before and after a third open proves that an unlocked
        // panel asks for no code.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        open();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void leavingTheUnlockDialogClosesThePanel() {
        DebugPanelActivity panel = open();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void showsAndSavesTheStoredIds() {
        // Seeds the stored values and sets unlocked, so the panel opens without the dialog and
        // shows them.
        Utils.setStoredDeviceKey("dev-1");
        Utils.setStoredIntB(0);
        StorageHelper.unlocked = true;
        DebugPanelActivity panel = open();
        assertEquals("dev-1", panel.userText.getText().toString());
        assertEquals(0, panel.wlfSpinner.getSelectedItemPosition());
        assertEquals(Utils.getE2mText(), ((TextView) panel.findViewById(R.id.e2m)).getText().toString());

        panel.userText.setText("dev-2");
        ((Spinner) panel.findViewById(R.id.g93)).setSelection(0);
        // Spinner positions map to stored values: g93 at 0 saves second id "0", wlf at 1 saves int
        // 1, and nux at 1 fills nuxText with "channel 2".
        panel.wlfSpinner.setSelection(1);
        ((Spinner) panel.findViewById(R.id.nux)).setSelection(1);
        // Idles so the spinners' selection callbacks run and update nuxText before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("channel 2", panel.nuxText.getText().toString());
        // clp writes all four fields back to Utils.
        panel.findViewById(R.id.clp).performClick();
        assertEquals("dev-2", Utils.getStoredDeviceKey());
        assertEquals("0", Utils.getStoredSecondId());
        assertEquals(1, Utils.getStoredIntB());
        assertEquals("channel 2", Utils.getStoredChannel());

        panel.checkInput.setText("");
        // With an empty check input, z9l sets the label to the text "null".
        panel.findViewById(R.id.z9l).performClick();
        assertEquals("null", panel.lglLabel.getText().toString());

        // h6h closes the panel.
        panel.findViewById(R.id.h6h).performClick();
        assertTrue(panel.isFinishing());
    }
}
