/*
 * Drives PrivicyHelper.check() on a real activity and checks its privacy dialog. On a first run
 * the dialog shows the tips text with two links, each opening WebPageActivity. Enter closes it and
 * calls the confirm listener, and a later check skips the dialog but still confirms. Exit calls
 * the cancel listener and is not remembered, so the next check asks again.
 */
package com.landeno.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {

    @Test
    public void firstRunShowsThePrivacyTextWithItsLinksAndEnterIsRememberedForThisVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] confirmed = {0};
        new PrivicyHelper(activity).setConfirmClickListener(() -> confirmed[0]++).check();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(ResourceUtil.getId(activity, "tv_privacy_tips"));
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, "privacy_tips")), tips.getText().toString());

        Spanned text = (Spanned) tips.getText();
        // getNextStartedActivity consumes each intent. Each pass therefore checks the activity
        // started by its own link.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(tips);
            assertEquals("com.selnobex.WebPageActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The loop alone would pass with no links at all, so the span count is asserted
        // separately.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        dialog.findViewById(ResourceUtil.getId(activity, "btn_enter")).performClick();
        // The dialog's dismissal and the listener call are only checked after the main looper is
        // drained.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);

        ShadowDialog.reset();
        // A new helper on the same activity shows no dialog once enter was pressed. The confirm
        // listener still runs, taking the count to 2.
        new PrivicyHelper(activity).setConfirmClickListener(() -> confirmed[0]++).check();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, confirmed[0]);
    }

    @Test
    public void exitDeclinesWithoutRememberingAndAsksAgainNextTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] declined = {0};
        new PrivicyHelper(activity).setCancelClickListener(() -> declined[0]++).check();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(ResourceUtil.getId(activity, "btn_exit")).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, declined[0]);

        ShadowDialog.reset();
        // No listener is set here; only the dialog's return is checked.
        new PrivicyHelper(activity).check();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
