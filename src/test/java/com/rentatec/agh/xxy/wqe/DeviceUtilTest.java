/*
 * Compares DeviceUtil's answers for a plain Robolectric activity with the window's visible display
 * frame. The screen size is that frame's width and height as an IntPair, there is no notch, and
 * getVisibleFrame equals the frame.
 */
package com.rentatec.agh.xxy.wqe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.loader.IntPair;

/** Screen size, notch and safe area of a running screen, through app.cutout's ReportConfig. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void aScreenWithoutCutoutHasItsWholeVisibleFrameAsSafeArea() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // Requires a non-empty frame, so the size checks can't pass on zeros.
        assertTrue(frame.width() > 0 && frame.height() > 0);
        IntPair size = DeviceUtil.getScreenSize(activity);
        assertEquals(frame.width(), size.getFirst());
        assertEquals(frame.height(), size.getSecond());
        assertFalse(DeviceUtil.hasNotch(activity));
        assertEquals(frame, DeviceUtil.getVisibleFrame(activity));
    }
}
