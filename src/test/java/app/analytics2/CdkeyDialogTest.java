/*
 * Checks how far AdManager2.showCdKeyDialog gets when the game calls it: the call must throw a
 * NullPointerException raised inside CdkeyDialog.initView.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CdkeyDialogTest {

    /**
     * The game opens the dialog through AdManager2.showCdKeyDialog (UnityGameActivity.showCdKeyDialog).
     * The dialog takes its inflater from getSystemService(hidden name): with the name "" there is
     * none, so showing it stops in initView before its layout is inflated.
     */
    @Test
    public void showingStopsAtTheHiddenInflaterServiceName() {
        // A running activity is set up before the call is made.
        Robolectric.buildActivity(Activity.class).setup();
        try {
            AdManager2.getInstance().showCdKeyDialog("Gift");
            fail("the inflater service has a hidden name");
        } catch (NullPointerException e) {
            // Only the top stack frame is compared, so the test fixes where the exception arises
            // and not merely that one arises. An NPE thrown from any other class or method fails
            // the assertions.
            StackTraceElement top = e.getStackTrace()[0];
            assertEquals(CdkeyDialog.class.getName(), top.getClassName());
            assertEquals("initView", top.getMethodName());
        }
    }
}
