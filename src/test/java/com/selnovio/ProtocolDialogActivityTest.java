/*
 * Checks that SdkManager.showConsentDialog starts ProtocolDialogActivity from the current
 * activity. It also checks that creating the screen sets up the age tip and link handling before
 * the agreement text stops it with an exception. The ActivityController is kept, so the activity's
 * views can still be read after setup() throws.
 */
package com.selnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sdk.launcher.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {

    /**
     * First start: the app opens the consent screen (SdkManager.showConsentDialog). The screen sets up its
     * layout and age tips, then stops at the agreement text: its link colours are Color.parseColor(hidden),
     * and "" is no colour.
     */
    @Test
    public void firstStartOpensTheConsentScreenWhichStopsAtTheHiddenLinkColours() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // showConsentDialog starts the screen from the current activity, so game must exist first.
        SdkManager.shared().showConsentDialog();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ProtocolDialogActivity> screen = Robolectric.buildActivity(ProtocolDialogActivity.class, started);
        try {
            screen.setup();
            fail("the link colours are hidden strings");
        } catch (RuntimeException e) {
            boolean inSpans = false;
            // Walks the cause chain, since the lifecycle call may wrap the exception, and looks
            // for createSpannableString in any frame.
            for (Throwable t = e; t != null; t = t.getCause()) {
                for (StackTraceElement el : t.getStackTrace()) {
                    inSpans |= el.getMethodName().equals("createSpannableString");
                }
            }
            assertTrue(inSpans);
        }
        // get() returns the activity even though setup() didn't finish, so the views set before
        // the throw can be checked.
        ProtocolDialogActivity activity = screen.get();
        TextView tip = activity.findViewById(R.id.zt5);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip is w9f followed by yzz. cs_ and pz1 are hidden, and w3f already has
        // LinkMovementMethod, so its links are clickable.
        assertEquals(activity.getString(R.string.w9f) + activity.getString(R.string.yzz), tip.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cs_).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pz1).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.w3f)).getMovementMethod() instanceof LinkMovementMethod);
    }
}
